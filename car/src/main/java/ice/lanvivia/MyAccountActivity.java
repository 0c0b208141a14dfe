/*
 * Lets the user edit name, e-mail and QQ, starting from the values of the stored user. Save sends
 * the three texts to the server together with the user's existing sex. When the server reports
 * success, the same texts are copied into the in-memory user and the screen closes. On failure a
 * message is shown and the screen stays open for another try.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.view.IceMsg;

/**
 * 我的账户 of SettingActivity: the user's name, e-mail and QQ, saved with 111.
 */
public class MyAccountActivity extends IceBaseActivity {

	private EditText etUname, etEmail, etQQ;
	private Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_my_account, "我的账户");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Other message codes are passed to the base handler only.
				if (GHF.PublicQueryEnum.valueOf(msg.what) == GHF.PublicQueryEnum.SUBMIT_RESULT) {
					dialog.dismiss();
					if (msg.arg1 == 1) {
						// The edits reach the in-memory user only after the server accepts them;
						// the texts are read again when the answer arrives.
						UserVo user = LanviVia.getUserVo();
						user.setUname(etUname.getText().toString());
						user.setEmail(etEmail.getText().toString());
						user.setQQ(etQQ.getText().toString());
						IceMsg.showMsg($this, "保存成功.");
						finish();
					} else {
						IceMsg.showMsg($this, "保存失败,请重试.");
					}
				}
			}
		};
	}

	@Override
	protected void initUI() {
		etUname = (EditText) findViewById(R.id.et_uname);
		etEmail = (EditText) findViewById(R.id.et_email);
		etQQ = (EditText) findViewById(R.id.et_qq);
		btnSave = (Button) findViewById(R.id.btn_save);
		UserVo user = LanviVia.getUserVo();
		// With no stored user the fields start empty.
		if (user != null) {
			etUname.setText(user.getUname());
			etEmail.setText(user.getEmail());
			etQQ.setText(user.getQQ());
		}
	}

	@Override
	protected void initListener() {
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sex is not editable here and is sent unchanged; this line needs a stored user,
				// since it reads getUserVo().getSex().
				UserService.instance().updateUser("保存中,请稍候...", handler, GHF.PublicQueryEnum.SUBMIT_RESULT.v,
						etUname.getText().toString(), etEmail.getText().toString(), etQQ.getText().toString(),
						LanviVia.getUserVo().getSex());
			}
		});
	}
}
