package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the car company's web portals that the car app opens in URLActivity (玩趣, the
 * 头等舱 mall, customer service, help): {@value #PATH}&lt;portal&gt;[/main] answers a plain HTML page
 * built from the store's "portals" row of that portal (its title and items). A member's URL
 * carries userKey=hex(AES(userKey, x))&x=key (URLActivity's WebUrlVo): the page then names the user
 * of that key, or says the key is not known. An unknown portal is 404. Code 400 hands out these
 * addresses on the server's own address.
 */
public class CarPortals implements HttpHandler {

	public static final String PATH = "/portal/";

	private final Store store;

	public CarPortals(Store store) {
		this.store = store;
	}

	public void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(PATH.length());
		if (name.endsWith("/main")) {
			name = name.substring(0, name.length() - "/main".length());
		}
		JSONObject portal = store.find("portals", "portal", name);
		if (portal == null) {
			StandInServer.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		html.append(portal.getString("title")).append("</title></head><body><h1>").append(portal.getString("title")).append("</h1>");
		Map<String, String> q = StandInServer.params(ex.getRequestURI().getRawQuery());
		if (q.get("userKey") != null) {
			JSONObject user = null;
			try {
				user = store.find("users", "userKey", CarCipher.decrypt(q.get("userKey"), q.get("x")));
			} catch (Exception e) {
				// not coded with that key: no user
			}
			html.append("<p>").append(user == null ? "未识别的会员" : (user.getString("uname") != null ? user.getString("uname") : user.getString("telphone")) + "的" + portal.getString("title")).append("</p>");
		}
		for (Object o : portal.getJSONArray("items")) {
			JSONObject item = (JSONObject) o;
			html.append("<h2>").append(item.getString("title")).append("</h2><p>").append(item.getString("info")).append("</p>");
		}
		html.append("</body></html>");
		StandInServer.reply(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}
}
