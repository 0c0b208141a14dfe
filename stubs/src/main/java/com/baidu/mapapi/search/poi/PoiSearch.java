// Stand-in for the Baidu search SDK's PoiSearch: a nearby search over the stand-in's place list
// (stub.baidu.Places): the places within the radius of the centre whose type or name holds the keyword,
// nearest first, cut to the option's page. The answer goes to the listener on the main looper;
// RESULT_NOT_FOUND when no place matches.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stub.baidu.Places;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final LatLng c = option.location;
		String key = option.keyword == null ? "" : option.keyword;
		List<Places> found = new ArrayList<Places>();
		for (Places p : Places.load()) {
			boolean kind = (p.type != null && p.type.contains(key)) || (p.name != null && p.name.contains(key));
			if (kind && p.distanceTo(c.latitude, c.longitude) <= option.radius) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<Places>() {
			public int compare(Places a, Places b) {
				return Double.compare(a.distanceTo(c.latitude, c.longitude), b.distanceTo(c.latitude, c.longitude));
			}
		});
		List<PoiInfo> page = new ArrayList<PoiInfo>();
		int from = option.pageNum * option.pageCapacity;
		for (int i = from; i < found.size() && i < from + option.pageCapacity; i++) {
			Places p = found.get(i);
			PoiInfo info = new PoiInfo();
			info.name = p.name;
			info.address = p.address;
			info.phoneNum = p.phone;
			info.location = new LatLng(p.lat, p.lng);
			page.add(info);
		}
		final PoiResult result = new PoiResult(page.isEmpty() ? null : page);
		if (page.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}
}
