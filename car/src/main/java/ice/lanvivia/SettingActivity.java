/*
 * Builds the settings screen, keeps most entries closed to guest sessions, and switches between a
 * member account and a shared guest account. All asynchronous results from UserService and
 * DrivingCarService come back to one IceHandler, which branches on GHF.SettingEnum codes carried
 * in msg.what. The switch to guest takes two steps in order: a login result saves the current
 * member through LanviVia.setVIP_USER, then a user-info result installs the guest as the current
 * user. The switch back restores that saved member. State is shared through static LanviVia fields
 * (IS_TESTER, the VIP user slot, the current user, RELOGIN), which initUI reads to label the
 * buttons.
 */
package ice.lanvivia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.common.view.SystemView;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.LoginResult;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.view.IceMsg;

/**
 * Settings screen. Most entries are closed to guest sessions (LanviVia.IS_TESTER), and a member can
 * switch to a shared guest account and back again.
 */
public class SettingActivity extends IceBaseActivity {

	private SystemView opFindViolation;
	private SystemView opCarMag;
	private SystemView opPushSet;
	private SystemView opAbout;

	private SystemView opPrivaty;

	private SystemView opShareSet;

	// 测试微信支付
	private SystemView option_wechat_pay_demo;

	private SystemView optionUserFriendSetting;

	private SystemView maintainInfor;

	private SystemView moveCar;
	private TextView tvNickName;

	private RoundImageView rivHead;

	private LinearLayout llMyAccount;
	/**
	 * Loading dialog shared with the handler; result branches dismiss it, and exit paths call its
	 * finish before finishing the activity.
	 */
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private TextView btnlogout;
	private TextView btnChangeUserType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_setting,
				R.string.metro_3_2);

		dialog = new IceLoadingDialog(this);
		// Each branch treats msg.arg1 == 1 as success; on any other value the dialog is dismissed
		// and the current user is left unchanged.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				GHF.SettingEnum se = GHF.SettingEnum.valueOf(msg.what);
				switch (se) {

				// First step of the switch to guest, reached from the login started by
				// btnChangeUserType; the guest's user key from the login result is used to fetch
				// its profile, which returns as GET_USER_INFO_RESULT.
				case CHANGE_TO_TEST_USER_RESULT:
					SettingActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						// 保存当前会员账号
						LanviVia.setVIP_USER(LanviVia.getUserVo());
						LoginResult vo = (LoginResult) msg.obj;
						UserService.instance().getUserInfo("获取用户信息中,请稍候...", handler, GHF.SettingEnum.GET_USER_INFO_RESULT.v, vo.getUserKey());
					}
					break;
				// Second step: the fetched profile becomes the current user, global data is
				// reloaded, RELOGIN is flagged and the screen closes.
				case GET_USER_INFO_RESULT:
					SettingActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						UserVo vo = (UserVo) msg.obj;
						LanviVia.setUser(vo);
						LanviVia.reload();
						LanviVia.RELOGIN = true;
						
						SettingActivity.this.dialog.finish();
						finish();//销毁本ACTIVITY
					} 
					break;
				// Sent by btnChangeUserType itself with no network call; clearing the VIP slot
				// makes the next initUI treat the session as an ordinary member.
				case CHANGE_TO_VIP_USER:
					LanviVia.IS_TESTER = false;
					LanviVia.setUser(LanviVia.getVIP_USER());
					LanviVia.setVIP_USER(null);
					LanviVia.reload();
					LanviVia.RELOGIN = true;
					SettingActivity.this.dialog.finish();
					finish();//销毁本ACTIVITY
					break;
				// A null bitmap leaves the head view as it was.
				case QUERY_HEAD_RESULT:
					QueryImgResultVo res = (QueryImgResultVo)msg.obj;
					if(res.getBitmap()!=null){
						rivHead.setImageBitmap(res.getBitmap());
					}
					break;
				default:
					break;
				}
			}
		};

		super.init(this);
		// The photo arrives later through the handler as QUERY_HEAD_RESULT.
		DrivingCarService.instance().queryUserHPhoto(null, handler,
				GHF.SettingEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2(), new QueryImgResultVo());
		// Registered with SysApplication; logout later calls exitActivity on the same instance.
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {

		opCarMag = (SystemView) findViewById(R.id.option_carManager);

		maintainInfor = (SystemView) findViewById(R.id.maintain_infor);

		llMyAccount = (LinearLayout) findViewById(R.id.ll_my_account);

		opShareSet = (SystemView) findViewById(R.id.Custom_Setting);

		// 普通用户不显示爱车分享功能
		if (LanviVia.getUserRole() == 1) {
			opShareSet.setVisibility(View.GONE);
		}

		opPrivaty = (SystemView) findViewById(R.id.sov_privacy_setting);

		opFindViolation = (SystemView) findViewById(R.id.sov_find_violation);

		opPushSet = (SystemView) findViewById(R.id.sov_push_seting);

		opAbout = (SystemView) findViewById(R.id.option_About);
		opAbout.setSystemText2(LanviVia.versionName);

		rivHead = (RoundImageView) findViewById(R.id.riv_head);

		tvNickName = (TextView) findViewById(R.id.tv_nick_name);

		// With no user loaded the nickname stays empty.
		if (LanviVia.getUserVo() != null) {
			tvNickName.setText(LanviVia.getUserVo().getNickName());
		}

		btnlogout = (TextView) findViewById(R.id.tv_btn_loginout);

		btnChangeUserType =(TextView)  findViewById(R.id.tv_btn_change_user_type);

		optionUserFriendSetting = (SystemView) findViewById(R.id.option_UserFriendSetting);

		moveCar = (SystemView) findViewById(R.id.move_car_Setting);

		//普通用户则不显示
		if(LanviVia.getUserRole() ==  1) {
			btnChangeUserType.setVisibility(View.GONE);
		}else {
			if (LanviVia.IS_TESTER && LanviVia.getVIP_USER() == null) {// 游客
				btnChangeUserType.setVisibility(View.GONE);
				btnlogout.setText("退出游客账号");
			} else {// 登录用户
				// 会员
				if (LanviVia.IS_TESTER && LanviVia.getVIP_USER() != null) {
					btnChangeUserType.setText("切换至会员帐号");
				} else {
					btnChangeUserType.setText("切换至游客帐号");
				}
				btnChangeUserType.setVisibility(View.VISIBLE);
			}	
		}
	}

	@Override
	protected void initListener() {
		// 头像处理
		rivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 游客不用
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(SettingActivity.this, "请使用会员账号登录.");
					return;
				}
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, UserSettingEditActivity.class);
				startActivity(intent);
			}
		});
		//我的账户
		llMyAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 游客不用
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(SettingActivity.this, "请使用会员账号登录.");
					return;
				}
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, MyAccountActivity.class);
				startActivity(intent);
			}
		});
		
		optionUserFriendSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 游客不用
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(SettingActivity.this, "请使用会员账号登录.");
					return;
				}
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, UserFriendActivity.class);
				startActivity(intent);
			}
		});

		opShareSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick drops rapid repeat taps so one tap starts one activity.
				if (!ViewUtil.isFastDoubleClick()) {
					// 游客不用
					if (LanviVia.IS_TESTER) {
						Toast.makeText(SettingActivity.this, "请使用会员账号登录.", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// A second gate: the screen opens only when LanviVia.checkUser returns true
					// for this context.
					if (LanviVia.checkUser(SettingActivity.this)) {
						Intent intent = new Intent();
						intent.setClass(SettingActivity.this, ShareSettingActivity.class);
						startActivity(intent);
					}
				}

			}
		});

		opPrivaty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtil.isFastDoubleClick()) {
					// 游客不用
					if (LanviVia.IS_TESTER) {
						Toast.makeText(SettingActivity.this, "请使用会员账号登录.", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (LanviVia.checkUser(SettingActivity.this)) {
						Intent intent = new Intent();
						intent.setClass(SettingActivity.this, PrivatySettingActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		opCarMag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!ViewUtil.isFastDoubleClick()) {
					// 游客不用
					if (LanviVia.IS_TESTER) {
						Toast.makeText(SettingActivity.this, "请使用会员账号登录.", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, CarManagerActivty.class);
					startActivity(intent);
				}
			}
		});

		// 设置维修信息
		maintainInfor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ViewUtil.isFastDoubleClick()) {
					// 游客不用
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(SettingActivity.this, "请使用会员账号登录.");
						return;
					}
					if (LanviVia.checkUser(SettingActivity.this)) {
						Intent intent = new Intent();
						intent.setClass(SettingActivity.this, MaintainInformationActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		opFindViolation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ViewUtil.isFastDoubleClick()) {
					// 游客不用
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(SettingActivity.this, "请使用会员账号登录.");
						return;
					}
					if (LanviVia.checkUser(SettingActivity.this)) {
						Intent intent = new Intent(SettingActivity.this, IllegalActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		opPushSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtil.isFastDoubleClick()) {
					// 游客不用
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(SettingActivity.this, "请使用会员账号登录.");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, PushSettingActivity.class);
					startActivity(intent);
				}
			}
		});

		// About and move-car carry no guest check and open for every session.
		opAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ViewUtil.isFastDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, AboutActivity.class);
					startActivity(intent);
				}
			}
		});

		// 移车设置
		moveCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ViewUtil.isFastDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, MoveCarActivity.class);
					startActivity(intent);
				}
			}
		});

		// Looked up here rather than in initUI; its click has neither the double-click nor the
		// guest guard.
		option_wechat_pay_demo = (SystemView) findViewById(R.id.option_wechat_pay_demo);

		option_wechat_pay_demo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, WeChatDemo.class);
				startActivity(intent);

			}
		});


		// Logout removes the stored user key and Bluetooth flag, reloads global data, closes
		// activities registered with SysApplication, then opens SplashActivity.
		btnlogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtil.isFastDoubleClick()) {
					Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
					// 清空用户信息缓存
					SharedPreferences sp = getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.remove("userKey");
					edit.remove("bluetoothOn");
					edit.remove("userKey");
					// commit writes synchronously, so the keys are already gone when
					// SplashActivity starts.
					edit.commit();
					LanviVia.reload();

					SysApplication.getInstance().exitActivity(SettingActivity.this);
					startActivity(intent);
					dialog.finish();
					finish();//销毁本ACTIVITY
				}
			}
		});
		//切换账户
		btnChangeUserType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtil.isFastDoubleClick()) {
					// A guest holding a saved member switches back through the handler; every
					// other session logs in with the fixed shared guest credentials, and the
					// result arrives as CHANGE_TO_TEST_USER_RESULT.
					if (LanviVia.IS_TESTER && LanviVia.getVIP_USER() != null) {
						//切换至会员账号
						handler.sendEmptyMessage(GHF.SettingEnum.CHANGE_TO_VIP_USER.v);
					} else {
						// 游客登陆
						String mobilephone = "18888888888";
						String password = "888888";
						UserService.instance().login("切换帐号中,请稍候...", handler, GHF.SettingEnum.CHANGE_TO_TEST_USER_RESULT.v, mobilephone, password);
					}
				}
			}
		});
	}
}
