/*
 * Shows one repair shop passed in the intent as a serialized vo: its name, address and distance as
 * text, and its position as a map marker that the map is centred on. The user's position comes
 * first from the lat, lng and radius extras. Tapping the location icon refreshes it by starting
 * the Baidu location client for a single fix. getLocationing and the shared handler swap that icon
 * between a static image and a loading animation. The navigate button uses the inherited navigate
 * method, and the call button starts a phone call to the shop.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import ice.lanvivia.base.IceBDLocationNavigateActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.RepairFactoryVo;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

/**
 * lanviVia
 * 修理厂详情
 */   
public class RepairFactoryInfoActivity extends IceBDLocationNavigateActivity {
	private TextView tvCname;
	private TextView tvAddr;
	private TextView tvDistance;
	private TextView tvNavigator;
	private TextView tvCall;
	private ImageView ivGetLocation;
	
	private RepairFactoryVo vo;
	/**
	 * Both default to -1 when the extra is absent, and the checks below treat any value not above
	 * zero as no known position.
	 */
	private double mLat;
	private double mLng;
	private float mRadius;

	
	private IceHandler handler;
	private IceLoadingDialog dialog;
	/**
	 * Starts true because the layout's icon is an animation drawable; each
	 * CHANGE_GET_LOCATION_STATUS message flips it.
	 */
	private boolean getLocationing = true;// 用来标识当前是否正在获取定位信息
	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vo = (RepairFactoryVo) getIntent().getSerializableExtra("repairFactoryInfo");
		mLat = getIntent().getDoubleExtra("lat", -1);
		mLng = getIntent().getDoubleExtra("lng", -1);
		mRadius = getIntent().getFloatExtra("radius", -1);
		// Without the vo there is nothing to show, so the screen closes before any layout or map
		// is set up.
		if (vo==null){
			finish();
			return;
		}
		//标题栏管理器
		new IceTitleManager(this,R.layout.activity_repair_factory_info,"修理厂详情");

		dialog = new IceLoadingDialog(this);
		// Built before super.init(this) because initUI, which also fills the view fields used
		// below, posts its first message through this handler.
		handler = new IceHandler(this,dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.CarWashEnum.valueOf(msg.what)) {
				case CHANGE_GET_LOCATION_STATUS:
					// Both branches flip the flag, which keeps icon and flag in step: a running
					// animation means true and the static icon means false.
					if (getLocationing) {// 当前正在获取定位信息
						ivGetLocation.setImageResource(R.drawable.mycar_ptel_72);
						animationDrawable.stop();
						getLocationing = false;
					} else {
						ivGetLocation.setImageResource(R.drawable.amt_list_loading);
						animationDrawable = (AnimationDrawable) ivGetLocation.getDrawable();
						animationDrawable.start();
						getLocationing = true;
					}
					break;
				}
			}
		};
		super.init(this);
		
		//给界面赋值
		StringFormatUtils u = StringFormatUtils.instance();
		tvCname.setText(vo.getRname());
		tvAddr.setText(vo.getRadd());
		if (vo.getDistance() > 1000) {
			// Over 1000 metres switches to kilometres: a distance of 2500 takes this branch, while
			// 1000 itself stays in metres. Both are formatted with zero decimals.
			tvDistance.setText(u.format(vo.getDistance() / 1000,0)+"公里");
		} else {
			tvDistance.setText(u.format(vo.getDistance(),0)+"米");
		}
		LatLng point = new LatLng(vo.getRlat(), vo.getRlng());
		// 将修理厂标注在地图上
		addPoint(point,vo.getRname());
		if (mLat>0&&mLng>0){
			//将当前位置标注在地图上
			addMyLocation2Map(mLat, mLng, mRadius);
		}
		
		//地图聚焦到某个点
		toCenter(point);
	}

	private void addMyLocation2Map(double lat, double lng, float radius) {
		// The radius becomes the accuracy circle drawn around the user's point.
		MyLocationData locData = new MyLocationData.Builder().accuracy(radius).latitude(lat).longitude(lng).build();
		mBaiduMap.setMyLocationData(locData);
		// NORMAL mode keeps the map from following the user, false turns off the direction arrow,
		// and null keeps the default marker.
		MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false,
				null);
		mBaiduMap.setMyLocationConfigeration(config);
	}

	@Override
	protected void initUI() {
		super.initMap(R.id.bmapView);// 初始化地图
		tvCname = (TextView) findViewById(R.id.tv_name);
		tvAddr = (TextView) findViewById(R.id.tv_addr);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvNavigator = (TextView) findViewById(R.id.tv_navigator);
		tvCall = (TextView) findViewById(R.id.tv_call);
		ivGetLocation = (ImageView) findViewById(R.id.iv_get_location);
		animationDrawable = (AnimationDrawable) ivGetLocation.getDrawable();// 获取加载动画
		// After one second this flips getLocationing to false, swapping the startup animation for
		// the static icon.
		handler.sendEmptyMessageDelayed(GHF.CarWashEnum.CHANGE_GET_LOCATION_STATUS.v, 1000);
	}

	@Override
	protected void initListener() {
		super.initBDLocation(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation loc) {
				// map view 销毁后不在处理新接收的位置
				if (loc == null || mMapView == null) {
					return;
				}
				// Fixes with a negative direction are skipped, leaving the client running until a
				// later callback passes.
				if (loc.getDirection() < 0) {
					return;
				}
				mLat = loc.getLatitude();
				mLng = loc.getLongitude();
				// 将当前位置标注在地图上
				addMyLocation2Map(mLat, mLng, mRadius);
				handler.sendEmptyMessageDelayed(GHF.CarWashEnum.CHANGE_GET_LOCATION_STATUS.v, 1000);
				// Stopping after the first accepted fix makes each tap a one-shot request; the
				// delayed message above then ends the animation.
				mLocationClient.stop();
				
				toCenter(new LatLng(mLat, mLng));
			}
		}, false);
		
		// 获取当前位置
		ivGetLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps while the client is already running are ignored, so the icon is not toggled
				// twice for one request.
				if (!mLocationClient.isStarted()) {
					mLocationClient.start();
					handler.sendEmptyMessage(GHF.CarWashEnum.CHANGE_GET_LOCATION_STATUS.v);
				}
			}
		});

		// 导航
		tvNavigator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLng>0&&mLat>0){
					// Longitudes are passed before latitudes, going from the user's position to
					// the shop's.
					navigate($this, mLng, mLat, vo.getRlng(), vo.getRlat());
				}else{
					IceMsg.showMsg($this, "无法获取到您当前位置,请查看定位服务是否打开.");
				}
			}
		});
		
		tvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call to the shop's number directly instead of only
				// opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + vo.getRtel()));
				startActivity(intent);
			}
		});
	}
}
