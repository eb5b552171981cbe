// Stand-in for the Baidu map SDK's Overlay: the common type of the layers kept by MapView.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
