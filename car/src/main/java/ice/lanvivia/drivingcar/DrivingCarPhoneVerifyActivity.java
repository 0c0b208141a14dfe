/*
 * Handles the second step of changing the phone number. The user types a new number and taps
 * verifyexplain, which asks UserService.getVcode to send a code. The title's next-step button then
 * sends the number, the code and the logged-in user's key to UserService.updateTel. Every reply
 * arrives as a Message on the single IceHandler, and msg.what selects a LoginEnum case. That
 * handler shows the status text and runs a 60-second countdown by re-posting to itself. On a
 * successful update it opens DrivingCarPhoneFinishActivity. onCreate must set userPrefs and
 * dialog, because the handler cases use both.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.vo.UserVo;

import ice.lanvivia.FiristActivity;
import ice.lanvivia.MainActivity;
import ice.lanvivia.R;
import ice.lanvivia.SplashActivity;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.LoginEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myvo.LoginResult;
import ice.lanvivia.myvo.QQLoginInfoVo;
import ice.lanvivia.view.IceMsg;

public class DrivingCarPhoneVerifyActivity extends IceBaseActivity {
	private QQLoginInfoVo qqLoginInfoVo;
	private LinearLayout encounter, found, message, square;
	private EditText newphoneVerify;
	private EditText etVcode;
	private TextView verifyexplain;
	/**
	 * Read only in GET_USER_INFO_RESULT. When it is true, the saved user name and password are
	 * removed along with storing the new key.
	 */
	private boolean checkTel = false;
	private IceLoadingDialog dialog;
	private SharedPreferences userPrefs;
	/**
	 * UserService replies land here. arg1 usually carries the server status code and obj the
	 * payload.
	 */
	IceHandler handler = new IceHandler(this,dialog) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is converted back into a LoginEnum constant, so only values that map to a
			// constant reach the cases.
			switch (LoginEnum.valueOf(msg.what)) {
			case LOGIN_RESULT:
				dialog.dismiss();
				if (msg.arg1 == 1) {
					LoginResult vo = (LoginResult) msg.obj;
					// State codes: -3 means the number is already registered, -2 the code timed
					// out, -1 the code is wrong, 0 no code was sent and 1 success. Any other state
					// shows nothing.
					switch (vo.getState()) {
					case -3:
						IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "该手机号已注册过,请使用其它手机号或使用手机号+验证码登陆.");
						break;
					case -2:
						IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "验证码超时");
						break;
					case -1:
						IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "验证码错误");
						break;
					case 0:
						IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "请发送验证码");
						break;
					case 1:
						// On success the returned user key is used to fetch user info, which comes
						// back as GET_USER_INFO_RESULT. The first and splash screens are finished
						// if they are still alive.
						UserService.instance().getUserInfo("获取用户信息中,请稍候...", handler,
								LoginEnum.GET_USER_INFO_RESULT.v,
								vo.getUserKey());
						if (FiristActivity.getObj() != null) {
							FiristActivity.getObj().finish();
						}
						if (SplashActivity.getObj() != null) {
							SplashActivity.getObj().finish();
						}
						break;
					}
				}
				break;
			case GET_VCODE_RESULT:
				// The countdown starts only if the number field is not empty at the moment the
				// reply arrives.
				if (!"".equals(newphoneVerify.getText().toString())) {
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "验证码已发送,请注意查收.");
					etVcode.setFocusable(true);
					dialog.dismiss();
					// The countdown begins one second later, through START_GET_VCODE.
					Message m = handler.obtainMessage(LoginEnum.START_GET_VCODE.v);
					handler.sendMessageDelayed(m, 1000);
				} else {
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "请先填写手机号");
				}
				break;
			// 开始验证码倒计时
			case START_GET_VCODE:
				// Countdown trace: START shows 60 and posts GET_VCODE_ING with arg1 60 one second
				// later. Each tick shows arg1 minus one and re-posts it while arg1 is above 1. The
				// label therefore runs 60, 59 … 1, and at t = 60 s the arg1 = 1 tick restores the
				// field and the "获取验证码" label.
				newphoneVerify.setEnabled(false);
				verifyexplain.setText("获取中" + 60);
				// Disables the phone field and greys its text so the number cannot change while a
				// code is pending.
				setVcodeEnable(false);
				Message m = handler.obtainMessage(LoginEnum.GET_VCODE_ING.v);
				m.arg1 = 60;
				handler.sendMessageDelayed(m, 1000);
				break;
			case GET_VCODE_ING:
				int num = msg.arg1;
				if (num > 1) {
					num--;
					verifyexplain.setText("获取中" + num);
					// m is the variable declared in the START_GET_VCODE case, because the whole
					// switch body is one scope.
					m = handler.obtainMessage(LoginEnum.GET_VCODE_ING.v);
					m.arg1 = num;
					handler.sendMessageDelayed(m, 1000);
				} else {
					newphoneVerify.setEnabled(true);
					verifyexplain.setText("获取验证码");
					setVcodeEnable(true);
				}
				break;
			case GET_USER_INFO_RESULT:
				if (msg.arg1 == 1) {
					UserVo vo = (UserVo) msg.obj;
					// Stores the user globally and saves its key to prefs, then moves on through
					// SKIP_TO_MAIN. The dialog is dismissed whether or not this succeeded.
					LanviVia.setUser(vo);
					SharedPreferences.Editor edit = userPrefs.edit();
					edit.putString("userKey", vo.getUserKey());
					if(checkTel) {
						edit.remove("userName");
						edit.remove("userPwd");
					}
					// commit writes synchronously, so the key is on disk before MainActivity
					// starts.
					edit.commit();
					LanviVia.IS_TESTER=false;
					handler.sendEmptyMessage(LoginEnum.SKIP_TO_MAIN.v);
				}
				dialog.dismiss();
				break;
			case SKIP_TO_MAIN: {
				Intent intent = new Intent();
				intent.setClass(DrivingCarPhoneVerifyActivity.this, MainActivity.class);
				DrivingCarPhoneVerifyActivity.this.startActivity(intent);
				DrivingCarPhoneVerifyActivity.this.finish();
				break;
			}
			case GET_TEL_RESULT:
				if(msg.arg1==1) {
					// When arg1 is 1, obj is the number to prefill.
					newphoneVerify.setText((String)msg.obj);
				}
				dialog.dismiss();
				break;
			case CHECK_TEL_RESULT:
				// Both -3 and 3 mean a wrong code. On 1, obj holds the user key passed to
				// getUserInfo.
				switch (msg.arg1) {
				case -3:
				case 3:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "验证码错误.");
					break;
				case -2:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "验证码已超时.");
					break;
				case -1:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "手机号已注册.");
					break;
				case 0:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "解码失败.");
					break;
				case 1:
					UserService.instance().getUserInfo("获取用户信息中,请稍候...", handler,
							LoginEnum.GET_USER_INFO_RESULT.v,
							msg.obj.toString());
					break;
				case 2:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "请先发送验证码.");
					break;
				}
				dialog.dismiss();
				break;
			case UPDATE_TEL_RESULT:
				dialog.dismiss();
				// Codes: -4 the number is taken, -3 the code is wrong, -2 it timed out, -1 the
				// number is the same as before, 0 decoding failed, 1 success and 2 no code sent.
				switch (msg.arg1) {
				case -4:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "该手机号已被注册过.");
					break;
				case -3:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "验证码错误.");
					break;
				case -2:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "验证码已超时.");
					break;
				case -1:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "与原手机号相同.");
					break;
				case 0:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "解码失败.");
					break;
				case 1:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "修改成功.");
					Intent intent = new Intent(DrivingCarPhoneVerifyActivity.this,DrivingCarPhoneFinishActivity.class);
					Bundle bundle = new Bundle();
					// The finish screen receives the number currently in the field under the key
					// "Phone".
					bundle.putString("Phone",newphoneVerify.getEditableText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					break;
				case 2:
					IceMsg.showMsg(DrivingCarPhoneVerifyActivity.this, "请先发送验证码.");
					break;
				}
				break;
			default:
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置头部公共页面
		new DrivingTitleManager(this,
				R.layout.activity_drivingcar_setting_phoneverify, getResources()
						.getString(R.string.driving_car_my_setting_modifyphone),
				R.string.driving_car_my_setting_nextstep,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String phone = newphoneVerify.getEditableText().toString();
						String cpwd = etVcode.getEditableText().toString();
						// If either field is empty the tap does nothing, with no message. The key
						// comes from the user held by LanviVia.
						if (!phone.isEmpty() && !cpwd.isEmpty()) {
							UserService.instance().updateTel("正在操作,请稍候...", handler,
									LoginEnum.UPDATE_TEL_RESULT.v, phone,
									cpwd,LanviVia.getUserVo().getUserKey());
						}
					}
				});
		super.init(this);
		// Private prefs file, written in GET_USER_INFO_RESULT.
		userPrefs = getSharedPreferences("lanviviaUserInfo",MODE_PRIVATE);
		dialog = new IceLoadingDialog(this);
	}

	@Override
	protected void initUI() {
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
		newphoneVerify = (EditText) findViewById(R.id.newphone_verify);
		verifyexplain = (TextView) findViewById(R.id.verifyexplain);
		etVcode = (EditText) findViewById(R.id.et_vcode);
		
	}

	@Override
	protected void initListener() {
		verifyexplain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends whatever is in the number field, even when it is empty. The reply case
				// checks for emptiness afterwards.
				UserService
						.instance()
						.getVcode("获取验证码中,请稍候...", handler,
								LoginEnum.GET_VCODE_RESULT.v,
								newphoneVerify.getText().toString());

			}
		});

		message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPhoneVerifyActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});

		found.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPhoneVerifyActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});

		square.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPhoneVerifyActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});

		encounter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPhoneVerifyActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Toggles only the phone field. It is green when editable and uses the border colour when
	 * locked.
	 */
	private void setVcodeEnable(boolean b) {
		newphoneVerify.setEnabled(b);
		if (b) {
			newphoneVerify.setTextColor(getResources().getColor(
					R.color.circle_type_green));
		} else {
			newphoneVerify.setTextColor(getResources().getColor(
					R.color.line_border));
		}
	}

	/**
	 * @param qqLoginInfoVo
	 *            the qqLoginInfoVo to set
	 */
	public void setQqLoginInfoVo(QQLoginInfoVo qqLoginInfoVo) {
		this.qqLoginInfoVo = qqLoginInfoVo;
	}

}
