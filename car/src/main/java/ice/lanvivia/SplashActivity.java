/*
 * Splash screen that either resumes a saved session or lets the user pick test login, account
 * login or a Bluetooth mode. onCreate reads a stored user key; if present it posts GET_USER_INFO,
 * which polls every 500 ms until the API key is available and then requests the user profile. The
 * profile result is stored in LanviVia and triggers SKIP_TO_MAIN, which starts the main activity
 * and closes this one. Every step runs as a message on one handler keyed by SplashEnum values,
 * sharing userKey and queryKeyTime.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.vo.UserVo;
import com.tencent.android.tpush.service.XGPushService;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.OnChangedListener;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.view.SlipButton;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.LoginResult;
import ice.lanvivia.view.IceMsg;

@SuppressLint({"HandlerLeak","DefaultLocale"}) public class SplashActivity extends IceBaseActivity {

	private TextView btnTest;
	private TextView btnVip;
	private LinearLayout llBtnTest;

	private IceHandler handler;
	// Set in onCreate, so getObj returns the most recently created splash and null before any has
	// been created.
	private static SplashActivity current;

	public static SplashActivity getObj() {
		return current;
	}

	// Milliseconds spent waiting for the API key, raised by 500 per retry and reset to 0 by the
	// reconnect button.
	private long queryKeyTime = 0L;

	private IceLoadingDialog dialog;
	private SlipButton sbOnOffBluetooth;

	private SharedPreferences sp;
	
	private String userKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		current = this;

		sp = getSharedPreferences("lanviviaUserInfo", Activity.MODE_PRIVATE);
		dialog = new IceLoadingDialog(SplashActivity.this);

		handler = new IceHandler(this, dialog) {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Senders post the enum's int code (its v field), which valueOf maps back to the
				// constant.
				switch (GHF.SplashEnum.valueOf(msg.what)) {
				
				case SKIP_TO_MAIN:
					
					Intent intent = new Intent();
					System.out.println(LanviVia.getMainClassName());
					intent.setClassName(SplashActivity.this, LanviVia.getMainClassName());
					
					startActivity(intent);	
					
					// Closes any live FiristActivity along with this one.
					if(FiristActivity.getObj() != null){
						FiristActivity.getObj().finish();
					}
					dialog.finish();
					SplashActivity.this.finish();
						
					break;

				case LOGIN_RESULT:
					dialog.dismiss();
					// arg1 of 1 marks success; any other value only dismisses the loading dialog.
					if (msg.arg1 == 1) {
						// ==========login==========
						LoginResult vo = (LoginResult) msg.obj;
						// State 1 chains straight into fetching user info with the key from the
						// login result, 0, -1 and -2 show a message, and any other state does
						// nothing.
						switch (vo.getState()) {
						case 0:// key
							IceMsg.showMsg(SplashActivity.this, "请发送验证码");
							break;
						case 1:// login
							UserService.instance().getUserInfo(
									"获取用户信息中,请稍候...", handler,
									GHF.SplashEnum.GET_USER_INFO_RESULT.v,
									vo.getUserKey());
							break;
						case -1:// 验证码错误
							IceMsg.showMsg(SplashActivity.this, "验证码错误");
							break;
						case -2:// 验证码已过期
							IceMsg.showMsg(SplashActivity.this, "验证码超时");
							break;
						}
					}
					break;

				case GET_USER_INFO_RESULT:
					dialog.dismiss();

					if (msg.arg1 == 1) {
						
						UserVo user = (UserVo) msg.obj;
						
						LanviVia.setUser(user);

						// The key is persisted only for non-testers, so only they resume through
						// GET_USER_INFO on the next launch.
						if(!LanviVia.IS_TESTER){
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("userKey", user.getUserKey());
							editor.commit();
						}


						handler.sendEmptyMessage(GHF.SplashEnum.SKIP_TO_MAIN.v);
					}
					break;
				

				case GET_USER_INFO:
					try{
						
						LanviVia.pl("mini_version:" + LanviVia.miui_version+",queryKeyFault:"+LanviVia.QUERY_KEY_FAULT);
						
						// Once the API key exists, the profile is fetched only if a stored key was
						// read; otherwise polling just stops.
						if(LanviVia.hasKey()){
							
							if(dialog.isShowing())dialog.dismiss();
							
							if(userKey!=null&&userKey.length()>0){
								UserService.instance().getUserInfo("正在获取用户信息,请稍候...",
										handler, GHF.SplashEnum.GET_USER_INFO_RESULT.v, userKey);
							}
							
						}else if (LanviVia.miui_version != null && (
								LanviVia.QUERY_KEY_FAULT ||
								queryKeyTime > 6000)) {
							
							final KingAlertDialog kdialog = new KingAlertDialog(
									SplashActivity.this);
							kdialog.init("亲,您的网络不给力,请重试.", true,
									"重连", new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// Re-requests the API key, restarts the wait count and
											// resumes polling after one second.
											LanviVia.getApiKey();
											queryKeyTime = 0;
											handler.sendEmptyMessageDelayed(GHF.SplashEnum.GET_USER_INFO.v, 1000);
											kdialog.dismiss();
										}

									}, true, "退出", new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											kdialog.dismiss();

											Intent service = new Intent(
													SplashActivity.this,
													XGPushService.class);
											// The push service is stopped before the app exits.
											stopService(service);

											SysApplication.getInstance().exit();
										}
									});
							kdialog.show();
	
						} else {
	
							dialog.setMessage("");
							dialog.show();
	
							// Example: the checks see 0, 500, … 6000, none above 6000; the next
							// check sees 6500 and, with miui_version non-null, shows the retry
							// dialog. With miui_version null and no fault flag, polling never
							// stops while no key arrives.
							queryKeyTime += 500;
							
							handler.sendEmptyMessageDelayed(GHF.SplashEnum.GET_USER_INFO.v, 500);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
										
				}
			}

		};

		super.init(this);
		
		// An empty default means no saved session, so the choice buttons stay in use.
		userKey = sp.getString("userKey", "");
		
		if(userKey!=null&&userKey.length()>0){
			handler.sendEmptyMessage(GHF.SplashEnum.GET_USER_INFO.v);
		}else{
			// Role is read as an int with default -1 and compared as text; only role 1 hides the
			// test-login row.
			String userRole = sp.getInt("userRole", -1)+"";
			if(userRole!=null&&userRole.equals("1")){
				llBtnTest.setVisibility(View.GONE);
			}
		}
		
		SysApplication.getInstance().add(this);

	}

	@Override
	protected void initUI() {
		btnTest = (TextView) findViewById(R.id.btn_login_test);
		btnVip = (TextView) findViewById(R.id.btn_login_vip);
		llBtnTest = (LinearLayout) findViewById(R.id.ll_btn_test);

		sbOnOffBluetooth = (SlipButton) findViewById(R.id.sb_on_off_bluetooth);

		sbOnOffBluetooth.SetOnChangedListener(new OnChangedListener() {
			// Only switching on acts: it sets the Bluetooth flags and opens the dashboard without
			// any login.
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					LanviVia.setBluetoothOn(true);
					LanviVia.BLUETOOTH_LOGIN = true;
				
					Intent intent = new Intent();
					intent.setClass(SplashActivity.this,
							DashboardActivtiy.class);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void initListener() {

		btnTest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Logs in with a fixed test account; the reply arrives as LOGIN_RESULT.
				UserService.instance().login("登陆中,请稍候...", handler,
						GHF.SplashEnum.LOGIN_RESULT.v, "10000000000", "PASSWORD_PLACEHOLDER");

			}
		});

		btnVip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				// Opens LoginActivity while this splash stays open underneath.
				intent.setClass(SplashActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

	}

}
