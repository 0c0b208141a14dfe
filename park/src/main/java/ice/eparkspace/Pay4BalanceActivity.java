package ice.eparkspace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.service.LoginService;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.BillVo;
import ice.eparkspace.vo.PayInfo;

/**
 * 余额支付: pays the PayInfo it is given ("PayInfo") from the user's balance: a bill record
 * (071) and the balance change (006) through LoginService.changeBalance. The result goes back as
 * RESULT_OK with "PayResult" (1 paid) and "billId" (the bill record's id).
 */
@SuppressLint("HandlerLeak")
public class Pay4BalanceActivity extends Activity {
	private PayInfo payInfo;
	private IceLoadingDialog dialog;
	private IceHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_ep_pay_external, R.string.ep_balancepay);
		payInfo = (PayInfo) getIntent().getSerializableExtra("PayInfo");
		((TextView) findViewById(R.id.product_name)).setText(payInfo.getName());
		((TextView) findViewById(R.id.product_des)).setText(payInfo.getDescription());
		((TextView) findViewById(R.id.product_price)).setText(StringFormatUtils.instance().format(payInfo.getPrice(), 2) + "元 ("
				+ EPS.user.getBalanceCN(getString(R.string.ep_balance)) + ")");
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (GHF.Pay4BalanceEnum.valueOf(msg.what) == GHF.Pay4BalanceEnum.BALANCE_PAY_RESULT) {
					dialog.dismiss();
					if (msg.arg1 == 1) {
						EPS.userUpdate = true;
						IceMsg.showMsg(Pay4BalanceActivity.this, "支付成功.");
					} else {
						IceMsg.showMsg(Pay4BalanceActivity.this, "支付失败,请重试.");
					}
					Intent data = new Intent();
					data.putExtra("PayResult", msg.arg1 == 1 ? 1 : 0);
					data.putExtra("billId", msg.obj == null ? -1L : (Long) msg.obj);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		};
	}

	/** 付款 */
	public void pay(View view) {
		BillVo vo = new BillVo();
		vo.setUserid(EPS.user.getUserid());
		vo.setMoney(payInfo.getPrice());
		vo.setInfo(payInfo.getDescription() + ",余额支付" + payInfo.getPrice() + "元");
		vo.setBilltype(2);
		vo.setType(2);
		vo.setState(1);
		LoginService.instance().changeBalance("支付中,请稍候...", handler, GHF.Pay4BalanceEnum.BALANCE_PAY_RESULT.v,
				-payInfo.getPrice(), payInfo.getDescription(), vo);
	}
}
