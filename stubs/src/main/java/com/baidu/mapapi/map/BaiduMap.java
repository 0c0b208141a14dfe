// Stand-in for the Baidu map SDK's BaiduMap: the map model behind a MapView. Nothing is drawn; the map
// keeps what the app puts on it (overlays, status, my-location data and configuration, listeners) so the
// app's code runs and a test can read it back. Status changes take effect at once and are reported to the
// status listener on the main looper, as after a finished animation. A host or test clicks with
// performMarkerClick / performMapClick.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapDrawFrameCallback {
		void onMapDrawFrame(MapStatus status);
	}

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private float minZoom = 3f;
	private float maxZoom = 21f;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapDrawFrameCallback drawFrameCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public synchronized Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.newOverlay();
		o.map = this;
		overlays.add(o);
		return o;
	}

	synchronized void removeOverlay(Overlay o) {
		overlays.remove(o);
		o.map = null;
	}

	/** Removes every overlay. */
	public synchronized void clear() {
		for (Overlay o : overlays) {
			o.map = null;
		}
		overlays.clear();
	}

	/** The overlays now on the map, in the order they were added. */
	public synchronized List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/** The markers now on the map, in the order they were added. */
	public synchronized List<Marker> getMarkers() {
		List<Marker> l = new ArrayList<Marker>();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				l.add((Marker) o);
			}
		}
		return l;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		final MapStatus s;
		synchronized (this) {
			status = update.applyTo(status, minZoom, maxZoom);
			s = status;
		}
		main.post(new Runnable() {
			public void run() {
				OnMapStatusChangeListener l = statusChangeListener;
				if (l != null) {
					l.onMapStatusChangeStart(s);
					l.onMapStatusChange(s);
					l.onMapStatusChangeFinish(s);
				}
				OnMapDrawFrameCallback d = drawFrameCallback;
				if (d != null) {
					d.onMapDrawFrame(s);
				}
			}
		});
	}

	public synchronized MapStatus getMapStatus() {
		return status;
	}

	public synchronized void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		status = new MapStatus(status.target, Math.max(min, Math.min(max, status.zoom)));
	}

	public synchronized float getMaxZoomLevel() {
		return maxZoom;
	}

	public synchronized Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public synchronized void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public synchronized MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public synchronized void setMyLocationConfigeration(MyLocationConfiguration config) {
		myLocationConfiguration = config;
	}

	public synchronized MyLocationConfiguration getMyLocationConfiguration() {
		return myLocationConfiguration;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
		drawFrameCallback = callback;
	}

	/** The stand-in has no tiles to load: the map counts as loaded at once and says so on the main looper. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (callback != null) {
			main.post(new Runnable() {
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	/**
	 * A tap on a marker that is on this map: hands it to the marker click listener, if one is set.
	 * Returns what the listener returns, or false when there is no listener or the marker is not on the map.
	 */
	public boolean performMarkerClick(Marker marker) {
		OnMarkerClickListener l = markerClickListener;
		if (l == null || marker.map != this) {
			return false;
		}
		return l.onMarkerClick(marker);
	}

	/** A tap on the map away from any marker: hands the point to the map click listener, if one is set. */
	public void performMapClick(LatLng point) {
		OnMapClickListener l = mapClickListener;
		if (l != null) {
			l.onMapClick(point);
		}
	}
}
