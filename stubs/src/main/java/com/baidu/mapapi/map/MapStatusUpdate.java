// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom for BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	/** New centre, or null to keep the centre. */
	final LatLng target;
	/** New zoom level, or NaN to keep the zoom. */
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status, float minZoom, float maxZoom) {
		float z = Float.isNaN(zoom) ? status.zoom : zoom;
		return new MapStatus(target == null ? status.target : target, Math.max(minZoom, Math.min(maxZoom, z)));
	}
}
