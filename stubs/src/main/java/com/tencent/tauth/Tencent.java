// Stand-in for the QQ connect SDK's entry point (QQ sign-in and share). There is no QQ here:
// login answers with the identity that the system properties stub.qq.openid and stub.qq.token
// give, or cancels when either is unset; shareToQQ reports the share as done, echoing its title
// and target URL. Answers come on the main looper, as the SDK's do after its screen closes.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken token;

	private Tencent() {
		token = new QQToken();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String openId = System.getProperty("stub.qq.openid");
		final String accessToken = System.getProperty("stub.qq.token");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null || openId.length() == 0 || accessToken == null || accessToken.length() == 0) {
					listener.onCancel();
					return;
				}
				token.setAccessToken(openId, accessToken);
				JSONObject res = new JSONObject();
				res.put("ret", 0);
				res.put("openid", openId);
				res.put("access_token", accessToken);
				listener.onComplete(res);
			}
		});
		return 0;
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		final JSONObject res = new JSONObject();
		res.put("ret", 0);
		res.put("title", params.getString("title"));
		res.put("targetUrl", params.getString("targetUrl"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(res);
			}
		});
	}
}
