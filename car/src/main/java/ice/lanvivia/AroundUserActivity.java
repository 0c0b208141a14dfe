/*
 * Shows a Baidu map around the user, locates the device, and searches one of six car-related
 * point-of-interest categories within 2000 meters of the map centre. Location fixes arrive in
 * MyLocationListener and go to the IceHandler, which moves the camera. Each finished map move
 * sends the new centre to GisService with message code 3, and the handler then repeats the last
 * category search there. Results fill both a PoiShareOverlay on the map and the list adapter, and
 * the title button switches between the two views. Tapping a marker or picking a manual position
 * returns through onActivityResult, which draws a red line from the user to the target and shows
 * the distance and the navigation bar.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import ice.lanvivia.base.IceBMapNavigateActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CircumInfo;
import ice.lanvivia.myvo.CurLocation;
import ice.lanvivia.utils.EditGis;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

public class AroundUserActivity extends IceBMapNavigateActivity implements OnGetPoiSearchResultListener{
	private IceTitleManager title;
	private LayoutInflater inflater;
	// 声明LocationClient类
	private LocationClient mLocationClient;
	private MyLocationListener myLocationListener;
	/**
	 * Whether the camera has already zoomed to the user: false makes the next fix in message 2
	 * zoom to level 15, while true only pans.
	 */
	private boolean toLoc = false;
	private ImageView ivGetLocation;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private LinearLayout llNavigate;
	private TextView tvDistance;
	private Button btnNavitage;
	private Button btnOff;
	
	/**
	 * Start marker, connecting line and end marker of the current route. Each is removed before it
	 * is replaced, and each may be null before the first route is drawn.
	 */
	private Overlay sPoint;
	private Overlay line;
	private Overlay ePoint;
	/**
	 * Destination used by the navigate button; set in onActivityResult.
	 */
	private Double eLat;
	private Double eLng;
	private Button parkingLots;
	private Button CAR4S;
	private Button maintain;
	private Button carRental;
	private Button vehicleRepairing;
	private Button gasStation;

	// 搜索关键字对应的常量 + 用到的组件---start
	private PoiSearch mPoiSearch = null;
	private Button btnSearch;
	/**
	 * When true, findPointsByKeyword keeps the route overlays. Message 3 sets it from whether the
	 * navigation bar is visible.
	 */
	private boolean isClean = false;
	/**
	 * Last chosen category, 1 to 6 in the order parking, 4S, maintenance, rental, repair, gas
	 * station. It stays 0 until a category is picked, so message 3 starts no search before then.
	 */
	private int chooseType;
	// 搜索关键字对应的常量  + 用到的组件----end
	// ListModel用到的组件---start
	private ListView lvListModel;
	private IceBaseAdapter adapter;
	/**
	 * 1 shows the map and 2 shows the list; the title's right button toggles it.
	 */
	private int model=1;
	/**
	 * Latest search results, read by the adapter by row position.
	 */
	private List<PoiInfo> poiInfos;
	// ListModel用到的组件---end
	private List<PoiShareOverlay> poiList;

	/**
	 * Static, so a fix outlives this activity instance. When it is already set, onMapLoaded
	 * recentres at once instead of starting location.
	 */
	public static CurLocation curLocation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		title = new IceTitleManager(this, R.layout.activity_circum_info, getResources().getString(R.string.car_map_ground), R.drawable.list_model, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between map mode (1) and list mode (2), swapping which of the map and the
				// list is visible and which icon the title shows.
				if(model==1){
					title.setRightImage(R.drawable.map_model);
					model=2;
					lvListModel.setVisibility(View.VISIBLE);
					mMapView.setVisibility(View.GONE);
				}else{
					title.setRightImage(R.drawable.list_model);
					model=1;
					lvListModel.setVisibility(View.GONE);
					mMapView.setVisibility(View.VISIBLE);
				}
			}
		}, true);
		super.init(this);
		// 定位初始化函数
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 定位模式：高精度
		option.setCoorType("bd09ll"); // 返回经/纬度
		// Fixes are requested every 5000 ms, but the listener stops the client on its first
		// non-null fix.
		option.setScanSpan(5000); // 请求定位信息的时间间隔
		option.setIsNeedAddress(true); // 定位信息包含地址信息
		option.setNeedDeviceDirect(true); // 返回包含手机机头的方向
		mLocationClient.setLocOption(option);
		myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {//地图加载完毕的回调
			@Override
			public void onMapLoaded() {
				// A known fix only needs the camera moved (code 1). Otherwise location starts and
				// the fix arrives later as code 2.
				if(curLocation != null) {
					handler.sendEmptyMessage(1);
				} else {
					mLocationClient.start();
				}
			}
		});
		
		//创建提示框
		dialog=new IceLoadingDialog(this);

		//处理业务
		handler=new IceHandler(this){
			@Override
			public void handleMessage(Message msg) {
				// Message codes: 1 recentres on an existing fix, 2 takes a new fix from the
				// listener, 3 follows the geocoding request sent when the map stops moving.
				switch (msg.what) {
				case 1:
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(curLocation.getLat(), curLocation.getLng()), 15f);
					mBaiduMap.animateMapStatus(mapStatusUpdate);
					// Both camera cases restore the locate button from the gray loading look that
					// getLocation sets.
					ivGetLocation.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
					ivGetLocation.setImageResource(R.drawable.get_location);
					break;
				case 2:
					BDLocation loc = (BDLocation) msg.obj;
					// Replaces the shared curLocation, so every later distance, navigation and
					// manual-position call uses this fix.
					curLocation = new CurLocation(loc.getLatitude(), loc.getLongitude(), loc.getRadius(), loc.getDirection(), loc.getCity(), loc.getAddrStr());
					if(!toLoc) {
						mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(curLocation.getLat(), curLocation.getLng()), 15f);
						toLoc = true;
					} else {
						mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(curLocation.getLat(), curLocation.getLng()));
					}
					mBaiduMap.animateMapStatus(mapStatusUpdate);
					ivGetLocation.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
					ivGetLocation.setImageResource(R.drawable.get_location);
					break;
				case 3:
					dialog.dismiss();
					
					// The route is kept only if the navigation bar is showing, then the search is
					// repeated at the new map centre.
					if(llNavigate.getVisibility()==View.VISIBLE) {
						isClean = true;
					} else {
						isClean = false;
					}
					// The matching button is looked up so that its id selects the same branch in
					// findPointsByKeyword, which re-highlights it and searches again.
					if(chooseType == 1) {
						Button parkingLots = (Button) findViewById(R.id.parking_lots);
						findPointsByKeyword(parkingLots);
					} else if(chooseType == 2) {
						Button CAR4S = (Button) findViewById(R.id.CAR_4S);
						findPointsByKeyword(CAR4S);
					} else if(chooseType == 3) {
						Button maintain = (Button) findViewById(R.id.maintain);
						findPointsByKeyword(maintain);
					} else if(chooseType == 4) {
						Button carRental = (Button) findViewById(R.id.car_rental);
						findPointsByKeyword(carRental);
					} else if(chooseType == 5) {
						Button vehicleRepairing = (Button) findViewById(R.id.vehicle_repairing);
						findPointsByKeyword(vehicleRepairing);
					} else if(chooseType == 6) {
						Button gasStation = (Button) findViewById(R.id.gas_station);
						findPointsByKeyword(gasStation);
					}
					break;
				}
			}
		};
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			public void onMapStatusChangeStart(MapStatus status) {
			}
			// 地图状态改变结束
			public void onMapStatusChangeFinish(MapStatus status){
				CurLocation tempLocation = new CurLocation(status.target.latitude, status.target.longitude);
				// Every finished pan or zoom sends the new centre to GisService, which answers the
				// handler with code 3.
				GisService.instance().latLng2Str("位置编码中,请稍候...", handler, 3, tempLocation.getLat(), tempLocation.getLng());
			}
			public void onMapStatusChange(MapStatus status) {
			}
		});
	}

	// 选择类型
	public void findPointsByKeyword(View v) {
		// Called by the category buttons and by message 3; a null view does nothing. The view's id
		// picks the keyword and chooseType and highlights only that button in blue. An unknown id
		// leaves the keyword empty and the highlight and chooseType as they were.
		String key="";
		//根据不同的类型组装检索关键字
		if(v!=null){
			switch (v.getId()) {
			case R.id.parking_lots:
				key="停车场";
				chooseType = 1;
				parkingLots.setBackgroundResource(R.drawable.shape_btn_oval_bg_blue);
				CAR4S.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				maintain.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				carRental.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				vehicleRepairing.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				gasStation.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				break;
			case R.id.CAR_4S:
				key="4S店";
				chooseType = 2;
				parkingLots.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				CAR4S.setBackgroundResource(R.drawable.shape_btn_oval_bg_blue);
				maintain.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				carRental.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				vehicleRepairing.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				gasStation.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				break;
			case R.id.maintain:
				key="保养店";
				chooseType = 3;
				parkingLots.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				CAR4S.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				maintain.setBackgroundResource(R.drawable.shape_btn_oval_bg_blue);
				carRental.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				vehicleRepairing.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				gasStation.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				break;
			case R.id.car_rental:
				key="租车店";
				chooseType = 4;
				parkingLots.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				CAR4S.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				maintain.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				carRental.setBackgroundResource(R.drawable.shape_btn_oval_bg_blue);
				vehicleRepairing.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				gasStation.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				break;
			case R.id.vehicle_repairing:
				key="汽修店";
				chooseType = 5;
				parkingLots.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				CAR4S.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				maintain.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				carRental.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				vehicleRepairing.setBackgroundResource(R.drawable.shape_btn_oval_bg_blue);
				gasStation.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				break;
			case R.id.gas_station:
				key="加油站";
				chooseType = 6;
				parkingLots.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				CAR4S.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				maintain.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				carRental.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				vehicleRepairing.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
				gasStation.setBackgroundResource(R.drawable.shape_btn_oval_bg_blue);
				break;

			default:
				break;
			}
			// The search centres on the map's current target, not on the user's fix, with a 2000
			// meter radius, and its answer arrives in onGetPoiResult. Unless isClean is set, the
			// navigation bar and route overlays are cleared first.
			Toast.makeText(this, "正在搜索周边"+key+".", Toast.LENGTH_SHORT).show();
			//未保留导航信息时,隐藏导航栏并清除地图上的点和线
			if(!isClean) {
				llNavigate.setVisibility(View.GONE);
				if(sPoint != null) {
					sPoint.remove();
				}
				if(line != null) {
					line.remove();
				}
				if(ePoint != null) {
					ePoint.remove();
				}
				isClean = false;
			}
		
			// 发起附近检索
			mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mBaiduMap.getMapStatus().target).radius(2000).keyword(key));
		}
	}

	/**
	 * Bound to the locate button and ignored while the client is running. Resetting toLoc makes
	 * the next fix zoom in again, and the loading icon stays until the handler handles code 1 or
	 * 2.
	 */
	public void getLocation(View v) {
		if(!mLocationClient.isStarted()) {
			toLoc = false;
			ivGetLocation.setBackgroundResource(R.drawable.shape_btn_oval_bg_gray);
			ivGetLocation.setImageResource(R.drawable.large_loading);
			mLocationClient.start();
		}
	}

	/**
	 * A null or failed result only shows a toast and leaves the previous list and markers.
	 * Otherwise the list gets the new POIs, older overlays are removed, and one new overlay is
	 * drawn and set as the marker click listener, so taps reach onPoiClick.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		//获取Poi检索结果
		if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		poiInfos=result.getAllPoi();
		adapter.setData(poiInfos);
		if(poiList!=null){
			for(PoiShareOverlay poi:poiList){
				poi.removeFromMap();
			}
		}
		poiList=new ArrayList<PoiShareOverlay>();
		PoiShareOverlay poiOverlay = new PoiShareOverlay(mBaiduMap);
		poiList.add(poiOverlay);
		mBaiduMap.setOnMarkerClickListener(poiOverlay);
		poiOverlay.setData(result);
		poiOverlay.addToMap();

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Stops the location client if a request is still running when the screen closes.
		if(mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}
	@Override
	protected void onResume() {
		// The map view follows the activity's resume and pause.
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	//=====================================================================================

	/**
	 * 实现定位回调
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stops the client on the first fix, sets the location layer's data and a NORMAL
			// configuration with no custom marker, then passes the fix to the handler as code 2,
			// which updates curLocation and the camera.
			if(location != null && mMapView != null) {
				MyLocationData locData;
				mLocationClient.stop();
				// 构造定位数据
				locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);
				// 设置定位图层配置
				MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
				mBaiduMap.setMyLocationConfigeration(config);

				Message msg=handler.obtainMessage(2);
				msg.obj=location;
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 覆盖物
	 */
	private class PoiShareOverlay extends PoiOverlay {
		public PoiShareOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public boolean onPoiClick(int i) {
			// i indexes the results this overlay was given. The old route is cleared, the POI's
			// fields are copied into a CircumInfo, and the detail screen opens with request code
			// 1. Returning true marks the tap as handled.
			PoiInfo info = getPoiResult().getAllPoi().get(i);

			llNavigate.setVisibility(View.GONE);
			if(sPoint != null) sPoint.remove();
			if(line != null) line.remove();
			if(ePoint != null) ePoint.remove();

			CircumInfo cinfo=new CircumInfo();
			cinfo.setAddress(info.address);
			cinfo.setLat(info.location.latitude);
			cinfo.setLng(info.location.longitude);
			cinfo.setName(info.name);
			cinfo.setPhoneNum(info.phoneNum);
			Intent intent = new Intent();
			intent.putExtra("circunOneInfo", cinfo);
			intent.setClass(AroundUserActivity.this, CircumOneInfoActivity.class);
			startActivityForResult(intent, 1);
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 equals Activity.RESULT_OK. Request 1 comes from the POI detail screen and request 2
		// from ManualPositionActivity; both read curLocation, so a fix must already exist.
		if(requestCode == 1) {
			if(resultCode == -1) {
				//获取前删除前一个点和线
				if(sPoint != null) sPoint.remove();
				if(line != null) line.remove();
				if(ePoint != null) ePoint.remove();

				// The string holds longitude first: for "116.40,39.91", ls[0] gives eLng 116.40
				// and ls[1] gives eLat 39.91.
				String circunOneInfoLatLng = (String) data.getSerializableExtra("circunOneInfoLatLng");
				String[] ls = circunOneInfoLatLng.split(",");
				eLat = Double.parseDouble(ls[1]);
				eLng = Double.parseDouble(ls[0]);
				// The distance is multiplied by 1000 for the meter label, so a value of 1.2
				// becomes 1200 before it is formatted with 0 decimals.
				double dis = EditGis.dis(curLocation.getLat(), curLocation.getLng(), eLat, eLng);
				tvDistance.setText("相距" + SFU.ins().format(dis * 1000, 0) + "米");
				llNavigate.setVisibility(View.VISIBLE);
				LatLng sLatLng = new LatLng(curLocation.getLat(), curLocation.getLng());
				LatLng eLatLng = new LatLng(eLat, eLng);
				List<LatLng> latlngs = new ArrayList<LatLng>();
				latlngs.add(sLatLng);
				latlngs.add(eLatLng);
				// Only the start marker and the line are drawn for this request; ePoint stays
				// removed.
				sPoint = addPoint(sLatLng, "我");
				line = drawLine(latlngs, 5, Color.RED);
			}
		} else if(requestCode == 2) {
			if(resultCode == -1) {
				//如果返回成功说明是从手动选点返回的
				//更换到地图
				lvListModel.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);
				title.setRightImage(R.drawable.list_model);
				model=1;
				
				if(sPoint != null) sPoint.remove();
				if(line != null) line.remove();
				if(ePoint != null) ePoint.remove();
				
				CurLocation chooseLocation = (CurLocation) data.getSerializableExtra("ManualPositionResult");
				eLat = chooseLocation.getLat();
				eLng = chooseLocation.getLng();
				double dis = EditGis.dis(curLocation.getLat(), curLocation.getLng(), eLat, eLng);
				tvDistance.setText("相距" + SFU.ins().format(dis * 1000, 0) + "米");
				llNavigate.setVisibility(View.VISIBLE);
				LatLng sLatLng = new LatLng(curLocation.getLat(), curLocation.getLng());
				LatLng eLatLng = new LatLng(eLat, eLng);
				List<LatLng> latlngs = new ArrayList<LatLng>();
				latlngs.add(sLatLng);
				latlngs.add(eLatLng);
				sPoint = addPoint(sLatLng, "我");
				ePoint = addPoint(eLatLng, chooseLocation.getAddr());
				line = drawLine(latlngs, 5, Color.RED);
			}
		}
	}

	@Override
	protected void initUI() {
		ivGetLocation=(ImageView) this.findViewById(R.id.iv_get_location);

		//根据给定的经纬度，在地图上一定距离内搜索圆形区域内
		mPoiSearch=PoiSearch.newInstance();
		//设置周边搜索的检索监听器
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		super.initMap(R.id.bmapView);

		llNavigate = (LinearLayout) this.findViewById(R.id.ll_navigate);
		btnNavitage = (Button) this.findViewById(R.id.btn_navigate);
		btnOff = (Button) this.findViewById(R.id.btn_off);

		// 停车场 + 4S店 + 保养店 + 租车店 + 汽修店 + 加油站
		parkingLots = (Button) findViewById(R.id.parking_lots);
		CAR4S = (Button) findViewById(R.id.CAR_4S);
		maintain = (Button) findViewById(R.id.maintain);
		carRental = (Button) findViewById(R.id.car_rental);
		vehicleRepairing = (Button) findViewById(R.id.vehicle_repairing);
		gasStation = (Button) findViewById(R.id.gas_station);

		tvDistance = (TextView) findViewById(R.id.tv_distance);
		btnSearch = (Button) findViewById(R.id.btn_search);

		lvListModel = (ListView) findViewById(R.id.lv_list_model);
		// 初始化adapter
		adapter = new IceBaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// With data, every row inflates a fresh layout instead of reusing convertView.
				// With no data, the empty-item layout is returned. Row distances are measured from
				// curLocation and shown in meters.
				View ret = convertView;
				if(!isEmpty()){
					final PoiInfo poiInfo=poiInfos.get(position);
					if(poiInfo!=null){
						ret=inflater.inflate(R.layout.layout_list_circum_info, null);
						TextView tvName=(TextView) ret.findViewById(R.id.tv_name);
						TextView tvDistance=(TextView) ret.findViewById(R.id.tv_distance);
						TextView tvAddress=(TextView) ret.findViewById(R.id.tv_address);
						tvName.setText((position+1)+"."+poiInfo.name);
						double dis = EditGis.dis(curLocation.getLat(), curLocation.getLng(),poiInfo.location.latitude, poiInfo.location.longitude);
						tvDistance.setText(SFU.ins().format(dis*1000,0)+"米");
						tvAddress.setText(poiInfo.address);

						LinearLayout llComeHere=(LinearLayout) ret.findViewById(R.id.ll_come_here);
						llComeHere.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// navigate takes longitude before latitude for both the start and
								// the end.
								navigate(AroundUserActivity.this, curLocation.getLng(), curLocation.getLat(), poiInfo.location.longitude, poiInfo.location.latitude);
							}
						});
						LinearLayout llCall=(LinearLayout) ret.findViewById(R.id.ll_call);
						llCall.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_CALL dials the number directly. A missing or empty number
								// shows a message instead.
								if(poiInfo.phoneNum != null && poiInfo.phoneNum.length() > 0) {
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + poiInfo.phoneNum));
									startActivity(intent);
								} else {
									IceMsg.showMsg(AroundUserActivity.this, "暂无电话信息.");
								}
							}
						});
					}
				}else{
					ret=inflater.inflate(R.layout.layout_list_empty_item, null);
				}
				return ret;
			}
		};
		lvListModel.setAdapter(adapter);
	}
	@Override
	protected void initListener() {
		btnNavitage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigates from the current fix to the destination set in onActivityResult.
				navigate(AroundUserActivity.this, curLocation.getLng(), curLocation.getLat(), eLng, eLat);
			}
		});
		btnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the bar also removes the route overlays but leaves the search markers.
				llNavigate.setVisibility(View.GONE);
				if(sPoint != null) {
					sPoint.remove();
				}
				if(line != null) {
					line.remove();
				}
				if(ePoint != null) {
					ePoint.remove();
				}
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Manual positioning needs a known fix, so the button does nothing before the
				// first one. The picked point returns as request 2.
				if(curLocation != null) {
					Intent intent = new Intent();
					intent.putExtra("curLocation", curLocation);
					intent.setClass(AroundUserActivity.this, ManualPositionActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		});
	}

}
