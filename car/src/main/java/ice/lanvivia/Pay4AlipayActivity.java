/*
 * Pays the order passed in the intent through Alipay. A tap on the pay button creates a new bill
 * number and builds the order string from the bill number, name, description and price. It then
 * shows the loading dialog and calls PayTask.pay on a new thread. The answer string is handed to
 * the handler on the main thread, which reads resultStatus and memo from it with field.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.PayInfo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.Date;
import java.util.Random;

/**
 * 支付宝支付 of an order ("PayInfo": name, description, price): pays it through Alipay under a new
 * bill number; when Alipay reports it paid (9000) answers RESULT_OK with "PayResult" 1 and the
 * PayInfo holding the bill number, otherwise shows Alipay's message and stays.
 */
public class Pay4AlipayActivity extends IceBaseActivity {

	private static final int PAY_RESULT = 1;
	private PayInfo payInfo;
	private Button btnPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payInfo = (PayInfo) getIntent().getSerializableExtra("PayInfo");
		new IceTitleManager(this, R.layout.activity_alipay_main, "支付宝支付");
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
				if (msg.what == PAY_RESULT) {
					dialog.dismiss();
					String res = (String) msg.obj;
					// Only status "9000" counts as paid; any other status, or an answer with no
					// resultStatus, shows the memo.
					if ("9000".equals(field(res, "resultStatus"))) {
						Intent data = new Intent();
						data.putExtra("PayResult", 1);
						data.putExtra("PayInfo", payInfo);
						setResult(RESULT_OK, data);
						dialog.finish();
						finish();
					} else {
						IceMsg.showMsg($this, "支付失败:" + field(res, "memo"));
					}
				}
			}
		};
	}

	/** The value in braces after "name=" of Alipay's answer, or "". */
	private static String field(String res, String name) {
		// For example, with res "resultStatus={9000};memo={}", name "resultStatus" is found, from
		// skips the name and "={", and the text up to the next "}" is returned, here "9000". A
		// null answer or a missing name gives "".
		int i = res == null ? -1 : res.indexOf(name + "={");
		if (i < 0) {
			return "";
		}
		int from = i + name.length() + 2;
		return res.substring(from, res.indexOf('}', from));
	}

	@Override
	protected void initUI() {
		((TextView) findViewById(R.id.tv_name)).setText(payInfo.getName());
		((TextView) findViewById(R.id.tv_description)).setText(payInfo.getDescription());
		((TextView) findViewById(R.id.tv_price)).setText("￥" + payInfo.getPrice());
		btnPay = (Button) findViewById(R.id.btn_pay);
	}

	@Override
	protected void initListener() {
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Timestamp to the second plus four random digits: nextInt(9000) gives 0 to 8999,
				// so the suffix is 1000 to 9999. Every tap makes a new number.
				payInfo.setBillnum(IET.ins().format(new Date(), "yyyyMMddHHmmss") + (1000 + new Random().nextInt(9000)));
				final String order = "out_trade_no=\"" + payInfo.getBillnum() + "\"&subject=\"" + payInfo.getName() + "\"&body=\""
						+ payInfo.getDescription() + "\"&total_fee=\"" + payInfo.getPrice() + "\"";
				dialog.setMessage("支付中,请稍候...");
				dialog.show();
				// PayTask.pay waits for the payment to finish, so it runs off the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The answer goes through the handler, so the dialog and result are
						// handled on the main thread.
						Message msg = handler.obtainMessage(PAY_RESULT);
						msg.obj = new PayTask(Pay4AlipayActivity.this).pay(order);
						handler.sendMessage(msg);
					}
				}).start();
			}
		});
	}
}
