package ice.eparkspace.global;

import ice.eparkspace.app.EPS;
import ice.eparkspace.utils.AESUtils;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 请求地址: request 000 (no key yet) is {@code API?r=<nonce>}; every other request is
 * {@code API?x=<key id>&a=<AES("y=<code>&k=v...", key)>&r=<nonce>}, with the key that
 * EPS.getDesKey fetched. The server address is the system property eparkspace.server (tests and
 * the start command point it at the stand-in server), by default the company's own.
 */
public class GlobalUrl {

	public static final String SERVER = System.getProperty("eparkspace.server", "http://api.parking.example/");

	public static final String API = SERVER + "park/api.gi";

	private static final String API_ADDR = API + "?x={0}&a={1}&r={2}";

	/**
	 * 出场二维码图片
	 */
	public static String getOrderSettleAccountsImageUrl(String name) {
		return SERVER + "photos/qrcode/" + name;
	}

	public static String encodeUrl(String code) {
		return encodeUrl(code, null);
	}

	/**
	 * The values in params are sent as the callers put them (they URL-encode them). Without a key
	 * the URL is empty, so the request fails and the caller sees no reply.
	 */
	public static String encodeUrl(String code, HashMap<String, String> params) {
		try {
			if ("000".equals(code)) {
				return API + "?r=" + System.nanoTime();
			}
			if (!EPS.hasKey()) {
				return "";
			}
			StringBuffer sb = new StringBuffer("y=").append(code);
			if (params != null) {
				for (String key : params.keySet()) {
					sb.append("&").append(key).append("=").append(params.get(key));
				}
			}
			String a = AESUtils.encode(sb.toString(), EPS.desKey.getKey());
			return MessageFormat.format(API_ADDR, EPS.desKey.getId(), a, String.valueOf(System.nanoTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
