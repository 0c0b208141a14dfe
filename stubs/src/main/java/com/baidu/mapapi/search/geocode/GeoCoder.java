// Stand-in for the Baidu search SDK's GeoCoder: finds an address in the stand-in's place list
// (stub.baidu.Places), within the option's city when one is given: a place whose name is the address,
// else the first whose name or address contains it. The answer goes to the listener on the main looper;
// RESULT_NOT_FOUND when nothing matches.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import stub.baidu.Places;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (option == null || option.address == null || option.address.isEmpty()) {
			return false;
		}
		String key = option.address;
		Places hit = null;
		for (Places p : Places.load()) {
			if (!p.inCity(option.city)) {
				continue;
			}
			if (key.equals(p.name)) {
				hit = p;
				break;
			}
			if (hit == null && ((p.name != null && p.name.contains(key)) || (p.address != null && p.address.contains(key)))) {
				hit = p;
			}
		}
		final GeoCodeResult result;
		if (hit == null) {
			result = new GeoCodeResult(null, null);
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result = new GeoCodeResult(new LatLng(hit.lat, hit.lng), hit.address);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
