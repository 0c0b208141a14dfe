/*
 * Replays a recorded road-book trip on a Baidu map. onCreate reads the trip record from the
 * intent, fills the summary text views, then posts a request message to its own handler, which
 * asks TripService for the trip's GPS points and gets them back under a result code. editGpsInfo
 * converts those points to map coordinates, stores them in gpsList and draws the route with start
 * and end markers. PlayThread shares gpsList, its delay fields and the map with the UI code. It
 * waits on its own monitor until the play button calls reStart, moves the location icon one point
 * per delay, then posts PLAY_FINISH, after which a fresh thread is started.
 */
package ice.lanvivia;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.TripService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.GpsInfoVo;
import ice.lanvivia.myvo.RouteBookTripVo;
import ice.lanvivia.myvo.TripTimeVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路书行程在地图上显示
 */
public class RoadBookTripOnMapActivity extends IceBaseActivity {

	// 车辆行驶 GPS
    private ArrayList<MyLocationData> gpsList;
	// 播放线程
	private PlayThread playTh;

    /**
     * Screen size in pixels, filled in initUI; PlayThread compares projected points against it to
     * decide when to recenter the map.
     */
    private DisplayMetrics metrics;
	// 标题栏
	private IceTitleManager itm;
    // 百度地图导入
    private BaiduMap mBaiduMap;
    private MapView mMapView = null;
	// 百度地图载入完毕事件回调
	private BaiduMap.OnMapDrawFrameCallback callback;

    // 按钮
    private Button
            btnPlay,                    // 播放
            btnTopSpeed,                // 速度 最快
            btnHighSpeed,               // 速度 高速
            btnNormalSpeed,             // 速度 正常
            btnPlaySpeedOn;             // 当前生效的播放速度按钮
    // 可以动态改变值的文本框
    private TextView
        startTime,
        endTime,
        mile,
        tripOil;
	// 行程处理按钮
	private Button
		btnTripHandle;

    // 行程记录信息
    private RouteBookTripVo trcVo;
    // 对话框
    private IceLoadingDialog dialog;
    // 页面元素布局
    private ScrollView drawer;
    // 布局填充
    private LayoutInflater inflater;
    // handler
    private IceHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// 标题栏初始化
		itm = new IceTitleManager(this, R.layout.activity_trips_road_book_on_map, "");
		// 布局填充
		inflater = LayoutInflater.from(this);
		// 对话框
		dialog = new IceLoadingDialog(this);
		// Drives the load sequence: GET_TRIP_GPS starts the fetch, GET_TRIP_GPS_RESULT draws the
		// route, and PLAY_FINISH resets the player.
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (GHF.TripOnMapEnum.valueOf(msg.what)) {

					case GET_TRIP_GPS:
						// The request message carries the trip's begin and end times, set in
						// onCreate.
						TripTimeVo vo = (TripTimeVo)msg.obj;
						// Passes this handler and GET_TRIP_GPS_RESULT so the fetched points come
						// back as another message here; the trip's pid selects which trip is
						// fetched.
						TripService.instance().getTripGps("\u83b7\u53d6\u884c\u7a0b\u4f4d\u7f6e\u4fe1\u606f\u4e2d,\u8bf7\u7a0d\u5019...",
								handler, GHF.TripOnMapEnum.GET_TRIP_GPS_RESULT.v, vo, trcVo.getPid());
						break;
					case GET_TRIP_GPS_RESULT:

						// The dialog is dismissed whatever the outcome; only arg1 == 1 counts as
						// success, and any other value leaves the map without a route.
						dialog.dismiss();

                        // 成功
                        if (msg.arg1 == 1) {
                            // On success obj holds the GpsInfoVo list, whose order becomes both
                            // the polyline and the playback sequence.
                            List<GpsInfoVo> list = (List<GpsInfoVo>)msg.obj;
                            editGpsInfo(list);
                        }
						break;
					case PLAY_FINISH:
						// 播放结束
						btnPlay.setText("\u91cd\u64ad");
						// 重新初始化播放线程
						initPlayThread();
						break;
					default:
						break;
				}
			}
		};
		super.init(this);
		// 百度地图
		initMap();
        // 页面元素赋值
        trcVo = (RouteBookTripVo)getIntent().getSerializableExtra("tripRecord");
        // Without a trip record in the intent, no GPS request is sent and gpsList stays null.
        if (trcVo != null) {
            // 页面元素赋值 行程记录
            tripRecord2UI(trcVo);
            // 请求行程 对应的 GPS 记录
            Message msg = handler.obtainMessage(GHF.TripOnMapEnum.GET_TRIP_GPS.v);
            msg.obj = new TripTimeVo(trcVo.getBtime(), trcVo.getEtime());
            handler.sendMessage(msg);
        }

		// 初始化播放线程
		initPlayThread();

		// 添加Activity到堆栈
		SysApplication.getInstance().add(this);
    }

    @Override
    protected void initUI() {

        // 文本框
        startTime = (TextView)findViewById(R.id.tm_start_time);
        endTime = (TextView)findViewById(R.id.tm_end_time);
        mile = (TextView)findViewById(R.id.tm_mile);
        tripOil = (TextView)findViewById(R.id.tripOil);
        // 布局
        drawer = (ScrollView)findViewById(R.id.sv_trip_detailed);
		// 默认显示详细
		drawer.setVisibility(View.VISIBLE);
        // 按钮
        btnNormalSpeed = (Button)findViewById(R.id.btn_play_normal_speed);
        btnHighSpeed = (Button)findViewById(R.id.btn_play_high_speed);
        btnTopSpeed = (Button)findViewById(R.id.btn_play_top_speed);
        // 动态改变 背景的 播放速度默认选中 正常
        btnPlaySpeedOn = btnNormalSpeed;
		// 行程处理
		btnTripHandle = (Button)findViewById(R.id.trips_handle);
        // 播放按钮和重播按钮
        btnPlay = (Button)findViewById(R.id.btn_paly);

        // The full display size serves as the visible bounds that PlayThread tests the car icon
        // against.
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    protected void initListener() {

		// 行程处理 单击
		btnTripHandle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the trip detail panel, which initUI makes visible at first.
				if (drawer.getVisibility() == View.VISIBLE) {
					drawer.setVisibility(View.GONE);
				} else {
					drawer.setVisibility(View.VISIBLE);
				}
			}
		});

        // 播放速度 慢
        btnNormalSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 300 ms between points, the same as PlayThread's default delay.
                changePlaySpeed(btnNormalSpeed, 300L);
            }
        });
        // 播放速度 中
        btnHighSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 100 ms between points; for example a 600-point trip replays in about 60 seconds.
                changePlaySpeed(btnHighSpeed, 100L);
            }
        });
        // 播放速度 快
        btnTopSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 30 ms between points, the shortest delay of the three.
                changePlaySpeed(btnTopSpeed, 30L);
            }
        });
		// 播放 重播 暂停
        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //改变按钮的 text
                String btnText = btnPlay.getText().toString();
                // The button's current label serves as the playback state: either of the first two
                // labels resumes through reStart and switches to the third, the third pauses and
                // switches back to the second, and any other label is ignored.
                if ("\u91cd\u64ad".equals(btnText) || "\u64ad\u653e".equals(btnText)) {
                    // 按钮ui更新
                    btnPlay.setText("\u6682\u505c");
                    // 播放线程重新开始
                    playTh.reStart();
                } else if ("\u6682\u505c".equals(btnText)){
                    // 按钮ui更新
                    btnPlay.setText("\u64ad\u653e");
                    // 播放线程停止播放
                    playTh.pause();
                }
            }
        });
    }

    /**
     * 改变 播放速度 速度数字越小 实现快
     * @param onBtn 点亮按钮
     * @param speed 速度
     */
    private void changePlaySpeed(Button onBtn, long speed) {

        // Clicking the already selected button does nothing; otherwise the highlight moves to
        // onBtn and the new delay goes to the thread.
        if (!btnPlaySpeedOn.equals(onBtn)) {
            // 更新显示;
            // 元素
            btnPlaySpeedOn.setBackgroundResource(R.drawable.shape_radio_btn_off);
            btnPlaySpeedOn.setTextColor(getResources().getColor(R.color.gray));
            // 新选中的按钮
            onBtn.setBackgroundResource(R.drawable.shape_radio_btn_on);
            onBtn.setTextColor(getResources().getColor(R.color.black));
            // 更改播放速度
            playTh.setSpeed(speed);
            // 重新保存 当前按钮选中状态
            btnPlaySpeedOn = onBtn;
        }
    }

    /**
     * Gets the BaiduMap from the layout's MapView, enables the location layer that PlayThread
     * moves as the car icon, and hides the built-in zoom buttons.
     */
    private void initMap() {
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.tripsMap);
        // 初始化 地图类
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 百度地图加载完毕?
        mBaiduMap.setOnMapDrawFrameCallback(callback);
        /**
         * 百度地图 - 隐藏缩放按钮
         */
        int childCount = mMapView.getChildCount();
        // MapView holds its zoom controls as a child view; only the first ZoomControls child found
        // is hidden.
        for (int i = 0; i < childCount; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
                break;
            }
        }
    }

	/**
	 * 初始化(重新) 播放线程
	 */
	private void initPlayThread() {
		// 播放 坐标移动线程
		playTh = new PlayThread();
		// The new thread blocks at the start of run until reStart or pause notifies it, so it
		// reads nothing until the play button is pressed.
		playTh.start();
	}

    /**
     * 行程记录 转存到 页面
     * @param vo 行程记录
     */
    private void tripRecord2UI(RouteBookTripVo vo) {
        // Times arrive as yyyy-MM-dd HH:mm:ss and only the time of day is shown.
        StringFormatUtils u = StringFormatUtils.instance();

        startTime.setText(new StringBuffer("\u5f00\u59cb\u65f6\u95f4:").append(IET.ins().format(vo.getBtime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")).toString());
        endTime.setText(new StringBuffer("\u7ed3\u675f\u65f6\u95f4:").append(IET.ins().format(vo.getEtime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")).toString());
		// String.valueOf keeps a null road-book name from throwing; it then appears as the text
		// null.
		itm.setTitle(new StringBuilder(String.valueOf(trcVo.getRbname())).append(" - ").append(IET.ins().format(vo.getLtime())).toString());

        mile.setText(new StringBuffer("\u884c\u7a0b\u91cc\u7a0b:").append(u.format(vo.getMileage(), 1)).append("\u516c\u91cc").toString());
		// Trip oil is divided by 1000 and formatted to two decimals, so a stored 2350 appears as
		// 2.35.
		tripOil.setText(new StringBuffer("\u884c\u7a0b\u6cb9\u8017\u91cf:").append(u.format(vo.getTripOil() / 1000f, 2)).append("\u5347").toString());
    }

    /**
     * 对GPS数据处理 画出折线
     * @param list GPS数据
     */
    private void editGpsInfo(List<GpsInfoVo> list) {
        // Any exception during conversion or drawing is printed and the remaining overlays are
        // skipped.
        try {
            // 存该行程出行的GPS
            gpsList = new ArrayList<MyLocationData>();
            // gpsList feeds PlayThread with direction included, while latLngPolygon holds the same
            // converted points for the polyline and markers.
            List<LatLng> latLngPolygon = new ArrayList<LatLng>();
            for (int i=0; i<list.size(); i++) {
                // Each raw point is converted with CoordinateConverter from the GPS type into the
                // map's coordinate system before use.
                GpsInfoVo vo = list.get(i);
                // 定位方式再转换
                LatLng gp = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                        .coord(new LatLng(list.get(i).getLat(), list.get(i).getLng())).convert();
                MyLocationData ld = new MyLocationData.Builder()
                        // 方向
                        .direction(vo.getDir())
                        // 纬度
                        .latitude(gp.latitude)
                        // 经度
                        .longitude(gp.longitude)
                        .build();
                gpsList.add(ld);
                latLngPolygon.add(gp);
            }

            // 行程只有一个坐标点 不做画 折线 和起点和终点标记
            if (latLngPolygon.size() == 1) {
                // A single point gets no route, zoom, markers or visible play button, though
                // gpsList already holds that point.
                return;
            }

            // Centers on the first point at zoom level 13 before drawing.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLngPolygon.get(0), 13);
            mBaiduMap.animateMapStatus(u);
            //构建折线的Option对象
            OverlayOptions ooPolyline = new PolylineOptions()
                    .width(6)
                    .color(0xaaff0000)
                    .points(latLngPolygon);
            //在地图上添加折线Option，用于显示
            mBaiduMap.addOverlay(ooPolyline);

            if (latLngPolygon.size() == 0) {
                btnPlay.setEnabled(false);
            }

            // 设置起点
            View vStart = inflater.inflate(R.layout.layout_map_model_point_item_green, null);
            ((TextView)vStart.findViewById(R.id.circle_name)).setText("\u8d77");
            //定义Marker图标
            BitmapDescriptor bdStart = BitmapDescriptorFactory.fromView(vStart);
            //构建MarkerOption，用于在地图上添加
            OverlayOptions ooStart = new MarkerOptions().position(latLngPolygon.get(0)).icon(bdStart)
                    .zIndex(9).draggable(false);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(ooStart);

            // 设置终点
            View vEnd = inflater.inflate(R.layout.layout_map_model_point_item_red, null);
            ((TextView)vEnd.findViewById(R.id.circle_name)).setText("\u6b62");
            //定义Marker图标
            BitmapDescriptor bdStop = BitmapDescriptorFactory.fromView(vEnd);
            //构建MarkerOption，用于在地图上添加
            OverlayOptions ooStop = new MarkerOptions().position(latLngPolygon.get(latLngPolygon.size() - 1)).icon(bdStop)
                    .zIndex(9).draggable(false);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(ooStop);

            // 播放/重播按钮
            btnPlay.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放还原行程信息
    private class PlayThread extends Thread {

		// 当前休眠(默认)是正常速度
		private long sleepTime = 300L;
		// 设置过的休眠时间
		private long setSleepTime = 300L;

		/**
		 * Blocks until the first reStart, sets the location icon once, then walks gpsList in
		 * order, waiting between points. sleepTime is the delay in use and becomes -1 while
		 * paused; setSleepTime remembers the chosen speed so reStart can restore it.
		 */
		@Override
		public void run() {

			// 等待开始播放
			waitT(-1);
            // 当前车的位置做标记
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    BitmapDescriptorFactory.fromResource(R.drawable.btn_g0));
            // The btn_g0 icon is used for the location layer with direction enabled, so each
            // point's dir rotates it.
            mBaiduMap.setMyLocationConfigeration(config);
			for (int i=0; i<gpsList.size(); i++) {
				 try {
					 // Waiting before each point paces playback; with sleepTime -1 after pause,
					 // waitT blocks until reStart's notify.
					 waitT(sleepTime);

                     MyLocationData gps = gpsList.get(i);
                     // 从 gpsList 中取坐标点
                     LatLng latlng = new LatLng(gps.latitude, gps.longitude);
                     // 改变定位图标的位置
                     MyLocationData locData = new MyLocationData.Builder()
                             // 方向
                             .direction(gps.direction)
                             // 纬度
                             .latitude(gps.latitude)
                             // 经度
                             .longitude(gps.longitude)
                             // 定位数据建立
                             .build();
                     // 通知更新到地图
                     mBaiduMap.setMyLocationData(locData);

                     //把这个地图的经纬度转成屏幕的位置
                     Point p = mBaiduMap.getProjection().toScreenLocation(latlng);
                     // If the projected point lies outside the screen bounds from initUI, the map
                     // pans to center on it; on a 1080-pixel-wide screen, x = 1100 triggers the
                     // pan.
                     if (p.x < 0 || p.y < 0
                             || p.x > metrics.widthPixels
                             || p.y > metrics.heightPixels) {
                         /**
                          * 覆盖物脱离屏幕外 回到中心点视图
                          */
                         MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
                         mBaiduMap.animateMapStatus(u);
                     }
				 } catch (Exception e) {
					 // A failure on one point is printed and playback continues with the next.
					 e.printStackTrace();
				 }
			}

			// 通知UI 播放完毕
			handler.sendEmptyMessage(GHF.TripOnMapEnum.PLAY_FINISH.v);
		}

		/**
		 * 线程等待
		 * @param time 等待时间, 不大于0时一直等待到被唤醒
		 */
		private void waitT(long time) {

			// Waits on the thread object itself, the monitor that pause and reStart notify, so a
			// notify ends a timed wait early as well as an untimed one.
			try {
				synchronized (this) {
					if (time > 0) {
						wait(time);
					} else {
						wait();
					}
				}
			} catch (Exception e) {
				// An interrupt or other exception is printed and the wait simply ends.
				e.printStackTrace();
			}
		}

		// 暂停
		public void pause() {

			synchronized (this) {
				// notify ends the current wait early, that point is still drawn, and the next
				// waitT then blocks without a timeout until reStart.
				sleepTime = -1L;
				// 唤醒 准备工作
				notify();
			}
		}

		// 重播
		public void reStart() {

			synchronized (this) {
				// Restores the last chosen delay and wakes the thread, whether it is in its first
				// untimed wait or paused.
				sleepTime = setSleepTime;
				// 唤醒 开始播放
				notify();
			}
		}

		// 设置 播放速度
		public void setSpeed(long sleep) {

			synchronized (this) {
				// No notify here: the new delay applies from the next wait, and setSleepTime keeps
				// it for reStart after a pause.
				sleepTime = sleep;
				setSleepTime = sleep;
			}
		}
	}
}
