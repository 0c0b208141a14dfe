/*
 * Shows a road book's trips as a checkable list and can switch to a map mode that loads the GPS
 * points of every checked trip, draws each trip as a coloured line and replays the combined route
 * with a background thread. The handler is the hub: the trip query, the edit submission and each
 * per-trip GPS request post results back to it, and it routes them to the adapter, the activity
 * result or editGpsInfo. The checked flag on each trip is shared by the list checkboxes, the map
 * loading and the edit submission. GPS replies may come back in any order, so each one is stored
 * under its request index and joined into one playback list only once the last reply arrives.
 * PlayThread steps through that list and is paused, resumed and sped up from the UI thread through
 * wait and notify on itself.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import ice.lanvivia.base.IceBMapActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myservice.TripService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.GpsInfoVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.RouteBookTripVo;
import ice.lanvivia.myvo.TripTimeVo;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程明细地图模式
 *
 */
public class RoadBookTripsActivity extends IceBMapActivity {
	
	/**
	 * Title bar whose right-hand image is also the switch between list mode and map mode.
	 */
	private IceTitleManager title;
	private ListView lvTrips;
	private List<RouteBookTripVo> trips;
	private IceBaseAdapter adapterTrips;
	private LayoutInflater inflater;
	private IceHandler handler;
	private IceLoadingDialog dialog;
	private LinearLayout llButton;
	private Button btnRbmTripsCancel;//取消按钮
	private Button btnRbmTripsUpdate;//提交按钮
	private String editTrips="";
	/**
	 * Read from the intent extra roadBookSumTripsState, defaulting to 0; -1 means read-only, which
	 * hides the submit buttons and the checkboxes.
	 */
	private int state ;//状态
	private RoadBookVo roadbookVo ; //行程本VO
	
	private boolean showList = true;//true显示全部行程记录列表,false显示行程轨迹地图
	/**
	 * Set once GPS has been requested for the current selection; any checkbox change clears it, so
	 * the next switch to map mode reloads.
	 */
	private boolean isShowMap = false;
	private RelativeLayout rlMap;
	private Button btnNormalSpeed;//播放速度慢
	private Button btnHighSpeed;//播放速度中
	private Button btnTopSpeed;//播放速度快
	private Button btnPlaySpeedOn;//当前播放速度按钮
	private Button btnPlay;//播放按钮
	private PlayThread playTh;//播放线程
	private DisplayMetrics metrics;//屏幕尺寸参数
	/**
	 * Filled only after every requested trip has returned, in request order; PlayThread iterates
	 * it.
	 */
	private ArrayList<MyLocationData> gpsList;//全部行程的轨迹点
	
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<MyLocationData>> map = new HashMap<Integer, List<MyLocationData>>();
	
	private int loadedTripGpsNumber=0;//已经装载的行程数量
	private int tripGpsNumber=0;//需要请求的行程数量
	/**
	 * Next index into colors; it wraps to 0 after the last of the 20 entries.
	 */
	private int colorNum=0;//颜色索引值
	private int[] colors =  {
            0xFFD0104C, 0xFFFFB6D7, 0xFF005B64, 0xFF00FF64, 0xFF00FFFF ,
            0xFFFFA233, 0xFFFF1CFF, 0xFFB481BB, 0xFF0DBE51, 0xFF35CDFE ,
            0xFFE6650A, 0xFFE16C8C, 0xFF6F3381, 0xFF128971, 0xFF3399FF ,
            0xFF2C81AA, 0xFFFF0000, 0xFF8E4123, 0xFF036824, 0xFF0064FF
    };
	

	/**
	 * 播放线程，用于播放轨迹动画
	 */
	private class PlayThread extends Thread{
		
		/**
		 * Delay in ms before each point; -1 marks a pause, and waitT treats any value not above 0
		 * as a wait with no timeout.
		 */
		private long sleepTime = 300;//休眠时间
		private long setSleepTime = 300;//设置的休眠时间,暂停后恢复使用
		
		@Override
		public void run() {
			// Blocks with no timeout until pause or reStart calls notify, so nothing moves before
			// the play button is used.
			waitT(-1);
			//UI设置当前所在位置图标
			MyLocationConfiguration config=new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true,
					BitmapDescriptorFactory.fromResource(R.drawable.btn_g0));
			mBaiduMap.setMyLocationConfigeration(config);
			// sleepTime is read again on each step, so a speed change or pause takes effect at the
			// next point. At 300 ms, 100 points take about 30 s; at 30 ms about 3 s.
			for(int i=0;i<gpsList.size();i++){
				try{
					waitT(sleepTime);
					MyLocationData gps = gpsList.get(i);
					LatLng latlng = new LatLng(gps.latitude, gps.longitude);
					MyLocationData locData = new MyLocationData.Builder()
						.direction(gps.direction).latitude(gps.latitude)
						.longitude(gps.longitude).build();
					//添加当前位置
					mBaiduMap.setMyLocationData(locData);
					//获取当前坐标在地图上的位置
					Point p =  mBaiduMap.getProjection().toScreenLocation(latlng);
					// A point already inside the screen bounds leaves the camera where it is; only
					// a point off screen pans the map to it.
					if (p.x >= 0 && p.y >= 0 && p.x <= metrics.widthPixels && p.y <= metrics.heightPixels) {
						continue;
					}
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng); 
					mBaiduMap.animateMapStatus(u);
				}catch(Exception e){
					// A failing point is logged and playback goes on with the next one.
					e.printStackTrace();
				}
			}
			// Back on the UI thread, PLAY_FINISH sets the button to replay and starts a fresh
			// waiting thread.
			handler.sendEmptyMessage(GHF.TripOnMapEnum.PLAY_FINISH.v);
		}

		/**
		 * 使线程进入等待状态
		 * @param time 等待时间
		 */
		private void waitT(long time){
			// A notify wakes a timed wait early, which is how pause interrupts the current step.
			try {
				synchronized (this) {
					if(time>0){
						this.wait(time);
					}else{
						this.wait();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 线程暂停
		 */
		public void pause(){
			// Wakes the step now waiting; that point is still shown, then the next waitT(-1)
			// blocks until reStart.
			synchronized (this) {
				sleepTime = -1;
				this.notify();
			}
		}
		
		/**
		 * 线程继续播放
		 */
		public void reStart(){
			// Restores the last chosen delay and wakes the blocked wait, including the first wait
			// in run.
			synchronized (this) {
				sleepTime = setSleepTime;
				this.notify();
			}
		}
		
		/**
		 * 设置播放倍速倍数
		 * @param sleep
		 */
		public void setSpeed(long sleep){
			// No notify here, so a step already waiting finishes its old delay before the new
			// speed applies.
			synchronized (this) {
				sleepTime = sleep;
				setSleepTime = sleep;
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Color();
		//初始化头
		title = new IceTitleManager(this, R.layout.activity_roadbook_trips,
				getResources().getString(R.string.rbm_trips),
				R.drawable.map_model, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Map mode is only entered when there is at least one trip.
				if(showList){
					if(trips!=null&&trips.size()>0){
						showList = false;
						//更新图标
						title.setRightImage(R.drawable.list_model);
						// Each switch to map mode starts a new thread, which waits until play is
						// pressed.
						initPlayThread();
						//隐藏列表
						rlMap.setVisibility(View.VISIBLE);
						lvTrips.setVisibility(View.GONE);
						//地图功能
						if(!isShowMap){
							isShowMap = true;
							// Clears old overlays and resets the counters before the new round of
							// requests.
							mBaiduMap.clear();
							gpsList = new ArrayList<MyLocationData>();
							loadedTripGpsNumber=0;
							tripGpsNumber=0;
							for(RouteBookTripVo vo : trips){
								if(vo.isChecked()){
									// One GET_TRIP_GPS message per checked trip, carrying index
									// tripGpsNumber; with trips 1 and 3 checked they get indexes 0
									// and 1. editGpsInfo takes the reply's arg2 as this index.
									Message msg = handler.obtainMessage(GHF.RoadBookTripsEnum.GET_TRIP_GPS.v) ;
									msg.obj = new TripTimeVo(tripGpsNumber,vo.getBtime(),vo.getEtime());
									handler.sendMessage(msg);
									tripGpsNumber++;
								}
							}
						}
					}else{
						IceMsg.showMsg(RoadBookTripsActivity.this, "当前没有行程,无法切换到地图模式.");
					}
				}else{
					// Leaving map mode keeps the loaded GPS, so returning without changing a
					// checkbox skips the reload.
					showList = true;
					//更新图标
					title.setRightImage(R.drawable.map_model);
					//显示列表
					rlMap.setVisibility(View.GONE);
					lvTrips.setVisibility(View.VISIBLE);
				}
			}
			
		},true);
		roadbookVo = (RoadBookVo) getIntent().getSerializableExtra("roadBook");
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this,dialog){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message is dispatched by its what value through RoadBookTripsEnum.valueOf.
				switch(GHF.RoadBookTripsEnum.valueOf(msg.what)){
				case QUERY_ROADBOOK_TRIPS://查询行程明细
					RoadBookService.instance().queryRoadBookTrips("正在获取,请稍候...", handler, GHF.RoadBookTripsEnum.QUERY_ROADBOOK_TRIPS_RESULT.v, roadbookVo.getRbid(),
							roadbookVo.getStarttime(), roadbookVo.getEndtime(),roadbookVo.getPid());
					break;
				case QUERY_ROADBOOK_TRIPS_RESULT://查询行程明细返回
					dialog.dismiss();
					// arg1 of 1 marks success; an empty or null list leaves the adapter as it was.
					if(msg.arg1==1){
						trips = (List<RouteBookTripVo>) msg.obj;
						if(trips!=null&&trips.size()>0){
							adapterTrips.setData(trips);
							adapterTrips.notifyDataSetChanged();
						}
					}
					break;
				case EDIT_ROADBOOK_TRIPS_RESULT://编辑行程返回
					dialog.dismiss();
					// roadBookTripState tells the caller whether any trip is still checked; the
					// road book is returned with RESULT_OK.
					if(msg.arg1==1){
						Intent intent = new Intent();
						boolean b = false;
						for(RouteBookTripVo vo : trips){
							if(vo.isChecked()){
								b = true;
							}
						}
						intent.putExtra("roadBookTripState",b);
						intent.putExtra("roadBookTripForUpdate", roadbookVo);
						RoadBookTripsActivity.this.setResult(RESULT_OK, intent);
						IceMsg.showMsg(RoadBookTripsActivity.this, "修改成功.");
						dialog.finish();
						RoadBookTripsActivity.this.finish();
					}else{
						IceMsg.showMsg(RoadBookTripsActivity.this, "亲,您的网络不给力,请重试.");
					}
					break;
				case GET_TRIP_GPS://查询行程轨迹点
					TripTimeVo vo = (TripTimeVo) msg.obj;
					// The reply comes back as GET_TRIP_GPS_RESULT and is handled by editGpsInfo.
					TripService.instance().getTripGps("获取行程位置信息中,请稍候...", handler, GHF.RoadBookTripsEnum.GET_TRIP_GPS_RESULT.v, vo, roadbookVo.getPid());
					break;
				case GET_TRIP_GPS_RESULT://查询行程轨迹点返回
					dialog.dismiss();
					if(msg.arg1==1){
						List<GpsInfoVo> list = (List<GpsInfoVo>) msg.obj;
						editGpsInfo(list,msg.arg2);
					}
					break;
				case PLAY_FINISH://播放完毕
					btnPlay.setText("重播");
					initPlayThread();
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		trips = (List<RouteBookTripVo>) getIntent().getSerializableExtra("roadBookSumTrips");
		state = getIntent().getIntExtra("roadBookSumTripsState", 0);
		// In read-only mode the road book comes from the roadBookSum extra instead of roadBook.
		if(state==-1){
			llButton.setVisibility(View.GONE);
			roadbookVo = (RoadBookVo) getIntent().getSerializableExtra("roadBookSum");
		}
		//已传入行程数据时直接使用,否则查询行程明细
		if(trips!=null){
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = trips;
			msg.what = GHF.RoadBookTripsEnum.QUERY_ROADBOOK_TRIPS_RESULT.v;
			handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(GHF.RoadBookTripsEnum.QUERY_ROADBOOK_TRIPS.v);
		}	//添加本地回退任务栈
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		rlMap = (RelativeLayout) findViewById(R.id.rl_map);
		super.initMap(R.id.tripsMap);
		mBaiduMap.setMyLocationEnabled(true);
		llButton = (LinearLayout) findViewById(R.id.ll_button);
		lvTrips  = (ListView) findViewById(R.id.trip_list);
		btnRbmTripsCancel = (Button) findViewById(R.id.btn_rbm_trips_cancel);
		btnRbmTripsUpdate = (Button) findViewById(R.id.btn_rbm_trips_update);
		btnNormalSpeed = (Button) findViewById(R.id.btn_play_normal_speed);
		btnHighSpeed = (Button) findViewById(R.id.btn_play_high_speed);
		btnTopSpeed = (Button) findViewById(R.id.btn_play_top_speed);
		// Normal speed starts selected, which matches PlayThread's default 300 ms.
		btnPlaySpeedOn = btnNormalSpeed;
		btnPlay = (Button) findViewById(R.id.btn_paly);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			
		// Full display size, used by PlayThread to decide whether a point is on screen.
		metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
	}
	
	/**
	 * 切换地图播放速度
	 * @param onBtn
	 * @param speed
	 */
	private void changePlaySpeed(Button onBtn,long speed){
		// Clicking the button that is already selected does nothing; playTh is set once map mode
		// has been opened.
		if(!btnPlaySpeedOn.equals(onBtn)){
			btnPlaySpeedOn.setBackgroundResource(R.drawable.shape_radio_btn_off);
			btnPlaySpeedOn.setTextColor(getResources().getColor(R.color.gray));
			onBtn.setBackgroundResource(R.drawable.shape_radio_btn_on);
			onBtn.setTextColor(getResources().getColor(R.color.black));
			playTh.setSpeed(speed);
			btnPlaySpeedOn = onBtn;
		}
	}

	@Override
	protected void initListener() {
		adapterTrips = new IceBaseAdapter(){

			@Override
			public View getView(final int pos, View view, ViewGroup paramViewGroup) {
				View v = null;
				// When the adapter has no data, a single placeholder row with a message is shown
				// instead.
				if(!super.isEmpty()){
					final RouteBookTripVo vo = trips.get(pos);
					v = inflater.inflate(R.layout.layout_list_item_trip, null);
					final RelativeLayout rlCb = (RelativeLayout) v.findViewById(R.id.rl_all);
					CheckBox cb = (CheckBox) v.findViewById(R.id.cb_all);
					cb.setChecked(vo.isChecked());	
					cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							// Changing a selection marks the map data as stale and updates the
							// shared trip object.
							isShowMap = false;
							vo.setChecked(isChecked);
						}
					});
					// Read-only mode hides the checkbox area.
					if(state==-1){
						rlCb.setVisibility(View.GONE);
					}
					v.setTag(vo);
					//行程开始
					TextView tvStart = (TextView) v.findViewById(R.id.tv_start);
					TextView tvEnd = (TextView) v.findViewById(R.id.tv_end);
					tvStart.setText("起点");
					tvStart.setTextColor(Color.rgb(0, 255, 0));
					tvEnd.setText("终点");
					tvEnd.setTextColor(Color.rgb(255, 0, 0));
					//设置时间
					TextView sttime = (TextView) v.findViewById(R.id.tv_start_time);
					sttime.setText(vo.getEtime());
					//设置地址
					TextView staddr = (TextView) v.findViewById(R.id.tv_start_addr);
					//行程结束
					//设置时间
					TextView entime = (TextView) v.findViewById(R.id.tv_end_time);
					entime.setText(vo.getBtime());
					//设置地址
					TextView enaddr = (TextView) v.findViewById(R.id.tv_end_addr);
					//行驶气泡
					TextView mileage = (TextView) v.findViewById(R.id.ctli_mileage);
					TextView ttime = (TextView) v.findViewById(R.id.tm_time);
					ttime.setText(vo.getStrLtime());
					mileage.setText(SFU.ins().format(vo.getMileage(), 1)+"km");
					//设置行驶地址
					enaddr.setText(vo.getBaddr());
					staddr.setText(vo.getEaddr());
					// Tapping a row opens the single-trip map for that trip, after copying the
					// road book's name into it.
					v.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							RouteBookTripVo vo = (RouteBookTripVo) v.getTag();
							vo.setRbname( roadbookVo.getRbname());
							Intent intent = new Intent();
							intent.putExtra("tripRecord", vo);
							intent.setClass(RoadBookTripsActivity.this, RoadBookTripOnMapActivity.class);
							startActivity(intent);
						}
						
					});
				}else{
					v = inflater.inflate(R.layout.layout_list_empty_item, null);
					((TextView)v.findViewById(R.id.empty_data)).setText("当前选择时间内无行程数据.");
				}
				return v;
			}
			
		};
		lvTrips.setAdapter(adapterTrips);
		btnRbmTripsCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.finish();
				RoadBookTripsActivity.this.finish();
			}
		});
		btnRbmTripsUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebuilt on every click; two checked trips give
				// "trid,lbtime,letime;trid,lbtime,letime;".
				editTrips = "";
				if(trips!=null&&trips.size()>0){
					for(RouteBookTripVo vo:trips){
						if(vo.isChecked()){
							editTrips += vo.getTrid()+","+vo.getLbtime()+","+vo.getLetime()+";";
						}
					}
				}
				// An empty string means nothing is checked, so the user is asked to select a trip
				// instead.
				if(editTrips.length()>0){
					RoadBookService.instance().editRoadBookTrips("正在修改,请稍等...", handler, GHF.RoadBookTripsEnum.EDIT_ROADBOOK_TRIPS_RESULT.v, roadbookVo.getRbid(), editTrips);
				}else{
					IceMsg.showMsg(RoadBookTripsActivity.this, "请选择至少一个行程.");
				}
			}
		});
		
		btnNormalSpeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Per-point delays are 300, 100 and 30 ms for the three speeds.
				changePlaySpeed(btnNormalSpeed,300);
			}
		});
		
		btnHighSpeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePlaySpeed(btnHighSpeed,100);
			}
		});
		
		btnTopSpeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePlaySpeed(btnTopSpeed,30);
			}
		});
		
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String btnText = btnPlay.getText().toString();
				// The button's own text holds the play state: replay or play resumes the thread,
				// pause stops it.
				if("重播".equals(btnText)||"播放".equals(btnText)){
					btnPlay.setText("暂停");
					//播放
					playTh.reStart();
				}else if("暂停".equals(btnText)){
					btnPlay.setText("播放");
					//暂停
					playTh.pause();
				}
			}
		});
	}
	
	/**
	 * 初始化播放线程
	 */
	private void initPlayThread(){
		// The new thread blocks at the start of run until reStart; after PLAY_FINISH it replaces
		// the finished one.
		playTh = new PlayThread();
		playTh.start();
	}
	

	/**
	 * 编辑请求到的GPS点信息,同时用于绘制行驶轨迹
	 * @param list GPS点信息
	 */
	private void editGpsInfo(List<GpsInfoVo> list,int index) {
		try {
			// Counted before the points are processed, so the reply that completes the set
			// triggers the join.
			loadedTripGpsNumber++;
			//行驶轨迹列表
			List<MyLocationData> newGpsData = new ArrayList<MyLocationData>();
			//轨迹列表坐标集合（百度使用）
			List<LatLng> latLngPolygon = new ArrayList<LatLng>();
			for(int i=0;i<list.size();i++){
				GpsInfoVo vo = list.get(i);
				// Raw GPS coordinates are converted to the map's coordinate system before they are
				// drawn or played.
				LatLng gp = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(list.get(i).getLat(),list.get(i).getLng())).convert();
				MyLocationData ld = new MyLocationData.Builder()
						  .direction(vo.getDir())
						  .latitude(gp.latitude)
						  .longitude(gp.longitude)
						  .build();
				newGpsData.add(ld);
				latLngPolygon.add(gp);
			}
			map.put(index, newGpsData);
			// Only the last reply builds gpsList; any index with no stored list is skipped.
			if(loadedTripGpsNumber==tripGpsNumber){
				for(int i=0;i<tripGpsNumber;i++){
					List<MyLocationData> tempGpsData = map.get(i);
					if(tempGpsData!=null){
						gpsList.addAll(tempGpsData);
					}
				}
				//设置起点与终点
				super.addPoint(new LatLng(gpsList.get(0).latitude,gpsList.get(0).longitude),"起");
				super.addPoint(new LatLng(gpsList.get(gpsList.size()-1).latitude,gpsList.get(gpsList.size()-1).longitude),"止",R.layout.layout_map_model_point_item_red);
			}
			// A single point gives no line and no camera move.
			if(latLngPolygon.size()==1){
				return;
			}
			// Centres on the trip's first point at zoom 13; each reply moves the camera, so the
			// last reply decides the view.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					latLngPolygon.get(0),13); 
			mBaiduMap.animateMapStatus(u);
			// Width 6, with colours cycling, so the 21st trip drawn reuses the first colour.
			super.drawLine(latLngPolygon,6,colors[colorNum++]);
			if(colorNum>=colors.length){
				colorNum=0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
