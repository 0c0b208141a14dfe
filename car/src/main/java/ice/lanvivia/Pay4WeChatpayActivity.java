/*
 * Shows the order passed in as "PayInfo" (name, description, price). On the pay button it stamps
 * that order with a trade number taken once in onCreate, sends a PayReq carrying that number
 * through LanviVia.wxApi, then asks WeChatPayService to query the result for the same number. The
 * answer arrives on the handler as PAY_RESULT: arg1 1 with a WeChatPayResultVo returns RESULT_OK
 * to the caller, and anything else shows a failure message while the screen stays open for another
 * try.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.WeChatPayService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.PayInfo;
import ice.lanvivia.view.IceMsg;
import ice.lanvivia.wxapi.vo.WeChatPayResultVo;

/**
 * 微信支付 of an order ("PayInfo"): hands the order (one trade number for the screen) to WeChat
 * (PayReq), then asks the server whether WeChat reported that trade paid (4309). Paid: RESULT_OK
 * with "PayResult" 1 and the WeChatPayResultVo as "PayInfo"; otherwise a message and it stays.
 */
public class Pay4WeChatpayActivity extends IceBaseActivity {

	/**
	 * The message what passed when starting the query and matched again in the handler.
	 */
	private static final int PAY_RESULT = 1;
	private PayInfo payInfo;
	private String outTradeNo;
	private Button btnPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payInfo = (PayInfo) getIntent().getSerializableExtra("PayInfo");
		// Fetched once here, so repeated taps on the pay button reuse this trade number instead of
		// getting a new one.
		outTradeNo = WeChatPayService.getOutTradeNo();
		new IceTitleManager(this, R.layout.activity_alipay_main, "微信支付");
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
					// Both checks are needed: a success flag with no result object, or with an
					// object of another type, counts as a failure.
					if (msg.arg1 == 1 && msg.obj instanceof WeChatPayResultVo) {
						Intent data = new Intent();
						data.putExtra("PayResult", 1);
						data.putExtra("PayInfo", (WeChatPayResultVo) msg.obj);
						setResult(RESULT_OK, data);
						finish();
					} else {
						IceMsg.showMsg($this, "支付失败:微信支付未完成,订单未支付");
					}
				}
			}
		};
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
				// The trade number is also written onto the PayInfo, but the result sent back
				// carries the WeChatPayResultVo instead.
				payInfo.setBillnum(outTradeNo);
				PayReq req = new PayReq();
				req.appId = "YOUR_WX_APP_ID";
				req.transaction = outTradeNo;
				LanviVia.wxApi.sendReq(req);
				// The query is started right after the request is handed to wxApi, and its answer
				// comes back on the handler as PAY_RESULT.
				WeChatPayService.instance().queryWeChatPayResult("支付中,请稍候...", handler, PAY_RESULT, outTradeNo);
			}
		});
	}
}
