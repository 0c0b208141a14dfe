/*
 * Runs a WeChat payment from a single button. A click asks WeChatPayService to place a unified
 * order, with reply code 1. On success the handler builds a PayReq from the returned prepay id and
 * nonce plus a seconds timestamp. It signs the request with getSign and hands it to
 * LanviVia.wxApi. getSign joins the six request fields in key order, appends the API key, and
 * upper-cases the MD5 result.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.WeChatPayService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.WeChatPayVo;
import ice.lanvivia.utils.MD5;
import ice.lanvivia.wxapi.vo.WeChatUnifiedResultVo;

public class WeChatDemo extends IceBaseActivity {

	private TextView tvWechatPay;
	private IceHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_wechat_demo, "微信支付Demo");
		super.init(this);
		
		// The handler is created after super.init, but it is only used when the button is clicked,
		// so it exists by the time the order request needs it.
		handler = new IceHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				// Case 1 matches the request code passed in the click listener; arg1 == 1 marks a
				// successful order.
				case 1:
					if(msg.arg1 == 1){
						WeChatUnifiedResultVo weChatUnifiedResultVo = (WeChatUnifiedResultVo) msg.obj;
						
						PayReq request = new PayReq();
						request.appId = "YOUR_WECHAT_APP_ID";
						request.partnerId = "YOUR_WECHAT_PARTNER_ID";
						request.prepayId = weChatUnifiedResultVo.getPrepay_id();
						request.packageValue = "Sign=WXPay";
						request.nonceStr = weChatUnifiedResultVo.getNonce_str();
						// WeChat expects the timestamp in seconds, so milliseconds are divided by
						// 1000; for example, 1234567890123 becomes "1234567890".
						request.timeStamp = String.valueOf(System.currentTimeMillis()/1000);
						// The signature is computed last because getSign reads every other field
						// of the request.
						request.sign =getSign(request);
						
						LanviVia.wxApi.sendReq(request);
					}
					break;

				default:
					break;
				}
				
			}
		};
	}

	@Override
	protected void initUI() {
		tvWechatPay = (TextView) findViewById(R.id.tv_wechat_pay);
	}

	@Override
	protected void initListener() {
		tvWechatPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				WeChatPayVo weChatPayVo = new WeChatPayVo("test", 1, "http://api.payvendor.example/AIWeChat/notify4WechatPay");
				// Reply code 1 routes the order result to case 1 of the handler above.
				WeChatPayService.instance().queryUnifyPlaceOrderUrl(null, handler, 1, weChatPayVo, WeChatDemo.this);
				
			}
		});
	}
	
	/**
	 * 生成签名
	 */
	public String getSign(PayReq vo) {

		// The fields are appended in ascending key order (appid, noncestr, package, partnerid,
		// prepayid, timestamp), as WeChat Pay's signing scheme requires; reordering them would
		// give a different signature.
		StringBuffer stringA = new StringBuffer();
		stringA.append("appid=").append(vo.appId);
		stringA.append("&noncestr=").append(vo.nonceStr);
		stringA.append("&package=").append(vo.packageValue);
		stringA.append("&partnerid=").append(vo.partnerId);
		stringA.append("&prepayid=").append(vo.prepayId);
		stringA.append("&timestamp=").append(vo.timeStamp);

		String stringSignTemp = stringA.toString() + "&key=YOUR_WECHAT_PAY_API_KEY";
		// The API key is appended after the sorted fields, and the MD5.encode result is
		// upper-cased before it is returned as the sign.
		String sign = MD5.encode(stringSignTemp).toUpperCase();

		return sign;
	}

	
}
