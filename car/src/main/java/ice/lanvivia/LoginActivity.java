/*
 * Handles sign-in with a phone number and an SMS code, and also serves two other modes chosen by
 * intent extras: checking the phone number behind an existing user key, and changing that number.
 * Button clicks start service calls that each take the shared handler and a result code from
 * GHF.LoginEnum, and every reply comes back through that handler's single switch. Phone login,
 * phone checks and third-party logins all end in a user-info fetch whose result stores the key and
 * role in preferences. That result then opens either profile completion or the main screen. A
 * 60-tick countdown of delayed messages limits code requests, and an SMS observer fills in the
 * received code.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.vo.UserVo;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myutil.IceInputManager;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.LoginResult;
import ice.lanvivia.myvo.QQLoginInfoVo;
import ice.lanvivia.view.IceMsg;

public class LoginActivity extends SmsActivity {
	//全局
	public static IceHandler handler;


	// service
	private LoginService loginSer = LoginService.instance();
	
	
	//全局变量
	private String userKey;
	/**
	 * Set only when the user-key extra is present; it also makes a successful user-info fetch
	 * delete the stored userName and userPwd.
	 */
	private boolean checkTel = false;//true 验证手机号,false 登陆
	/**
	 * A countdown tick reschedules itself only while this is true, so clearing it stops the
	 * countdown at the next tick.
	 */
	private boolean countTime = false;
	private boolean updatePhoneType = false;
	private	SharedPreferences sp;
	/**
	 * Stays 0 for plain phone login; onResume sets 1 and the WeChat click sets 2, and any nonzero
	 * value sends the login button through QQLogin.
	 */
	private int wtype = 0;//登陆方式 1=QQ登陆 2=微信登陆
	/**
	 * The same request object is reused; scope and a fresh state are written on every WeChat
	 * click.
	 */
	private final SendAuth.Req req = new SendAuth.Req();
	/**
	 * Milliseconds spent polling for the API key, raised by 500 per retry; checks run at 0, 500, …
	 * 6000, so the 14th check (6500) can show the retry dialog.
	 */
	private long queryKeyTime = 0;
	
	/**
	 * Stored user key read from preferences in onResume; separate from userKey, which comes from
	 * the intent extra.
	 */
	private String userkey;
	
	// UI
	private EditText etTel;
	private TextView tvGetVcode;
	private EditText etVcode;
	private Button btnUserLogin;
	private IceInputManager iim;
	private TextView tvTip;
	private IceTitleManager title;
	/**
	 * Third-party identity from setQqLoginInfoVo or the WeChat token query; its openId and token
	 * are sent on login and binding.
	 */
	private QQLoginInfoVo qqLoginInfoVo;
	private LinearLayout llOtherLoginType;
	private TextView tvLoginQq,tvLoginWechat,tvLoginExplain;
	private IceLoadingDialog dialog;
	private SmsObserver smsObserver;
	
	/**
	 * Number submitted in change mode, returned to the caller on success.
	 */
	private String phone;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		userKey  = getIntent().getStringExtra("tipUpdateSimcodeUserKey");
		updatePhoneType = getIntent().getBooleanExtra("updatePhoneType", false);
		
	
		// The title switches to phone checking whenever a user key was passed in.
		title = new IceTitleManager(this,R.layout.activity_login,userKey==null?R.string.vip_login:R.string.check_tel);
		this.dialog = new IceLoadingDialog(this);
		
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.LoginEnum.valueOf(msg.what)) {
					case LOGIN_RESULT://登陆
						dialog.dismiss();
						// arg1 1 marks a reply carrying a LoginResult; any other value only closes
						// the dialog.
						if(msg.arg1==1){
							LoginResult vo = (LoginResult)msg.obj;
							switch (vo.getState()) {
								case 1://成功
									// Fetches the profile with the new key and closes the first
									// and splash screens if they are still alive.
									UserService.instance().getUserInfo("获取用户信息中,请稍候...", handler,GHF.LoginEnum.GET_USER_INFO_RESULT.v, vo.getUserKey());
									if(FiristActivity.getObj()!=null)
										FiristActivity.getObj().finish();
									if(SplashActivity.getObj()!=null)
										SplashActivity.getObj().finish();
									break;
								case 0://没有验证码
									IceMsg.showMsg(LoginActivity.this, "请获取验证码.");
									countTime = false;
									setVcodeEnable(true);
									etTel.setEnabled(true);
									tvGetVcode.setText("获取验证码");
									break;
								case -1://验证码错误
									IceMsg.showMsg(LoginActivity.this, "验证码错误.");
									countTime = true;
									setVcodeEnable(false);
									etTel.setEnabled(true);
									break;
								case -2://验证码超时
									IceMsg.showMsg(LoginActivity.this, "验证码超时.");
									countTime = false;
									setVcodeEnable(true);
									etTel.setEnabled(true);
									tvGetVcode.setText("获取验证码");
									break;
								case -4://该手机号已绑定其他账号
									IceMsg.showMsg(LoginActivity.this, "该手机号已绑定其他账号,请使用其它手机号.");
									countTime = false;
									setVcodeEnable(true);
									etTel.setEnabled(true);
									tvGetVcode.setText("获取验证码");
									break;
							}
						}
						break;
					case GET_VCODE_RESULT://请求获取验证码
						IceMsg.showMsg(LoginActivity.this, "验证码已发送,请注意查收.");
						etVcode.setFocusable(true);
						dialog.dismiss();
						
						break;
					// Locks the number field and shows 60 before the first tick, which arrives one
					// second later.
					case START_GET_VCODE:
						etTel.setEnabled(false);
						tvGetVcode.setText("获取中60");
						setVcodeEnable(false);
						countTime = true;
						
						Message m = handler.obtainMessage(GHF.LoginEnum.GET_VCODE_ING.v);
						m.arg1 = 60;
						handler.sendMessageDelayed(m, 1000);
						break;
					// Trace: the tick with arg1 60 shows 59 and schedules 59, and so on until the
					// tick with 2 shows 1. The tick with 1 then resets the field and the button,
					// which takes about 60 seconds in all.
					case GET_VCODE_ING:
						if(msg.arg1>1){
							if(countTime){
								int num=msg.arg1-1;
								tvGetVcode.setText("获取中"+num);
								
								Message msg1 = handler.obtainMessage(GHF.LoginEnum.GET_VCODE_ING.v);
								msg1.arg1 = num;
								handler.sendMessageDelayed(msg1, 1000);
							}
						}else{
							countTime = false;
							etTel.setEnabled(true);
							tvGetVcode.setText("获取验证码");
							setVcodeEnable(true);
						}
						break;
					case GET_USER_INFO_RESULT://获取用户信息结果
						dialog.dismiss();
						if(msg.arg1==1){
							UserVo vo = (UserVo)msg.obj;
							LanviVia.setUser(vo);
							
							// The key and role are saved so that onResume and the next onCreate
							// can find them.
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("userKey", vo.getUserKey());
							edit.putInt("userRole", vo.getRole());
							//注册信鸽
							LanviVia.instance().XGRegister($this,vo.getUserKey());
							if(checkTel){
								edit.remove("userName");
								edit.remove("userPwd");
							}
							edit.commit();
							
							// With writeInfo 0 the profile screen opens and this activity stays
							// open.
							if(vo.getWriteInfo()==0){//未完善资料
								Intent intent = new Intent();
								intent.setClass($this, CreatDataActivity.class);
								intent.putExtra("QueryUserVo",vo);
								startActivity(intent);
							}else{//跳转到首页
								handler.sendEmptyMessage(GHF.LoginEnum.SKIP_TO_MAIN.v);
							}
						}
						break;
					case SKIP_TO_MAIN: {//进到首页
						Intent intent = new Intent();
						// The main screen is opened by a class name that LanviVia supplies.
						intent.setClassName(LoginActivity.this, LanviVia.getMainClassName());
						startActivity(intent);
						dialog.finish();
						finish();
						break;
					}
					
					// Pre-fills the number that belongs to the passed key, in check and change
					// modes.
					case GET_TEL_RESULT:
						if(msg.arg1==1){
							etTel.setText((String)msg.obj);
						}
						dialog.dismiss();
						break;
					case CHECK_TEL_RESULT:
						// Codes 3 and -3 both mean a wrong code: the countdown keeps running and
						// the button stays off, so the same code can be typed again. On success
						// obj holds the user key.
						switch (msg.arg1) {
						case 3:
						case -3://验证码错误						
							IceMsg.showMsg(LoginActivity.this, "验证码错误.");
							countTime = true;
							setVcodeEnable(false);
							etTel.setEnabled(true);
							break;
						case -2://验证码超时
							IceMsg.showMsg(LoginActivity.this, "验证码已超时.");
							countTime = false;
							setVcodeEnable(true);
							etTel.setEnabled(true);
							tvGetVcode.setText("获取验证码");
							break;
						case -1://手机号已被注册
							IceMsg.showMsg(LoginActivity.this, "手机号已注册.");
							countTime = false;
							setVcodeEnable(true);
							etTel.setEnabled(true);
							tvGetVcode.setText("获取验证码");
							break;
						case 0://异常
							IceMsg.showMsg(LoginActivity.this, "亲,您的网络不给力,请重试.");
							break;
						case 1://成功
							UserService.instance().getUserInfo("获取用户信息中,请稍候...", handler,GHF.LoginEnum.GET_USER_INFO_RESULT.v, msg.obj.toString());
							
							break;
						case 2://没有验证码
							IceMsg.showMsg(LoginActivity.this, "请先发送验证码.");
							countTime = false;
							setVcodeEnable(true);
							etTel.setEnabled(true);
							tvGetVcode.setText("获取验证码");
							break;
						}
						// Runs after every code, including any not listed.
						dialog.dismiss();
						break;
					case UPDATE_TEL_RESULT:
						dialog.dismiss();
						switch (msg.arg1) {
							case -4://该手机号已被注册
								IceMsg.showMsg(LoginActivity.this, "该手机号已被注册过.");
								countTime = false;
								setVcodeEnable(true);
								etTel.setEnabled(true);
								tvGetVcode.setText("获取验证码");
								break;
							case -3://验证码错误
								IceMsg.showMsg(LoginActivity.this, "验证码错误.");
								countTime = true;
								setVcodeEnable(false);
								etTel.setEnabled(true);
								break;
							case -2://验证码超时
								IceMsg.showMsg(LoginActivity.this, "验证码已超时.");
								countTime = false;
								setVcodeEnable(true);
								etTel.setEnabled(true);
								tvGetVcode.setText("获取验证码");
								break;
							case -1://与原手机号相同
								IceMsg.showMsg(LoginActivity.this, "与原手机号相同.");
								countTime = false;
								setVcodeEnable(true);
								etTel.setEnabled(true);
								tvGetVcode.setText("获取验证码");
								break;
							case 0://异常
								IceMsg.showMsg(LoginActivity.this, "亲,您的网络不给力,请重试.");
								break;
							// Hands the new number back to the caller through the result intent.
							case 1://成功
								IceMsg.showMsg(LoginActivity.this, "修改成功.");
								Intent intent = new Intent();
								intent.putExtra("updatePhoneValue", phone);
								setResult(RESULT_OK, intent);
								dialog.finish();
								finish();
								break;
							case 2://没有验证码
								IceMsg.showMsg(LoginActivity.this, "请先发送验证码.");
								countTime = false;
								setVcodeEnable(true);
								etTel.setEnabled(true);
								tvGetVcode.setText("获取验证码");
								break;
								
						}
						break;
					case CHECK_QQ_OPEN_ID://验证QQ的OpenId
						// Shared by both third-party paths; wtype tells the service whether the
						// openId is from QQ (1) or WeChat (2).
						loginSer.checkOpenId("正在登陆,请稍候...", handler,GHF.LoginEnum.CHECK_QQ_OPEN_ID_RESULT.v, qqLoginInfoVo.getOpenId(),wtype);
						break;
					case CHECK_QQ_OPEN_ID_RESULT:
						dialog.dismiss();
						if(msg.arg1==1){
							LoginResult vo = (LoginResult)msg.obj;
							if(vo!=null){
								switch (vo.getState()) {
									case 1://成功
										String userkey = vo.getUserKey();
										UserService.instance().getUserInfo("获取用户信息中,请稍候...", handler,GHF.LoginEnum.GET_USER_INFO_RESULT.v, userkey);
										break;
									// The openId is not bound yet, so the screen switches to phone
									// checking; the next login click binds through QQLogin because
									// wtype is nonzero.
									case 0://需验证手机号
										title.setTitle("验证手机号");
										llOtherLoginType.setVisibility(View.GONE);
										break;
								}
							}
						}
						break;
					case WXCHAT_SUCCESS://微信登陆成功
						// Only arg1 0 with a non-empty code starts the token exchange, whose reply
						// arrives as QUERY_WXINFO_RESULT.
						if(msg.arg1==0){
							String code = (String)msg.obj;
							if(code!=null&&code.length()>0){
								loginSer.queryWxToken(null, handler, GHF.LoginEnum.QUERY_WXINFO_RESULT.v, code);
							}
						}
						break;
					case QUERY_WXINFO_RESULT:
						if(msg.arg1 ==1){
							qqLoginInfoVo = (QQLoginInfoVo)msg.obj;
							handler.sendEmptyMessage(GHF.LoginEnum.CHECK_QQ_OPEN_ID.v);
						}
						break;
					// Polls until LanviVia.hasKey() is true, then fetches the user stored in
					// userkey; otherwise it shows the loading dialog and retries every 500 ms.
					case GET_USER_INFO:
						try {
							LanviVia.pl("mini_version:"+LanviVia.miui_version+",queryKeyFault:"+LanviVia.QUERY_KEY_FAULT);
							if (LanviVia.hasKey()) {
								if(dialog.isShowing())
									dialog.dismiss();
								
								if(userkey!=null&&userkey.length()>0)
									UserService.instance().getUserInfo("正在获取用户信息,请稍候...", handler,GHF.LoginEnum.GET_USER_INFO_RESULT.v, userkey);
							} else {
								// If miui_version is null this never holds, and polling goes on
								// with no limit.
								if (LanviVia.miui_version != null && (LanviVia.QUERY_KEY_FAULT||queryKeyTime>6000)) {
									final KingAlertDialog kdialog  = new KingAlertDialog($this);
									kdialog.init("亲,您的网络不给力,请重试.", true, "重连",new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Asks for the key again, resets the wait counter and
											// restarts polling one second later.
											LanviVia.getApiKey();
											queryKeyTime = 0;
											handler.sendEmptyMessageDelayed(GHF.LoginEnum.GET_USER_INFO.v, 1000);
											kdialog.dismiss();
										}
									}, true, "退出",new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											kdialog.dismiss();
											// Stops the push service before SysApplication closes
											// the registered activities.
											Intent service = new Intent($this,XGPushService.class);  
											stopService(service);	
											SysApplication.getInstance().exit();
										}
									});
									kdialog.show();
								} else {
									dialog.setMessage("");
									dialog.show();
									
									queryKeyTime += 500;
									
									handler.sendEmptyMessageDelayed(GHF.LoginEnum.GET_USER_INFO.v, 500);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		};
		smsObserver = new SmsObserver(this, handler) {
			@Override
			public void onChange(boolean selfChange) {
				// Reads the code from the inbox using the app's Chinese type name and fills it in
				// only when one is found.
				String code = getSmsFromPhone(LanviVia.getAppTypeCN());
				if(code!=null&&code.length()>0){
					etVcode.setText(code);
				}
			};
		};
		this.getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
		super.init(this);
		
		// Must be set before onResume and before any handler reply, since both read or write it.
		sp =  getSharedPreferences("lanviviaUserInfo", MODE_PRIVATE);
		if(userKey!=null){
			llOtherLoginType.setVisibility(View.GONE);
			tvLoginExplain.setVisibility(View.GONE);
			checkTel = true;//验证手机号
			if(!updatePhoneType){
				tvTip.setVisibility(View.VISIBLE);
				tvTip.setText("注意：v1.5.150210版本以后的版本,系统的登陆方式改为手机号+手机验证码登陆,请验证您的手机号");
				btnUserLogin.setText("验证");
			}else{
				title.setTitle("修改手机号");
				btnUserLogin.setText("确认修改");
			}
			// Fetches the number already linked to the key; the reply arrives as GET_TEL_RESULT.
			UserService.instance().getTel4UserKey("获取手机号中,请稍候...", handler,GHF.LoginEnum.GET_TEL_RESULT.v, userKey);
		}else{
			// Role 1 from an earlier login hides the third-party options; -1 means nothing is
			// stored yet.
			int userRole = sp.getInt("userRole", -1);
			if(userRole==1){
				llOtherLoginType.setVisibility(View.GONE);
				tvLoginExplain.setVisibility(View.GONE);
			}else{
				llOtherLoginType.setVisibility(View.VISIBLE);
				tvLoginExplain.setVisibility(View.VISIBLE);
			}
		}

		// Registered so that SysApplication.exit() can close this screen too.
		SysApplication.getInstance().add(this);
	}
	@Override
	protected void initUI() {
		etTel = (EditText) findViewById(R.id.et_tel);
		tvGetVcode = (TextView) findViewById(R.id.tv_get_vcode);
		etVcode = (EditText) findViewById(R.id.et_vcode);
		btnUserLogin = (Button) findViewById(R.id.btn_login);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		iim=new IceInputManager(this);
		
		llOtherLoginType = (LinearLayout) findViewById(R.id.ll_other_login_type);
		tvLoginQq = (TextView) findViewById(R.id.login_qq);
		tvLoginWechat = (TextView) findViewById(R.id.login_wechat);
		tvLoginExplain = (TextView) findViewById(R.id.tv_login_explain);
	}

	@Override
	protected void initListener() {
		btnUserLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel = etTel.getEditableText().toString();
				String vcode = etVcode.getEditableText().toString();
				// Binding a third-party account needs both fields; if either is empty the click
				// does nothing.
				if(wtype==1||wtype==2){//QQ登陆||微信登陆
					if(!(("").equals(tel)||("").equals(vcode))){
						loginSer.QQLogin("登陆中,请稍候...", handler, GHF.LoginEnum.LOGIN_RESULT.v,
																qqLoginInfoVo.getOpenId(),qqLoginInfoVo.getToken(),
																tel,vcode,wtype);
					}
				}else{
					if(!updatePhoneType){
						if (!(("").equals(tel)||("").equals(vcode)) ) {
							iim.hideSoftInput();
							// checkTel sends the passed key along, so the server checks that
							// account's number instead of logging in.
							if(checkTel){//验证手机号
								UserService.instance().checkTel("验证手机号中,请稍候...", handler,GHF.LoginEnum.CHECK_TEL_RESULT.v, tel,vcode,userKey);
							}else{//登陆
								UserService.instance().login("登陆中,请稍候...", handler,GHF.LoginEnum.LOGIN_RESULT.v, tel, vcode);
							}
							
						}
					} else {
						if (!tel.isEmpty() && !vcode.isEmpty()) {
							// Saved now so the success reply can return it.
							phone = tel;
							UserService.instance().updateTel("正在操作,请稍候...", handler,GHF.LoginEnum.UPDATE_TEL_RESULT.v, tel,vcode,userKey);
						}
					}
				}
			}
		});
		etTel.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String txt = etTel.getText().toString();
				// Exactly 11 characters enables the code button; 10 or 12 disables it.
				if(txt.length()==11)
					setVcodeEnable(true);
				else
					setVcodeEnable(false);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {	}
			
			@Override
			public void afterTextChanged(Editable s) {	}
		});
		tvGetVcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel = etTel.getEditableText().toString();
				// In update mode, an empty number or the current one is refused before any code is
				// requested. This relies on LanviVia.getUserVo() being non-null here.
				if (updatePhoneType
						&& (tel.isEmpty() || tel.equals( LanviVia.getUserVo().getTelphone()))) {
					IceMsg.showMsg(LoginActivity.this, "与原手机号相同.");
				}else{
					// The countdown starts at once, without waiting for the server to confirm the
					// send.
					UserService.instance().getVcode("获取验证码中,请稍候...", handler,GHF.LoginEnum.GET_VCODE_RESULT.v, etTel.getText().toString());
					handler.sendEmptyMessage(GHF.LoginEnum.START_GET_VCODE.v);
				}
			}
		});
		tvLoginQq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is delivered later through setQqLoginInfoVo, and onResume acts on it.
				loginSer.LoginForQQ(LoginActivity.this,1);
			}
		});
		
		tvLoginWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wtype = 2;
				req.scope = "snsapi_userinfo";
				// The nanosecond suffix makes each request's state value different.
				req.state = "lanvivia_wx_login_" + System.nanoTime();
				LanviVia.wxApi.sendReq( req ); 
			}
		});
	}
	/**
	 * 控制验证码按钮是否可输入
	 * @param enable true 可以使用,false 不可以使用
	 */
	private void setVcodeEnable(boolean enable){
		// Disabled state is also shown by the border color; enabled uses green.
		tvGetVcode.setEnabled(enable);
		if(enable)
			tvGetVcode.setTextColor(getResources().getColor(R.color.circle_type_green));
		else
			tvGetVcode.setTextColor(getResources().getColor(R.color.line_border));
	}
	
	public void setQqLoginInfoVo(QQLoginInfoVo qqLoginInfoVo){
		this.qqLoginInfoVo = qqLoginInfoVo;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(qqLoginInfoVo!=null){
			// State 1 marks a finished QQ login; its openId is checked against existing accounts.
			if(qqLoginInfoVo.getState()==1){
				wtype=1;
				handler.sendEmptyMessage(GHF.LoginEnum.CHECK_QQ_OPEN_ID.v);
			}
		}
		
		// Every resume with a stored key schedules another GET_USER_INFO poll after one second,
		// except when the phone of a key is being checked or changed.
		userkey = sp.getString("userKey", "");
		// Runs only in plain login mode, since a passed user key means check or change mode.
		if(userKey==null&&userkey!=null&&userkey.length()>0){
			handler.sendEmptyMessageDelayed(GHF.LoginEnum.GET_USER_INFO.v,1000);
		}
	}
	
}
