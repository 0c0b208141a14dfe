package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company's server in the OBD area of the car app: the car check's fault
 * codes and the car's health score, the fault-code history, the box's live readings and their
 * history, and the box's number for the Bluetooth dashboard.
 * <p>
 * What only the box reports comes from the data file: "car_faultCodes" {pid, code, time
 * yyyyMMddHHmmss, cur: 1 while the box still reports it}, "car_obdInfos" (ObdInfoVo fields: pid,
 * time yyyyMMddHHmmss, speed, bv, coolanttem, o1...o30); the month and year figures of mileage and
 * fuel (061, 063, 064) add up the box's trips ("car_trips").
 */
public class CarObdCodes {

	private final Store store;

	public CarObdCodes(Store store) {
		this.store = store;
	}

	/** The fault codes the box of pid reports now, each once: {result 1, fcvList [{code}]}. */
	public JSONObject c042(Map<String, String> p) {
		JSONArray list = new JSONArray();
		List<String> seen = new ArrayList<String>();
		for (JSONObject f : store.findAll("car_faultCodes", "pid", p.get("pid"))) {
			if (f.getIntValue("cur") == 1 && !seen.contains(f.getString("code"))) {
				seen.add(f.getString("code"));
				JSONObject fc = new JSONObject();
				fc.put("code", f.getString("code"));
				list.add(fc);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("fcvList", list);
		return z;
	}

	/** Keeps health (0..100) as the score of car id: result 1, 0 for an unknown car. */
	public JSONObject c036(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("id"));
		if (car == null) {
			return CarApi.result(0);
		}
		car.put("health", Integer.parseInt(p.get("health")));
		return CarApi.result(1);
	}

	/**
	 * The fault-code history of pid counted by day and code ({code, num, sfcstime yyyyMMdd}), newest
	 * day first and codes in order within a day; a page of pageSize after the row (ptime, pcode)
	 * (ptime -1: from the top): {result 1, fcList}.
	 */
	public JSONObject c101(Map<String, String> p) {
		TreeMap<String, JSONObject> census = new TreeMap<String, JSONObject>(Collections.<String> reverseOrder());
		for (JSONObject f : store.findAll("car_faultCodes", "pid", p.get("pid"))) {
			String day = f.getString("time").substring(0, 8);
			// sorts days descending and, inside a day, codes ascending
			String key = day + "/" + (char) 0 + inverse(f.getString("code"));
			JSONObject c = census.get(key);
			if (c == null) {
				c = new JSONObject();
				c.put("code", f.getString("code"));
				c.put("sfcstime", day);
				c.put("num", 0);
				census.put(key, c);
			}
			c.put("num", c.getIntValue("num") + 1);
		}
		String ptime = p.get("ptime");
		int size = Integer.parseInt(p.get("pageSize"));
		String after = "-1".equals(ptime) ? null : ptime + "/" + (char) 0 + inverse(p.get("pcode"));
		JSONArray page = new JSONArray();
		for (Map.Entry<String, JSONObject> e : (after == null ? census : census.tailMap(after, false)).entrySet()) {
			if (page.size() < size) {
				page.add(e.getValue());
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("fcList", page);
		return z;
	}

	/** Each character turned around, so a descending order of the text is its ascending order. */
	private static String inverse(String s) {
		StringBuilder sb = new StringBuilder();
		for (char ch : s.toCharArray()) {
			sb.append((char) (0xffff - ch));
		}
		return sb.toString();
	}

	private List<JSONObject> readings(String pid) {
		List<JSONObject> rows = new ArrayList<JSONObject>(store.findAll("car_obdInfos", "pid", pid));
		rows.sort(new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.getString("time").compareTo(b.getString("time"));
			}
		});
		return rows;
	}

	/** The box's last reading: {result 1, oiv}, no oiv when it reported none. */
	public JSONObject c201(Map<String, String> p) {
		List<JSONObject> rows = readings(p.get("pid"));
		JSONObject z = CarApi.result(1);
		if (!rows.isEmpty()) {
			z.put("oiv", rows.get(rows.size() - 1));
		}
		return z;
	}

	/** The box's readings after time (yyyyMMddHHmmss; empty or -1: all), oldest first: {result 1, oivs}. */
	public JSONObject c046(Map<String, String> p) {
		String time = p.get("time");
		JSONArray list = new JSONArray();
		for (JSONObject r : readings(p.get("pid"))) {
			if (time == null || time.isEmpty() || "-1".equals(time) || r.getString("time").compareTo(time) > 0) {
				list.add(r);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("oivs", list);
		return z;
	}

	/** The trips of box pid begun in the period ("yyyy" or "yyyyMM"), from "car_trips" (btime yyyy-MM-dd HH:mm:ss). */
	private List<JSONObject> trips(String pid, String period) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : store.findAll("car_trips", "pid", pid)) {
			String b = t.getString("btime");
			if (b != null && b.length() >= 7 && (b.substring(0, 4) + b.substring(5, 7)).startsWith(period)) {
				rows.add(t);
			}
		}
		return rows;
	}

	/** The fuel (l, from tripOil ml) of box pid by month of year: {result 1, aoils [{month yyyyMM, oil}]}, months in order. */
	public JSONObject c061(Map<String, String> p) {
		TreeMap<String, Double> months = new TreeMap<String, Double>();
		for (JSONObject t : trips(p.get("pid"), p.get("year"))) {
			String b = t.getString("btime");
			String m = b.substring(0, 4) + b.substring(5, 7);
			months.put(m, (months.containsKey(m) ? months.get(m) : 0) + t.getDoubleValue("tripOil") / 1000.0);
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Double> e : months.entrySet()) {
			JSONObject m = new JSONObject();
			m.put("month", e.getKey());
			m.put("oil", e.getValue());
			list.add(m);
		}
		JSONObject z = CarApi.result(1);
		z.put("aoils", list);
		return z;
	}

	/** The fuel (l) of box pid in month yyyyMM: {result 1, soil}. */
	public JSONObject c063(Map<String, String> p) {
		double oil = 0;
		for (JSONObject t : trips(p.get("pid"), p.get("month"))) {
			oil += t.getDoubleValue("tripOil") / 1000.0;
		}
		JSONObject z = CarApi.result(1);
		z.put("soil", oil);
		return z;
	}

	/** The mileage (km) of box pid in month yyyyMM: {result 1, tmile}. */
	public JSONObject c064(Map<String, String> p) {
		double km = 0;
		for (JSONObject t : trips(p.get("pid"), p.get("month"))) {
			km += t.getDoubleValue("mileage");
		}
		JSONObject z = CarApi.result(1);
		z.put("tmile", km);
		return z;
	}

	/** The device number of the box pid: {result 1, code}, or result 0 for an unknown box. */
	public JSONObject c0311(Map<String, String> p) {
		JSONObject dev = store.find("obdDevices", "pid", p.get("pid"));
		if (dev == null) {
			return CarApi.result(0);
		}
		JSONObject z = CarApi.result(1);
		z.put("code", dev.getString("code"));
		return z;
	}
}
