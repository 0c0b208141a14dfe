package stub.server;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for WeChat's web sign-in API that the car app asks after WeChat hands it a code (GU
 * builds the addresses on the server setting), at {@value #PATH}:
 * <ul>
 * <li>oauth2/access_token?code=..: the WeChat account whose sign-in code that is, a row of
 * "wxAccounts" {code, openid, nickname, sex, headimgurl, province, city} (the code that the WeChat
 * stand-in hands out, system property stub.wx.code): {access_token, expires_in, openid}; the code
 * is used up. An unknown code: {errcode 40029, errmsg}.</li>
 * <li>userinfo?access_token=..: that account's {openid, nickname, sex, headimgurl, province, city};
 * an unknown token: {errcode 40001, errmsg}.</li>
 * </ul>
 */
public class CarWeChat implements HttpHandler {

	public static final String PATH = "/GpsInterface/sns/";

	private final Store store;

	public CarWeChat(Store store) {
		this.store = store;
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(PATH.length());
		Map<String, String> q = StandInServer.params(ex.getRequestURI().getRawQuery());
		JSONObject reply = new JSONObject();
		if ("oauth2/access_token".equals(path)) {
			JSONObject account = store.find("wxAccounts", "code", q.get("code"));
			if (account == null || q.get("code") == null) {
				reply.put("errcode", 40029);
				reply.put("errmsg", "invalid code");
			} else {
				String token = UUID.randomUUID().toString().replace("-", "");
				account.remove("code");
				account.put("token", token);
				reply.put("access_token", token);
				reply.put("expires_in", 7200);
				reply.put("openid", account.getString("openid"));
			}
		} else {
			JSONObject account = store.find("wxAccounts", "token", q.get("access_token"));
			if (account == null || q.get("access_token") == null) {
				reply.put("errcode", 40001);
				reply.put("errmsg", "invalid credential");
			} else {
				for (String k : new String[] { "openid", "nickname", "sex", "headimgurl", "province", "city" }) {
					reply.put(k, account.get(k));
				}
			}
		}
		StandInServer.replyJson(ex, reply);
	}
}
