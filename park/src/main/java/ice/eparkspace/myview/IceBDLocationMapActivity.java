package ice.eparkspace.myview;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度地图加定位: the map screen base with a location client.
 */
public abstract class IceBDLocationMapActivity extends IceBMapActivity {

	/** Null until initBDLocation runs. */
	protected LocationClient mLocationClient;

	/** 初始化并开始定位: 百度坐标 (bd09ll) with the address, every 5 s, to the listener. */
	protected void initBDLocation(BDLocationListener listener) {
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(listener);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
