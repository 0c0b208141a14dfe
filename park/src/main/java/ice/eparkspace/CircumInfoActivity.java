/*
 * Map screen that centres on the user and searches nearby places by category. When the map loads
 * it reuses EPS.curLocation if set, else starts the location client; MyLocationListener stops the
 * client after the first fix and posts it to the handler as what 2, which stores it in
 * EPS.curLocation and moves the map. findPointsByKeyword searches around the current map centre,
 * onGetPoiResult draws the hits as a PoiShareOverlay, and a marker tap opens
 * CircumOneInfoActivity. Lifecycle calls are passed on to the MapView, and the client is stopped
 * on destroy.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import ice.eparkspace.app.EPS;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.CircumInfo;
import ice.eparkspace.vo.CurLocation;

/**
 * 周边信息界面
 */
public class CircumInfoActivity extends Activity implements OnGetPoiSearchResultListener {
	private MapView mMapView = null;
	private LocationClient mLocationClient;
	private BaiduMap mBaiduMap;
	private MyLocationListener myLocationListener;
	private ImageView ivGetLocation;
	/**
	 * False means the next fix should zoom to level 15; after that, later fixes only pan.
	 */
	private boolean toLoc = false;

	private PoiSearch mPoiSearch = null;

	private IceHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_ep_circum_info, R.string.ep_circum_info);
		ivGetLocation = (ImageView) findViewById(R.id.iv_get_location);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// The listener stops the client after the first fix, so each start yields one used fix
		// despite the 5000 ms interval.
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true); // 返回具体地址
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
		myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);

		// The callback reads the handler field when it runs; that field is assigned further down
		// in onCreate.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// EPS.curLocation is shared beyond this screen, so a location from earlier is
				// shown at once without starting the client.
				if (EPS.curLocation != null) {
					handler.sendEmptyMessage(1);
				} else {
					mLocationClient.start();
				}
			}
		});

		handler = new IceHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Case 1 moves to the stored location at zoom 15 and restores the locate
					// button's normal look; toLoc is left unchanged.
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(EPS.curLocation.getLatlng(), 15);
					mBaiduMap.animateMapStatus(mapStatusUpdate);
					ivGetLocation.setBackgroundResource(R.drawable.ep_shape_btn_oval_bg_white);
					ivGetLocation.setImageResource(R.drawable.get_location);
					break;
				case 2:
					BDLocation loc = (BDLocation) msg.obj;
					// Overwrites the shared location so other screens and the next map load reuse
					// it.
					EPS.curLocation = new CurLocation(loc.getLatitude(), loc.getLongitude());
					if (!toLoc) {
						mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(EPS.curLocation.getLatlng(), 15);
						toLoc = true;
					} else {
						mapStatusUpdate = MapStatusUpdateFactory.newLatLng(EPS.curLocation.getLatlng());
					}
					mBaiduMap.animateMapStatus(mapStatusUpdate);
					ivGetLocation.setBackgroundResource(R.drawable.ep_shape_btn_oval_bg_white);
					ivGetLocation.setImageResource(R.drawable.get_location);
					break;

				default:
					break;
				}
			}
		};

		// Hides the map's built-in zoom buttons: only the first ZoomControls child is hidden, then
		// the loop stops.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
				break;
			}
		}
	}

	public void getLocation(View v) {
		// Taps while the client is running are ignored; the gray loading icon stays until message
		// 2 restores the button.
		if (!mLocationClient.isStarted()) {
			toLoc = false;
			ivGetLocation.setBackgroundResource(R.drawable.ep_shape_btn_oval_bg_gray);
			ivGetLocation.setImageResource(R.drawable.large_loading);
			mLocationClient.start();
		}
	}

	public void findPointsByKeyword(View v) {
		String type = "";
		if (v.getId() == R.id.parking_lots) {
			type = "停车场";
		} else if (v.getId() == R.id.CAR_4S) {
			type = "4S店";
		} else if (v.getId() == R.id.maintain) {
			type = "保养店";
		} else if (v.getId() == R.id.car_rental) {
			type = "租车店";
		} else if (v.getId() == R.id.vehicle_repairing) {
			type = "汽修店";
		} else if (v.getId() == R.id.gas_station) {
			type = "加油站";
		}

		Toast.makeText(this, "正在搜索周边" + type + ".", Toast.LENGTH_SHORT).show();
		// The search centre is the map's current target, which differs from the user's position
		// once the map is panned, with radius 2000.
		mPoiSearch.searchNearby((new PoiNearbySearchOption()).location(mBaiduMap.getMapStatus().target).radius(2000).keyword(type));
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// On null or an error the old markers stay on the map.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(CircumInfoActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// Earlier markers are cleared first, and the overlay is made the marker click listener so
		// taps reach onPoiClick.
		mBaiduMap.clear();
		PoiShareOverlay overlay = new PoiShareOverlay(mBaiduMap);
		mBaiduMap.setOnMarkerClickListener(overlay);
		overlay.setData(result);
		overlay.addToMap();
	}

	private class PoiShareOverlay extends PoiOverlay {
		public PoiShareOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			// index points into the result passed to setData, so the chosen place's name, address,
			// location and phone go into the CircumInfo.
			PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
			Toast.makeText(CircumInfoActivity.this, poiInfo.address, Toast.LENGTH_SHORT).show();

			CircumInfo info = new CircumInfo();
			info.setAddress(poiInfo.address);
			info.setLat(poiInfo.location.latitude);
			info.setLng(poiInfo.location.longitude);
			info.setName(poiInfo.name);
			info.setPhoneNum(poiInfo.phoneNum);
			Intent intent = new Intent();
			intent.putExtra("circunOneInfo", info);
			intent.setClass(CircumInfoActivity.this, CircumOneInfoActivity.class);
			startActivity(intent);

			return true;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored and the client keeps running.
			if (location != null && mMapView != null) {
				mLocationClient.stop();
				Message msg = handler.obtainMessage(2);
				msg.obj = location;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Stopping a still-running client keeps the listener from posting to this finished
		// activity.
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
