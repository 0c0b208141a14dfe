/*
 * Runs a phone-number login screen that uses an SMS verification code and can also link a QQ login
 * when the intent asks for it. Typing exactly 11 characters enables the get-code link. Tapping it
 * requests a code and starts a 60-second countdown that the handler keeps posting to itself, while
 * an SMS inbox observer fills in the code field. The login button sends either a QQ-linked login
 * or a plain login. On success, user info is fetched, the user key is saved in preferences, and
 * the user is sent to profile creation or the driving main screen.
 */
package ice.lanvivia.drivingcar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.vo.UserVo;

import ice.lanvivia.FiristActivity;
import ice.lanvivia.R;
import ice.lanvivia.SmsActivity;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myutil.IceInputManager;
import ice.lanvivia.myvo.LoginResult;
import ice.lanvivia.myvo.QQLoginInfoVo;
import ice.lanvivia.view.IceMsg;

public class LoginActivity extends SmsActivity {
	private DrivingTitleManager title; // 标题
	/**
	 * Is -1 when the intent has no "verifyTel" extra, and then the plain phone login path is used.
	 */
	private int wtype;//verifyTel 验证手机号的原因, 1和2时走qq登录
	private LoginService loginSer = LoginService.instance();
	private EditText etTel;
	private EditText etVcode;
	private TextView tvGetVcode;
	private Button btnLogin;
	private IceLoadingDialog dialog;
	private IceInputManager iim;
	private IceHandler handler;
	private SharedPreferences sp; // 存取登录信息
	private QQLoginInfoVo qqLoginInfoVo;//qq登录信息
	private SmsObserver smsObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = new DrivingTitleManager(this, R.layout.activity_login_driving,
				R.string.phone_login);
		sp = getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE); // 登录信息
		wtype = getIntent().getIntExtra("verifyTel",-1);
		if(wtype == 1 || wtype ==2 ){
			// Set only for wtype 1 or 2, so it stays null on the plain path; the login click reads
			// it only under the same wtype check.
			qqLoginInfoVo = (QQLoginInfoVo)getIntent().getSerializableExtra("qqLoginUserInfo");
		}
			
		dialog = new IceLoadingDialog(LoginActivity.this);
		// One handler receives both service results, where arg1 == 1 marks success, and the
		// countdown messages it posts to itself; msg.what is mapped back to the enum before
		// dispatch.
		handler = new IceHandler(LoginActivity.this, dialog) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (GHF.LoginDrivingEnum.valueOf(msg.what)) {
					case LOGIN_RESULT:
						dialog.dismiss();
						if(msg.arg1 == 1){
							LoginResult vo = (LoginResult) msg.obj;
							switch (vo.getState()) {// 账号有效性,1成功登录，-1验证码有误，-2获取验证码已经超时,-3手机号已被注册,0未发送验证码
								case -3 :
									IceMsg.showMsg(LoginActivity.this, "此手机号已被注册过,请直接获取验证码登录或更换手机号.");
									break;
								case -2 :
									IceMsg.showMsg(LoginActivity.this, "验证码超时");
									break;
								case -1 :
									IceMsg.showMsg(LoginActivity.this, "验证码错误");
									break;
								case 0 :
									IceMsg.showMsg(LoginActivity.this, "请发送验证码");
									break;
								case 1 :
									// The user info result comes back through this same handler as
									// GET_USER_INFO_RESULT, keyed by the userKey from the login
									// result; earlier entry screens are closed if they are still
									// held.
									UserService.instance().getUserInfo("获取用户信息中,请稍候...",handler, GHF.LoginDrivingEnum.GET_USER_INFO_RESULT.v, vo.getUserKey());
									if (FiristActivity.getObj() != null) {
										FiristActivity.getObj().finish();
									}
									if (AboutDrivingActivity.getObj()!= null){
										AboutDrivingActivity.getObj().finish();
									}
								default :
									break;
							}
					}
					break;
					case GET_USER_INFO_RESULT :
						dialog.dismiss();
						if(msg.arg1 == 1){
							UserVo vo = (UserVo) msg.obj;
							LanviVia.setUser(vo);
		                    // The userKey is stored under the "lanviviaUserInfo" preferences;
		                    // commit() writes it synchronously before XG registration runs.
		                    SharedPreferences.Editor edit = sp.edit();
		                    edit.putString("userKey", vo.getUserKey());
							edit.commit();
							LanviVia.instance().XGRegister(LoginActivity.this, vo.getUserKey());
							if(vo.getWriteInfo() == 0){//等于0表示这个用户没有完善过个人信息,要完善信息
								Intent intent = new Intent();
								if(qqLoginInfoVo!=null){//完善个人信息需要qq信息绑定和设置个人信息
									intent.putExtra("qqLoginUserInfo",qqLoginInfoVo);
								}
								intent.setClass(LoginActivity.this, CreatInfoActivity.class);
								startActivity(intent);
								finish();
							}else{
								// A missing "comeInSystem" value reads as "", which fails the
								// check and leaves the user on this screen with a message.
								String system = sp.getString("comeInSystem", "");
								if ("drivingcar".equals(system)) {
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this, DrivingCarMainActivity.class);
									startActivity(intent);
									finish();
								}else{
									IceMsg.showMsg(LoginActivity.this,"进入卡娜娜的主页面");
								}
							}
						}
						break;
					case GET_VCODE_RESULT://接收到验证码
							IceMsg.showMsg(LoginActivity.this, "验证码已发送,请注意查收.");
							etVcode.setFocusable(true);
							dialog.dismiss();
							break;
					case START_GET_VCODE://点击获取验证码倒计时
							// The phone field is locked so the number cannot change while a code
							// request is counting down.
							etTel.setEnabled(false);
							tvGetVcode.setText("获取中60");
							setVcodeEnable(false);
							// The first tick is posted one second later with 60 remaining seconds
							// in arg1.
							msg = handler.obtainMessage(GHF.LoginDrivingEnum.GET_VCODE_ING.v);
							msg.arg1 = 60;
							handler.sendMessageDelayed(msg, 1000);
						break;
					case GET_VCODE_ING://获取中
						// Each tick shows arg1 - 1 and reposts that value after 1000 ms, so 60
						// shows 59 through 1; a tick carrying 1 ends the countdown and restores
						// the field and the link.
						int num = msg.arg1;
						if(num>1){
							num = num -1 ;
							tvGetVcode.setText("获取中"+num);
							msg = handler.obtainMessage(GHF.LoginDrivingEnum.GET_VCODE_ING.v);
							msg.arg1 = num;
							handler.sendMessageDelayed(msg, 1000);
						}else{
							etTel.setEnabled(true);
							tvGetVcode.setText("获取验证码");
							setVcodeEnable(true);
						}
						break;
					default :
						break;
				}
		}
	};
		//获取短信验证码
		smsObserver = new SmsObserver(this, handler){
			@Override
			public void onChange(boolean selfChange) {
				// Only a non-empty code pulled from the inbox replaces the field's text, so an
				// unrelated SMS with no match leaves it as it is.
				String code = getSmsFromPhone(LanviVia.getAppTypeCN());
				if(code != null && code.length()>0){
					etVcode.setText(code);
				}
			}
		};
		// true also watches descendant URIs of the inbox, so a change to any single message
		// triggers onChange.
		getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
		super.init(this);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void initUI() {
		tvGetVcode = (TextView) findViewById(R.id.tv_get_vcode);
		etTel = (EditText) findViewById(R.id.et_tel);
		etVcode = (EditText) findViewById(R.id.et_vcode);
		btnLogin = (Button) findViewById(R.id.btn_login);
		iim = new IceInputManager(this);
		if(wtype ==1 || wtype ==2 ){
			title.setTitle("验证手机号");
		}
	}

	@Override
	protected void initListener() {
		etTel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String txt = etTel.getText().toString();
				// Only an exact length of 11 enables the link; any other length, including 10 or
				// 12, disables it.
				if(txt.length() == 11){
					setVcodeEnable(true);
				}else{
					setVcodeEnable(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvGetVcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel = etTel.getEditableText().toString();
				// The countdown starts at once, without waiting for GET_VCODE_RESULT to confirm
				// that the code was sent.
				UserService.instance().getVcode("获取验证码中,请稍候...",handler, GHF.LoginDrivingEnum.GET_VCODE_RESULT.v, tel);
				handler.sendEmptyMessage(GHF.LoginDrivingEnum.START_GET_VCODE.v);
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel = etTel.getEditableText().toString();
				String vcode = etVcode.getEditableText().toString();
				// The only check here is that neither field is empty; the length and format of the
				// code are left to the server's state codes.
				if(!("".equals(tel))&&!("".equals(vcode))){
					iim.hideSoftInput();
					if(wtype == 1 || wtype == 2){
						// The QQ openId and token go with the phone number, and wtype tells the
						// server which kind of QQ check this is.
						loginSer.QQLogin("登录中,请稍候...",handler, GHF.LoginDrivingEnum.LOGIN_RESULT.v, qqLoginInfoVo.getOpenId(),qqLoginInfoVo.getToken(), tel, vcode, wtype);
					}else{
						UserService.instance().login("登陆中,请稍候...",handler, GHF.LoginDrivingEnum.LOGIN_RESULT.v, tel, vcode);
					}
				}
			}
		});
	}
	
	/**
	 * Toggles whether the get-code link can be clicked, and shows that state by switching its
	 * colour between green and the border colour.
	 */
	private void setVcodeEnable(boolean b) {
		tvGetVcode.setEnabled(b);
		if(b){
			tvGetVcode.setTextColor(this.getResources().getColor(R.color.circle_type_green));
		}else{
			tvGetVcode.setTextColor(this.getResources().getColor(R.color.line_border));
		}
	}
}
