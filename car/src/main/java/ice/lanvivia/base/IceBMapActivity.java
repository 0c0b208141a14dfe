/*
 * Base activity for screens that show a map. initMap binds the layout's MapView and its map
 * controller. The other helpers then draw polylines, place labelled markers and move the camera
 * through that controller. The inflater created in onCreate is shared by the marker helpers, which
 * build marker icons from layouts. initMap must run after the content view is set and before any
 * drawing or centering call, since all of them use mBaiduMap.
 */
package ice.lanvivia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import ice.lanvivia.R;

import java.util.List;

public abstract class IceBMapActivity extends IceBaseActivity {
	protected BaiduMap mBaiduMap;
	protected MapView mMapView;
	protected LayoutInflater inflater;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
	}

	/**
	 * Looks up the MapView by id and turns on the my-location layer. It then hides the built-in
	 * zoom buttons by scanning the view's direct children and hiding the first ZoomControls it
	 * finds.
	 */
	protected void initMap(int mapViewId) {
		mMapView = (MapView) findViewById(mapViewId);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true); // 启用定位图层
		for (int i = 0; i < mMapView.getChildCount(); i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * The width value is passed to PolylineOptions unchanged, with no dp-to-pixel conversion here;
	 * the returned Overlay is the handle the map gives back for this line.
	 */
	protected Overlay drawLine(List<LatLng> lls, int lineWidthDp, int lineColor) {
		OverlayOptions ooPolyline = new PolylineOptions().width(lineWidthDp)
				.color(lineColor).points(lls);
		return mBaiduMap.addOverlay(ooPolyline);
	}

	/**
	 * Converts a raw GPS latitude and longitude from the GPS coordinate type into the coordinate
	 * system the map uses.
	 */
	protected LatLng gps2BDLatLng(double latitude, double longitude) {
		return new CoordinateConverter()
				.from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(latitude, longitude)).convert();
	}

	/**
	 * Uses the green point layout as the marker icon.
	 */
	protected Overlay addPoint(LatLng latlng, String name) {
		return addPoint(latlng, name,
				R.layout.layout_map_model_point_item_green);
	}

	/**
	 * A layoutItemResId of -1 selects the green default layout. Any layout given must contain a
	 * TextView with id circle_name, which receives the label.
	 */
	protected Overlay addPoint(LatLng latlng, String name, int layoutItemResId) {

		// 构建Marker图标
		View vStart = null;
		if (layoutItemResId != -1) {
			vStart = inflater.inflate(layoutItemResId, null);
		}
		if (vStart == null) {
			vStart = inflater
					.inflate(R.layout.layout_map_model_point_item_green, null);
		}
		TextView tvName = (TextView) vStart.findViewById(R.id.circle_name);
		tvName.setText(name);
		// The inflated view is rendered into a bitmap icon; the marker sits at z-index 9 and
		// cannot be dragged.
		BitmapDescriptor bdStart = BitmapDescriptorFactory.fromView(vStart);
		OverlayOptions ooStart = new MarkerOptions().position(latlng)
				.icon(bdStart).zIndex(9).draggable(false);
		return mBaiduMap.addOverlay(ooStart);
	}

	/**
	 * Same as the three-argument version, but it also sets the click listener on the map itself
	 * rather than on the new marker.
	 */
	protected Overlay addPoint(LatLng latlng, String name,
			int layoutItemResId, BaiduMap.OnMarkerClickListener onMarkerClickListener) {

		// 构建Marker图标
		View vStart = null;
		if (layoutItemResId != -1) {
			vStart = inflater.inflate(layoutItemResId, null);
		}
		if (vStart == null) {
			vStart = inflater
					.inflate(R.layout.layout_map_model_point_item_green, null);
		}
		TextView tvName = (TextView) vStart.findViewById(R.id.circle_name);
		tvName.setText(name);
		BitmapDescriptor bdStart = BitmapDescriptorFactory.fromView(vStart);
		OverlayOptions ooStart = new MarkerOptions().position(latlng)
				.icon(bdStart).zIndex(9).draggable(false);
		mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
		return mBaiduMap.addOverlay(ooStart);
	}

	protected void toCenter(LatLng latLng) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * zoom is the map zoom level to animate to, together with the new center.
	 */
	protected void toCenter(LatLng latLng, int zoom) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
		mBaiduMap.animateMapStatus(u);
	}
}
