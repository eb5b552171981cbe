// Stand-in for the Baidu search SDK's MKShareUrlResult: a parameter type only; the stand-in search never
// produces one.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
