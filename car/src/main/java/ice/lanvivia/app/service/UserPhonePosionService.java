/*
 * Runs a started service that tracks the phone with the Baidu location SDK and periodically
 * uploads the latest coordinates. onCreate starts location updates every 5000 ms, builds a
 * handler, then starts a worker thread. The listener stores longitude and latitude in shared
 * fields. The thread uploads the stored position every waitTime milliseconds unless the device is
 * a tester, and every 30th pass asks ConnectMeService for the connect-me state, whose reply can
 * stop the service. onStart and onDestroy wake the thread through its monitor, and onDestroy also
 * ends its loop.
 */
package ice.lanvivia.app.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ConnectMeService;

public class UserPhonePosionService extends Service{

	/**
	 * Set in onCreate so the static clear() can reach the running service.
	 */
	private static Context mContext;
	/**
	 * 上传位置开关
	 */
	private boolean skip = false;
	/**
	 * 默认等待时间
	 */
	private long waitTime = 10000;
	/**
	 * 存储默认发送时间
	 */
	private long waitTimeDefaultVal = 10000;
	/**
	 * With the default 10000 ms wait, 30 passes make the state check run roughly every 300 s; the
	 * count grows even before a location fix exists.
	 */
	private long sendNum = 0; 
	private IceHandler handler;
	/**
	 * -1 means no fix yet; uploads wait until the listener has set both fields.
	 */
	private double lng = -1;//经度
	private double lat = -1;
	
	/**
	 * 上传位置线程
	 */
	private Thread uploadPosionThread = new Thread(new Runnable(){
		@Override
		public void run() {
			while(!skip){
				if(!LanviVia.IS_TESTER){//如果不是测试车辆，上传位置数据
					if(lng!=-1&&lat!=-1)
						ConnectMeService.instance().uploadPosion(handler,lng,lat);
					sendNum++;
					if(sendNum>=30){
						//检查是否有联系我页面打开
						ConnectMeService.instance().checkState(handler,GHF.UserPhonePositionEnum.CHECK_CONNECT_ME_STATE_RESULT.v);
						sendNum=0;
					}
				}
				waitT(waitTime); 
			}
		}
		private void waitT(long time){
			try{
				// wait needs the thread object's monitor, the same one onStart and onDestroy lock
				// to notify; a time of 0 or less waits until notified.
				synchronized(uploadPosionThread){
					if(time>0)
						uploadPosionThread.wait(time);
					else
						uploadPosionThread.wait();
				}
			}catch(Exception e){e.printStackTrace();}}});

	private void requestUserLoc(){
		mLocationClient = new LocationClient(getApplicationContext());	 // 声明LocationClient类	
		myListener = new MyLocationListener();									// 定位初始化
		mLocationClient .registerLocationListener( myListener );	    	   // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);				//设置定位模式
		option.setCoorType("bd09ll");										//返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(5000);											//设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true	);
		option.setOpenGps(true);					
		option.setNeedDeviceDirect(true);										 //返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/** 定位SDK的核心类 */    
	private LocationClient mLocationClient;
	private MyLocationListener myListener;
	/** 定位监听函数  */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes with a negative direction are dropped, so the last coordinates stay in place.
			if (location == null || location.getDirection()<0)
				return;
			lng = location.getLongitude();
			lat = location.getLatitude();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}


	/**
	 * 结束服务
	 */
	public static void clear(){
		try{mContext.stopService(new Intent(mContext,UserPhonePosionService.class));}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		LanviVia.pl("UserPhonePosionService create");
		requestUserLoc();
		handler = new IceHandler(mContext){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(GHF.UserPhonePositionEnum.valueOf(msg.what)){
				case CHECK_CONNECT_ME_STATE_RESULT:
					if(msg.arg1==0)
						UserPhonePosionService.clear();
					break;
					default:
						break;
				}
			}
		};

		// Started only after handler exists, since each loop pass hands handler to
		// ConnectMeService.
		uploadPosionThread.start();
		LanviVia.uploadUserPositionServiceStarted = true;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LanviVia.pl("UserPhonePosionService onStart");
		synchronized(uploadPosionThread){
			// Each startService call wakes the sleeping thread at once, so an upload pass runs
			// right away.
			waitTime = waitTimeDefaultVal;
			uploadPosionThread.notify();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
		LanviVia.uploadUserPositionServiceStarted = false;
		LanviVia.pl("UserPhonePosionService onDestroy");
		// skip is set under the monitor before notify, so a waiting loop wakes and exits instead
		// of sleeping out its wait.
		synchronized(uploadPosionThread){
			skip =true;
			uploadPosionThread.notify();
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
