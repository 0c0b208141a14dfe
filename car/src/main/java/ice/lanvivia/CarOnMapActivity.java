/*
 * Shows the selected car's live position on a Baidu map and lets the user switch cars, find their
 * phone, draw a phone-to-car line, toggle a near-car reminder and start road-book entries. Two
 * location sources write shared fields. CarLocationClient polls every 15 s into
 * MyCarLocationListener, which converts GPS fixes into carlat/carlng. LocationClient polls every 5
 * s into MyLocationListener, which stores lat/lng. getCurCarData and getCurUserLocation switch
 * between the sources and set isRequest so the next fix recentres the map. Server replies reach
 * the IceHandler built in onCreate, keyed by CarOnMapEnum, with arg1 == 1 as the success branch.
 */
package ice.lanvivia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.ext.SatelliteMenuTextItem;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBMapNavigateActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.map.location.CarLoaction;
import ice.lanvivia.map.location.CarLocationClient;
import ice.lanvivia.map.location.CarLocationListener;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.CarOnMapEnum;
import ice.lanvivia.myglobal.GHF.RoadBookMenuIdEnum;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myview.KingAlertDialog.KingAlertOnclickListener;
import ice.lanvivia.myview.ext.SatelliteTextMenu;
import ice.lanvivia.myview.ext.SatelliteTextMenu.SateliteClickedListener;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.EditGis;
import ice.lanvivia.utils.EncodeCarDir;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.MyLock;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图主界面
 */
public class CarOnMapActivity extends IceBMapNavigateActivity {
	/**
	 * Service instance used for the near-remind, cancel and select-car-info requests; each reply
	 * is posted to handler under its CarOnMapEnum code.
	 */
	private CarService cSer = CarService.instance();
	private ImageView image;
	private ImageButton ibPickMe, ibFleet, cuttent_trip;
	private ImageButton ibUserLoc;
	private ImageButton ibCarLoc;
	private RelativeLayout rlTip;
	private TextView tvTip;
	private LocationClient mLocationClient;
	private MyLocationListener myListener;
	private CarLocationClient carLocClient;
	private MyCarLocationListener mycarListener;
	/**
	 * Cleared after every car fix in MyCarLocationListener, where it is only checked together with
	 * isRequest.
	 */
	private boolean isFirstLoc = true;
	private Button btnCarTrip, btnCarNav, btnAround;
	private View currCar;
	private LayoutInflater layoutInflater;
	private HorizontalScrollView carScroll;
	private LinearLayout myCars;
	private TextView tvCarName, tvCarTitle, tvCarTime, tvCarSpeed;
	private LinearLayout carBack;

	private LinearLayout llNavigate;
	private Button btnNavigate, btnOff;
	private SatelliteTextMenu btnRouteBook;

	/**
	 * Car position after conversion from GPS to map coordinates. Stays 0 until the first converted
	 * fix, and btnCarNav refuses to start navigation while either value is 0.
	 */
	private double carlat;
	private double carlng;
	/**
	 * Tells onResume which source to restart; getCurCarData sets it to CURR_CAR_LOC.
	 */
	private int currLocType = 0;
	private final static int CURR_USER_LOC = 1;
	private final static int CURR_CAR_LOC = 0;
	/**
	 * True while phone-to-car mode is active. Both listeners then redraw the red line, the
	 * distance and the reminder label instead of just following a position. btnCarNav sets it and
	 * btnOff clears it.
	 */
	private boolean findCar = false;

	/**
	 * Makes the first car fix zoom to level 15; later car fixes outside navigation mode only pan
	 * the map.
	 */
	private boolean setZoomed = false;

	/**
	 * Set when the user asks for a position. MyLocationListener then zooms to level 15 around the
	 * phone and clears it.
	 */
	private boolean isRequest = false;

	/**
	 * Marker and line overlays of navigation mode; each is removed before it is redrawn so only
	 * one copy stays on the map.
	 */
	private Overlay pointMe, pointCar, line;
	private double lat, lng;// 定位手机坐标
	private TextView tvDistance;

	private Button btnNearRemind;

	/**
	 * Preference file whose single key holds the pids with near reminders on, as a comma-separated
	 * list where every entry ends with a comma, e.g. "12,34,".
	 */
	private SharedPreferences sp;
	private String pidNearRmind;

	/**
	 * pidNearRmind split on commas; for "12,34," String.split drops the trailing empty entry and
	 * gives ["12","34"].
	 */
	private String[] pids;
	private IceHandler handler;
	private IceLoadingDialog dialog;

	/**
	 * Ensures the tip is shown only once until a car change resets it in GET_SELECT_CAR_RESULT.
	 */
	private boolean showText = false;
	/**
	 * Scratch result of the pid search; it is reset to false right after each check so one fix's
	 * result cannot leak into the next.
	 */
	private boolean remind = false;
	/**
	 * Removed and set to null when another car is chosen from the list.
	 */
	private Overlay olText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_car_on_map);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_car_on_map);

		// The stored reminder list is loaded first so later clicks and location fixes can compare
		// the current pid against it.
		sp = getSharedPreferences("carOnMapNearRemind", 0);
		pidNearRmind = sp.getString("carOnMapNearRemind", "");
		pids = pidNearRmind.split(",");
		myListener = new MyLocationListener();
		
		dialog = new IceLoadingDialog(this);
		
		// Receives every asynchronous reply from the service singletons; msg.what is mapped back
		// to a CarOnMapEnum and arg1 == 1 takes the success branch.
		handler = new IceHandler(this,dialog){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (CarOnMapEnum.valueOf(msg.what)) {
				// Second step of a car switch. After SET_SELECT_CAR_RESULT succeeds, the full car
				// record arrives here and becomes the global selection. Its pid is handed to the
				// car client, and the client restarts so the next fix belongs to the new car.
				case GET_SELECT_CAR_RESULT://获取选择车辆返回
					if (msg.arg1 == 1) {

						// Reset so the location-off tip can appear again for the newly chosen car.
						showText = false;
						CarBaseInfoVo vo = (CarBaseInfoVo) msg.obj;
						LanviVia.setCurSelectCar(vo);
						if (LanviVia.getCurCarState() == 1 && !showText) {
							showText = true;
							showTipText(1);
						}
						tvCarName.setText(vo.getCarName());

						carLocClient.setPid(vo.getPid());
						// 刷新当前车辆数据
						getCurCarData();
						carLocClient.reStart();

					}
					dialog.dismiss();
					break;
					
				// First step of a car switch started from the car list. On success it requests the
				// full car record, which comes back as GET_SELECT_CAR_RESULT; on failure nothing
				// is reloaded.
				case SET_SELECT_CAR_RESULT://设置车辆返回的
					if (msg.arg1 == 1) {
						cSer.getSelectCarInfo("",
								handler,
								CarOnMapEnum.GET_SELECT_CAR_RESULT.v);
					}
					break;
					
				// The button label is itself the reminder state that btnNearRemind's click handler
				// reads, so here it is changed only after the server confirms.
				case NEAR_REMIND_RESULT:
					dialog.dismiss();
					if(msg.arg1==1)
						btnNearRemind.setText("取消提醒");
					
					else 
						IceMsg.showMsg(CarOnMapActivity.this, "网络错误,请重试！");
					
					break;
				
				case CANCEL_NEAR_REMIND_RESULT:
					dialog.dismiss();
					if(msg.arg1==1)
						btnNearRemind.setText("邻近提醒");
					
					else 
						IceMsg.showMsg(CarOnMapActivity.this, "网络错误,请重试！");
					
					break;

				// Requested at most once per process through CUR_ROAD_BOOK_LOADED. The road-book
				// menu then uses it to choose between creating a default book and adding a record
				// directly.
				case GET_CUR_ROAD_BOOK_RESULT:
					if (msg.arg1 == 1) {
						LanviVia.setCurRoadBook((RoadBookVo) msg.obj);
					}
					break;

				// Reply to addDefualtRoadBook. The created book keeps the menu id chosen earlier,
				// so continueMethod resumes the action the user tapped before the book existed.
				case ADD_ROAD_BOOK_RESULT://添加路书返回
					dialog.dismiss();
					if (msg.arg1 == 1) {
						LanviVia.setCurRoadBook((RoadBookVo) msg.obj);
						continueMethod(LanviVia.getCurRoadBook().getMethodId());
					}

					break;

				case ADD_ROAD_BOOK_CAR_STATE://添加车辆状态返回
					dialog.dismiss();
					if (msg.arg1 == 1) {
						IceMsg.showMsg(CarOnMapActivity.this, "添加成功");
					} else {
						IceMsg.showMsg(CarOnMapActivity.this, "亲,您的网络不给力,请重试.");
					}
					break;
				
				// Reply to tipChangeState's request for state 2. The selected car and its entry in
				// the bound-car list are both set to 2 so later state checks pass, then car
				// tracking restarts.
				case CHANGE_STATE_RESULT://更改状态返回
					if (msg.arg1 == 1) {
						LanviVia.getCurSelectCar().setState(2);
						for (CarBaseInfoVo car : LanviVia.getMyBindCars()) {
							if (car.getCid() == LanviVia.getCurCid()) {
								car.setState(2);
								break;
							}
						}
						carLocClient.setPid(LanviVia.getCurCarPid());
						// 刷新当前车辆数据
						getCurCarData();
						carLocClient.reStart();
					}
					dialog.dismiss();
					break;

				default:
					break;
				}
			}

		};

		// initUI inflates the current-car panel with this inflater.
		layoutInflater = LayoutInflater.from(this);
		super.init(this);
		super.initMap(R.id.bmapsView);
		// Creates and configures mLocationClient without starting it; getCurCarData, which
		// onResume calls, reads it, so it must exist before the activity resumes.
		initMapLocation();

		// The global flag is set before the request is sent, so the current road book is requested
		// only once even if this screen is created again.
		if (!LanviVia.CUR_ROAD_BOOK_LOADED) {
			LanviVia.CUR_ROAD_BOOK_LOADED = true;
			RoadBookService.instance().getCurRoadBook(handler,
					CarOnMapEnum.GET_CUR_ROAD_BOOK_RESULT.v);
		}
		// State 1 means the car's location service is off, so the explanatory tip is shown at
		// once; otherwise the activity is registered with SysApplication.
		if (LanviVia.getCurCarState() == 1 && !showText) {
			showText = true;
			showTipText(1);
		} else {
			SysApplication.getInstance().add(this);
		}

	}

	@Override
	protected void initUI() {
		btnCarNav = (Button) findViewById(R.id.btn_car_nav);
		btnCarTrip = (Button) findViewById(R.id.btn_car_trip);
		// The current-car panel comes from a separate layout added under curr_show. Its name, time
		// and speed views are therefore looked up on currCar rather than on the activity.
		currCar = layoutInflater.inflate(R.layout.current_car, null);
		((RelativeLayout) findViewById(R.id.curr_show)).addView(currCar);
		tvCarName = (TextView) currCar.findViewById(R.id.curr_car_name);
		tvCarTime = (TextView) currCar.findViewById(R.id.curr_car_time);
		tvCarSpeed = (TextView) currCar.findViewById(R.id.curr_car_speed);
		ibUserLoc = (ImageButton) findViewById(R.id.ib_user_loction);
		ibCarLoc = (ImageButton) findViewById(R.id.ib_car_loc);
		btnAround = (Button) findViewById(R.id.btnAround);
		tvCarTitle = (TextView) findViewById(R.id.car_title);
		cuttent_trip = (ImageButton) findViewById(R.id.ib_cur_trip);
		carBack = (LinearLayout) findViewById(R.id.ll_title_left);
		carScroll = (HorizontalScrollView) findViewById(R.id.car_scroll);
		myCars = (LinearLayout) findViewById(R.id.showCars);

		llNavigate = (LinearLayout) findViewById(R.id.ll_navigate);
		btnNavigate = (Button) findViewById(R.id.btn_navigate);
		btnOff = (Button) findViewById(R.id.btn_off);
		btnRouteBook = (SatelliteTextMenu) findViewById(R.id.btn_route_book);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		btnNearRemind = (Button) findViewById(R.id.btn_near_remind);

		//填充路书菜单数据
		List<SatelliteMenuTextItem> items = new ArrayList<SatelliteMenuTextItem>();
		for (SimpleTypeVo vo : GlobalTypes.ROAD_BOOK_MENUS) {
			items.add(new SatelliteMenuTextItem(vo.getId(), vo.getName()));
		}
		btnRouteBook.addItems(items);
		image = (ImageView) findViewById(R.id.image);
		rlTip = (RelativeLayout) findViewById(R.id.rl_tip);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		ibPickMe = (ImageButton) findViewById(R.id.ib_pick_me);
		ibFleet = (ImageButton) findViewById(R.id.ib_fleet);

		// 设置当前车界面
		tvCarName.setText(LanviVia.getCurCarName());
	}

	@Override
	protected void initListener() {
		// 车友界面
		ibPickMe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER)
					IceMsg.showMsg(CarOnMapActivity.this,"会员帐号才能操作此功能噢,请使用会员帐号登陆.");
				else {
					if (LanviVia.getCurCarState() == 1) {
						tipChangeState();
					} else {
						Intent intent = new Intent();
						intent.setClass(CarOnMapActivity.this,
								ConnectMeActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// 车队界面
		ibFleet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER || LanviVia.isNotSelectCar()) {
					if (LanviVia.getCurCarState() == 1) {
						tipChangeState();
					} else {
						Intent intent = new Intent(CarOnMapActivity.this,
								GrouptourActivity.class);
						startActivity(intent);
					}
				} else {
					if (LanviVia.USER_BIND_CARS != null) {
						if (LanviVia.getCurCarState() == 1) {
							tipChangeState();
						} else {
							Intent intent = new Intent(CarOnMapActivity.this,
									MyGroupTourActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});

		// 转到旅程
		btnCarTrip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CarOnMapActivity.this, CarTripsActivity.class);
				startActivity(intent);
			}
		});

		// 车辆导航
		btnCarNav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LanviVia.getCurCarState() == 1) {
					IceMsg.showMsg(CarOnMapActivity.this, "定位服务已关闭,无法获取车辆位置.");
				} else if (carlat == 0 || carlng == 0) {
					IceMsg.showMsg(CarOnMapActivity.this, "亲,您的网络不给力,请重试.");
				} else {
					findCar = true;
					getCurUserLocation();
				}
			}
		});

		// 导航至
		btnNavigate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				navigate(CarOnMapActivity.this, lng, lat, carlng, carlat);
			}
		});

		// 取消导航
		btnOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findCar = false;
				if (pointMe != null)
					pointMe.remove();
				if (pointCar != null)
					pointCar.remove();
				if (line != null)
					line.remove();

				llNavigate.setVisibility(View.GONE);
				btnRouteBook.setVisibility(View.VISIBLE);
				getCurCarData();
			}
		});

		// 邻近提醒
		btnNearRemind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(CarOnMapActivity.this, "请使用会员账号登陆");
				} else {
					if (btnNearRemind.getText().toString().equals("邻近提醒")) {
						final KingAlertDialog dialog = new KingAlertDialog(CarOnMapActivity.this);
						dialog.init("在该车距您1公里时提醒。", null, true,
								new KingAlertOnclickListener(dialog) {

									@Override
									public void onClick(View v) {
										super.onClick(v);
										btnNearRemind.setText("取消提醒");

										// The pid is written to preferences before the server
										// replies; with pidNearRmind "12," and pid 34 the stored
										// value becomes "12,34,". nearRemind sends the phone's
										// lat/lng.
										SharedPreferences.Editor edit = sp.edit();
										edit.putString("carOnMapNearRemind",
												pidNearRmind
														+ LanviVia.getCurCarPid()
														+ ",");
										edit.commit();

										cSer.nearRemind("正在操作,请稍候...",
												handler,
												CarOnMapEnum.NEAR_REMIND_RESULT.v,
												lat,lng);
									}

								}, true).show();
					} else if (btnNearRemind.getText().toString()
							.equals("取消提醒")) {


						// Runs in two passes: entries equal to the current pid are overwritten
						// with "0", then the non-zero entries are rejoined with trailing commas.
						// For "12,34," and pid 34 the result is "12,".
						pidNearRmind = sp.getString("carOnMapNearRemind", "");
						pids = pidNearRmind.split(",");
						for (int i = 0; i < pids.length; i++) {
							if (Long.parseLong(pids[i]) == LanviVia
									.getCurCarPid()) {
								pids[i] = "0";
							}
						}
						pidNearRmind = "";
						for (int i = 0; i < pids.length; i++) {
							if (Integer.parseInt(pids[i]) != 0) {
								pidNearRmind = pidNearRmind + pids[i] + ",";
							}
						}

						SharedPreferences.Editor edit = sp.edit();
						edit.putString("carOnMapNearRemind", pidNearRmind);
						edit.commit();

						cSer.cancelNearRemind("正在操作,请稍候...", handler,
								CarOnMapEnum.CANCEL_NEAR_REMIND_RESULT.v);

						IceMsg.showMsg(CarOnMapActivity.this, "取消提醒");

					}
				}
			}
		});

		// 用户位置
		ibUserLoc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rapid repeated taps are ignored so location requests are not restarted twice.
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				getCurUserLocation();
			}
		});

		// 车辆位置
		ibCarLoc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ViewUtil.isFastDoubleClick()) {
					return;
				}
				getCurCarData();

			}
		});

		// 车辆列表
		tvCarTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				showOrHideCarList();
			}
		});

		// 左箭头回退
		carBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A back key press is fed through onKeyDown, then the loading dialog and the
				// activity are both finished.
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_BACK);
				onKeyDown(KeyEvent.KEYCODE_BACK, event);
				dialog.finish();
				finish();
			}
		});

		// 附近的车友
		btnAround.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(CarOnMapActivity.this,
						AroundUserActivity.class);
				startActivity(intent);
			}
		});

		// 当前旅程
		cuttent_trip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("tripState", 1);
				intent.setClass(CarOnMapActivity.this, TripOnMapActivity.class);
				startActivity(intent);
			}
		});

		// Car polling starts as part of listener setup, so tracking begins as soon as the screen
		// is built.
		initCarClient();

		// 路书点击菜单主按钮
		btnRouteBook.addMainOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LanviVia.getCurCarState() == 1) {
					tipChangeState();
				} else {
					btnRouteBook.execMenuOnclick();
				}
			}
		});

		// 路书点击子菜单
		btnRouteBook
				.setOnItemClickedListener(new SateliteClickedListener() {
					@Override
					public void eventOccured(int id) {
						if (LanviVia.IS_TESTER) {
							IceMsg.showMsg(CarOnMapActivity.this,
									"请使用会员账号登录.");
						} else {
							// PICTURE, TEXT and VOICE share one rule: without a current road book
							// a default one is created and the action resumes in
							// ADD_ROAD_BOOK_RESULT, otherwise it continues at once. CAR_HEALTH
							// also needs a selected car (cid and pid not -1) before creating a
							// book.
							switch (RoadBookMenuIdEnum.valueOf(id)) {

							case PICTURE:
								if (LanviVia.getCurRoadBook() == null) {
									addDefualtRoadBook(id);
								} else {
									continueMethod(id);
								}
								break;

							case TEXT:
								if (LanviVia.getCurRoadBook() == null) {
									addDefualtRoadBook(id);
								} else {
									continueMethod(id);
								}
								break;

							case VOICE:
								if (LanviVia.getCurRoadBook() == null) {
									addDefualtRoadBook(id);
								} else {
									continueMethod(id);
								}
								break;

							case CAR_HEALTH:
								if (LanviVia.getCurRoadBook() == null) {
									if (LanviVia.getCurCid() != -1
											&& LanviVia.getCurCarPid() != -1) {
										addDefualtRoadBook(id);
									} else {
										IceMsg.showMsg(CarOnMapActivity.this,
												"当前无选择车辆,无法添加车况信息.");
									}
								} else {
									continueMethod(id);
								}
								break;

							case MANAGER:
								Intent intent = new Intent();
								intent.setClass(CarOnMapActivity.this,
										RoadBookManActivity.class);
								startActivity(intent);
								break;

							default:
								break;
							}
						}
					}
				});
	}

	/**
	 * 提示用户更改定位权限状态
	 */
	private void tipChangeState() {
		// Only a car with userType -1 can have its location switched on from here. The request
		// asks for state 2, and its reply arrives as CHANGE_STATE_RESULT; other users just get a
		// message.
		if (LanviVia.getCurSelectCar().getUserType() == -1) {
			final KingAlertDialog kDialog = new KingAlertDialog(CarOnMapActivity.this);
			kDialog.init("开启定位服务才能使用,是否现在开启？", true, "开启",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							kDialog.dismiss();
							CarService.instance().changePrivatyState("开启定位服务中,请稍候...",
									handler,
									CarOnMapEnum.CHANGE_STATE_RESULT.v,
									LanviVia.getCurCid(), 2, null, null);
						}
					}, true);
			kDialog.show();
		} else {
			IceMsg.showMsg(CarOnMapActivity.this, "定位服务已关闭,不能使用该功能.");
		}
	}

	/**
	 * 添加默认路书名称
	 * @param id
	 */
	private void addDefualtRoadBook(int id) {
		// The start time is the current time formatted as yyyyMMddHHmmss and parsed into a
		// 14-digit long. The menu id is stored on the book so the reply handler can continue the
		// chosen action.
		RoadBookVo vo = new RoadBookVo();
		vo.setStarttime(Long.parseLong(IET.instance().getCurTime(
				"yyyyMMddHHmmss")));
		vo.setRbname("未命名路书");
		vo.setUserid(LanviVia.getUserId_2());
		vo.setCid(LanviVia.getCurCid());
		vo.setPid(LanviVia.getCurCarPid());
		vo.setIsshare(2);
		vo.setIntroduce("");
		vo.setMethodId(id);

		RoadBookService.instance().addRoadBook("添加未命名路书中,请稍候...",
				handler, CarOnMapEnum.ADD_ROAD_BOOK_RESULT.v, vo);
	}

	/**
	 * 进入选择车况或添加路书
	 * @param id
	 */
	private void continueMethod(int id) {
		// Every branch starts from an intent carrying the quick-add flag. PICTURE, TEXT and VOICE
		// open AddRoadBookRecordActivity with the method id, and MANAGER opens the road-book
		// manager.
		Intent intent = new Intent();
		intent.putExtra("quickAddRoadBookRecord", true);
		switch (RoadBookMenuIdEnum.valueOf(id)) {

		case PICTURE:
			intent.setClass(CarOnMapActivity.this,AddRoadBookRecordActivity.class);
			intent.putExtra("addRoadBookRecordMethodId", id);
			startActivity(intent);
			break;

		case TEXT:
			intent.setClass(CarOnMapActivity.this,AddRoadBookRecordActivity.class);
			intent.putExtra("addRoadBookRecordMethodId", id);
			startActivity(intent);
			break;

		case VOICE:
			intent.setClass(CarOnMapActivity.this,AddRoadBookRecordActivity.class);
			intent.putExtra("addRoadBookRecordMethodId", id);
			startActivity(intent);
			break;

		case CAR_HEALTH:

			// The car state is attached to the current road book's rbid only when that book has a
			// car; its cid of -1 means none.
			if (LanviVia.getCurRoadBook().getCid() != -1) {
				RoadBookService.instance().addRoadBookCarState(
						"正在操作,请稍候...",
						handler,
						CarOnMapEnum.ADD_ROAD_BOOK_CAR_STATE.v,
						LanviVia.getCurCarPid(),
						LanviVia.getCurRoadBook().getRbid());
			} else {
				IceMsg.showMsg(CarOnMapActivity.this, "当前路书无选择车辆,无法添加车况信息.");
			}
			break;

		case MANAGER:
			intent.setClass(CarOnMapActivity.this, RoadBookManActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 此处为你所开启的activty带有返回值的刷新方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK is handled. The returned image URI is shown in image,
		// and any exception, such as missing data, is printed rather than thrown.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			try {
				Uri originalUri = data.getData(); // 获得图片的uri
				image.setImageURI(originalUri); // 显示图片
				image.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a new client and listener on every call; getCurCarData calls this again when the
	 * client is not started, for example after onPause killed it. The pid is set only when a car
	 * is selected.
	 */
	private void initCarClient() {
		carLocClient = new CarLocationClient(this);
		mycarListener = new MyCarLocationListener();
		if (!LanviVia.isNotSelectCar())
			carLocClient.setPid(LanviVia.getCurCarPid());
		carLocClient.setScanSpan(15 * 1000L);
		carLocClient.registerLocationListener(mycarListener);
		carLocClient.start();
	}

	/**
	 * 初始化定位，设置相关配置
	 */
	private void initMapLocation() {
		// Phone fixes are requested in bd09ll, so they can be placed on the map directly, unlike
		// car fixes, which are converted from GPS. The 5000 ms interval applies once the client is
		// started, which getCurUserLocation does.
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 展开或者收缩车辆列表
	 */
	private boolean isShow = false;

	/**
	 * Toggles the car strip and the arrow in the title. Testers see a fixed title text, while
	 * others get string resources. The strip is rebuilt each time it opens.
	 */
	private void showOrHideCarList() {

		if (isShow) {
			carScroll.setVisibility(View.GONE);
			isShow = false;
			if (LanviVia.IS_TESTER) {
				tvCarTitle.setText("共享旅程▼");
			} else
				tvCarTitle.setText(R.string.car_map_title_down);
		} else {
			carScroll.setVisibility(View.VISIBLE);
			isShow = true;
			if (LanviVia.IS_TESTER) {
				tvCarTitle.setText("共享旅程▲");
			} else
				tvCarTitle.setText(R.string.car_map_title_up);
			loadCarImages();
		}
	}

	/**
	 * 加载车辆图像
	 */
	private void loadCarImages() {
		// Rebuilt from USER_BIND_CARS on each opening. The selected car is highlighted by
		// comparing cid, and each item's tag holds its cid, which the click handler parses back
		// into a long.
		myCars.removeAllViews();
		List<CarBaseInfoVo> cars = LanviVia.USER_BIND_CARS;
		for (CarBaseInfoVo vo : cars) {
			View view = inflater.inflate(R.layout.item_car, null);
			RelativeLayout room = (RelativeLayout) view
					.findViewById(R.id.car_item_room);
			TextView tvFriend = (TextView) view.findViewById(R.id.tv_friend);

			// 显示好友标识
			if (vo.getUserType() != -1) {
				tvFriend.setVisibility(View.VISIBLE);
			} else {
				tvFriend.setVisibility(View.GONE);
			}
			if (!LanviVia.isNotSelectCar()) {
				if (vo.getCid() == LanviVia.getCurCarId())
					room.setBackgroundResource(R.drawable.shape_select_car);
				else
					room.setBackgroundResource(R.drawable.shape_defalut_car);
			} else {
				room.setBackgroundResource(R.drawable.shape_defalut_car);
			}
			view.setTag(vo.getCid());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking a car clears the old text overlay and the time/speed, and switches
					// the map's location display to a plain marker. It then asks the server to
					// select the car and closes the list; the rest of the switch continues in the
					// handler.
					LanviVia.RELOAD = true;
					if (olText != null) {
						olText.remove();
						olText = null;
					}
					tvCarTime.setText("--");
					tvCarSpeed.setText("--");
					MyLocationConfiguration config = new MyLocationConfiguration(
							LocationMode.NORMAL, false, null);
					mBaiduMap.setMyLocationConfigeration(config);
					UserService.instance()
							.setSelectCar("设置选择车辆中,请稍候...",
									handler,
									CarOnMapEnum.SET_SELECT_CAR_RESULT.v,
									Long.parseLong(v.getTag().toString()));
					showOrHideCarList();
				}
			});

			TextView name = (TextView) view.findViewById(R.id.car_item_name);
			name.setText(vo.getCarName());
			ImageView icon = (ImageView) view.findViewById(R.id.car_item_icon);
			icon.setImageResource(EncodeCarLogo.getInstance()
					.getCarLogDrawableId(vo.getBid()));
			myCars.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 获取实时车辆数据
	 */
	private void getCurCarData() {
		// Phone updates stop so that only car fixes move the location marker. The car client
		// restarts, or is recreated if it is not running.
		isRequest = true;
		currLocType = CURR_CAR_LOC;
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		if (!carLocClient.isStarted()) {
			initCarClient();
		} else {
			carLocClient.reStart();
		}
	}

	/**
	 * 获取用户当前位置
	 */
	private void getCurUserLocation() {
		// Starts the phone client and pauses, rather than kills, the car client. In navigation
		// mode MyLocationListener restarts that client.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		if (carLocClient.isStarted()) {
			carLocClient.pause();
		}
		IceMsg.showMsg(this, "获取手机位置中,请稍候...");
		isRequest = true;
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		if (carLocClient != null) {
			carLocClient.kill();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// The lock is released here and acquired again in onResume, so it is held only while the
		// screen is in front.
		MyLock.getInstance(this).release();
		if (carLocClient != null) {
			carLocClient.kill();
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		MyLock.getInstance(this).acquire();
		// Resumes whichever source was last requested, so returning to the screen continues the
		// same kind of tracking.
		switch (currLocType) {
		case CURR_CAR_LOC:
			getCurCarData();
			break;
		case CURR_USER_LOC:
			getCurUserLocation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * 用户绑定的车辆实时坐标监听类
	 */
	private class MyCarLocationListener implements CarLocationListener {

		@Override
		public void OnReceiveFailed() {
		}

		@Override
		public void OnReceiveLoaction(CarLoaction carLocation) {

			// A missing fix, or a map view that no longer exists, ends the callback before any
			// view is touched.
			if (null == carLocation || carLocation == null || mMapView == null) {
				return;
			} else {
				if (LanviVia.csv != null) {
					// When the global csv reports GPS state 2 and the car is marked as fired, the
					// fix is treated as stopped: fire is cleared and speed is set to 0.
					if (LanviVia.csv.getGpsState() == 2
							&& carLocation.isFire()) {
						carLocation.setFire(false);
						carLocation.setSpeed(0);
					}
				}

				tvCarTime.setText(carLocation.getTime());
				tvCarSpeed.setText(carLocation.getSpeed() + " km/h");

				// 定位服务已关闭
				if (LanviVia.getCurCarState() == 1) {
					if (!showText) {
						showText = true;
						showTipText(1);
					}
				} else {
					// 没有GPS信号
					if (carLocation.lat < 0 || carLocation.lng < 0) {
						if (!showText) {
							showText = true;
							showTipText(2);
						}
					} else {
						// GPS坐标转换
						CoordinateConverter converter = new CoordinateConverter();
						converter.from(CoordType.GPS);
						converter.coord(new LatLng(carLocation.lat,
								carLocation.lng));
						LatLng desLatLng = converter.convert();

						if (desLatLng == null) {
							LanviVia.pl("坐标转换异常.");
							return;
						} else {

							carlat = desLatLng.latitude;
							carlng = desLatLng.longitude;
							// The current-trip button is shown only while the car reports fire and
							// hidden otherwise.
							if (cuttent_trip.getVisibility() == View.INVISIBLE) {
								if (carLocation.isFire())
									cuttent_trip.setVisibility(View.VISIBLE);
							} else {
								if (!carLocation.isFire()) {
									cuttent_trip.setVisibility(View.INVISIBLE);
								}
							}

							if (rlTip.getVisibility() == View.VISIBLE) {
								rlTip.setVisibility(View.GONE);
							}
							MyLocationData locData = new MyLocationData.Builder()
									.direction(carLocation.dir)
									.latitude(desLatLng.latitude)
									.longitude(desLatLng.longitude).build();
							mBaiduMap.setMyLocationData(locData);
							// The marker image depends on whether the car is moving and whether it
							// is fired. COMPASS mode rotates the marker by the fix's direction.
							BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
									.fromResource(new EncodeCarDir()
											.getDirDrawableId(carLocation
													.getSpeed() > 0,
													carLocation.isFire()));
							MyLocationConfiguration config = new MyLocationConfiguration(
									LocationMode.COMPASS, true, mCurrentMarker);
							mBaiduMap.setMyLocationConfigeration(config);

							// 地图移动到点
							if (findCar) // 导航模式
							{
								MapStatusUpdate u = MapStatusUpdateFactory
										.newLatLng(desLatLng);
								mBaiduMap.animateMapStatus(u);
								if (line != null)
									line.remove();
								LatLng pLatLng = new LatLng(lat, lng);
								LatLng carLatLng = new LatLng(carlat, carlng);

								List<LatLng> latlngs = new ArrayList<LatLng>();
								latlngs.add(carLatLng);
								latlngs.add(pLatLng);
								line = drawLine(latlngs, 5, Color.RED);

								// 显示相距公里数
								double dis = EditGis.dis(lat, lng, carlat, carlng);
								tvDistance.setText("相距"
										+ SFU.ins().format(dis, 2)
										+ "公里");

								// The label shows "取消提醒" if the current pid appears in the stored
								// list and "邻近提醒" otherwise; it is skipped when the list is empty.
								pidNearRmind = sp.getString(
										"carOnMapNearRemind", "");
								pids = pidNearRmind.split(",");
								if (pids.length > 0 && pidNearRmind != null
										&& pidNearRmind.length() > 0) {
									for (int i = 0; i < pids.length; i++) {
										System.out.println(pids[i]);
										if (Long.parseLong(pids[i]) == LanviVia
												.getCurCarPid()) {
											remind = true;
											btnNearRemind.setText("取消提醒");
										}
									}
									if (!remind)
										btnNearRemind.setText("邻近提醒");
									remind = false;
								}
							} else if (!setZoomed) {
								MapStatusUpdate u = MapStatusUpdateFactory
										.newLatLngZoom(desLatLng, 15);
								mBaiduMap.animateMapStatus(u);
								setZoomed = true;
							} else {
								MapStatusUpdate u = MapStatusUpdateFactory
										.newLatLng(desLatLng);
								mBaiduMap.animateMapStatus(u);
							}
						}
					}
				}
			}

			// Any car fix clears a pending request, so MyLocationListener will not zoom on behalf
			// of an earlier car request.
			if (isRequest || isFirstLoc) {
				isRequest = false;
			}
			isFirstLoc = false;

		}
	}

	/**
	 * 显示提示
	 * 
	 * @param type 1 定位服务关闭提示 2 没信号提示
	 */
	private void showTipText(int type) {

		// Type 1 shows the banner, and makes its text open PrivatySettingActivity only for a car
		// with userType -1. Type 2 only changes the text and disables clicking; it does not make
		// rlTip visible itself.
		switch (type) {
		case 1:
			rlTip.setVisibility(View.VISIBLE);
			if (LanviVia.getCurSelectCar().getUserType() == -1) {
				tvTip.setClickable(true);
				tvTip.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 设置页面
						Intent intent = new Intent();
						intent.setClass(CarOnMapActivity.this,
								PrivatySettingActivity.class);
						startActivity(intent);
					}
				});
			} else {
				tvTip.setClickable(false);
			}
			tvTip.setText("定位服务已关闭,无车辆位置信息.");
			break;
		case 2:
			tvTip.setClickable(false);
			tvTip.setText("全力定位中...");
			break;

		default:
			break;
		}
	}

	/**
	 * 百度地图位置监听类
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			if (location.getDirection() < 0) {
				return;
			}
			if (lat == location.getLatitude() && lng == location.getLongitude()) {
				return;
			}
			lat = location.getLatitude();
			lng = location.getLongitude();
			LanviVia.pl("XXXXX:" + location.getDirection());
			// In navigation mode the car client paused by getCurUserLocation is restarted. The "我"
			// marker and the line are redrawn, the panel is shown in place of the road-book
			// button, and the distance and reminder label are updated.
			if (findCar) {
				if (carLocClient.isPause())
					carLocClient.reStart();
				if (pointMe != null)
					pointMe.remove();
				if (line != null)
					line.remove();
				LatLng pLatLng = new LatLng(lat, lng);
				pointMe = addPoint(pLatLng, "我");
				LatLng carLatLng = new LatLng(carlat, carlng);

				List<LatLng> latlngs = new ArrayList<LatLng>();
				latlngs.add(carLatLng);
				latlngs.add(pLatLng);

				line = drawLine(latlngs, 5, Color.RED);
				if (llNavigate.getVisibility() == View.GONE)
					llNavigate.setVisibility(View.VISIBLE);

				if (btnRouteBook.getVisibility() == View.VISIBLE)
					btnRouteBook.setVisibility(View.GONE);
				// 显示相距公里数
				double dis = EditGis.dis(lat, lng, carlat, carlng);
				tvDistance.setText("相距"
						+ SFU.ins().format(dis, 2) + "公里");

				pidNearRmind = sp.getString("carOnMapNearRemind", "");
				pids = pidNearRmind.split(",");
				if (pids.length > 0 && pidNearRmind != null
						&& pidNearRmind.length() > 0) {
					for (int i = 0; i < pids.length; i++) {
						System.out.println(pids[i]);
						if (Long.parseLong(pids[i]) == LanviVia.getCurCarPid()) {
							remind = true;
							btnNearRemind.setText("取消提醒");
							break;
						}
					}
					if (!remind)
						btnNearRemind.setText("邻近提醒");
					remind = false;
				}
			} else {
				// Outside navigation mode, the phone is shown as the map's location dot, with its
				// accuracy radius and no custom marker.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				MyLocationConfiguration config = new MyLocationConfiguration(
						LocationMode.NORMAL, false, null);
				mBaiduMap.setMyLocationConfigeration(config);
			}
			// A user request zooms to level 15 around the phone once; the flag is then cleared for
			// every fix that got this far.
			if (isRequest) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(location.getLatitude(), location
								.getLongitude()), 15);
				mBaiduMap.animateMapStatus(u);
			}
			isRequest = false;
		}
	}
}
