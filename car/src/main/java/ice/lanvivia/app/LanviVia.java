/*
 * Holds the process-wide state of the car app in static fields: the signed-in user, the bound and
 * owned car lists, the selected car, the friend list, the road book and the oil-test results, all
 * read and written through static accessors. In the main process, onCreate sets up statistics,
 * self-update, WeChat, push notification builders, the map SDK and its error receiver, then posts
 * GET_CUR_VERSION to its handler. That handler runs startup: it compares the installed version
 * with the server's at most once an hour and offers an update dialog, or else fetches the API key
 * and shows a reconnect dialog when that fails.
 */
package ice.lanvivia.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.base.vo.UserVo;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.tmassistantsdk.selfUpdateSDK.ITMSelfUpdateSDKListener;
import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDK;
import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDKUpdateInfo;

import ice.lanvivia.MainActivity;
import ice.lanvivia.MainActivityActivity;
import ice.lanvivia.MainPoliceActivity;
import ice.lanvivia.MainQuwanActivity;
import ice.lanvivia.MainWolsActivity;
import ice.lanvivia.R;
import ice.lanvivia.app.receiver.vo.OilTestResultVo;
import ice.lanvivia.app.service.UserPhonePosionService;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarStateVo;
import ice.lanvivia.myvo.MainUrlVo;
import ice.lanvivia.myvo.OilTestCarDataVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.vo.AppVersionVo;
import ice.lanvivia.utils.vo.DesKeyVo;
import ice.lanvivia.view.IceMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Also acts as the default uncaught-exception handler, which onCreate installs only when APP_DEBUG
 * meta-data is false.
 */
public class LanviVia extends Application implements Thread.UncaughtExceptionHandler {

	/**
	 * Assigned in onCreate in every process and null before that, so static helpers that call
	 * instance(), such as reload, need onCreate to have run.
	 */
	private static LanviVia appInstance;

	public static LanviVia instance() {
		return appInstance;
	}

	/** debug 开关 */
	protected static boolean debug = false;
	/**
	 * Replaced by the MAIN_MODEL manifest meta-data when present, and read by getMainClassName to
	 * pick the home activity.
	 */
	protected static String MAIN_MODEL = "activity";
	/**
	 * Replaced in onCreate by the APP_TYPE meta-data, so it becomes null when that lookup yields
	 * nothing.
	 */
	protected static String APP_TYPE = "lanvivia";

	//秘钥
	public static final String CLIENT_TYPE = "android";
	public static final String serverKey = "YOUR_SERVER_KEY";

	/**
	 * Tags for pl, pl4Url and pl4UrlRes, which log only while debug is true.
	 */
	private static final String LTAG = "INFO_"+LanviVia.class.getSimpleName();
	private static final String TAG4URL = "URL_"+LanviVia.class.getSimpleName();
	private static final String TAG4URL_RES = "SEND_RESULT"+LanviVia.class.getSimpleName();

	/** 常用路径 */
	public static MainUrlVo URLPATH;

	/** 蓝牙开关状态 默认关闭 */
	private static boolean bluetooth_on = false;

	/**
	 * When true, setBluetoothOn stops persisting its value, and the car code is read from and
	 * written to bluetoothCarCode instead of the selected car.
	 */
	public static boolean BLUETOOTH_LOGIN = false;

	/**
	 * Filled from the ro.miui.ui.version.name system property in the main process, and stays null
	 * when getprop fails.
	 */
	public static String miui_version = null;

	/** 服务器通信密钥 */
	public static DesKeyVo desKey;

	/**
	 * Read by checkMemoryClear: true here with a null USER_BIND_CARS means the car list has gone
	 * missing.
	 */
	public static boolean HAVE_CARS = false;

	public static boolean LOAD_MY_CARS = false;

	/**
	 * Forces isBluetoothOn to report false whatever the stored setting is.
	 */
	public static boolean IS_TESTER = false;

	/** 当前选中的车辆 */
	protected static CarBaseInfoVo CURR_SELECT_CAR;
	/**
	 * Read by getMyBindCars, isNotCar and checkUser(Activity); null or empty means the user has no
	 * bound car.
	 */
	public static List<CarBaseInfoVo> USER_BIND_CARS;
	public static List<CarBaseInfoVo> USER_MY_CARS;

	/** 正在请求key的标记 */
	private static boolean querykeying = false;

	/** 当前app版本 */
	public static AppVersionVo curAppVersion;

	/** 服务器上最新的app版本 */
	public static AppVersionVo ServerAppVersion;

	/** 当前用户 */
	private static UserVo USER;

	/** VIP 用户 */
	private static UserVo VIP_USER;

	/** 重新加载车辆信息标记 */
	public static boolean RELOAD = false;

	/** 头像改变标记 */
	public static boolean HEAD_IMG_CHANGE = false;

	/** 朋友列表状态 */
	private static int LOAD_CONCERNS_STATE = 0;
	/** 朋友列表 */
	private static List<QueryUserVo> CONCERNS;
	/**
	 * Built lazily by getConcern from CONCERNS, keyed by user id.
	 */
	private static Map<Long, QueryUserVo> CONCERNS_MAP;
	public static long CUR_SEND_UID = -1;
	public static boolean TOURRELOAD = false;

	/** 重新登录标记*/
	public static boolean RELOGIN = false;

	private static RoadBookVo CUR_ROAD_BOOK;
	public static boolean CUR_ROAD_BOOK_LOADED = false;

	public static CarStateVo csv;

	/**
	 * Used as the current car code in place of the selected car's code while BLUETOOTH_LOGIN is
	 * true.
	 */
	private static String bluetoothCarCode = "";

	public static String versionName;

	/** prefs 中心 */
	private static SharedPreferences userPrefs;
	/**
	 * Created in onCreate only in the main process; getApiKey and the version check post their
	 * results to it.
	 */
	private static IceHandler handler;
	/**
	 * Created on the first GET_KEY_FAULT and reused for later faults; GET_KEY_SUCCESS dismisses
	 * it.
	 */
	private KingAlertDialog reConnect;

	public static boolean checkConnectMeStateed=false;
	/**
	 * Cleared by reload, which also calls UserPhonePosionService.clear when this is true.
	 */
	public static boolean uploadUserPositionServiceStarted=false;

	/**
	 * Returns a new list, never null, of bound cars with user type -1 and a pid other than -1; a
	 * car with userType -1 and pid 7 is kept, and one with pid -1 is dropped.
	 */
	public static List<CarBaseInfoVo> getMyBindCars() {
		List<CarBaseInfoVo> cbs = new ArrayList<CarBaseInfoVo>();
		if (USER_BIND_CARS != null)
			for (CarBaseInfoVo cbv : USER_BIND_CARS) {
				if (cbv.getUserType() == -1 && cbv.getPid() != -1) {
					cbs.add(cbv);
				}
			}
		return cbs;
	}

	/**
	 * Like getMyBindCars but filters USER_MY_CARS on user type -1 alone; returns an empty list
	 * when that field is null.
	 */
	public static List<CarBaseInfoVo> getMyCars() {
		List<CarBaseInfoVo> cbs = new ArrayList<CarBaseInfoVo>();
		if (USER_MY_CARS != null)
			for (CarBaseInfoVo cbv : USER_MY_CARS) {
				if (cbv.getUserType() == -1) {
					cbs.add(cbv);
				}
			}
		return cbs;
	}

	/**
	 * On the first call after CONCERNS is loaded, indexes the non-null entries by user id; returns
	 * null when no friends are loaded or the id is not in the map.
	 */
	public static QueryUserVo getConcern(long userid) {
		if (CONCERNS_MAP == null && CONCERNS != null) {
			CONCERNS_MAP = new HashMap<Long, QueryUserVo>();
			for (QueryUserVo concern : CONCERNS) {
				if (concern != null)
					CONCERNS_MAP.put(concern.getUserid(), concern);
			}
		}
		return CONCERNS_MAP == null ? null : CONCERNS_MAP.get(userid);
	}

	/** 是否没有绑定车辆 */
	public static boolean isNotCar() {
		// True for both a null list and an empty one.
		return USER_BIND_CARS == null || USER_BIND_CARS.size() <=0;
	}

	public static List<QueryUserVo> getFrinds() {
		return CONCERNS;
	}

	/**
	 * LOAD_CONCERNS_STATE works as 0 = not started, 1 = loading, 2 = finished, and a query starts
	 * only from 0, so repeated calls do nothing. A null result keeps the earlier CONCERNS, but the
	 * state still moves to 2; setLoadFriendsState(0) allows a new load.
	 */
	public static void loadFriends() {
		if (LOAD_CONCERNS_STATE == 0) {
			LOAD_CONCERNS_STATE = 1;

			new Thread(new Runnable() {
				@Override
				public void run() {
					List<QueryUserVo> list = UserService.instance().queryConcerns(0);
					if (list != null) {
						CONCERNS = list;
					}
					LOAD_CONCERNS_STATE = 2;
				}
			}).start();
		}
	}

	public static void setLoadFriendsState(int state) {
		LOAD_CONCERNS_STATE = state;
	}

	/**
	 * True as soon as loading has started (state 1), not only once it has finished.
	 */
	public static boolean friendsLoaded() {
		return LOAD_CONCERNS_STATE != 0;
	}

	public static void setCurRoadBook(RoadBookVo roadBookVo) {
		CUR_ROAD_BOOK = roadBookVo;
	}

	public static RoadBookVo getCurRoadBook() {
		return CUR_ROAD_BOOK;
	}

	/**
	 * Running count of new-message notifications, raised by addNotificationNewMsgNum and reset to
	 * zero by clearNotificationNewMsgNum.
	 */
	private static int notification_new_msg_num = 0;

	public static int getNotificationNewMsgNum() {
		return notification_new_msg_num;
	}

	public static void addNotificationNewMsgNum(int add) {
		notification_new_msg_num += add;
	}

	public static void clearNotificationNewMsgNum() {
		notification_new_msg_num = 0;
	}

	/**
	 * Set true by the GET_KEY_FAULT handler; nothing in this class sets it back to false.
	 */
	public static boolean QUERY_KEY_FAULT = false;

	@Override
	public void onCreate() {
		super.onCreate();

		// Read before the process check, so APP_TYPE is set in every process of the app, not only
		// the main one.
		APP_TYPE = (String) getAppMateData("APP_TYPE","String");

		// Further setup runs only in the process whose name equals the package name; other
		// processes of the app, or a null lookup, skip it.
		String curProcName = getProcessName(this, android.os.Process.myPid());

		appInstance = this;

		pl("processName:" + curProcName);

		if (curProcName != null && curProcName.equals(getPackageName())) {
			miui_version = getSystemProperty("ro.miui.ui.version.name");
			pl(miui_version+"miui_version..");

			// StatConfig and, further down, XGPushConfig receive debug before APP_DEBUG is read,
			// so they see its starting value of false.
			StatConfig.setDebugEnable(debug);
			StatConfig.setAutoExceptionCaught(true);
			StatService.trackCustomEvent(this, "onCreate", "");

			TMSelfUpdateSDK selfUpdateSDK = TMSelfUpdateSDK.getInstance();
			try {
				// Long.parseLong throws when the app id is not numeric; the catch below reports
				// that and the rest of startup goes on. The listener callbacks are all empty.
				selfUpdateSDK.initTMSelfUpdateSDK(this,
						Long.parseLong(GU.getQQLoginAppID()),
						"1000550", new ITMSelfUpdateSDKListener() {

							@Override
							public void OnDownloadYYBStateChanged(
									String arg0, int arg1, int arg2, String arg3) {

							}

							@Override
							public void OnDownloadYYBProgressChanged(
									String arg0, long arg1, long arg2) {

							}

							@Override
							public void OnDownloadAppStateChanged(int arg0, int arg1,
							                                      String arg2) {

							}

							@Override
							public void OnDownloadAppProgressChanged(long arg0,
							                                         long arg1) {

							}

							@Override
							public void OnCheckNeedUpdateInfo(
									TMSelfUpdateSDKUpdateInfo arg0) {

							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}

			// WeChat API handle kept in the static wxApi for other screens to use.
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			wxApi.registerApp("YOUR_WX_APP_ID");

			XGPushConfig.enableDebug(this, debug);
			// Starts the push service and registers two notification styles: id 2 shows a number
			// of 1 and uses splash144 as the small icon, while id 4 sets no number and uses
			// splash48.
			Intent service = new Intent(this, XGPushService.class);
			startService(service);
			XGBasicPushNotificationBuilder build = new XGBasicPushNotificationBuilder();
			build.setIcon(R.drawable.splash144)
					.setSound(RingtoneManager
							.getActualDefaultRingtoneUri(
									getApplicationContext(),
									RingtoneManager.TYPE_ALARM))
					.setDefaults(Notification.DEFAULT_SOUND)
					.setNotificationLargeIcon(
							R.drawable.splash144).setNumber(1)
					.setSmallIcon(R.drawable.splash144)
					.setFlags(Notification.FLAG_AUTO_CANCEL);

			XGPushManager.setPushNotificationBuilder(this, 2, build);

			build = new XGBasicPushNotificationBuilder();
			build.setIcon(R.drawable.splash144)
					.setSound(RingtoneManager
							.getActualDefaultRingtoneUri(
									getApplicationContext(),
									RingtoneManager.TYPE_ALARM))
					.setDefaults(Notification.DEFAULT_SOUND)
					.setNotificationLargeIcon(
							R.drawable.splash144)
					.setSmallIcon(R.drawable.splash48)
					.setFlags(Notification.FLAG_AUTO_CANCEL);

			XGPushManager.setPushNotificationBuilder(this, 4, build);

			// The "Boolean" type goes through getAppMateData's getBoolean branch, which gives
			// false for a missing key, so the uncaught handler is installed unless APP_DEBUG is
			// true; null comes back only when the lookup throws.
			Boolean debugmod = (Boolean) getAppMateData("APP_DEBUG","Boolean");
			if (debugmod != null) {
				debug = debugmod;
				if (!debug) {
					Thread.setDefaultUncaughtExceptionHandler(this);
				}
			}

			String mainModel = (String) getAppMateData("MAIN_MODEL","String");
			if (mainModel != null) {
				MAIN_MODEL = mainModel;
			}

			// Initialises the map SDK, then registers SDKReceiver for its permission-check and
			// network error broadcasts.
			SDKInitializer.initialize(getApplicationContext());

			//注册 SDK 广播监听者
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
			iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR);
			mReceiver = new SDKReceiver();
			registerReceiver(mReceiver, iFilter);

			// Mode 0 is MODE_PRIVATE; the saved Bluetooth switch is restored from this file, and
			// checkUser and the update throttle also read it.
			userPrefs = getSharedPreferences("lanviviaUserInfo",0);
			bluetooth_on = userPrefs.getBoolean("bluetoothOn",false);

			handler= new IceHandler(this) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// msg.what is turned back into its AppEnum constant to pick the branch.
					switch (GHF.AppEnum.valueOf(msg.what)) {
						case TIP_UPDATE:
							// arg1 is 1 only when the version check found a newer version, and
							// msg.obj then carries its AppVersionVo.
							if (msg.arg1 == 1) {
								showUpdateDialog((AppVersionVo) msg.obj);
							}
							break;
						case GET_CUR_VERSION:
							curAppVersion = getCurVersion();
							long checkUpdateTime = userPrefs.getLong("lanviviaCheckUpdateTime", 0);
							pl((System.currentTimeMillis() - checkUpdateTime) + ":" + checkUpdateTime);
							// 每小时最多检查一次更新
							if (System.currentTimeMillis() - checkUpdateTime > 1000 * 60 * 60) {
								Editor editor = userPrefs.edit();
								editor.putLong("lanviviaCheckUpdateTime", System.currentTimeMillis());
								editor.commit();
								new Thread(new Runnable() {
									@Override
									public void run() {
										AppVersionVo version = UserService.instance().getServerVersion();
										if (version != null) {
											// With an installed code of 11, a server code of 12
											// and a non-empty URL, the release notes are fetched
											// and an update prompt is posted; an equal or lower
											// code goes on to fetch the key.
											if (version.getVersionCode() > curAppVersion.getVersionCode() && !"".equals(version.getUrl())) {
												version.setVersionInfo(UserService.instance().getVersionInfo(version.getVersionCode()));
												Message msg = handler.obtainMessage(GHF.AppEnum.TIP_UPDATE.v);
												msg.arg1 = 1;
												msg.obj = version;
												handler.sendMessage(msg);
											}else{
												getApiKey();
											}
										} else {
											// A failed version query is handled as a key fault, so
											// the user sees the reconnect dialog.
											handler.sendEmptyMessage(GHF.AppEnum.GET_KEY_FAULT.v);
										}
									}
								}).start();
							} else {
								getApiKey();
							}
							break;
						case GET_KEY_SUCCESS:
							if (reConnect != null) {
								reConnect.dismiss();
							}
							break;
						case GET_KEY_FAULT:
							QUERY_KEY_FAULT = true;
							if (reConnect == null) {
								// Built on the application context with a TYPE_SYSTEM_ALERT
								// window, so it can appear without an activity in front; showing
								// it needs the system-alert-window permission.
								reConnect = new KingAlertDialog(getApplicationContext());
								reConnect
										.init
												("亲,您的网络不给力,请重试.",
														true,
														"重连",
														new View.OnClickListener() {

															@Override
															public void onClick(View v) {
																// Retry starts a new key request; the result comes
																// back as GET_KEY_SUCCESS or another GET_KEY_FAULT.
																getApiKey();
																reConnect
																		.dismiss();
															}
														},
														true,
														"退出",
														new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																reConnect
																		.dismiss();
																// Exit stops the push service, then closes the app
																// through SysApplication.
																Intent service = new Intent(
																		LanviVia.this,
																		XGPushService.class);
																stopService(service);
																SysApplication
																		.getInstance()
																		.exit();// 退出应用
															}
														});
								reConnect.getWindow().setType(
										WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
								reConnect.show();
							} else {
								if (!reConnect.isShowing()) {
									reConnect.show();
								}
							}
							break;

						default:
							break;
					}
				};
			};

			// Starts the startup chain: version check, then update prompt or key fetch.
			handler.sendEmptyMessage(GHF.AppEnum.GET_CUR_VERSION.v);
		}
	}

	/**
	 * Role 1 always gets MainPoliceActivity. Other users get the activity named by MAIN_MODEL:
	 * "wanqu", "activity" or "wols". Any other value, or null, falls back to MainActivity; for
	 * example, "wols" returns MainWolsActivity.
	 */
	public static String getMainClassName() {
		String name;
		if (USER != null && USER.getRole() == 1) {
			name = MainPoliceActivity.class.getName();
		} else {
			if (MAIN_MODEL != null) {
				if ("wanqu".equals(MAIN_MODEL)) {
					return MainQuwanActivity.class.getName();
				} else if ("activity".equals(MAIN_MODEL)) {
					return MainActivityActivity.class.getName();
				} else if ("wols".equals(MAIN_MODEL)) {
					return MainWolsActivity.class.getName();
				}
			}
			name = MainActivity.class.getName();
		}
		return name;
	}

	/**
	 * Only the Skip button goes on to getApiKey; Update hands off to the self-update SDK when
	 * checkYYBInstalled returns 0, and otherwise opens the version URL.
	 */
	public void showUpdateDialog(final AppVersionVo version) {
		final KingAlertDialog kDialog = new KingAlertDialog(this);
		kDialog.init(
				"发现新版本" + version.getVersionName() + ",是否更新？"
						+ (version.getVersionInfo() == null ? "" : "\n更新内容：\n" + version.getVersionInfo()),
				true, "更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(TMSelfUpdateSDK.getInstance().checkYYBInstalled()==0){
							try {
								TMSelfUpdateSDK.getInstance().startSaveUpdate(instance());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							// NEW_TASK is needed because the activity is started from the
							// application context, not from an activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri content_url = Uri.parse(version.getUrl());
							intent.setData(content_url);
							startActivity(intent);
						}
						kDialog.dismiss();
					}
				}, true, "跳过", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getApiKey();
						kDialog.dismiss();
					}
				});
		// Same system-alert window type as the reconnect dialog, since no activity owns this
		// dialog.
		kDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		kDialog.show();
	}

	/**
	 * Runs the key request on a new thread and reports back through the handler, so it depends on
	 * onCreate having created that handler; querykeying is true while the request is in progress.
	 */
	public static void getApiKey() {
		// 获取密钥key
		new Thread(new Runnable() {
			@Override
			public void run() {
				querykeying = true;
				DesKeyVo vo = UserService.instance().getApiKey();
				if (vo != null) {
					handler.sendEmptyMessage(GHF.AppEnum.GET_KEY_SUCCESS.v);
				} else {
					handler.sendEmptyMessage(GHF.AppEnum.GET_KEY_FAULT.v);
				}
				querykeying = false;
			}
		}).start();
	}

	/**
	 * IS_TESTER takes priority over the stored setting.
	 */
	public static boolean isBluetoothOn() {
		if (IS_TESTER)
			return false;
		return bluetooth_on;
	}

	/**
	 * The type is compared without regard to case: "boolean" uses getBoolean, which gives false
	 * when the key is missing, and "string" uses getString. Any other type, or any exception such
	 * as missing meta-data, gives null.
	 */
	private Object getAppMateData(String name,String type) {
		try {
			ApplicationInfo ai = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			if (type != null) {
				if("boolean".equals(type.toLowerCase(Locale.getDefault()))){
					return ai.metaData.getBoolean(name);
				}else if("string".equals(type.toLowerCase(Locale.getDefault()))){
					return ai.metaData.getString(name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean hasKey() {
		return desKey != null;
	}

	/**
	 * Updates the in-memory flag in every case, but writes it to prefs only outside Bluetooth
	 * login; a failure such as userPrefs not yet being set is caught and printed.
	 */
	public static void setBluetoothOn(boolean on) {
		bluetooth_on = on;
		if (!BLUETOOTH_LOGIN) {
			try {
				Editor editor = userPrefs.edit();
				editor.putBoolean("bluetoothOn", on);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void pl(String log) {
		if (debug) {
			Log.d(LTAG, log);
		}
	}
	public static void pl4UrlRes(String methodname,String res) {
		if (debug) {
			Log.d(TAG4URL_RES, methodname+" result:"+res);
		}
	}
	public static void pl4Url(String url) {
		if (debug) {
			Log.d(TAG4URL, url);
		}
	}
	/**
	 * Unlike pl, logs whatever the debug flag is.
	 */
	public static void debug(String log) {
		Log.d("LanviViaDebug", log);
	}

	/**
	 * Shows a prompt and returns false when there is no bound car ("add a car") or no current car
	 * id ("bind a car"); returns true only when both are present.
	 */
	public static boolean checkUser(Activity activity) {
		if (USER_BIND_CARS == null || USER_BIND_CARS.size()==0) {
			IceMsg.showMsg(activity, "请先添加车辆.");
		} else if (getCurCid()==-1) {
			IceMsg.showMsg(activity, "请先绑定车辆.");
		} else
			return true;
		return false;
	}

	/**
	 * Clears the car state and unregisters push, but leaves USER in place; the position upload
	 * service is cleared only if it was marked as started.
	 */
	public static void reload() {
		CURR_SELECT_CAR = null;
		USER_BIND_CARS = null;
		USER_MY_CARS = null;
		HAVE_CARS = false;
		TOURRELOAD = false;
		LOAD_MY_CARS = false;
		HAVE_CARS = false;
		instance().XGUnRegister(instance().getApplicationContext());

		if(uploadUserPositionServiceStarted){
			uploadUserPositionServiceStarted=false;
			UserPhonePosionService.clear();
		}
	}

	public static void setUser(UserVo uv) {
		USER = uv;
	}

	public static UserVo getVIP_USER() {
		return VIP_USER;
	}

	public static void setVIP_USER(UserVo vIP_USER) {
		VIP_USER = vIP_USER;
	}

	/**
	 * Restores USER from the saved userKey through UserService when it is missing; an empty or
	 * missing key leaves USER null, so callers get their defaults.
	 */
	protected static void checkUser() {
		if (USER == null) {
			String uk = userPrefs.getString("userKey", "");
			if (!"".equals(uk)) {
				USER = UserService.instance().getUserInfo(uk);
			}
		}
	}

	/**
	 * Returns the user's gid, or -1 when no user can be restored.
	 */
	public static long getUserId_2() {
		checkUser();
		return USER != null ? USER.getGid() : -1;
	}

	public static String getUserKey() {
		checkUser();
		return USER != null ? USER.getUserKey()
				: "";

	}

	public static long getCurCid() {
		checkUser();
		return USER != null ? USER.getCurCid()
				: -1;
	}

	public static void setCurCid(long cid) {
		if (USER != null)
			USER.setCurCid(cid);
	}

	/**
	 * Unlike the getters next to it, does not call checkUser first, so it returns -1 until USER
	 * has been set or restored.
	 */
	public static int getInvite() {
		return USER != null ? USER.getInvite()
				: -1;
	}

	public static String getTelphone() {
		checkUser();
		return USER != null ? USER.getTelphone()
				: "";
	}

	public static UserVo getUserVo() {
		return USER;
	}

	public static int getUserRole() {
		return USER == null ? -1 : USER.getRole();
	}

	public static String getCurCarName() {
		return CURR_SELECT_CAR != null ? CURR_SELECT_CAR.getCarName()
				: "";
	}

	public static int getCurCarState() {
		return CURR_SELECT_CAR != null ? CURR_SELECT_CAR.getState()
				: -1;
	}

	public static long getCurCarPid() {
		return CURR_SELECT_CAR != null ? CURR_SELECT_CAR.getPid()
				: -1;
	}

	public static long getCurCarId() {
		return CURR_SELECT_CAR != null ? CURR_SELECT_CAR.getCid()
				: -1;
	}

	public static void setCurCarHealth(int health) {
		if (CURR_SELECT_CAR != null)
			CURR_SELECT_CAR.setHealth(health);
	}

	/**
	 * During Bluetooth login returns bluetoothCarCode, which starts as ""; otherwise returns the
	 * selected car's code, or null when no car is selected.
	 */
	public static String getCurCarCode() {
		return BLUETOOTH_LOGIN ? bluetoothCarCode : CURR_SELECT_CAR != null ? CURR_SELECT_CAR
				.getCode() : null;
	}

	public static boolean curCarIsLanvivia2() {
		// True only when a car is selected, it has ce info, and that codetype is 14; the next
		// method checks for 15 the same way.
		return CURR_SELECT_CAR != null && CURR_SELECT_CAR.getCeInfo()!=null && CURR_SELECT_CAR.getCeInfo().getCodetype() == 14;
	}

	public static boolean curCarIsLanvivia3() {
		return CURR_SELECT_CAR != null && CURR_SELECT_CAR.getCeInfo()!=null && CURR_SELECT_CAR.getCeInfo().getCodetype() == 15;
	}

	public static void setCurCarCode(String code) {
		if (BLUETOOTH_LOGIN) {
			bluetoothCarCode = code;
		} else if (CURR_SELECT_CAR != null) {
			CURR_SELECT_CAR.setCode(code);
		}
	}

	public static long getCurCarBid() {
		return CURR_SELECT_CAR != null ? CURR_SELECT_CAR.getBid() : -1;
	}

	public static void setCurSelectCar(CarBaseInfoVo vo) {
		CURR_SELECT_CAR = vo;
	}

	public static CarBaseInfoVo getCurSelectCar() {
		return CURR_SELECT_CAR;
	}

	public static boolean isNotSelectCar() {
		return CURR_SELECT_CAR == null;
	}

	public static boolean isVip() {
		return USER != null ?USER.getIsvip() == 1 : false;
	}

	public static boolean checkMemoryClear(){
		// True when the user is missing, or when HAVE_CARS says cars exist but the bound list is
		// null.
		return USER==null || (HAVE_CARS && USER_BIND_CARS==null);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// Shows a message and exits the app through SysApplication; the throwable itself is not
		// logged here.
		IceMsg.showMsg(this, "uncaughtException");
		SysApplication.getInstance().exit();// 退出应用

	}

	public String getProcessName(Context cxt, int pid) {
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(ACTIVITY_SERVICE);
		// Returns the name of the running process with this pid, or null when the list is
		// unavailable or has no match.
		List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		String s = null;
		if (runningApps == null) {
			return s;
		}
		for (RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return s;
	}

	/**
	 * Also stores the version name in the static versionName; returns null if the package lookup
	 * fails.
	 */
	public AppVersionVo getCurVersion() {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			AppVersionVo version = new AppVersionVo();
			version.setVersionCode(packInfo.versionCode);
			version.setVersionName(packInfo.versionName);
			versionName = packInfo.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 注册 信鸽
	 *
	 * @param context
	 */
	public void XGRegister(final Context context, String userkey) {
		// Registers this device for push under the given user key as its account; the result is
		// only logged, and only when debug is on.
		XGPushManager.registerPush(context, userkey , new XGIOperateCallback() {
			public void onSuccess(Object data, int flag) {
				pl("注册 成功");
				pl("token is:" + XGPushConfig.getToken(context));
			}

			public void onFail(Object data, int errCode, String msg) {
				pl("注册 失败!code:" + errCode + "msg:" + msg);
			}
		});
	}

	/**
	 * 卸载 信鸽
	 *
	 * @param context
	 */
	public void XGUnRegister(final Context context) {
		// Unregisters this device from push; called by reload when the user's state is reset.
		XGPushManager.unregisterPush(context, new XGIOperateCallback() {
			public void onSuccess(Object data, int flag) {
				pl("卸载 成功");
				pl("token is:" + XGPushConfig.getToken(context));
			}

			public void onFail(Object data, int errCode, String msg) {
				pl("卸载 失败");
				pl("token is:" + XGPushConfig.getToken(context));
			}
		});
	}

	/** 油耗测试结果存储 */
	private static OilTestResultVo oilTestResultVo;


	/**
	 * The oil-test result stays here until clearOilTestResultVo is called, letting screens hand it
	 * on to each other.
	 */
	public static void setOilTestResult(OilTestResultVo vo) {
		oilTestResultVo = vo;
	}

	public static OilTestResultVo getOilTestResultVo() {
		return oilTestResultVo;
	}

	public static void clearOilTestResultVo() {
		oilTestResultVo = null;
	}

	public static String getAppType() {
		return APP_TYPE;
	}

	public static String getAppTypeCN() {
		// Only "wols" gives the first name; any other value, including null, gives the default.
		return "wols".equals(APP_TYPE) ? "沃尔斯车联网" : "卡娜娜";
	}

	/** 油耗测试 OBD 数据 */
	private static OilTestCarDataVo oilTestObdDataVo;

	/**
	 * OBD data for the oil test, held until clearOilTestOBDData is called.
	 */
	public static void setOilTestOBDData(OilTestCarDataVo carDataVo) {
		oilTestObdDataVo = carDataVo;
	}

	public static OilTestCarDataVo getOilTestOBDData() {
		return oilTestObdDataVo;
	}

	public static void clearOilTestOBDData() {
		oilTestObdDataVo = null;
	}

	public class SDKReceiver extends BroadcastReceiver {
		/**
		 * Map key-check errors are ignored on purpose, and network errors show a short toast.
		 */
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d(LTAG, "action: " + s);
			if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
				// key 校验错误不提示
			} else if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR)) {
				Toast.makeText(LanviVia.this, "网络出错",Toast.LENGTH_SHORT).show();
			}
		}
	}

	private SDKReceiver mReceiver;

	public static IWXAPI wxApi ;

	/**
	 * 获取系统属性
	 */
	public static String getSystemProperty(String propName) {
		// Runs getprop and returns the first line it prints; returns null on an IOException, and
		// also null when there is no output, since readLine returns null at the end of the stream.
		String line;
		BufferedReader input = null;
		try {
			java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return line;
	}
	/**
	 * 获取version_code
	 */
	public static int getVersionCode() {
		// Returns 0 until the GET_CUR_VERSION step has filled curAppVersion.
		return curAppVersion!=null?curAppVersion.getVersionCode():0;
	}
}
