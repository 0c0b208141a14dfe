// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the apps only receive it in their listeners
// (they ask for no reverse geocoding, so the stand-in never sends one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	ReverseGeoCodeResult() {
	}
}
