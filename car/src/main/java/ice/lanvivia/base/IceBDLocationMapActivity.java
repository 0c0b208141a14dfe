/*
 * Provides the same Baidu location setup on top of the map base class: high-accuracy bd09ll fixes
 * every 5000 ms with address, direction and GPS. The two-argument initBDLocation can leave the
 * client stopped so that a later startClient begins locating. startClient and stopClient check
 * isStarted first, and onDestroy stops the client.
 */
package ice.lanvivia.base;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 带地图与手机定位的界面基类: initMap 见 IceBMapActivity, initBDLocation 注册监听并开始定位
 */
public abstract class IceBDLocationMapActivity extends IceBMapActivity {
	/** 定位请求的入口类 */
	protected LocationClient mLocationClient;

	protected void initBDLocation(BDLocationListener listener) {
		// The one-argument form starts locating at once.
		initBDLocation(listener, true);
	}

	/**
	 * @param start 是否马上开始定位(否则由 mLocationClient.start() 开始)
	 */
	protected void initBDLocation(BDLocationListener listener, boolean start) {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		if (start) {
			mLocationClient.start();
		}
	}

	protected void startClient() {
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	/**
	 * Checks isStarted first, so a second call, or a call before initBDLocation, does nothing.
	 */
	protected void stopClient() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		stopClient();
		super.onDestroy();
	}
}
