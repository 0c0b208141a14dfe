/*
 * Drives the main tile dashboard for the selected car: it sizes rows of tiles, fills them from
 * service calls and routes each tile tap to another screen. Loading is a chain of handler
 * messages. Each service call gets the handler and a result code, and the matching case either
 * updates tiles or sends the next request: bound cars lead to the selected car, then to its
 * driving state, weather and unread message count. A pull-down tip on the main scroll view
 * restarts that chain, with headerState, lastHeaderPadding and isBack shared between the touch
 * listener and changeHeaderViewByState. While the car list is open or a refresh is running,
 * isShowCars makes tile taps close the list or do nothing instead of navigating; the screen also
 * shows a dialog of new activities and needs two back presses to go to the background.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.drivingcar.DrivingCarMainActivityNew;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.MsgService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myservice.WeatherService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceGossView;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myview.KingRowLine;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarStateVo;
import ice.lanvivia.myvo.MainUrlVo;
import ice.lanvivia.myvo.NewActivityVo;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.quwan.view.MetroTileView;
import ice.lanvivia.quwan.view.MetroTileViewButtonRadioBtn;
import ice.lanvivia.quwan.view.MetroTileViewCenterIconRightTopText;
import ice.lanvivia.quwan.view.MetroTileViewCenterText;
import ice.lanvivia.quwan.view.MetroTileViewHead;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.utils.vo.BaiduAddressInfo;
import ice.lanvivia.utils.vo.WeatherInfo;
import ice.lanvivia.view.IceMsg;

import java.util.List;

/**
 * 玩趣的主活动
 */
public class MainQuwanActivity extends IceBaseActivity {
	/**
	 * Header states of the pull-to-refresh tip; DONE means the tip is hidden and tile taps are
	 * allowed through isShowCars.
	 */
	public final static int DONE = 3;
	private final static int RELEASE_To_REFRESH = 0;// 松开刷新
	private final static int PULL_To_REFRESH = 1;// 下拉刷新
	private final static int REFRESHING = 2;// 正在刷新中
	/**
	 * Static, so the value is shared by every instance of this activity for the life of the
	 * process; the touch listener, changeHeaderViewByState and isShowCars all read it.
	 */
	public static int headerState = DONE;
	private MetroTileViewHead mtvh;
	private MetroTileViewButtonRadioBtn mtvbrbScore;
	private MetroTileViewButtonRadioBtn mtvbrbHUD;
	private MetroTileView mtvCloudSafe;
	private MetroTileView mtvOil;
	private MetroTileView mtvFleet;
	private MetroTileView mtvMyCar;
	private MetroTileViewCenterText mtvctWanqu;
	private MetroTileViewCenterIconRightTopText mtvcitMessage;
	private MetroTileViewCenterText mtvctPickMeUp;
	private ScrollView svMain;
	private IceGossView igvScore;//健康分数视图
	private LinearLayout llFreshTip;
	private TextView tvFreshTip;
	private TextView tvFreshTime;
	private LinearLayout llShowcar;
	/**
	 * True while the car picker scroll view is visible; only showOrHideCarList flips it.
	 */
	private boolean isShow = false;
	private SharedPreferences sp;
	private LayoutInflater inflater;// 视图生成器
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private ScrollView svShowcar;
	/**
	 * Measured in initUI; the tip is hidden by giving it a top padding of minus this value.
	 */
	private int headerHeight;// 刷新布局的默认高度
	/**
	 * Current top padding of the tip: -headerHeight when fully hidden, 0 while refreshing, and
	 * above 0 once pulled far enough that releasing starts a refresh.
	 */
	private int lastHeaderPadding;// 记录刷新布局的默认偏移量值
	/**
	 * Set when a drag first crosses into RELEASE_To_REFRESH, so the tip text is updated once per
	 * crossing; cleared on release or when changeHeaderViewByState handles the move back to
	 * pulling.
	 */
	private boolean isBack;// 下拉
	private LinearLayout llRow2;
	private LinearLayout llRow3;
	private LinearLayout llRow4;
	private KingAlertDialog kdNewActivity;
	private MainUrlVo mainUrlVo = null;
	/**
	 * Loaded from preferences, defaulting to -1, and passed to the new-activity query.
	 */
	private long lastTipActivityTime=-1L;
	/**
	 * Add time of the first entry returned by the new-activity query.
	 */
	private long tempLastTipActivityTime=-1L;
	/**
	 * Time of the back press that last showed the exit toast; onKeyDown compares against it.
	 */
	private long temptime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_quwan);
		// Holds the firstTip flag for the guide screen and the stored new-activity time.
		sp = getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		// Every asynchronous result comes back here, keyed by GHF.MainEnum; in the result cases
		// arg1 == 1 marks success, and several of them dismiss the loading dialog whatever the
		// outcome.
		handler = new IceHandler(this,dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.MainEnum.valueOf(msg.what)) {
				case LOAD_CARS:
					//加载车辆,包括自己的和好友的
					CarService.instance().getBindCars("", handler,GHF.MainEnum.GET_BIND_CARS_RESULT.v);
					break;
				case GET_BIND_CARS_RESULT:
					//车辆加载完毕,判断是否为未选择车辆状态;
					if(LanviVia.isNotCar()){
						boolean firstTip = sp.getBoolean("firstTip", false);
						if (!firstTip) {
							//初次提示用户
							Intent intent = new Intent();
							intent.setClass(MainQuwanActivity.this,GuideContainerActivity.class);
							startActivity(intent);
						}
						mtvh.showOrHideTopRightImage(false);
						mtvh.setCenterText("未选择车辆", "点击进入车辆管理", "");
						mtvh.addCenterTextOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent localIntent = new Intent();
								localIntent.setClass(MainQuwanActivity.this,CarManagerActivty.class);
								startActivity(localIntent);
							}
						});
						mtvh.setCenterImage(R.drawable.wanqu_logo);
					}else{
						mtvh.showOrHideTopRightImage(true);
						mtvh.removeCenterTextOnClickListener();
						//获取当前车辆
						handler.sendEmptyMessage(GHF.MainEnum.GET_SELECT_CAR.v);
					}
					dialog.dismiss();
					break;
				case GET_SELECT_CAR:
					// With a current car id of -1 the chain stops here and the tiles keep their
					// current values.
					if(LanviVia.getCurCid()!=-1){
						// Tiles are blanked before the request, so values from the previously
						// selected car are not shown while the new one loads.
						resetState();
						CarService.instance().getSelectCarInfo("", handler,GHF.MainEnum.GET_SELECT_CAR_RESULT.v);
					}
					break;
				case GET_SELECT_CAR_RESULT:
					if(msg.arg1 == 1){
						CarBaseInfoVo vo = (CarBaseInfoVo) msg.obj;
						//设置当前车辆
						LanviVia.setCurSelectCar(vo);
						mtvh.setCenterText(vo.getBname()+"·"+vo.getSname(), vo.getMname(), vo.getCarFullName());
						// A health of -1 leaves the gauge and status alone; exactly 100 enables
						// status 1, exactly 10 enables status 3, and any other value enables
						// status 2, so 85 enables status 2.
						if(vo.getHealth()!=-1){
							igvScore.setNumber(vo.getHealth());
							if(vo.getHealth() == 100){
								mtvbrbScore.setBottomEnable(1, true);
							}else if(vo.getHealth() == 10){
								mtvbrbScore.setBottomEnable(3, true);
							}else{
								mtvbrbScore.setBottomEnable(2, true);
							}
							igvScore.setNumber(vo.getHealth());
						}
						// A negative violation count shows 无; otherwise the count is followed by
						// 次, so 3 shows "3次".
						if(vo.getRegulationNum() >= 0){
							mtvh.setBottomText(1,vo.getRegulationNum()+"次");
						}else{
							mtvh.setBottomText(1, "无");
						}
						// Zero or more is formatted with no decimals plus 公里, anything below -1
						// shows 已过, and exactly -1 leaves the text set by resetState.
						if(vo.getNextmainmil() >= 0){
							mtvh.setBottomText(2,new StringBuffer().append(StringFormatUtils.instance().format(vo.getNextmainmil(), 0)).append("公里").toString());
						}else if(vo.getNextmainmil() < -1){
							mtvh.setBottomText(2,"已过");
						}
						mtvh.setCenterImage(EncodeCarLogo.getInstance().getCarLogDrawableId(vo.getBid()));
						//获取车辆行车信息;
						handler.sendEmptyMessage(GHF.MainEnum.GET_CAR_STATE_INFO.v);
						//获取消息数量
						handler.sendEmptyMessage(GHF.MainEnum.GET_NO_READ_MSG_NUM.v);
					}
					dialog.dismiss();
					// The refresh tip resets on this result, failed or not, before the state,
					// weather and message requests queued above have finished.
					refreshComplete();
					break;
				case GET_CAR_STATE_INFO:
					CarService.instance().getCarStateInfo("", handler,GHF.MainEnum.GET_CAR_STATE_RESULT.v);
					break;
				case SET_SELECT_CAR_RESULT:
					if(msg.arg1 == 1){
						//选车结果返回后重新获取选择车辆信息;
						handler.sendEmptyMessage(GHF.MainEnum.GET_SELECT_CAR.v);
					}
					dialog.dismiss();
					break;
				case GET_WEATHER:
					if(msg.arg1 == 1){
						BaiduAddressInfo info = (BaiduAddressInfo) msg.obj;
						// The city from the address result feeds the weather request.
						WeatherService.instance().getWeather(handler,GHF.MainEnum.GET_WEATHER_RESULT.v, info.getCity());
					}
					break;
				case GET_WEATHER_RESULT:
					if(msg.arg1 == 1){
						WeatherInfo weather = (WeatherInfo) msg.obj;
						// Weather text is shown only when getStatus1() is present; a missing
						// status or a failed call clears the slot.
						if(weather.getStatus1() != null){
							mtvh.setBottomText(0, weather.getXcz_l());
						}else{
							mtvh.setBottomText(0, "");
						}
					}else{
						mtvh.setBottomText(0, "");
					}
					break;
				case GET_CAR_STATE_RESULT:
					if(msg.arg1 == 1){
						CarStateVo csv = (CarStateVo) msg.obj;
						// Cached in the static LanviVia.csv field as well as used here.
						LanviVia.csv = csv;
						// Fuel use per 100 is computed only when getMtmile() is positive, which
						// also avoids dividing by zero; otherwise the oil tile keeps its current
						// text.
						if(csv.getMtmile() > 0){
							double aoil = (csv.getMsoil()/ csv.getMtmile())*100;
							mtvOil.setLeftCenter(new StringBuffer(StringFormatUtils.instance().format(aoil, 1)).append("升/百公里").toString());
							mtvOil.setLeftBottom(new StringBuffer().append(StringFormatUtils.instance().format(csv.getMsoilPrice(), 1)).append("元").toString());
						}
						// getObdState() doubles as the HUD status index. Above 1, the car tile
						// shows the parking time, scaled by 1000 before IET formats it; exactly 1
						// shows 行驶; other values leave the tile as reset.
						mtvbrbHUD.setBottomEnable(csv.getObdState(), true);
						mtvbrbHUD.setLeftCenter(new StringBuffer("电瓶电压:").append(StringFormatUtils.instance().format(csv.getBv(), 1)).append("v").toString());
						if(csv.getObdState() > 1){
							mtvMyCar.setLeftCenter("熄火：");
							mtvMyCar.setLeftBottom(IET.ins().format(csv.getParkingTime()*1000L, "2"));
						}else if(csv.getObdState() == 1){
							mtvMyCar.setLeftCenter("行驶");
							mtvMyCar.setLeftBottom("");
						}
						// Weather is looked up from the car's coordinates only when
						// getCurCarState() is not 1; the address result returns as GET_WEATHER.
						if(LanviVia.getCurCarState()!=1){
							//获取天气信息
							GisService.instance().latLng2Vo(handler,GHF.MainEnum.GET_WEATHER.v, csv.getLat(), csv.getLng());
						}
					}
					dialog.dismiss();
					break;
				case START_ROTATE:
					// Adds 3 to the gauge's start angle and reposts itself after 10 ms, forming a
					// self-scheduling loop that onCreate starts once.
					igvScore.setProgressAnimateStartAngle(igvScore.getProgressAnimateStartAngle()+3);
					handler.sendEmptyMessageDelayed(GHF.MainEnum.START_ROTATE.v, 10);
					break;
				case GET_NO_READ_MSG_NUM:
					MsgService.instance().getNoReadMsgNum("", handler, GHF.MainEnum.GET_NO_READ_MSG_NUM_RESULT.v);
					break;
				case GET_NO_READ_MSG_NUM_RESULT:
					if(msg.arg1 == 1){
						mtvcitMessage.setTextVisibility(MetroTileViewCenterIconRightTopText.VISIBLE);
						// arg2 carries the count: up to 99 is shown as is and 100 or more as 99+,
						// so 120 shows "99+". A failed call hides the badge.
						if(msg.arg2 < 100){
							mtvcitMessage.setText(String.valueOf(msg.arg2));
						}else{
							mtvcitMessage.setText("99+");
						}
					}else{
						mtvcitMessage.setTextVisibility(MetroTileViewCenterIconRightTopText.GONE);
					}
					dialog.dismiss();
					break;
				case QUERY_URL:
					LoginService.instance().queryUrl(null, handler, GHF.MainEnum.QUERY_URL_RESULT.v);
					break;
				case QUERY_URL_RESULT:
					if(msg.arg1 == 1){
						mainUrlVo = (MainUrlVo) msg.obj;
						// Also stored globally; the 玩趣 and 头等舱 tiles do nothing until this
						// arrives, because their listeners check mainUrlVo.
						LanviVia.URLPATH = mainUrlVo;
					}
					break;
				case GET_NEW_ACTIVITY_RESULT:
					if(msg.arg1 == 1){
						final List<NewActivityVo> vos = (List<NewActivityVo>) msg.obj;
						// On success the list must be non-empty, since the first entry's add time
						// is read at once.
						tempLastTipActivityTime = vos.get(0).getAddtime();
						kdNewActivity = new KingAlertDialog(MainQuwanActivity.this, R.style.DialogCircularTransparentTheme);
						View dialogView = inflater.inflate(R.layout.dialog_new_activity, null);
						ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
						ivClose.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								kdNewActivity.dismiss();
							}
						});
						ListView lvNas = (ListView) dialogView.findViewById(R.id.lv_new_activity);
						// Rows are inflated fresh on every call without reusing the old view.
						// Expansion state is stored on each NewActivityVo, so an expanded item
						// stays expanded when its row is rebuilt.
						IceBaseAdapter adapter = new IceBaseAdapter(vos){
							@Override
							public View getView(int position, View view, ViewGroup parent) {
								View itemView;
								if(!isEmpty()){
									final NewActivityVo vo = (NewActivityVo) getItem(position);
									itemView = inflater.inflate(R.layout.layout_list_new_activity, parent,false);
									final LinearLayout llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
									final KingRowLine krlTitle = (KingRowLine) itemView.findViewById(R.id.krll_title);
									krlTitle.setText(vo.getTitle());
									TextView tvContent = (TextView) itemView.findViewById(R.id.tv_activity_info);
									tvContent.setText(vo.getInfo());
									// The content layout travels as the title's tag so the click
									// handler can show or hide it.
									krlTitle.setTag(llContent);
									krlTitle.setSelected(vo.isSelected());
									krlTitle.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											krlTitle.setSelected(!krlTitle.isSelected());
											vo.setSelected(krlTitle.isSelected());
											LinearLayout llContent = (LinearLayout) v.getTag();
											llContent.setVisibility(krlTitle.isSelected() ? View.VISIBLE : View.GONE);
										}
									});
									RelativeLayout rlShowInfo = (RelativeLayout) itemView.findViewById(R.id.rl_show_info);
									// The link row appears only for a non-empty URL. isWebView
									// chooses between opening URLActivity with the WebUrlVo (查看详情)
									// and using the URL string as an activity class name (去看看).
									if(vo.getUrl()!=null && vo.getUrl().length() > 0){
										TextView tvShowInfo = (TextView) itemView.findViewById(R.id.tv_show_info);
										rlShowInfo.setVisibility(View.VISIBLE);
										WebUrlVo urlVo = new WebUrlVo();
										urlVo.setUrl(vo.getUrl());
										urlVo.setTitle(vo.getTitle());
										if(urlVo.isWebView()){
											tvShowInfo.setText("查看详情");
										}else{
											tvShowInfo.setText("去看看");
										}
										rlShowInfo.setTag(urlVo);
										rlShowInfo.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												// A bad class name or any other launch failure is
												// reported to StatService, not thrown.
												try{
													WebUrlVo vo = (WebUrlVo) v.getTag();
													Intent intent = new Intent();
													if(vo.isWebView()){
														intent.putExtra("webUrl", vo);
														intent.setClass(MainQuwanActivity.this, URLActivity.class);
													}else{
														intent.setClassName(MainQuwanActivity.this, vo.getUrl());
													}
													startActivity(intent);
												}catch(Exception e){
													StatService.reportException(MainQuwanActivity.this, e);
												}
											}
										});
									}else{
										rlShowInfo.setVisibility(View.GONE);
									}
								}else{
									itemView = getEmptyView(inflater, "无最新活动");
								}
								return itemView;
							}
						};
						lvNas.setAdapter(adapter);
						kdNewActivity.init(dialogView);
						// The top-centre entry is revealed so the same dialog can be reopened from
						// setTopCenterOnClickListener.
						mtvh.showOrHideTopCenter(true);
						kdNewActivity.amtShow(R.style.newActivityDialogWindowAnim);
						mtvh.startTopCenterAnimation();	
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		//加载车辆
		handler.sendEmptyMessageDelayed(GHF.MainEnum.LOAD_CARS.v, 1000);
		handler.sendEmptyMessage(GHF.MainEnum.START_ROTATE.v);
		//获取首页URL
		handler.sendEmptyMessageDelayed(GHF.MainEnum.QUERY_URL.v, 1500);
		// The stored time, or -1 when none is saved, is sent with queryNewActivity.
		lastTipActivityTime = sp.getLong("lastTipActivityTime", -1L);
		LoginService.instance().queryNewActivity("", handler, GHF.MainEnum.GET_NEW_ACTIVITY_RESULT.v, lastTipActivityTime);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		mtvh = (MetroTileViewHead) findViewById(R.id.mtvh);
		mtvbrbScore = (MetroTileViewButtonRadioBtn) findViewById(R.id.mtvbrb_score);
		mtvbrbHUD = (MetroTileViewButtonRadioBtn) findViewById(R.id.mtvbrb_hud);
		mtvCloudSafe = (MetroTileView) findViewById(R.id.mtv_cloud_safe);
		mtvOil = (MetroTileView) findViewById(R.id.mtv_oil);
		mtvFleet = (MetroTileView) findViewById(R.id.mtv_fleet);
		mtvMyCar = (MetroTileView) findViewById(R.id.mtv_my_car);
		mtvctWanqu = (MetroTileViewCenterText) findViewById(R.id.mtvct_wanqu);
		mtvcitMessage = (MetroTileViewCenterIconRightTopText) findViewById(R.id.mtvcit_message);
		mtvctPickMeUp = (MetroTileViewCenterText) findViewById(R.id.mtvct_pick_me_up);
		svMain = (ScrollView) findViewById(R.id.sv_main);
		igvScore = (IceGossView) findViewById(R.id.igv_score);
		llFreshTip = (LinearLayout) findViewById(R.id.ll_fresh_tip);
		// Measured before layout so headerHeight is known now; the tip starts hidden by a padding
		// of -headerHeight.
		measureView(llFreshTip);
		headerHeight = llFreshTip.getMeasuredHeight();
		lastHeaderPadding = headerHeight*-1;
		tvFreshTip = (TextView) findViewById(R.id.tv_fresh_tip);
		tvFreshTime = (TextView) findViewById(R.id.tv_last_fresh_time);
		llShowcar = (LinearLayout) findViewById(R.id.ll_showcar);
		svShowcar = (ScrollView) findViewById(R.id.sv_showcar);
		float scaleRow2 = 0.32f;
		float scaleRow3 = 0.32f;
		llRow2 = (LinearLayout) findViewById(R.id.ll_row2);
		llRow3 = (LinearLayout) findViewById(R.id.ll_row3);
		llRow4 = (LinearLayout) findViewById(R.id.ll_row4);
		WindowManager wm = this.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Fixed space is the head tile, five gaps and the status bar. Rows 2 and 3 each get 32% of
		// the rest, and row 4 takes whatever remains plus 3 px. For example, a 1920 px screen with
		// 600 px fixed leaves 1320; rows 2 and 3 get 422 each (422.4 truncated), curHeight becomes
		// 1444, and row 4 gets 1920-1444+3 = 479.
		int curHeight = getResources().getDimensionPixelSize(R.dimen.wanqu_metro_tile_head_height)+getResources().getDimensionPixelSize(R.dimen.wanqu_metro_gap)*5+DisplayUtil.getStatusBarHeight(getResources());
		int height = metrics.heightPixels-curHeight;
		ViewGroup.LayoutParams layoutParams = llRow2.getLayoutParams();
		layoutParams.height=(int) (height*scaleRow2);
		curHeight+=layoutParams.height;
		llRow2.setLayoutParams(layoutParams);
		layoutParams = llRow3.getLayoutParams();
		layoutParams.height=(int) (height*scaleRow3);
		curHeight+=layoutParams.height;
		llRow3.setLayoutParams(layoutParams);
		layoutParams = llRow4.getLayoutParams();
		layoutParams.height=metrics.heightPixels-curHeight+3;
		llRow4.setLayoutParams(layoutParams);
		mtvh.setCenterText("", "","");
		// Placeholder texts until the first car result arrives.
		mtvh.setBottomText("..", "..","..");
		mtvbrbScore.init(R.drawable.score, "车况检测","", "正常", "警告", "异常");
		mtvbrbHUD.init(R.drawable.wanqu_hud, "行车电脑HUD","", "工作", "待机", "休眠");
		mtvCloudSafe.init(R.drawable.wanqu_cloud_safe, "云服务","");
		mtvOil.init(R.drawable.wanqu_oil, "里程&油耗","");
		mtvFleet.init(R.drawable.wanqu_fleet, "车陌陌");
		mtvMyCar.init(R.drawable.wanqu_my_car, "我的旅程","..");
		mtvctWanqu.init("HOT", "玩趣");
		mtvcitMessage.init(R.drawable.wanqu_message, "");
		mtvctPickMeUp.init("", "头等舱",16);
		// The gauge starts at -1; resetState later sets it to 0.
		igvScore.setNumber(-1);
	}

	@Override
	protected void initListener() {
		mtvctWanqu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tile first calls isShowCars, which closes an open car list or blocks taps
				// during a refresh, and ViewUtil.isFastDoubleClick filters quick repeats. This
				// tile also needs a non-empty getQuwan() URL and sets type 1 on mainUrlVo before
				// passing it to URLActivity.
				if(!isShowCars() && !ViewUtil.isFastDoubleClick() && mainUrlVo!=null && mainUrlVo.getQuwan()!=null && mainUrlVo.getQuwan().length() > 0){
					Intent intent = new Intent();
					mainUrlVo.setType(1);
					intent.putExtra("mainUrlType", mainUrlVo);
					intent.setClass(MainQuwanActivity.this, URLActivity.class);
					startActivity(intent);
				}
			}
		});
		mtvctPickMeUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick() && mainUrlVo!=null && mainUrlVo.getShangcheng()!=null && mainUrlVo.getShangcheng().length() > 0){
					Intent intent = new Intent();
					// Same as the 玩趣 tile, but it checks getShangcheng() and sets type 2.
					mainUrlVo.setType(2);
					intent.putExtra("mainUrlType", mainUrlVo);
					intent.setClass(MainQuwanActivity.this, URLActivity.class);
					startActivity(intent);
				}
			}
		});
		// metroTileViewHead点击切换车辆
		mtvh.addTopRightImageOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 判断是否是未选择车辆状态
				if (!LanviVia.isNotCar()) {
					showOrHideCarList();
				}
			}
		});
		mtvh.setTopCenterOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replays the top-centre animation and reopens the new-activity dialog if one has
				// been built.
				mtvh.startTopCenterAnimation();
				if(kdNewActivity!=null){
					kdNewActivity.amtShow(R.style.newActivityDialogWindowAnim);
				}
			}
		});
		mtvh.setTopLeftOnclickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
					Intent localIntent = new Intent();
					localIntent.setClass(MainQuwanActivity.this, SignInActivity.class);
					startActivity(localIntent);
				}
			}
		});
		// 去设置界面
		mtvh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
					Intent localIntent = new Intent();
					localIntent.setClass(MainQuwanActivity.this, SettingActivity.class);
					startActivity(localIntent);
				}
			}
		});
		// 去违章界面
		mtvh.addBottomCenterOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars()){
					// Tester accounts get a message instead; other users must pass
					// LanviVia.checkUser. Unlike most tiles, this one does not filter fast double
					// clicks.
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(MainQuwanActivity.this, "请使用会员账号登录.");
						return;
					}
					if(LanviVia.checkUser(MainQuwanActivity.this)){
						Intent intent = new Intent(MainQuwanActivity.this,IllegalActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// 去保养信息界面
		mtvh.addBottomRightOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(MainQuwanActivity.this, "请使用会员账号登录.");
						return;
					}
					if(LanviVia.checkUser(MainQuwanActivity.this)){
						Intent intent = new Intent();
						intent.setClass(MainQuwanActivity.this, MaintainInformationActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// 去检测得分界面
		mtvbrbScore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
					if(LanviVia.checkUser(MainQuwanActivity.this)){
						Intent localIntent = new Intent();
						localIntent.setClass(MainQuwanActivity.this, CarScoreActivity.class);
						startActivity(localIntent);
					}
				}
			}
		});
		// 去行车电脑界面
		mtvbrbHUD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
					if(LanviVia.checkUser(MainQuwanActivity.this)){
						Intent intent = new Intent();
						intent.setClass(MainQuwanActivity.this,DashboardActivtiy.class);
						startActivity(intent);
					}
				}
			}
		});
		// 去云服务界面
		mtvCloudSafe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
					if(LanviVia.checkUser(MainQuwanActivity.this)){
						Intent intent = new Intent();
						intent.setClass(MainQuwanActivity.this, BigDataActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// 去消息界面
		mtvcitMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(MainQuwanActivity.this, "请使用会员账号登录！");
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("meassageOpenType", true);
					intent.setClass(MainQuwanActivity.this, MyMessageActivity.class);
					// Started for a result, so onActivityResult refreshes the unread badge when
					// the user returns.
					startActivityForResult(intent, GHF.MainRequestEnum.MESSAGE.v);
				}
			}
		});
		// 去里程&油耗界面
		mtvOil.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
					if(LanviVia.checkUser(MainQuwanActivity.this)){
						// 跳转到里程
						Intent intent = new Intent();
						intent.setClass(MainQuwanActivity.this,MilesandOilActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// 去车陌陌界面
		mtvFleet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
						Intent intent = new Intent(MainQuwanActivity.this,DrivingCarMainActivityNew.class);
						startActivity(intent);
				}
			}
		});
		// 去车位置界面
		mtvMyCar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isShowCars() && !ViewUtil.isFastDoubleClick()){
						Intent localIntent = new Intent();
						localIntent.setClass(MainQuwanActivity.this,
								CarOnMapActivity.class);
						startActivity(localIntent);
				}
			}
		});
		svMain.setOnTouchListener(new View.OnTouchListener() {
			private int beginY = -1;
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				if(!LanviVia.isNotSelectCar()){
					// If no ACTION_DOWN was seen since the last release, the first event sets the
					// start point headerHeight above the finger.
					if(beginY == -1){
						beginY = (int) event.getY()-headerHeight;
					}
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Adds 1.5 times the current scroll, so a drag that starts while scrolled
						// down must travel further before the tip appears.
						beginY = (int) ((int) event.getY()+svMain.getScrollY()*1.5);
						break;
					case MotionEvent.ACTION_UP:{
						beginY = -1;
						// Releasing past the threshold starts a refresh; releasing short of it
						// hides the tip again. While REFRESHING, or once DONE, a release changes
						// nothing.
						if(headerState != REFRESHING){
							switch (headerState) {
							case RELEASE_To_REFRESH:
								isBack = false;
								headerState = REFRESHING;
								changeHeaderViewByState();
								onRefresh();
								break;
							case PULL_To_REFRESH:
								headerState = DONE;
								lastHeaderPadding = headerHeight*-1;
								changeHeaderViewByState();
								break;
							}
						}
					}
						break;
					case MotionEvent.ACTION_MOVE:{
						// A drag counts only at the top of the scroll view or while the tip is
						// partly out, and never during a refresh.
						if((svMain.getScrollY() == 0 || lastHeaderPadding > headerHeight*-1) && (headerState != REFRESHING)){
							int interval = (int) (event.getY()-beginY);
							if(interval>0){
								// Halving adds resistance. With headerHeight 60 and beginY 200, a
								// finger at 350 gives interval 75 and padding 15, so
								// RELEASE_To_REFRESH; at 300 it gives 50 and padding -10, so
								// PULL_To_REFRESH.
								interval=interval/2;
								lastHeaderPadding = (headerHeight*-1)+interval;
								if(lastHeaderPadding > 0){
									headerState = RELEASE_To_REFRESH;
									llFreshTip.setPadding(0, lastHeaderPadding, 0, 0);
									if(!isBack){
										isBack = true;
										changeHeaderViewByState();
									}
								}else{
									headerState = PULL_To_REFRESH;
									changeHeaderViewByState();
								}
							}else{
								LanviVia.pl("往上滑了...");
							}
						}
					}
						break;
					}
					// Consuming the event while the tip is out stops the ScrollView from scrolling
					// at the same time.
					if(lastHeaderPadding > headerHeight*-1 && headerState != REFRESHING){
						consumed =true;
					}
				}
				return consumed;
			}
		});
	}
	/**
	 * 设置当前选择车辆
	 * @param cid
	 */
	private void setSelectCar(long cid) {
		// An id of -1 replays the bind-cars result locally, drawing the no-car state without a
		// server call; any other id goes to the server and is answered by SET_SELECT_CAR_RESULT.
		if(cid == -1){
			handler.sendEmptyMessage(GHF.MainEnum.GET_BIND_CARS_RESULT.v);
		}else{
			UserService.instance().setSelectCar("设置选择车辆中,请稍候...", handler, GHF.MainEnum.SET_SELECT_CAR_RESULT.v, cid);
		}
	}
	/**
	 * 判断显示或隐藏车辆列表
	 */
	private void showOrHideCarList() {
		if (!isShow) {
			svShowcar.setVisibility(View.VISIBLE);
			isShow = true;
			// Rebuilt on each opening so the highlight follows the current car.
			loadCarImages();
		} else {
			svShowcar.setVisibility(View.GONE);
			isShow = false;
		}
	}
	/**
	 * 加载车辆图标
	 */
	private void loadCarImages() {
		// Cleared first so reopening does not append duplicate items.
		llShowcar.removeAllViews();
		List<CarBaseInfoVo> ls = LanviVia.USER_BIND_CARS;
		for (CarBaseInfoVo vo : ls) {
			View view = inflater.inflate(R.layout.item_car_vertical, null);
			RelativeLayout room = (RelativeLayout) view.findViewById(R.id.car_item_room);
			TextView tvFriend = (TextView)view.findViewById(R.id.tv_friend);
			// The current car gets the selected frame, and items whose getUserType() is not -1
			// show the friend label.
			if(!LanviVia.isNotSelectCar() && vo.getCid() == LanviVia.getCurCarId()){
				room.setBackgroundResource(R.drawable.shape_select_car);
			}else{
				room.setBackgroundResource(R.drawable.shape_defalut_car);
			}
			if(vo.getUserType()!=-1){
				tvFriend.setVisibility(View.VISIBLE);
			}else{
				tvFriend.setVisibility(View.GONE);
			}
			// The car id travels as the view tag and is parsed back to long on click; choosing a
			// car also closes the list.
			view.setTag(vo.getCid());
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setSelectCar(Long.parseLong(v.getTag().toString()));
					showOrHideCarList();
				}
			});
			TextView name = (TextView) view.findViewById(R.id.car_item_name);
			name.setText(vo.getCarName());
			ImageView icon = (ImageView) view.findViewById(R.id.car_item_icon);
			icon.setImageResource(EncodeCarLogo.getInstance().getCarLogDrawableId(vo.getBid()));
			llShowcar.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	/**
	 * 修改刷新布局根据当前状态
	 */
	private void changeHeaderViewByState() {
		switch (headerState) {
		case RELEASE_To_REFRESH:
			llFreshTip.setVisibility(View.VISIBLE);
			tvFreshTip.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			if (isBack) {
				isBack = false;
				tvFreshTip.setText("下拉刷新");
			}
			tvFreshTip.setText("下拉刷新");
			break;
		case REFRESHING:
			// Only the stored value changes here; the view keeps the padding last set during the
			// drag.
			lastHeaderPadding = 0;
			tvFreshTip.setText("正在刷新...");
			break;
		case DONE:
			// Hides the tip by resetting its padding to -headerHeight and making it GONE.
			lastHeaderPadding = headerHeight*-1;
			llFreshTip.setPadding(0, lastHeaderPadding, 0, 0);
			llFreshTip.setVisibility(View.GONE);
			tvFreshTip.setText("下拉刷新");
			break;
		}
	}

	/**
	 * 正在刷新...
	 */
	private void onRefresh() {
		if (isShow) {
			showOrHideCarList();
		}
		// Closes the car list, scrolls the main view to 80 px and restarts the loading chain;
		// GET_SELECT_CAR_RESULT later calls refreshComplete.
		svMain.scrollTo(0, 80);
		handler.sendEmptyMessage(GHF.MainEnum.LOAD_CARS.v);// 刷新
	}

	/**
	 * 刷新完毕...
	 */
	private void refreshComplete() {
		headerState = DONE;
		// Records the refresh time as HH:mm, then hides the tip through the DONE state.
		tvFreshTime.setText("最近更新:"+IET.ins().getCurTime("HH:mm"));
		changeHeaderViewByState();
	}
	
	/**
	 * Blanks the header and tiles for a car switch; GET_SELECT_CAR calls it before requesting the
	 * new car's data.
	 */
	private void resetState(){
		mtvh.setCenterText("", "", "");
		mtvh.setBottomText("...", "...", "...");
		mtvbrbScore.setBottomEnable(-1, true);
		mtvbrbHUD.setBottomEnable(-1, true);
		mtvbrbHUD.setLeftCenter("");
		mtvCloudSafe.setLeftCenter("");
		mtvOil.setLeftCenter("");
		mtvMyCar.setLeftCenter("");
		mtvMyCar.setLeftBottom("");
		igvScore.setNumber(0);
	}

	@Override
  	protected void onResume() {
  		super.onResume();
  		// When LanviVia reports cleared memory, state is reloaded and the app restarts from the
  		// splash screen, finishing this screen and its dialog.
  		if(LanviVia.checkMemoryClear()){
			LanviVia.reload();
			Intent intent = new Intent();
			intent.setClass(this, SplashActivity.class);
			startActivity(intent);
			dialog.finish();
			finish();
		}else{
			// After a relogin, cars load at once and the current car is selected again; RELOAD is
			// cleared so the delayed load below does not run a second time.
			if(LanviVia.RELOGIN){
				handler.sendEmptyMessage(GHF.MainEnum.LOAD_CARS.v);
				LanviVia.RELOGIN=false;
				setSelectCar(LanviVia.getCurCid());
				LanviVia.RELOAD=false;
			}
			// A plain reload waits 1 s before loading cars.
			if(LanviVia.RELOAD){
				//延迟1秒加载车辆;
				handler.sendEmptyMessageDelayed(GHF.MainEnum.LOAD_CARS.v, 1000);
				LanviVia.RELOAD=false;
			}
			// Coming back with the car list open closes it, but only while a car is selected.
			if(!LanviVia.isNotSelectCar() && isShow){
				showOrHideCarList();
			}
		}
  	}
	/**
	 * 判断车辆列表状态
	 * @return
	 */
	private boolean isShowCars(){
		// Returns true when a tile tap should be ignored: in any header state but DONE, or when
		// the car list was open, in which case the list is also closed. Only DONE with the list
		// hidden lets the tap through.
		boolean result = true;
		if(headerState == MainQuwanActivity.DONE){
			if(isShow){
				showOrHideCarList();
			}else{
				result = false;
			}
		}
		return result;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the message screen's result matters: it refreshes the unread badge.
		switch (GHF.MainRequestEnum.valueOf(requestCode)) {
		case MESSAGE:
			handler.sendEmptyMessage(GHF.MainEnum.GET_NO_READ_MSG_NUM.v);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so every key event is reported as handled except a second back press,
		// which returns moveTaskToBack's result.
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
			// Two back presses within 2000 ms send the task to the background instead of finishing
			// it. Presses at 0 ms and 1500 ms move the app back; a second press at 2500 ms shows
			// the toast again.
			if (System.currentTimeMillis() - temptime > 2000) {
				 Toast.makeText(this, "再按一次返回退出", Toast.LENGTH_LONG).show();  
	             temptime = System.currentTimeMillis();
			}else{
				consumed = moveTaskToBack(true); 
			}
		}
		return consumed; 
	}
}
