/*
 * Lets the user register a payout account of one of two kinds, where the spinner decides which
 * input panel is shown and the OK button reads that panel's visibility to choose the fields to
 * check and the type code to send. A valid entry is passed to UserService.addUserAccounts together
 * with the handler and the ADD_USER_ACCOUNT_RESULT code. The reply returns through the handler,
 * which closes the loading dialog and then either finishes the screen or asks the user to retry.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.view.IceMsg;
import ice.lanvivia.myview.IceTitleManager;

public class AddUserAccountActivity extends IceBaseActivity {
	private Spinner spType;
	private LinearLayout llAlipay, llBankCard;
	private EditText etAlipayNum, etBankCradName, etBankCradNum;
	private TextView tvOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager($this, R.layout.activity_add_user_account, R.string.add_user_account);
		super.init($this);

		dialog = new IceLoadingDialog($this);
		// The handler is assigned after init, but the click listener reads the field only when
		// tapped, so it is set by then.
		handler = new IceHandler($this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.IntegralWithdrawEnum.valueOf(msg.what)) {
					case ADD_USER_ACCOUNT_RESULT :
						AddUserAccountActivity.this.dialog.dismiss();
						// arg1 == 1 means success, and the screen closes; any other value keeps
						// the screen open so the user can resend.
						if (msg.arg1 == 1) {
							IceMsg.showMsg(AddUserAccountActivity.this.$this, "添加成功.");
							AddUserAccountActivity.this.finish();
						} else
							IceMsg.showMsg(AddUserAccountActivity.this.$this, "亲,网络不给力,请重试.");
						break;
					default :
						break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		spType = (Spinner) findViewById(R.id.sp_type);
		llAlipay = (LinearLayout) findViewById(R.id.ll_alipay_num);
		llBankCard = (LinearLayout) findViewById(R.id.ll_bankcard);
		etAlipayNum = (EditText) findViewById(R.id.et_alipay_num);
		etBankCradName = (EditText) findViewById(R.id.et_bankcard_name);
		etBankCradNum = (EditText) findViewById(R.id.et_bankcard_num);
		tvOk = (TextView) findViewById(R.id.tv_ok);
	}

	@Override
	protected void initListener() {
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The selected position indexes R.array.user_account, and only the entry equal to
				// this literal shows llAlipay; any other entry shows the bank card panel. For
				// example, with two entries where position 0 holds the literal, picking position 1
				// shows llBankCard.
				if ("支付宝".equals(getResources().getStringArray(R.array.user_account)[arg2])) {
					llAlipay.setVisibility(View.VISIBLE);
					llBankCard.setVisibility(View.GONE);
				} else {
					llBankCard.setVisibility(View.VISIBLE);
					llAlipay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int atype;
				// name stays empty for type 1, so the service call always gets a non-null name.
				String name = "", num;
				// Panel visibility is the only state shared with the spinner listener, so it alone
				// decides atype: 1 for llAlipay, 2 for the bank card.
				if (llAlipay.getVisibility() == View.VISIBLE) {
					atype = 1;
					num = etAlipayNum.getText().toString();
					// An empty field stops submission with a prompt; there is no trim, so
					// whitespace-only input passes.
					if (num == null || num.length() <= 0) {
						IceMsg.showMsg($this, "请将信息填写完整.");
						etAlipayNum.setFocusable(true);
						return;
					}
				} else {
					atype = 2;
					name = etBankCradName.getText().toString();
					if (name == null || name.length() <= 0) {
						IceMsg.showMsg($this, "请将信息填写完整.");
						etBankCradName.setFocusable(true);
						return;
					}
					num = etBankCradNum.getText().toString();
					if (num == null || num.length() <= 0) {
						IceMsg.showMsg($this, "请将信息填写完整.");
						etBankCradNum.setFocusable(true);
						return;
					}
				}
				
				// The string is the loading text, and the reply arrives as ADD_USER_ACCOUNT_RESULT
				// in the handler above.
				UserService.instance().addUserAccounts("正在添加账户,请稍候...", handler, GHF.IntegralWithdrawEnum.ADD_USER_ACCOUNT_RESULT.v, atype, name, num);
			}
		});
	}
}
