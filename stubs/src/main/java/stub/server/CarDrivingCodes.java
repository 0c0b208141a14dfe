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
 * then 1 friends or 2 refused; the request reaches fuser as a message of mclass 6, mtype 100 with the
 * asker's gid as aid), ending a friendship (457), friends' remarks (469), shielding (468) and the
 * users near a place (441) and the friends list (455).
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
		JSONObject msg = new JSONObject();
		msg.put("userid", u[1].get("gid"));
		msg.put("aid", u[0].get("gid"));
		msg.put("mclass", 6);
		msg.put("mtype", 100);
		msg.put("mtname", "好友请求");
		msg.put("mcontent", u[0].getString("uname") + " 请求加您为好友");
		msg.put("mtime", Long.parseLong(new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())));
		msg.put("mstate", 0);
		store.add("messages", "mid", msg);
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
		JSONObject doc = page(store, other, doc(other));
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

	/**
	 * What a user's page shows beside the profile: driving as years since the licence month (yyyyMM),
	 * rbnum (the road books), rbcnum (the cities they went to), dynamics (the latest dynamic's text)
	 * and dynamicsImageIds (up to three of its images, comma-separated).
	 */
	static JSONObject page(Store store, JSONObject user, JSONObject doc) {
		long driving = user.getLongValue("driving");
		doc.put("driving", driving > 9999 ? Math.max(0, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - driving / 100) : 0);
		List<JSONObject> books = store.findAll("car_roadBooks", "userid", user.getString("gid"));
		java.util.Set<String> cities = new java.util.HashSet<String>();
		for (JSONObject rb : books) {
			if (rb.getString("tocity") != null) {
				cities.add(rb.getString("tocity"));
			}
		}
		doc.put("rbnum", books.size());
		doc.put("rbcnum", cities.size());
		JSONObject latest = null;
		for (JSONObject d : store.findAll("dynamics", "userid", user.getString("gid"))) {
			if (latest == null || d.getLongValue("addtime") > latest.getLongValue("addtime")) {
				latest = d;
			}
		}
		StringBuilder ids = new StringBuilder();
		if (latest != null) {
			doc.put("dynamics", latest.getString("introduce"));
			for (JSONObject f : store.findAll("files", "did", latest.getString("did"))) {
				if (ids.length() < 1 || ids.toString().split(",").length < 3) {
					ids.append(ids.length() > 0 ? "," : "").append(f.getString("fid"));
				}
			}
		}
		doc.put("dynamicsImageIds", ids.toString());
		return doc;
	}

	private JSONObject friendship(JSONObject a, JSONObject b) {
		for (JSONObject row : store.list("drivingFriends")) {
			if (row.getIntValue("checked") == 1 && (Store.same(row.get("muser"), a.get("gid")) && Store.same(row.get("fuser"), b.get("gid"))
					|| Store.same(row.get("muser"), b.get("gid")) && Store.same(row.get("fuser"), a.get("gid")))) {
				return row;
			}
		}
		return null;
	}

	/** muserkey ends the friendship with fuserkey: result 1, 0 when they are not friends, -1 unknown user, 2 oneself. */
	public JSONObject c457(Map<String, String> p) {
		JSONObject m = store.find("users", "userKey", p.get("muserkey")), f = store.find("users", "userKey", p.get("fuserkey"));
		if (m == null || f == null) {
			return CarApi.result(-1);
		}
		if (m == f) {
			return CarApi.result(2);
		}
		JSONObject row = friendship(m, f);
		if (row == null) {
			return CarApi.result(0);
		}
		store.remove("drivingFriends", "id", row.getString("id"));
		return CarApi.result(1);
	}

	/** muserid's remark on friend fuserid: result 1, -1 when they are not friends, -2 over 20 characters. */
	public JSONObject c469(Map<String, String> p) {
		JSONObject m = store.find("users", "gid", p.get("muserid")), f = store.find("users", "gid", p.get("fuserid"));
		JSONObject row = m == null || f == null ? null : friendship(m, f);
		if (row == null) {
			return CarApi.result(-1);
		}
		if (p.get("mark").length() > 20) {
			return CarApi.result(-2);
		}
		row.put(Store.same(row.get("muser"), m.get("gid")) ? "mmark" : "fmark", p.get("mark"));
		return CarApi.result(1);
	}

	/**
	 * muserid shields (type 1) or lifts the shield on (type 2) fuserid's messages: {result 1, id} with
	 * the shield's id, or id 0 when lifted; -1 when shielded already; 0 unknown user or type.
	 */
	public JSONObject c468(Map<String, String> p) {
		if (store.find("users", "gid", p.get("muserid")) == null || store.find("users", "gid", p.get("fuserid")) == null) {
			return CarApi.result(0);
		}
		JSONObject row = null;
		for (JSONObject s : store.findAll("shields", "muserid", p.get("muserid"))) {
			if (Store.same(s.get("fuserid"), p.get("fuserid"))) {
				row = s;
			}
		}
		JSONObject z = CarApi.result(1);
		if ("1".equals(p.get("type"))) {
			if (row != null) {
				return CarApi.result(-1);
			}
			row = new JSONObject();
			row.put("muserid", Long.parseLong(p.get("muserid")));
			row.put("fuserid", Long.parseLong(p.get("fuserid")));
			z.put("id", store.add("shields", "id", row).getLongValue("id"));
		} else if ("2".equals(p.get("type"))) {
			if (row != null) {
				store.remove("shields", "id", row.getString("id"));
			}
			z.put("id", 0);
		} else {
			return CarApi.result(0);
		}
		return z;
	}

	/**
	 * The users near lat, lng whose phones told their place (the rows of "car_userPositions", 505), nearest
	 * first within 50 km, without the asker, those who let nobody find them (finded 0) and, for finded 2,
	 * those who are not the asker's friends; sex, minAge, maxAge, bid and sid filter unless -1.
	 * {result 1, users} with distance (metres) and latLng; result 0 for an unknown userKey.
	 */
	public JSONObject c441(Map<String, String> p) {
		JSONObject me = store.find("users", "userKey", p.get("userKey"));
		if (me == null) {
			return CarApi.result(0);
		}
		double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
		long sex = Long.parseLong(p.get("sex")), min = Long.parseLong(p.get("minAge")), max = Long.parseLong(p.get("maxAge"));
		long bid = Long.parseLong(p.get("bid")), sid = Long.parseLong(p.get("sid"));
		List<JSONObject> users = new java.util.ArrayList<JSONObject>();
		for (JSONObject pos : store.list("car_userPositions")) {
			JSONObject u = store.find("users", "gid", pos.getString("userid"));
			if (u == null || u == me || u.containsKey("finded") && (u.getIntValue("finded") == 0 || u.getIntValue("finded") == 2 && !friends(me, u))
					|| sex != -1 && u.getLongValue("sex") != sex || min != -1 && u.getLongValue("age") < min || max != -1 && u.getLongValue("age") > max
					|| bid != -1 && u.getLongValue("bid") != bid || sid != -1 && u.getLongValue("sid") != sid) {
				continue;
			}
			double dLat = Math.toRadians(pos.getDoubleValue("lat") - lat), dLng = Math.toRadians(pos.getDoubleValue("lng") - lng);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(pos.getDoubleValue("lat"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			long metres = Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
			if (metres > 50000) {
				continue;
			}
			JSONObject doc = page(store, u, doc(u));
			doc.put("distance", metres);
			JSONObject latLng = new JSONObject();
			latLng.put("lat", pos.getDoubleValue("lat"));
			latLng.put("lng", pos.getDoubleValue("lng"));
			doc.put("latLng", latLng);
			users.add(doc);
		}
		users.sort(new java.util.Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(a.getLongValue("distance"), b.getLongValue("distance"));
			}
		});
		JSONObject z = CarApi.result(1);
		z.put("users", users);
		return z;
	}

	/** The friends of muserkey (accepted requests either way), page (from 1) of limit, with the remark given them: {result 1, users}. */
	public JSONObject c455(Map<String, String> p) {
		JSONObject me = store.find("users", "userKey", p.get("muserkey"));
		if (me == null) {
			return CarApi.result(0);
		}
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject row : store.list("drivingFriends")) {
			if (row.getIntValue("checked") == 1 && (Store.same(row.get("muser"), me.get("gid")) || Store.same(row.get("fuser"), me.get("gid")))) {
				rows.add(row);
			}
		}
		int limit = Integer.parseInt(p.get("limit")), from = Math.max(0, (Integer.parseInt(p.get("page")) - 1) * limit);
		JSONArray users = new JSONArray();
		for (int i = from; i < rows.size() && i < from + limit; i++) {
			boolean asked = Store.same(rows.get(i).get("muser"), me.get("gid"));
			JSONObject other = store.find("users", "gid", rows.get(i).getString(asked ? "fuser" : "muser"));
			if (other != null) {
				JSONObject doc = page(store, other, doc(other));
				doc.put("mark", rows.get(i).getString(asked ? "mmark" : "fmark"));
				users.add(doc);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("users", users);
		return z;
	}
}
