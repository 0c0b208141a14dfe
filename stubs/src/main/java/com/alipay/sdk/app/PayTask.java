// Stand-in for Alipay's payment SDK (PayTask). Billing: there is no Alipay here, so no order is ever
// paid: pay() answers every order with the SDK's status 4000 (order not paid) and an empty result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Takes the order ("key=value&..."); answers "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={" + (orderInfo == null || orderInfo.isEmpty() ? "订单信息为空" : "支付宝不可用,订单未支付")
				+ "};result={}";
	}
}
