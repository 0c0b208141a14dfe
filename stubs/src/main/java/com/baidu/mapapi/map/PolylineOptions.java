// Stand-in for the Baidu map SDK's PolylineOptions: describes a Polyline (points, colour, width).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Null or fewer than two points still make a line here, where the SDK throws.
 */
public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int color = 0xff000000;
	private int width = 5;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Polyline(points == null ? new ArrayList<LatLng>() : new ArrayList<LatLng>(points), color, width);
	}
}
