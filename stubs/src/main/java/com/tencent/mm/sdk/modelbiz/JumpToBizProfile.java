// Stand-in for the WeChat SDK's "open an official account's profile" request (type 7). WeChat
// only opens the page: no answer comes back to the app.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class JumpToBizProfile {

	public static final int TYPE = 7;

	private JumpToBizProfile() {
	}

	public static class Req extends BaseReq {
		public String toUserName;
		public int profileType;
		public String extMsg;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
