// Stand-in for the WeChat SDK's request base class (what IWXAPI.sendReq takes).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** Set by the caller to tell its requests apart; the answer carries it back. */
	public String transaction;

	public abstract int getType();
}
