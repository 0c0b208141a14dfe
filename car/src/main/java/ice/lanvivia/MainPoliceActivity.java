/*
 * Runs the home screen for the selected car: it shows the car's summary tiles and the user's
 * balance and coins, and routes taps on each tile to other screens. Work is chained through the
 * IceHandler built in initDH. Each case calls a service, and the service posts its result back
 * under a *_RESULT code, whose case may then send the next request. For example, loading the bound
 * cars leads to fetching the selected car's info, then its state, then an address lookup, and
 * finally the weather. Pull-to-refresh on svMain is a small state machine kept in the static
 * headerState. A car-picker overlay (svShowcar, tracked by isShow) is closed by any guarded tap
 * before that tap does anything else. handler and dialog are only assigned in initDH, so that
 * method has to have run before onCreate posts its first messages.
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
import android.widget.ListView;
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
import ice.lanvivia.maintain.MaintainActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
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
import ice.lanvivia.myview.KingRowLine;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarStateVo;
import ice.lanvivia.myvo.MainUrlVo;
import ice.lanvivia.myvo.NewActivityVo;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.quwan.view.MetroTileView;
import ice.lanvivia.quwan.view.MetroTileViewButtonRadioBtn;
import ice.lanvivia.quwan.view.MetroTileViewCenterIconText;
import ice.lanvivia.quwan.view.MetroTileViewHeadImg;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.utils.vo.BaiduAddressInfo;
import ice.lanvivia.utils.vo.WeatherInfo;
import ice.lanvivia.view.IceMsg;

import java.util.List;

public class MainPoliceActivity extends IceBaseActivity {
	private LinearLayout llFreshTip;	//下拉刷新提示
	private TextView tvFreshTip,tvFreshTime;

	// 下拉刷新的头相关参数
	private int headerHeight; // 下拉刷新提示框的高度
	private final static int RELEASE_To_REFRESH = 0; // 松开刷新
	private final static int PULL_To_REFRESH = 1; // 下拉刷新
	private final static int REFRESHING = 2; // 正在刷新
	public final static int DONE = 3;
	/**
	 * Static and public, so every instance of this activity shares one pull-to-refresh state. It
	 * starts at DONE, which isShowCars treats as idle.
	 */
	public static int headerState = DONE;
	/**
	 * Becomes true the first time a drag crosses into RELEASE_To_REFRESH, so the "release" text is
	 * set only once per crossing. Releasing the drag or falling back to PULL_To_REFRESH clears it.
	 */
	private boolean isBack = false;
	/**
	 * A value of -headerHeight means the header is hidden. Any larger value means it is at least
	 * partly pulled out, and the touch listener then consumes events.
	 */
	private int lastHeaderPadding; // 记录刷新的头，滑动到哪一步了

	// 显示车头像布局
	private ScrollView svShowcar;
	private LinearLayout llShowcar;
	/**
	 * True while the car picker overlay is visible. Only showOrHideCarList flips it, and it always
	 * flips it together with svShowcar's visibility.
	 */
	private boolean isShow = false;

	private ScrollView svMain;

	private LayoutInflater inflater;

	private MetroTileViewHeadImg mtvh;// 头像

	private IceGossView igvScore;
	private MetroTileViewButtonRadioBtn mtvbrbScore; // 分数
	private MetroTileViewCenterIconText mtvCloudSafe; // 云服务

	private MetroTileView mtvMaintain, mtvClearCar, mtvMyCar;

	private MetroTileViewCenterIconText mtvcitMessage,
			mtvcitCustomService;

	private MetroTileViewCenterIconText mtvctShop,mtvctPlaceToPark;

	private LinearLayout llRow2, llRow3; // 第二行和第三行

	private SharedPreferences sp;
	private IceHandler handler;
	private IceLoadingDialog dialog;

	/**
	 * Stays null until QUERY_URL_RESULT succeeds. Until then, taps on the customer-service tile do
	 * nothing.
	 */
	private MainUrlVo mainUrlVo = null;

	private KingAlertDialog kdNewActivity;
	/**
	 * Holds the addtime of the first entry in the latest new-activity list, and -1 before any list
	 * has arrived.
	 */
	private long tempLastTipActivityTime = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_police);
		// 获取首选项,第一个参数文件的名字，第二个参数权限
		sp = this.getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(this);
		// Must run before the sends below, because handler is only assigned in initDH.
		super.init(this);
		// Car loading waits 1000 ms and the URL query waits 1500 ms. START_ROTATE starts at once
		// and keeps re-posting itself, which spins the score gauge.
		handler.sendEmptyMessageDelayed(MainEnum.LOAD_CARS.v, 1000);
		handler.sendEmptyMessage(MainEnum.START_ROTATE.v);
		handler.sendEmptyMessageDelayed(MainEnum.QUERY_URL.v, 1500);

		// A null first argument is passed here and in the other quiet requests, where
		// "设置选择车辆中,请稍候..." is passed instead when a progress text is wanted. The result is handled
		// by QUERY_HEAD_RESULT.
		DrivingCarService.instance().queryUserHPhoto(null, handler,
				MainEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2());
		// The invite prompt is queued only for a logged-in user whose invite field is 0.
		if(LanviVia.getUserVo() != null){
			if(LanviVia.getUserVo().getInvite() == 0){
				handler.sendEmptyMessage(MainEnum.GET_INVITE_RESULT.v);
			}
		}
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initDH() {
		// Created first because the handler is built around this dialog, and several result cases
		// dismiss it.
		dialog = new IceLoadingDialog(MainPoliceActivity.this);
		handler = new IceHandler(MainPoliceActivity.this, dialog) {
			@Override
			@SuppressLint("ResourceAsColor")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Converts the integer msg.what back into the MainEnum constant that was sent or
				// used as the service callback code.
				switch (MainEnum.valueOf(msg.what)) {
				case LOAD_CARS:
					// Fetches the user's bound cars. Whatever the outcome, the reply arrives as
					// GET_BIND_CARS_RESULT, which reads LanviVia.isNotCar() instead of msg.arg1.
					CarService.instance().getBindCars("", handler,
							MainEnum.GET_BIND_CARS_RESULT.v);
					break;
				case GET_BIND_CARS_RESULT:
					if (LanviVia.isNotCar()) {
						// The guide screen opens each time there is no car while the "firstTip"
						// preference is still false. This class only reads that flag and never
						// writes it.
						boolean firstTip = sp.getBoolean("firstTip", false);
						if(!firstTip){
							Intent intent = new Intent();
							intent.setClass(MainPoliceActivity.this,
									GuideContainerActivity.class);
							startActivity(intent);
						}
						// With no car, the picker icon is hidden, and the centre text becomes a
						// link to car management with the default logo.
						mtvh.showOrHideTopRightImage(false);
						mtvh.setCenterText("未选择车辆", "点击进入车辆管理", "");
						mtvh.addCenterTextOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent localIntent = new Intent();
								localIntent.setClass(MainPoliceActivity.this,
										CarManagerActivty.class);
								startActivity(localIntent);
							}
						});

						mtvh.setCenterImage(R.drawable.wanqu_logo);
					} else {
						mtvh.showOrHideTopRightImage(true);
						mtvh.removeCenterTextOnClickListener();
						// With at least one car, the centre text's click handler is removed and
						// the flow moves on to loading the selected car.
						handler.sendEmptyMessage(MainEnum.GET_SELECT_CAR.v);
						
					}
					dialog.dismiss();
					break;
				// 获取已经选择的车辆
				case GET_SELECT_CAR:
					// A current car id of -1 means no car is selected. In that case nothing is
					// requested, and the tiles keep their previous contents.
					if (LanviVia.getCurCid() != -1) {
						resetState();
						CarService.instance().getSelectCarInfo("", handler,
								MainEnum.GET_SELECT_CAR_RESULT.v);
					}
					break;
				case GET_SELECT_CAR_RESULT:
					// In every result case, msg.arg1 == 1 signals success, and msg.obj then
					// carries the parsed value.
					if (msg.arg1 == 1) {
						CarBaseInfoVo vo = (CarBaseInfoVo) msg.obj;
						LanviVia.setCurSelectCar(vo);
						mtvh.setCenterText(vo.getBname() + "·" + vo.getSname(), vo.getMname(), 
										vo.getCarFullName());
						// Sets the colour of the bottom centre text from getCodeTime(): -1 or 30
						// and above gives white, 7 to 29 gives the warn colour, and below 7 gives
						// red. For example, 10 ends as warn, while 5 is first set to warn and then
						// overwritten with red. The null check on the text view applies only in
						// the under-30 branch.
						if(vo.getCodeTime() != -1){
							if(vo.getCodeTime() < 30 ){
								if(mtvh.getCenterBottomTextView() != null){
									mtvh.getCenterBottomTextView().setTextColor(getResources().getColor(R.color.warn));
									if(vo.getCodeTime()<7){
										mtvh.getCenterBottomTextView().setTextColor(getResources().getColor(R.color.red));
									}
								}
							}else{
								mtvh.getCenterBottomTextView().setTextColor(getResources().getColor(R.color.white));
							}
						}else{
							mtvh.getCenterBottomTextView().setTextColor(getResources().getColor(R.color.white));
						}
						// A health of -1 leaves the gauge at its reset value. Otherwise 100
						// enables bottom option 1, exactly 10 enables option 3, and every other
						// score enables option 2.
						if(vo.getHealth() != -1){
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
						// A negative violation count displays "无". Zero or more displays the count
						// followed by "次".
						if(vo.getRegulationNum() >= 0){
							mtvh.setBottomText(2, vo.getRegulationNum()+"次");
						}else{
							mtvh.setBottomText(2, "无");
						}
						// Zero or more is formatted with no decimals and followed by "公里". Values
						// below -1 show "已过". Values from -1 up to just under 0 leave the tile
						// text unchanged.
						if(vo.getNextmainmil() >= 0.0){
							mtvMaintain.setLeftCenter(new StringBuffer().append(StringFormatUtils.instance().format(vo.getNextmainmil(), 0))
									.append("公里").toString());
						}else if(vo.getNextmainmil() < -1){
							mtvMaintain.setLeftCenter("已过");
						}
						mtvh.setCenterImage(EncodeCarLogo.getInstance()
								.getCarLogDrawableId(vo.getBid()));
						// Both follow-up requests are sent only when the car info loaded
						// successfully.
						handler.sendEmptyMessage(MainEnum.GET_CAR_STATE_INFO.v);
						handler.sendEmptyMessage(MainEnum.GET_NO_READ_MSG_NUM.v);
					}
					dialog.dismiss();
					// Runs whether or not the request succeeded, so the pull-to-refresh header
					// always returns to DONE once this reply arrives.
					refreshComplete();
					break;
				case GET_CAR_STATE_INFO:
					CarService.instance().getCarStateInfo("", handler,
							MainEnum.GET_CAR_STATE_RESULT.v);
					break;
				case SET_SELECT_CAR_RESULT:
					if (msg.arg1 == 1) {
						// After the server accepts the new selection, the whole selected-car chain
						// is reloaded to redraw the tiles.
						handler.sendEmptyMessage(MainEnum.GET_SELECT_CAR.v);
					}
					dialog.dismiss();
					break;
				case GET_WEATHER:
					// Arrives from the latLng2Vo reverse lookup in GET_CAR_STATE_RESULT. The
					// resolved city is then sent to the weather service.
					if (msg.arg1 == 1) {
						BaiduAddressInfo info = (BaiduAddressInfo) msg.obj;
						WeatherService.instance().getWeather(handler,
								MainEnum.GET_WEATHER_RESULT.v,
								info.getCity());
					}
					break;
				case GET_WEATHER_RESULT:
					if (msg.arg1 == 1) {
						WeatherInfo weather = (WeatherInfo) msg.obj;

						// getStatus1() serves only as a presence check. The car-wash tile shows
						// getXcz_l(), and any failure or missing status blanks the tile.
						if (weather.getStatus1() != null) {
							mtvClearCar.setLeftCenter(weather.getXcz_l());
						} else {
							mtvClearCar.setLeftCenter("");
						}
					} else {
						mtvClearCar.setLeftCenter("");
					}
					break;
				case GET_CAR_STATE_RESULT:
					if (msg.arg1 == 1) {
						CarStateVo csv = (CarStateVo) msg.obj;
						// The car state is also stored globally in LanviVia.csv, where other
						// screens can read it.
						LanviVia.csv = csv;
						double soilPercent = 0.0;
						if(csv.getMtmile() > 0){
							soilPercent = (double)csv.getMsoil()/csv.getMtmile()*100;
						}
						// An OBD state above 1 is shown as engine off, with the parking time. That
						// time is treated as seconds, and multiplying by 1000L turns it into
						// milliseconds in long arithmetic, so 3600 becomes 3600000 without
						// overflowing an int. A state of exactly 1 shows driving with no time.
						// Values below 1 leave the tile unchanged.
						if(csv.getObdState() > 1){
							mtvMyCar.setLeftCenter("熄火");
							mtvMyCar.setLeftBottom(IET.ins().format(csv.getParkingTime()*1000L, "2"));
						}else if(csv.getObdState() == 1){
							mtvMyCar.setLeftCenter("行驶");
							mtvMyCar.setLeftBottom("");
						}
						
						// The address lookup, and with it the weather on the car-wash tile, is
						// skipped when LanviVia.getCurCarState() is 1.
						if(LanviVia.getCurCarState() != 1){
							GisService.instance().latLng2Vo(handler, MainEnum.GET_WEATHER.v, csv.getLat(), csv.getLng());
						}
					}
					dialog.dismiss();
					break;
				case GET_INVITE_RESULT:
					// Offers three buttons. "无邀请人" records that the user has no inviter, "确定填写"
					// opens InviteActivity, and "稍后填写" only closes the dialog.
					final KingAlertDialog kDialog = new KingAlertDialog(MainPoliceActivity.this);
						kDialog.init(
								"您还未填写邀请人的手机号,填写即可获取20金币,是否要去填写呢?",
								true, "无邀请人",
								new KingAlertOnclickListener(kDialog) {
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
										intent.setClass(MainPoliceActivity.this, InviteActivity.class);
										startActivity(intent);
									}
								}, true, "稍后填写")
								.show();
					break;
				case START_ROTATE:
					// Moves the gauge's animation start angle by 3 degrees and re-posts itself
					// after 10 ms. Nominally that is about 300 degrees per second, though each
					// tick waits for the message queue.
					igvScore.setProgressAnimateStartAngle(igvScore
							.getProgressAnimateStartAngle() + 3);
					handler.sendEmptyMessageDelayed(MainEnum.START_ROTATE.v,
							10);
					break;
				case GET_NO_READ_MSG_NUM:
					MsgService.instance().getNoReadMsgNum("", handler,
							MainEnum.GET_NO_READ_MSG_NUM_RESULT.v);
					break;
				case GET_NO_READ_MSG_NUM_RESULT:
					if (msg.arg1 == 1) {
						mtvcitMessage.setTextVisibility(View.VISIBLE);
						// msg.arg2 holds the unread count, and anything from 100 up is capped for
						// display. For example, 42 shows "42" and 150 shows "99+". A failed query
						// hides the badge instead.
						if (msg.arg2 < 100) {
							mtvcitMessage.setText(String.valueOf(msg.arg2));
						} else {
							mtvcitMessage.setText("99+");
						}
					} else {
						mtvcitMessage.setTextVisibility(View.GONE);
					}
					dialog.dismiss();
					break;
				case QUERY_URL:
					LoginService.instance().queryUrl(null, handler,
							MainEnum.QUERY_URL_RESULT.v);
					break;
				case QUERY_URL_RESULT:
					if (msg.arg1 == 1) {
						mainUrlVo = (MainUrlVo) msg.obj;
						// The URL set is kept both locally, for the customer-service tile, and
						// globally, for other screens.
						LanviVia.URLPATH = mainUrlVo;
					}
					break;
				case GET_NEW_ACTIVITY_RESULT:
					if (msg.arg1 == 1) {
						List<NewActivityVo> vos = (List<NewActivityVo>) msg.obj;
						// A successful reply must carry at least one entry, because get(0) is read
						// here to record that entry's timestamp.
						tempLastTipActivityTime = vos.get(0).getAddtime();
						kdNewActivity = new KingAlertDialog(MainPoliceActivity.this,
								R.style.DialogCircularTransparentTheme);
						View dialogView = inflater.inflate(
								R.layout.dialog_new_activity, null);
						ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
						ivClose.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								kdNewActivity.dismiss();
							}
						});
						ListView lvNas = (ListView) dialogView
								.findViewById(R.id.lv_new_activity);
						IceBaseAdapter<NewActivityVo> adapter = new IceBaseAdapter<NewActivityVo>(
								vos) {
							@Override
							public View getView(int position, View view,
									ViewGroup parent) {
								// Each call inflates a new row. The item's selected flag lives on
								// its NewActivityVo, so the expanded state set by a tap stays with
								// the data.
								View itemView;
								if (!this.isEmpty()) {
									final NewActivityVo vo = this.getItemVo(position);
									itemView = inflater.inflate(
											R.layout.layout_list_new_activity,
											parent, false);
									final LinearLayout llContent = (LinearLayout) itemView
											.findViewById(R.id.ll_content);
									final KingRowLine krlTitle = (KingRowLine) itemView
											.findViewById(R.id.krll_title);
									krlTitle.setText(vo.getTitle());
									TextView tvContent = (TextView) itemView
											.findViewById(R.id.tv_activity_info);
									tvContent.setText(vo.getInfo());
									krlTitle.setTag(llContent);
									krlTitle.setSelected(vo.isSelected());
									// Tapping a title toggles its selected state and stores it on
									// the item. The content block, found through the title's tag,
									// is then shown when the title is selected and hidden when it
									// is not.
									krlTitle.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											krlTitle.setSelected(!krlTitle
													.isSelected());
											vo.setSelected(krlTitle.isSelected());
											LinearLayout llContent = (LinearLayout) v
													.getTag();
											llContent.setVisibility(krlTitle
													.isSelected() ? View.VISIBLE
													: View.GONE);
										}
									});

									RelativeLayout rlShowInfo = (RelativeLayout) itemView
											.findViewById(R.id.rl_show_info);
									// The link row appears only for a non-empty URL.
									// WebUrlVo.isWebView() decides both the label and the target:
									// either URLActivity loads the URL, or the URL string itself
									// is used as an activity class name.
									if (vo.getUrl() != null
											&& vo.getUrl().length() > 0) {
										TextView tvShowInfo = (TextView) itemView
												.findViewById(R.id.tv_show_info);
										rlShowInfo.setVisibility(View.VISIBLE);

										WebUrlVo urlVo = new WebUrlVo();
										urlVo.setUrl(vo.getUrl());
										urlVo.setTitle(vo.getTitle());
										if (urlVo.isWebView()) {
											
											tvShowInfo.setText("查看详情");
										} else {
											tvShowInfo.setText("去看看");
										}
										rlShowInfo.setTag(urlVo);
										rlShowInfo
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														try {
															WebUrlVo webVo = (WebUrlVo) v
																	.getTag();
															Intent intent = new Intent();
															if (webVo
																	.isWebView()) {
																intent.putExtra(
																		"webUrl",
																		webVo);
																intent.setClass(
																		MainPoliceActivity.this,
																		URLActivity.class);
															} else {
																intent.putExtra(
																		"newActivityInfo",
																		vo);
																intent.setClassName(
																		MainPoliceActivity.this,
																		vo.getUrl());
															}
															startActivity(intent);
														} catch (Exception e) {
															StatService.reportException(
																	MainPoliceActivity.this,
																	e);
														}
													}
												});
									} else {
										rlShowInfo.setVisibility(View.GONE);
									}
								} else {
									itemView = getEmptyView(inflater, "无最新活动");
								}
								return itemView;
							}
						};
						lvNas.setAdapter(adapter);

						kdNewActivity.init(dialogView);
						mtvh.showOrHideNewActivity(true);
						kdNewActivity
								.amtShow(R.style.newActivityDialogWindowAnim);
						mtvh.startTopCenterAnimation();
					}
					break;
				case QUERY_HEAD_RESULT:
					Bitmap bitmap = null;
					// arg1 == 1 means the reply holds raw image bytes that need decoding. arg1 ==
					// 2 means it already holds a Bitmap. Any other outcome, or a failed decode,
					// falls back to the default head icon.
					if (msg.arg1 == 1) {
						byte[] bts = (byte[]) msg.obj;
						bitmap = ImageUtils.instance().bts2Bitmap(bts);
					}
					
					if(msg.arg1 == 2){
						bitmap = (Bitmap) msg.obj;
					}
					
					if (bitmap != null) {
						mtvh.setHeadImg(bitmap);
					} else {
						mtvh.setHeadImg(getResources().getDrawable(
								R.drawable.head_icon));
					}
					
					break;
				case QUERY_USERINFO_RESULT:
					if (msg.arg1 == 1) {
						UserVo vo = (UserVo) msg.obj;
						LanviVia.setUser(vo);
					}
					// Runs even when the query failed, redrawing from the cached user.
					// LanviVia.getUserVo() must therefore be non-null; onResume only sends this
					// message when it is.
					mtvh.setBottomText(0, StringFormatUtils
							.instance()
							.formatMoney(LanviVia.getUserVo().getBalance(), 2));
					mtvh.setBottomText(1, StringFormatUtils
							.instance()
							.format(LanviVia.getUserVo().getIntegral(), 0));
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		mtvh = (MetroTileViewHeadImg) findViewById(R.id.mtvh);
		mtvh.getCenterBottomTextView().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("vo", LanviVia.getCurSelectCar());
				intent.setClass(MainPoliceActivity.this, BindCarActivity.class);
				startActivity(intent);
			}
		});
		mtvbrbScore = (MetroTileViewButtonRadioBtn) findViewById(R.id.mtvbrb_score);
		mtvCloudSafe = (MetroTileViewCenterIconText) findViewById(R.id.mtv_cloud_safe);
		mtvMaintain = (MetroTileView) findViewById(R.id.mtv_maintain);
		mtvClearCar = (MetroTileView) findViewById(R.id.mtv_clear_car);
		mtvMyCar = (MetroTileView) findViewById(R.id.mtv_my_car);
		mtvcitMessage = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_message);
		mtvcitCustomService = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_custom_service);
		mtvctShop = (MetroTileViewCenterIconText) findViewById(R.id.mtvct_shop);
		mtvctPlaceToPark = (MetroTileViewCenterIconText) findViewById(R.id.mtvct_place_to_park);
		svMain = (ScrollView) findViewById(R.id.sv_main);
		igvScore = (IceGossView) findViewById(R.id.igv_score);

		llFreshTip = (LinearLayout) findViewById(R.id.ll_fresh_tip);// 头部的下拉刷新提示框
		// Measures the header before it is laid out, so its height is known here and it can be
		// hidden with negative top padding.
		measureView(llFreshTip);
		headerHeight = llFreshTip.getMeasuredHeight();
		lastHeaderPadding = -1 * headerHeight;

		tvFreshTip = (TextView) findViewById(R.id.tv_fresh_tip);// 下拉刷新的提示
		tvFreshTime = (TextView) findViewById(R.id.tv_last_fresh_time);// 最近刷新时间
		llShowcar = (LinearLayout) findViewById(R.id.ll_showcar);
		svShowcar = (ScrollView) findViewById(R.id.sv_showcar);

		llRow2 = (LinearLayout) findViewById(R.id.ll_row2);
		llRow3 = (LinearLayout) findViewById(R.id.ll_row3);

		WindowManager wm = getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// The fixed part of the screen is the head tile height, plus five gaps, plus the status
		// bar. The rest is shared between rows 2 and 3.
		int curHeight = getResources().getDimensionPixelSize(
				R.dimen.wanqu_metro_tile_head_height)
				+ getResources().getDimensionPixelSize(
						R.dimen.wanqu_metro_gap)
						* 5 + DisplayUtil.getStatusBarHeight(getResources());
		int height = metrics.heightPixels - curHeight;
		float scaleRow2 = 0.4f;
		float scaleRow3 = 0.6f;

		LayoutParams layoutParams = llRow2.getLayoutParams();
		// Row 2 gets 40% of the remaining height. Row 3 gets whatever is left of the full screen
		// plus 3 px. For example, a 1920 px screen with a 600 px head, 10 px gaps and a 60 px
		// status bar leaves 1210 px. Row 2 then gets 484 px, and row 3 gets 1920 - 1194 + 3 = 729
		// px.
		layoutParams.height = (int) (height * scaleRow2);
		curHeight += layoutParams.height;
		llRow2.setLayoutParams(layoutParams);

		layoutParams = llRow3.getLayoutParams();
		layoutParams.height = metrics.heightPixels - curHeight + 3;
		curHeight += layoutParams.height;
		llRow3.setLayoutParams(layoutParams);

		mtvh.setCenterText("", "", "");
		mtvh.showOrHideNewActivity(false);
		mtvh.setBottomText(2, "..");
		// Balance and coins are drawn from the cached user when there is one. Otherwise they wait
		// for QUERY_USERINFO_RESULT.
		if (LanviVia.getUserVo() != null) {
			mtvh.setBottomText(0, StringFormatUtils.instance().formatMoney(
					LanviVia.getUserVo().getBalance(), 2));
			mtvh.setBottomText(1, StringFormatUtils.instance().format(
					LanviVia.getUserVo().getIntegral(), 0));
		}
		mtvh.setBottomTitle("余额：", "金币：", "违章：");

		mtvbrbScore.init(R.drawable.wanqu_hud, "电脑HUD/车况", "", "正常", "警告",
				"异常");

		mtvMyCar.init(R.drawable.wanqu_my_car, "我的旅程", "..");
		mtvcitMessage.init(R.drawable.wanqu_message, "");
		mtvcitCustomService.init(R.drawable.wanqu_custom_service, "客服");
		mtvCloudSafe.init(R.drawable.wanqu_cloud_safe, "云服务");
		mtvMaintain.init(R.drawable.wanqu_maintain, "保养", "..");
		mtvClearCar.init(R.drawable.wanqu_clear_car, "洗车", "..");
		mtvctShop.init(R.drawable.car_maintain, "保险");
		mtvctPlaceToPark.init(R.drawable.place_park, "车位");
		// -1 marks the gauge as having no score until the selected car loads. resetState sets it
		// to 0 instead.
		igvScore.setNumber(-1);
	}

	@Override
	protected void initListener() {
		mtvctShop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainPoliceActivity.this, AutoInsuranceActivity.class);
				startActivity(intent);
			}
		});
		mtvctPlaceToPark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new KingAlertDialog(MainPoliceActivity.this).showBudding().show();
			}
		});
		// The picker icon responds only when the user has at least one bound car.
		mtvh.addTopRightImageOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!LanviVia.isNotCar()) {
					showOrHideCarList();
				}
			}
		});
		mtvMaintain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainPoliceActivity.this,
						MaintainActivity.class);
				startActivity(intent);
			}
		});

		mtvh.setSignInOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isShowCars() comes first in each guarded tap. An open car picker is closed, or a
				// running pull-to-refresh blocks the tap, before the debounce is checked.
				if (!isShowCars() && !ViewUtil.isFastDoubleClick()) {
					Intent localIntent = new Intent();
					localIntent.setClass(MainPoliceActivity.this,
							SignInActivity.class);
					startActivity(localIntent);
				}
			}
		});

		mtvh.setInviteFriendsOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isShowCars() && !ViewUtil.isFastDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(MainPoliceActivity.this,
							InviteFriendsActivity.class);
					startActivity(intent);
				}
			}
		});

		mtvh.setHeadImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShowCars() && !ViewUtil.isFastDoubleClick()) {

					Intent localIntent = new Intent();
					localIntent.setClass(MainPoliceActivity.this,
							SettingActivity.class);
					startActivity(localIntent);
				}
			}
		});
		mtvClearCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtil.isFastDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(MainPoliceActivity.this,
							CarWashActivity.class);
					startActivity(intent);
				}
			}
		});
		mtvcitCustomService.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until the URL query has returned a non-empty customer-service
				// address.
				if (!ViewUtil.isFastDoubleClick() && mainUrlVo != null
						&& mainUrlVo.getCustom() != null
						&& mainUrlVo.getCustom().length() > 0) {
					Intent intent = new Intent();
					WebUrlVo vo = new WebUrlVo();
					vo.setTitle("客服");
					vo.setUrl(mainUrlVo.getCustom());
					intent.putExtra("webUrl", vo);
					intent.setClass(MainPoliceActivity.this,
							URLActivity.class);
					startActivity(intent);
				}
			}
		});

		mtvh.addBottomLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShowCars()) {
					// Guest accounts get a message instead of the balance page. Members still pass
					// LanviVia.checkUser first.
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(MainPoliceActivity.this, "请使用会员账号登录.");
					} else {
						if (LanviVia.checkUser(MainPoliceActivity.this)) {
							Intent intent = new Intent(MainPoliceActivity.this,
									MyBalanceActivity.class);
							startActivity(intent);
						}
					}

				}
			}
		});

		mtvh.addBottomCenterOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShowCars()) {
					if (LanviVia.IS_TESTER) {
						// 游客
						IceMsg.showMsg(MainPoliceActivity.this, "请使用会员账号登录.");
					} else {
						if (LanviVia.checkUser(MainPoliceActivity.this)) {
							Intent intent = new Intent(MainPoliceActivity.this,
									IntegralRecordActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});

		// Follows the same guest and checkUser rules as the balance and coin taps, leading to the
		// violations screen.
		mtvh.addBottomRightOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShowCars()) {
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(MainPoliceActivity.this, "请使用会员账号登录.");
					} else {
						if (LanviVia.checkUser(MainPoliceActivity.this)) {
							Intent intent = new Intent(MainPoliceActivity.this,
									IllegalActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});

		mtvbrbScore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isShowCars() && !ViewUtil.isFastDoubleClick()) {
					if (LanviVia.checkUser(MainPoliceActivity.this)) {
						Intent intent = new Intent();
						intent.setClass(MainPoliceActivity.this,
								DashboardActivtiy.class);
						startActivity(intent);
					}
				}
			}
		});

		mtvCloudSafe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isShowCars() && !ViewUtil.isFastDoubleClick()) {
					if (LanviVia.checkUser(MainPoliceActivity.this)) {
						Intent intent = new Intent();
						intent.setClass(MainPoliceActivity.this,
								BigDataActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		mtvcitMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isShowCars() && !ViewUtil.isFastDoubleClick()) {
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(MainPoliceActivity.this, "请使用会员账号登录！");
					} else {
						Intent intent = new Intent();
						intent.putExtra("meassageOpenType", true);
						intent.setClass(MainPoliceActivity.this,
								MyMessageActivity.class);
						// Opened for a result so that returning from the message list triggers
						// onActivityResult, which re-queries the unread badge.
						startActivityForResult(intent,
								MainRequestEnum.MESSAGE.v);
					}
				}
			}
		});

		mtvMyCar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isShowCars() && !ViewUtil.isFastDoubleClick()) {
					Intent localIntent = new Intent();
					localIntent.setClass(MainPoliceActivity.this,
							CarOnMapActivity.class);
					startActivity(localIntent);
				}
			}
		});

		svMain.setOnTouchListener(new OnTouchListener() {
			// -1 means no drag start has been recorded. ACTION_UP resets it to that value.
			private int beginY = -1;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean b = false;
				// Pull-to-refresh works only when a car is selected. Otherwise the listener
				// returns false and the view scrolls normally.
				if (!LanviVia.isNotSelectCar()) {
					if (beginY == -1) {
						// If a move arrives before any ACTION_DOWN, the start is placed
						// headerHeight above the touch point. The header then begins already
						// partly exposed.
						beginY = (int) event.getY() - headerHeight;
					}

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Adds 1.5 times the current scroll offset, so a drag that starts while
						// the list is scrolled must travel further before it counts as a pull.
						beginY = (int) ((int) event.getY() + 1.5 * svMain
								.getScrollY());
						break;
					case MotionEvent.ACTION_MOVE:
						// Pulls only while the list is at the top or the header is already partly
						// out, and never while a refresh is running.
						if (svMain.getScrollY() == 0
								|| lastHeaderPadding > -1 * headerHeight) {
							if (headerState != REFRESHING) {
								int tempLastHeaderPadding = (int) (event.getY() - beginY);
								if (tempLastHeaderPadding > 0) {
									// 只改变提示框的上内边距，控件本身的大小不变
									lastHeaderPadding = -1 * headerHeight
											+ tempLastHeaderPadding / 2;
									// 已经看到了刷新的图标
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
						beginY = -1;
						// Releasing past the threshold starts a refresh. Releasing short of it
						// hides the header again. A release while already REFRESHING changes
						// nothing.
						if (headerState != REFRESHING) {
							switch (headerState) {
							// 松开刷新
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
							}
						}
						break;
					}
					// Consumes the event while the header is pulled out and no refresh is running,
					// so the scroll view does not scroll during the pull.
					if (lastHeaderPadding > -1 * headerHeight
							&& headerState != REFRESHING) {
						b = true;
					}
				}
				return b;
			}
		});
	}

	/**
	 * An id of -1 skips the server and re-runs the bound-car result handling, which clears or
	 * redraws the tiles. Any other id is sent to the server with a progress message, and a
	 * successful reply reloads the selected car.
	 */
	private void setSelectCar(long cid) {
		if (cid == -1) {
			handler.sendEmptyMessage(MainEnum.GET_BIND_CARS_RESULT.v);
		} else {
			UserService.instance().setSelectCar("设置选择车辆中,请稍候...", handler,
					MainEnum.SET_SELECT_CAR_RESULT.v, cid);
		}
	}

	private void showOrHideCarList() {
		if (!isShow) {
			svShowcar.setVisibility(View.VISIBLE);
			isShow = true;
			// The list is rebuilt every time it opens, so it reflects LanviVia.USER_BIND_CARS as
			// it is at that moment.
			loadCarImages();
		} else {
			svShowcar.setVisibility(View.GONE);
			isShow = false;
		}
	}

	private void loadCarImages() {
		// The list is rebuilt from LanviVia.USER_BIND_CARS every time it is opened. The current car
		// is highlighted, and a userType other than -1 shows the friend marker.
		llShowcar.removeAllViews();
		List<CarBaseInfoVo> ls = LanviVia.USER_BIND_CARS;
		for (final CarBaseInfoVo vo : ls) {
			View view = inflater.inflate(R.layout.item_car_vertical, null);
			RelativeLayout room = (RelativeLayout) view
					.findViewById(R.id.car_item_room);
			TextView tvFriend = (TextView) view.findViewById(R.id.tv_friend);

			if (LanviVia.isNotSelectCar()) {
				room.setBackgroundResource(R.drawable.shape_defalut_car);
			} else {
				if (vo.getCid() == LanviVia.getCurCarId()) {
					room.setBackgroundResource(R.drawable.shape_select_car);
				} else {
					room.setBackgroundResource(R.drawable.shape_defalut_car);
				}
			}
			if(vo.getUserType() != -1){
				tvFriend.setVisibility(View.VISIBLE);
			}else{
				tvFriend.setVisibility(View.GONE);
			}

			// The car id is stored as the row's tag, and the click handler parses it back from its
			// string form.
			view.setTag(vo.getCid());
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelectCar(Long.parseLong(v.getTag().toString()));
					// Picking a car also closes the overlay, since isShow is true while a row can
					// be tapped.
					showOrHideCarList();
				}
			});

			TextView name = (TextView) view.findViewById(R.id.car_item_name);
			name.setText(vo.getCarName());
			ImageView icon = (ImageView) view.findViewById(R.id.car_item_icon);
			icon.setImageResource(EncodeCarLogo.getInstance()
					.getCarLogDrawableId(vo.getBid()));
			llShowcar.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT));
		}
	}

	/**
	 * Only RELEASE_To_REFRESH makes the header visible, and only DONE hides it again and restores
	 * the hidden padding. PULL_To_REFRESH and REFRESHING change just the text, and REFRESHING also
	 * records a padding of 0.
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
			lastHeaderPadding = 0;
			tvFreshTip.setText("正在刷新...");
			break;
		case DONE:
			lastHeaderPadding = -1 * headerHeight;
			llFreshTip.setPadding(0, lastHeaderPadding, 0, 0);
			llFreshTip.setVisibility(View.GONE);
			tvFreshTip.setText("下拉刷新");
			break;
		}
	}

	private void onRefresh() {
		if (isShow) {
			showOrHideCarList();
		}
		// Closes the picker, scrolls down 80 px and reloads the cars. The refreshing state ends
		// when GET_SELECT_CAR_RESULT calls refreshComplete.
		svMain.scrollTo(0, 80);
		handler.sendEmptyMessage(MainEnum.LOAD_CARS.v);
	}

	private void refreshComplete() {
		// 恢复下拉刷新的头
		headerState = DONE;
		// Stamps the local time in HH:mm, for example "最近更新:09:05", then hides the header through
		// the DONE branch.
		tvFreshTime.setText("最近更新:"+IET.ins().getCurTime("HH:mm"));
		changeHeaderViewByState();
	}

	private void resetState() {
		// Clears the tiles that the selected car fills in, so stale values are not shown while its
		// info loads. The maintenance tile is not touched and keeps its last text.
		mtvh.setCenterText("", "", "");
		mtvh.setBottomText(2, "..");
		mtvbrbScore.setBottomEnable(-1, true);
		mtvMyCar.setLeftCenter("");
		mtvMyCar.setLeftBottom("");
		mtvClearCar.setLeftBottom("");
		igvScore.setNumber(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the app's memory has been cleared, the globals are reloaded and the app restarts from
		// the splash screen. This activity finishes without running the refresh steps below.
		if(LanviVia.checkMemoryClear()){//是否需要重启APP
			LanviVia.reload();//重新赋值
			Intent intent = new Intent();
			intent.setClass(MainPoliceActivity.this, SplashActivity.class);
			startActivity(intent);
			dialog.finish();
			finish();
		}else{
			// A re-login reloads cars, selection, user info and head photo. RELOAD is cleared as
			// part of this, so cars are not loaded a second time.
			if (LanviVia.RELOGIN) {
				LanviVia.RELOGIN = false;
				handler.sendEmptyMessage(MainEnum.LOAD_CARS.v);
				setSelectCar(LanviVia.getCurCid());
				if (LanviVia.getUserVo() != null) {
					UserService.instance().getUserInfo(null, handler,
							MainEnum.QUERY_USERINFO_RESULT.v, LanviVia.getUserKey());
				}
	
				DrivingCarService.instance().queryUserHPhoto(null, handler,
						MainEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2());
				LanviVia.RELOAD = false;
			}
	
			if (LanviVia.RELOAD) {
				handler.sendEmptyMessageDelayed(MainEnum.LOAD_CARS.v, 1000);
				LanviVia.RELOAD = false;
			}
	
			if (LanviVia.HEAD_IMG_CHANGE) {
				DrivingCarService.instance().queryUserHPhoto(null, handler,
						MainEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2());
				LanviVia.HEAD_IMG_CHANGE = false;
			}
	
			// Returning to this screen closes the car picker if it was left open while a car was
			// selected.
			if (!LanviVia.isNotSelectCar() && isShow) {
				showOrHideCarList();
			}
		}
	}

	/**
	 * Returns false only when the pull-to-refresh is idle and the picker is hidden, which lets the
	 * tap go ahead. With the picker open it closes it and returns true, so the tap only dismisses
	 * the picker. During a pull or refresh it returns true without changing anything.
	 */
	private boolean isShowCars() {
		boolean b = true;
		if (headerState == DONE) {
			if (isShow) {
				showOrHideCarList();
			} else {
				b = false;
			}
		}
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (MainRequestEnum.valueOf(requestCode)) {
		case MESSAGE:
			handler.sendEmptyMessage(MainEnum.GET_NO_READ_MSG_NUM.v);
			break;
		}
	}

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. At 0, the first
	 * press always shows the toast.
	 */
	private long temptime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two back presses within 2000 ms send the task to the background instead of finishing
			// this activity. Every key returns true without reaching super, so other keys are
			// consumed here as well.
			if (System.currentTimeMillis() - temptime > 2000) {
				Toast.makeText(MainPoliceActivity.this, "再按一次返回退出",
						Toast.LENGTH_LONG).show();
				temptime = System.currentTimeMillis();
			} else {
				b = moveTaskToBack(true);
			}
		}
		return b;
	}
}
