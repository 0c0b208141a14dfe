package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The car company server's "driving car" (约驾) dynamics codes (issue 23): a user's dynamics
 * (482 add, 485 query, 487 delete), their comments (483) and thumbs-up (484, 486). A dynamic is
 * a row of "dynamics" {did, userid, introduce, dlng, dlat, addtime yyyyMMddHHmmss}; its pictures
 * are the "files" rows of kind "dynamic" with its did (CarFiles up/dynamic); a comment is a row
 * of "dynamicComments" {id, did, cid, rcid, pid, comment}; a thumbs-up a row of "thumbUps"
 * {id, did, userid}. Users are the rows of "users" (gid, userKey, uname). The square (720) lists
 * the shared road books of "car_roadBooks" (CarRoadBookCodes); their records are the rows of
 * "car_roadBookRecords" (rid, rbid, ...) and the records' comments the rows of "roadBookComments"
 * {id, rid, cid, rcid, pid, comment, type, addtime}. Chat (461-463): rows of "chatLogs" {crid,
 * sendUid, receiveUid, sendContent, sendTime, receiveState 0 until fetched}; a row of "shields"
 * {muserid, fuserid} says muserid blocks fuserid.
 */
public class CarDynamicCodes {

	private final Store store;

	public CarDynamicCodes(Store store) {
		this.store = store;
	}

	/** userid says introduce at dlng, dlat: {result 1, did}, or result 0 for an unknown user or an empty text. */
	public JSONObject c482(Map<String, String> p) {
		if (store.find("users", "gid", p.get("userid")) == null || p.get("introduce") == null || p.get("introduce").isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject row = new JSONObject();
		row.put("userid", Long.parseLong(p.get("userid")));
		row.put("introduce", p.get("introduce"));
		row.put("dlng", Double.parseDouble(p.get("dlng")));
		row.put("dlat", Double.parseDouble(p.get("dlat")));
		long addtime = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		for (JSONObject d : store.list("dynamics")) {
			addtime = Math.max(addtime, d.getLongValue("addtime") + 1);
		}
		row.put("addtime", addtime);
		store.add("dynamics", "did", row);
		JSONObject z = CarApi.result(1);
		z.put("did", row.get("did"));
		return z;
	}

	/**
	 * A page of num dynamics older than endtime (0: the newest) as DynamicVo: with type -1 those
	 * of userid (or of userkey when given), else those of userid and of the users userid follows.
	 * thumpUp says whether userid gave a thumbs-up. {result 1, dynamics}; result 0 for an unknown user.
	 */
	public JSONObject c485(Map<String, String> p) {
		JSONObject me = p.get("userkey") != null && !p.get("userkey").isEmpty() ? store.find("users", "userKey", p.get("userkey"))
				: store.find("users", "gid", p.get("userid"));
		JSONObject viewer = store.find("users", "gid", p.get("userid"));
		if (me == null) {
			return CarApi.result(0);
		}
		List<String> whose = new ArrayList<String>();
		whose.add(me.getString("gid"));
		if (!"-1".equals(p.get("type"))) {
			for (JSONObject f : store.findAll("follows", "muser", me.getString("gid"))) {
				whose.add(f.getString("fuser"));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String uid : whose) {
			rows.addAll(store.findAll("dynamics", "userid", uid));
		}
		JSONArray dynamics = new JSONArray();
		for (JSONObject d : Store.page(rows, "addtime", Long.parseLong(p.get("endtime")), Integer.parseInt(p.get("num")))) {
			dynamics.add(vo(d, viewer == null ? me : viewer));
		}
		JSONObject z = CarApi.result(1);
		z.put("dynamics", dynamics);
		return z;
	}

	private JSONObject vo(JSONObject d, JSONObject viewer) {
		JSONObject vo = new JSONObject();
		vo.putAll(d);
		vo.remove("id");
		JSONObject user = store.find("users", "gid", d.get("userid"));
		if (user != null) {
			vo.put("userVo", CarDrivingCodes.doc(user));
			vo.put("userkey", user.get("userKey"));
			vo.put("uname", user.get("uname"));
			vo.put("sex", user.get("sex"));
		}
		JSONArray images = new JSONArray();
		for (JSONObject f : store.findAll("files", "did", d.get("did"))) {
			if ("dynamic".equals(f.getString("kind"))) {
				images.add(f.get("fid"));
			}
		}
		vo.put("images", images.isEmpty() ? null : images);
		JSONArray comments = new JSONArray();
		for (JSONObject c : store.findAll("dynamicComments", "did", d.get("did"))) {
			JSONObject cv = new JSONObject();
			cv.putAll(c);
			JSONObject cu = store.find("users", "gid", c.get("cid")), ru = store.find("users", "gid", c.get("rcid"));
			cv.put("cname", cu == null ? null : cu.get("uname"));
			cv.put("cuserkey", cu == null ? null : cu.get("userKey"));
			cv.put("rcname", ru == null ? null : ru.get("uname"));
			cv.put("rcUserkey", ru == null ? null : ru.get("userKey"));
			comments.add(cv);
		}
		vo.put("comments", comments.isEmpty() ? null : comments);
		JSONArray thumbs = new JSONArray();
		boolean mine = false;
		for (JSONObject t : store.findAll("thumbUps", "did", d.get("did"))) {
			thumbs.add(t.get("userid"));
			mine |= Store.same(t.get("userid"), viewer.get("gid"));
		}
		vo.put("thumbUps", thumbs.isEmpty() ? null : thumbs);
		vo.put("thumpUp", mine);
		return vo;
	}

	/** cid comments dynamic did (answering rcid's comment pid, or pid -1): {result 1, id}; result 0 for an unknown dynamic or user or an empty comment. */
	public JSONObject c483(Map<String, String> p) {
		if (store.find("dynamics", "did", p.get("did")) == null || store.find("users", "gid", p.get("cid")) == null
				|| p.get("comment") == null || p.get("comment").isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject row = new JSONObject();
		for (String k : new String[] { "did", "cid", "rcid", "pid" }) {
			row.put(k, Long.parseLong(p.get(k)));
		}
		row.put("comment", p.get("comment"));
		store.add("dynamicComments", "id", row);
		JSONObject z = CarApi.result(1);
		z.put("id", row.get("id"));
		return z;
	}

	private JSONObject thumb(Map<String, String> p) {
		for (JSONObject t : store.findAll("thumbUps", "did", p.get("did"))) {
			if (Store.same(t.get("userid"), p.get("userid"))) {
				return t;
			}
		}
		return null;
	}

	/** userid gives dynamic did a thumbs-up: {result 1, id}; result 0 for an unknown dynamic or a second one. */
	public JSONObject c484(Map<String, String> p) {
		if (store.find("dynamics", "did", p.get("did")) == null || thumb(p) != null) {
			return CarApi.result(0);
		}
		JSONObject row = new JSONObject();
		row.put("did", Long.parseLong(p.get("did")));
		row.put("userid", Long.parseLong(p.get("userid")));
		store.add("thumbUps", "id", row);
		JSONObject z = CarApi.result(1);
		z.put("id", row.get("id"));
		return z;
	}

	/** userid takes back the thumbs-up of dynamic did: result 1, or 0 when there was none. */
	public JSONObject c486(Map<String, String> p) {
		JSONObject t = thumb(p);
		if (t == null) {
			return CarApi.result(0);
		}
		store.remove("thumbUps", "id", t.getString("id"));
		return CarApi.result(1);
	}

	/** Deletes dynamic did with its comments, thumbs-up and pictures: result 1, or 0 when there is none. */
	public JSONObject c487(Map<String, String> p) {
		if (store.remove("dynamics", "did", p.get("did")) == 0) {
			return CarApi.result(0);
		}
		store.remove("dynamicComments", "did", p.get("did"));
		store.remove("thumbUps", "did", p.get("did"));
		store.remove("files", "did", p.get("did"));
		return CarApi.result(1);
	}

	/**
	 * The square: a page of num shared road books (isshare 1) in state rbstate that ended before
	 * endTime (empty: the latest), latest end first; times (months of the start), provinces (to
	 * province) and themes (the theme's place in the list from 1, as the square's search sends it)
	 * are comma lists that filter when not empty. {result 1, vos}.
	 */
	public JSONObject c720(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject rb : store.list("car_roadBooks")) {
			if (rb.getIntValue("isshare") == 1 && Store.same(rb.get("rbstate"), p.get("rbstate"))
					&& in(p.get("times"), String.valueOf(rb.getLongValue("starttime") / 100000000 % 100))
					&& in(p.get("provinces"), rb.getString("toprovince")) && in(p.get("themes"), String.valueOf(rb.getIntValue("theme") + 1))) {
				rows.add(rb);
			}
		}
		String end = p.get("endTime");
		JSONObject z = CarApi.result(1);
		List<JSONObject> vos = new ArrayList<JSONObject>();
		for (JSONObject rb : Store.page(rows, "endtime", end == null || end.isEmpty() ? 0 : Long.parseLong(end), Integer.parseInt(p.get("num")))) {
			vos.add(routeBook(store, rb));
		}
		z.put("vos", vos);
		return z;
	}

	/** A road book as the ride screens read it: with the gids signed up to it (signups) and its own comments (type 1). */
	static JSONObject routeBook(Store store, JSONObject rb) {
		JSONObject vo = (JSONObject) rb.clone();
		List<Long> signups = new ArrayList<Long>();
		for (JSONObject s : store.findAll("roadBookSignUps", "rbid", rb.get("rbid"))) {
			signups.add(s.getLong("userid"));
		}
		vo.put("signups", signups);
		JSONArray comments = new JSONArray();
		for (JSONObject c : store.findAll("roadBookComments", "rid", rb.get("rbid"))) {
			if (c.getIntValue("type") == 1) {
				JSONObject cv = (JSONObject) c.clone();
				JSONObject cu = store.find("users", "gid", c.get("cid")), ru = store.find("users", "gid", c.get("rcid"));
				cv.put("cname", cu == null ? null : cu.get("uname"));
				cv.put("rcname", ru == null ? null : ru.get("uname"));
				comments.add(cv);
			}
		}
		vo.put("comments", comments);
		return vo;
	}

	private static boolean in(String list, String value) {
		if (list == null || list.isEmpty()) {
			return true;
		}
		for (String v : list.split(",")) {
			if (v.trim().equals(String.valueOf(Long.parseLong(value == null ? "0" : value)))) {
				return true;
			}
		}
		return false;
	}

	/** The records of road book rbid, oldest first, each with its comments: {rbRecords}. */
	public JSONObject c714(Map<String, String> p) {
		JSONArray records = new JSONArray();
		List<JSONObject> rows = Store.page(store.findAll("car_roadBookRecords", "rbid", p.get("rbid")), "addtime", 0, 0);
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject r = new JSONObject();
			r.putAll(rows.get(i));
			JSONArray comments = new JSONArray();
			for (JSONObject c : store.findAll("roadBookComments", "rid", r.get("rid"))) {
				JSONObject cv = new JSONObject();
				cv.putAll(c);
				JSONObject cu = store.find("users", "gid", c.get("cid")), ru = store.find("users", "gid", c.get("rcid"));
				cv.put("cname", cu == null ? null : cu.get("uname"));
				cv.put("rcname", ru == null ? null : ru.get("uname"));
				comments.add(cv);
			}
			r.put("comments", comments.isEmpty() ? null : comments);
			records.add(r);
		}
		JSONObject z = new JSONObject();
		z.put("rbRecords", records);
		return z;
	}

	/** cid comments road-book record rid (type 1: road book rid) (answering rcid's comment pid, or -1): {result 1, id}; result 0 for an unknown record or user or an empty comment. */
	public JSONObject c722(Map<String, String> p) {
		if (("1".equals(p.get("type")) ? store.find("car_roadBooks", "rbid", p.get("rid")) : store.find("car_roadBookRecords", "rid", p.get("rid"))) == null
				|| store.find("users", "gid", p.get("cid")) == null
				|| p.get("comment") == null || p.get("comment").isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject row = new JSONObject();
		for (String k : new String[] { "rid", "cid", "rcid", "pid", "type" }) {
			row.put(k, Long.parseLong(p.get(k)));
		}
		row.put("comment", p.get("comment"));
		row.put("addtime", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
		store.add("roadBookComments", "id", row);
		JSONObject z = CarApi.result(1);
		z.put("id", row.get("id"));
		return z;
	}

	/** sendUid sends sendContent to receiveUid: result = the new crid, -1 unknown user, -2 oneself, -3 blocked by the receiver. */
	public JSONObject c461(Map<String, String> p) {
		JSONObject from = store.find("users", "gid", p.get("sendUid")), to = store.find("users", "gid", p.get("receiveUid"));
		if (from == null || to == null) {
			return CarApi.result(-1);
		}
		if (from == to) {
			return CarApi.result(-2);
		}
		for (JSONObject sh : store.findAll("shields", "muserid", to.getString("gid"))) {
			if (Store.same(sh.get("fuserid"), from.get("gid"))) {
				return CarApi.result(-3);
			}
		}
		JSONObject row = new JSONObject();
		row.put("sendUid", from.getLongValue("gid"));
		row.put("sendNickName", from.get("uname"));
		row.put("receiveUid", to.getLongValue("gid"));
		row.put("sendContent", p.get("sendContent"));
		row.put("sendTime", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
		row.put("receiveState", 0);
		store.add("chatLogs", "crid", row);
		return CarApi.result(row.getIntValue("crid"));
	}

	/** Chat log crid takes state. */
	public JSONObject c462(Map<String, String> p) {
		JSONObject row = store.find("chatLogs", "crid", p.get("crid"));
		if (row == null) {
			return CarApi.result(0);
		}
		row.put("receiveState", Integer.parseInt(p.get("state")));
		return CarApi.result(1);
	}

	/** What sendUid sent to receiveUid in state state, oldest first, now fetched (state 1): {result 1, chatlogs}. */
	public JSONObject c463(Map<String, String> p) {
		JSONArray logs = new JSONArray();
		for (JSONObject row : store.findAll("chatLogs", "receiveUid", p.get("receiveUid"))) {
			if (Store.same(row.get("sendUid"), p.get("sendUid")) && Store.same(row.get("receiveState"), p.get("state"))) {
				JSONObject vo = new JSONObject();
				vo.putAll(row);
				logs.add(vo);
				row.put("receiveState", 1);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("chatlogs", logs);
		return z;
	}
}
