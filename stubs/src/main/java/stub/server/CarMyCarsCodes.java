package stub.server;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company's server in the "my cars" area of the car app: adding and editing
 * a car with the company's car types, binding and unbinding the OBD box, the box's SIM code and
 * its renewal, and the first-run guide's checks that the box is on.
 * <p>
 * Cars are rows of "cars" (CarBaseInfoVo / CarInfoVo fields; pid -1 = no box). What only the
 * company or the box knows comes from the data file: "carBrands" {bid, bname}, "carSerials"
 * {sid, bid, sname}, "carModels" {mid, sid, mname}, "obdDevices" {pid, code (20 or 12 digits),
 * simCode, hardware, soft, simDays, serveDays, silentFor: seconds since the box last reported},
 * "simRenewPlans" {type, num months, money, present months}.
 */
public class CarMyCarsCodes {

	private final Store store;

	public CarMyCarsCodes(Store store) {
		this.store = store;
	}

	private static JSONObject result(int result) {
		return CarApi.result(result);
	}

	private JSONObject device(Object pid) {
		return store.find("obdDevices", "pid", pid);
	}

	/** The car types: 011 all brands {cbv}, 013 the series of brand id {csv}, 012 the models of series id {cmv}. */
	public JSONObject c011(Map<String, String> p) {
		JSONObject z = result(1);
		z.put("cbv", store.list("carBrands"));
		return z;
	}

	public JSONObject c013(Map<String, String> p) {
		JSONObject z = result(1);
		z.put("csv", store.findAll("carSerials", "bid", p.get("id")));
		return z;
	}

	public JSONObject c012(Map<String, String> p) {
		JSONObject z = result(1);
		z.put("cmv", store.findAll("carModels", "sid", p.get("id")));
		return z;
	}

	/** The brand, series and model of bid, sid, mid: {ctMap: {brand, serial, model}} (missing ones left out). */
	public JSONObject c014(Map<String, String> p) {
		JSONObject ct = new JSONObject();
		ct.put("brand", store.find("carBrands", "bid", p.get("bid")));
		ct.put("serial", store.find("carSerials", "sid", p.get("sid")));
		ct.put("model", store.find("carModels", "mid", p.get("mid")));
		JSONObject z = result(1);
		z.put("ctMap", ct);
		return z;
	}

	/** Copies the car's fields from the request, with the type names of the company's lists. */
	private void fill(JSONObject car, Map<String, String> p) {
		car.put("carcode", p.get("carcode"));
		car.put("oname", p.get("oname"));
		car.put("bid", Long.parseLong(p.get("bid")));
		car.put("sid", Long.parseLong(p.get("sid")));
		car.put("mid", Long.parseLong(p.get("mid")));
		car.put("displacement", Float.parseFloat(p.get("displacement")));
		car.put("oilType", Integer.parseInt(p.get("oilType")));
		JSONObject b = store.find("carBrands", "bid", p.get("bid"));
		JSONObject s = store.find("carSerials", "sid", p.get("sid"));
		JSONObject m = store.find("carModels", "mid", p.get("mid"));
		car.put("bname", b == null ? null : b.getString("bname"));
		car.put("sname", s == null ? null : s.getString("sname"));
		car.put("mname", m == null ? null : m.getString("mname"));
	}

	/** Adds a car of user gid without a box: {cid}, or cid 0 for an unknown user or an empty plate. */
	public JSONObject c021(Map<String, String> p) {
		JSONObject z = new JSONObject();
		JSONObject user = store.find("users", "gid", p.get("gid"));
		String carcode = p.get("carcode");
		if (user == null || carcode == null || carcode.isEmpty()) {
			z.put("cid", 0);
			return z;
		}
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", -1);
		car.put("addtime", System.currentTimeMillis());
		fill(car, p);
		store.add("cars", "cid", car);
		z.put("cid", car.getLongValue("cid"));
		return z;
	}

	/** The car of cid as CarInfoVo: {cvo}, no cvo when there is none. */
	public JSONObject c024(Map<String, String> p) {
		JSONObject z = result(1);
		z.put("cvo", store.find("cars", "cid", p.get("cid")));
		return z;
	}

	/** Saves the car of cid: {cid}, cid 0 when there is no such car. */
	public JSONObject c026(Map<String, String> p) {
		JSONObject z = new JSONObject();
		JSONObject car = store.find("cars", "cid", p.get("cid"));
		if (car == null) {
			z.put("cid", 0);
			return z;
		}
		fill(car, p);
		z.put("cid", car.getLongValue("cid"));
		return z;
	}

	/**
	 * Binds the box of device number code to car cid of user gid: result 1; -2 when the company made
	 * no box of that number; -3 when the box is on another car; 0 when the car isn't the user's.
	 * A simCode other than the device number is the box's SIM code from now on. A named user
	 * (gid other than -1, sent while the app has no current car) gets the car as the current one.
	 */
	public JSONObject c222(Map<String, String> p) {
		JSONObject dev = store.find("obdDevices", "code", p.get("code"));
		if (dev == null) {
			return result(-2);
		}
		if (store.find("cars", "pid", dev.get("pid")) != null) {
			return result(-3);
		}
		JSONObject car = store.find("cars", "cid", p.get("cid"));
		if (car == null || !owner(car, p.get("gid"))) {
			return result(0);
		}
		JSONObject user = store.find("users", "gid", p.get("gid"));
		if (user != null) {
			user.put("curCid", car.getLongValue("cid"));
		}
		String sim = p.get("simCode");
		if (sim != null && !sim.isEmpty() && !sim.equals(p.get("code"))) {
			dev.put("simCode", sim);
		}
		car.put("pid", dev.getLongValue("pid"));
		car.put("code", dev.getString("code"));
		car.put("simTime", dev.getLongValue("simDays"));
		car.put("codeTime", dev.getLongValue("serveDays"));
		return result(1);
	}

	/** gid -1: the app names no user (it sends its user only while it has no current car). */
	private static boolean owner(JSONObject car, String gid) {
		return "-1".equals(gid) || Store.same(car.get("gid"), gid);
	}

	/** Takes the box off car cid (of user gid, unless -1): result 1, or 0. */
	public JSONObject c025(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("cid"));
		if (car == null || !owner(car, p.get("gid")) || car.getLongValue("pid") == -1) {
			return result(0);
		}
		car.put("pid", -1);
		car.remove("code");
		car.put("simTime", -1);
		car.put("codeTime", -1);
		return result(1);
	}

	/** Deletes car cid (and makes it nobody's current car): {cid}, or cid 0 when there is none. */
	public JSONObject c023(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("cid"));
		JSONObject z = new JSONObject();
		if (car == null) {
			z.put("cid", 0);
			return z;
		}
		store.remove("cars", "cid", p.get("cid"));
		for (JSONObject user : store.findAll("users", "curCid", p.get("cid"))) {
			user.put("curCid", -1);
		}
		z.put("cid", car.getLongValue("cid"));
		return z;
	}

	/** The box's numbers: {result 1, codes {code, simCode}}, or result 0. */
	public JSONObject c223(Map<String, String> p) {
		JSONObject dev = device(p.get("pid"));
		if (dev == null) {
			return result(0);
		}
		JSONObject codes = new JSONObject();
		codes.put("code", dev.getString("code"));
		codes.put("simCode", dev.getString("simCode"));
		JSONObject z = result(1);
		z.put("codes", codes);
		return z;
	}

	/** The box's versions: {result 1, obdVersion {hardware, soft}}, or result 0. */
	public JSONObject c225(Map<String, String> p) {
		JSONObject dev = device(p.get("pid"));
		if (dev == null) {
			return result(0);
		}
		JSONObject v = new JSONObject();
		v.put("hardware", dev.getFloatValue("hardware"));
		v.put("soft", dev.getFloatValue("soft"));
		JSONObject z = result(1);
		z.put("obdVersion", v);
		return z;
	}

	/** A new SIM code for the box: result 1, 0 for an unknown box or an empty code. */
	public JSONObject c224(Map<String, String> p) {
		JSONObject dev = device(p.get("pid"));
		String sim = p.get("simCode");
		if (dev == null || sim == null || sim.trim().isEmpty()) {
			return result(0);
		}
		dev.put("simCode", sim.trim());
		return result(1);
	}

	/**
	 * The box calls telphone back to learn its SIM code: result 1 when the box is on (reported in
	 * the last 3 minutes), -1 when it is off (no ignition), -2 when there is no such box.
	 */
	public JSONObject c009(Map<String, String> p) {
		JSONObject dev = device(p.get("pid"));
		if (dev == null) {
			return result(-2);
		}
		return result(dev.getLongValue("silentFor") <= 180 ? 1 : -1);
	}

	/** The SIM renewal plans for the box: {simRenewList} (BuyIntegralVo), none for an unknown box. */
	public JSONObject c0393(Map<String, String> p) {
		JSONObject z = result(1);
		if (device(p.get("pid")) != null) {
			z.put("simRenewList", store.list("simRenewPlans"));
		}
		return z;
	}

	/**
	 * Renews the box's SIM with plan type, paid by bill billid of user userid: its months and the
	 * present months are added to the SIM's days; result 1, or 0 (unknown box or plan, or no paid bill
	 * of the user for the plan's price that no order took before).
	 */
	public JSONObject c0394(Map<String, String> p) {
		JSONObject dev = device(p.get("pid"));
		JSONObject plan = store.find("simRenewPlans", "type", p.get("type"));
		JSONObject bill = plan == null ? null : new CarPayCodes(store).paidBill(p, plan.getFloatValue("money"));
		if (dev == null || bill == null) {
			return result(0);
		}
		bill.put("used", true);
		long days = Math.max(0, dev.getLongValue("simDays")) + 30L * (plan.getIntValue("num") + plan.getIntValue("present"));
		dev.put("simDays", days);
		for (JSONObject car : store.findAll("cars", "pid", p.get("pid"))) {
			car.put("simTime", days);
		}
		return result(1);
	}

	/** How long ago (ms) the box last reported: {longtime}, -1 for an unknown box. */
	public JSONObject c056(Map<String, String> p) {
		JSONObject dev = device(p.get("pid"));
		JSONObject z = new JSONObject();
		z.put("longtime", dev == null ? -1 : dev.getLongValue("silentFor") * 1000);
		return z;
	}

	/**
	 * The box's last report: {obd {pid, longtime, time, tanktem, inlettem, rmp}}, the readings from
	 * its newest "car_obdInfos" row (coolanttem, o20 intake air, o2 engine speed; -273/-273/-1 when
	 * it sent none); no obd for an unknown box.
	 */
	public JSONObject c048(Map<String, String> p) {
		JSONObject dev = device(p.get("pid"));
		JSONObject z = new JSONObject();
		if (dev != null) {
			JSONObject obd = new JSONObject();
			obd.put("pid", dev.getLongValue("pid"));
			obd.put("longtime", dev.getLongValue("silentFor") * 1000);
			JSONObject last = null;
			for (JSONObject r : store.findAll("car_obdInfos", "pid", p.get("pid"))) {
				if (last == null || r.getString("time").compareTo(last.getString("time")) > 0) {
					last = r;
				}
			}
			obd.put("tanktem", last == null || !last.containsKey("coolanttem") ? -273f : last.getFloatValue("coolanttem"));
			obd.put("inlettem", last == null || !last.containsKey("o20") ? -273f : last.getFloatValue("o20"));
			obd.put("rmp", last == null || !last.containsKey("o2") ? -1f : last.getFloatValue("o2"));
			if (last != null) {
				String t = last.getString("time");
				obd.put("time", t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12, 14));
			}
			z.put("obd", obd);
		}
		return z;
	}

	/** Registers car cid for the violation queries: result 1, or 0 for an unknown car or plate. */
	public JSONObject c492(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("cid"));
		if (car == null || p.get("plateNumber") == null || p.get("plateNumber").isEmpty()) {
			return result(0);
		}
		store.remove("regulationCars", "cid", p.get("cid"));
		JSONObject r = new JSONObject();
		for (String k : new String[] { "cid", "plateNumber", "engineNumber", "vehicleIdNumber", "cityName", "hpzl", "userid" }) {
			r.put(k, p.get(k));
		}
		store.add("regulationCars", null, r);
		return result(1);
	}

	/**
	 * The maintenance data of car cid ("carMaintenances": cid, maintainmil, travelmil, buycartime,
	 * maintaintime), as the guide first writes it: result 1, or 0 for an unknown car.
	 */
	public JSONObject c082(Map<String, String> p) {
		if (store.find("cars", "cid", p.get("cid")) == null) {
			return result(0);
		}
		JSONObject m = store.find("carMaintenances", "cid", p.get("cid"));
		if (m == null) {
			m = new JSONObject();
			m.put("cid", Long.parseLong(p.get("cid")));
			store.add("carMaintenances", null, m);
		}
		m.put("maintainmil", Double.parseDouble(p.get("maintainmil")));
		m.put("travelmil", Double.parseDouble(p.get("travelmil")));
		m.put("buycartime", Long.parseLong(p.get("buycartime")));
		m.put("maintaintime", Long.parseLong(p.get("maintaintime")));
		return result(1);
	}
}
