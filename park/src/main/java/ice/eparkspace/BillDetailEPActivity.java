/*
 * Shows one balance change passed in under the extra key blanceChangeInfo: change and balance are
 * formatted through StringFormatUtils with 2, the balance is prefixed by ￥, and the time is
 * rewritten from yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss.
 */
package ice.eparkspace;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.BalanceChangeVo;

/**
 * 账单详细页面
 */
public class BillDetailEPActivity extends Activity {
	private TextView tvBlanceChange;
	private TextView tvBmark;
	private TextView tvBlance;
	private TextView tvBlanceTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_bill_detail, R.string.ep_bill_detail);
		tvBlanceChange = (TextView) findViewById(R.id.tv_blance_change);
		tvBmark = (TextView) findViewById(R.id.tv_bmark);
		tvBlance = (TextView) findViewById(R.id.tv_blance);
		tvBlanceTime = (TextView) findViewById(R.id.tv_blance_time);
		// The caller must put a BalanceChangeVo under this key; without it vo is null and the next
		// line throws a NullPointerException.
		BalanceChangeVo vo = (BalanceChangeVo) getIntent().getSerializableExtra("blanceChangeInfo");
		tvBlanceChange.setText(StringFormatUtils.instance().format(vo.getChange(), 2));
		tvBmark.setText(vo.getBmark());
		tvBlance.setText("￥" + StringFormatUtils.instance().format(vo.getBalance(), 2));
		tvBlanceTime.setText(TimeFactory.instance().format(vo.getTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
	}
}
