package stub.server;

import java.io.IOException;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the car company server's other URLs (those GU builds besides encodeURL), at
 * {@link StandInServer#CAR_FILES}:
 * <ul>
 * <li>GET version: the newest row of "versions" as AppVersionVo JSON (versionCode, versionName,
 * url); 404 when there is none. GET versioninfo?vcode=N: {"info": that version's info}.</li>
 * <li>POST up/KIND?k=v...: stores the body as a "files" row {fid, kind, k: v...} and answers what
 * the uploading service parses (see {@link #uploaded}).</li>
 * <li>GET KIND?k=v...: the newest "files" row of that kind that agrees with the parameters it has
 * (Store.file), or 404; rb?rbid is a road book's cover (CarRoadBookCodes.cover), qr_insurance?irid&utid
 * the QR code to buy a priced insurance (CarInsuranceCodes.qr). Files that only the company makes (QR codes, combo images, award icons)
 * are rows of "files" in the data file: {"kind": "qr_maintain", "oid": 5, "data": "<base64>"}.</li>
 * </ul>
 */
public class CarFiles implements HttpHandler {

	private final Store store;

	public CarFiles(Store store) {
		this.store = store;
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(StandInServer.CAR_FILES.length());
			Map<String, String> q = StandInServer.params(ex.getRequestURI().getRawQuery());
			q.remove("r");
			if ("version".equals(path)) {
				JSONObject newest = null;
				for (JSONObject v : store.list("versions")) {
					if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
						newest = v;
					}
				}
				if (newest == null) {
					StandInServer.reply(ex, 404, "text/plain", new byte[0]);
					return;
				}
				JSONObject vo = new JSONObject();
				vo.put("versionCode", newest.get("versionCode"));
				vo.put("versionName", newest.get("versionName"));
				vo.put("url", newest.get("url"));
				StandInServer.replyJson(ex, vo);
			} else if ("versioninfo".equals(path)) {
				JSONObject v = store.find("versions", "versionCode", q.get("vcode"));
				JSONObject info = new JSONObject();
				info.put("info", v == null ? null : v.get("info"));
				StandInServer.replyJson(ex, info);
			} else if (path.startsWith("up/")) {
				byte[] body = StandInServer.read(ex.getRequestBody());
				StandInServer.replyJson(ex, uploaded(path.substring(3), q, body));
			} else {
				byte[] bytes = "rb".equals(path) ? CarRoadBookCodes.cover(store, q.get("rbid"))
						: "qr_insurance".equals(path) ? CarInsuranceCodes.qr(store, q) : store.file(path, q);
				if (bytes == null) {
					StandInServer.reply(ex, 404, "text/plain", new byte[0]);
				} else {
					StandInServer.reply(ex, 200, "application/octet-stream", bytes);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			StandInServer.reply(ex, 500, "text/plain", new byte[0]);
		}
	}

	/**
	 * Stores an upload and answers the fields its caller reads: head (userkey) → result;
	 * rbr (rid, type), dynamic (did) → result, id; rda (rid) → result, rfid; voice (rid) → result,
	 * rid; userfile (type, pk) → result; car (userid, type: a photo to recognise) → the plate of a
	 * type 19 photo (CarMapCodes.plate), the driving licence of a type 6 photo (CarInsuranceCodes.licence),
	 * result 0 for other types, as nothing here recognises them.
	 */
	JSONObject uploaded(String kind, Map<String, String> q, byte[] body) {
		JSONObject reply = new JSONObject();
		if ("car".equals(kind) && "19".equals(q.get("type"))) {
			return CarMapCodes.plate(body);
		}
		if ("car".equals(kind) && "6".equals(q.get("type"))) {
			return CarInsuranceCodes.licence(body);
		}
		if (body.length == 0 || "car".equals(kind)) {
			reply.put("result", 0);
			return reply;
		}
		if ("head".equals(kind)) {
			JSONObject user = store.find("users", "userKey", q.get("userkey"));
			if (user == null) {
				reply.put("result", 0);
				return reply;
			}
			q.put("userid", user.getString("gid"));
		}
		JSONObject row = store.putFile(kind, q, body);
		reply.put("result", 1);
		if ("rbr".equals(kind) || "dynamic".equals(kind)) {
			reply.put("id", row.get("fid"));
		} else if ("rda".equals(kind)) {
			row.put("rfid", row.get("fid"));
			reply.put("rfid", row.get("fid"));
		} else if ("voice".equals(kind)) {
			reply.put("rid", q.get("rid"));
		}
		return reply;
	}
}
