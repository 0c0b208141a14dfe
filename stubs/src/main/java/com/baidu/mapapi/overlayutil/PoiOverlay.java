// Stand-in for the Baidu map SDK's PoiOverlay helper: puts one marker per POI of a PoiResult on a map
// and turns a click on one of its markers into onPoiClick(index in the result's POI list).
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private static final String INDEX = "index";

	private final BaiduMap baiduMap;
	private final List<Overlay> markers = new ArrayList<Overlay>();
	private PoiResult poiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(PoiResult result) {
		this.poiResult = result;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	/** Adds a marker for each POI of the result, carrying its index in the extra info. */
	public void addToMap() {
		removeFromMap();
		if (poiResult == null || poiResult.getAllPoi() == null) {
			return;
		}
		List<PoiInfo> pois = poiResult.getAllPoi();
		for (int i = 0; i < pois.size(); i++) {
			if (pois.get(i).location == null) {
				continue;
			}
			Bundle b = new Bundle();
			b.putInt(INDEX, i);
			Overlay o = baiduMap.addOverlay(new MarkerOptions().position(pois.get(i).location)
					.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
			o.setExtraInfo(b);
			markers.add(o);
		}
	}

	public void removeFromMap() {
		for (Overlay o : markers) {
			o.remove();
		}
		markers.clear();
	}

	/** Called with the POI's index when one of this overlay's markers is clicked. */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (!markers.contains(marker) || marker.getExtraInfo() == null) {
			return false;
		}
		return onPoiClick(marker.getExtraInfo().getInt(INDEX));
	}
}
