// Stand-in for the Baidu search SDK's MKTransitRouteResult: a parameter type only; the stand-in search never
// produces one.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
