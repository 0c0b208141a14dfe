package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.vo.UserVo;
import com.tencent.stat.StatService;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.common.view.MetroTileView;
import ice.lanvivia.common.view.RoundCornerImageView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.ConnectMeService;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myservice.WeatherService;
import ice.lanvivia.myview.IceGossView;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarStateVo;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.utils.vo.BaiduAddressInfo;
import ice.lanvivia.utils.vo.WeatherInfo;
import ice.lanvivia.view.IceMsg;

import java.text.DecimalFormat;
import java.util.List;

public class MainActivity extends IceBaseActivity {

	private IceHandler handler;
	private IceLoadingDialog dialog;

	private MetroTileView mtvCar;
	private MetroTileView mtvScore;
	private MetroTileView mtvSetting;
	private MetroTileView mtvGrouptour;
	private MetroTileView mtvDashboard;
	private MetroTileView mtvToal;
	private MetroTileView mtvConnectMe;
	private MetroTileView mtvBigData;
	private MetroTileView mtvMsgMg;
	private RoundCornerImageView ivCurCarIcon;
	private TextView tvCurCarName;
	private IceGossView igvScore;
	private ScrollView svShowcar;
	private LinearLayout llCar;
	private LinearLayout llShowcar;
	private TextView tvCo2;

	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activity);
		StatService.trackCustomEvent(this, "onCreate_"
				+ (LanviVia.IS_TESTER ? "test" : "user"), "");
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every service call here is handed this handler and a result code, so loading
				// runs as a chain of messages: LOAD_CARS, GET_BIND_CARS_RESULT, GET_SELECT_CAR,
				// GET_SELECT_CAR_RESULT, GET_CAR_STATE_INFO, GET_CAR_STATE_RESULT, GET_WEATHER,
				// GET_WEATHER_RESULT. Reordering a step breaks the steps after it.
				switch (GHF.MainEnum.valueOf(msg.what)) {
				case LOAD_CARS:
					CarService.instance().getBindCars(
							"加载车辆列表中,请稍候...", handler,
							GHF.MainEnum.GET_BIND_CARS_RESULT.v);
					break;
				case GET_BIND_CARS_RESULT:
					// A current car id of -1 means no car is selected, so the placeholder name and
					// icon are shown and the per-car chain stops here.
					if (LanviVia.getCurCid() == -1) {
						tvCurCarName.setText("请选择车辆");
						ivCurCarIcon.setImageResource(R.drawable.splash144);
					} else {
						handler.sendEmptyMessage(GHF.MainEnum.GET_SELECT_CAR.v);
					}
					dialog.dismiss();
					break;
				case GET_SELECT_CAR:
					if (LanviVia.getCurCid() != -1) {
						CarService.instance().getSelectCarInfo(
								"获取车辆信息中,请稍候...", handler,
								GHF.MainEnum.GET_SELECT_CAR_RESULT.v);
					}
					break;
				case GET_SELECT_CAR_RESULT:
					// arg1 == 1 marks a successful call. On any other value the views keep what
					// they showed before.
					if (msg.arg1 == 1) {
						CarBaseInfoVo vo = (CarBaseInfoVo) msg.obj;
						LanviVia.setCurSelectCar(vo);
						tvCurCarName.setText(vo.getCarName());
						// A health of -1 means no score and leaves the gauge untouched. Exactly
						// 100 lights indicator 1, exactly 10 lights indicator 3, and any other
						// value lights indicator 2.
						if(vo.getHealth() != -1){
							igvScore.setNumber(vo.getHealth());
							if(vo.getHealth() == 100){
								mtvScore.setBottomEnable(1,true);
							}else if(vo.getHealth() == 10){
								mtvScore.setBottomEnable(3,true);
							}else{
								mtvScore.setBottomEnable(2,true);
							}
						}
						ivCurCarIcon.setImageResource(EncodeCarLogo
								.getInstance().getCarLogDrawableId(vo.getBid()));

						handler.sendEmptyMessage(GHF.MainEnum.GET_CAR_STATE_INFO.v);
					}
					break;
				case GET_CAR_STATE_INFO:
					// Stamp the request time so onResume re-requests the car state only when this
					// is over 60 s old.
					getstatetime = System.currentTimeMillis();
					CarService.instance().getCarStateInfo(
							"获取车辆状态中,请稍候...", handler,
							GHF.MainEnum.GET_CAR_STATE_RESULT.v);
					break;
				case SET_SELECT_CAR_RESULT:
					if (msg.arg1 == 1) {
						handler.sendEmptyMessage(GHF.MainEnum.GET_SELECT_CAR.v);
					}
					dialog.dismiss();
					break;
				case GET_WEATHER:
					if (msg.arg1 == 1) {
						BaiduAddressInfo info = (BaiduAddressInfo) msg.obj;
						mtvCar.setRightText(1, info.getCity() + info.getDistrict());
						WeatherService.instance().getWeather(handler,
								GHF.MainEnum.GET_WEATHER_RESULT.v,
								info.getCity());
					}
					break;
				case GET_WEATHER_RESULT:
					if (msg.arg1 == 1) {
						WeatherInfo weather = (WeatherInfo) msg.obj;
						if (weather.getStatus1() != null) {
							mtvCar.setRightText(2, weather.getStatus());
							mtvCar.setRightText(3, weather.getTemperature());
							mtvCar.setRightText(4, weather.getXcz());
						}
					}
					break;
				case GET_CAR_STATE_RESULT:
					if (msg.arg1 == 1) {
						CarStateVo csv = (CarStateVo) msg.obj;
						LanviVia.csv = csv;
						mtvCar.setBottomEnable(csv.getGpsState(), true);
						mtvDashboard.setBottomEnable(csv.getObdState(), true);
						StringFormatUtils u = StringFormatUtils.instance();
						// Totals are shown only when mileage is positive, which keeps the
						// per-100-km division defined. With zero mileage the tile keeps its old or
						// empty text.
						if (csv.getMtmile() > 0) {
							// Always two decimals, e.g. 12.3 is shown as "12.30" and 1234.5 as
							// "1234.50".
							DecimalFormat df = new DecimalFormat("###0.00");
							double aoil = csv.getMsoil() / csv.getMtmile() * 100;
							mtvToal.setRightText(3, new StringBuffer(df.format(csv.getMsoilPrice())).append("元").toString());
							mtvToal.setRightText(1, new StringBuffer(df.format(csv.getMsoil())).append("升").toString());
							mtvToal.setRightText(2, new StringBuffer(df.format(csv.getMtmile())).append("公里").toString());
							mtvToal.setRightText(4, new StringBuffer(df.format(aoil)).append("升/百公里").toString());
						}
						// The raw value is divided by 1000 and labelled kg, e.g. 2500 becomes 2.5
						// before formatting.
						tvCo2.setText(StringFormatUtils.instance().format(
								csv.getCo2() / 1000.0, 2)
								+ "kg");
						mtvDashboard.setRightText(3, "电瓶电压:");
						mtvDashboard.setRightText(4, u.format(
								csv.getBv(), 1)
								+ "v");
						// Weather is requested only when the current car state is not 1, so a
						// state of 1 leaves the weather texts as they were.
						if (LanviVia.getCurCarState() != 1) {
							// 请求天气
							GisService.instance().latLng2Vo(handler,
									GHF.MainEnum.GET_WEATHER.v,
									csv.getLat(), csv.getLng());
						}
					}
					dialog.dismiss();
					break;
				case GET_INVITE_RESULT:
					// An invite value of 0 prompts the user either to enter an inviter or to
					// declare there is none.
					if(LanviVia.getInvite() == 0){
						final KingAlertDialog kDialog = new KingAlertDialog(MainActivity.this);
						kDialog.init("您还未填写邀请人的手机号,填写即可获取20积分,是否要去填写呢?", true, "无邀请人",
								new KingAlertDialog.KingAlertOnclickListener(kDialog){
									@Override
									public void onClick(View v) {
										super.onClick(v);
										UserService.instance().noInviter();
									}
								}, 
						true, "确定填写", 
						new KingAlertDialog.KingAlertOnclickListener(kDialog){
							@Override
							public void onClick(View v) {
								super.onClick(v);
								Intent intent = new Intent();
								intent.setClass(MainActivity.this, InviteActivity.class);
								startActivity(intent);
							}
						}).show();
					}
					break;
				case START_ROTATE:
					// Turns the gauge by 3 degrees and reposts itself every 10 ms, about 300
					// degrees a second, for as long as the handler delivers messages.
					igvScore.setProgressAnimateStartAngle(igvScore.getProgressAnimateStartAngle()+3);
					handler.sendEmptyMessageDelayed(GHF.MainEnum.START_ROTATE.v, 10);
					break;
				// On a successful re-login the user is stored, a fresh MainActivity is started,
				// and this instance and its dialog are finished.
				case RELOGIN_RESULT:
					dialog.dismiss();
					LanviVia.pl("重新登陆完成："+msg.arg1);
					if (msg.arg1 == 1) {
						UserVo vo = (UserVo) msg.obj;
						LanviVia.setUser(vo);
						Intent intent = new Intent();
						intent.setClass(MainActivity.this,
								MainActivity.class);
						startActivity(intent);
						dialog.finish();
						MainActivity.this.finish();
					}
					break;
				case CHECK_CONNECT_ME_STATE:
					// The flag is static, so the connect-me check runs once per process, even when
					// MainActivity is recreated.
					if(!LanviVia.checkConnectMeStateed){
						LanviVia.checkConnectMeStateed = true;
						ConnectMeService.instance().checkState(handler, GHF.MainEnum.CHECK_CONNECT_ME_STATE_RESULT.v);
					}
					break;
				case CHECK_CONNECT_ME_STATE_RESULT:
					if(msg.arg1 == 1){
						Intent intent = new Intent("ice.lanvivia.app.service.userphoneposionservice").setPackage(getPackageName());
						startService(intent);
					}
					break;
				default:
					break;
				}
			}

		};
		super.init(this);
		// Testers skip the invite prompt and the connect-me check. The delayed messages stagger
		// the start-up requests at 1 s, 2 s and 3 s.
		if (!LanviVia.IS_TESTER) {
			handler.sendEmptyMessage(GHF.MainEnum.GET_INVITE_RESULT.v);
			handler.sendEmptyMessageDelayed(GHF.MainEnum.CHECK_CONNECT_ME_STATE.v, 3000);
		}
		if (LanviVia.IS_TESTER) {
			handler.sendEmptyMessageDelayed(
					GHF.MainEnum.DISABLE_BLUETOOTH.v, 2000);
		}
		handler.sendEmptyMessageDelayed(
				GHF.MainEnum.LOAD_CARS.v, 1000);
		
		handler.sendEmptyMessage(GHF.MainEnum.START_ROTATE.v);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		mtvCar = (MetroTileView) findViewById(R.id.tileCar);
		if (LanviVia.IS_TESTER)
			mtvCar.setText("共享旅程");
		mtvCar.setBottomText(1, "行驶", false);
		mtvCar.setBottomText(2, "驻车", false);

		mtvScore = (MetroTileView) findViewById(R.id.tileScore);
		mtvScore.setBottomText(1, "正常", false);
		mtvScore.setBottomText(2, "警告", false);
		mtvScore.setBottomText(3, "异常", false);

		mtvSetting = (MetroTileView) findViewById(R.id.tileSetting);

		// 车队功能
		mtvGrouptour = (MetroTileView) findViewById(R.id.tileGrouptour);

		mtvDashboard = (MetroTileView) findViewById(R.id.tileDashboard);
		mtvDashboard.setBottomText(1, "工作", false);
		mtvDashboard.setBottomText(2, "待机", false);
		mtvDashboard.setBottomText(3, "休眠", false);

		mtvToal = (MetroTileView) findViewById(R.id.tileOilAndMileage);

		// 绑定第三方互联功能
		mtvConnectMe = (MetroTileView) findViewById(R.id.mtv_connect_me);
		// 大数据功能
		mtvBigData = (MetroTileView) findViewById(R.id.mtv_big_data);
		// 消息管理功能
		mtvMsgMg = (MetroTileView) findViewById(R.id.mtv_msg_mg);

		ivCurCarIcon = (RoundCornerImageView) findViewById(R.id.main_curr_icon);
		tvCurCarName = (TextView) findViewById(R.id.main_curr_name);
		llCar = (LinearLayout) findViewById(R.id.ll_car);
		svShowcar = (ScrollView) findViewById(R.id.sv_showcar);
		llShowcar = (LinearLayout) findViewById(R.id.ll_showcar);

		tvCo2 = (TextView) findViewById(R.id.tv_main_co2);

		igvScore = (IceGossView) findViewById(R.id.igv_score);

		inflater = LayoutInflater.from(this);
	}
	/**
	 * -1 means the car state was never requested, so the first 60 s check in onResume always
	 * passes.
	 */
	private long getstatetime = -1;
	@Override
	protected void initListener() {
		mtvCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				if(LanviVia.checkUser(MainActivity.this)){
					Intent localIntent = new Intent();
					localIntent.setClass(MainActivity.this, CarOnMapActivity.class);
					startActivity(localIntent);
				}
			}
		});
		mtvScore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				if(LanviVia.checkUser(MainActivity.this)){
					Intent localIntent = new Intent();
					localIntent.setClass(MainActivity.this,
							CarScoreActivity.class);
					startActivity(localIntent);
				}
			}
		});
		mtvSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				Intent localIntent = new Intent();
				localIntent.setClass(MainActivity.this, SettingActivity.class);
				startActivity(localIntent);
			}
		});
		
		// 车队入口
		mtvGrouptour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				// Testers, or users with no selected car, go to the generic group tour screen.
				// Everyone else needs the bound car list loaded first.
				if(LanviVia.IS_TESTER||LanviVia.isNotSelectCar()){
					Intent intent = new Intent(MainActivity.this, GrouptourActivity.class);
					MainActivity.this.startActivity(intent);
					return;
				}
				
				if(LanviVia.USER_BIND_CARS==null){
					return;
				}
				
				Intent intent = new Intent(MainActivity.this, MyGroupTourActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});

		mtvToal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				if(LanviVia.checkUser(MainActivity.this)){
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, MilesandOilActivity.class);
					startActivity(intent);
				}
			}
		});

		mtvDashboard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				if(LanviVia.checkUser(MainActivity.this)){
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, DashboardActivtiy.class);
					startActivity(intent);
				}
			}
		});

		llCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is built from USER_BIND_CARS, so it cannot be toggled until the cars
				// have loaded.
				if (LanviVia.USER_BIND_CARS != null) {
					showOrHideCarList();
				}
			}
		});
		// 绑定第三方互联入口
		mtvConnectMe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				if(LanviVia.IS_TESTER){
					IceMsg.showMsg(MainActivity.this, "会员帐号才能操作此功能噢,请使用会员帐号登陆.");
				}else{
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, ConnectMeActivity.class);
					startActivity(intent);
				}
			}
		});
		// 大数据入口
		mtvBigData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, BigDataActivity.class);
				startActivity(intent);
			}
		});
		// 消息入口
		mtvMsgMg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				if(LanviVia.IS_TESTER){
					IceMsg.showMsg(MainActivity.this, "请使用会员账号登录！");
				}else{
					Intent intent = new Intent();
					intent.putExtra("meassageOpenType", true);
					intent.setClass(MainActivity.this, MyMessageActivity.class);
					startActivity(intent);
				}
			}
		});
		if(LanviVia.isVip()){
			mtvSetting.setIcon(R.drawable.mycarnanavip);
			mtvSetting.setText("我的VIP卡娜娜");
		}else{
			mtvSetting.setIcon(R.drawable.mycarnana);
			mtvSetting.setText("我的卡娜娜");
		}
	}

	/**
	 * true means the car list is hidden and the next toggle will show it.
	 */
	private boolean isShow = true;

	private void showOrHideCarList() {
		if (isShow) {
			svShowcar.setVisibility(View.VISIBLE);
			isShow = false;
			loadCarImages();
		} else {
			svShowcar.setVisibility(View.GONE);
			isShow = true;
		}

	}

	private void loadCarImages() {
		// Old rows are cleared first, so reopening the list does not add duplicates.
		llShowcar.removeAllViews();
		List<CarBaseInfoVo> ls = LanviVia.USER_BIND_CARS;
		for (CarBaseInfoVo vo : ls) {
			View view = inflater.inflate(R.layout.item_car_vertical, null);
			RelativeLayout room = (RelativeLayout) view.findViewById(R.id.car_item_room);
			TextView tvFriend = (TextView) view.findViewById(R.id.tv_friend);
			// Only the selected car gets the highlighted background, and only while some car is
			// selected.
			if(!LanviVia.isNotSelectCar() && vo.getCid() == LanviVia.getCurCarId()){
				room.setBackgroundResource(R.drawable.shape_select_car);
			}else{
				room.setBackgroundResource(R.drawable.shape_defalut_car);
			}
			if(vo.getUserType() != -1){
				tvFriend.setVisibility(View.VISIBLE);
			}else{
				tvFriend.setVisibility(View.GONE);
			}
			// The car id is stored as the tag and read back through toString and Long.parseLong in
			// the click handler.
			view.setTag(vo.getCid());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectCar(Long.parseLong(v.getTag().toString()));
					showOrHideCarList();
				}
			});
			TextView name = (TextView) view.findViewById(R.id.car_item_name);
			name.setText(vo.getCarName());
			ImageView icon = (ImageView) view.findViewById(R.id.car_item_icon);
			icon.setImageResource(EncodeCarLogo.getInstance().getCarLogDrawableId(vo.getBid()));
			llShowcar.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

	}

	/**
	 * Clears the previous car's figures and indicators, so they are not shown while the newly
	 * selected car loads.
	 */
	private void resetState() {
		LanviVia.csv = null;
		tvCo2.setText("");
		mtvCar.setRightText(1, "");
		mtvCar.setRightText(2, "");
		mtvCar.setRightText(3, "");
		mtvCar.setRightText(4, "");
		mtvToal.setRightText(1, "");
		mtvToal.setRightText(2, "");
		mtvToal.setRightText(3, "");
		mtvToal.setRightText(4, "");
		mtvDashboard.disableAllBottom();
		mtvDashboard.setRightText(3, "");
		mtvDashboard.setRightText(4, "");
		mtvCar.disableAllBottom();
		mtvScore.disableAllBottom();
	}

	private void setSelectCar(long cid) {
		resetState();
		// -1 skips the server call and goes straight to the "no car selected" path.
		if (cid == -1) {
			handler.sendEmptyMessage(GHF.MainEnum.GET_BIND_CARS_RESULT.v);
		} else {
			UserService.instance().setSelectCar(
					"设置选择车辆中,请稍候...", handler,
					GHF.MainEnum.SET_SELECT_CAR_RESULT.v, cid);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the app state was wiped in the background, restart from the splash screen instead of
		// showing stale data.
		if (LanviVia.checkMemoryClear()) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this,
					SplashActivity.class);
			startActivity(intent);
			dialog.finish();
			MainActivity.this.finish();
		} else {
			if (LanviVia.RELOGIN) {
				if(LanviVia.isVip()){
					mtvSetting.setIcon(R.drawable.mycarnanavip);
					mtvSetting.setText("我的VIP卡娜娜");
				}else{
					mtvSetting.setIcon(R.drawable.mycarnana);
					mtvSetting.setText("我的卡娜娜");
				}
				
				if (LanviVia.IS_TESTER) {
					handler.sendEmptyMessageDelayed(
							GHF.MainEnum.DISABLE_BLUETOOTH.v, 2000);
				}
				handler.sendEmptyMessage(GHF.MainEnum.LOAD_CARS.v);
				// Each flag is reset after it is handled, so the work runs once per request and
				// not on every resume.
				LanviVia.RELOGIN = false;
			}
			if (LanviVia.RELOAD) {
				setSelectCar(LanviVia.getCurCid());
				LanviVia.RELOAD = false;
			}
			if(!LanviVia.isNotSelectCar()){
				// Throttles the state refresh to at most once every 60 s across resumes.
				if(System.currentTimeMillis()-getstatetime>60000){
					handler.sendEmptyMessage(GHF.MainEnum.GET_CAR_STATE_INFO.v);
				}
				// The car list is always closed again when returning to this screen with a car
				// selected.
				if(svShowcar.getVisibility()==View.VISIBLE){
					svShowcar.setVisibility(View.GONE);
					isShow = true;
				}
				
			}
		}
	}

	private long temptime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The first back press, or any press more than 2 s after the last, shows a hint
				// and moves the task to the background without finishing. A second press within 2
				// s goes to the default handling. All other keys return true.
				if ((System.currentTimeMillis() - temptime) > 2000) {
					Toast.makeText(this, "请在按一次返回退出", Toast.LENGTH_LONG).show();
					temptime = System.currentTimeMillis();
					return moveTaskToBack(true);
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		return true;
	}
}
