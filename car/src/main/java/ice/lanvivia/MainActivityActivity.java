/*
 * Runs the app's home screen: a grid of tiles that shows the selected car's name, health score,
 * fuel use, trip state, maintenance distance and car-wash weather, along with the user's balance
 * and coins. Nearly all data arrives through one IceHandler. onCreate and onResume post message
 * codes, each service call answers with another code, and handleMessage chains them: bound cars,
 * then the selected car, then car state, then address and weather. A pull-down gesture on the main
 * ScrollView moves a header through pull, release, refreshing and done states and restarts that
 * chain. A car list toggled from the header lets the user switch cars, and many tile clicks are
 * swallowed while it is open or a refresh is under way.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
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
import ice.lanvivia.myglobal.GHF;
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

public class MainActivityActivity extends IceBaseActivity
{
	private MetroTileViewHeadImg mtvh;
	private MetroTileView mtvOil;
	private MetroTileView mtvMyCar;
	private MetroTileView mtvMaintain;
	private MetroTileView mtvClearCar;
	private MetroTileViewCenterIconText mtvcitMessage;
	private MetroTileViewCenterIconText mtvcitActivity;
	private MetroTileViewCenterIconText mtvcitCustomService;
	private MetroTileViewCenterIconText mtvCloudSafe;
	private MetroTileViewButtonRadioBtn mtvbrbScore;

	private IceGossView igvScore;
	private ScrollView svMain;
	private LayoutInflater inflater;

	/**
	 * Preferences store that holds the "firstTip" flag and the last time a new-activity dialog was
	 * raised.
	 */
	private SharedPreferences sp;
	private MetroTileViewCenterIconText mtvctWanqu;
	private MetroTileViewCenterIconText mtvctShop;
	private MetroTileViewCenterIconText mtvctPlaceToPark;
	private MetroTileViewCenterIconText mtvCarMM;
	/**
	 * True while the car picker (svShowcar) is visible; showOrHideCarList is the only method that
	 * flips it.
	 */
	private boolean isShow = false;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private ScrollView svShowcar;
	private LinearLayout llShowcar;
	/**
	 * Last URL set returned by the QUERY_URL call; it is also copied into LanviVia.URLPATH for
	 * other screens.
	 */
	private MainUrlVo mainUrlVo = null;
	private LinearLayout llRow2;
	private LinearLayout llRow3;
	private LinearLayout llRow4;

	private LinearLayout llFreshTip;

	private TextView tvFreshTip;
	private TextView tvFreshTime;

	/**
	 * Terminal state of the pull-to-refresh header. It shares the numbering of the three private
	 * states below, 0 to 2, so headerState can hold any of the four.
	 */
	public static final int DONE = 3;

	/*************************** 下拉刷新相关 ******************************************/
	private int headerHeight;
	/**
	 * Current top padding of the refresh header. -headerHeight means fully hidden, 0 means fully
	 * shown, and values above 0 mean the user has pulled past the header's own height.
	 */
	private int lastHeaderPadding;

	/**
	 * 下拉刷新状态常量
	 */
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	/**
	 * Static, so one value is shared by every instance of this activity. It starts at DONE and is
	 * read by isShowCars to decide whether tile clicks may proceed.
	 */
	public static int headerState = DONE;

	/**
	 * Set once the drag has crossed into RELEASE_To_REFRESH, so the header view is redrawn only on
	 * that crossing and not on every move event.
	 */
	private boolean isBack;

	private KingAlertDialog kdNewActivity;

	/**
	 * Loaded from preferences in onCreate (-1 when absent) and passed to queryNewActivity as the
	 * reference time for what counts as new.
	 */
	private long lastTipActivityTime = -1;
	private long tempLastTipActivityTime = -1;
	/**
	 * Time of the last queryNewActivity call; GET_SELECT_CAR_RESULT uses it to space repeat
	 * queries at least five minutes apart.
	 */
	private long freshNewActivityTime = -1;
	private float def_font_size = 12.0F;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before super.init, which leads to initDH/initUI/initListener;
		// initUI's findViewById calls and the handler both depend on this order.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activity);
		sp = getSharedPreferences("lanviviaUserInfo", 0);
		inflater = LayoutInflater.from(this);
		super.init(this);
		// The startup requests are staggered: the car load runs after 1000 ms and the URL query
		// after 1500 ms, while the score ring animation starts at once.
		handler.sendEmptyMessageDelayed(GHF.MainEnum.LOAD_CARS.v, 1000);
		handler.sendEmptyMessage(GHF.MainEnum.START_ROTATE.v);
		handler.sendEmptyMessageDelayed(GHF.MainEnum.QUERY_URL.v, 1500);
		// The head photo, the new-activity query and the invite prompt below are independent of
		// the car chain and answer on their own message codes.
		DrivingCarService.instance().queryUserHPhoto(null, handler, GHF.MainEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2());
		lastTipActivityTime = sp.getLong("lastTipActivityTime", -1);
		freshNewActivityTime = System.currentTimeMillis();
		LoginService.instance().queryNewActivity("", handler, GHF.MainEnum.GET_NEW_ACTIVITY_RESULT.v, lastTipActivityTime);
		// An invite value of 0 causes the invite prompt dialog to be shown on every launch while a
		// user is logged in.
		if (LanviVia.getUserVo() != null && LanviVia.getUserVo().getInvite() == 0)
		{
			handler.sendEmptyMessage(GHF.MainEnum.GET_INVITE_RESULT.v);
		}

		// Registers the activity with the application-wide list kept by SysApplication.
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initDH()
	{
		// The loading dialog is handed to IceHandler and dismissed by several branches once their
		// service result arrives.
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog)
		{
			@Override
			@SuppressLint("ResourceAsColor")
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// msg.what carries a MainEnum code. Each service call is given the code it answers
				// with, so each case below either starts a request or consumes its result.
				switch (GHF.MainEnum.valueOf(msg.what))
				{
					case LOAD_CARS:
						// First step of the refresh chain; its result comes back as
						// GET_BIND_CARS_RESULT.
						CarService.instance().getBindCars("", handler, GHF.MainEnum.GET_BIND_CARS_RESULT.v);
						break;
					case GET_BIND_CARS_RESULT:
						// No bound car: the header switches to a "no car selected" prompt whose
						// centre text opens car management, and the chain stops here.
						if (LanviVia.isNotCar())
						{
							// The guide screen opens every time this branch runs while "firstTip"
							// is false in preferences; the flag is only read here.
							boolean firstTip = sp.getBoolean("firstTip", false);
							if (!firstTip)
							{
								Intent intent = new Intent();
								intent.setClass($this, GuideContainerActivity.class);
								startActivity(intent);
							}
							mtvh.showOrHideTopRightImage(false);
							mtvh.setCenterText("未选择车辆", "点击进入车辆管理", "");
							mtvh.addCenterTextOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									Intent localIntent = new Intent();
									localIntent.setClass(MainActivityActivity.this, CarManagerActivty.class);
									MainActivityActivity.this.startActivity(localIntent);
								}
							});
							mtvh.setCenterImage(R.drawable.wanqu_logo);
						} else
						{
							mtvh.showOrHideTopRightImage(true);
							mtvh.removeCenterTextOnClickListener();
							handler.sendEmptyMessage(GHF.MainEnum.GET_SELECT_CAR.v);
						}
						dialog.dismiss();
						break;
					case GET_SELECT_CAR:
						// -1 means no car is current; then nothing is requested and the tiles keep
						// their earlier content.
						if (LanviVia.getCurCid() != -1)
						{
							// Clears the tiles first so stale values from the previous car do not
							// remain while the new car's data loads.
							resetState();
							CarService.instance().getSelectCarInfo("", handler, GHF.MainEnum.GET_SELECT_CAR_RESULT.v);
						}
						break;
					case GET_SELECT_CAR_RESULT:
						// Throughout this handler, arg1 == 1 marks a successful service result
						// with its payload in msg.obj.
						if (msg.arg1 == 1)
						{
							CarBaseInfoVo vo = (CarBaseInfoVo) msg.obj;
							LanviVia.setCurSelectCar(vo);
							mtvh.setCenterText(vo.getBname() + "·" + vo.getSname(), vo.getMname(), vo.getCarFullName());
							// codeTime picks the colour of the header's bottom line. Below 30 it
							// uses the warn colour, below 7 it is overridden to red, and otherwise
							// or at -1 it is white. For example, 20 gives warn and 5 gives red.
							if (vo.getCodeTime() != -1)
							{
								if (vo.getCodeTime() < 30L)
								{
									if (mtvh.getCenterBottomTextView() != null)
									{
										mtvh.getCenterBottomTextView().setTextColor(getResources().getColor(R.color.warn));
										if (vo.getCodeTime() < 7L)
										{
											mtvh.getCenterBottomTextView().setTextColor(getResources().getColor(R.color.red));
										}
									}
								} else
								{
									mtvh.getCenterBottomTextView().setTextColor(getResources().getColor(R.color.white));
								}
							} else
							{
								mtvh.getCenterBottomTextView().setTextColor(getResources().getColor(R.color.white));
							}

							// Health -1 leaves the score ring untouched. 100 selects option 1,
							// exactly 10 selects option 3, and any other value selects option 2;
							// for example, 85 selects option 2.
							if (vo.getHealth() != -1)
							{
								igvScore.setNumber(vo.getHealth());
								if (vo.getHealth() == 100)
								{
									mtvbrbScore.setBottomEnable(1, true);
								} else if (vo.getHealth() == 10)
								{
									mtvbrbScore.setBottomEnable(3, true);
								} else
								{
									mtvbrbScore.setBottomEnable(2, true);
								}
								igvScore.setNumber(vo.getHealth());
							}

							// Distance to the next maintenance: 0 or more is shown with no
							// decimals plus a km suffix. Values below -1 show the overdue text,
							// and exactly -1 leaves the tile's text as it was.
							if (vo.getNextmainmil() >= 0)
							{
								mtvMaintain.setLeftCenter(new StringBuffer().append(StringFormatUtils.instance().format(vo.getNextmainmil(), 0)).append("公里")
										.toString());
							} else if (vo.getNextmainmil() < -1)
							{
								mtvMaintain.setLeftCenter("已过");
							}
							mtvh.setCenterImage(EncodeCarLogo.getInstance().getCarLogDrawableId(vo.getBid()));
							// The header is filled, so the car state (fuel and trip) and the
							// unread message count are requested next in the chain.
							handler.sendEmptyMessage(GHF.MainEnum.GET_CAR_STATE_INFO.v);
							handler.sendEmptyMessage(GHF.MainEnum.GET_NO_READ_MSG_NUM.v);
						}
						// Runs on both success and failure, so the loading dialog and the
						// pull-to-refresh header always finish once this result arrives.
						dialog.dismiss();
						refreshComplete();

						// Repeats the new-activity query only when more than 5 * 60 * 1000 =
						// 300000 ms have passed since the last one. A refresh 4 minutes after
						// launch skips it; one at 6 minutes re-queries and resets the timer.
						if (System.currentTimeMillis() - freshNewActivityTime > 5 * 60 * 1000)
						{
							freshNewActivityTime = System.currentTimeMillis();
							LoginService.instance().queryNewActivity("", handler, GHF.MainEnum.GET_NEW_ACTIVITY_RESULT.v, lastTipActivityTime);
						}
						break;
					case GET_CAR_STATE_INFO:
						CarService.instance().getCarStateInfo("", handler, GHF.MainEnum.GET_CAR_STATE_RESULT.v);
						break;
					case SET_SELECT_CAR_RESULT:
						if (msg.arg1 == 1)
						{
							// After the server accepts a new selected car, the selected-car fetch
							// is rerun so every tile reflects that car.
							handler.sendEmptyMessage(GHF.MainEnum.GET_SELECT_CAR.v);
						}
						dialog.dismiss();
						break;
					case GET_WEATHER:
						if (msg.arg1 == 1)
						{
							// The address result from latLng2Vo supplies the city for the weather
							// query.
							BaiduAddressInfo info = (BaiduAddressInfo) msg.obj;
							WeatherService.instance().getWeather(handler, GHF.MainEnum.GET_WEATHER_RESULT.v, info.getCity());
						}
						break;
					case GET_WEATHER_RESULT:
						if (msg.arg1 == 1)
						{
							WeatherInfo weather = (WeatherInfo) msg.obj;
							// The car-wash tile shows the weather's car-wash text only when
							// status1 is present; a missing status or a failed call blanks it.
							if (weather.getStatus1() != null)
							{
								mtvClearCar.setLeftCenter(weather.getXcz_l());
							} else
							{
								mtvClearCar.setLeftCenter("");
							}
						} else
						{
							mtvClearCar.setLeftCenter("");
						}
						break;
					case GET_CAR_STATE_RESULT:
						if (msg.arg1 == 1)
						{
							CarStateVo csv = (CarStateVo) msg.obj;
							// Stores the state globally so other screens can read it without
							// asking again.
							LanviVia.csv = csv;
							// The mileage check guards the division. Average consumption is the
							// fuel total divided by the mileage, times 100; for example, 45 litres
							// over 600 km gives 7.5 per 100 km, shown with one decimal.
							if (csv.getMtmile() > 0)
							{
								double aoil = csv.getMsoil() / csv.getMtmile() * 100;
								mtvOil.setLeftCenter(new StringBuffer(StringFormatUtils.instance().format(aoil, 1)).append("升/百公里").toString());
								mtvOil.setLeftBottom(new StringBuffer().append(StringFormatUtils.instance().format(csv.getMsoilPrice(), 1)).append("元")
										.toString());
							}

							// OBD state above 1 shows the parked label with the parking time,
							// converted from seconds to milliseconds for IET formatting. State 1
							// shows the driving label, and 0 or less leaves the tile unchanged.
							if (csv.getObdState() > 1)
							{
								mtvMyCar.setLeftCenter("熄火");
								mtvMyCar.setLeftBottom(IET.ins().format(csv.getParkingTime() * 1000L, "2"));
							} else if (csv.getObdState() == 1)
							{
								mtvMyCar.setLeftCenter("行驶");
								mtvMyCar.setLeftBottom("");
							}
							// The location is turned into an address only when the current car
							// state is not 1. That answer feeds GET_WEATHER, then
							// GET_WEATHER_RESULT, the last link of the chain.
							if (LanviVia.getCurCarState() != 1)
							{
								GisService.instance().latLng2Vo(handler, GHF.MainEnum.GET_WEATHER.v, csv.getLat(), csv.getLng());
							}
						}
						dialog.dismiss();
						break;
					case GET_INVITE_RESULT:
					{
						final KingAlertDialog kDialog = new KingAlertDialog($this);
						// Three buttons: the first records that there is no inviter, the second
						// opens the invite screen, and the third only closes the dialog.
						kDialog.init("您还未填写邀请人的手机号,填写即可获取20金币,是否要去填写呢?", true, "无邀请人", new KingAlertDialog.KingAlertOnclickListener(kDialog)
						{
							@Override
							public void onClick(View v)
							{
								super.onClick(v);
								UserService.instance().noInviter();
							}
						}, true, "确定填写", new KingAlertDialog.KingAlertOnclickListener(kDialog)
						{
							@Override
							public void onClick(View v)
							{
								super.onClick(v);
								Intent intent = new Intent();
								intent.setClass($this, InviteActivity.class);
								startActivity(intent);
							}
						}, true, "稍后填写").show();
						break;
					}
					case START_ROTATE:
						// Advances the ring's animation start angle by 3 and reposts itself every
						// 10 ms, so the ring keeps turning for as long as the handler processes
						// messages.
						igvScore.setProgressAnimateStartAngle(igvScore.getProgressAnimateStartAngle() + 3);
						handler.sendEmptyMessageDelayed(GHF.MainEnum.START_ROTATE.v, 10);
						break;
					case GET_NO_READ_MSG_NUM:
						MsgService.instance().getNoReadMsgNum("", handler, GHF.MainEnum.GET_NO_READ_MSG_NUM_RESULT.v);
						break;
					case GET_NO_READ_MSG_NUM_RESULT:
						if (msg.arg1 == 1)
						{
							mtvcitMessage.setTextVisibility(View.VISIBLE);
							// arg2 carries the unread count. A positive count switches to the
							// unread icon, and the count is shown as text either way.
							if (msg.arg2 > 0)
							{
								mtvcitMessage.init(R.drawable.wanqu_message_no_read, String.valueOf(msg.arg2));
							} else
							{
								mtvcitMessage.init(R.drawable.wanqu_message, String.valueOf(msg.arg2));
							}
						} else
						{
							// On failure the count text is hidden rather than showing a stale
							// number.
							mtvcitMessage.setTextVisibility(View.GONE);
						}
						dialog.dismiss();
						break;
					case QUERY_URL:
						LoginService.instance().queryUrl(null, handler, GHF.MainEnum.QUERY_URL_RESULT.v);
						break;
					case QUERY_URL_RESULT:
						if (msg.arg1 == 1)
						{
							mainUrlVo = (MainUrlVo) msg.obj;
							LanviVia.URLPATH = mainUrlVo;
						}
						break;
					case GET_NEW_ACTIVITY_RESULT:
						// Builds the new-activity dialog from the returned list, shows its badge
						// in the header and plays the dialog's entry animation. The dialog is kept
						// in kdNewActivity so the header badge can show it again later.
						if (msg.arg1 == 1)
						{
							final List<NewActivityVo> vos = (List<NewActivityVo>) msg.obj;
							// The first item's add time is kept in a separate field from
							// lastTipActivityTime.
							tempLastTipActivityTime = vos.get(0).getAddtime();
							kdNewActivity = new KingAlertDialog($this, R.style.DialogCircularTransparentTheme);
							View view = inflater.inflate(R.layout.dialog_new_activity, null);
							ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
							ivClose.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									kdNewActivity.dismiss();
								}
							});
							ListView lvNas = (ListView) view.findViewById(R.id.lv_new_activity);
							// Each row is inflated fresh rather than reusing the recycled view.
							// Its expanded state lives on the item (isSelected), so rebuilt rows
							// keep whether they were open.
							IceBaseAdapter<NewActivityVo> adapter = new IceBaseAdapter<NewActivityVo>(vos)
							{
								@Override
								public View getView(final int position, View view, ViewGroup parent)
								{
									if (!isEmpty())
									{
										final NewActivityVo vo = getItemVo(position);
										view = inflater.inflate(R.layout.layout_list_new_activity, parent, false);
										final LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
										final KingRowLine krlTitle = (KingRowLine) view.findViewById(R.id.krll_title);
										krlTitle.setText(vo.getTitle());
										TextView tvContent = (TextView) view.findViewById(R.id.tv_activity_info);
										tvContent.setText(vo.getInfo());
										krlTitle.setTag(llContent);
										krlTitle.setSelected(vo.isSelected());
										// Tapping a title toggles its selection, saves it to the
										// item and shows or hides the content block stored in the
										// title's tag.
										krlTitle.setOnClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												krlTitle.setSelected(!krlTitle.isSelected());
												vo.setSelected(krlTitle.isSelected());
												LinearLayout llContent = (LinearLayout) v.getTag();
												llContent.setVisibility(krlTitle.isSelected() ? View.VISIBLE : View.GONE);
											}
										});

										final RelativeLayout rlShowInfo = (RelativeLayout) view.findViewById(R.id.rl_show_info);
										// The detail link appears only for a non-empty URL. Its
										// label and target depend on whether WebUrlVo treats the
										// URL as a web page.
										if (vo.getUrl() != null && vo.getUrl().length() > 0)
										{
											TextView tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
											rlShowInfo.setVisibility(View.VISIBLE);
											WebUrlVo urlVo = new WebUrlVo();
											urlVo.setUrl(vo.getUrl());
											urlVo.setTitle(vo.getTitle());
											if (urlVo.isWebView())
											{
												tvShowInfo.setText("查看详情");
											} else
											{
												tvShowInfo.setText("去看看");
											}
											rlShowInfo.setTag(urlVo);
											rlShowInfo.setOnClickListener(new View.OnClickListener()
											{

												@Override
												public void onClick(View v)
												{
													try
													{
														WebUrlVo webVo = (WebUrlVo) v.getTag();

														// 跳转
														Intent intent = new Intent();
														// A web URL opens the in-app browser. Otherwise the
														// URL string is used as the class name of a screen
														// to launch, with the item passed as an extra.
														if (webVo.isWebView())
														{
															intent.putExtra("webUrl", webVo);
															intent.setClass($this, URLActivity.class);
														} else
														{
															intent.putExtra("newActivityInfo", vo);
															intent.setClassName($this, vo.getUrl());
														}
														startActivity(intent);
													} catch (Exception e)
													{
														StatService.reportException($this, e);
													}
												}
											});
										} else
										{
											rlShowInfo.setVisibility(View.GONE);
										}
									} else
									{
										view = getEmptyView(inflater, "无最新活动");
									}
									return view;
								}
							};
							lvNas.setAdapter(adapter);
							// The list and adapter must be attached to the inflated view before it
							// becomes the dialog's content.
							kdNewActivity.init(view);

							mtvh.showOrHideNewActivity(true);
							kdNewActivity.amtShow(R.style.newActivityDialogWindowAnim);
							mtvh.startTopCenterAnimation();
						}
						break;
					case QUERY_HEAD_RESULT:
						// arg1 1 delivers encoded bytes to decode, and arg1 2 delivers a ready
						// Bitmap. Any other result, or a decode that yields null, falls back to
						// the default head icon.
						Bitmap bitmap = null;
						if (msg.arg1 == 1)
						{
							byte[] bts = (byte[]) msg.obj;
							bitmap = ImageUtils.instance().bts2Bitmap(bts);
						}
						if (msg.arg1 == 2)
						{
							bitmap = (Bitmap) msg.obj;
						}
						if (bitmap != null)
						{
							mtvh.setHeadImg(bitmap);
						} else
						{
							mtvh.setHeadImg(getResources().getDrawable(R.drawable.head_icon));
						}
						break;
					case QUERY_USERINFO_RESULT:
					// On success the stored user is replaced. The balance (two decimals) and coins
					// (no decimals) are then redrawn from whatever user is stored, even when the
					// call failed.
					if (msg.arg1 == 1)
					{
						UserVo vo = (UserVo)msg.obj;
						LanviVia.setUser(vo);
					}
					mtvh.setBottomText(0, StringFormatUtils.instance().formatMoney(LanviVia.getUserVo().getBalance(), 2));
					mtvh.setBottomText(1, StringFormatUtils.instance().format(LanviVia.getUserVo().getIntegral(), 0));
					break;
				}
			};
		};
	}

	@Override
	protected void initUI()
	{
		mtvh = (MetroTileViewHeadImg) findViewById(R.id.mtvh);
		// Tapping the header's bottom line opens the bind-car screen with the currently selected
		// car passed as "vo".
		mtvh.getCenterBottomTextView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("vo", LanviVia.getCurSelectCar());
				intent.setClass($this, BindCarActivity.class);
				startActivity(intent);
			}
		});
		mtvbrbScore = (MetroTileViewButtonRadioBtn) findViewById(R.id.mtvbrb_score);
		mtvCloudSafe = (MetroTileViewCenterIconText) findViewById(R.id.mtv_cloud_safe);
		mtvOil = (MetroTileView) findViewById(R.id.mtv_oil);
		mtvMaintain = (MetroTileView) findViewById(R.id.mtv_maintain);
		mtvClearCar = (MetroTileView) findViewById(R.id.mtv_clear_car);
		mtvCarMM = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_car_mm);
		mtvMyCar = (MetroTileView) findViewById(R.id.mtv_my_car);
		mtvctWanqu = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_wanqu);
		mtvcitMessage = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_message);
		mtvcitActivity = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_activity);
		mtvcitCustomService = (MetroTileViewCenterIconText) findViewById(R.id.mtvcit_custom_service);
		mtvctShop = (MetroTileViewCenterIconText) findViewById(R.id.mtvct_shop);
		mtvctPlaceToPark = (MetroTileViewCenterIconText) findViewById(R.id.mtvct_place_to_park);
		svMain = (ScrollView) findViewById(R.id.sv_main);
		igvScore = (IceGossView) findViewById(R.id.igv_score);

		llFreshTip = (LinearLayout) findViewById(R.id.ll_fresh_tip);
		// measureView forces a measure pass so the header's height is known before layout. That
		// height becomes the hidden-header padding of -headerHeight used by the pull logic.
		measureView(llFreshTip);
		headerHeight = llFreshTip.getMeasuredHeight();
		lastHeaderPadding = headerHeight * -1;

		tvFreshTip = (TextView) findViewById(R.id.tv_fresh_tip);
		tvFreshTime = (TextView) findViewById(R.id.tv_last_fresh_time);
		def_font_size = tvFreshTime.getTextSize();
		llShowcar = (LinearLayout) findViewById(R.id.ll_showcar);
		svShowcar = (ScrollView) findViewById(R.id.sv_showcar);
		llRow2 = (LinearLayout) findViewById(R.id.ll_row2);
		llRow3 = (LinearLayout) findViewById(R.id.ll_row3);
		llRow4 = (LinearLayout) findViewById(R.id.ll_row4);
		// Rows 2 and 3 take 30% and 40% of the height left after the head tile, five gaps and the
		// status bar. Row 4 gets the rest plus 3 px.
		float scaleRow2 = 0.3f;
		float scaleRow3 = 0.4f;

		WindowManager wm = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		int curHeight = getResources().getDimensionPixelSize(R.dimen.wanqu_metro_tile_head_height) + 5 * getResources().getDimensionPixelSize(R.dimen.wanqu_metro_gap)
				+ DisplayUtil.getStatusBarHeight(getResources());
		// Example: with a screen 1920 px high and 400 px of fixed parts, height is 1520. Row 2 is
		// 456 px and row 3 is 608 px, so row 4 is 1920 - (400 + 456 + 608) + 3 = 459 px.
		int height = outMetrics.heightPixels - curHeight;

		ViewGroup.LayoutParams layoutParams = llRow2.getLayoutParams();
		layoutParams.height = (int) (height * scaleRow2);
		curHeight += layoutParams.height;
		llRow2.setLayoutParams(layoutParams);

		layoutParams = llRow3.getLayoutParams();
		layoutParams.height = (int) (height * scaleRow3);
		curHeight += layoutParams.height;
		llRow3.setLayoutParams(layoutParams);

		layoutParams = llRow4.getLayoutParams();
		layoutParams.height = outMetrics.heightPixels - curHeight + 3;
		llRow4.setLayoutParams(layoutParams);

		// Placeholder content until the service results arrive; the "..." markers are replaced by
		// the handler.
		mtvh.setCenterText("", "", "");
		mtvh.setBottomText(2, "..");
		if (LanviVia.getUserVo() != null)
		{
			mtvh.setBottomText(0, StringFormatUtils.instance().formatMoney(LanviVia.getUserVo().getBalance(), 2));
			mtvh.setBottomText(1, StringFormatUtils.instance().format(LanviVia.getUserVo().getIntegral(), 0));
		}
		mtvh.setBottomTitle("余额：", "金币：", null);
		mtvbrbScore.init(R.drawable.wanqu_hud, "电脑HUD/车况", "", "正常", "警告", "异常");
		mtvOil.init(R.drawable.wanqu_oil, "里程&油耗", "");
		mtvMyCar.init(R.drawable.wanqu_my_car, "我的旅程", "..");
		mtvctWanqu.init(R.drawable.integral_store, "金币商城");
		mtvCarMM.init(R.drawable.wanqu_carmomo, "挪车");
		mtvcitMessage.init(R.drawable.wanqu_message, "");
		mtvcitActivity.init(R.drawable.amt_list_activity, true, "活动");
		mtvcitCustomService.init(R.drawable.wanqu_custom_service, "帮助");
		mtvCloudSafe.init(R.drawable.wanqu_cloud_safe, "云服务");
		mtvMaintain.init(R.drawable.wanqu_maintain, "保养", "..");
		mtvClearCar.init(R.drawable.wanqu_clear_car, "洗车", "..");
		mtvctShop.init(R.drawable.car_maintain, "保险");
		mtvctPlaceToPark.init(R.drawable.place_park, "车位");
		// -1 draws the score ring without a number until a health value is loaded.
		igvScore.setNumber(-1);
	}

	@Override
	protected void initListener()
	{
		mtvctWanqu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tester accounts get a login prompt instead of the coin store; several tiles
				// below use the same check.
				if (LanviVia.IS_TESTER)
				{
					IceMsg.showMsg($this, "请使用会员账号登录！");
				} else
				{
					Intent intent = new Intent();
					intent.setClass($this, IntegralStoreActivity.class);
					startActivity(intent);
				}
			}
		});
		mtvctShop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass($this, AutoInsuranceActivity.class);
				startActivity(intent);
			}
		});
		mtvctPlaceToPark.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The parking tile only shows the dialog's showBudding content and opens no
				// screen.
				new KingAlertDialog($this).showBudding().show();
			}
		});
		mtvh.addTopRightImageOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The car list can only be toggled when the user has at least one bound car.
				if (!LanviVia.isNotCar())
					showOrHideCarList();
			}
		});
		mtvh.setNewActivityOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				mtvh.startTopCenterAnimation();
				// The dialog exists only after a successful new-activity result, so before that
				// the tap just plays the header animation.
				if (kdNewActivity != null)
				{
					kdNewActivity.amtShow(R.style.newActivityDialogWindowAnim);
				}
			}
		});
		mtvcitActivity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// ViewUtil.isFastDoubleClick filters rapid repeat taps so one gesture does not
				// open a screen twice.
				if (!ViewUtil.isFastDoubleClick())
				{
					Intent intent = new Intent();
					intent.setClass($this, NewActivityActivity.class);
					startActivity(intent);
				}
			}
		});
		mtvMaintain.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass($this, MaintainActivity.class);
				startActivity(intent);
			}
		});
		mtvh.setSignInOnclickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each tile guarded by isShowCars first closes an open car list or waits out a
				// refresh, and navigates only when neither applies.
				if (!isShowCars())
				{
					if (!ViewUtil.isFastDoubleClick())
					{
						Intent localIntent = new Intent();
						localIntent.setClass($this, SignInActivity.class);
						MainActivityActivity.this.startActivity(localIntent);
					}
				}
			}
		});
		mtvh.setInviteFriendsOnclickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (!ViewUtil.isFastDoubleClick())
					{
						Intent intent = new Intent();
						intent.setClass($this, InviteFriendsActivity.class);
						MainActivityActivity.this.startActivity(intent);
					}
				}
			}
		});
		mtvh.setHeadImgOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (!ViewUtil.isFastDoubleClick())
					{
						Intent localIntent = new Intent();
						localIntent.setClass($this, SettingActivity.class);
						MainActivityActivity.this.startActivity(localIntent);
					}
				}
			}
		});
		mtvClearCar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!ViewUtil.isFastDoubleClick())
				{
					Intent intent = new Intent();
					intent.setClass($this, CarWashActivity.class);
					startActivity(intent);
				}
			}
		});
		mtvcitCustomService.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!ViewUtil.isFastDoubleClick())
				{
					Intent intent = new Intent();
					intent.setClass($this, HelpActivity.class);
					startActivity(intent);
				}
			}
		});
		mtvh.addBottomLeftOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (LanviVia.IS_TESTER)
					{
						IceMsg.showMsg(MainActivityActivity.this, "请使用会员账号登录.");
					} else if (LanviVia.checkUser(MainActivityActivity.this))
					{
						Intent intent = new Intent($this, MyBalanceActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		mtvh.addBottomCenterOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (LanviVia.IS_TESTER)
					{
						IceMsg.showMsg(MainActivityActivity.this, "请使用会员账号登录.");
					} else if (LanviVia.checkUser(MainActivityActivity.this))
					{
						Intent intent = new Intent($this, IntegralRecordActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		mtvh.addBottomRightOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (LanviVia.IS_TESTER)
					{
						IceMsg.showMsg(MainActivityActivity.this, "请使用会员账号登录.");
					} else if (LanviVia.checkUser(MainActivityActivity.this))
					{
						Intent intent = new Intent($this, IllegalActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		mtvbrbScore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (!ViewUtil.isFastDoubleClick())
					{
						if (LanviVia.checkUser(MainActivityActivity.this))
						{
							Intent intent = new Intent();
							intent.setClass($this, DashboardActivtiy.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		mtvCloudSafe.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (!ViewUtil.isFastDoubleClick())
					{
						if (LanviVia.checkUser(MainActivityActivity.this))
						{
							Intent intent = new Intent();
							intent.setClass($this, BigDataActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		mtvcitMessage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (!ViewUtil.isFastDoubleClick())
					{
						if (LanviVia.IS_TESTER)
						{
							IceMsg.showMsg($this, "请使用会员账号登录！");
						} else
						{
							Intent intent = new Intent();
							intent.putExtra("meassageOpenType", true);
							intent.setClass($this, MyMessageActivity.class);
							// Started for a result so that returning from the message screen
							// refreshes the unread count in onActivityResult.
							startActivityForResult(intent, GHF.MainRequestEnum.MESSAGE.v);
						}
					}
				}
			}
		});
		mtvOil.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (!ViewUtil.isFastDoubleClick())
					{
						if (LanviVia.checkUser(MainActivityActivity.this))
						{
							Intent intent = new Intent();
							intent.setClass($this, MilesandOilActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		mtvCarMM.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (LanviVia.IS_TESTER)
					{
						IceMsg.showMsg($this, "请使用会员账号登录！");
					} else
					{
						if (!ViewUtil.isFastDoubleClick())
						{
							Intent intent = new Intent($this, MoveCarActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		mtvMyCar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isShowCars())
				{
					if (!ViewUtil.isFastDoubleClick())
					{
						Intent localIntent = new Intent();
						localIntent.setClass($this, CarOnMapActivity.class);
						MainActivityActivity.this.startActivity(localIntent);
					}
				}
			}
		});
		// Handles pull-to-refresh on the main ScrollView, but only when a car is selected;
		// otherwise the touch passes straight to the ScrollView.
		svMain.setOnTouchListener(new View.OnTouchListener()
		{
			// Reference Y for the drag; -1 means no gesture is being tracked yet.
			private int beginY = -1;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean z = false;
				if (!LanviVia.isNotSelectCar())
				{
					// A move that arrives without a preceding down event starts from the current Y
					// minus the header height.
					if (beginY == -1)
					{
						beginY = (int) event.getY() - headerHeight;
					}
					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						// On down, the reference adds 1.5 times the current scroll offset to the
						// touch Y, so a view already scrolled down needs a longer drag before the
						// header appears.
						beginY = (int) ((int) event.getY() + svMain.getScrollY() * 1.5);
						break;
					case MotionEvent.ACTION_UP:
						beginY = -1;
						// Releasing past the threshold starts a refresh. Releasing before it hides
						// the header again, and a release during a refresh changes nothing.
						if (headerState != REFRESHING)
						{
							switch (headerState)
							{
							case RELEASE_To_REFRESH:
								isBack = false;
								headerState = REFRESHING;
								changeHeaderViewByState();
								// 手势放开时开始刷新
								onRefresh();
								break;
							case PULL_To_REFRESH:
								headerState = DONE;
								lastHeaderPadding = -1 * headerHeight;
								changeHeaderViewByState();
								break;
							default:
								break;
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// Moves are ignored while a refresh runs, or when the view is scrolled
						// away from the top and the header is still hidden (&& binds before ||).
						if (svMain.getScrollY() != 0 && lastHeaderPadding <= -1 * headerHeight || headerState == REFRESHING)
						{
							break;
						}
						int interval = (int) (event.getY() - beginY);
						if (interval > 0)
						{
							// The drag is halved so the header moves at half the finger's speed.
							// With a 100 px header, a 260 px drag gives an interval of 130 and
							// padding 30, which is above 0, so the state becomes
							// release-to-refresh.
							interval /= 2;
							lastHeaderPadding = -1 * headerHeight + interval;
							if (lastHeaderPadding > 0)
							{
								headerState = RELEASE_To_REFRESH;
								llFreshTip.setPadding(0, lastHeaderPadding, 0, 0);
								if (!isBack)
								{
									isBack = true;
									changeHeaderViewByState();
								}
							} else
							{
								headerState = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
						} else
						{
							LanviVia.pl("往上滑了...");
						}
						break;
					default:
						break;
					}
					// Consumes the event while the header is partly pulled and not refreshing, so
					// the ScrollView does not scroll under the drag.
					if (lastHeaderPadding > -1 * headerHeight && headerState != REFRESHING)
					{
						z = true;
					}
				}
				return z;
			}
		});

	}

	/**
	 * 设置当前选中的车辆
	 * 
	 * @param cid
	 */
	private void setSelectCar(long cid)
	{
		// cid -1 reruns the bound-cars result branch without a server call. A real id asks the
		// server to select that car and then reloads through SET_SELECT_CAR_RESULT.
		if (cid == -1)
		{
			handler.sendEmptyMessage(GHF.MainEnum.GET_BIND_CARS_RESULT.v);
		} else
		{
			UserService.instance().setSelectCar("设置选择车辆中,请稍候...", handler, GHF.MainEnum.SET_SELECT_CAR_RESULT.v, cid);
		}
	}

	/**
	 * 显示或隐藏车辆列表
	 */
	private void showOrHideCarList()
	{
		if (isShow == false)
		{
			svShowcar.setVisibility(View.VISIBLE);
			isShow = true;
			// The car views are rebuilt each time the list opens, so they reflect the latest bound
			// cars and selection.
			loadCarImages();
		} else
		{
			svShowcar.setVisibility(View.GONE);
			isShow = false;
		}
	}

	/**
	 * 载入车辆图片
	 */
	private void loadCarImages()
	{
		llShowcar.removeAllViews();
		List<CarBaseInfoVo> ls = LanviVia.USER_BIND_CARS;
		for (CarBaseInfoVo vo : ls)
		{
			View view = inflater.inflate(R.layout.item_car_vertical, null);
			RelativeLayout room = (RelativeLayout) view.findViewById(R.id.car_item_room);
			TextView tvFriend = (TextView) view.findViewById(R.id.tv_friend);
			// The current car gets the selected background; when no car is selected every item
			// gets the default one.
			if (!LanviVia.isNotSelectCar() && vo.getCid() == LanviVia.getCurCarId())
			{
				room.setBackgroundResource(R.drawable.shape_select_car);
			} else
			{
				room.setBackgroundResource(R.drawable.shape_defalut_car);
			}
			// Cars whose userType is not -1 show the friend label.
			if (vo.getUserType() != -1)
			{
				tvFriend.setVisibility(View.VISIBLE);
			} else
			{
				tvFriend.setVisibility(View.GONE);
			}
			// The car id is stored as the view's tag and parsed back on click, so each listener
			// reads its own car rather than the loop variable.
			view.setTag(vo.getCid());
			view.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					setSelectCar(Long.parseLong(v.getTag().toString()));
					// Selecting a car also closes the list.
					showOrHideCarList();
				}
			});
			TextView name = (TextView) view.findViewById(R.id.car_item_name);
			name.setText(vo.getCarName());
			ImageView icon = (ImageView) view.findViewById(R.id.car_item_icon);
			icon.setImageResource(EncodeCarLogo.getInstance().getCarLogDrawableId(vo.getBid()));
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			llShowcar.addView(view, layoutParams);
		}
	}

	/**
	 * 当状态改变时候，调用该方法，以更新界面
	 */
	private void changeHeaderViewByState()
	{
		switch (headerState)
		{
		case RELEASE_To_REFRESH:
			llFreshTip.setVisibility(View.VISIBLE);
			tvFreshTip.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			if (isBack == true)
			{
				isBack = false;
				tvFreshTip.setText("下拉刷新");
			}
			tvFreshTip.setText("下拉刷新");
			break;
		case REFRESHING:
			// Entering the refreshing state sets the padding value to 0 so the pull checks treat
			// the header as fully shown.
			lastHeaderPadding = 0;
			tvFreshTip.setText("正在刷新...");
			break;
		// Done hides the header completely: the padding goes back to -headerHeight and the view is
		// gone.
		case DONE:
			lastHeaderPadding = -1 * headerHeight;
			llFreshTip.setPadding(0, lastHeaderPadding, 0, 0);
			llFreshTip.setVisibility(View.GONE);
			tvFreshTip.setText("下拉刷新");
			break;
		}
	}

	/**
	 * 主界面下拉刷新，
	 */
	private void onRefresh()
	{
		// An open car list is closed before refreshing, then the whole chain restarts from
		// LOAD_CARS.
		if (isShow)
			showOrHideCarList();
		svMain.scrollTo(0, 80);
		handler.sendEmptyMessage(GHF.MainEnum.LOAD_CARS.v);
	}

	/**
	 * 刷新完成调用该方法
	 */
	private void refreshComplete()
	{
		// Called from GET_SELECT_CAR_RESULT on both success and failure; it stamps the last update
		// time as HH:mm and hides the header.
		headerState = DONE;
		tvFreshTime.setText("最近更新:" + IET.ins().getCurTime("HH:mm"));
		changeHeaderViewByState();
	}

	/**
	 * 重置车辆信息
	 */
	private void resetState()
	{
		mtvh.setCenterText("", "", "");
		mtvh.setBottomText(2, "..");
		// -1 clears the score tile's option selection; the ring is set to 0.
		mtvbrbScore.setBottomEnable(-1, true);
		mtvOil.setLeftCenter("");
		mtvMyCar.setLeftCenter("");
		mtvMyCar.setLeftBottom("");
		mtvClearCar.setLeftBottom("");
		igvScore.setNumber(0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// When checkMemoryClear reports true, the app reloads and restarts from the splash screen,
		// closing this screen and its dialog.
		if (LanviVia.checkMemoryClear())
		{
			LanviVia.reload();
			Intent intent = new Intent();
			intent.setClass($this, SplashActivity.class);
			startActivity(intent);
			dialog.finish();
			finish();
		} else
		{
			// After a relogin, cars, the selected car, user info and head photo are all reloaded.
			// RELOAD is cleared here so the branch below does not load the cars a second time.
			if (LanviVia.RELOGIN)
			{
				LanviVia.RELOGIN = false;
				handler.sendEmptyMessage(GHF.MainEnum.LOAD_CARS.v);
				setSelectCar(LanviVia.getCurCid());
				if(LanviVia.getUserVo()!=null){
					UserService.instance().getUserInfo(null, handler, GHF.MainEnum.QUERY_USERINFO_RESULT.v, LanviVia.getUserKey());
				}
				DrivingCarService.instance().queryUserHPhoto(null, handler, GHF.MainEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2());
				LanviVia.RELOAD = false;
			}
			// RELOAD set elsewhere triggers one delayed car reload, after which the flag is
			// cleared.
			if (LanviVia.RELOAD)
			{
				handler.sendEmptyMessageDelayed(GHF.MainEnum.LOAD_CARS.v, 1000);
				LanviVia.RELOAD = false;
			}
			// Refetches the head photo only when another screen has flagged a change.
			if (LanviVia.HEAD_IMG_CHANGE)
			{
				DrivingCarService.instance().queryUserHPhoto(null, handler, GHF.MainEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2());
				LanviVia.HEAD_IMG_CHANGE = false;
			}
			if (!LanviVia.isNotSelectCar())
			{
				// An open car list is closed when returning to this screen with a car selected.
				if (isShow)
				{
					showOrHideCarList();
				}
			}
		}
	}

	/**
	 * Returns true when a tile click should be dropped. That happens during any refresh state
	 * other than DONE, or when the car list was open, in which case the list is closed by this
	 * same call. It returns false only when the header is done and the list is hidden.
	 */
	private boolean isShowCars()
	{
		boolean result = true;
		if (headerState == DONE)
		{
			if (isShow)
			{
				showOrHideCarList();
			} else
			{
				result = false;
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is mapped back to a MainRequestEnum constant; only the message screen's
		// result is acted on, refreshing the unread count.
		switch (GHF.MainRequestEnum.valueOf(requestCode))
		{
		case MESSAGE:
			handler.sendEmptyMessage(GHF.MainEnum.GET_NO_READ_MSG_NUM.v);
			break;
		}
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 means there was none.
	 */
	private long temptime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean z = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{ // 如果两次按键时间间隔大于2秒，则不退出
			// Two back presses within 2000 ms send the task to the background instead of finishing
			// the activity. A press 1500 ms after the hint moves to the background, while one at
			// 2500 ms shows the hint again and restarts the timer.
			if ((System.currentTimeMillis() - temptime) > 2000)
			{
				Toast.makeText(this, "再按一次返回退出", Toast.LENGTH_LONG).show(); // 提示用户
				temptime = System.currentTimeMillis();
			} else
			{
				z = this.moveTaskToBack(true);
			}
		}
		return z;
	}
}
