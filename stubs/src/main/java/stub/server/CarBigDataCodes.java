package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's cloud-analysis codes (the car app's BigDataService). What
 * the box and the company produce stands in lists of the data file or the store:
 * "car_batteryReadings" {pid, type (1: longer than shown), time yyyyMMddHHmmss, timeLong s: how long it kept the engine able to start},
 * "car_gyroAlarms" (collision alarms: gaid, pid, lat, lng, atime yyyyMMddHHmmss, dir, potency, state 0
 * pending / 1 handled, gtype, addr), "car_rdaInfos" (damage assessments: gaid, addTime, addr, lat, lng,
 * mark, rfids), "car_oilTests" (the box's oil tests, CarTestOilVo: tuid, cid, pid, test_type 1 engine oil /
 * 2 fuel, timestemp yyyyMMddHHmmss, oil_used, end_temp, end_air_temp, set_rotate, lat, lng, address the
 * station or oil brand, isenergy), "car_engineOilBrands" {eobid, eobname}, "car_saveOils"; fuel figures
 * come from the trips "car_trips" (mileage km, tripOil ml).
 */
public class CarBigDataCodes {

	private final Store store;

	public CarBigDataCodes(Store store) {
		this.store = store;
	}

	/** The newest row of list name whose field equals value, by the time field; null if none. */
	private JSONObject newest(String name, String field, Object value, String time) {
		List<JSONObject> rows = Store.page(store.findAll(name, field, value), time, 0, 1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * The summary of car cid / box pid: {result 1, map: BigDataVo} (dianping "timeLong,type" of the
	 * newest battery reading or "-1"; pengzhuang 1 while an alarm is pending; jiyou, qiyou the newest
	 * engine-oil and fuel test times or -1); result 0 for an unknown car.
	 */
	public JSONObject c598(Map<String, String> p) {
		if (store.find("cars", "cid", p.get("cid")) == null) {
			return CarApi.result(0);
		}
		JSONObject map = new JSONObject();
		JSONObject dp = newest("car_batteryReadings", "pid", p.get("pid"), "time");
		map.put("dianping", dp == null ? "-1" : dp.getLongValue("timeLong") + "," + dp.getIntValue("type"));
		int pending = 0;
		for (JSONObject a : store.findAll("car_gyroAlarms", "pid", p.get("pid"))) {
			if (a.getIntValue("state") == 0) {
				pending = 1;
			}
		}
		map.put("pengzhuang", pending);
		for (int type = 1; type <= 2; type++) {
			long last = -1;
			for (JSONObject t : store.findAll("car_oilTests", "cid", p.get("cid"))) {
				if (t.getIntValue("test_type") == type && t.getLongValue("timestemp") > last) {
					last = t.getLongValue("timestemp");
				}
			}
			map.put(type == 1 ? "jiyou" : "qiyou", last);
		}
		JSONObject z = CarApi.result(1);
		z.put("map", map);
		return z;
	}

	/**
	 * Battery readings of box pid before time (empty: newest), num of them, each with percentage, its
	 * change against the reading before it: {result 1, dps}.
	 */
	public JSONObject c601(Map<String, String> p) {
		String time = p.get("time");
		long cursor = time == null || time.isEmpty() ? 0 : Long.parseLong(time);
		List<JSONObject> all = store.findAll("car_batteryReadings", "pid", p.get("pid"));
		JSONArray dps = new JSONArray();
		for (JSONObject r : Store.page(all, "time", cursor, Integer.parseInt(p.get("num")))) {
			JSONObject vo = (JSONObject) r.clone();
			List<JSONObject> before = Store.page(all, "time", r.getLongValue("time"), 1);
			long was = before.isEmpty() ? 0 : before.get(0).getLongValue("timeLong");
			vo.put("percentage", was == 0 ? 0f : (r.getLongValue("timeLong") - was) * 100f / was);
			dps.add(vo);
		}
		JSONObject z = CarApi.result(1);
		z.put("dps", dps);
		return z;
	}

	/** The owner's choice on a weak battery (mtype 1 change, 2 repair, 3 other with mmark): {result 1, dpmid}. */
	public JSONObject c602(Map<String, String> p) {
		if (store.find("cars", "cid", p.get("cid")) == null) {
			return CarApi.result(0);
		}
		JSONObject row = new JSONObject();
		row.put("userid", Long.parseLong(p.get("userid")));
		row.put("cid", Long.parseLong(p.get("cid")));
		row.put("mtype", Integer.parseInt(p.get("mtype")));
		row.put("mmark", p.get("mmark"));
		store.add("batteryChoices", "dpmid", row);
		JSONObject z = CarApi.result(1);
		z.put("dpmid", row.getLongValue("dpmid"));
		return z;
	}

	/** What owners chose: {result 1, map {change, maintain}} as shares of all choices ("60%"). */
	public JSONObject c603(Map<String, String> p) {
		List<JSONObject> all = store.list("batteryChoices");
		int change = 0, maintain = 0;
		for (JSONObject c : all) {
			change += c.getIntValue("mtype") == 1 ? 1 : 0;
			maintain += c.getIntValue("mtype") == 2 ? 1 : 0;
		}
		JSONObject map = new JSONObject();
		map.put("change", (all.isEmpty() ? 0 : change * 100 / all.size()) + "%");
		map.put("maintain", (all.isEmpty() ? 0 : maintain * 100 / all.size()) + "%");
		JSONObject z = CarApi.result(1);
		z.put("map", map);
		return z;
	}

	/**
	 * Fuel use of every box over the period (type 1 the 7 days before today, 2 this month, -1 all
	 * trips), ranked by litres per 100 km (aoil, lowest first; isShinee 1: only cars of the caller's
	 * model): {result 1, list: HylPKVo {pid, ranking "n/all", sumOil l, sumTmileage km, aoil, startTime}}.
	 */
	public JSONObject c604(Map<String, String> p) {
		int type = Integer.parseInt(p.get("type"));
		LocalDate today = LocalDate.now();
		String from = type == 1 ? today.minusDays(7).toString() : type == 2 ? today.withDayOfMonth(1).toString() : "";
		String to = type == 1 ? today.toString() : "9999";
		JSONObject mine = store.find("cars", "cid", p.get("cid"));
		Map<Long, JSONObject> byPid = new java.util.LinkedHashMap<Long, JSONObject>();
		for (JSONObject t : store.list("car_trips")) {
			String b = t.getString("btime");
			if (b == null || b.compareTo(from) < 0 || b.compareTo(to) >= 0) {
				continue;
			}
			if ("1".equals(p.get("isShinee"))) {
				JSONObject car = store.find("cars", "pid", t.get("pid"));
				if (mine == null || car == null || !Store.same(car.get("mid"), mine.get("mid"))) {
					continue;
				}
			}
			JSONObject vo = byPid.get(t.getLongValue("pid"));
			if (vo == null) {
				vo = new JSONObject();
				vo.put("pid", t.getLongValue("pid"));
				vo.put("sumOil", 0.0);
				vo.put("sumTmileage", 0.0);
				vo.put("startTime", b);
				byPid.put(t.getLongValue("pid"), vo);
			}
			vo.put("sumOil", vo.getDoubleValue("sumOil") + t.getDoubleValue("tripOil") / 1000.0);
			vo.put("sumTmileage", vo.getDoubleValue("sumTmileage") + t.getDoubleValue("mileage"));
			if (b.compareTo(vo.getString("startTime")) < 0) {
				vo.put("startTime", b);
			}
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject vo : byPid.values()) {
			if (vo.getDoubleValue("sumTmileage") > 0) {
				vo.put("aoil", Math.round(vo.getDoubleValue("sumOil") / vo.getDoubleValue("sumTmileage") * 10000) / 100.0);
				list.add(vo);
			}
		}
		list.sort((a, b) -> Double.compare(a.getDoubleValue("aoil"), b.getDoubleValue("aoil")));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("ranking", (i + 1) + "/" + list.size());
		}
		JSONObject z = CarApi.result(1);
		z.put("list", new JSONArray(new ArrayList<Object>(list)));
		return z;
	}

	/** An alarm row as GyroAlarmVo: with its car's cid, carCode, owner and number of assessments. */
	private JSONObject alarm(JSONObject a, JSONObject car) {
		JSONObject vo = (JSONObject) a.clone();
		vo.put("cid", car.getLongValue("cid"));
		vo.put("carCode", car.getString("carcode"));
		vo.put("userid", car.getLongValue("gid"));
		vo.put("rdas", store.findAll("car_rdaInfos", "gaid", a.get("gaid")).size());
		return vo;
	}

	/** The alarms of state on the boxes of user userid's cars before etime (0: newest), num of them: {result 1, vos}. */
	public JSONObject c605(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		Map<Long, JSONObject> cars = new java.util.HashMap<Long, JSONObject>();
		for (JSONObject car : store.findAll("cars", "gid", p.get("userid"))) {
			for (JSONObject a : store.findAll("car_gyroAlarms", "pid", car.get("pid"))) {
				if (car.getLongValue("pid") > 0 && Store.same(a.get("state"), p.get("state"))) {
					rows.add(a);
					cars.put(a.getLongValue("gaid"), car);
				}
			}
		}
		JSONArray vos = new JSONArray();
		for (JSONObject a : Store.page(rows, "atime", Long.parseLong(p.get("etime")), Integer.parseInt(p.get("num")))) {
			vos.add(alarm(a, cars.get(a.getLongValue("gaid"))));
		}
		JSONObject z = CarApi.result(1);
		z.put("vos", vos);
		return z;
	}

	/** One alarm: {result 1, vo}; result 0 when there is none of gaid. */
	public JSONObject c606(Map<String, String> p) {
		JSONObject a = store.find("car_gyroAlarms", "gaid", p.get("gaid"));
		JSONObject car = a == null ? null : store.find("cars", "pid", a.get("pid"));
		if (car == null) {
			return CarApi.result(0);
		}
		JSONObject z = CarApi.result(1);
		z.put("vo", alarm(a, car));
		return z;
	}

	/** Sets the state of alarm gaid: result 1; 0 when there is none. */
	public JSONObject c607(Map<String, String> p) {
		JSONObject a = store.find("car_gyroAlarms", "gaid", p.get("gaid"));
		if (a == null) {
			return CarApi.result(0);
		}
		a.put("state", Integer.parseInt(p.get("state")));
		return CarApi.result(1);
	}

	/**
	 * The damage assessments of alarm gaid, each with rfids, its images uploaded to up/rda (CarFiles),
	 * and url, where they are fetched: {result 1, rdaVos}.
	 */
	public JSONObject c608(Map<String, String> p) {
		JSONArray vos = new JSONArray();
		for (JSONObject r : store.findAll("car_rdaInfos", "gaid", p.get("gaid"))) {
			JSONObject vo = (JSONObject) r.clone();
			StringBuilder rfids = new StringBuilder();
			for (JSONObject f : store.findAll("files", "rid", r.get("rid"))) {
				if ("rda".equals(f.getString("kind"))) {
					rfids.append(rfids.length() > 0 ? "," : "").append(f.getString("rfid"));
				}
			}
			vo.put("rfids", rfids.toString());
			vo.put("url", "/res/rda");
			vos.add(vo);
		}
		JSONObject z = CarApi.result(1);
		z.put("rdaVos", vos);
		return z;
	}

	/**
	 * A remote damage assessment asked for alarm gaid of the caller's car (mark, where it stands:
	 * lat, lng, addr the nearest known place): {result 1, rid} (the record its images go to); result 0
	 * for an unknown alarm or an empty mark.
	 */
	public JSONObject c702(Map<String, String> p) {
		JSONObject alarm = store.find("car_gyroAlarms", "gaid", p.get("gaid"));
		if (alarm == null || !Store.same(alarm.get("pid"), p.get("pid")) || p.get("mark") == null || p.get("mark").isEmpty()) {
			return CarApi.result(0);
		}
		double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
		stub.baidu.Places near = null;
		for (stub.baidu.Places place : stub.baidu.Places.load()) {
			if (place.distanceTo(lat, lng) <= CarOutside.NEAR && (near == null || place.distanceTo(lat, lng) < near.distanceTo(lat, lng))) {
				near = place;
			}
		}
		JSONObject r = new JSONObject();
		r.put("gaid", alarm.getLongValue("gaid"));
		r.put("cid", Long.parseLong(p.get("cid")));
		r.put("mark", p.get("mark"));
		r.put("lat", lat);
		r.put("lng", lng);
		r.put("addr", near == null ? "" : near.address);
		r.put("addTime", java.time.LocalDateTime.now().format(CarTripCodes.TIME));
		store.add("car_rdaInfos", "rid", r);
		JSONObject z = CarApi.result(1);
		z.put("rid", r.getLongValue("rid"));
		return z;
	}

	/**
	 * The oil tests of car cid of test type, newest first, each with percentage, how much less oil it
	 * used than the test before it: {result 1, carTestOilVos}.
	 */
	public JSONObject c609(Map<String, String> p) {
		List<JSONObject> tests = new ArrayList<JSONObject>();
		for (JSONObject t : store.findAll("car_oilTests", "cid", p.get("cid"))) {
			if (Store.same(t.get("test_type"), p.get("type"))) {
				tests.add(t);
			}
		}
		JSONArray vos = new JSONArray();
		for (JSONObject t : Store.page(tests, "timestemp", 0, 0)) {
			JSONObject vo = (JSONObject) t.clone();
			List<JSONObject> before = Store.page(tests, "timestemp", t.getLongValue("timestemp"), 1);
			double was = before.isEmpty() ? 0 : before.get(0).getDoubleValue("oil_used");
			vo.put("percentage", was == 0 ? 0f : (float) ((was - t.getDoubleValue("oil_used")) * 100 / was));
			vos.add(vo);
		}
		JSONObject z = CarApi.result(1);
		z.put("carTestOilVos", vos);
		return z;
	}

	/** Sets the station (lat, lng, name) or the oil brand (name) and isenergy of test tuid: result 1; 0 when there is none. */
	public JSONObject c614(Map<String, String> p) {
		JSONObject t = store.find("car_oilTests", "tuid", p.get("tuid"));
		if (t == null || !String.valueOf(t.getLongValue("timestemp")).startsWith(p.get("timeMonth"))) {
			return CarApi.result(0);
		}
		t.put("address", p.get("name"));
		t.put("lat", Double.parseDouble(p.get("lat")));
		t.put("lng", Double.parseDouble(p.get("lng")));
		t.put("isenergy", p.get("isenergy"));
		return CarApi.result(1);
	}

	/** Deletes test tuid of car cid made in month tuTime (yyyyMM): result 1; 0 when there is none. */
	public JSONObject c615(Map<String, String> p) {
		JSONObject t = store.find("car_oilTests", "tuid", p.get("tuid"));
		if (t == null || !Store.same(t.get("cid"), p.get("cid")) || !String.valueOf(t.getLongValue("timestemp")).startsWith(p.get("tuTime"))) {
			return CarApi.result(0);
		}
		store.remove("car_oilTests", "tuid", p.get("tuid"));
		return CarApi.result(1);
	}

	/** The engine-oil brands: {result 1, engineOilBrandList}. */
	public JSONObject c617(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("engineOilBrandList", new JSONArray(new ArrayList<Object>(store.list("car_engineOilBrands"))));
		return z;
	}

	/** The company's oil-test setting: {otset {rpm, time, around}} (the first "car_oilTestSettings" row); none without one. */
	public JSONObject c613(Map<String, String> p) {
		JSONObject z = new JSONObject();
		List<JSONObject> settings = store.list("car_oilTestSettings");
		if (!settings.isEmpty()) {
			z.put("otset", settings.get(0));
		}
		return z;
	}

	/**
	 * Sends the oil-test command of type to box pid of car cid: result 1 and a new run in
	 * "car_oilTestRuns" {pkKey, pid, cid, type, result 0: testing}, which the box ends (result 1 with
	 * its test in "car_oilTests" of tuid pkKey, or 2 with msg); -2 while the engine is not running
	 * (carStates obdState 1), -1 while the box's last reading ("car_obdInfos") has the car moving.
	 */
	public JSONObject c610(Map<String, String> p) {
		JSONObject state = store.find("carStates", "pid", p.get("pid"));
		if (state == null || state.getIntValue("obdState") != 1) {
			return CarApi.result(-2);
		}
		JSONObject last = null;
		for (JSONObject r : store.findAll("car_obdInfos", "pid", p.get("pid"))) {
			if (last == null || r.getLongValue("time") > last.getLongValue("time")) {
				last = r;
			}
		}
		if (last != null && last.getDoubleValue("speed") > 0) {
			return CarApi.result(-1);
		}
		JSONObject run = new JSONObject();
		run.put("pid", Long.parseLong(p.get("pid")));
		run.put("cid", Long.parseLong(p.get("cid")));
		run.put("type", Integer.parseInt(p.get("type")));
		run.put("result", 0);
		store.add("car_oilTestRuns", "pkKey", run);
		return CarApi.result(1);
	}

	/** The newest oil-test run of box pid: {ots {pkKey, result, msg}}; none without a run. */
	public JSONObject c612(Map<String, String> p) {
		JSONObject z = new JSONObject();
		List<JSONObject> runs = Store.page(store.findAll("car_oilTestRuns", "pid", p.get("pid")), "pkKey", 0, 1);
		if (!runs.isEmpty()) {
			z.put("ots", runs.get(0));
		}
		return z;
	}

	/** The test run id (pkKey) ended with, its box's test of tuid id: {result 1, carTestOilVos}. */
	public JSONObject c611(Map<String, String> p) {
		JSONObject run = store.find("car_oilTestRuns", "pkKey", p.get("id"));
		JSONArray vos = new JSONArray();
		for (JSONObject t : store.findAll("car_oilTests", "tuid", p.get("id"))) {
			if (run != null && Store.same(t.get("pid"), run.get("pid"))) {
				vos.add(t);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("carTestOilVos", vos);
		return z;
	}

	/** The fuel-saving options a refuelling may have had: {result 1, saveOilVos} ("car_saveOils" {type, name}). */
	public JSONObject c616(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("saveOilVos", new JSONArray(new ArrayList<Object>(store.list("car_saveOils"))));
		return z;
	}
}
