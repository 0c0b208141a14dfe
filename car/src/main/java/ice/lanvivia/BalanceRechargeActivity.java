/*
 * Tops up the account balance through a payment screen and then records the payment as a bill. The
 * button validates the typed amount and hands it to choicePayType. The payment result returns
 * through onActivityResult, which builds a BillVo and sends it with addBill, and the reply arrives
 * at the handler as ADD_BILL_RESULT. The money field carries the paid amount from onActivityResult
 * to the handler, which adds it to the cached user balance.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBasePayActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.PayInfo;
import ice.lanvivia.view.IceMsg;
import ice.lanvivia.wxapi.vo.WeChatPayResultVo;

/**
 * 帐号余额充值
 */
public class BalanceRechargeActivity extends IceBasePayActivity {
	private Button btnNext;
	private EditText etMoney;
	/**
	 * Amount actually paid, set in onActivityResult just before addBill; the local money in
	 * onClick shadows this field and does not set it.
	 */
	private float money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		new IceTitleManager($this, R.layout.activity_balance_recharge, "余额充值");
		super.init($this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.BalanceRechargeEnum.valueOf(msg.what)) {
				case ADD_BILL_RESULT:
					dialog.dismiss();
					// A positive arg1 counts as success: the balance is raised locally, RELOAD is
					// set, and RESULT_OK is returned to the caller; otherwise the screen stays
					// open.
					if (msg.arg1 > 0 && LanviVia.getUserVo() != null){
						LanviVia.getUserVo().setBalance(
								LanviVia.getUserVo().getBalance() + money);
						LanviVia.RELOAD = true;
						setResult(RESULT_OK);
						finish();
					}
					break;
				default:
					break;
				}
			};
		};
	}

	@Override
	protected void initUI() {
		btnNext = (Button) findViewById(R.id.btn_next_step);
		etMoney = (EditText) findViewById(R.id.et_money);
	}

	@Override
	protected void initListener() {
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String smoney = etMoney.getText().toString();
					// Input "12.5" passes as 12.5; "0" or a negative value gets the prompt, and
					// unparsable text such as "abc" throws NumberFormatException, which is caught
					// below with the same prompt.
					if (!("".equals(smoney)) && smoney.length() > 0) {
						float money = Float.parseFloat(smoney);
						if (money > 0) {
							choicePayType(money, "帐号余额充值", "帐号余额充值" + smoney
									+ "元.");
						} else {
							IceMsg.showMsg(BalanceRechargeActivity.this.$this,
									"请输入充值金额");
						}
					} else {
						IceMsg.showMsg(BalanceRechargeActivity.this.$this, "请输入充值金额");
					}
				} catch (Exception e) {
					IceMsg.showMsg(BalanceRechargeActivity.this.$this, "请输入充值金额");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries a PayInfo and code 2 a WeChatPayResultVo, both under the
		// "PayInfo" key; only a PayResult of 1 leads to a bill.
		switch (requestCode) {
		case 1:// 支付宝
			if (resultCode == RESULT_OK) {
				int result = data.getIntExtra("PayResult", -1);
				if (result == 1) {
					PayInfo payInfo = (PayInfo) data
							.getSerializableExtra("PayInfo");
					if (payInfo != null) {
						BillVo vo = new BillVo();
						vo.setBillnum(payInfo.getBillnum());
						vo.setUserid(LanviVia.getUserId_2());
						vo.setMoney(payInfo.getPrice());
						vo.setInfo("帐号余额充值");
						// Bill type is 1 for this channel and 2 for WeChat, while type and state
						// are 1 in both.
						vo.setBilltype(1);
						vo.setType(1);
						vo.setState(1);
						money = payInfo.getPrice();
						LoginService.instance().addBill("充值入账中,请稍候...", handler,
								GHF.BalanceRechargeEnum.ADD_BILL_RESULT.v, vo);
					}
				}
			}
			break;
		case 2:// 微信支付
			if (resultCode == RESULT_OK) {
				int result = data.getIntExtra("PayResult", -1);
				if (result == 1) {
					WeChatPayResultVo weChatPayResultVo = (WeChatPayResultVo) data
							.getSerializableExtra("PayInfo");
					if (weChatPayResultVo != null) {
						BillVo vo = new BillVo();
						vo.setBillnum(weChatPayResultVo.getOut_trade_no());
						vo.setUserid(LanviVia.getUserId_2());
						// WeChat's total_fee is in fen, so 1250 becomes 12.5 yuan; the same value
						// is stored in money for the balance update.
						vo.setMoney(weChatPayResultVo.getTotal_fee() / 100f);
						vo.setInfo("帐号余额充值");
						vo.setBilltype(2);
						vo.setType(1);
						vo.setState(1);
						money = weChatPayResultVo.getTotal_fee() / 100f;
						LoginService.instance().addBill("充值入账中,请稍候...", handler,
								GHF.BalanceRechargeEnum.ADD_BILL_RESULT.v, vo);
					}
				}
			}
			break;
		}
	}
}
