/*
 * Shows one car wash passed in through the intent on a Baidu map, with its name, address, distance
 * and service prices, and lets the user locate themselves, navigate there, phone it or go on to
 * book. onCreate reads the extras and builds the screen only when the car wash object is present.
 * mLat and mLng start from the intent and are overwritten by the first location fix; navigation
 * reads them. Each CHANGE_GET_LOCATION_STATUS message the handler receives flips the locate button
 * between a running loading animation and a static icon, tracked by getLocationing.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import ice.lanvivia.myvo.v5.CarWashServicePriceVo;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

public class CarWashInfoActivity extends IceBDLocationNavigateActivity{
	private ImageView ivGetLocation;
	private TextView tvAddr;
	private TextView tvCname;
	private TextView tvDistance;
	private TextView tvNavigator;
	private TextView tvCall;
	/**
	 * Starts true because the locate button first shows its loading animation; the delayed message
	 * sent from initUI flips it to the static icon.
	 */
	private boolean getLocationing = true;
	private LinearLayout llPrices;
	private Button btnOrderNow;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	/**
	 * mLat, mLng and mRadius fall back to -1 when the extras are absent; the checks below treat
	 * only positive coordinates as a known position.
	 */
	private double mLat;
	private double mLng;
	private float mRadius;
	private RepairFactoryVo rfVo;
	private AnimationDrawable animationDrawable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rfVo = (RepairFactoryVo) getIntent().getSerializableExtra("carWashInfo");
		mLat = getIntent().getDoubleExtra("lat", -1);
		mLng = getIntent().getDoubleExtra("lng", -1);
		mRadius = getIntent().getFloatExtra("radius", -1);
		// Without car wash data the activity finishes before any layout is set, since initUI and
		// the listeners dereference rfVo.
		if(rfVo == null){
			finish();
		}else{
			new IceTitleManager(this, R.layout.activity_car_wash_info, "洗车行详情");
			super.init(this);			
		}

	}
	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this,dialog){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each message inverts the current state, so the number of messages sent decides
				// which image is shown.
				switch(GHF.CarWashEnum.valueOf(msg.what)){
				case CHANGE_GET_LOCATION_STATUS:
					if(getLocationing){
						ivGetLocation.setImageResource(R.drawable.mycar_ptel_72);
						animationDrawable.stop();
						getLocationing = false;
					}else{
						ivGetLocation.setImageResource(R.drawable.amt_list_loading);
						// The drawable is fetched again because setImageResource replaced it; the
						// cast requires amt_list_loading to be an AnimationDrawable.
						animationDrawable = (AnimationDrawable) ivGetLocation.getDrawable();
						animationDrawable.start();
						getLocationing = true;
					}
					break;
				default:
					break;
				}
			}
			
		};
	
	}
	/**
	 * Puts the user's position and accuracy radius on the map's own-location layer in NORMAL mode,
	 * with no direction arrow (false) and no custom marker (null).
	 */
	private void addMyLocation2Map(double lat,double lng, float radius){
		// 定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(radius)
				.latitude(lat)
				.longitude(lng).build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);

		MyLocationConfiguration config = new MyLocationConfiguration(
				com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, false, null);
		mBaiduMap.setMyLocationConfigeration(config);
	}
	@Override
	protected void initUI() {
		super.initMap(R.id.bmapView);
		tvCname = (TextView)findViewById(R.id.tv_name);
		tvAddr = (TextView)findViewById(R.id.tv_addr);
		tvDistance = (TextView)findViewById(R.id.tv_distance);
		tvNavigator = (TextView)findViewById(R.id.tv_navigator);
		tvCall = (TextView)findViewById(R.id.tv_call);
		ivGetLocation = (ImageView)findViewById(R.id.iv_get_location);
		llPrices = (LinearLayout)findViewById(R.id.ll_prices);
		btnOrderNow = (Button)findViewById(R.id.btn_order_now);
		// The cast requires the layout to give the locate button an AnimationDrawable at first,
		// which the first toggle stops.
		animationDrawable = (AnimationDrawable) ivGetLocation.getDrawable();
		StringFormatUtils u = StringFormatUtils.instance();
		tvCname.setText(rfVo.getRname());
		tvAddr.setText(rfVo.getRadd());
		// Values above 1000 are divided by 1000 and labelled 公里 (kilometres); 1000 or less are
		// shown as they are with 米 (metres), so exactly 1000 stays in metres.
		if(rfVo.getDistance() > 1000){
			tvDistance.setText(new StringBuilder(String.valueOf(u.format(Double.valueOf(rfVo.getDistance() / 1000), 0))).append("公里").toString());
 		}else{
			tvDistance.setText(new StringBuilder(String.valueOf(u.format(Double.valueOf(rfVo.getDistance()), 0))).append("米").toString());
		}
		// Price rows are added only for a non-empty list; otherwise llPrices keeps the visibility
		// set in the layout.
		if(rfVo.getCwps() != null && rfVo.getCwps().size() > 0){
			llPrices.setVisibility(View.VISIBLE);
			for(CarWashServicePriceVo cvo : rfVo.getCwps()){
				llPrices.addView(CarWashActivity.addCarWashPriceView(inflater,cvo));
			}
		}
		LatLng point = new LatLng(rfVo.getRlat(), rfVo.getRlng());
		addPoint(point, rfVo.getRname());
		// The user's position is plotted only when the intent supplied positive coordinates.
		if(mLat > 0 && mLng > 0){
			addMyLocation2Map(mLat,mLng,mRadius);
		}
		// The map first centres on the car wash, not on the user.
		toCenter(point);
		// Flips the button from its initial animation to the static icon after one second.
		handler.sendEmptyMessageDelayed(GHF.CarWashEnum.CHANGE_GET_LOCATION_STATUS.v, 1000); // 此处数据需要小动画
	}
	@Override
	protected void initListener() {
		super.initBDLocation(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes with a negative direction are ignored. An accepted fix updates the
				// coordinates, redraws them, schedules the flip back to the static icon, stops the
				// client so only one fix is taken, and recentres on the user.
				if (location != null && mMapView != null) {
					if (location.getDirection() < 0) {
						return;
					}
					mLat = location.getLatitude();
					mLng = location.getLongitude();
					addMyLocation2Map(mLat, mLng, mRadius);
					handler.sendEmptyMessageDelayed(GHF.CarWashEnum.CHANGE_GET_LOCATION_STATUS.v, 1000); // 此处数据需要小动画
					mLocationClient.stop();
					toCenter(new LatLng(mLat,mLng));
				}
			}

		}, false);
		ivGetLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting only when the client is idle keeps repeated taps from sending extra
				// toggles that would put the icon out of step.
				if(!mLocationClient.isStarted()){
					mLocationClient.start();
					// Sent at once so the animation runs while the fix is pending; the listener's
					// delayed message stops it.
					handler.sendEmptyMessage(GHF.CarWashEnum.CHANGE_GET_LOCATION_STATUS.v);
				}
			}
		});
		tvNavigator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Navigation needs a positive current position; arguments go longitude before
				// latitude for both ends.
				if(mLng > 0 && mLat > 0){
					navigate(CarWashInfoActivity.this, mLng, mLat, rfVo.getRlng(), rfVo.getRlat());
				}else{
					IceMsg.showMsg(CarWashInfoActivity.this, "无法获取到您当前位置,请查看定位服务是否打开.");
				}
			}
		});
		tvCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away rather than opening the dialer, which needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ rfVo.getRtel()));
				startActivity(intent);
			}
		});
		btnOrderNow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Booking requires at least one service price; the whole car wash object goes to
				// the order screen under "repairFactoryInfo".
				if(rfVo.getCwps() != null && rfVo.getCwps().size()>0){
					Intent intent = new Intent();
					intent.putExtra("repairFactoryInfo", rfVo);
					intent.setClass(CarWashInfoActivity.this, OrderCarWashActivity.class);
					startActivity(intent);
				}else{
					IceMsg.showMsg(CarWashInfoActivity.this, "该洗车行未设置服务项目无法预约.");
				}
			}
		});
	}

}
