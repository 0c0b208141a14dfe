/*
 * Shows an alarm's car position on a Baidu map and lets the user link their own position to it and
 * start navigation. The car's coordinates come from intent extras; the user's come from a
 * LocationClient whose listener stores lat/lng on each accepted fix. Button clicks set two flags,
 * mBaiduMapLoading and isNavigation. Each flag makes only the next accepted fix act, recentering
 * the map or drawing the red line and showing the navigation bar, and is then cleared. btnOff
 * recenters on the car and removes the line.
 */
package ice.lanvivia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import ice.lanvivia.base.IceBMapNavigateActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myview.IceTitleManager;

import java.util.ArrayList;
import java.util.List;

public class PZOnMapActivity extends IceBMapNavigateActivity {
	private boolean mBaiduMapLoading = false;// 表示下次定位后是否将地图中心移到定位点
	private MyLocationListener myListener;
	private LocationClient mLocationClient;// 定位请求的入口类
	private Overlay olLine;// 地图上的连线覆盖物

	// 以下为界面元素
	private ImageButton ibtnUserLoction;
	private TextView ibtnPzFindCar;
	private LinearLayout llNavigate;
	private Button btnNavigate;
	private Button btnOff;

	// 以下为数据
	private double lat;
	private double lng;
	private double carLat;
	private double carLng;
	/**
	 * When true, the next accepted fix draws the car-to-user line and shows llNavigate, then
	 * resets to false.
	 */
	private boolean isNavigation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_pz_onmap, R.string.pz_on_map);
		super.init(this);
		SysApplication.getInstance().add(this);
		requestUserLoc();// 调定位请求
		// The car is marked and the map zoomed to level 15 on it, so the first view centers on the
		// car rather than on the user.
		this.carLat = (Double) getIntent().getSerializableExtra("gyroAlarmLat"); // 车的纬度
		this.carLng = (Double) getIntent().getSerializableExtra("gyroAlarmLng"); // 车的经度
		LatLng carLatLng = new LatLng(carLat, carLng);
		this.addPoint(carLatLng, "事发地点");
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(carLatLng, 15);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void initUI() {
		super.initMap(R.id.bmap_pz_ommap);
		// Enables the my-location layer, so setMyLocationData in the listener draws the user's
		// position.
		mBaiduMap.setMyLocationEnabled(true);
		// 地图界面
		this.ibtnUserLoction = (ImageButton) findViewById(R.id.ibtn_user_loction);
		this.ibtnPzFindCar = (TextView) findViewById(R.id.ibtn_pz_find_car);
		this.llNavigate = (LinearLayout) findViewById(R.id.ll_navigate);
		this.btnNavigate = (Button) findViewById(R.id.btn_navigate);
		this.btnOff = (Button) findViewById(R.id.btn_off);
	}

	@Override
	protected void initListener() {
		// 点击定位到自己的位置
		this.ibtnUserLoction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBaiduMapLoading = true;
				requestUserLoc();// 调定位请求
			}
		});
		// 点击实现导航
		this.ibtnPzFindCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isNavigation = true;
				requestUserLoc();// 调定位请求
			}
		});
		// 点击进行导航
		this.btnNavigate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the last stored fix; before any fix arrives lat and lng keep their default
				// 0.0.
				navigate(PZOnMapActivity.this, lng, lat, carLng, carLat);
			}
		});
		// 点击关闭导航显示
		this.btnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(carLat, carLng), 15);
				mBaiduMap.animateMapStatus(u);
				llNavigate.setVisibility(View.GONE);
				// olLine stays null until the first line is drawn, so closing before that only
				// recenters and hides the bar.
				if (olLine != null) {
					olLine.remove();
				}
			}
		});
	}

	/**
	 * 发起定位请求
	 */
	private void requestUserLoc() {
		// Each call creates and starts a new client with its own listener. With a 5000 ms scan
		// span a client keeps reporting fixes, so the one-shot flags must clear themselves.
		Toast.makeText(this, "正在进行手机定位……", Toast.LENGTH_SHORT).show();
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		myListener = new MyLocationListener(); // 声明定位的监听者
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		option.setOpenGps(true);// 使用gps
		option.setNeedDeviceDirect(true);// 可选，设置是否需要设备方向结果
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// 当前经度（＝lng）与当前维度（＝lat）
			if (loc == null || mMapView == null || loc.getDirection() < 0) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder().accuracy(loc.getRadius())
					// 方向固定设为100
					.direction(100).latitude(loc.getLatitude()).longitude(loc.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			LatLng ll = new LatLng(loc.getLatitude(), loc.getLongitude());
			// One-shot recenter requested by the locate button.
			if (mBaiduMapLoading) {
				mBaiduMapLoading = false;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 15);
				mBaiduMap.animateMapStatus(u);
			}
			lng = loc.getLongitude();
			lat = loc.getLatitude();
			if (isNavigation) {
				isNavigation = false;
				// The line runs from the car to the user, width 5, red; olLine keeps it so btnOff
				// can remove it.
				List<LatLng> latlngs = new ArrayList<LatLng>();
				LatLng latlng = new LatLng(lat, lng);
				LatLng carLatLng = new LatLng(carLat, carLng);
				latlngs.add(carLatLng);
				latlngs.add(latlng);
				olLine = PZOnMapActivity.this.drawLine(latlngs, 5, Color.RED);
				llNavigate.setVisibility(View.VISIBLE);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
