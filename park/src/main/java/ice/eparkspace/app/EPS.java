/*
 * Holds process-wide state in static fields of the Application subclass: the logged-in user, the
 * key pair from getDesKey, location, order and message flags, and version info. onCreate reads the
 * APP_DEBUG manifest flag that pl checks, then builds the handler that drives the update check.
 * checkUpdate posts GET_CUR_VERSION. The handler reads the installed version and hands it to
 * VersionService along with itself and the TIP_UPDATE code. On a TIP_UPDATE reply whose arg1 is 1,
 * it shows a dialog that opens MoreActivity. checkUpdate must run after onCreate, because handler
 * is assigned there.
 */
package ice.eparkspace.app;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.vo.UserVo;

import ice.eparkspace.MoreActivity;
import ice.eparkspace.app.service.MessageService;
import ice.eparkspace.global.GHF.AppEnum;
import ice.eparkspace.global.GlobalUrl;
import ice.eparkspace.service.VersionService;
import ice.eparkspace.utils.SendUrl;
import ice.eparkspace.view.IceAlertDialog;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.AppVersionVo;
import ice.eparkspace.vo.CurLocation;
import ice.eparkspace.vo.DesKeyVo;
import ice.eparkspace.vo.MessageVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EPS extends Application implements Serializable{

	private static final long serialVersionUID = -7968049976516572275L;

	/**
	 * 唯一Debug开关,log打印,真机注意更改
	 */
	private static boolean debug = false;
	private static final String LOGTAG = "epark";


	public static CurLocation curLocation;
	/**
	 * Set only by getDesKey in this class; hasKey reports whether it is non-null.
	 */
	public static DesKeyVo desKey;
	/**
	 * 关键用户信息，用户的申请数据
	 */
	public static UserVo user;

	/**
	 * 加锁,当不为空时,不启动查询，直到一次查询结束或登出，账号变换才解锁
	 */
	public static boolean queryUsering = false;

	public static boolean haveCurOrder = false;

	/**
	 * clear sets this to true, and nothing in this class sets it back to false.
	 */
	public static boolean clearable = false;

	/**
	 * EPS回调消息处理,因EPS一直存在
	 */
	private static IceHandler handler;

	public static AppVersionVo ServerAppVersion;
	public static boolean curCarUpdate = false;

	/**
	 * 用于更新EPS里登录用户
	 */
	public static boolean userUpdate = false;

	public static boolean messayServiceStarted = false;

	public static List<MessageVo> newMsgList = new ArrayList<MessageVo>();

	/**
	 * Filled when GET_CUR_VERSION is handled; stays null until then, or if the package lookup
	 * fails.
	 */
	public static AppVersionVo curAppVersion;

	/**
	 * Writes to logcat under LOGTAG only while debug is true, so with no APP_DEBUG meta-data these
	 * calls print nothing.
	 */
	public static void pl(String s){
		if(debug){
			Log.d(LOGTAG, s);
		}
	}

	/**
	 * Fetches the key from the server and stores it in desKey as well as returning it, so a null
	 * result also removes any key held before.
	 */
	public static DesKeyVo getDesKey(){
		SendUrl su = new SendUrl();
		String str = su.sendUrl(GlobalUrl.encodeUrl("000"));
		if(str != null){
			// the response carries the key itself, so it is not logged
			Log.d("getDesKey", "res received");

			JSONObject jo = JSON.parseObject(str);
			String zs = jo.getString("z");
			if(zs != null){
				// The "z" field is a comma-separated pair: "a,b" becomes DesKeyVo("a", "b"), and
				// any parts after the second are ignored.
				String[] z = zs.split(",");
				desKey = new DesKeyVo(z[0], z[1]);
			}else{
				desKey = null;
			}
		}else{
			Log.d("getDesKey", "res is null");
			desKey = null;
		}

		return desKey;
	}

	public static boolean hasKey(){
		return desKey != null;
	}

	/**
	 * 是否有已登录用户，并且没有查询中
	 */
	public static boolean hasQueryUser(){
		// True only for a logged-in user whose isQueryed() is still false; with no user it is
		// false rather than throwing.
		return user != null && !user.isQueryed();
	}

	/**
	 * 是否登录
	 */
	public static boolean isLogin(){
		return user != null;
	}

	/**
	 * 清除EPS变量和解锁queryUsering
	 */
	public static void clear(){

		user = null;
		queryUsering = false;
		// Resets the session flags and the user, and also empties MessageService, so clear() is
		// the single step that ends a session.
		clearable = true;
		haveCurOrder = false;

		MessageService.clear();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Boolean b = (Boolean) getAppMateData("APP_DEBUG", "Boolean");
		// getAppMateData returns null when the lookup fails, and then debug keeps its default of
		// false.
		if(b != null){
			debug = b;
		}

		handler = new IceHandler(this){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				final Context context = EPS.this;
				// Any unlisted what value decodes to DEFAULT and is ignored.
				switch (AppEnum.valueOf(msg.what)) {
				case GET_CUR_VERSION:
					curAppVersion = getCurVersion();
					// Passes this handler and TIP_UPDATE's code, so the version result comes back
					// here as a TIP_UPDATE message; curAppVersion may be null.
					VersionService.instance().getVersion(null, handler, AppEnum.TIP_UPDATE.v, curAppVersion);
					break;
				case TIP_UPDATE:
					// arg1 == 1 is the only case that shows the dialog; any other value does
					// nothing.
					if(msg.arg1 == 1){
						AlertDialog ad = new IceAlertDialog(context)
						.setMessage("发现新版本,确定跳转至版本更新界面？")
						.setNegativeButton("取消", new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).setPositiveButton("确定", new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setClass(context, MoreActivity.class);
								// The start comes from the Application context rather than an
								// Activity, which requires FLAG_ACTIVITY_NEW_TASK.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								EPS.this.startActivity(intent);

							}
						}).create();

						// A dialog built on the Application context has no activity window, so its
						// window is given the system-alert type before show().
						ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						ad.show();
					}
					break;
				default:
					break;
				}

			}
		};
	}

	/**
	 * Reads versionCode and versionName of this package; any exception is printed and yields null.
	 */
	private AppVersionVo getCurVersion(){
		AppVersionVo avv = null;
		PackageManager packageManager = null;
		PackageInfo packInfo = null;
		String packageName = null;
		try {
			packageManager = getPackageManager();
			packageName = getPackageName();
			packInfo = packageManager.getPackageInfo(packageName, 0);

			avv = new AppVersionVo();
			avv.setVersionCode(packInfo.versionCode);
			avv.setVersionName(packInfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
			avv = null;
		}
		return avv;
	}

	/**
	 * 从Manifest文件获取MateData,Debug开关等参数
	 */
	private Object getAppMateData(String name, String type){
		Object res = null;
		Context context = this;
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if(type != null && "boolean".equals(type.toLowerCase(Locale.getDefault()))){
				res = applicationInfo.metaData.getBoolean(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static void checkUpdate(){
		handler.sendEmptyMessage(AppEnum.GET_CUR_VERSION.v);
	}
}
