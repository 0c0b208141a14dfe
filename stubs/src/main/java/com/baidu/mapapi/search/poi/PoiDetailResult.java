// Stand-in for the Baidu search SDK's PoiDetailResult: the apps only receive it in their listeners
// (they ask for no POI details, so the stand-in never sends one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	PoiDetailResult() {
	}
}
