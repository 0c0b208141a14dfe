package ice.eparkspace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.PayInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支付宝支付: shows the PayInfo it is given ("PayInfo") and pays it through Alipay. The result
 * goes back as RESULT_OK with "PayResult" (1 paid, 0 not) and the PayInfo, now with its trade
 * number in billnum, under "PayInfo" and "ParkInfo" (the keys its callers read).
 */
@SuppressLint("HandlerLeak")
public class Pay4AlipayActivity extends Activity {
	private static final int PAY_RESULT = 1;
	private PayInfo payInfo;
	private IceLoadingDialog dialog;
	private IceHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_ep_pay_external, R.string.ep_alipay);
		payInfo = (PayInfo) getIntent().getSerializableExtra("PayInfo");
		((TextView) findViewById(R.id.product_name)).setText(payInfo.getName());
		((TextView) findViewById(R.id.product_des)).setText(payInfo.getDescription());
		((TextView) findViewById(R.id.product_price)).setText(StringFormatUtils.instance().format(payInfo.getPrice(), 2) + "元");
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == PAY_RESULT) {
					dialog.dismiss();
					String status = (String) msg.obj;
					int text = R.string.ep_errcode_unknown;
					if ("9000".equals(status)) {
						text = R.string.ep_errcode_success;
					} else if ("6001".equals(status)) {
						text = R.string.ep_errcode_cancel;
					} else if ("4000".equals(status)) {
						text = R.string.ep_errcode_deny;
					}
					IceMsg.showMsg(Pay4AlipayActivity.this, getString(text));
					Intent data = new Intent();
					data.putExtra("PayResult", "9000".equals(status) ? 1 : 0);
					data.putExtra("PayInfo", payInfo);
					data.putExtra("ParkInfo", payInfo);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		};
	}

	/** 付款: the order goes to Alipay on a worker thread. */
	public void pay(View view) {
		payInfo.setBillnum(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
				+ (int) (Math.random() * 10000));
		final String order = new StringBuffer("out_trade_no=\"").append(payInfo.getBillnum())
				.append("\"&subject=\"").append(payInfo.getName())
				.append("\"&body=\"").append(payInfo.getDescription())
				.append("\"&total_fee=\"").append(StringFormatUtils.instance().format(payInfo.getPrice(), 2))
				.append("\"").toString();
		handler.showLoading("支付中,请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(Pay4AlipayActivity.this).pay(order);
				String status = result.substring(result.indexOf("resultStatus={") + 14, result.indexOf("}"));
				handler.obtainMessage(PAY_RESULT, status).sendToTarget();
			}
		}).start();
	}
}
