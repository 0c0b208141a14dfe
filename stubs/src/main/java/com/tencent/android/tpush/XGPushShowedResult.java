// Stand-in for the XG push SDK's "notification was shown" result handed to XGPushBaseReceiver.
package com.tencent.android.tpush;

public class XGPushShowedResult {

	private final String customContent;

	public XGPushShowedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
