/*
 * Decides what the launch screen does each time it resumes, using the "lanviviaUserInfo"
 * preferences. When the app type is "wols", or the stored "versionName" equals the current version
 * code, a stored "userKey" starts an auto-login through the handler, and an empty key sends the
 * user to SplashActivity. In every other case a six-image guide is shown, and either of its
 * buttons stores the current version code so the guide is skipped on later launches. Auto-login
 * polls every 500 ms until LanviVia reports a key, then requests the user info, and on success
 * opens the main class and finishes.
 */
package ice.lanvivia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.base.vo.UserVo;
import com.tencent.android.tpush.service.XGPushService;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myview.MultiViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FiristActivity_2 extends FragmentActivity {
	
	private TextView tvSkip;
	private TextView tvNowExperience;
	private MultiViewGroup mvgLoad;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long offsetTime;
	/**
	 * Milliseconds spent waiting for the key; each poll adds 500 and the retry button resets it to
	 * 0.
	 */
	private long queryKeyTime = 0;
	private SharedPreferences sp;

	private String versionName;
	private String userkey;
	
	private IceLoadingDialog dialog;
	private IceHandler handler;

	/**
	 * Set in onCreate and not cleared in this file, so getObj returns the most recently created
	 * instance, or null before one exists.
	 */
	private static FiristActivity_2 currentActivity;

	public static FiristActivity_2 getObj() {
		return currentActivity;
	}

	private Animation animImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firist_2);
		currentActivity = this;
		
		sp = getSharedPreferences("lanviviaUserInfo", MODE_PRIVATE);
		tvSkip = (TextView) findViewById(R.id.tv_skip);
		tvNowExperience = (TextView) findViewById(R.id.tv_now_experience);
		
		// Scales from nothing to full size about its own center over 2000 ms.
		animImg = new ScaleAnimation(0, 1, 0, 1,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animImg.setDuration(2000);
		
		dialog = new IceLoadingDialog(this);

		// Drives auto-login. GET_USER_INFO polls for the key, and GET_USER_INFO_RESULT receives
		// the user info requested with userkey, which onResume loads before the first poll is
		// posted.
		handler = new IceHandler(this,dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.FiristEnum value = GHF.FiristEnum.valueOf(msg.what);
				switch (value) {
				case GET_USER_INFO:// 查询用户信息
					try {

						LanviVia.pl("mini_version:" + LanviVia.miui_version
								+ ",queryKeyFault:" + LanviVia.QUERY_KEY_FAULT);
						
						// Once the key exists, the request is made only for a non-empty userkey;
						// with an empty key the dialog is closed and nothing more is posted.
						if (LanviVia.hasKey()) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}

							if (userkey != null && userkey.length() > 0) {
								UserService.instance().getUserInfo("正在获取用户信息,请稍候...",handler,GHF.FiristEnum.GET_USER_INFO_RESULT.v,userkey);
							}
						} else {
					        // The retry dialog needs a non-null miui_version plus either a
					        // reported key fault or more than 6000 ms of polling. Since each poll
					        // adds 500 after its check, the fourteenth poll is the first to see
					        // 6500. When miui_version is null, polling simply continues until a
					        // key arrives.
					        if (LanviVia.miui_version != null
					        		&& (LanviVia.QUERY_KEY_FAULT || queryKeyTime > 6000)) {
			                    final KingAlertDialog kdialog = new KingAlertDialog(FiristActivity_2.this);
			                    kdialog.init("亲,您的网络不给力,请重试.", true,
			                            "重连", new View.OnClickListener() {
			                        @Override
			                        public void onClick(View v) {
			                            // Restarts the key query and resets the counter, so the
			                            // 6000 ms limit is counted again from zero.
			                            LanviVia.getApiKey();
			                            queryKeyTime = 0;
			                            // 开始监听key的查询
			                            handler.sendEmptyMessageDelayed(
			                            		GHF.FiristEnum.GET_USER_INFO.v, 1000);
			                            kdialog.dismiss();
			                        }
			                    }, true, "退出", new View.OnClickListener() {
			                                @Override
			                                public void onClick(View v) {
			                                	kdialog.dismiss();
			        		        			
			        		        			// Stops the push service before calling
			        		        			// SysApplication's exit.
			        		        			Intent service = new Intent(FiristActivity_2.this, XGPushService.class); 
			        		        			stopService(service);
			        		        			
			                                    SysApplication.getInstance().exit();
			                                }
			                            });
			                    kdialog.show();
			                } else {
			                    // Each poll shows the loading dialog with an empty message, adds
			                    // 500 ms and reposts itself after 500 ms.
			                    dialog.setMessage("");
			                    dialog.show();
			                    queryKeyTime += 500;
			                    // 开始监听key的查询
			                    handler.sendEmptyMessageDelayed(
			                    		GHF.FiristEnum.GET_USER_INFO.v, 500);
			                }
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case GET_USER_INFO_RESULT:// 查询用户信息返回
					dialog.dismiss();
					// An arg1 of 1 marks success; any other value only closes the dialog and
					// leaves this screen open.
					if(msg.arg1 == 1){
						UserVo user = (UserVo) msg.obj;
						LanviVia.setUser(user);
						// The user is stored and push registration is made with userkey before the
						// main screen opens.
						LanviVia.instance().XGRegister(FiristActivity_2.this,userkey);
						
						Intent intent = new Intent();
						intent.setClassName(FiristActivity_2.this,LanviVia.getMainClassName());
						startActivity(intent);
				        dialog.finish();
						finish();
					}
					break;
					
				default:
					break;
				}  
              
			}
		};
		
		// initListener uses tvSkip, tvNowExperience, sp and dialog, so it must run after they are
		// assigned above.
		initListener();
		
		SysApplication.getInstance().add(FiristActivity_2.this);
	}
	
	private void initListener(){
		// 跳过引导
		tvSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入登录首页
				Intent intent = new Intent();
				intent.setClass(FiristActivity_2.this, SplashActivity.class);
				
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("versionName", LanviVia.instance().getCurVersion().getVersionCode()+"");
				edit.commit();
				
				startActivity(intent);
				dialog.finish();
				finish();
			}
		});
		
		// 立马体验
		tvNowExperience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入登录首页
				Intent intent = new Intent();
				intent.setClass(FiristActivity_2.this, SplashActivity.class);
				
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("versionName", LanviVia.instance().getCurVersion().getVersionCode()+"");
				edit.commit();
				
				startActivity(intent);
				dialog.finish();
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Read on every resume, so the handler always uses the key stored most recently.
		versionName = sp.getString("versionName", "");
		userkey = sp.getString("userKey", "");
		
		// The "wols" type never shows the guide; it only chooses between auto-login and
		// SplashActivity.
		if("wols".equals(LanviVia.getAppType())){
			
			// 不需要显示引导页
			if(userkey != null && userkey.length() > 0){// 直接登录首页
				handler.sendEmptyMessageAtTime(GHF.FiristEnum.GET_USER_INFO.v, 1000);
			}else{
				Intent intent = new Intent();
				intent.setClass(FiristActivity_2.this, SplashActivity.class);
				startActivity(intent);
				
				dialog.finish();
				finish();
			}
			
		}else{
			// 不是第一次安装启动
			if(versionName != null && versionName.equals(LanviVia.instance().getCurVersion().getVersionCode()+"")){
				
				if(userkey != null && userkey.length() > 0){// 直接登录首页
					handler.sendEmptyMessageAtTime(GHF.FiristEnum.GET_USER_INFO.v, 1000);
				}else{
					Intent intent = new Intent();
					intent.setClass(FiristActivity_2.this, SplashActivity.class);
					startActivity(intent);
					
					dialog.finish();
					finish();
				}
			}else{
				// The guide view is looked up and made visible only in this branch.
				mvgLoad = (MultiViewGroup) findViewById(R.id.mvg_load);
				mvgLoad.setVisibility(View.VISIBLE);

				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				
				// The group is given the full screen height in pixels of the default display.
				mvgLoad.setScrrenHeight(metric.heightPixels);
				// tvNowExperience is shown only when the group's message carries equal arg1 and
				// arg2, and is hidden otherwise.
				mvgLoad.setHandler(new IceHandler(FiristActivity_2.this) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if(msg.arg1 == msg.arg2){
							tvNowExperience.setVisibility(View.VISIBLE);
						}else{
							tvNowExperience.setVisibility(View.GONE);
						}
					}
				});
				
				// The six guide images, in the order they are handed to the group.
				List<Integer> impress = new ArrayList<Integer>();
				impress.add(R.drawable.sp_1);
				impress.add(R.drawable.sp_2);
				impress.add(R.drawable.sp_3);
				impress.add(R.drawable.sp_4);
				impress.add(R.drawable.sp_5);
				impress.add(R.drawable.sp_6);
				
				mvgLoad.init(impress);
				
				tvSkip.setVisibility(View.VISIBLE);
			}
		}
			
	}

    /**
     * 监听back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                // 距上次按键超过 2000 毫秒则提示再按一次退出，否则退出应用程序。
                if (System.currentTimeMillis() - offsetTime > 2000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    offsetTime = System.currentTimeMillis();
                    return true;
                } else {
                    // After exiting, the press still falls through to the superclass below.
                    SysApplication.getInstance().exit();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
