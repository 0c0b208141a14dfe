/*
 * Base activity that wraps a Baidu MapView for subclasses: they call initMap with their map view's
 * id, which stores the view and its BaiduMap, turns on the my-location layer and hides the
 * built-in zoom controls. Every other helper acts on that stored map, so none of them may run
 * before initMap. Points and polylines are added as overlays and the resulting Overlay is returned
 * to the caller. Coordinates given to the helpers are meant to be in Baidu's system, which
 * gps2BDLatLng produces from raw GPS latitude and longitude. toCenter animates the camera to a
 * point, optionally with a zoom level.
 */
package ice.eparkspace.myview;

import android.app.Activity;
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

import ice.eparkspace.R;

import java.util.List;

/**
 * 百度地图基础类
 * 
 */
public abstract class IceBMapActivity extends Activity {

	protected MapView mMapView;
	protected BaiduMap mBaiduMap;

	/**
	 * Created in onCreate so that addPoint can inflate marker layouts from it.
	 */
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = LayoutInflater.from(this);
	}

	/** 初始化地图,让缩放控件不可见 */
	protected void initMap(int mapResId) {
		mMapView = (MapView) this.findViewById(mapResId);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		// Scans the map view's direct children for the first ZoomControls and hides it with GONE,
		// stopping after one; if there is none, nothing changes.
		for (int i = 0; i < mMapView.getChildCount(); i++) {
			View view = mMapView.getChildAt(i);
			if (view instanceof ZoomControls) {
				view.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Draws one polyline joining the points in list order, with the given width and color, and
	 * returns the added overlay.
	 */
	protected Overlay drawLine(List<LatLng> latlngs, int lineWidth, int lineColor) {
		OverlayOptions ooPolyline = new PolylineOptions().width(lineWidth).color(lineColor).points(latlngs);
		return mBaiduMap.addOverlay(ooPolyline);
	}

	/** gps坐标转换成百度经纬度坐标 */
	protected LatLng gps2BDLatLng(double lat, double lng) {
		// Wraps the raw values in a LatLng, latitude first, and runs it through the SDK converter
		// with GPS as the source type, returning the Baidu-system point.
		return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
	}

	protected Overlay addPoint(LatLng bdLatlng, String name) {
		// Uses the green point layout for the marker.
		return addPoint(bdLatlng, name, R.layout.layout_ep_map_model_point_item_green);
	}

	/** 在地图上添加点 */
	protected Overlay addPoint(LatLng bdLatlng, String name, int layoutItemResId) {
		View vStart = null;
		// A layoutItemResId of -1 means no custom layout; in that case, or if inflation gives
		// null, the green point layout is used instead.
		if (layoutItemResId != -1) {
			vStart = inflater.inflate(layoutItemResId, null);
		}
		if (vStart == null) {// 防止空指针
			vStart = inflater.inflate(R.layout.layout_ep_map_model_point_item_green, null);
		}
		// Whichever layout is used must contain a TextView with id circle_name, which receives the
		// name.
		TextView tvName = (TextView) vStart.findViewById(R.id.circle_name);
		tvName.setText(name);
		BitmapDescriptor bdStart = BitmapDescriptorFactory.fromView(vStart);
		// The marker sits at zIndex 9 and cannot be dragged.
		OverlayOptions ooStart = new MarkerOptions().position(bdLatlng).icon(bdStart)
				.zIndex(9).draggable(false);
		return mBaiduMap.addOverlay(ooStart);
	}

	/** 在地图上添加点,带点击事件 */
	protected Overlay addPoint(LatLng bdLatlng, String name, int layoutItemResId,
			BaiduMap.OnMarkerClickListener listener) {
		View vStart = null;
		if (layoutItemResId != -1) {
			vStart = inflater.inflate(layoutItemResId, null);
		}
		if (vStart == null) {// 防止空指针
			vStart = inflater.inflate(R.layout.layout_ep_map_model_point_item_green, null);
		}
		TextView tvName = (TextView) vStart.findViewById(R.id.circle_name);
		tvName.setText(name);
		BitmapDescriptor bdStart = BitmapDescriptorFactory.fromView(vStart);
		OverlayOptions ooStart = new MarkerOptions().position(bdLatlng).icon(bdStart)
				.zIndex(9).draggable(false);
		// The listener is set on the whole map, not on this marker, so it replaces any listener
		// set earlier and receives clicks on every marker.
		mBaiduMap.setOnMarkerClickListener(listener);
		return mBaiduMap.addOverlay(ooStart);
	}

	/** 把坐标点居中 */
	protected void toCenter(LatLng bdLatLng) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bdLatLng);
		mBaiduMap.animateMapStatus(u);
	}

	/** 把坐标点居中 */
	protected void toCenter(LatLng bdLatLng, int zoom) {
		// Same as the one-argument form, but also sets the zoom level in the same animation.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(bdLatLng, zoom);
		mBaiduMap.animateMapStatus(u);
	}

}
