package stub.server;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The car company server's sign-in and settings codes (issue 13): the phone check and change (006,
 * 007, 110), the QQ/WeChat sign-in (433, 430), the user's page (434), push preferences (437, 438),
 * a car's location privacy and sharing (221, 027), the family and friend numbers (112 to 115) and
 * feedback (010) and the account's name, e-mail and QQ (111). Users are the rows of "users" (CarApi); a QQ/WeChat account is bound to a user
 * by its openid in the field qqOpenid (wtype 1) or wxOpenid (wtype 2). Friend groups are the
 * company's ("friendGroups" of the data file: gid, gname); numbers are rows of "friends" (fid,
 * userid, gid, tel, mark); push preferences the row of "msgTips" of the user (userid and the six
 * switches of MsgTipStateVo, all on until changed).
 */
public class CarUserCodes {

	private static final String[] TIPS = { "fault", "driving", "fdriving", "power", "shock", "overspeed" };

	private final Store store;

	public CarUserCodes(Store store) {
		this.store = store;
	}

	private JSONObject user(String userKey) {
		return store.find("users", "userKey", userKey);
	}

	/** The phone number of the user of userkey: {telphone}, none for an unknown key. */
	public JSONObject c007(Map<String, String> p) {
		JSONObject user = user(p.get("userkey"));
		JSONObject z = CarApi.result(user == null ? 0 : 1);
		if (user != null) {
			z.put("telphone", user.getString("telphone"));
		}
		return z;
	}

	/**
	 * Checks the phone of the user of userkey with its SMS code and keeps it as the user's number:
	 * result 1 done, 2 no code asked, -2 expired, -3 wrong code, -1 the number is another user's, 0 unknown key.
	 */
	public JSONObject c006(Map<String, String> p) {
		JSONObject user = user(p.get("userkey"));
		String tel = p.get("telphone");
		if (user == null) {
			return CarApi.result(0);
		}
		JSONObject owner = store.find("users", "telphone", tel);
		if (owner != null && owner != user) {
			return CarApi.result(-1);
		}
		int sms = store.checkSms(tel, p.get("vcode"));
		if (sms != 1) {
			return CarApi.result(sms == 0 ? 2 : sms == -1 ? -3 : -2);
		}
		user.put("telphone", tel);
		user.put("mobilePhone", tel);
		return CarApi.result(1);
	}

	/**
	 * Changes the phone of the user of userkey: result 1 done, -1 the same number, -4 another user's
	 * number, 2 no code asked, -2 expired, -3 wrong code, 0 unknown key.
	 */
	public JSONObject c110(Map<String, String> p) {
		JSONObject user = user(p.get("userkey"));
		String tel = p.get("telphone");
		if (user == null) {
			return CarApi.result(0);
		}
		if (tel == null || tel.equals(user.getString("telphone"))) {
			return CarApi.result(-1);
		}
		if (store.find("users", "telphone", tel) != null) {
			return CarApi.result(-4);
		}
		int sms = store.checkSms(tel, p.get("vcode"));
		if (sms != 1) {
			return CarApi.result(sms == 0 ? 2 : sms == -1 ? -3 : -2);
		}
		user.put("telphone", tel);
		user.put("mobilePhone", tel);
		return CarApi.result(1);
	}

	private static String openIdField(String wtype) {
		return "2".equals(wtype) ? "wxOpenid" : "qqOpenid";
	}

	private static JSONObject login(int state, JSONObject user) {
		JSONObject login = new JSONObject();
		login.put("state", state);
		if (user != null) {
			login.put("userKey", user.getString("userKey"));
		}
		JSONObject z = CarApi.result(1);
		z.put("loginResult", login);
		return z;
	}

	/** The user bound to openid of wtype (1 QQ, 2 WeChat): loginResult state 1 with its key, or 0 (a phone is needed). */
	public JSONObject c433(Map<String, String> p) {
		String openid = p.get("openid");
		if (openid == null || openid.isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject user = store.find("users", openIdField(p.get("wtype")), openid);
		return login(user == null ? 0 : 1, user);
	}

	/**
	 * Binds openid of wtype to the user of phone tel (made when new) after the SMS check:
	 * loginResult state 1 with the key, 0 no code asked, -1 wrong, -2 expired, -4 the phone's user
	 * has another account of that kind.
	 */
	public JSONObject c430(Map<String, String> p) {
		String openid = p.get("openid"), tel = p.get("tel"), field = openIdField(p.get("wtype"));
		if (openid == null || openid.isEmpty() || p.get("token") == null || p.get("token").isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject user = store.find("users", "telphone", tel);
		if (user != null && user.getString(field) != null && !openid.equals(user.getString(field))) {
			return login(-4, null);
		}
		int sms = store.checkSms(tel, p.get("vcode"));
		if (sms != 1) {
			return login(sms, null);
		}
		if (user == null) {
			user = new CarApi(store).newUser(tel);
		}
		user.put(field, openid);
		return login(1, user);
	}

	/** The page of user userid (or of userkey when it is sent, as the driving-car pages do) as QueryUserVo: {result 1, userDoc}, or result 0. */
	public JSONObject c434(Map<String, String> p) {
		JSONObject user = p.get("userkey") != null && !p.get("userkey").isEmpty() ? user(p.get("userkey")) : store.find("users", "gid", p.get("userid"));
		if (user == null) {
			return CarApi.result(0);
		}
		JSONObject doc = new JSONObject();
		doc.put("userid", user.get("gid"));
		doc.put("userKey", user.get("userKey"));
		doc.put("nickName", user.get("uname"));
		doc.put("lanvivia", true);
		for (String k : new String[] { "sex", "age", "affectivestatus", "character", "liketype", "interest", "email" }) {
			doc.put(k, user.get(k));
		}
		CarDrivingCodes.page(store, user, doc);
		if (user.getString("QQ") != null && user.getString("QQ").matches("\\d+")) {
			doc.put("QQ", user.get("QQ"));
		}
		JSONObject z = CarApi.result(1);
		z.put("userDoc", doc);
		return z;
	}

	private JSONObject tips(String userid) {
		JSONObject row = store.find("msgTips", "userid", userid);
		if (row == null) {
			row = new JSONObject();
			row.put("userid", Long.parseLong(userid));
			for (String t : TIPS) {
				row.put(t, true);
			}
			store.add("msgTips", null, row);
		}
		return row;
	}

	/** The push preferences of user userid: {result 1, mts}, or result 0 for an unknown user. */
	public JSONObject c437(Map<String, String> p) {
		if (store.find("users", "gid", p.get("userid")) == null) {
			return CarApi.result(0);
		}
		JSONObject z = CarApi.result(1);
		z.put("mts", tips(p.get("userid")));
		return z;
	}

	/** Turns push type 1..6 (fault, driving, fdriving, power, shock, overspeed) on (state 1) or off (-1): result 1, or 0. */
	public JSONObject c438(Map<String, String> p) {
		int type = Integer.parseInt(p.get("type"));
		if (store.find("users", "gid", p.get("userid")) == null || type < 1 || type > TIPS.length) {
			return CarApi.result(0);
		}
		tips(p.get("userid")).put(TIPS[type - 1], "1".equals(p.get("state")));
		return CarApi.result(1);
	}

	/** Shows (state 2) or hides (1) the position of car cid: result 1, or 0 for an unknown car or state. */
	public JSONObject c221(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("cid"));
		String state = p.get("state");
		if (car == null || !("1".equals(state) || "2".equals(state))) {
			return CarApi.result(0);
		}
		car.put("state", Integer.parseInt(state));
		return CarApi.result(1);
	}

	/** Shares car cid with the family numbers or not (shared): result 1, or 0 for an unknown car. */
	public JSONObject c027(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("cid"));
		if (car == null) {
			return CarApi.result(0);
		}
		car.put("shared", Integer.parseInt(p.get("shared")));
		return CarApi.result(1);
	}

	/** The friend groups with the user's numbers in each: {result 1, vos: [{gid, gname, ftrls}]}. */
	public JSONObject c112(Map<String, String> p) {
		JSONArray vos = new JSONArray();
		for (JSONObject g : store.list("friendGroups")) {
			JSONArray tels = new JSONArray();
			for (JSONObject f : store.findAll("friends", "userid", p.get("userid"))) {
				if (Store.same(f.get("gid"), g.get("gid"))) {
					tels.add(f);
				}
			}
			JSONObject vo = new JSONObject();
			vo.put("gid", g.get("gid"));
			vo.put("gname", g.get("gname"));
			vo.put("ftrls", tels);
			vos.add(vo);
		}
		JSONObject z = CarApi.result(vos.isEmpty() ? 0 : 1);
		z.put("vos", vos);
		return z;
	}

	/** Adds number tel (mark) to group gid of the user: result 1, or 0 (unknown group, no number, already there). */
	public JSONObject c113(Map<String, String> p) {
		String userid = p.get("userid"), tel = p.get("tel");
		if (store.find("friendGroups", "gid", p.get("gid")) == null || tel == null || tel.isEmpty()) {
			return CarApi.result(0);
		}
		for (JSONObject f : store.findAll("friends", "userid", userid)) {
			if (tel.equals(f.getString("tel"))) {
				return CarApi.result(0);
			}
		}
		JSONObject f = new JSONObject();
		f.put("userid", Long.parseLong(userid));
		f.put("gid", Long.parseLong(p.get("gid")));
		f.put("tel", tel);
		f.put("mark", p.get("mark"));
		store.add("friends", "fid", f);
		return CarApi.result(1);
	}

	private JSONObject friend(Map<String, String> p) {
		JSONObject f = store.find("friends", "fid", p.get("fid"));
		return f == null || !Store.same(f.get("userid"), p.get("userid")) ? null : f;
	}

	/** Changes the number and mark of the user's friend fid: result 1, or 0. */
	public JSONObject c114(Map<String, String> p) {
		JSONObject f = friend(p);
		if (f == null || p.get("tel") == null || p.get("tel").isEmpty()) {
			return CarApi.result(0);
		}
		f.put("tel", p.get("tel"));
		f.put("mark", p.get("mark"));
		return CarApi.result(1);
	}

	/** Removes the user's friend fid: result 1, or 0. */
	public JSONObject c115(Map<String, String> p) {
		if (friend(p) == null) {
			return CarApi.result(0);
		}
		store.remove("friends", "fid", p.get("fid"));
		return CarApi.result(1);
	}

	/** Saves the name, e-mail, QQ and sex of user userid (the account screen): result 1, or 0 for an unknown user. */
	public JSONObject c111(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		if (user == null) {
			return CarApi.result(0);
		}
		user.put("uname", p.get("uname"));
		user.put("email", p.get("email"));
		user.put("QQ", p.get("QQ"));
		user.put("sex", p.get("sex"));
		return CarApi.result(1);
	}

	/** Keeps a problem report of user userid (problem, telphone, qq) as a row of "feedback": result 1, or 0 without a problem. */
	public JSONObject c010(Map<String, String> p) {
		if (p.get("problem") == null || p.get("problem").trim().isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject row = new JSONObject();
		row.put("userid", p.get("userid"));
		row.put("problem", p.get("problem"));
		row.put("telphone", p.get("telphone"));
		row.put("qq", p.get("qq"));
		row.put("time", System.currentTimeMillis());
		store.add("feedback", "id", row);
		return CarApi.result(1);
	}
}
