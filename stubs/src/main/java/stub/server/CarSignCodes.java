package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSONObject;

/**
 * The car app's daily sign-in (471 to 476). The awards one signs in towards are the company's:
 * "car_signAwards" {aid, idx, name, max, minUnit, unit, integral (coins the award gives)} and
 * "car_signRules" {rule} of the data file. A user signs in once a day, into one award: rows
 * "car_signs" {userid, aid, day yyyyMMdd, record, claimed}; an award is taken when its signs reach
 * max: rows "car_signAwardRecords" {id, userid, aid, time, name, code}, its signs then claimed.
 */
public class CarSignCodes {

	private final Store store;

	public CarSignCodes(Store store) {
		this.store = store;
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** The user's signs into aid not yet taken for an award. */
	private int open(String userid, Object aid) {
		int n = 0;
		for (JSONObject s : store.findAll("car_signs", "userid", userid)) {
			if (Store.same(s.get("aid"), aid) && !s.getBooleanValue("claimed")) {
				n++;
			}
		}
		return n;
	}

	/** Whether the user has signed in today. */
	private boolean signedToday(String userid) {
		for (JSONObject s : store.findAll("car_signs", "userid", userid)) {
			if (today().equals(s.getString("day"))) {
				return true;
			}
		}
		return false;
	}

	/** The award aid and how far the user is towards it (cval), or null for an unknown aid. */
	private JSONObject sign(String userid, Object aid) {
		JSONObject a = store.find("car_signAwards", "aid", aid);
		if (a == null) {
			return null;
		}
		JSONObject s = new JSONObject();
		for (String k : new String[] { "aid", "idx", "max", "minUnit", "unit" }) {
			s.put(k, a.get(k));
		}
		s.put("cval", open(userid, aid) * a.getFloatValue("minUnit"));
		return s;
	}

	/** usVo {signs (SignInfoVo), stimes (1 when not signed today), rule, awards (the user's awards taken)}. */
	public JSONObject c471(Map<String, String> p) {
		String userid = p.get("userid");
		if (store.find("users", "gid", userid) == null) {
			return CarApi.result(0);
		}
		List<JSONObject> signs = new ArrayList<JSONObject>();
		for (JSONObject a : store.list("car_signAwards")) {
			signs.add(sign(userid, a.get("aid")));
		}
		List<String> awards = new ArrayList<String>();
		for (JSONObject r : store.findAll("car_signAwardRecords", "userid", userid)) {
			awards.add(r.getString("time") + " " + r.getString("name"));
		}
		JSONObject us = new JSONObject();
		us.put("signs", signs);
		us.put("stimes", signedToday(userid) ? 0 : 1);
		us.put("rule", store.list("car_signRules").isEmpty() ? "" : store.list("car_signRules").get(0).getString("rule"));
		us.put("awards", awards);
		JSONObject z = CarApi.result(1);
		z.put("usVo", us);
		return z;
	}

	/** Signs the user in today towards award aid: result 1; -1 signed today already; 0 unknown award or one already full. */
	public JSONObject c472(Map<String, String> p) {
		String userid = p.get("userid");
		JSONObject s = sign(userid, p.get("aid"));
		if (s == null || store.find("users", "gid", userid) == null || s.getFloatValue("cval") >= s.getFloatValue("max")) {
			return CarApi.result(0);
		}
		if (signedToday(userid)) {
			return CarApi.result(-1);
		}
		JSONObject row = new JSONObject();
		row.put("userid", Long.parseLong(userid));
		row.put("aid", Integer.parseInt(p.get("aid")));
		row.put("day", today());
		row.put("record", "签到:" + store.find("car_signAwards", "aid", p.get("aid")).getString("name"));
		row.put("claimed", false);
		store.add("car_signs", null, row);
		return CarApi.result(1);
	}

	/** Takes award aid when the user's signs reached it: result 1 and its code (coins added); else 0. */
	public JSONObject c474(Map<String, String> p) {
		String userid = p.get("userid");
		JSONObject s = sign(userid, p.get("aid"));
		JSONObject user = store.find("users", "gid", userid);
		if (s == null || user == null || s.getFloatValue("cval") < s.getFloatValue("max")) {
			return CarApi.result(0);
		}
		for (JSONObject row : store.findAll("car_signs", "userid", userid)) {
			if (Store.same(row.get("aid"), p.get("aid"))) {
				row.put("claimed", true);
			}
		}
		JSONObject a = store.find("car_signAwards", "aid", p.get("aid"));
		JSONObject r = new JSONObject();
		r.put("userid", user.getLongValue("gid"));
		r.put("aid", a.getIntValue("aid"));
		r.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		r.put("name", a.getString("name"));
		r.put("code", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
		store.add("car_signAwardRecords", "id", r);
		if (a.getIntValue("integral") > 0) {
			new CarPayCodes(store).coins(user, a.getIntValue("integral"), "签到奖励:" + a.getString("name"));
		}
		JSONObject z = CarApi.result(1);
		z.put("code", r.getString("code"));
		return z;
	}

	/** The user's sign-ins, newest first, limit of them before day time (yyyyMMdd; other values: from the newest): {srs}. */
	public JSONObject c473(Map<String, String> p) {
		long time = Long.parseLong(p.get("time"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : store.findAll("car_signs", "userid", p.get("userid"))) {
			JSONObject r = new JSONObject();
			r.put("time", Long.parseLong(s.getString("day")));
			r.put("record", s.getString("record"));
			rows.add(r);
		}
		JSONObject z = CarApi.result(1);
		z.put("srs", Store.page(rows, "time", time < 100000000L ? time : 0, Integer.parseInt(p.get("limit"))));
		return z;
	}

	/** The user's awards taken, newest first, limit of them: {ars} (AwardRecordVo). */
	public JSONObject c475(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("ars", Store.page(store.findAll("car_signAwardRecords", "userid", p.get("userid")), "id", 0, Integer.parseInt(p.get("limit"))));
		return z;
	}

	/** How many awards the user has taken: {arnum}. */
	public JSONObject c476(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("arnum", store.findAll("car_signAwardRecords", "userid", p.get("userid")).size());
		return z;
	}
}
