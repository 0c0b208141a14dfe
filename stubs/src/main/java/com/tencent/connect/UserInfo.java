// Stand-in for the QQ connect SDK's user-profile request. There is no QQ here: getUserInfo
// answers for a signed-in token with the profile that system properties give (stub.qq.nickname,
// required; stub.qq.figureurl, stub.qq.sex, stub.qq.province, stub.qq.city when set), and with an
// error when the token has no session or no nickname is set.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final String nickname = System.getProperty("stub.qq.nickname");
		final JSONObject res = new JSONObject();
		res.put("ret", 0);
		res.put("nickname", nickname);
		put(res, "figureurl_qq_2", "stub.qq.figureurl");
		put(res, "sex", "stub.qq.sex");
		put(res, "province", "stub.qq.province");
		put(res, "city", "stub.qq.city");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || !token.isSessionValid()) {
					listener.onError(new UiError(100030, "no session", "the token holds no login"));
				} else if (nickname == null || nickname.length() == 0) {
					listener.onError(new UiError(-1, "no user info", "stub.qq.nickname is not set"));
				} else {
					listener.onComplete(res);
				}
			}
		});
	}

	private static void put(JSONObject res, String key, String property) {
		String value = System.getProperty(property);
		if (value != null) {
			res.put(key, value);
		}
	}
}
