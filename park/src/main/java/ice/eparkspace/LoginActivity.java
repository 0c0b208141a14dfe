/*
 * Phone-number and verification-code login screen. The phone field's watcher enables the get-code
 * button only when the field holds exactly 11 characters. queryCode and login send the field text
 * to LoginService together with the shared handler and a LoginEnum code. The handler then
 * dispatches on that code in msg.what. A successful login stores the returned user key both in
 * EPS.user and in the private "UserInfo" preferences, then posts FINISH_WIN 500 ms later to close
 * the screen.
 */
package ice.eparkspace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.base.vo.UserVo;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.service.LoginService;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.LoginResultVo;

@SuppressLint("HandlerLeak") public class LoginActivity extends Activity
{
	private EditText etUserTel;
	private EditText etUserCode;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private SharedPreferences sp;
	private InputMethodManager imm;
	private Button btnGetCode;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new IceTitleManager(this, R.layout.activity_ep_login, R.string.ep_login);

		btnGetCode = (Button) findViewById(R.id.btn_get_code);
		sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		etUserTel = (EditText) findViewById(R.id.user_tel);
		etUserTel.addTextChangedListener(new TextWatcher() {
			
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Length 11 is the only enabling case. Any other length, e.g. 10 after a delete,
				// grays and disables the button. The isEnabled check skips repeating that reset
				// while the button is already disabled.
				if (s.toString().length() == 11) {
					btnGetCode.setBackgroundResource(R.drawable.ep_selector_btn_line_blue);
					btnGetCode.setEnabled(true);
				} else if (btnGetCode.isEnabled()) {
					btnGetCode.setBackgroundResource(R.drawable.ep_selector_btn_line_gray);
					btnGetCode.setEnabled(false);
				}
			}
			
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override public void afterTextChanged(Editable s) {
			}
		});
		etUserCode = (EditText) findViewById(R.id.user_code);

		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.LoginEnum.valueOf(msg.what)) {
				case QUERY_CODE_RESULT:
					// An arg1 of 0 shows the sent notice, restores the label and re-enables the
					// button. Any other value is appended to the in-progress label, e.g. 5 shows
					// the label followed by 5, and the button stays disabled as queryCode left it.
					if (msg.arg1 == 0) {
						IceMsg.showMsg(LoginActivity.this, "验证码已发送,请注意查收.");
						btnGetCode.setText(R.string.ep_get_code);
						btnGetCode.setBackgroundResource(R.drawable.ep_selector_btn_line_blue);
						btnGetCode.setEnabled(true);
					} else {
						btnGetCode.setText("获取中"+msg.arg1);
					}
					dialog.dismiss();
					break;
				case LOGIN_RESULT:
					LoginResultVo vo = (LoginResultVo) msg.obj;
					IceMsg.showMsg(getApplicationContext(), vo.getStateMsg());
					dialog.dismiss();
					// Only state 1 counts as success; any other state just shows the server
					// message and leaves the screen open.
					if (vo.getState() == 1) {
						EPS.user = new UserVo();
						EPS.user.setUserKey(vo.getUserKey());
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("eparkUserKey", vo.getUserKey());
						// commit writes synchronously, so the key is stored before the delayed
						// close is scheduled.
						edit.commit();
						// The close is not done here directly: FINISH_WIN is posted through the
						// same handler 500 ms later, and its case calls finish.
						handler.sendEmptyMessageDelayed(GHF.LoginEnum.FINISH_WIN.v, 500);
					}
					break;
				case FINISH_WIN:
					finish();
					break;
				default:
					break;
				}
			}
		};

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	public void queryCode(View view) {
		Log.d("Login", "queryVcode");
		final String MobilePhone = etUserTel.getText().toString();
		// Only an empty field is rejected here; the 11-character rule is kept by the button state.
		// Disabling first blocks repeat requests until a QUERY_CODE_RESULT with arg1 0 re-enables
		// the button.
		if (!"".equals(MobilePhone)) {
			btnGetCode.setEnabled(false);
			btnGetCode.setBackgroundResource(R.drawable.ep_selector_btn_line_gray);
			LoginService.instance().queryCode("获取验证码中,请稍候...", handler, GHF.LoginEnum.QUERY_CODE_RESULT.v, MobilePhone);
		}
	}

	public void login(View view) {
		final String MobilePhone = etUserTel.getText().toString();
		final String vCode = etUserCode.getText().toString();
		// Both fields must be non-empty, otherwise the tap does nothing and shows no message.
		if (!"".equals(MobilePhone) && !"".equals(vCode)) {
			// The keyboard is hidden through the focused view's window token before the login
			// request is sent.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软件盘
			LoginService.instance().login("登陆中,请稍候...", handler, GHF.LoginEnum.LOGIN_RESULT.v, MobilePhone, vCode);
		}

	}
}
