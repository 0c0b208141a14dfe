// Stand-in for the Baidu map SDK's Projection: turns a map position into a pixel of the map view,
// with a Web-Mercator projection (256 px world at zoom 0, doubling per level) around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng latLng) {
		double world = 256 * Math.pow(2, status.zoom);
		double dx = (x(latLng.longitude) - x(status.target.longitude)) * world;
		double dy = (y(latLng.latitude) - y(status.target.latitude)) * world;
		return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
	}

	private static double x(double lng) {
		return (lng + 180) / 360;
	}

	private static double y(double lat) {
		double r = Math.toRadians(lat);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}
}
