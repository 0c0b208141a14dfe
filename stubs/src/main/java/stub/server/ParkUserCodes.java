package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The park app's profile, balance, score and car codes (LoginService, CarInfoService): 004
 * rename, 006 balance change, 007 balance history, 009 score history, 011 one car, 012 my cars,
 * 013 set the current car, 014 add a car. Rows: "park_users", "park_balance" {userid, time,
 * balance, change, bmark}, "park_scores" {userid, time, imark, integral, integralChange} (the
 * company awards points), "park_cars" {carid, userid, carcode, carbrand}.
 */
public class ParkUserCodes {

	private final Store store;

	public ParkUserCodes(Store store) {
		this.store = store;
	}

	/** A number sent as text ("12.0"), 0 when there is none. */
	static float number(String s) {
		try {
			return s == null ? 0 : Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The time as the app reads it: yyyyMMddHHmmss. */
	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private JSONObject user(Map<String, String> p) {
		return store.find("park_users", "userid", p.get("userid"));
	}

	/** 004 renames the user userid to uname (and sets usex when sent): "1", "0" for an unknown user or an empty name. */
	public Object c004(Map<String, String> p) {
		JSONObject user = user(p);
		String uname = p.get("uname");
		if (user == null || uname == null || uname.trim().isEmpty()) {
			return "0";
		}
		user.put("uname", uname);
		if (p.get("usex") != null && !"null".equals(p.get("usex"))) {
			user.put("usex", p.get("usex"));
		}
		return "1";
	}

	/**
	 * 006 changes the balance of userid by bmoney (bmark says why) and records the change: "1";
	 * "0" for an unknown user or when a payment is more than the balance.
	 */
	public Object c006(Map<String, String> p) {
		JSONObject user = user(p);
		float change = number(p.get("bmoney"));
		if (user == null || user.getFloatValue("balance") + change < 0) {
			return "0";
		}
		float balance = user.getFloatValue("balance") + change;
		user.put("balance", balance);
		JSONObject row = new JSONObject();
		row.put("userid", user.getLongValue("userid"));
		row.put("time", now());
		row.put("balance", balance);
		row.put("change", change);
		row.put("bmark", p.get("bmark"));
		store.add("park_balance", "bid", row);
		return "1";
	}

	/** 007: the user's balance changes, newest first, num of them older than endTime (yyyyMMddHHmmss). */
	public Object c007(Map<String, String> p) {
		return page("park_balance", p);
	}

	/** 009: the user's score changes, paged as 007. */
	public Object c009(Map<String, String> p) {
		return page("park_scores", p);
	}

	private String page(String list, Map<String, String> p) {
		long cursor = p.get("endTime") == null ? 0 : Long.parseLong(p.get("endTime"));
		List<JSONObject> rows = Store.page(store.findAll(list, "userid", p.get("userid")), "time", cursor,
				(int) number(p.get("num")));
		return new JSONArray(new ArrayList<Object>(rows)).toJSONString();
	}

	/** 011: the car carid as CarInfoVo, or no "z". */
	public Object c011(Map<String, String> p) {
		return store.find("park_cars", "carid", p.get("carid"));
	}

	/** 012: the cars of userid. */
	public Object c012(Map<String, String> p) {
		return new JSONArray(new ArrayList<Object>(store.findAll("park_cars", "userid", p.get("userid")))).toJSONString();
	}

	/** 013 makes carid (one of userid's cars) the user's current car: "1", else "0". */
	public Object c013(Map<String, String> p) {
		JSONObject user = user(p);
		JSONObject car = store.find("park_cars", "carid", p.get("carid"));
		if (user == null || car == null || !Store.same(car.get("userid"), user.get("userid"))) {
			return "0";
		}
		user.put("carid", car.getLongValue("carid"));
		return "1";
	}

	/** 014 adds the car carcode (carbrand) to userid: its new id, "0" when that number plate is there already. */
	public Object c014(Map<String, String> p) {
		String code = p.get("carcode") == null ? "" : p.get("carcode").trim().toUpperCase();
		if (user(p) == null || code.isEmpty()) {
			return "0";
		}
		for (JSONObject car : store.list("park_cars")) {
			if (code.equals(car.getString("carcode"))) {
				return "0";
			}
		}
		JSONObject car = new JSONObject();
		car.put("userid", Long.parseLong(p.get("userid")));
		car.put("carcode", code);
		car.put("carbrand", p.get("carbrand"));
		return String.valueOf(store.add("park_cars", "carid", car).getLongValue("carid"));
	}
}
