// Stand-in for the Baidu search SDK's MKSuggestionResult: a parameter type only; the stand-in search never
// produces one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
