// Stand-in for the QQ connect SDK's session token (openid and access token of a login).
package com.tencent.connect.auth;

public class QQToken {

	private String openId;
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public boolean isSessionValid() {
		return openId != null && accessToken != null;
	}
}
