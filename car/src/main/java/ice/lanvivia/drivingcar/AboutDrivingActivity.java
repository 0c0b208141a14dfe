/*
 * Login screen offering phone login, QQ and WeChat, with the QQ and WeChat flows run as a message
 * state machine in an IceHandler. A QQ result set through setQqLoginInfoVo with state 1 is picked
 * up on resume, and the WXCHAT_SUCCESS case takes a WeChat auth code from msg.obj and exchanges it
 * for a token. Both paths then post CHECK_QQ_OPEN_ID. State 1 loads the user, saves userKey, and
 * opens either CreatInfoActivity or the driving main screen. State 0 goes to LoginActivity for
 * phone verification, fetching the WeChat profile first when wtype is 2.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.vo.UserVo;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import ice.lanvivia.FiristActivity;
import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myvo.LoginResult;
import ice.lanvivia.myvo.QQLoginInfoVo;
import ice.lanvivia.view.IceMsg;

public class AboutDrivingActivity extends IceBaseActivity {
	
	private TextView tvLogin;
	private LinearLayout loginQq,loginWechat;
	private IceLoadingDialog dialog;
	/**
	 * Public, so code reaching this activity through getObj() can post messages into the login
	 * flow.
	 */
	public IceHandler handler;
	private LoginService loginSer = LoginService.instance();
	/**
	 * Holds 0 until a button is pressed, then 1 for QQ or 2 for WeChat; the result cases branch on
	 * it.
	 */
	private int wtype;
	/**
	 * Holds the open id and tokens. The WeChat token reply replaces it, and the WeChat profile
	 * reply replaces it again.
	 */
	private QQLoginInfoVo qqLoginInfoVo;
	private SharedPreferences sp;
	/**
	 * A single request object reused across taps; each WeChat tap overwrites its scope and state.
	 */
	final SendAuth.Req req = new SendAuth.Req();
	
	/**
	 * Set in onCreate; nothing here resets it, so it refers to the most recently created instance.
	 */
	private static AboutDrivingActivity instance;
	
	public static AboutDrivingActivity getObj(){
		return instance;
	}
	
	
	public void setQqLoginInfoVo(QQLoginInfoVo qqLoginInfoVo) {
		this.qqLoginInfoVo = qqLoginInfoVo;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutdriving);
		instance = this;
		sp = this.getSharedPreferences("lanviviaUserInfo", MODE_PRIVATE);
		super.init(this);

		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.AboutDrivingEnum.valueOf(msg.what)) {
				case CHECK_QQ_OPEN_ID: //查询QQ令牌是否存在
					// Requires qqLoginInfoVo to be set. The server's reply comes back under
					// CHECK_QQ_OPEN_ID_RESULT, with wtype passed along.
					loginSer.checkOpenId("正在登陆,请稍候...", handler, GHF.AboutDrivingEnum.CHECK_QQ_OPEN_ID_RESULT.v, qqLoginInfoVo.getOpenId(), wtype);
					break;
				case CHECK_QQ_OPEN_ID_RESULT: //查询QQ令牌是后否存在的结果
					dialog.dismiss();
					// arg1 == 1 marks a successful reply; any other value only dismisses the
					// dialog.
					if(msg.arg1 == 1){
						LoginResult vo = (LoginResult) msg.obj;
						if(vo != null){
							switch (vo.getState()) {
							// State 0 leads to phone verification: QQ goes straight there, and
							// WeChat first fetches its profile and continues from
							// QUERY_WX_USER_INFO_RESULT.
							case 0:
								if(wtype == 1){
									handler.sendEmptyMessage(GHF.AboutDrivingEnum.SKIP_CHECK_TELPHONE.v);
								}else if(wtype == 2){
									loginSer.queryWxUserInfo("正在获取用户信息,请稍候...", handler, GHF.AboutDrivingEnum.QUERY_WX_USER_INFO_RESULT.v, qqLoginInfoVo);
								}
								break;
							case 1:
								String userkey = vo.getUserKey();
								UserService.instance().getUserInfo("获取用户信息中,请稍候...", handler, GHF.AboutDrivingEnum.GET_USER_INFO_RESULT.v, userkey);
								break;
							default:
								break;
							}
						}
					}
					break;
				case GET_USER_INFO_RESULT: //获取用户信息的结果
					dialog.dismiss();
					if(msg.arg1 == 1){
						UserVo vo = (UserVo) msg.obj;
						// The user is stored globally and userKey is saved in lanviviaUserInfo
						// before navigation, so both are in place for the next screen.
						LanviVia.setUser(vo);
						//存入UserKey
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("userKey", vo.getUserKey());
						edit.commit();
						// A writeInfo of 0 opens the profile form and finishes this screen; any
						// other value goes to the main screen through SKIP_TO_MAIN.
						if(vo.getWriteInfo() == 0){
							Intent intent = new Intent();
							intent.setClass(AboutDrivingActivity.this, CreatInfoActivity.class);
							startActivity(intent);
							dialog.finish();
							AboutDrivingActivity.this.finish();
						}else {
							handler.sendEmptyMessage(GHF.AboutDrivingEnum.SKIP_TO_MAIN.v);
						}
					}
					break;
				case SKIP_TO_MAIN: //跳转到约驾车主
					IceMsg.showMsg(AboutDrivingActivity.this, "跳入约驾主页面");
					Intent intent = new Intent();
					intent.setClass(AboutDrivingActivity.this, DrivingCarMainActivity.class);
					startActivity(intent);
					// Finishes the FiristActivity instance if one exists; this activity itself is
					// not finished here.
					if(FiristActivity.getObj() != null){
						FiristActivity.getObj().finish();
					}
					
					break;
					
				case WXCHAT_SUCCESS: //微信登陆成功
					// Unlike the result cases, arg1 0 means success here; a null or empty code is
					// ignored.
					if(msg.arg1 == 0){
						String code = (String) msg.obj;
						if(code != null && code.length() > 0){
							loginSer.queryWxToken(null, handler, GHF.AboutDrivingEnum.QUERY_WXINFO_RESULT.v, code);
						}
					}
					
					break;
					
				case QUERY_WXINFO_RESULT: //根据登陆成功获取的code获取开放平台令牌
					if(msg.arg1 == 1){
						qqLoginInfoVo = (QQLoginInfoVo) msg.obj;
						// Rejoins the open-id check used by the QQ path, now with the WeChat
						// token.
						handler.sendEmptyMessage(GHF.AboutDrivingEnum.CHECK_QQ_OPEN_ID.v);
					}
					break;
					
				case SKIP_CHECK_TELPHONE: //跳转到认证电话号码
					
					Intent it = new Intent();
					it.setClass(AboutDrivingActivity.this, LoginActivity.class);
					// Passes wtype under verifyTel together with the third-party info, then
					// finishes this screen.
					it.putExtra("verifyTel", wtype);
					it.putExtra("qqLoginUserInfo", qqLoginInfoVo);
					startActivity(it);
					AboutDrivingActivity.this.finish();
					break;
				case QUERY_WX_USER_INFO_RESULT: //获取微信用户信息
					// Continues to phone verification even when the profile fetch fails, keeping
					// the token-bearing qqLoginInfoVo in that case.
					if(msg.arg1 == 1){//返回成功
						qqLoginInfoVo = (QQLoginInfoVo) msg.obj;
					}else {
						IceMsg.showMsg(AboutDrivingActivity.this, "获取用户信息失败.");
					}
					
					dialog.dismiss();
					handler.sendEmptyMessage(GHF.AboutDrivingEnum.SKIP_CHECK_TELPHONE.v);
					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	protected void initUI() {
		tvLogin = (TextView) findViewById(R.id.tv_login);
		loginQq = (LinearLayout) findViewById(R.id.login_qq);
		loginWechat = (LinearLayout) findViewById(R.id.login_wechat);
	}

	@Override
	protected void initListener() {
		tvLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Phone login starts LoginActivity without extras and keeps this screen open.
				intent.setClass(AboutDrivingActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		
		loginQq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before QQ login starts, because the result cases read it.
				wtype = 1;
				loginSer.LoginForQQ(AboutDrivingActivity.this, 2);
			}
		});
		loginWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wtype = 2;
				// The snsapi_userinfo scope asks for profile access; the nanoTime suffix gives
				// each request a distinct state value.
				req.scope = "snsapi_userinfo";
				req.state = "lanvivia_wx_login_" + System.nanoTime();
				LanviVia.wxApi.sendReq(req);
			}
		});
	}
	
	/** Back from QQ's sign-in screen: goes on with what it filled in. */
	@Override
	protected void onResume() {
		super.onResume();
		qqInfoResult();
	}

	/**
	 * Public, so other code can trigger it directly. Nothing here clears qqLoginInfoVo, so every
	 * resume while its state is 1 posts the check again.
	 */
	public void qqInfoResult(){
		if(qqLoginInfoVo != null && qqLoginInfoVo.getState() == 1){
			handler.sendEmptyMessage(GHF.AboutDrivingEnum.CHECK_QQ_OPEN_ID.v);
		}
	}
}
