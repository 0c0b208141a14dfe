package stub.server;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The car company server's "driving car" (约驾) codes, part 1 (issue 22): the driving profile of a
 * user (432), the user's cars for it (503), another user's page (439), following and fans (451,
 * 453, 454, 456), friend requests and their answers (452, 458) and who may find the user (460).
 * Users are the rows of "users" (CarApi); a follow is a row of "follows" (muser follows fuser, by
 * gid); a friend request a row of "drivingFriends" (muser asks fuser; checked 0 until answered,
 * then 1 friends or 2 refused).
 */
public class CarDrivingCodes {

	private final Store store;

	public CarDrivingCodes(Store store) {
		this.store = store;
	}

	/** The user's page as QueryUserVo fields (userid, userKey, nickName, sex, age, driving, bid, sid). */
	static JSONObject doc(JSONObject user) {
		JSONObject doc = new JSONObject();
		doc.put("userid", user.get("gid"));
		doc.put("userKey", user.get("userKey"));
		doc.put("nickName", user.get("uname"));
		doc.put("lanvivia", true);
		for (String k : new String[] { "sex", "age", "driving", "bid", "sid" }) {
			doc.put(k, user.get(k));
		}
		return doc;
	}

	/**
	 * The driving profile of the user of userkey (uname, sex, birthday yyyyMMdd or -1, province,
	 * city, cid, bid, mid, sid, driving yyyyMM or -1): result 1, writeInfo 1 and the age from the
	 * birthday; result 0 for an unknown key or an empty nickname.
	 */
	public JSONObject c432(Map<String, String> p) {
		JSONObject user = store.find("users", "userKey", p.get("userkey"));
		if (user == null || p.get("uname") == null || p.get("uname").isEmpty()) {
			return CarApi.result(0);
		}
		user.put("uname", p.get("uname"));
		for (String k : new String[] { "sex", "birthday", "province", "city", "cid", "bid", "mid", "sid", "driving" }) {
			if (p.get(k) != null && !p.get(k).isEmpty()) {
				user.put(k, Long.parseLong(p.get(k)));
			}
		}
		long birthday = user.getLongValue("birthday");
		if (birthday > 0) {
			java.util.Calendar now = java.util.Calendar.getInstance();
			int age = now.get(java.util.Calendar.YEAR) - (int) (birthday / 10000);
			if ((now.get(java.util.Calendar.MONTH) + 1) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH) < birthday % 10000) {
				age--;
			}
			user.put("age", age);
		}
		user.put("writeInfo", 1);
		return CarApi.result(1);
	}

	/** The cars of user userid: {result 1, cbvList}. */
	public JSONObject c503(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("cbvList", store.findAll("cars", "gid", p.get("userid")));
		return z;
	}

	private JSONObject[] pair(Map<String, String> p) {
		JSONObject m = store.find("users", "userKey", p.get("muserkey"));
		JSONObject f = store.find("users", "userKey", p.get("fuserkey"));
		return m == null || f == null || m == f ? null : new JSONObject[] { m, f };
	}

	private JSONObject follow(JSONObject m, JSONObject f) {
		for (JSONObject row : store.findAll("follows", "muser", m.getString("gid"))) {
			if (Store.same(row.get("fuser"), f.get("gid"))) {
				return row;
			}
		}
		return null;
	}

	/** muserkey follows fuserkey: result 1, or 0 (unknown user, oneself, already followed). */
	public JSONObject c451(Map<String, String> p) {
		JSONObject[] u = pair(p);
		if (u == null || follow(u[0], u[1]) != null) {
			return CarApi.result(0);
		}
		JSONObject row = new JSONObject();
		row.put("muser", u[0].get("gid"));
		row.put("fuser", u[1].get("gid"));
		store.add("follows", "id", row);
		return CarApi.result(1);
	}

	/** muserkey no longer follows fuserkey: result 1, or 0 when it did not. */
	public JSONObject c456(Map<String, String> p) {
		JSONObject[] u = pair(p);
		JSONObject row = u == null ? null : follow(u[0], u[1]);
		if (row == null) {
			return CarApi.result(0);
		}
		store.remove("follows", "id", row.getString("id"));
		return CarApi.result(1);
	}

	/** muserkey asks fuserkey to be friends: result 1, or 0 (unknown user, oneself, asked before). */
	public JSONObject c452(Map<String, String> p) {
		JSONObject[] u = pair(p);
		if (u == null) {
			return CarApi.result(0);
		}
		for (JSONObject row : store.findAll("drivingFriends", "muser", u[0].getString("gid"))) {
			if (Store.same(row.get("fuser"), u[1].get("gid"))) {
				return CarApi.result(0);
			}
		}
		JSONObject row = new JSONObject();
		row.put("muser", u[0].get("gid"));
		row.put("fuser", u[1].get("gid"));
		row.put("checked", 0);
		store.add("drivingFriends", "id", row);
		return CarApi.result(1);
	}

	/** The users that muserkey follows, page (from 1) of limit: {result 1, users}. */
	public JSONObject c453(Map<String, String> p) {
		return people(p, "muser", "fuser");
	}

	/** The users that follow muserkey, page (from 1) of limit: {result 1, users}. */
	public JSONObject c454(Map<String, String> p) {
		return people(p, "fuser", "muser");
	}

	private JSONObject people(Map<String, String> p, String mine, String theirs) {
		JSONObject me = store.find("users", "userKey", p.get("muserkey"));
		if (me == null) {
			return CarApi.result(0);
		}
		List<JSONObject> rows = store.findAll("follows", mine, me.getString("gid"));
		int limit = Integer.parseInt(p.get("limit")), from = Math.max(0, (Integer.parseInt(p.get("page")) - 1) * limit);
		JSONArray users = new JSONArray();
		for (int i = from; i < rows.size() && i < from + limit; i++) {
			JSONObject other = store.find("users", "gid", rows.get(i).getString(theirs));
			if (other != null) {
				JSONObject doc = doc(other);
				doc.put("booleanConcern", follow(me, other) != null ? 1 : 0);
				users.add(doc);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("users", users);
		return z;
	}

	private JSONObject userBy(String key, String id) {
		return key != null && !key.isEmpty() ? store.find("users", "userKey", key) : store.find("users", "gid", id);
	}

	/**
	 * Another user's page (othserUserkey or othserUserid) as seen by the user of userkey or userid:
	 * {result 1, userDoc} with booleanConcern (1 when followed) and booleanFri (1 when friends); result 0 for an unknown user.
	 */
	public JSONObject c439(Map<String, String> p) {
		JSONObject me = userBy(p.get("userkey"), p.get("userid")), other = userBy(p.get("othserUserkey"), p.get("othserUserid"));
		if (me == null || other == null) {
			return CarApi.result(0);
		}
		JSONObject doc = doc(other);
		doc.put("booleanConcern", follow(me, other) != null ? 1 : 0);
		doc.put("booleanFri", friends(me, other) ? 1 : 0);
		JSONObject z = CarApi.result(1);
		z.put("userDoc", doc);
		return z;
	}

	private boolean friends(JSONObject a, JSONObject b) {
		for (JSONObject row : store.list("drivingFriends")) {
			if (row.getIntValue("checked") == 1 && (Store.same(row.get("muser"), a.get("gid")) && Store.same(row.get("fuser"), b.get("gid"))
					|| Store.same(row.get("muser"), b.get("gid")) && Store.same(row.get("fuser"), a.get("gid")))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * muserkey answers the friend request of fuserkey: checked 1 accepts (result 1), 2 refuses (result -3);
	 * -1 unknown user, -2 oneself, 0 no such request.
	 */
	public JSONObject c458(Map<String, String> p) {
		JSONObject m = store.find("users", "userKey", p.get("muserkey")), f = store.find("users", "userKey", p.get("fuserkey"));
		if (m == null || f == null) {
			return CarApi.result(-1);
		}
		if (m == f) {
			return CarApi.result(-2);
		}
		for (JSONObject row : store.findAll("drivingFriends", "muser", f.getString("gid"))) {
			if (Store.same(row.get("fuser"), m.get("gid")) && row.getIntValue("checked") == 0) {
				int checked = Integer.parseInt(p.get("checked"));
				row.put("checked", checked);
				return CarApi.result(checked == 1 ? 1 : -3);
			}
		}
		return CarApi.result(0);
	}

	/** Who may find user userid (finded 1 everyone, 2 friends, 0 nobody): result 1, or 0 for an unknown user or value. */
	public JSONObject c460(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		if (user == null || !p.get("finded").matches("[012]")) {
			return CarApi.result(0);
		}
		user.put("finded", Integer.parseInt(p.get("finded")));
		return CarApi.result(1);
	}
}
