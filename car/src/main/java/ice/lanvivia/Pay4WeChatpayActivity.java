package ice.lanvivia;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.PayInfo;

/**
 * 微信支付 of an order ("PayInfo"): hands the order to WeChat (PayReq); WeChat answers the app's
 * pay entry screen, and nothing comes back to this one until then.
 */
public class Pay4WeChatpayActivity extends IceBaseActivity {

	private PayInfo payInfo;
	private Button btnPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payInfo = (PayInfo) getIntent().getSerializableExtra("PayInfo");
		new IceTitleManager(this, R.layout.activity_alipay_main, "微信支付");
		super.init(this);
		SysApplication.getInstance().add(this);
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
				PayReq req = new PayReq();
				req.appId = "YOUR_WX_APP_ID";
				req.transaction = String.valueOf(System.currentTimeMillis());
				LanviVia.wxApi.sendReq(req);
			}
		});
	}
}
