/*
 * Main dashboard screen that fills a grid of tiles with the user's money, coins, selected car, car
 * health, fuel use, trip state and unread messages, and opens a feature screen from each tile.
 * Nearly all work goes through one handler: requests are posted with a MainEnum code, and each
 * reply arrives as that code in handleMessage. The replies form a chain: bound cars, then selected
 * car, then car state and unread count, and car state may lead to a position lookup and then
 * weather. A pull-down gesture on the main scroll view restarts this chain. The static headerState
 * and the isShow flag for the car strip decide whether tile clicks are allowed.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.MainEnum;
import ice.lanvivia.myglobal.GHF.MainRequestEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.MsgService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myservice.WeatherService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceGossView;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myview.KingAlertDialog.KingAlertOnclickListener;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarStateVo;
import ice.lanvivia.myvo.MainUrlVo;
import ice.lanvivia.quwan.view.MetroTileView;
import ice.lanvivia.quwan.view.MetroTileViewButtonRadioBtn;
import ice.lanvivia.quwan.view.MetroTileViewCenterIconText;
import ice.lanvivia.quwan.view.MetroTileViewCenterText;
import ice.lanvivia.quwan.view.MetroTileViewHeadImg;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.utils.vo.BaiduAddressInfo;
import ice.lanvivia.view.IceMsg;

import java.util.List;

/**
 * 主界面
 */
public class MainWolsActivity extends IceBaseActivity {

	private MetroTileViewHeadImg mtvh;// 头布局
	private MetroTileViewButtonRadioBtn mtvbrbScore;// 评分布局
	private MetroTileViewCenterIconText mtvcitCloudSafe,// 云安全
			mtvcitMessage,// 消息模块
			mtvcitMoveCar,// 挪车模块
			mtvctWanqu;// 玩趣模块
	private MetroTileView mtvOil,// 里程&油耗
			mtvMyCar;// 我的车辆
	private MetroTileViewCenterText mtvShop,// 零元商城
			mtvWoMaintain;// 沃保养

	private IceLoadingDialog dialog;// 加载界面
	private IceHandler handler;
	private LayoutInflater inflater;

	private IceGossView igvScore;// 评分组件

	private static final int RELEASE_To_REFRESH = 0; // 松开刷新
	private static final int PULL_To_REFRESH = 1; // 下拉刷新
	private static final int REFRESHING = 2; // 正在刷新
	public static final int DONE = 3; // 刷新完成
	/**
	 * Static, so every instance shares it. The touch listener, changeHeaderViewByState,
	 * refreshComplete and isShowCars all read it, and any value other than DONE blocks tile
	 * clicks.
	 */
	public static int headerState = DONE;
	private LinearLayout llFreshTip;// 下拉刷新提示布局
	private TextView tvFreshTip,// 刷新提示
			tvFreshTime;// 最后刷新时间
	/**
	 * Top padding of the refresh tip layout: -headerHeight means fully hidden, anything above that
	 * means the header is being pulled out, and 0 is fully shown.
	 */
	private int lastHeaderPadding,// 上次滑动顶部距离
			headerHeight;// 顶部刷新布局高度
	/**
	 * Set when a pull first passes the release point, so the release text is set once per
	 * crossing. Cleared on release or when the pull drops back.
	 */
	private boolean isBack;// 是否第一次回滑动到headerHeight高度
	private LinearLayout llShowcar;// 上拉车辆条形布局
	private ScrollView svShowcar,// 车辆列表绑定的ScrollView
			svMain;// 主界面ScrollView
	private LinearLayout llRow2,// 第二行数据
			llRow3,// 第三行数据
			llRow4;// 第四行数据

	/**
	 * Stays null until QUERY_URL_RESULT succeeds. The play tile does nothing while it is null.
	 */
	private MainUrlVo mainUrlVo = null;// 初始化链接地址对象

	private SharedPreferences sp;
	private KingAlertDialog kdNewActivity;// 创建最新活动对话框
	/**
	 * lastTipActivityTime is loaded from preferences in onCreate, and freshNewActivityTime is set
	 * to the creation time.
	 */
	private long lastTipActivityTime = -1,// 上次提示活动的时间
			tempLastTipActivityTime = -1,// 临时上次提示活动的时间
			freshNewActivityTime = -1;// 刷新活动的时间

	// 显示或隐藏车辆信息
	private boolean isShow = false;

	// 按两次返回退出
	private long temptime = 0l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_wols);
		// Private preferences file; firstTip and lastTipActivityTime are read from it.
		sp = getSharedPreferences("lanviviaUserInfo",
				Context.MODE_PRIVATE);

		inflater = LayoutInflater.from(this);// 初始化layoutInflater

		// 初始化加载进度框
		dialog = new IceLoadingDialog(this);
		// 初始化Handler
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to a MainEnum constant. In reply messages, arg1 == 1
				// marks success.
				switch (MainEnum.valueOf(msg.what)) {
				// 加载车辆列表
				case LOAD_CARS:
					// Start of the load chain; the reply is handled by GET_BIND_CARS_RESULT.
					CarService.instance().getBindCars("", handler,
							MainEnum.GET_BIND_CARS_RESULT.v);
					break;
				// 获取用户绑定车辆列表返回
				case GET_BIND_CARS_RESULT:
					// 未绑定车辆
					if (LanviVia.isNotCar()) {
						// firstTip is only read here, so while it is false, every load that finds
						// no bound car opens the guide again.
						boolean firstTip = sp.getBoolean("firstTip", false);
						if (!firstTip) {// 如果首次提示，则进入引导界面
							Intent intent = new Intent();
							intent.setClass(MainWolsActivity.this,
									GuideContainerActivity.class);
							startActivity(intent);
						}
						// With no car, the car-list button is hidden and the centre text links to
						// car management. The bound branch removes that link again.
						mtvh.showOrHideTopRightImage(false);
						mtvh.setCenterText("未选择车辆", "点击进入车辆管理", "");
						mtvh.addCenterTextOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent localIntent = new Intent();
								localIntent.setClass(MainWolsActivity.this,
										CarManagerActivty.class);
								startActivity(localIntent);
							}
						});
						mtvh.setCenterImage(R.drawable.wanqu_logo);
					}
					// 如果已绑定车辆则获取当前已选车辆
					else {
						mtvh.showOrHideTopRightImage(true);
						mtvh.removeCenterTextOnClickListener();
						// Cars are bound, so the chain continues to the selected car.
						handler.sendEmptyMessage(MainEnum.GET_SELECT_CAR.v);
					}
					dialog.dismiss();
					break;
				// 获取用户已选择的车辆信息
				case GET_SELECT_CAR:
					// -1 means no current car, and then no request is sent. resetState clears the
					// old car's values first, so they are not shown while the new car loads.
					if (LanviVia.getCurCid() != -1) {
						resetState();
						CarService.instance().getSelectCarInfo("", handler,
								MainEnum.GET_SELECT_CAR_RESULT.v);
					}
					break;
				case GET_SELECT_CAR_RESULT:
					// On success the car becomes current and its name, health, violation count and
					// logo are shown, then two more requests are queued. The dialog and the pull
					// header are closed either way.
					if (msg.arg1 == 1) {
						CarBaseInfoVo vo = (CarBaseInfoVo) msg.obj;
						LanviVia.setCurSelectCar(vo);
						mtvh.setCenterText(vo.getBname() + "·" + vo.getSname(),
								vo.getMname(), vo.getCarFullName());
						// 设置评分显示
						if (vo.getHealth() != -1) {
							// 设置电脑评分
							igvScore.setNumber(vo.getHealth());
							// 电脑OK
							if (vo.getHealth() == 100) {
								mtvbrbScore.setBottomEnable(1, true);
							}
							// 电脑异常
							else if (vo.getHealth() == 10) {
								mtvbrbScore.setBottomEnable(3, true);
							}
							// 电脑警告
							else {
								mtvbrbScore.setBottomEnable(2, true);
							}
							igvScore.setNumber(vo.getHealth());
						}

						// 设置违章次数
						if (vo.getRegulationNum() >= 0) {
							mtvh.setBottomText(2, vo.getRegulationNum() + "次");
						} else
							mtvh.setBottomText(2, "无");
						mtvh.setCenterImage(EncodeCarLogo.getInstance()
								.getCarLogDrawableId(vo.getBid()));
						// 获取车辆最新数据信息
						handler.sendEmptyMessage(MainEnum.GET_CAR_STATE_INFO.v);
						// 获取未读消息数量
						handler.sendEmptyMessage(MainEnum.GET_NO_READ_MSG_NUM.v);
					}
					dialog.dismiss();
					refreshComplete();
					break;
				// 获取当前车辆状态信息
				case GET_CAR_STATE_INFO:
					CarService.instance().getCarStateInfo("", handler,
							MainEnum.GET_CAR_STATE_RESULT.v);
					break;
				// 设置选择车辆返回
				case SET_SELECT_CAR_RESULT:
					if (msg.arg1 == 1) {
						handler.sendEmptyMessage(MainEnum.GET_SELECT_CAR.v);
					}
					dialog.dismiss();
					break;
				// 获取气象信息
				case GET_WEATHER:
					if (msg.arg1 == 1) {
						BaiduAddressInfo bai = (BaiduAddressInfo) msg.obj;
						WeatherService.instance().getWeather(handler,
								MainEnum.GET_WEATHER_RESULT.v,
								bai.getCity());
					}
					break;
				// 获取车辆状态信息回应
				case GET_CAR_STATE_RESULT:
					if (msg.arg1 == 1) {
						CarStateVo csv = (CarStateVo) msg.obj;
						// The state is stored in shared app state as well as shown here.
						LanviVia.csv = csv;
						// 显示油耗信息
						if (csv.getMtmile() > 0) {
							// Fuel per 100 km is fuel divided by mileage times 100. The mtmile > 0
							// test keeps this from running on zero mileage.
							double aoil = csv.getMsoil() / csv.getMtmile() * 100;
							mtvOil.setLeftCenter(new StringBuffer(
									StringFormatUtils.instance().format(aoil, 1))
									.append("升/百公里").toString());
							mtvOil.setLeftBottom(new StringBuffer().append(
									StringFormatUtils.instance().format(
											csv.getMsoilPrice(), 1)).append(
									"元").toString());
						}
						// 显示我的行程信息
						if (csv.getObdState() > 1) {
							mtvMyCar.setLeftCenter("熄火");
							mtvMyCar.setLeftBottom(IET.ins()
									.format(csv.getParkingTime() * 1000L, "2"));
						} else if (csv.getObdState() == 1) {
							mtvMyCar.setLeftCenter("行驶");
							mtvMyCar.setLeftBottom("");
						}

						// Unless the current car state is 1, the car's coordinates are turned into
						// an address whose reply comes back as GET_WEATHER, which then asks for
						// that city's weather.
						if (LanviVia.getCurCarState() != 1) {
							GisService.instance().latLng2Vo(handler,
									MainEnum.GET_WEATHER.v, csv.getLat(),
									csv.getLng());
						}
					}
					dialog.dismiss();
					break;
				// 提示填写邀请人
				case GET_INVITE_RESULT: {
					KingAlertDialog kDialog = new KingAlertDialog(
							MainWolsActivity.this);
					// Three buttons: no inviter informs the user service, confirm opens the invite
					// screen, and the third has no listener of its own here.
					kDialog.init("您还未填写邀请人的手机号,填写即可获取20金币,是否要去填写呢?",
							true, "无邀请人", new KingAlertOnclickListener(kDialog) {
								@Override
								public void onClick(View v) {
									super.onClick(v);
									UserService.instance().noInviter();
								}
							}, true, "确定填写", new KingAlertOnclickListener(
									kDialog) {
								@Override
								public void onClick(View v) {
									super.onClick(v);
									Intent intent = new Intent();
									intent.setClass(MainWolsActivity.this,
											InviteActivity.class);
									startActivity(intent);
								}
							}, true, "稍后填写").show();
					break;
				}
				case START_ROTATE: {
					// Moves the score ring's start angle by 3 and reposts itself after 10 ms, so
					// the rotation keeps repeating while the handler lives.
					igvScore.setProgressAnimateStartAngle(igvScore
							.getProgressAnimateStartAngle() + 3);
					handler.sendEmptyMessageDelayed(MainEnum.START_ROTATE.v,
							10);
					break;
				}
				// 获取未读消息数量
				case GET_NO_READ_MSG_NUM: {
					MsgService.instance().getNoReadMsgNum("", handler,
							MainEnum.GET_NO_READ_MSG_NUM_RESULT.v);
					break;
				}
				// 获取未读消息数量返回
				case GET_NO_READ_MSG_NUM_RESULT: {
					if (msg.arg1 == 1) {
						mtvcitMessage.setTextVisibility(View.VISIBLE);
						// arg2 is the unread count. Below 100 it is shown as is; 100 or more, for
						// example 120, shows as 99+. A failed reply hides the badge.
						if (msg.arg2 < 100)
							mtvcitMessage.setText(String.valueOf(msg.arg2));
						else
							mtvcitMessage.setText("99+");
					} else {
						mtvcitMessage.setTextVisibility(View.GONE);
					}
					dialog.dismiss();
					break;
				}
				// 主界面链接地址加载
				case QUERY_URL: {
					LoginService.instance().queryUrl(null, handler,
							MainEnum.QUERY_URL_RESULT.v);
					break;
				}
				// 主界面链接地址加载结果
				case QUERY_URL_RESULT: {
					if (msg.arg1 == 1) {
						// Kept here for the play tile and also in shared app state.
						mainUrlVo = (MainUrlVo) msg.obj;
						LanviVia.URLPATH = mainUrlVo;
					}
					break;
				}
				// 头像获取结果
				case QUERY_HEAD_RESULT: {
					// arg1 1 carries raw bytes to decode, and 2 carries a ready bitmap. Any other
					// case, or a null bitmap, falls back to the default head icon.
					Bitmap bitmap = null;
					if (msg.arg1 == 1) {
						byte[] bts = (byte[]) msg.obj;
						bitmap = ImageUtils.instance().bts2Bitmap(bts);
					}
					if (msg.arg1 == 2) {
						bitmap = (Bitmap) msg.obj;
					}

					if (bitmap != null)
						mtvh.setHeadImg(bitmap);
					else
						mtvh.setHeadImg(getResources().getDrawable(
								R.drawable.head_icon));
					break;
				}
				// 获取用户信息
				case QUERY_USERINFO_RESULT: {
					if (msg.arg1 == 1) {
						UserVo vo = (UserVo) msg.obj;
						LanviVia.setUser(vo);
					}
					// Balance (2 decimals) and coins (no decimals) are shown from the stored user
					// whether or not this reply succeeded.
					mtvh.setBottomText(
							0,
							StringFormatUtils.instance().formatMoney(
									LanviVia.getUserVo().getBalance(), 2));
					mtvh.setBottomText(
							1,
							StringFormatUtils.instance().format(
									LanviVia.getUserVo().getIntegral(), 0));
					break;
				}
				default:
					break;
				}
			}
		};

		super.init(this);// 调用父init方法
		// Startup order: the car chain after 1000 ms, the ring rotation at once, and the URL query
		// after 1500 ms.
		handler.sendEmptyMessageDelayed(MainEnum.LOAD_CARS.v, 1000);
		handler.sendEmptyMessage(MainEnum.START_ROTATE.v);
		handler.sendEmptyMessageDelayed(MainEnum.QUERY_URL.v, 1500);
		// 获取用户头像
		DrivingCarService.instance().queryUserHPhoto(null, handler,
				MainEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2());
		lastTipActivityTime = sp.getLong("lastTipActivityTime", -1);
		freshNewActivityTime = System.currentTimeMillis();
		// Invite 0 means no inviter has been recorded, so the invite prompt is queued.
		if (LanviVia.getUserVo() != null && LanviVia.getUserVo().getInvite() == 0) {
			handler.sendEmptyMessage(MainEnum.GET_INVITE_RESULT.v);
		}
		SysApplication.getInstance().add(this);
	}

	@Override
	// 初始化界面组件
	protected void initUI() {
		mtvh = (MetroTileViewHeadImg) findViewById(R.id.mtvh);
		mtvbrbScore = (MetroTileViewButtonRadioBtn) findViewById(R.id.mtvbrb_score);
		mtvcitCloudSafe = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_cloud_safe);
		mtvOil = (MetroTileView) findViewById(R.id.mtv_oil);
		mtvShop = (MetroTileViewCenterText) findViewById(R.id.mtvct_shop);
		mtvWoMaintain = (MetroTileViewCenterText) findViewById(R.id.mtvct_womaintain);
		mtvcitMoveCar = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_move_car);
		mtvMyCar = (MetroTileView) findViewById(R.id.mtv_my_car);
		mtvctWanqu = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_wanqu);
		mtvcitMessage = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_message);

		svMain = (ScrollView) findViewById(R.id.sv_main);
		igvScore = (IceGossView) findViewById(R.id.igv_score);
		llFreshTip = (LinearLayout) findViewById(R.id.ll_fresh_tip);
		// Measured ahead of layout so getMeasuredHeight has a value. The header then starts
		// hidden, with top padding of minus its height.
		measureView(llFreshTip);
		headerHeight = llFreshTip.getMeasuredHeight();
		lastHeaderPadding = -1 * headerHeight;

		// 显示下拉刷新布局
		tvFreshTip = (TextView) findViewById(R.id.tv_fresh_tip);
		tvFreshTime = (TextView) findViewById(R.id.tv_last_fresh_time);
		// 上拉车辆条形布局
		llShowcar = (LinearLayout) findViewById(R.id.ll_showcar);
		svShowcar = (ScrollView) findViewById(R.id.sv_showcar);

		// 设置布局权重
		float scaleRow2 = 0.32f, scaleRow3 = 0.32f;
		llRow2 = (LinearLayout) findViewById(R.id.ll_row2);
		llRow3 = (LinearLayout) findViewById(R.id.ll_row3);
		llRow4 = (LinearLayout) findViewById(R.id.ll_row4);
		WindowManager wm = getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		// Fixed height is the head tile, five gaps and the status bar. Rows 2 and 3 each get 32%
		// of what is left, and row 4 takes the rest plus 3 px. Example: a 1920 px screen with 720
		// fixed leaves 1200, so rows 2 and 3 get 384 each and row 4 gets 1920 - 1488 + 3 = 435.
		int curHeight = getResources().getDimensionPixelSize(
				R.dimen.wanqu_metro_tile_head_height)
				+ getResources().getDimensionPixelSize(R.dimen.wanqu_metro_gap)
				* 5;
		// 减去状态栏高度
		curHeight += DisplayUtil.getStatusBarHeight(getResources());
		int height = metrics.heightPixels - curHeight;
		LayoutParams layoutParams = llRow2.getLayoutParams();
		layoutParams.height = (int) (height * scaleRow2);
		curHeight += layoutParams.height;
		llRow2.setLayoutParams(layoutParams);
		layoutParams = llRow3.getLayoutParams();
		layoutParams.height = (int) (height * scaleRow3);
		curHeight += layoutParams.height;
		llRow3.setLayoutParams(layoutParams);
		layoutParams = llRow4.getLayoutParams();
		layoutParams.height = metrics.heightPixels - curHeight + 3;
		llRow4.setLayoutParams(layoutParams);

		// 设置默认值
		mtvh.setCenterText("", "", "");
		// Placeholders until the car data arrives. Balance and coins are filled only if a user is
		// already stored.
		mtvh.setBottomText(2, "..");
		if (LanviVia.getUserVo() != null) {
			mtvh.setBottomText(0, StringFormatUtils.instance().formatMoney(
					LanviVia.getUserVo().getBalance(), 2));
			mtvh.setBottomText(
					1,
					StringFormatUtils.instance().format(
							LanviVia.getUserVo().getIntegral(), 0));
		}
		mtvh.setBottomTitle("余额：", "金币：", "违章：");
		mtvbrbScore.init(R.drawable.wanqu_hud, "电脑HUD/车况", "", "正常", "警告", "异常");
		mtvOil.init(R.drawable.wanqu_oil, "里程&油耗", "");
		mtvMyCar.init(R.drawable.wanqu_my_car, "我的旅程", "..");
		mtvctWanqu.init(R.drawable.wanqu_quwan, "玩趣");
		mtvcitMoveCar.init(R.drawable.wanqu_carmomo, "挪车");
		mtvcitMessage.init(R.drawable.wanqu_message, "");
		mtvcitCloudSafe.init(R.drawable.wanqu_cloud_safe, "云服务");
		mtvWoMaintain.init("", "沃保养");
		mtvShop.init("", "零元商城");
		// GET_SELECT_CAR_RESULT later sets the car's health here, and resetState sets 0.
		igvScore.setNumber(-1);
	}

	@Override
	// 初始化组件监听器
	protected void initListener() {
		// 玩趣打开监听
		mtvctWanqu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the car strip is open, this click only closes it; during a pull or refresh
				// the click is ignored.
				if (isShowCars())
					return;
				if (ViewUtil.isFastDoubleClick())
					return;
				// Needs the URL object with a non-empty play link. Type 1 marks the play page for
				// URLActivity.
				if (mainUrlVo == null)
					return;
				if (mainUrlVo.getQuwan() == null
						|| mainUrlVo.getQuwan().length() <= 0)
					return;
				Intent intent = new Intent();
				mainUrlVo.setType(1);// 玩趣
				intent.putExtra("mainUrlType", mainUrlVo);
				intent.setClass(MainWolsActivity.this, URLActivity.class);
				startActivity(intent);
			}
		});
		// 头布局监听
		// 车列表点击监听
		mtvh.addTopRightImageOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The car-list toggle does nothing while no car is bound.
				if (LanviVia.isNotCar())
					return;
				showOrHideCarList();
			}
		});
		// 最新活动图标监听
		mtvh.setNewActivityOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mtvh.startTopCenterAnimation();
				// The dialog is shown only if one has been created; otherwise only the header
				// animation runs.
				if (kdNewActivity != null)
					kdNewActivity.amtShow(R.style.newActivityDialogWindowAnim);
			}
		});
		// 签到监听
		mtvh.setSignInOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (ViewUtil.isFastDoubleClick())
					return;
				Intent localIntent = new Intent();
				localIntent.setClass(MainWolsActivity.this,
						SignInActivity.class);
				startActivity(localIntent);
			}
		});
		// 邀请监听
		mtvh.setInviteFriendsOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (ViewUtil.isFastDoubleClick())
					return;
				Intent intent = new Intent();
				intent.setClass(MainWolsActivity.this,
						InviteFriendsActivity.class);
				startActivity(intent);
			}
		});
		// 头像监听
		mtvh.setHeadImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (ViewUtil.isFastDoubleClick())
					return;
				Intent localIntent = new Intent();
				localIntent.setClass(MainWolsActivity.this,
						SettingActivity.class);
				startActivity(localIntent);
			}
		});
		// 底部左边组件点击事件
		mtvh.addBottomLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				// Testers get a message instead. Members must also pass checkUser before the
				// balance screen opens; the next two tiles follow the same rule.
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(MainWolsActivity.this, "请使用会员账号登录.");
					return;
				}
				if (LanviVia.checkUser(MainWolsActivity.this)) {
					Intent intent = new Intent(MainWolsActivity.this,
							MyBalanceActivity.class);
					startActivity(intent);
				}
			}
		});
		// 底部中间组件点击事件
		mtvh.addBottomCenterOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(MainWolsActivity.this, "请使用会员账号登录.");
					return;
				}
				if (LanviVia.checkUser(MainWolsActivity.this)) {
					Intent intent = new Intent(MainWolsActivity.this,
							IntegralRecordActivity.class);
					startActivity(intent);
				}
			}
		});
		// 底部右边组件点击事件
		mtvh.addBottomRightOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(MainWolsActivity.this, "请使用会员账号登录.");
					return;
				}
				if (LanviVia.checkUser(MainWolsActivity.this)) {
					Intent intent = new Intent(MainWolsActivity.this,
							IllegalActivity.class);
					startActivity(intent);
				}
			}
		});
		// 评分监听
		mtvbrbScore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (ViewUtil.isFastDoubleClick())
					return;
				if (!LanviVia.checkUser(MainWolsActivity.this))
					return;
				Intent intent = new Intent();
				intent.setClass(MainWolsActivity.this, DashboardActivtiy.class);
				startActivity(intent);
			}
		});
		// 云安全监听
		mtvcitCloudSafe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (ViewUtil.isFastDoubleClick())
					return;
				if (!LanviVia.checkUser(MainWolsActivity.this))
					return;
				Intent intent = new Intent();
				intent.setClass(MainWolsActivity.this, BigDataActivity.class);
				startActivity(intent);
			}
		});
		// 消息监听
		mtvcitMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (ViewUtil.isFastDoubleClick())
					return;
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(MainWolsActivity.this, "请使用会员账号登录！");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("meassageOpenType", true);
				intent.setClass(MainWolsActivity.this, MyMessageActivity.class);
				// Opened for a result so onActivityResult can reload the unread count when the
				// message screen closes.
				startActivityForResult(intent, MainRequestEnum.MESSAGE.v);
			}
		});
		// 油耗监听
		mtvOil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (ViewUtil.isFastDoubleClick())
					return;
				if (!LanviVia.checkUser(MainWolsActivity.this))
					return;
				Intent intent = new Intent();
				intent.setClass(MainWolsActivity.this,
						MilesandOilActivity.class);
				startActivity(intent);
			}
		});
		// 挪车模块
		mtvcitMoveCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(MainWolsActivity.this, "请使用会员账号登录！");
					return;
				}

				if (ViewUtil.isFastDoubleClick())
					return;
				Intent intent = new Intent(MainWolsActivity.this,
						MoveCarActivity.class);
				startActivity(intent);
			}
		});
		// 我的旅程
		mtvMyCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCars())
					return;
				if (ViewUtil.isFastDoubleClick())
					return;
				Intent localIntent = new Intent();
				localIntent
						.setClass(MainWolsActivity.this, CarOnMapActivity.class);
				startActivity(localIntent);
			}
		});
		// Pull to refresh: a downward drag from the top moves the tip layout by half the drag
		// distance. Passing padding 0 switches to release state, and lifting the finger either
		// starts a refresh or hides the header.
		svMain.setOnTouchListener(new OnTouchListener() {
			// -1 means no start point is recorded. It is set on down and cleared on up.
			private int beginY = -1;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pulling is off while no car is selected, and the event goes to the scroll view
				// unchanged.
				if (LanviVia.isNotSelectCar())
					return false;
				if (beginY == -1) {
					// Fallback start point for a gesture that arrives without a recorded down
					// event.
					beginY = (int) (event.getY()) - headerHeight;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The start point is pushed down by 1.5 times the scroll offset, so a drag
					// begun while scrolled must travel further before the interval turns positive.
					beginY = (int) ((int) event.getY() + svMain.getScrollY() * 1.5);
					break;
				case MotionEvent.ACTION_MOVE:
					// Only at the top of the scroll, or while the header is already partly out.
					if (svMain.getScrollY() == 0
							|| lastHeaderPadding > -1 * headerHeight) {
						if (headerState != REFRESHING) {
							float yy = event.getY();
							int interval = (int) (yy - beginY);
							if (interval > 0) {
								// Padding follows half the drag. With a 100 px header and a 260 px
								// drag, -100 + 130 = 30, which is above 0 and switches to release
								// state.
								lastHeaderPadding = -1 * headerHeight
										+ interval / 2;
								// The padding is only applied in release state; below 0, only the
								// state and text change.
								if (lastHeaderPadding > 0) {
									headerState = RELEASE_To_REFRESH;
									llFreshTip.setPadding(0,
											lastHeaderPadding, 0, 0);
									if (!isBack) {
										isBack = true;
										changeHeaderViewByState();
									}
								} else {
									headerState = PULL_To_REFRESH;
									changeHeaderViewByState();
								}
							} else {
								LanviVia.pl("往上滑了...");
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// On release, release state starts the refresh and pull state snaps the header
					// back. A running refresh is left alone.
					beginY = -1;
					if (headerState != REFRESHING) {
						switch (headerState) {
						case RELEASE_To_REFRESH:
							isBack = false;
							headerState = REFRESHING;
							changeHeaderViewByState();
							onRefresh();
							break;
						case PULL_To_REFRESH:
							headerState = DONE;
							lastHeaderPadding = -1 * headerHeight;
							changeHeaderViewByState();
							break;
						case REFRESHING:
							break;
						case DONE:
							break;
						}
					}
					break;
				}
				// 如果headerView已经出来了就拦截
				if (lastHeaderPadding > -1 * headerHeight
						&& headerState != REFRESHING) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 设置选择车辆
	 * 
	 * @param cid
	 */
	private void setSelectCar(long cid) {
		// -1 skips the server and reruns the bound-car handling locally. Any other id is sent to
		// the server, and a successful reply reloads the selected car.
		if (cid == -1) {
			handler.sendEmptyMessage(MainEnum.GET_BIND_CARS_RESULT.v);
		} else {
			UserService.instance().setSelectCar("设置选择车辆中,请稍候...", handler,
					MainEnum.SET_SELECT_CAR_RESULT.v, cid);
		}
	}

	/**
	 * 隐藏或显示车辆列表
	 */
	private void showOrHideCarList() {
		// Opening rebuilds the strip from the bound car list each time.
		if (!isShow) {
			svShowcar.setVisibility(ScrollView.VISIBLE);
			isShow = true;
			loadCarImages();
		} else {
			svShowcar.setVisibility(ScrollView.GONE);
			isShow = false;
		}
	}

	/**
	 * 加载车辆列表
	 */
	private void loadCarImages() {
		// Cleared first so reopening does not add duplicate rows.
		llShowcar.removeAllViews();
		List<CarBaseInfoVo> ls = LanviVia.USER_BIND_CARS;
		for (CarBaseInfoVo vo : ls) {
			View view = inflater.inflate(R.layout.item_car_vertical, null);
			RelativeLayout room = (RelativeLayout) view
					.findViewById(R.id.car_item_room);
			TextView tvFriend = (TextView) view.findViewById(R.id.tv_friend);
			// The current car gets the selected background. A car whose userType is not -1 shows
			// the friend label.
			if (!LanviVia.isNotSelectCar()
					&& vo.getCid() == LanviVia.getCurCarId()) {
				room.setBackgroundResource(R.drawable.shape_select_car);
			} else {
				room.setBackgroundResource(R.drawable.shape_defalut_car);
			}
			if (vo.getUserType() != -1)
				tvFriend.setVisibility(View.VISIBLE);
			else
				tvFriend.setVisibility(View.GONE);
			// The car id is stored as the view tag and parsed back on click; the strip then
			// closes.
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
			icon.setImageResource(EncodeCarLogo.getInstance()
					.getCarLogDrawableId(vo.getBid()));
			llShowcar.addView(view, new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 改变顶部刷新的状态
	 */
	private void changeHeaderViewByState() {
		// Maps headerState to the tip text and visibility. REFRESHING pins the padding at 0, and
		// DONE hides the layout at padding -headerHeight.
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
			lastHeaderPadding = 0;
			tvFreshTip.setText("正在刷新...");
			break;
		case DONE:
			lastHeaderPadding = -1 * headerHeight;
			llFreshTip.setPadding(0, lastHeaderPadding, 0, 0);
			llFreshTip.setVisibility(View.GONE);
			tvFreshTip.setText("下拉刷新");
			break;
		default:
			break;
		}
	}

	/**
	 * 执行刷新动作
	 */
	private void onRefresh() {
		// Closes the car strip, scrolls to 80 px and restarts the load chain. refreshComplete runs
		// when the selected-car reply arrives.
		if (isShow)
			showOrHideCarList();
		svMain.scrollTo(0, 80);
		handler.sendEmptyMessage(MainEnum.LOAD_CARS.v);
	}

	/**
	 * 刷新结束触发
	 */
	private void refreshComplete() {
		// Returns the header to DONE and stamps the time as hours and minutes, for example 14:05.
		headerState = DONE;
		tvFreshTime.setText("最近更新:"
				+ IET.ins().getCurTime("HH:mm"));
		changeHeaderViewByState();
	}

	/**
	 * 重置状态
	 */
	private void resetState() {
		// Clears car-specific values that GET_SELECT_CAR_RESULT and GET_CAR_STATE_RESULT fill in
		// again.
		mtvh.setCenterText("", "", "");
		mtvh.setBottomText(2, "..");
		mtvbrbScore.setBottomEnable(-1, true);
		mtvOil.setLeftCenter("");
		mtvMyCar.setLeftCenter("");
		mtvMyCar.setLeftBottom("");
		igvScore.setNumber(0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If in-memory app data was cleared, go back to the splash screen and close this activity
		// and its dialog.
		boolean isReLaunch = LanviVia.checkMemoryClear();
		if (isReLaunch) {// 内存数据已被清除则重新进入启动页
			LanviVia.reload();
			Intent intent = new Intent();
			intent.setClass(MainWolsActivity.this, SplashActivity.class);
			startActivity(intent);
			dialog.finish();
			this.finish();
		} else {
			// After a relogin: reload cars, reselect the current car, refresh user info and head
			// photo. RELOAD is cleared because a car load is already queued.
			if (LanviVia.RELOGIN) {
				LanviVia.RELOGIN = false;
				handler.sendEmptyMessage(MainEnum.LOAD_CARS.v);
				setSelectCar(LanviVia.getCurCid());
				if (LanviVia.getUserVo() != null)
					UserService.instance().getUserInfo(null, handler,
							MainEnum.QUERY_USERINFO_RESULT.v,
							LanviVia.getUserKey());
				// 获取用户头像
				DrivingCarService.instance().queryUserHPhoto(null, handler,
						MainEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2());
				LanviVia.RELOAD = false;
			}

			// RELOAD queues a car reload after 1000 ms, and HEAD_IMG_CHANGE requests the photo
			// again. Each flag is reset once it has been handled.
			if (LanviVia.RELOAD) {// 重新加载车列表
				handler.sendEmptyMessageDelayed(MainEnum.LOAD_CARS.v, 1000);
				LanviVia.RELOAD = false;
			}
			if (LanviVia.HEAD_IMG_CHANGE) {
				DrivingCarService.instance().queryUserHPhoto(null, handler,
						MainEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2());
				LanviVia.HEAD_IMG_CHANGE = false;
			}
			// Closes an open car strip when returning with a car selected.
			if (!LanviVia.isNotSelectCar() && isShow)
				showOrHideCarList();
		}
	}

	/**
	 * 判断是否展示车辆选择布局
	 * 
	 * @return true：是 false：否
	 */
	private boolean isShowCars() {
		// Returns true when the caller must stop. That is always the case outside DONE; in DONE it
		// is the case only if the strip was open, which this call also closes.
		if (headerState == DONE) {
			if (isShow)
				showOrHideCarList();
			else
				return false;
			return true;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the message screen's result is handled; it reloads the unread count.
		switch (MainRequestEnum.valueOf(requestCode)) {
		case MESSAGE:
			handler.sendEmptyMessage(MainEnum.GET_NO_READ_MSG_NUM.v);
			break;
		default:
			break;
		}

	}

	/**
	 * 按下键盘时会触发该事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press shows a hint and records the time. A second within 2000 ms moves the
		// task to the background instead of finishing. Every key is consumed, since the method
		// returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - temptime > 2000L) {
				Toast.makeText(this, "再按一次返回退出", Toast.LENGTH_LONG).show();
				temptime = System.currentTimeMillis();
			} else {
				return this.moveTaskToBack(true);
			}
		}
		return true;
	}
}
