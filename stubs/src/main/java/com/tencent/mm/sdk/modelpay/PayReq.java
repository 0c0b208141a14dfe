// Stand-in for the WeChat SDK's pay request (type 5). Billing: the stand-in never pays (see IWXAPI).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return TYPE;
	}
}
