/*
 * Collects a problem description, with optional phone and QQ contacts, and submits it through
 * UserService. The phone field is prefilled from the logged-in user unless the tester flag is set.
 * Submitting is refused while the description is empty. The reply arrives as SUBMIT_RESULT, shows
 * a thank-you message only when arg1 is 1, and then closes the screen in every case.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.view.IceMsg;

public class ProblemFeedBackActivity extends IceBaseActivity {

	// 服务
	private UserService uSer = UserService.instance();

	// 界面参数
	private EditText etProblem;
	private EditText etTelphone;
	private EditText etQQ;
	private Button btnSubmit;
	private Button btnCancel;

	private IceLoadingDialog dialog;
	private IceHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_problem_feedback, R.string.problem_feedback);
		super.init(this);
		// etTelphone is used right after init, so initUI must already have found it.
		if (!LanviVia.IS_TESTER) {
			etTelphone.setText(LanviVia.getUserVo().getTelphone());
		}
		dialog = new IceLoadingDialog(this);
		// The handler is created after init, but the submit listener reads the handler field only
		// when clicked, and by then the field is assigned.
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PROFEEDBACEEnum.valueOf(msg.what)) {
				// 提交结果
				case SUBMIT_RESULT:
					ProblemFeedBackActivity.this.dialog.dismiss();
					if(msg.arg1==1){
						IceMsg.showMsg(ProblemFeedBackActivity.this, "感谢您宝贵的建议，我们成长离不开您！");
					}
					// The screen closes whatever arg1 is, so a failed submission also ends the
					// feedback screen.
					ProblemFeedBackActivity.this.dialog.finish();
					ProblemFeedBackActivity.this.finish();
					break;
				default:
					break;
				}
			}

		};
	}

	@Override
	protected void initUI() {
		etProblem = (EditText) findViewById(R.id.tv_describe_problem);
		etTelphone = (EditText) findViewById(R.id.et_telphone);
		etQQ = (EditText) findViewById(R.id.et_QQ);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	protected void initListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String problem = etProblem.getText().toString();
				String telphone = etTelphone.getText().toString();
				String QQ = etQQ.getText().toString();
				// Only the description is required; the phone and QQ fields may be sent empty.
				if (!problem.isEmpty()) {
					uSer.problemFeedback("正在提交,请稍候...", handler, GHF.PROFEEDBACEEnum.SUBMIT_RESULT.v, problem, telphone, QQ);
				} else {
					IceMsg.showMsg(ProblemFeedBackActivity.this, "请将信息补充完整.");
					return;
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.finish();
				finish();
			}
		});
	}
}
