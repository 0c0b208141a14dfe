package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The car app's events at the company server: the fuel-saving contest (422 entry and rules, 4210
 * ways of entering, 421 entering after a paid bill, 420 changing the entered car, 427 ranking) and
 * its gifts (428 list, 426 claiming a gift in kind, 429 the company's pick-up addresses). What the
 * company makes comes from the data file: "newActivities" (NewActivityVo), "car_naoRules" {naid,
 * entryMode, gamesRule, prize}, "car_naWays" (NewActivityWayVo with naid and its gifts "vos"),
 * "car_receiveAddrs" (ReceiveAddrVo with type). Entries are rows of "naos" (NAOilVo with naid;
 * mileage and oil summed from the car's trips "car_trips" since the entry), gifts rows of
 * "naGifts" (NewActivityGiftQvo). The delivery addresses a prize in kind is sent to: 4302 add,
 * 4303 change, 4304 the user's list, 4305 delete, 4307 make the default (the user's curAddr), 4308
 * one address; rows of "userAddrs" (UserAddrVo). A ticket gift's QR code
 * (UseTickerActivity) is a company-made "files" row of kind "qr_ticket" {giftpk} in the data file.
 */
public class CarActivityCodes {

	private final Store store;

	public CarActivityCodes(Store store) {
		this.store = store;
	}

	/** The contest of the rules row (the first of "car_naoRules"). */
	private JSONObject rule() {
		List<JSONObject> rules = store.list("car_naoRules");
		return rules.isEmpty() ? null : rules.get(0);
	}

	/** The entry brought up to date: the car's trips since the entry give mileage, oil and the average. */
	private JSONObject scored(JSONObject nao) {
		JSONObject car = store.find("cars", "cid", nao.getLongValue("cid"));
		double mileage = 0, oil = 0;
		if (car != null) {
			for (JSONObject t : store.findAll("car_trips", "pid", car.getLongValue("pid"))) {
				String b = t.getString("btime").replaceAll("[^0-9]", "");
				if (b.compareTo(nao.getString("entryTime")) >= 0) {
					mileage += t.getDoubleValue("mileage");
					oil += t.getDoubleValue("tripOil") / 1000;
				}
			}
		}
		nao.put("mileage", mileage);
		nao.put("oil", oil);
		nao.put("avgoil", mileage > 0 ? oil * 100 / mileage : 0);
		nao.put("state", mileage > 0 ? 1 : 0);
		return nao;
	}

	/** Puts car cid of the entry's user into the entry: false when the car is not the user's. */
	private boolean enterCar(JSONObject nao, long cid) {
		JSONObject car = store.find("cars", "cid", cid);
		if (car == null || car.getLongValue("gid") != nao.getLongValue("userid")) {
			return false;
		}
		nao.put("cid", cid);
		nao.put("carcode", car.getString("carcode"));
		String m = car.getString("mname") == null ? "" : car.getString("mname").replaceAll("^([0-9.]+).*$", "$1");
		nao.put("displacement", m.matches("[0-9.]+") ? Float.parseFloat(m) : 0);
		return true;
	}

	/** The contest entry of user userid (if any) and the contest's rules: {nao, naor}. */
	public JSONObject c422(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		JSONObject rule = rule();
		if (rule != null) {
			z.put("naor", rule);
			for (JSONObject nao : store.findAll("naos", "userid", p.get("userid"))) {
				if (nao.getLongValue("naid") == rule.getLongValue("naid")) {
					z.put("nao", scored(nao));
				}
			}
		}
		return z;
	}

	/** Changes the car of entry naoid to cid (the results start again): 1, 0 no such entry, -1 not the user's car. */
	public JSONObject c420(Map<String, String> p) {
		JSONObject nao = store.find("naos", "naoid", p.get("naoid"));
		if (nao == null) {
			return CarApi.result(0);
		}
		if (!enterCar(nao, Long.parseLong(p.get("cid")))) {
			return CarApi.result(-1);
		}
		nao.put("entryTime", CarPayCodes.now());
		return CarApi.result(1);
	}

	/** The ways of entering event naid: {result 1, vos}, or result 0 when it has none. */
	public JSONObject c4210(Map<String, String> p) {
		JSONArray vos = new JSONArray();
		vos.addAll(store.findAll("car_naWays", "naid", p.get("naid")));
		JSONObject z = CarApi.result(vos.isEmpty() ? 0 : 1);
		z.put("vos", vos);
		return z;
	}

	/**
	 * Enters user userid into event naid by way nawid, paid by bill bid (the user's, at least the
	 * way's money, not used before): result 1, the way's gifts become the user's and the event's
	 * count grows; -1 no such bill; 0 already entered or no such way.
	 */
	public JSONObject c421(Map<String, String> p) {
		JSONObject way = store.find("car_naWays", "nawid", p.get("nawid"));
		JSONObject bill = store.find("bills", "billid", p.get("bid"));
		if (bill == null || bill.getBooleanValue("used") || way == null || !p.get("userid").equals(bill.getString("userid"))
				|| bill.getFloatValue("money") < way.getFloatValue("money")) {
			return CarApi.result(-1);
		}
		for (JSONObject nao : store.findAll("naos", "userid", p.get("userid"))) {
			if (nao.getString("naid").equals(p.get("naid"))) {
				return CarApi.result(0);
			}
		}
		JSONObject user = store.find("users", "gid", p.get("userid"));
		JSONObject nao = new JSONObject();
		nao.put("naid", Long.parseLong(p.get("naid")));
		nao.put("userid", Long.parseLong(p.get("userid")));
		nao.put("nickName", user == null ? "" : user.getString("uname"));
		nao.put("entryTime", CarPayCodes.now());
		nao.put("cid", -1L);
		enterCar(nao, Long.parseLong(p.get("carid")));
		store.add("naos", "naoid", nao);
		bill.put("used", true);
		JSONArray gifts = way.getJSONArray("vos");
		for (int i = 0; gifts != null && i < gifts.size(); i++) {
			JSONObject g = gifts.getJSONObject(i);
			JSONObject gift = new JSONObject();
			gift.put("naid", nao.getLongValue("naid"));
			gift.put("userid", nao.getLongValue("userid"));
			gift.put("type", g.getIntValue("type"));
			gift.put("giftpk", g.getLongValue("giftpk"));
			gift.put("giftName", g.getString("tname"));
			gift.put("ttype", g.getIntValue("ttype"));
			gift.put("money", g.getFloatValue("tmoney"));
			gift.put("giftState", 0);
			gift.put("addtime", Long.parseLong(CarPayCodes.now()));
			store.add("naGifts", "nagid", gift);
		}
		JSONObject event = store.find("newActivities", "id", p.get("naid"));
		if (event != null) {
			event.put("pnum", event.getIntValue("pnum") + 1);
		}
		return CarApi.result(1);
	}

	/** The contest's ranking: the three lowest average consumptions of each displacement class, {result 1, map}. */
	public JSONObject c427(Map<String, String> p) {
		List<JSONObject> scored = new ArrayList<JSONObject>();
		for (JSONObject nao : store.list("naos")) {
			if (scored(nao).getDoubleValue("avgoil") > 0) {
				scored.add(nao);
			}
		}
		scored.sort((a, b) -> Double.compare(a.getDoubleValue("avgoil"), b.getDoubleValue("avgoil")));
		JSONObject map = new JSONObject();
		for (String k : new String[] { "diaplace16", "diaplace18", "diaplace20", "diaplace99" }) {
			map.put(k, new JSONArray());
		}
		for (JSONObject nao : scored) {
			float d = nao.getFloatValue("displacement");
			JSONArray top = map.getJSONArray(d <= 1.6f ? "diaplace16" : d > 1.6f && d <= 1.8f ? "diaplace18"
					: d > 1.8f && d <= 2.0f ? "diaplace20" : "diaplace99");
			if (top.size() < 3) {
				top.add(nao);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("map", map);
		return z;
	}

	/** The gifts of user userid from event naid (all events when naid is not positive): {gifts}. */
	public JSONObject c428(Map<String, String> p) {
		JSONArray gifts = new JSONArray();
		long naid = Long.parseLong(p.get("naid"));
		for (JSONObject g : store.findAll("naGifts", "userid", p.get("userid"))) {
			if (naid <= 0 || g.getLongValue("naid") == naid) {
				gifts.add(g);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("gifts", gifts);
		return z;
	}

	/**
	 * Claims gift in kind nagid, sent to address aid of the gift's user: 1 (it waits for dispatch);
	 * 2 no such gift in kind; 3 claimed already; 0 no such address of the user.
	 */
	public JSONObject c426(Map<String, String> p) {
		JSONObject g = store.find("naGifts", "nagid", p.get("nagid"));
		if (g == null || g.getIntValue("type") != 1) {
			return CarApi.result(2);
		}
		if (g.getIntValue("giftState") != 0) {
			return CarApi.result(3);
		}
		JSONObject a = store.find("userAddrs", "aid", p.get("aid"));
		if (a == null || !Store.same(a.get("userid"), g.get("userid"))) {
			return CarApi.result(0);
		}
		g.put("giftState", 2);
		g.put("aid", Long.parseLong(p.get("aid")));
		g.put("pickuptime", Long.parseLong(CarPayCodes.now()));
		return CarApi.result(1);
	}

	/** The company's addresses where prizes of that type are picked up: {result 1, ravs}. */
	public JSONObject c429(Map<String, String> p) {
		JSONArray ravs = new JSONArray();
		ravs.addAll(store.findAll("car_receiveAddrs", "type", p.get("type")));
		JSONObject z = CarApi.result(1);
		z.put("ravs", ravs);
		return z;
	}

	/** The address fields of a 4302/4303 request put into row a. */
	private static void address(JSONObject a, Map<String, String> p) {
		a.put("name", p.get("name"));
		a.put("tel", Long.parseLong(p.get("tel")));
		a.put("address", p.get("address"));
		for (String k : new String[] { "addrprovince", "addrcity", "addrcounty" }) {
			a.put(k, Integer.parseInt(p.get(k)));
		}
		if (p.containsKey("defaddr")) {
			a.put("defAddr", Boolean.parseBoolean(p.get("defaddr")));
		}
	}

	/** Adds an address of user userid: {result 1, aid}; 0 when there is no such user. */
	public JSONObject c4302(Map<String, String> p) {
		if (store.find("users", "gid", p.get("userid")) == null) {
			return CarApi.result(0);
		}
		JSONObject a = new JSONObject();
		a.put("userid", Long.parseLong(p.get("userid")));
		address(a, p);
		store.add("userAddrs", "aid", a);
		JSONObject z = CarApi.result(1);
		z.put("aid", a.getLongValue("aid"));
		return z;
	}

	/** Changes address aid of user userid: {result 1, aid}; 0 when it is not the user's address. */
	public JSONObject c4303(Map<String, String> p) {
		JSONObject a = store.find("userAddrs", "aid", p.get("aid"));
		if (a == null || !Store.same(a.get("userid"), p.get("userid"))) {
			return CarApi.result(0);
		}
		address(a, p);
		JSONObject z = CarApi.result(1);
		z.put("aid", a.getLongValue("aid"));
		return z;
	}

	/** The addresses of user userid, the default first: {result 1, vos}; result 0 when there are none. */
	public JSONObject c4304(Map<String, String> p) {
		JSONArray vos = new JSONArray();
		for (JSONObject a : store.findAll("userAddrs", "userid", p.get("userid"))) {
			vos.add(a.getBooleanValue("defAddr") ? 0 : vos.size(), a);
		}
		JSONObject z = CarApi.result(vos.isEmpty() ? 0 : 1);
		z.put("vos", vos);
		return z;
	}
	/** Address aid when it is user userid's, else null. */
	private JSONObject ownAddr(Map<String, String> p) {
		JSONObject a = store.find("userAddrs", "aid", p.get("aid"));
		return a == null || !Store.same(a.get("userid"), p.get("userid")) ? null : a;
	}

	/** Deletes address aid of user userid (no longer the user's current one if it was): {result 1, aid}; {result 0, aid 0} when it is not theirs. */
	public JSONObject c4305(Map<String, String> p) {
		JSONObject a = ownAddr(p);
		JSONObject z = CarApi.result(a == null ? 0 : 1);
		z.put("aid", a == null ? 0 : a.getLongValue("aid"));
		if (a != null) {
			store.remove("userAddrs", "aid", p.get("aid"));
			JSONObject user = store.find("users", "gid", p.get("userid"));
			if (user != null && Store.same(user.get("curAddr"), p.get("aid"))) {
				user.put("curAddr", -1);
			}
		}
		return z;
	}

	/** Makes address aid user userid's default (current) one: {result 1, aid}; {result 0, aid 0} when it is not theirs. */
	public JSONObject c4307(Map<String, String> p) {
		JSONObject a = ownAddr(p);
		JSONObject z = CarApi.result(a == null ? 0 : 1);
		z.put("aid", a == null ? 0 : a.getLongValue("aid"));
		if (a != null) {
			for (JSONObject o : store.findAll("userAddrs", "userid", p.get("userid"))) {
				o.put("defAddr", o == a);
			}
			store.find("users", "gid", p.get("userid")).put("curAddr", a.getLongValue("aid"));
		}
		return z;
	}

	/** The address aid: {result 1, ua}; result 0 when there is none. */
	public JSONObject c4308(Map<String, String> p) {
		JSONObject a = store.find("userAddrs", "aid", p.get("aid"));
		JSONObject z = CarApi.result(a == null ? 0 : 1);
		z.put("ua", a);
		return z;
	}
}
