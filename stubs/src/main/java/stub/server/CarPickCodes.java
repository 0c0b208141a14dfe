package stub.server;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's "pick me up" codes of the car app (ConnectMeService 501-507,
 * 039, 0381, 0391, 0392) and the user lookup by id (UserService 004). The server's own rows:
 * "car_pickmes" {id, userid (who asks), rUserid (who is asked: the user, or the owner of car cid), cid
 * (the car asked for; 0 for a user; -1 once the user accepted on foot), lat, lng, telphone, remark, state
 * (0 waiting, 1 accepted, 2 refused, 3 cancelled, 4 finished, 5 refusal seen, 6 cancelled by the helper,
 * 7 that seen)} and "car_userPositions" {userid, lng, lat} (the last position a phone uploaded).
 */
public class CarPickCodes {

	private final Store store;

	public CarPickCodes(Store store) {
		this.store = store;
	}

	private static long num(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
	}

	/** A user row as UserVo JSON, without its key. */
	private static JSONObject userVo(JSONObject user) {
		JSONObject vo = new JSONObject(user);
		vo.remove("userKey");
		return vo;
	}

	/** The user of userid as UserVo: {result 1, user}, or result 0 when there is none. */
	public JSONObject c004(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		if (user == null) {
			return CarApi.result(0);
		}
		JSONObject z = CarApi.result(1);
		z.put("user", userVo(user));
		return z;
	}

	/**
	 * Who can pick one up, by what was typed: a user whose phone or name is carcode {result 2, user};
	 * else the cars whose plate holds it (any case) {result 1, cbvList}; else result 0.
	 */
	public JSONObject c501(Map<String, String> p) {
		String code = p.get("carcode").trim();
		for (JSONObject user : store.list("users")) {
			if (code.equals(user.getString("telphone")) || code.equals(user.getString("uname"))) {
				JSONObject z = CarApi.result(2);
				z.put("user", userVo(user));
				return z;
			}
		}
		JSONArray cars = new JSONArray();
		for (JSONObject car : store.list("cars")) {
			String plate = car.getString("carcode");
			if (plate != null && plate.toUpperCase().contains(code.toUpperCase())) {
				cars.add(car);
			}
		}
		if (cars.isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject z = CarApi.result(1);
		z.put("cbvList", cars);
		return z;
	}

	/**
	 * User userid at lng, lat asks car cid (or user ruserid when cid is 0) to pick them up: {id} of the
	 * request; id -2 for one's own car, -3 for oneself, -1 for an unknown car or user.
	 */
	public JSONObject c502(Map<String, String> p) {
		long userid = num(p, "userid");
		long cid = num(p, "cid");
		long asked = num(p, "ruserid");
		JSONObject z = new JSONObject();
		if (cid > 0) {
			JSONObject car = store.find("cars", "cid", cid);
			if (car == null) {
				z.put("id", -1);
				return z;
			}
			if (car.getLongValue("gid") == userid) {
				z.put("id", -2);
				return z;
			}
			asked = car.getLongValue("gid");
		} else if (asked == userid) {
			z.put("id", -3);
			return z;
		} else if (store.find("users", "gid", asked) == null) {
			z.put("id", -1);
			return z;
		}
		JSONObject r = new JSONObject();
		r.put("userid", userid);
		r.put("rUserid", asked);
		r.put("cid", cid);
		r.put("lat", Double.parseDouble(p.get("lat")));
		r.put("lng", Double.parseDouble(p.get("lng")));
		r.put("telphone", p.get("telphone"));
		r.put("remark", p.get("remark"));
		r.put("state", 0);
		store.add("car_pickmes", "id", r);
		z.put("id", r.getLongValue("id"));
		return z;
	}

	/** The newest request of field = userid in one of the states, or null. */
	private JSONObject newest(String field, Object userid, int... states) {
		JSONObject found = null;
		for (JSONObject r : store.findAll("car_pickmes", field, userid)) {
			for (int s : states) {
				if (r.getIntValue("state") == s && (found == null || r.getLongValue("id") > found.getLongValue("id"))) {
					found = r;
				}
			}
		}
		return found;
	}

	/** The request user userid sent that is still open (waiting, accepted, refused, cancelled by the helper): {result 1, p}. */
	public JSONObject c0391(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("p", newest("userid", p.get("userid"), 0, 1, 2, 6));
		return z;
	}

	/** The request user userid accepted and is on: {result 1, p}. */
	public JSONObject c0392(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("p", newest("rUserid", p.get("userid"), 1));
		return z;
	}

	/** The requests user gid received that wait or are accepted: {result 1, pmvlist}. */
	public JSONObject c039(Map<String, String> p) {
		JSONArray list = new JSONArray();
		for (JSONObject r : store.findAll("car_pickmes", "rUserid", p.get("gid"))) {
			int state = r.getIntValue("state");
			if (state == 0 || state == 1) {
				list.add(r);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("pmvlist", list);
		return z;
	}

	/** Request id gets the state: result 1, or 0 when there is no such request. */
	public JSONObject c0381(Map<String, String> p) {
		JSONObject r = store.find("car_pickmes", "id", p.get("id"));
		if (r == null) {
			return CarApi.result(0);
		}
		r.put("state", (int) num(p, "state"));
		return CarApi.result(1);
	}

	/** As 0381, the helper also naming the car they come with (cid; -1 on foot). */
	public JSONObject c504(Map<String, String> p) {
		JSONObject r = store.find("car_pickmes", "id", p.get("id"));
		if (r == null) {
			return CarApi.result(0);
		}
		r.put("state", (int) num(p, "state"));
		r.put("cid", num(p, "cid"));
		return CarApi.result(1);
	}

	/** The phone of user userid is at lng, lat: result 1. */
	public JSONObject c505(Map<String, String> p) {
		JSONObject pos = store.find("car_userPositions", "userid", num(p, "userid"));
		if (pos == null) {
			pos = new JSONObject();
			pos.put("userid", num(p, "userid"));
			store.add("car_userPositions", null, pos);
		}
		pos.put("lng", Double.parseDouble(p.get("lng")));
		pos.put("lat", Double.parseDouble(p.get("lat")));
		return CarApi.result(1);
	}

	/** Where the phone of user userid last was: {result 1, lngLat "lng,lat"}, or result 0 when it never told. */
	public JSONObject c506(Map<String, String> p) {
		JSONObject pos = store.find("car_userPositions", "userid", num(p, "userid"));
		if (pos == null) {
			return CarApi.result(0);
		}
		JSONObject z = CarApi.result(1);
		z.put("lngLat", pos.getDoubleValue("lng") + "," + pos.getDoubleValue("lat"));
		return z;
	}

	/** Whether user userid takes part in a pick-up now (asked and waiting or accepted, or helping): result 1 or 0. */
	public JSONObject c507(Map<String, String> p) {
		boolean on = newest("userid", p.get("userid"), 0, 1) != null || newest("rUserid", p.get("userid"), 1) != null;
		return CarApi.result(on ? 1 : 0);
	}
}
