// Stand-in for the Baidu map SDK's MapPoi: a parameter type only; the stand-in map has no base-map
// POIs to click.
package com.baidu.mapapi.map;

public class MapPoi {
}
