/*
 * Replays a road book on a Baidu map. It fetches the book's trips and downloads GPS points for
 * each checked trip. It draws one colored line per trip with start and end markers, then shows
 * record points as typed icons and moves a location marker along the merged track. Each network
 * step is chained through one IceHandler: each request posts a result message whose branch posts
 * the next request, so trips load before GPS, and GPS merging finishes before records are fetched.
 * PlayThread walks gpsList on its own thread, paced by wait/notify on itself.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import ice.lanvivia.base.IceBMapActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.RoadBookRecordService;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myservice.TripService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.GpsInfoVo;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.RouteBookTripVo;
import ice.lanvivia.myvo.TripTimeVo;
import ice.lanvivia.view.IceMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also listens for marker taps, reading the record index stored in each marker's extra info.
 */
public class RoadBookPreviewActivity extends IceBMapActivity implements
		BaiduMap.OnMarkerClickListener {
	private DisplayMetrics metrics;
	private Button btnNormalSpeed, btnHighSpeed, btnTopSpeed, btnPlaySpeedOn,
			btnPlay;
	/**
	 * Per-trip converted GPS points keyed by each trip's request number, so results arriving in
	 * any order can be joined in sequence.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<MyLocationData>> map = new HashMap<Integer, List<MyLocationData>>();
	/**
	 * Merged track of all checked trips, rebuilt on each trip query result and read point by point
	 * by PlayThread.
	 */
	private ArrayList<MyLocationData> gpsList;
	private PlayThread playTh;
	private IceHandler handler;
	private IceLoadingDialog dialog;
	private RoadBookVo roadbookVo;
	private List<RouteBookTripVo> trips;
	/**
	 * loadedTripGpsNumber counts GPS results received and tripGpsNumber counts requests sent; when
	 * they are equal, every requested track is in.
	 */
	private int loadedTripGpsNumber = 0;
	private int tripGpsNumber = 0;
	private List<RoadBookRecordVo> records;
	/**
	 * Markers added by addPoints, kept so the next call can remove them before redrawing.
	 */
	private List<Overlay> overlays;
	// 显示颜色

	private int colorNum = 0;
	/**
	 * Line colors used in turn, one per drawn trip; colorNum wraps back to 0 after the twentieth.
	 */
	private int[] colors = { Color.rgb(208, 16, 76), Color.rgb(255, 182, 215),
			Color.rgb(0, 91, 100), Color.rgb(0, 255, 100),
			Color.rgb(0, 255, 255), Color.rgb(255, 162, 51),
			Color.rgb(255, 28, 255), Color.rgb(180, 129, 187),
			Color.rgb(13, 190, 81), Color.rgb(53, 205, 254),
			Color.rgb(230, 101, 10), Color.rgb(225, 108, 140),
			Color.rgb(111, 51, 129), Color.rgb(18, 137, 113),
			Color.rgb(51, 153, 255), Color.rgb(44, 129, 170),
			Color.rgb(255, 0, 0), Color.rgb(142, 65, 35),
			Color.rgb(3, 104, 36), Color.rgb(0, 100, 255) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar action opens the summary screen with the book, its trips and its records;
		// trips and records are null until their results arrive.
		new IceTitleManager(this,
                R.layout.activity_roadbook_preview, getResources().getString(R.string.rbm_preview_title),
                R.string.rbm_preview_sum, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("roadBookSum", roadbookVo);
                        intent.putExtra("roadBookSumTrips", (Serializable) trips);
                        intent.putExtra("roadBookSumRecords", (Serializable) records);
                        intent.setClass(RoadBookPreviewActivity.this, RoadBookSumActivity.class);
                        startActivity(intent);
                    }
                });

		// 接口Param
		roadbookVo = (RoadBookVo) this.getIntent().getSerializableExtra(
				"roadBook");
		// 变量
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to the enum, and each result branch treats arg1 == 1 as
				// success.
				switch (GHF.RoadBookPreviewEnum.valueOf(msg.what)) {
				// 查询路书行程
				case QUERY_ROADBOOK_TRIPS:
					RoadBookService
							.instance()
							.queryRoadBookTrips(
									"正在获取,请稍候...",
									handler,
									GHF.RoadBookPreviewEnum.QUERY_ROADBOOK_TRIPS_RESULT.v,
									roadbookVo.getRbid(),
									roadbookVo.getStarttime(),
									roadbookVo.getEndtime(), roadbookVo.getPid());
					break;
				case QUERY_ROADBOOK_TRIPS_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						trips = (List<RouteBookTripVo>) msg.obj;
						if (trips != null && trips.size() > 0) {
							// Clears earlier lines and markers so a new result does not stack on
							// the old ones.
							mBaiduMap.clear();
							gpsList = new ArrayList<MyLocationData>();
							loadedTripGpsNumber = 0;
							tripGpsNumber = 0;
							for (RouteBookTripVo t : trips) {
								if (t.isChecked()) {
									// One GPS request per checked trip, each tagged with a running
									// number: with trips A (checked), B (unchecked) and C
									// (checked), A gets 0, C gets 1, and tripGpsNumber ends at 2.
									Message m = handler
											.obtainMessage(GHF.RoadBookPreviewEnum.GET_TRIP_GPS.v);
									m.obj = new TripTimeVo(tripGpsNumber, t
											.getBtime(), t.getEtime());
									handler.sendMessage(m);
									tripGpsNumber++;
								}
							}
						} else {// 没有行程信息显示记录点
							// With no trips, goes straight to fetching record points.
							handler.sendEmptyMessage(GHF.RoadBookPreviewEnum.GET_ROAD_BOOK_RECORD.v);
						}
					}
					break;

				case GET_TRIP_GPS:
					TripTimeVo t = (TripTimeVo) msg.obj;
					TripService.instance().getTripGps("获取行程位置信息中,请稍候...",
							handler,
							GHF.RoadBookPreviewEnum.GET_TRIP_GPS_RESULT.v,
							t, roadbookVo.getPid());
					break;
				case GET_TRIP_GPS_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						List<GpsInfoVo> list = (List<GpsInfoVo>) msg.obj;
						// arg2 carries the slot under which this trip's points are stored.
						editGpsInfo(list, msg.arg2);
					}
					break;
				case EDIT_ROADBOOK_TRIPS_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						IceMsg.showMsg(RoadBookPreviewActivity.this, "修改成功.");
						dialog.finish();
						finish();
					} else {
						IceMsg.showMsg(RoadBookPreviewActivity.this,
								"亲,您的网络不给力,请重试.");
					}
					break;
				case PLAY_FINISH:
					// The finished thread has left its loop, so a fresh one is started; it blocks
					// until the play button calls reStart.
					btnPlay.setText("重播");
					initPlayThread();
					break;
				case GET_ROAD_BOOK_RECORD:
					RoadBookRecordService
							.instance()
							.getRecords(
									"正在获取记录信息,请稍候...",
									handler,
									GHF.RoadBookPreviewEnum.GET_ROAD_BOOK_RECORD_RESULT.v,
									roadbookVo.getRbid());
					break;
				case GET_ROAD_BOOK_RECORD_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						records = (List<RoadBookRecordVo>) msg.obj;
						addPoints();
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		// Started now, but the thread blocks in its first wait until play is pressed.
		initPlayThread();
		// Starts the load chain; every later fetch is posted from the handler.
		handler.sendEmptyMessage(GHF.RoadBookPreviewEnum.QUERY_ROADBOOK_TRIPS.v);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		super.initMap(R.id.tripsMap);
		mBaiduMap.setMyLocationEnabled(true);
		btnNormalSpeed = (Button) findViewById(R.id.btn_play_normal_speed);
		btnHighSpeed = (Button) findViewById(R.id.btn_play_high_speed);
		btnTopSpeed = (Button) findViewById(R.id.btn_play_top_speed);
		// Normal speed is selected at start, matching PlayThread's default 300 ms step.
		btnPlaySpeedOn = btnNormalSpeed;
		btnPlay = (Button) findViewById(R.id.btn_paly);
		// 获取手机屏幕宽高
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Screen size in pixels decides which points count as visible.
		metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	protected void initListener() {
		btnNormalSpeed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Values are milliseconds between replay steps: 300, 100 and 30.
				changePlaySpeed(btnNormalSpeed, 300);
			}
		});
		btnHighSpeed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changePlaySpeed(btnHighSpeed, 100);
			}
		});
		btnTopSpeed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changePlaySpeed(btnTopSpeed, 30);
			}
		});
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String btnText = btnPlay.getText().toString();
				// The button's own label holds the play state: a replay or play label starts
				// playback, and a pause label stops it.
				if ("重播".equals(btnText) || "播放".equals(btnText)) {// 开始播放
					btnPlay.setText("暂停");
					playTh.reStart();
				} else if ("暂停".equals(btnText)) {
					btnPlay.setText("播放");
					playTh.pause();
				}
			}
		});
		mBaiduMap.setOnMarkerClickListener(this);

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Record markers off screen are never added, so they are rebuilt after each pan or
				// zoom.
				addPoints();
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});
	}

	// 变更播放速度
	private void changePlaySpeed(Button onBtn, long speed) {
		// Clicking the already selected button changes nothing.
		if (!btnPlaySpeedOn.equals(onBtn)) {
			btnPlaySpeedOn.setBackgroundResource(R.drawable.shape_radio_btn_off);
			btnPlaySpeedOn.setTextColor(getResources().getColor(R.color.gray));
			onBtn.setBackgroundResource(R.drawable.shape_radio_btn_on);
			onBtn.setTextColor(getResources().getColor(R.color.black));
			// Takes effect at the next step.
			playTh.setSpeed(speed);
			btnPlaySpeedOn = onBtn;
		}
	}

	private void initPlayThread() {
		playTh = new PlayThread();
		playTh.start();
	}

	// 初始化组织行程数据
	private void editGpsInfo(List<GpsInfoVo> list, int index) {
		try {
			// Counted first; the completion test below compares it with the number of requests
			// sent.
			this.loadedTripGpsNumber++;
			List<MyLocationData> newGpsData = new ArrayList<MyLocationData>();
			List<LatLng> latLngPolygon = new ArrayList<LatLng>();
			for (int i = 0; i < list.size(); i++) {
				GpsInfoVo g = list.get(i);
				// Raw GPS coordinates are converted to Baidu map coordinates before being drawn or
				// replayed.
				LatLng gp = new CoordinateConverter()
						.from(CoordinateConverter.CoordType.GPS)
						.coord(new LatLng(list.get(i).getLat(), list.get(i)
								.getLng())).convert();
				MyLocationData ld = new MyLocationData.Builder()
						.direction(g.getDir()).latitude(gp.latitude)
						.longitude(gp.longitude).build();
				newGpsData.add(ld);
				latLngPolygon.add(gp);
			}
			this.map.put(index, newGpsData);
			// Only the last result to arrive merges the slots, in key order from 0 to
			// tripGpsNumber-1, skipping empty ones. For example, with 2 trips, if slot 1 arrives
			// first, nothing merges until slot 0 arrives.
			if (this.loadedTripGpsNumber == this.tripGpsNumber) {
				for (int i = 0; i < this.tripGpsNumber; i++) {
					List<MyLocationData> tempGpsData = this.map.get(i);
					if (tempGpsData != null) {
						gpsList.addAll(tempGpsData);
					}
				}
				// 添加起点和终点
				super.addPoint(
						new LatLng(gpsList.get(0).latitude,
								gpsList.get(0).longitude), "起");
				// The start point uses the default item layout; the end point uses the red layout.
				super.addPoint(new LatLng(
						gpsList.get(gpsList.size() - 1).latitude,
						gpsList.get(gpsList.size() - 1).longitude), "止",
						R.layout.layout_map_model_point_item_red);
				// Records are fetched only after all tracks are merged.
				handler.sendEmptyMessage(GHF.RoadBookPreviewEnum.GET_ROAD_BOOK_RECORD.v);
			}

			// 聚焦第一点
			if (latLngPolygon.size() == 1) {
				// A trip with a single point gets no zoom and no line.
				return;
			}
			// Centers at zoom 13 on this trip's first point; with several trips, the last one
			// processed decides the view.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					latLngPolygon.get(0), 13);
			mBaiduMap.animateMapStatus(u);
			// 画线
			super.drawLine(latLngPolygon, 6, colors[colorNum++]);
			if (colorNum >= colors.length) {// 初始化色域
				colorNum = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 记录点的图标显示
	public void addPoints() {
		// Earlier markers are removed first, so repeated calls on every map move do not stack
		// duplicates.
		if (overlays != null && overlays.size() > 0) {
			for (Overlay overlay : overlays) {
				if (overlay != null) {
					overlay.remove();
				}
			}
		}
		overlays = new ArrayList<Overlay>();
		if (records == null || records.size() <= 0) {
			return;
		}
		BitmapDescriptor bitmap = null;
		LatLng latlng = null;
		Point p = null;
		for (int i = 0; i < records.size(); i++) {
			RoadBookRecordVo vo = records.get(i);
			latlng = new LatLng(vo.getLat(), vo.getLng());
			p = mBaiduMap.getProjection().toScreenLocation(latlng);
			// Only points strictly inside the screen's pixel bounds get a marker; on a
			// 1080-pixel-wide screen, a point projected at x = 1080 is skipped.
			if (p.x > 0 && p.y > 0 && p.x < metrics.widthPixels
					&& p.y < metrics.heightPixels) {
				// 如果点在屏幕以外，就不显示，节约资源刷新，提高app效率
			} else {
				continue;
			}
			// Record types 0 to 8 each get their own icon; any other type falls back to a default
			// image.
			View view = (LayoutInflater.from(this)).inflate(
					R.layout.layout_map_model_park_info_item, null);
			ImageView iv = (ImageView) view.findViewById(R.id.record_image);
			// 根据记录类型设置标记
			if (vo.getType() == 0) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.preview_scenic));
			} else if (vo.getType() == 1) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.preview_spots));
			} else if (vo.getType() == 2) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.preview_hotel));
			} else if (vo.getType() == 3) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.preview_eat));
			} else if (vo.getType() == 4) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.preview_shop));
			} else if (vo.getType() == 5) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.preview_recreation));
			} else if (vo.getType() == 6) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.preview_toll));
			} else if (vo.getType() == 7) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.preview_vehicle));
			} else if (vo.getType() == 8) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.preview_voice));
			} else {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.splash144));
			}
			// 实例化BitmapDescriptor对象
			bitmap = BitmapDescriptorFactory.fromView(view);

			// 经纬度
			LatLng latlng2 = new LatLng(vo.getLat(), vo.getLng());
			// 创建MarkerOptions属性
			MarkerOptions option = new MarkerOptions().position(latlng2)
					.icon(bitmap).zIndex(999);
			// 在地图上添加Marker，并显示
			Marker markers = (Marker) mBaiduMap.addOverlay(option);

			Bundle bundle = new Bundle();
			// Index into records, read back in onMarkerClick.
			bundle.putInt("roadBookMark", i);
			markers.setExtraInfo(bundle);
			overlays.add(markers);
		}
	}

	@Override
	public boolean onMarkerClick(Marker mark) {
		// Markers without a stored index give -1 and are ignored.
		int position = mark.getExtraInfo().getInt("roadBookMark", -1);
		if (position >= 0) {
			RoadBookRecordVo vo = records.get(position);
			if (vo != null) {
				Intent intent = new Intent();
				intent.putExtra("", vo);
				this.startActivity(intent);
				IceMsg.showMsg(this, vo.getTypeCN());
			}
		}
		// Returning false marks the click as not consumed.
		return false;
	}

	// 汽车播放线程
	private class PlayThread extends Thread {
		/**
		 * sleepTime is the current step delay, with -1 meaning paused; setSleepTime keeps the
		 * chosen speed so reStart can restore it.
		 */
		private long sleepTime = 300;
		private long setSleepTime = 300;

		/**
		 * Blocks until the first reStart, then moves the location marker one gpsList point per
		 * wait, recentering only when a point leaves the screen, and finally posts PLAY_FINISH.
		 */
		@Override
		public void run() {
			// 暂停 初始化
			waitT(-1);
			// 定位配置
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true,
					BitmapDescriptorFactory.fromResource(R.drawable.btn_g0));
			mBaiduMap.setMyLocationConfigeration(config);
			for (int i = 0; i < gpsList.size(); i++) {
				try {
					waitT(sleepTime);
					MyLocationData gps = gpsList.get(i);
					LatLng latlng = new LatLng(gps.latitude, gps.longitude);
					MyLocationData locData = new MyLocationData.Builder()
							.direction(gps.direction).latitude(gps.latitude)
							.longitude(gps.longitude).build();
					mBaiduMap.setMyLocationData(locData);
					Point p = mBaiduMap.getProjection().toScreenLocation(latlng);
					// 不在屏幕内
					if (!(p.x < 0 || p.y < 0 || p.x > metrics.widthPixels || p.y > metrics.heightPixels)) {
						// A point inside the screen needs no recentering; only one at or past an
						// edge pans the map to it.
						continue;
					}
					// 跟随动画
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
					mBaiduMap.animateMapStatus(u);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The handler switches the label to replay and starts a new thread.
			handler.sendEmptyMessage(GHF.TripOnMapEnum.PLAY_FINISH.v);
		}

		/**
		 * A positive time waits up to that many ms, ending early if notified; zero or a negative
		 * value waits until notify, which is how pausing holds the loop.
		 */
		private void waitT(long time) {
			try {
				synchronized (this) {
					if (time > 0) {
						wait(time);
					} else {
						wait();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void pause() {
			synchronized (this) {
				// Wakes the current step early; the next step then waits with no timeout until
				// reStart.
				sleepTime = -1;
				notify();
			}
		}

		public void reStart() {
			synchronized (this) {
				// Restores the chosen speed and wakes the waiting thread.
				sleepTime = setSleepTime;
				notify();
			}
		}

		public void setSpeed(long sleep) {
			synchronized (this) {
				// There is no notify here, so a paused thread stays paused until reStart.
				sleepTime = sleep;
				setSleepTime = sleep;
			}
		}
	}
}
