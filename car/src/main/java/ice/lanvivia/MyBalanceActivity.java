/*
 * Shows the user's balance and links to recharge and to the bill list. The balance is read from
 * the in-memory user on every resume, so it is redrawn each time the screen comes back into view.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

/**
 * 我的余额: the balance of the user, with 余额充值 (BalanceRechargeActivity) and 账单记录
 * (BillRecordActivity, all bill types).
 */
public class MyBalanceActivity extends IceBaseActivity {

	private TextView tvBalance, tvRecharge, tvBillRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_my_balance, "我的余额");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LanviVia.getUserVo() != null) {
			// Formatted with two decimals and 元.
			tvBalance.setText(StringFormatUtils.instance().formatMoney(LanviVia.getUserVo().getBalance(), 2) + "元");
		}
	}

	@Override
	protected void initUI() {
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		tvRecharge = (TextView) findViewById(R.id.tv_recharge);
		tvBillRecord = (TextView) findViewById(R.id.tv_bill_record);
	}

	@Override
	protected void initListener() {
		tvRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recharge is opened with request code 1.
				startActivityForResult(BalanceRechargeActivity.class, 1);
			}
		});
		tvBillRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent($this, BillRecordActivity.class);
				intent.putExtra("title", "账单记录");
				// The bill list receives its title and the type 0 through these extras.
				intent.putExtra("intType", 0);
				startActivity(intent);
			}
		});
	}

}
