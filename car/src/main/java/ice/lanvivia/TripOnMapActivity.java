/*
 * Shows a vehicle's trip on a Baidu map and replays it point by point. onCreate reads the trip
 * state from the intent and starts a chain of handler messages: for state 1 it first fetches the
 * current trip's start time and record; otherwise it builds the time window from a passed result
 * or record. In every case it then requests the trip's GPS points. editGpsInfo converts them,
 * draws the track and markers and fills gpsList, which PlayThread walks to move the location icon,
 * paced by wait/notify from the play and speed buttons. When two or fewer points come back, a
 * star-count request picks the tip text.
 */
package ice.lanvivia;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBMapActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.TripService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.GpsInfoVo;
import ice.lanvivia.myvo.StarNumVo;
import ice.lanvivia.myvo.TripRecordVo;
import ice.lanvivia.myvo.TripTimeVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.vo.TripResultVo;

import java.util.ArrayList;
import java.util.List;

public class TripOnMapActivity extends IceBMapActivity {
	
	/**
	 * Screen size in pixels, filled in initUI; PlayThread uses it to tell whether the current
	 * point has left the visible map.
	 */
	private DisplayMetrics metrics;
	
	private TextView tvTip;
	private RelativeLayout rlTip;
	
	private ScrollView drawer;
	
	private Button btnTripHandle;
	
	private Button btnNormalSpeed;
	private Button btnHighSpeed;
	private Button btnTopSpeed;
	private Button btnPlay;
	private Button btnDetails;
	
	/**
	 * The speed button that is currently highlighted; it starts as the normal-speed button,
	 * matching PlayThread's default 300 ms delay.
	 */
	private Button btnPlaySpeedOn;
	
	private IceTitleManager itm;
	
	private LayoutInflater inflater;
	
	// 网络访问及处理
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	// 状态
	private int state;
	
	// 行程记录
	private TripRecordVo tripRecordVo;
	
	/**
	 * Begin/end time window of the trip; it is set from the start-time result or from the intent,
	 * and reused for the GPS and star-count requests.
	 */
	private TripTimeVo tripTimeVo;
	
	// 回放线程
	private PlayThread playTh;
	
	// gps list
	private ArrayList<MyLocationData> gpsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init ui
		itm = new IceTitleManager(this, R.layout.activity_trips_on_map, "");
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each request passes its result code as msg.what, so one switch routes every
				// reply back into the next step; arg1 == 1 marks a successful reply.
				GHF.TripOnMapEnum reqEnum = GHF.TripOnMapEnum.valueOf(msg.what);
				switch (reqEnum) {
				case GET_CURTRIP_START_TIME:
					TripService.instance().getCurTripStartTime(
							"开始获取行程开始时间,请稍候...", 
							handler, 
							GHF.TripOnMapEnum.GET_CURTRIP_START_TIME_RESULT.v);
					break;
				case GET_CURTRIP_START_TIME_RESULT:
					dialog.dismiss();
					// On success, two requests start: the trip record (for the title and mileage)
					// and, through a GET_TRIP_GPS message, the GPS points for the same window.
					if (msg.arg1 == 1) {
						tripTimeVo = (TripTimeVo) msg.obj;
						// 开始获取行程数据
						TripService.instance().getCurTripRecord(
								"开始获取行程统计信息,请稍候...", 
								handler, 
								GHF.TripOnMapEnum.GET_CURTRIP_RECORD_RESULT.v, 
								tripTimeVo.getBtime());
						
						Message pmsg = handler.obtainMessage(
								GHF.TripOnMapEnum.GET_TRIP_GPS.v);
						pmsg.obj = tripTimeVo;
						handler.sendMessage(pmsg);
					}
					break;
				case GET_CURTRIP_RECORD_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						tripRecordVo = (TripRecordVo) msg.obj;
						itm.setTitle(LanviVia.getCurCarName() + " - " + IET.ins().format(tripRecordVo.getLtime()));
					}
					break;
				case GET_TRIP_GPS:
					// The tip is hidden before a new GPS fetch, so a tip from an earlier fetch
					// does not stay over a track that may now load.
					if (rlTip.getVisibility() == View.VISIBLE) {
						rlTip.setVisibility(View.GONE);
					}
					tripTimeVo = (TripTimeVo) msg.obj;
					TripService.instance().getTripGps(
							"获取行程位置信息中,请稍候...", 
							handler,
							GHF.TripOnMapEnum.GET_TRIP_GPS_RESULT.v, 
							tripTimeVo, 
							LanviVia.getCurCarPid());
					break;
				case GET_TRIP_GPS_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						@SuppressWarnings("unchecked")
						List<GpsInfoVo> list = (List<GpsInfoVo>) msg.obj;
						LanviVia.pl("gps size is" + (list == null ? " null" : list.size()));
						// At least two points are needed to draw a line; with null, empty or
						// single-point results control falls through to the tip logic below.
						if (list != null && list.size() > 1) {
							editGpsInfo(list);
							break;
						}
					}
					// 获取定位汇报等级
					int codeType = -1;
					// codeType stays -1 when no car is selected or the car has no info from
					// getCeInfo(); -1 means there is no positioning report level to send.
					CarBaseInfoVo carVo = LanviVia.getCurSelectCar();
					if (carVo != null && carVo.getCeInfo() != null) {
						codeType = carVo.getCeInfo().getCodetype();
					}
					// Example: codeType 2, state 0, mileage 8 asks for the star count directly;
					// codeType 2, state 0, mileage 3 goes to the else branch instead.
					if (codeType != -1 && // 此项有定位汇报等级信息 && (实时 || 记录为空 || 里程不小于5公里)
							(state == 1 || 
							tripRecordVo == null || !(tripRecordVo.getMileage() < 5))) {
						// 获取搜星数
						TripService.instance().getTripStarNum(
								handler, 
								GHF.TripOnMapEnum.GET_TRIP_STAR_NUM_RESULT.v, 
								tripTimeVo, 
								codeType, LanviVia.getCurCarPid());
					} else {
						// tip (无定位信息||定位没开)
						if (rlTip.getVisibility() == View.GONE) {
							rlTip.setVisibility(View.VISIBLE);
						}
						// Short trips still ask for the star count, even with codeType -1, so the
						// reply can show the "too close to position" tip.
						if (tripRecordVo != null && tripRecordVo.getMileage() < 5) {
							TripService.instance().getTripStarNum(
									handler, 
									GHF.TripOnMapEnum.GET_TRIP_STAR_NUM_RESULT.v, 
									tripTimeVo, 
									codeType, LanviVia.getCurCarPid());
						} else {
							tvTip.setText("无位置信息.");
						}
					}
					break;
				case PLAY_FINISH:
					btnPlay.setText("重播");
					// A fresh thread is started, and it waits until the play button, now labelled
					// as replay, calls reStart.
					initPlayThread();
					break;
				case GET_TRIP_STAR_NUM_RESULT:
					if (msg.arg1 == 1) {
						// tip
						if (rlTip.getVisibility() == View.GONE) {
							rlTip.setVisibility(View.VISIBLE);
						}
						StarNumVo vo = (StarNumVo) msg.obj;
						if (vo != null) {
							// pclose above 90 selects the "positioning service closed" text;
							// otherwise mileage under 5 selects the short-trip text, and arg2 of
							// 30 or more selects the satellite/weather text.
							if (vo.getPclose() > 90) {
								tvTip.setText("定位服务已关闭,无定位数据.");
							} else {
								// 定位未完成
								if (tripRecordVo != null && tripRecordVo.getMileage() < 5) {
									tvTip.setText("亲,距离太近,没来得急定位哦(GPS搜星未完成).");
								} else {
									if (msg.arg2 >= 30) {
										// 被卫星影响
										tvTip.setText("您的位置信息中,卫星数为0的数据较多,可能是因为天气的原因造成定位困难,敬请谅解.");
									} else {
										tvTip.setText("无位置信息.");
									}
								}
							}
						}
					}
					break;
				}
			}
		};
		
		// 获取传入的值
		state = this.getIntent().getIntExtra("tripState", -1);
		// The map must be set up here before any GPS reply arrives, since editGpsInfo and
		// PlayThread draw through mBaiduMap.
		super.init(this);
		super.initMap(R.id.tripsMap);
		// State 1 waits 500 ms before asking for the start time; the other states send
		// GET_TRIP_GPS at once with a window built from the intent extra.
		if (state == 1) {
			// 开始获取行程开始时间
			handler.sendEmptyMessageDelayed(GHF.TripOnMapEnum.GET_CURTRIP_START_TIME.v, 500);
		} else if(state == 2){
			// 获取传入的行程记录
			TripResultVo trVo = (TripResultVo) this.getIntent().getSerializableExtra("tripResult");
			itm.setTitle(LanviVia.getCurCarName() + " - " + IET.ins().format(trVo.getLtime()));
			
			// 开始获取行程位置
			Message msg = handler.obtainMessage(
					GHF.TripOnMapEnum.GET_TRIP_GPS.v);
			msg.obj = new TripTimeVo(
					trVo.getTotal().getBtime(), 
					trVo.getTotal().getEtime());
			handler.sendMessage(msg);
		} else {
			// 获取传入的行程记录
			tripRecordVo = (TripRecordVo) this.getIntent().getSerializableExtra("tripRecord");
			// With no trip record in the intent nothing is requested, so the map stays empty and
			// the play thread waits indefinitely.
			if (tripRecordVo != null) {
				itm.setTitle(LanviVia.getCurCarName() + " - " + IET.ins().format(tripRecordVo.getLtime()));
				
				// 开始获取行程位置
				Message msg = handler.obtainMessage(
						GHF.TripOnMapEnum.GET_TRIP_GPS.v);
				msg.obj = new TripTimeVo(
						tripRecordVo.getBtime(), 
						tripRecordVo.getEtime());
				handler.sendMessage(msg);
			}
		}
		// The thread starts now but blocks in waitT(-1) until reStart or pause calls notify.
		initPlayThread();
		SysApplication.getInstance().add(this);
	}
	
	@Override
	protected void initUI() {
		drawer = (ScrollView) findViewById(R.id.sv_trip_detailed);
		rlTip = (RelativeLayout) findViewById(R.id.rl_tip);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		
		btnNormalSpeed = (Button) findViewById(R.id.btn_play_normal_speed);
		btnHighSpeed = (Button) findViewById(R.id.btn_play_high_speed);
		btnTopSpeed = (Button) findViewById(R.id.btn_play_top_speed);
		btnPlaySpeedOn = btnNormalSpeed;
		
		btnTripHandle = (Button) findViewById(R.id.trips_handle);
		btnPlay = (Button) findViewById(R.id.btn_paly);
		btnDetails = (Button) findViewById(R.id.btn_details);
		
		// The default display's metrics give the pixel bounds used for the off-screen check during
		// playback.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
	}
	
	@Override
	protected void initListener() {
		btnTripHandle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (drawer.getVisibility() == View.VISIBLE) {
					drawer.setVisibility(View.GONE);
				} else {
					drawer.setVisibility(View.VISIBLE);
				}
			}
		});
		btnNormalSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePlaySpeed(btnNormalSpeed, 300);
			}
		});
		btnHighSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePlaySpeed(btnHighSpeed, 100);
			}
		});
		btnTopSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePlaySpeed(btnTopSpeed, 30);
			}
		});
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String btnText = btnPlay.getText().toString();
				// The button label doubles as the play state: replay or play starts the thread
				// moving, pause stops it after the point it is on.
				if ("重播".equals(btnText) || "播放".equals(btnText)) {
					btnPlay.setText("暂停");
					playTh.reStart();
				} else if ("暂停".equals(btnText)) {
					btnPlay.setText("播放");
					playTh.pause();
				}
			}
		});
		btnDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The details dialog gets the current record, which may still be null if no
					// record has arrived; its callback does nothing.
					TripOnMapDialog dialog = new TripOnMapDialog(TripOnMapActivity.this, 
							tripRecordVo,
							new TripOnMapDialog.OnCustomDialogListener() {
								@Override
								public void back(TripRecordVo trcVo) {
								}
							}, state);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Only switching to a different button has an effect: the old one is styled off, the new one
	 * on, and the thread's delay is set in milliseconds.
	 */
	private void changePlaySpeed(Button onBtn, long speed) {
		if (!btnPlaySpeedOn.equals(onBtn)) {
			btnPlaySpeedOn.setBackgroundResource(R.drawable.shape_radio_btn_off);
			btnPlaySpeedOn.setTextColor(getResources().getColor(R.color.gray));
			
			onBtn.setBackgroundResource(R.drawable.shape_radio_btn_on);
			onBtn.setTextColor(getResources().getColor(R.color.black));
			
			playTh.setSpeed(speed);
			
			btnPlaySpeedOn = onBtn;
		}
	}
	
	/**
	 * Each call makes a new thread; the old thread's reference is replaced, so buttons act only on
	 * the newest one.
	 */
	private void initPlayThread() {
		playTh = new PlayThread();
		playTh.start();
	}
	
	/**
	 * Plays back gpsList: one location update per point, with a wait of sleepTime ms between
	 * points. Example: 200 points take about 60 s at 300 ms and about 6 s at 30 ms.
	 */
	private class PlayThread extends Thread {
		
		/**
		 * sleepTime is the current delay, and -1 means paused; setSleepTime remembers the chosen
		 * speed so reStart can restore it.
		 */
		private long sleepTime = 300;
		private long setSleepTime = 300;
		
		@Override
		public void run() {
			// 开始等待
			waitT(-1);
			// The list is checked only after the first wake-up; an empty or missing list ends the
			// thread without a finish message.
			if (gpsList == null || gpsList.size() == 0) {
				return;	
			}
			// 重新设置自定义位置图标 (起点)
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true, 
					BitmapDescriptorFactory.fromResource(R.drawable.btn_g0));
			// The location icon is reset to the start icon before replay, because state 1 may have
			// placed it at the trip's last point.
			mBaiduMap.setMyLocationConfigeration(config);
			
			for(int i=0; i<gpsList.size(); ++i){
				try {
					// While paused, sleepTime is -1, so this wait has no timeout and lasts until
					// reStart notifies.
					waitT(sleepTime);
					MyLocationData gps = gpsList.get(i);
					LatLng latlng = new LatLng(gps.latitude, gps.longitude);
					MyLocationData locData = new MyLocationData.Builder()
							.direction(gps.direction)
							.latitude(gps.latitude)
							.longitude(gps.longitude).build();
					// The map's location icon moves to this point and uses its recorded direction.
					mBaiduMap.setMyLocationData(locData);
					// 转为屏幕坐标
					Point p = mBaiduMap.getProjection().toScreenLocation(latlng);
					// x,y 在屏幕范围之外
					if (p.x < 0 || p.y < 0 || 
							p.x > metrics.widthPixels || p.y > metrics.heightPixels) {
						// Example: on a 1080-pixel-wide screen a point at x = 1200 lies outside
						// the bounds, so the map pans to centre on it.
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
						mBaiduMap.animateMapStatus(u);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The finish message goes to the handler, which relabels the button and creates a new
			// waiting thread for replay.
			handler.sendEmptyMessage(
					GHF.TripOnMapEnum.PLAY_FINISH.v);
		}
		// 线程等待
		private void waitT(long time) {
			// The lock is this thread object, the same monitor that pause and reStart notify, so a
			// click wakes a pending wait early.
			synchronized(this) {
				try {
					// Any delay of zero or less, including the -1 pause value, becomes an untimed
					// wait.
					if (time > 0) {
						this.wait(time);
					} else {
						this.wait();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Setting -1 makes the next waitT block indefinitely; notify wakes the current wait, so
		 * one more point is shown before the thread stops.
		 */
		public void pause() {
			synchronized(this) {
				this.sleepTime = -1;
				this.notify();
			}
		}
		
		public void reStart() {
			synchronized(this) {
				this.sleepTime = this.setSleepTime;
				this.notify();
			}
		}
		
		/**
		 * No notify is sent, so a new speed takes effect only at the next wait.
		 */
		public void setSpeed(long sleep) {
			synchronized(this) {
				this.sleepTime = sleep;
				this.setSleepTime = sleep;
			}
		}
	}
	
	/**
	 * Builds the replay list and the drawn track from the same converted points, so index i in
	 * gpsList and latLngPolygon is the same fix.
	 */
	private void editGpsInfo(List<GpsInfoVo> list) {
		try {
			gpsList = new ArrayList<MyLocationData>();
			List<LatLng> latLngPolygon = new ArrayList<LatLng>();
			for(int i=0; i<list.size(); ++i) {
				GpsInfoVo vo = list.get(i);
				// Raw GPS latitude/longitude are converted to the map's coordinate system; without
				// this, the track would be drawn offset from the roads.
				LatLng gp = new CoordinateConverter()
				.from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(vo.getLat(), vo.getLng()))
				.convert();
				MyLocationData ld = new MyLocationData.Builder()
					.direction(vo.getDir())
					.latitude(gp.latitude)
					.longitude(gp.longitude).build();
				gpsList.add(ld);
				latLngPolygon.add(gp);
			}
			
			// A single point cannot form a polyline, so nothing is drawn and the play button stays
			// as it was.
			if (latLngPolygon.size() == 1) {
				return;
			}
			
			/**
			 * 移动和缩放地图
			 * 地图中心位置   地图缩放等级
			 */
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLngPolygon.get(0), 13);
			// The map centres on the first point at zoom level 13.
			mBaiduMap.animateMapStatus(u);
			
			/**
			 * 画车辆轨迹
			 * 线宽 线颜色 点集合
			 */
			OverlayOptions ooPolyline = new PolylineOptions()
				.width(10)
				.color(0xaaFF0000)
				.points(latLngPolygon);
			// The track is 10 pixels wide; 0xaaFF0000 is ARGB red with alpha 0xaa, about
			// two-thirds opaque.
			mBaiduMap.addOverlay(ooPolyline);
			
			if (latLngPolygon.size() == 0) {
				btnPlay.setEnabled(false);
			}
			
			/**
			 * 画节点
			 * 位置  icon  
			 */
			// 画开始节点
			View vStart = inflater.inflate(R.layout.layout_map_model_point_item_green, null);
			TextView tvName= (TextView) vStart.findViewById(R.id.circle_name);
			tvName.setText("起");
			// The inflated marker layout is turned into a bitmap for the start marker, which uses
			// z-index 9.
			BitmapDescriptor bdStart = BitmapDescriptorFactory.fromView(vStart);
			OverlayOptions ooStart = new MarkerOptions()
				.position(latLngPolygon.get(0))
				.icon(bdStart)
				.zIndex(9)
				.draggable(false);
			mBaiduMap.addOverlay(ooStart);
			// 画结束节点
			
			if (state != 1) {
				// Finished trips get an end marker at the last point; for state 1 the location
				// icon is placed at the last point and direction instead.
				View vEnd = inflater.inflate(R.layout.layout_map_model_point_item_red, null);
				TextView tvName1= (TextView) vEnd.findViewById(R.id.circle_name);
				tvName1.setText("止");
				BitmapDescriptor bdStop = BitmapDescriptorFactory.fromView(vEnd);
				OverlayOptions ooStop = new MarkerOptions()
					.position(latLngPolygon.get(latLngPolygon.size()-1))
					.icon(bdStop)
					.zIndex(9)
					.draggable(false);
				mBaiduMap.addOverlay(ooStop);
			} else {
				// 重新设置自定义位置图标
				MyLocationConfiguration config = new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, 
						BitmapDescriptorFactory.fromResource(R.drawable.btn_g0));
				// This sets the same start icon that PlayThread sets again before it replays.
				mBaiduMap.setMyLocationConfigeration(config);
				LatLng latlng = latLngPolygon.get(latLngPolygon.size()-1);
				MyLocationData locData = new MyLocationData.Builder()
						.direction(gpsList.get(gpsList.size()-1).direction)
						.latitude(latlng.latitude)
						.longitude(latlng.longitude).build();
				mBaiduMap.setMyLocationData(locData);
			}
			
			btnPlay.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
}
