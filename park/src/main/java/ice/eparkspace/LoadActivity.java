/*
 * Loading screen that checks the server connection before entering the app. A background thread
 * reads the installed version name, then fetches a key object through EPS.getDesKey and posts both
 * results to the main-thread handler. A missing key shows the reconnect button, which retries on a
 * new thread; a key leads to EPS.checkUpdate. The MultiViewGroup gets the same handler and the
 * screen height, and sends SHOW_LOAD_TIP messages that decide when the skip-to-main button
 * appears. toMain forwards the stored user key to MainActivity.
 */
package ice.eparkspace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.myview.MultiViewGroup;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.vo.AppVersionVo;
import ice.eparkspace.vo.DesKeyVo;

@SuppressLint("HandlerLeak")
public class LoadActivity extends Activity{
	
	private TextView tvVersion,btn2Main,btnReconnet;
	private MultiViewGroup mvgLoad;
	/**
	 * Created during field initialisation on the main thread, so it belongs to the main looper and
	 * can touch views for messages sent from worker threads.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (GHF.LoadEnum.valueOf(msg.what)) {
			case SHOW_VERSION:
				AppVersionVo vo = (AppVersionVo)msg.obj;
				tvVersion.setText("版本号："+vo.getVersionName());
				break;
			case GET_KEY_RESULT:
				// arg1 0 means no key was obtained; the skip button is hidden as well, so the user
				// can only retry.
				if(msg.arg1==0){
					btnReconnet.setVisibility(View.VISIBLE);
					btn2Main.setVisibility(View.GONE);
					IceMsg.showMsg(getApplicationContext(), "网络异常,无法连接服务器！");
				}else{
					btnReconnet.setVisibility(View.GONE);
					EPS.checkUpdate();
				}
				break;
			case SHOW_LOAD_TIP:
				EPS.pl("%%%%"+msg.arg1+","+msg.arg2);
				// The skip button shows when arg1 has reached arg2, for example 3,3 shows it and
				// 2,3 hides it.
				if(msg.arg1>=msg.arg2){
					btn2Main.setVisibility(View.VISIBLE);
				}else{
					btn2Main.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * A Thread can be started only once, so this instance runs only from onCreate and reConnet
	 * starts a new thread for each retry.
	 */
	private Thread netCheckThread = new Thread(new Runnable(){
		private void wt(long time){
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void run() {
			// Each step waits 500 ms first; an interruption is only printed and the step still
			// runs.
			wt(500);
			AppVersionVo appVersionVo = getCurVersion();
			// No version message is sent if the package info could not be read.
			if(appVersionVo!=null){
				Message msg = handler.obtainMessage(GHF.LoadEnum.SHOW_VERSION.v);
				msg.obj = appVersionVo;
				handler.sendMessage(msg);
			}
			wt(500);
			DesKeyVo vo = EPS.getDesKey();
			// arg1 carries the outcome: 1 when a key object was returned, 0 when it was null.
			Message msg = handler.obtainMessage(GHF.LoadEnum.GET_KEY_RESULT.v);
			if(vo !=null){
				msg.arg1 = 1;
			}else{
				msg.arg1 = 0;
			}
			handler.sendMessage(msg);
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_load);
		tvVersion = (TextView)findViewById(R.id.tv_version_name);
		btn2Main = (TextView)findViewById(R.id.btn_skip2main);
		btnReconnet = (TextView)findViewById(R.id.btn_reconnet);
		//开启网络检测线程
		netCheckThread.start();
		//初始化加载页的MultiViewGroup
		mvgLoad = (MultiViewGroup) findViewById(R.id.mvg_load);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The view group is given the full display height in pixels and the handler it uses to
		// post SHOW_LOAD_TIP.
		mvgLoad.setScrrenHeight(metric.heightPixels);
		mvgLoad.setHandler(handler);
	}
	/**
	 * 调转到首页
	 * @param view
	 */
	public void toMain(View view){
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		// Reads "eparkUserKey" from the "UserInfo" preferences, or an empty string if absent, and
		// passes it on under the same extra name.
		intent.putExtra("eparkUserKey", getSharedPreferences("UserInfo", MODE_PRIVATE).getString("eparkUserKey", ""));
		startActivity(intent);
		finish();
	}
	/**
	 * 重新连接服务器
	 * @param view
	 */
	public void reConnet(View view){
		// Hidden at once so repeated taps do not start more threads; the handler shows it again if
		// this retry also fails.
		btnReconnet.setVisibility(View.GONE);
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DesKeyVo vo = EPS.getDesKey();
				Message msg = handler.obtainMessage(GHF.LoadEnum.GET_KEY_RESULT.v);
				if(vo !=null){
					msg.arg1 = 1;
				}else{
					msg.arg1 = 0;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 获得当前版本号
	 * @return
	 */
	private AppVersionVo getCurVersion(){
		AppVersionVo vo = null;
		try {
			PackageManager packageManager = getPackageManager();
			// Reads this app's own package info with no flags; any exception makes the method
			// return null.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
			vo = new AppVersionVo();
			vo.setVersionCode(packInfo.versionCode);
			vo.setVersionName(packInfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
			vo = null;
		}
		return vo;
	}
}
