/*
 * Runs the main parking screen: it locates the device with the Baidu location client, queries free
 * parking spaces around a point, and shows them as map markers or as list rows, with a sliding
 * user menu and a sliding search-settings drawer. Results from the location listener, the services
 * and onActivityResult arrive as messages on one IceHandler, whose switch updates the screen. The
 * parks list is shared: markers hold a park's index in their extra bundle, list rows hold it as
 * text, and both are read back to open ParkInfoActivity. Static EPS fields carry login, current
 * location and the change flags onResume acts on.
 */
package ice.eparkspace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.base.vo.UserVo;
import com.tencent.stat.StatService;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalActivityResultFlag;
import ice.eparkspace.global.GlobalTypes;
import ice.eparkspace.myview.IceCheckBox;
import ice.eparkspace.myview.IceRadioGroup;
import ice.eparkspace.service.LatLng2StrService;
import ice.eparkspace.service.LoginService;
import ice.eparkspace.service.OrderInfoService;
import ice.eparkspace.service.ParkService;
import ice.eparkspace.sliding.MultiDirectionSlidingDrawerEP;
import ice.eparkspace.utils.vo.BaiduAddressInfo;
import ice.eparkspace.view.IceAlertDialog;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.vo.BillVo;
import ice.eparkspace.vo.CurLocation;
import ice.eparkspace.vo.OrderInfoVo;
import ice.eparkspace.vo.ParkVo;
import ice.eparkspace.vo.PayInfo;
import ice.eparkspace.vo.SimpleTypeVo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak") public class MainActivity extends Activity implements BaiduMap.OnMarkerClickListener {
	/**
	 * Set in onCreate and returned by getThis, so other code can reach the latest instance;
	 * nothing here clears it.
	 */
	private static MainActivity thisObj;
	private LocationClient mLocationClient;
	private MyLocationListener myLocationListener;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Markers for the current parks, in the same order; each QUERY_FREE_PARK_RESULT removes them
	 * from the map and builds a new list.
	 */
	private List<Marker> mkList;
	private SharedPreferences sp;
	
	private ListView listView;
	private ListModelAdaper listModelAdaper;
	private RelativeLayout rlMapModel;
	
	private ImageView ivModel;
	private ImageView ivGetLocation;
	/**
	 * "map" or "list"; changeModel flips it, and havePark reads it to decide whether to switch to
	 * the list first.
	 */
	private String listModel = "map";
	private View menuTitleDrawer;
	private MultiDirectionSlidingDrawerEP menuDrawer;
	private MultiDirectionSlidingDrawerEP setDrawer;
	private GestureDetector detector;
	private TextView locAddr;
	private TextView userName;
	private ImageView userImg;
	private TextView userTel;
	private TextView userBalance;
	private TextView userScore;
	private IceCheckBox icbPersonPark;
	private IceCheckBox icbIntelligentPark;
	private IceCheckBox icbSharePark;
	private IceCheckBox icbMyPark;
	private IceRadioGroup irgSearchRange;
	
	/**
	 * Latest free-park result, null until the first one arrives; marker extras and the rows'
	 * park_id text are indexes into it.
	 */
	private List<ParkVo> parks;
	/**
	 * False until a fix with an address arrives; while false, each location result recentres the
	 * map, and getLocation resets it so the next fix recentres again.
	 */
	private boolean toLoc = false;
	/**
	 * True while the user menu drawer is open; it blocks map-move refreshes and the mode, rental
	 * and manual-position buttons, and makes onResume pause the map again.
	 */
	private boolean showMenu = false;
	/**
	 * Tracks whether mMapView.onPause was the last call, so a delayed PAUSE_MAP does not pause the
	 * map twice.
	 */
	private boolean mapPaused = false;
	/**
	 * Cleared by each new park result and set when changeModel shows the list, so the list is
	 * refreshed only on the first switch after new data.
	 */
	private boolean listModelLoaded = false;
	
	/**
	 * Search radius in meters; onCreate replaces this default with the saved value, which itself
	 * defaults to 1000.
	 */
	private int searchRange = 500;
	/**
	 * "-1" selects every park type; otherwise it holds the comma-joined digits 1 to 4 built in
	 * menuOpened, e.g. "1,3".
	 */
	private String searchType = "-1";
	
	public static MainActivity getThis(){
		return thisObj;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.trackCustomEvent(this, "onCreate", "");
        setContentView(R.layout.activity_ep_main);
        thisObj = this;
        
        //初始化数据
        sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// Both preferences are written by menuOpened when the settings drawer closes; the defaults
		// apply until then.
		searchRange = sp.getInt("eparkUserSetSearchRange", 1000);
		searchType = sp.getString("eparkUserSetSearchType", "-1");
        
        //初始化菜单,手势
        menuDrawer = (MultiDirectionSlidingDrawerEP)findViewById(R.id.menu_drawer);
		menuDrawer.init(2, R.id.title_drawer, R.id.menu_user);
		// Both drawers are registered with their own id; menuOpened tells them apart by comparing
		// its roomId with these ids.
		menuDrawer.setActiveity(this, "ice.eparkspace.MainActivity", menuDrawer.getId());
		menuTitleDrawer = (View)findViewById(R.id.title_drawer);
		// Gestures on v_gesture only open or close the settings drawer: an upward fling toggles
		// it, and the other callbacks do nothing.
		detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
			
			@Override
			public void onShowPress(MotionEvent e) {
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				final int FLING_MIN_DISTANCE = 100;
				final int FLING_MIN_VELOCITY = 200;
				boolean b = false;
				// e1 is the first touch and e2 the last, so a positive difference means an upward
				// swipe; e.g. from y 800 to y 650 at 300 px/s gives 150 > 100 and 300 > 200, so
				// the drawer toggles.
				if(e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY){
					setDrawer.animateToggle();
					b = true;
				}
				return b;
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		detector.setIsLongpressEnabled(true);
		setDrawer = (MultiDirectionSlidingDrawerEP)findViewById(R.id.set_drawer);
		setDrawer.init(3, R.id.menu_set_title_drawer, R.id.menu_set);
		setDrawer.setActiveity(this, "ice.eparkspace.MainActivity", setDrawer.getId());
		View vGesture = (View)findViewById(R.id.v_gesture);
		vGesture.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		
		//初始化地图
		mMapView = (MapView)findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//定位设置
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Fixes come in bd09ll coordinates with address and direction; the 5000 ms scan span
		// repeats fixes every five seconds until MyLocationListener stops the client.
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);
		//定位开始
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				mLocationClient.start();
			}
		});
		//地图标注注册
		mBaiduMap.setOnMarkerClickListener(this);
		//地图状态改变
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener(){

			@Override
			public void onMapStatusChangeStart(MapStatus mapstatus) {
			}
			
			// When a pan or zoom ends with the menu closed, parks are queried around the new map
			// centre and that centre is turned into an address for locAddr; refreshPark still does
			// nothing until a first fix has set EPS.curLocation.
			@Override
			public void onMapStatusChangeFinish(MapStatus mapstatus) {
				if(!showMenu){
					CurLocation loc = new CurLocation(mapstatus.target.latitude, mapstatus.target.longitude);
					refreshPark(loc);
					LatLng2StrService.instance().latLng2Str("位置编码中,请稍候...", handler,
							GHF.MainEnum.LAT_LNG_TO_ADDR.v, loc.getLat(), loc.getLng());
				}
			}
			
			@Override
			public void onMapStatusChange(MapStatus mapstatus) {
			}
		});
		//隐藏缩放控件
		for (int i = 0, len = mMapView.getChildCount(); i < len; i++) {
			View view = mMapView.getChildAt(i);
			if(view instanceof ZoomControls){
				view.setVisibility(View.GONE);
				break;
			}
		}
		
        //用户信息
        locAddr = (TextView)findViewById(R.id.loc_addr);
        userName = (TextView)findViewById(R.id.user_name);
		userImg = (ImageView)findViewById(R.id.user_img);
		userTel = (TextView)findViewById(R.id.user_tel);
		userBalance = (TextView)findViewById(R.id.user_balance);
		userScore = (TextView)findViewById(R.id.user_score);
		if(EPS.isLogin()){
			userInfo2Screen();
		}
		
		//列表模式
		listView = (ListView)findViewById(R.id.list_view_main);
		//初始化控件
		rlMapModel = (RelativeLayout)findViewById(R.id.rl_map_model);
		ivModel = (ImageView)findViewById(R.id.titleRightIcon);
		ivGetLocation = (ImageView)findViewById(R.id.get_location);
		//适配器
		listModelAdaper = new ListModelAdaper();
		listView.setAdapter(listModelAdaper);
		
		//地图设置
		icbPersonPark = (IceCheckBox)findViewById(R.id.person_park);
		icbPersonPark.init(getResources().getDimensionPixelSize(R.dimen.ep_gt_size),
				getResources().getDimensionPixelSize(R.dimen.ep_margin_text_size), "个人");
		icbIntelligentPark = (IceCheckBox)findViewById(R.id.intelligent_park);
		icbIntelligentPark.init(getResources().getDimensionPixelSize(R.dimen.ep_gt_size),
				getResources().getDimensionPixelSize(R.dimen.ep_margin_text_size), "智能");
		icbSharePark = (IceCheckBox)findViewById(R.id.share_park);
		icbSharePark.init(getResources().getDimensionPixelSize(R.dimen.ep_gt_size),
				getResources().getDimensionPixelSize(R.dimen.ep_margin_text_size), "分享");
		icbMyPark = (IceCheckBox)findViewById(R.id.my_park);
		icbMyPark.init(getResources().getDimensionPixelSize(R.dimen.ep_gt_size),
				getResources().getDimensionPixelSize(R.dimen.ep_margin_text_size), "我的");
		// "-1" checks all four boxes; otherwise a box is checked when its digit appears, e.g.
		// "2,4" checks intelligent and my parks, and an empty saved string leaves all four
		// unchecked.
		if("-1".equals(searchType)){
			//全选
			icbPersonPark.setChecked(true);
			icbIntelligentPark.setChecked(true);
			icbSharePark.setChecked(true);
			icbMyPark.setChecked(true);
		}else{
			if(searchType.indexOf("1") != -1){
				icbPersonPark.setChecked(true);
			}
			if(searchType.indexOf("2") != -1){
				icbIntelligentPark.setChecked(true);
			}
			if(searchType.indexOf("3") != -1){
				icbSharePark.setChecked(true);
			}
			if(searchType.indexOf("4") != -1){
				icbMyPark.setChecked(true);
			}
		}
		
		irgSearchRange = (IceRadioGroup)findViewById(R.id.search_range);
		irgSearchRange.init(getResources().getDimensionPixelSize(R.dimen.ep_gt_size),getResources().getColor(R.color.ep_gray_e));
		int idx = 0;
		// Maps the saved radius to its radio index; e.g. 1000 gives index 2, and a value not
		// listed falls back to index 1, as for 500.
		switch (searchRange) {
			case 250 : idx = 0 ; break;
			case 500 : idx = 1 ; break;
			case 1000 : idx = 2 ; break;
			case 5000 : idx = 3 ; break;
			default : idx = 1 ;
		}
		irgSearchRange.setRadios(GlobalTypes.SEARCH_RANGE_TYPES,idx );
		
		dialog = new IceLoadingDialog(this);
		// Every asynchronous result lands here: msg.what is turned into a GHF.MainEnum, and the
		// switch updates the screen, shows dialogs or starts the next request.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.MainEnum messageCode = GHF.MainEnum.valueOf(msg.what);
				switch (messageCode) {
				case QUERY_USER_INFO://刷新用户信息
					// Marks a query in flight so onResume does not queue a second one; the
					// QUERY_USER_INFO_RESULT case clears it.
					EPS.queryUsering = true;
					LoginService.instance().getUser("获取用户信息中,请稍候...", handler,  GHF.MainEnum.QUERY_USER_INFO_RESULT.v);
					break;
				case REFRESH_PARK://刷新
					refreshPark();
					break;
				case MANUAL_POSITION://手动定位
					CurLocation curLocation = (CurLocation)msg.obj;
					// Centres on the chosen point at zoom 15; when the animation ends, the
					// map-status listener reloads parks there.
					MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLngZoom(new LatLng(curLocation.getLat(), curLocation.getLng()), 15);
					mBaiduMap.animateMapStatus(u1);
					break;
				case GET_LOCATION_RESULT://获取定位结果
					BDLocation location = (BDLocation)msg.obj;
					// Each fix turns on the my-location layer and moves its dot, accuracy radius
					// and direction.
					mBaiduMap.setMyLocationEnabled(true);
					MyLocationData locationData = new MyLocationData.Builder().accuracy(location.getRadius())
							.direction(location.getDirection()).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locationData);
					// Recentres only until the first address arrives, so later fixes do not pull
					// the map away from where the user panned.
					if(!toLoc){
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
								new LatLng(location.getLatitude(),location.getLongitude()), 15.0f);
						mBaiduMap.animateMapStatus(u);
					}
					if(location.getAddrStr() != null){
						toLoc = true;
						EPS.curLocation.setAddr(location.getAddrStr());
						locAddr.setText(location.getAddrStr());
					}
					break;
				case QUERY_USER_INFO_RESULT://查询用户信息结果
						EPS.queryUsering = false;
						//注册一周内(秒)
						if(EPS.user.getInvite() == 0 && EPS.user.getCreatLongTime() <= 604800L){
							new IceAlertDialog(MainActivity.this)
							.init("您还未填写邀请人的信息,填写即可获得20积分,同时邀请人也可获取相应的积分,是否要去填写呢?", true)
							.setNeutralButton("确定查看", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setClass(MainActivity.this, InviteActivity.class);
									startActivity(intent);
								}
							}).show();
						}
						userInfo2Screen();
						// Once the user is known, the message service starts, and a user with a
						// car id above 0 is checked for an unfinished order.
						ice.eparkspace.app.service.MessageService.start(getApplicationContext());
						if(EPS.user.getCarid() > 0){
							OrderInfoService.instance().getCurOrder(handler,GHF.MainEnum.HINT_HAVE_CUR_ORDER.v);
						}
						dialog.dismiss();
					break;
				case QUERY_FREE_PARK_RESULT://返回空闲车位
					// The service result replaces parks and the adapter is told; listModelLoaded
					// is cleared so the next switch to list mode refreshes again.
					parks = (List<ParkVo>)msg.obj;
					//刷新列表
                    listModelAdaper.notifyDataSetChanged();
                    listModelLoaded = false;
                    //加入地图覆盖物
                    if(mkList != null){
                    	for (Marker mk : mkList) {
                    		mk.remove();
                    	}
                    }
                    mkList = new ArrayList<Marker>();
                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                    // One bubble view is inflated and reused for all parks; each pass sets its
                    // background and texts and then snapshots it with fromView, so each marker
                    // gets its own image.
                    View view = inflater.inflate(R.layout.layout_ep_map_model_park_info_item, null);
                    LinearLayout llParkInfo = (LinearLayout)view.findViewById(R.id.ll_parkinfo);
                    TextView tvParkName = (TextView)view.findViewById(R.id.park_name);
                    TextView tvParkType = (TextView)view.findViewById(R.id.park_type);
                    TextView tvParkDistance = (TextView)view.findViewById(R.id.park_distance);
                    for(int position = 0; position < parks.size(); position++){
                    	 ParkVo vo = parks.get(position);
                	     //车位信息气泡
                	     if(EPS.isLogin() && EPS.user.getUserid() == vo.getPuid()){
                	    	 llParkInfo.setBackgroundResource(R.drawable.ep_shape_park_info_oval_type_my);
                	     }else{
	                	     switch (vo.getPtype()) {
		                		case 1://个人
		                			llParkInfo.setBackgroundResource(R.drawable.ep_shape_park_info_oval_type_1);
		                			break;
		                		case 2://智能
		                			llParkInfo.setBackgroundResource(R.drawable.ep_shape_park_info_oval_type_2);
		                			break;
		                		case 3://共享
		                			llParkInfo.setBackgroundResource(R.drawable.ep_shape_park_info_oval_type_3);
		                			break;
		                		default:
		                			break;
		                		}
                	    	 }
                	    	 tvParkName.setText(vo.getAbbreviation() == null? vo.getPaddress() : vo.getAbbreviation());
                	    	 tvParkType.setText(vo.getTypeSimpleCN());
                	    	 tvParkDistance.setText(vo.getDistanceCN());
                	    	 EPS.pl("from latlng" + vo.getPlat() + "," + vo.getPlng());
	                	     BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
	                         LatLng latlng = new LatLng(vo.getPlat(), vo.getPlng());
	                         OverlayOptions option = new MarkerOptions().position(latlng)
	                                 .icon(bitmap).zIndex(999);
	                         Marker marker = (Marker) mBaiduMap.addOverlay(option);
	                         Bundle bundle = new Bundle();
	                         // The park's index is stored in the marker so onMarkerClick can find
	                         // the park in parks.
	                         bundle.putInt("MainParkPostion", position);
	                         marker.setExtraInfo(bundle);
	                         mkList.add(marker);
                    }
					break;
				case AUTO_RENTAL_PARK_FINISH://自动租用车位结果
					// arg1 holds the automatic rental result: -2 no free space, -1 unacceptable
					// duration, 0 failure, 1 success, which opens the current order and reloads
					// parks.
					switch(msg.arg1){
						case -2:IceMsg.showMsg(MainActivity.this,"暂无合适空闲车位,请重试.");break;
						case -1:IceMsg.showMsg(MainActivity.this,"租用时长不符合要求,请重试.");break;
						case 0:IceMsg.showMsg(MainActivity.this,"租用车位失败,请重试.");break;
						case 1:IceMsg.showMsg(MainActivity.this,"车位租用成功.");
							skipToCurOrder(null);
							refreshPark();
							break;
					}
					dialog.dismiss();
					break;
				case HINT_HAVE_CUR_ORDER://是否有当前订单
					// arg1 of 1 means an unfinished order exists, passed in obj; the answer is
					// kept in EPS.haveCurOrder.
					if(msg.arg1 == 1){
						EPS.haveCurOrder = true;
						final OrderInfoVo ovo = (OrderInfoVo)msg.obj;
						new IceAlertDialog(MainActivity.this)
						.init("当前有未完成订单,是否查看当前订单?", true)
						.setNeutralButton("确定查看", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								skipToCurOrder(ovo);
							}
						}).show();
					}else{
						EPS.haveCurOrder = false;
					}
					break;
					
				case SHOW_PARK_MODEL_CHANGED://显示列表模式改变
					listModelAdaper.notifyDataSetChanged();
					break;
				case RECHARGE_FINISH://充值结束
					// arg1 is the PayResult from onActivityResult; on 1, a recharge bill (billtype
					// 1, type 1, state 1) for the paid price goes with the balance change, and
					// CHANGE_BALANCE_FINISH then re-queries the user so the new balance shows.
					if(msg.arg1 == 1){
						PayInfo payInfo = (PayInfo)msg.obj;
						if(payInfo != null){
							BillVo vo = new BillVo();
							vo.setUserid(EPS.user.getUserid());
							vo.setMoney(payInfo.getPrice());
							StringBuffer info = new StringBuffer("账号充值:").append("充值").append(payInfo.getPrice()).append("元");
							vo.setInfo(info.toString());
							vo.setBillnum(payInfo.getBillnum());
							vo.setBilltype(1);
							vo.setType(1);
							vo.setState(1);
							//开始充值
							LoginService.instance().changeBalance("充值入账中,请稍候...", handler,
									GHF.MainEnum.CHANGE_BALANCE_FINISH.v, payInfo.getPrice(), payInfo.getDescription(), vo);
						}
					}
					break;
				case CHANGE_BALANCE_FINISH://充值金额结束
					handler.sendEmptyMessage(GHF.MainEnum.QUERY_USER_INFO.v);
					dialog.dismiss();
					break;
				case LAT_LNG_TO_ADDR://经纬度转地址
					BaiduAddressInfo info = (BaiduAddressInfo)msg.obj;
					locAddr.setText(info.toString());
					dialog.dismiss();
					break;
				case PAUSE_MAP:
					// Pauses only if the map is running, because onResume may post this after the
					// menu drawer has already paused it.
					if(!mapPaused){
						mMapView.onPause();
						mapPaused = true;
					}
					break;
				default:
					break;
				}
			}
		};
		
		//有默认user_key
		String userKey = getIntent().getStringExtra("eparkUserKey");
		EPS.pl("epark_user_key:" + userKey);
		if(!"".equals(userKey)){
			EPS.user = new UserVo();
			EPS.user.setUserKey(userKey);
			EPS.userUpdate = true;
		}
    }

	/**
	 * Builds list rows from parks; a fresh row is inflated on each call, and its park_id text
	 * holds the position that showParkInfo reads back.
	 */
	private class ListModelAdaper extends BaseAdapter{
		private LayoutInflater inflater;
		public ListModelAdaper(){
			inflater = LayoutInflater.from(MainActivity.this);
		}
		@Override
		public int getCount() {
			return parks == null ? 0 : parks.size();
		}

		@Override
		public Object getItem(int position) {
			return parks ==  null ? null : parks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			if(parks != null){
				ParkVo vo = parks.get(position);
				view = inflater.inflate(R.layout.layout_list_model_item, null);
				view.setTag(vo);
				TextView park_name = (TextView) view.findViewById(R.id.park_name);
				if(vo.getAbbreviation() != null){
					park_name.setText(vo.getAbbreviation());
				}else{
					park_name.setText(vo.getPaddress());
				}
				TextView park_addr = (TextView) view.findViewById(R.id.park_addr);
				park_addr.setText(vo.getPaddress());
				TextView park_distance = (TextView) view.findViewById(R.id.park_distance);
				park_distance.setText(vo.getDistanceCN());
				TextView park_id = (TextView) view.findViewById(R.id.park_id);
				park_id.setText(String.valueOf(position));
				
				TextView parkCost = (TextView) view.findViewById(R.id.cost);
				TextView parkType = (TextView) view.findViewById(R.id.park_type);
				//停车场类型
				switch (vo.getPtype()) {
				case 1://个人
					parkType.setText("个人");
					parkCost.setText(vo.getCostHour() + " " + getResources().getString(R.string.ep_unit_yuan_p_hour));
					break;
				case 2://智能
					parkType.setText("智能");
					parkCost.setText(vo.getCostHour() + " " + getResources().getString(R.string.ep_unit_yuan_p_hour));
					break;
				case 3://共享
					parkCost.setText(vo.getCostHour() + " " + getResources().getString(R.string.ep_unit_yuan));
					parkType.setText("分享");
					break;
				default:
					break;
				}
			}
			return view;
		}
	}
	
	/**
	 * Drawer callback: opened says whether the drawer named by roomId opened or closed. While
	 * either drawer is open the other is locked, and while the user menu is open the map is
	 * paused, location is stopped and showMenu is set.
	 */
	public void menuOpened(boolean opended,int roomId){
		if(!opended){
			//设置菜单关闭时保存设置,并刷新车位信息
			if(roomId == setDrawer.getId()){
				// Closing the settings drawer saves the radius and types and reloads parks;
				// nothing is saved when no radius is selected.
				SimpleTypeVo vo = (SimpleTypeVo)irgSearchRange.getCheckedItem();
				if(vo != null){
					searchRange = vo.getId();
					StringBuffer type = new StringBuffer();
					if(icbPersonPark.isChecked()){
						type.append("1,");
					}
					if(icbIntelligentPark.isChecked()){
						type.append("2,");
					}
					if(icbSharePark.isChecked()){
						type.append("3,");
					}
					if(icbMyPark.isChecked()){
						type.append("4,");
					}
					// Drops the trailing comma, e.g. "1,3," becomes "1,3"; with no box checked the
					// saved type is empty.
					if(type.length() > 0){
						type.delete(type.length() - 1, type.length());
					}
					searchType = type.toString();
					//保存用户偏好
			    	SharedPreferences.Editor edit = sp.edit();
			    	edit.putInt("eparkUserSetSearchRange", searchRange);
			    	edit.putString("eparkUserSetSearchType", searchType);
			    	edit.commit();
					handler.sendEmptyMessage(GHF.MainEnum.REFRESH_PARK.v);
				}
			}
			//设置用户菜单能够拖动
			if(roomId == menuDrawer.getId()){
				// Closing the user menu frees the settings drawer again and shrinks the title
				// strip back to its collapsed width.
				setDrawer.unlock();
				setDrawer.setVisibility(View.VISIBLE);
				//把顶部设置成折叠状态
				menuTitleDrawer.setBackgroundColor(getResources().getColor(R.color.ep_menu_title_hide));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.ep_menu_hide_size), LinearLayout.LayoutParams.MATCH_PARENT);
				menuTitleDrawer.setLayoutParams(layoutParams);
			}
			if(roomId == setDrawer.getId()){
				menuDrawer.unlock();
			}
			if(roomId == menuDrawer.getId()){
				mMapView.onResume();
				mapPaused = false;
				// Restarting location gets a fresh fix; MyLocationListener reloads parks and stops
				// the client again once a fix has an address.
				mLocationClient.start();
				showMenu = false;
			}
		}else{
			//菜单打开
			if(roomId == menuDrawer.getId()){
				// Opening the user menu hides and locks the settings drawer and widens the title
				// strip into the user header.
				setDrawer.lock();
				setDrawer.setVisibility(View.GONE);
				//把顶部设置成用户模式
				menuTitleDrawer.setBackgroundColor(getResources().getColor(R.color.ep_menu_title_show));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.ep_menu_show_size), LinearLayout.LayoutParams.MATCH_PARENT);
				menuTitleDrawer.setLayoutParams(layoutParams);
			}
			if(roomId == setDrawer.getId()){
				menuDrawer.lock();
			}
			if(roomId == menuDrawer.getId()){
				// The map and location updates stop while the menu covers them, and showMenu makes
				// map moves and mode buttons do nothing meanwhile.
				mMapView.onPause();
				mapPaused = true;
				mLocationClient.stop();
				showMenu = true;
			}
		}
	}
	
	public void toggleMenu(View view) {
		menuDrawer.animateOpen();
	}
	
	public void curOrder(View view){
		if(EPS.isLogin()){
			skipToCurOrder(null);
		}else{
			toLogin(view);
		}
	}

	/**
	 * vo is optional; when given, CurOrderActivity receives it as "CurOrder". The result is
	 * handled in onActivityResult, where "cancel" clears EPS.haveCurOrder.
	 */
	public void skipToCurOrder(OrderInfoVo vo ){
		Intent intent = new Intent();
		if(vo != null){
			intent.putExtra("CurOrder", vo);
		}
		intent.setClass(this, CurOrderActivity.class);
		startActivityForResult(intent,GlobalActivityResultFlag.MainActivityEnum.CurOrder.val);
	}
	
	/**
	 * Switching to the list pauses the map and refreshes the list once per new result; switching
	 * back resumes the map. Nothing happens while the user menu is open.
	 */
	public void changeModel(View view){
		if(!showMenu){
			if("map".equals(listModel)){
				//显示列表视图，暂停地图
				mMapView.onPause();
				mapPaused = true;
				rlMapModel.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				ivModel.setImageResource(R.drawable.ep_map_model);
				if(!listModelLoaded){
					handler.sendEmptyMessage(GHF.MainEnum.SHOW_PARK_MODEL_CHANGED.v);
					listModelLoaded = true;
				}
				listModel = "list";
			}else{
				//显示地图视图，恢复地图
				mMapView.onResume();
				mapPaused = false;
				listView.setVisibility(View.GONE);
				rlMapModel.setVisibility(View.VISIBLE);
				ivModel.setImageResource(R.drawable.ep_list_model);
				listModel = "map";
			}
		}
	}
	
	/**
	 * A logged-in user is moved to list mode, if not there already, and asked to pick a space;
	 * others go to login.
	 */
	public void havePark(View view){
		if(!showMenu){
			if(EPS.isLogin()){
				if("map".equals(listModel)){
					changeModel(view);
				}
				IceMsg.showMsg(this, "请选择要租用的车位.");
			}else{
				toLogin(view);
			}
		}
	}
	
	public void myPark(View view){
	    if(EPS.isLogin() ){
	    	Intent intent = new Intent();
	    	intent.setClass(this, MyParkActivity.class);
	    	startActivity(intent);
	    }else{
	    	toLogin(view);
	    }
	}
	
	public void rentalPark(View view){
		if(!showMenu){
		    if(EPS.isLogin() ){
		    	Intent intent = new Intent();
		    	intent.setClass(this, RentalParkActiity.class);
		    	startActivity(intent);
		    }else{
		    	toLogin(view);
		    }
		}
	}
	
	/**
	 * view is a list row; its park_id text is the row's index in parks, set by ListModelAdaper.
	 */
	public void showParkInfo(View view){
		TextView tv = (TextView)view.findViewById(R.id.park_id);
		if(tv != null){
			int position = Integer.parseInt(tv.getText().toString());
			ParkVo pk = parks.get(position);
			if(pk != null){
				skip2ParkInfo(pk);
			}
		}
	}
	
	public void skip2ParkInfo(ParkVo vo){
		Intent intent = new Intent();
		intent.putExtra("ParkInfo", vo);
		intent.setClass(this, ParkInfoActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Opens login when logged out and the user's own screen when logged in.
	 */
	public void toLogin(View view){
    	if(!EPS.isLogin()){
	        Intent intent = new Intent();
	        intent.setClass(this, LoginActivity.class);
	        startActivity(intent);
    	}else{
    		Intent intent = new Intent();
	        intent.setClass(this, UserActivity.class);
	        startActivity(intent);
    	}
    }

    private void userInfo2Screen() {
    	userName.setText(EPS.user.getUname());
    	userImg.setImageResource(R.drawable.login_vip);
    	userTel.setText(EPS.user.getMobilePhone());
    	userBalance.setText(EPS.user.getBalanceCN(getResources().getString(R.string.ep_balance)));
    	userScore.setText(EPS.user.getScoreCN(getResources().getString(R.string.ep_score)));
    }
    
    public void showPark(View view){
    	TextView tv = (TextView) view.findViewById(R.id.park_id);
    	IceMsg.showMsg(this, "索引：" + tv.getText().toString());
    }
    
    /**
     * Does nothing while location is running; otherwise it resets toLoc so the next fix recentres,
     * and shows a loading icon that MyLocationListener swaps back once a fix has an address.
     */
    public void getLocation(View view){
    	if(!mLocationClient.isStarted()){
	    	//开始定位
			toLoc = false;
			ivGetLocation.setBackgroundResource(R.drawable.ep_shape_btn_oval_bg_gray);
	    	ivGetLocation.setImageResource(R.drawable.large_loading);
	    	mLocationClient.start();
    	}
    }
    
    public void recharge(View view){
    	if(EPS.isLogin()){
    		// The chosen amount lives in the static GlobalTypes.RECHARGE_TYPE_WHICH, reset to 0
    		// before each dialog; 确定 sits on the negative button and reads it, while 取消 on the
    		// positive button does nothing.
    		GlobalTypes.RECHARGE_TYPE_WHICH = 0;
    		new AlertDialog.Builder(this).setCancelable(false)
			.setTitle("请选择充值金额")
			.setSingleChoiceItems(GlobalTypes.RECHARGE_TYPES, GlobalTypes.RECHARGE_TYPE_WHICH,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GlobalTypes.RECHARGE_TYPE_WHICH = which;
				}
			}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					SimpleTypeVo vo = GlobalTypes.RECHARGE_TYPES[GlobalTypes.RECHARGE_TYPE_WHICH];
					choicePayType(vo);
				}
			}).show();
    	}else{
    		toLogin(view);
    	}
    }
    
    /**
     * Uses the same static-index pattern for pay types; only the type with id 0 opens
     * Pay4AlipayActivity, with the recharge option's id as the price, and its result returns as
     * Recharge in onActivityResult.
     */
    private void choicePayType(final SimpleTypeVo rechargeTypeVo){
    	GlobalTypes.PAY_TYPE_WHICH = 0;
		new AlertDialog.Builder(this).setCancelable(false)
		.setTitle("请选择付款方式")
		.setSingleChoiceItems(GlobalTypes.PAY_TYPES, GlobalTypes.PAY_TYPE_WHICH,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						GlobalTypes.PAY_TYPE_WHICH = which;
					}
				}).setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface adialog, int which) {
						SimpleTypeVo vo = GlobalTypes.PAY_TYPES[GlobalTypes.PAY_TYPE_WHICH];
						if(vo.getId() == 0){
			    			Intent intent = new Intent();
							PayInfo payInfo = new PayInfo();
							payInfo.setPrice(rechargeTypeVo.getId());
							payInfo.setName("帐号充值");
							payInfo.setDescription("帐号充值："+"充值"+rechargeTypeVo.toString() );
							intent.putExtra("PayInfo",payInfo );
							intent.setClass(MainActivity.this,
									Pay4AlipayActivity.class);
							startActivityForResult(intent , GlobalActivityResultFlag.MainActivityEnum.Recharge.val);
		    			}
					}
				}).show();
	}
    
    public void historyOrders(View view){
    	if(EPS.isLogin()){
    		Intent intent = new Intent();
	    	intent.setClass(this, HistoryOrderActivity.class);
	    	startActivity(intent);
    	}else{
    		toLogin(view);
    	}
    }
    
    public void parkCard(View view){
    	Intent intent = new Intent();
    	intent.setClass(this, MyParkCardActivity.class);
    	startActivity(intent);
    }
    
    public void manualPosition(View view){
    	if(!showMenu){
	    	// Manual positioning is offered only after a first location fix and while the user
	    	// menu is closed.
	    	if(EPS.curLocation != null){
	    		Intent intent = new Intent();
	        	intent.setClass(this, ManualPositionActivity.class);
	        	startActivityForResult(intent,GlobalActivityResultFlag.MainActivityEnum.ManualPosition.val);
	    	}
    	}
    }
    
    public void myMsg(View view){
    	if(EPS.isLogin()){
    		Intent intent = new Intent();
    		intent.setClass(this, MyMessageActivity.class);
    		startActivity(intent);
    	}else{
    		toLogin(view);
    	}
    }
    
    public void paymentDetails(View view){
    	if(EPS.isLogin()){
    		Intent intent = new Intent();
    		intent.setClass(this, PaymentDetailsActivity.class);
    		startActivity(intent);
    	}else{
    		toLogin(view);
    	}
    }
    
    public void myScore(View view){
    	if(EPS.isLogin()){
    		Intent intent = new Intent();
    		intent.setClass(this, MyScoreActivity.class);
    		startActivity(intent);
    	}else{
    		toLogin(view);
    	}
    }
    
    public void more(View view){
    	Intent intent = new Intent();
    	intent.setClass(this, MoreActivity.class);
    	startActivity(intent);
    }
    
    public void inviteFriends(View view){
    	if(EPS.isLogin()){
    		Intent intent = new Intent();
    		intent.setClass(this, InviteFriendsActivity.class);
    		startActivity(intent);
    	}else{
    		toLogin(view);
    	}
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
		mapPaused = false;
		//菜单打开时延时暂停地图
		if(showMenu){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
				        Thread.sleep(500);
				    } catch (InterruptedException e) {
				        e.printStackTrace();
				    }
					handler.sendEmptyMessage(GHF.MainEnum.PAUSE_MAP.v);
				}
			}).start();
			
		}
		StatService.onResume(this);
	    //需要时查询用户信息
 		if(EPS.queryUsering == false && EPS.hasQueryUser()){
 			handler.sendEmptyMessage(GHF.MainEnum.QUERY_USER_INFO.v);
 		}
 		//清除标记
 		if(EPS.clearable){
 			userName.setText(R.string.ep_no_login);
	    	userImg.setImageResource(R.drawable.nologin_vip);
	    	userTel.setText("");
 			EPS.clearable = false;
 		}
 		//当前订单变更
 		if(EPS.curCarUpdate){
 			OrderInfoService.instance().getCurOrder(handler,GHF.MainEnum.HINT_HAVE_CUR_ORDER.v);
 			EPS.curCarUpdate = false;
 		}
 		//用户特征变更，清除变更记录
 		if(EPS.userUpdate){
 			handler.sendEmptyMessage(GHF.MainEnum.QUERY_USER_INFO.v);
 			EPS.userUpdate = false;
 		}
	}
    
    public void refreshPark(){
    	refreshPark(null);
    }
    
    /**
     * loc chooses the search centre and falls back to EPS.curLocation; with no fix yet the call
     * does nothing even when loc is given. Results return as QUERY_FREE_PARK_RESULT.
     */
    public void refreshPark(CurLocation loc){
    	if(EPS.curLocation != null){
			CurLocation location = loc == null? EPS.curLocation : loc;
			ParkService.instance().getFreeParks(handler,GHF.MainEnum.QUERY_FREE_PARK_RESULT.v,
					location,searchRange,searchType);
    	}
    }
    
    public void showCircum(View view){
    	Intent intent = new Intent();
        intent.setClassName(this,"ice.lanvivia.AroundUserActivity");
        startActivity(intent);
    }
    
    @Override
   	protected void onPause() {
   		super.onPause();
   		//在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
   		mMapView.onPause();
   		mapPaused = true;
   		StatService.onPause(this);
   	}
   	
       @Override
   	protected void onStop() {
   		super.onStop();
   		//定位的停止
   		if (mLocationClient.isStarted()){
   			mLocationClient.stop();
   		}
   	}
       
       // 按两次返回
       private long offsetTime;
   	@Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		// The first back press shows a toast and is consumed; another within 2000 ms goes to
   		// super. E.g. a press at 10000 ms shows the toast, and a press at 11500 ms is 1500 ms
   		// later and passes through.
   		if (keyCode == KeyEvent.KEYCODE_BACK
   				&& event.getAction() == KeyEvent.ACTION_DOWN
   				&& System.currentTimeMillis() - offsetTime > 2000) {
   			Toast.makeText(MainActivity.this, "再按一次返回主界面", Toast.LENGTH_SHORT)
   					.show();
   			offsetTime = System.currentTimeMillis();
   			return true;
   		}
   		return super.onKeyDown(keyCode, event);
   	}
   	
	/**
	 * Created in onCreate; services get handler plus the code to report back with, and handler
	 * cases dismiss dialog when work ends.
	 */
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is mapped back to its MainActivityEnum; recharge and manual-position results
		// are forwarded to the handler as messages rather than handled here.
		GlobalActivityResultFlag.MainActivityEnum messageCode = GlobalActivityResultFlag.MainActivityEnum.valueOf(requestCode);
		
		switch (messageCode) {
		case CurOrder:
			if(resultCode == RESULT_OK){
				String res = data.getStringExtra("CurOrderResult");
				if("cancel".equals(res)){
					EPS.haveCurOrder = false;
				}
			}
			break;
		case Recharge ://充值
			if(resultCode == RESULT_OK){
				// PayResult defaults to -1 when absent, which the RECHARGE_FINISH case skips.
				int res = data.getIntExtra("PayResult" , -1);
				PayInfo info = (PayInfo)data.getSerializableExtra("PayInfo");
				Message msg = handler.obtainMessage(GHF.MainEnum.RECHARGE_FINISH.v);
				msg.arg1 = res;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		break;
		case ManualPosition ://手动定位
			if(resultCode == RESULT_OK){
				CurLocation loc = (CurLocation)data.getSerializableExtra("ManualPositionResult");
				Message msg = handler.obtainMessage(GHF.MainEnum.MANUAL_POSITION.v);
				msg.obj = loc;
				handler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives fixes from mLocationClient. A fix with direction 0 or more is posted for drawing; a
	 * fix with an address becomes EPS.curLocation, starts the park search and stops the client, so
	 * location runs until such a fix arrives.
	 */
	public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
        	if(location.getDirection() >= 0){
        		Message msg = handler.obtainMessage(GHF.MainEnum.GET_LOCATION_RESULT.v);
        		msg.obj = location;
    			handler.sendMessage(msg);
        	}
        	if(location.getAddrStr() != null){
        		EPS.curLocation = new CurLocation(location.getLatitude(), location.getLongitude(),
        				location.getRadius(),location.getDirection(),location.getCity());
        		//开始找车位
        		ivGetLocation.setBackgroundResource(R.drawable.ep_shape_btn_oval_bg_white);
            	ivGetLocation.setImageResource(R.drawable.get_location);
        		refreshPark();
        		mLocationClient.stop();
        	}
        	EPS.pl(location.getAddrStr() + ",dir:" + location.getDirection() + ","
        	+location.getLatitude() + "," + location.getLongitude() + "," +location.getRadius());
        }
    }
	
	@Override
	public boolean onMarkerClick(Marker mark) {
		// -1 when the marker holds no index; otherwise it is the index into parks stored when the
		// markers were built.
		int position = mark.getExtraInfo().getInt("MainParkPostion",-1);
		if(position >= 0){
			ParkVo pv = parks.get(position);
			if(pv != null){
				skip2ParkInfo(pv);
			}
		}
		return false;
	}
}
