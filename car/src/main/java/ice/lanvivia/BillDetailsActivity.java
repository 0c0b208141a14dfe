/*
 * Shows one bill record taken from the intent extra billInfo, writing its text, amount at two
 * decimals, reformatted time, type and payment type into fixed views.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

public class BillDetailsActivity extends IceBaseActivity {
	private BillVo vo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vo = (BillVo) getIntent().getSerializableExtra("billInfo");
		// The layout and init run only in the else branch, so without a record the screen finishes
		// before any view reads vo.
		if (vo == null) {
			finish();
		} else {
			new IceTitleManager($this, R.layout.activity_bill_details, "记录");
			super.init($this);
		}
	}

	@Override
	protected void initUI() {
		StringFormatUtils u = StringFormatUtils.instance();

		TextView tvInfo = (TextView) findViewById(R.id.tv_info);
		tvInfo.setText(vo.getInfo());

		TextView tvMoney = (TextView) findViewById(R.id.tv_money);
		tvMoney.setText(u.format(vo.getMoney(), 2));

		TextView tvTime = (TextView) findViewById(R.id.tv_time);
		tvTime.setText(IET.instance().format(vo.getAddtime(),
				"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));

		TextView tvType = (TextView) findViewById(R.id.tv_type);
		tvType.setText(vo.getTypeCN());

		TextView tvPayType = (TextView) findViewById(R.id.tv_pay_type);
		tvPayType.setText(vo.getBillTypeCN());

		// The gold row is made visible only for a positive count, formatted with no decimals.
		if (vo.getGolds() > 0) {
			LinearLayout llGolds = (LinearLayout) findViewById(R.id.ll_golds);
			TextView tvGolds = (TextView) findViewById(R.id.tv_golds);
			tvGolds.setText(u.format(vo.getGolds(), 0));
			llGolds.setVisibility(View.VISIBLE);
		}

		TextView tvBillNum = (TextView) findViewById(R.id.tv_bill_num);
		// A null bill number hides its whole row instead of showing an empty value.
		if (vo.getBillnum() != null) {
			tvBillNum.setText(vo.getBillnum());
		} else {
			LinearLayout llBillNum = (LinearLayout) findViewById(R.id.ll_bill_num);
			llBillNum.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {

	}

}
