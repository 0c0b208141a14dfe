package stub.server;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's road-book codes (the car app's RoadBookService): rows of
 * "car_roadBooks" {rbid, rbname, userid, cid, pid, theme, isshare, fromprovince, fromcity, toprovince,
 * tocity, starttime (yyyyMMddHHmmss), endtime, introduce, rbstate (0: on the road, the user's current
 * book; 1: finished), trips ("trid,begin,end;...", from 704 and 716)}; their records are rows of
 * "car_roadBookRecords" {rid, rbid, type (GlobalTypes.ROAD_BOOK_RECORD_TYPES: 7 car state, 8 voice),
 * lng, lat, introduce, cost, starlevel, serve, rname, parentid, voiceTime, scenictype, addtime
 * (yyyyMMddHHmmss)} (714, their list with comments, is in CarDynamicCodes); a record's images are the
 * "files" rows of kind "rbr" {fid, rid, type} and its voice the row of kind "voice" {rid} (CarFiles).
 * Trips and GPS points of the car's device are the data file's "car_trips" and "car_gps" (CarTripCodes).
 * Who rides along on a road book: rows of "roadBookSignUps" {id, rbid, userid} (721).
 */
public class CarRoadBookCodes {

	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	static final String[] RECORD_FIELDS = { "type", "lng", "lat", "introduce", "cost", "starlevel", "serve", "rname",
			"parentid", "voiceTime", "scenictype" };

	static final String[] FIELDS = { "rbname", "cid", "pid", "theme", "isshare", "fromprovince", "fromcity", "toprovince",
			"tocity", "starttime", "endtime", "introduce", "rbstate" };

	private final Store store;

	public CarRoadBookCodes(Store store) {
		this.store = store;
	}

	/** The user's current road book (the one not finished): rbVo; none when he has none. */
	public JSONObject c712(Map<String, String> p) {
		JSONObject z = new JSONObject();
		for (JSONObject rb : store.findAll("car_roadBooks", "userid", p.get("userid"))) {
			if (rb.getIntValue("rbstate") == 0) {
				z.put("rbVo", CarDynamicCodes.routeBook(store, rb));
			}
		}
		return z;
	}

	/** userid signs up to (b 1) or leaves (b -1) road book rid: {result 1, id}; 0 for an unknown book, a second sign-up or leaving one not signed. */
	public JSONObject c721(Map<String, String> p) {
		if (store.find("car_roadBooks", "rbid", p.get("rid")) == null) {
			return CarApi.result(0);
		}
		JSONObject had = null;
		for (JSONObject s : store.findAll("roadBookSignUps", "rbid", p.get("rid"))) {
			if (Store.same(s.get("userid"), p.get("userid"))) {
				had = s;
			}
		}
		if ("1".equals(p.get("b"))) {
			if (had != null) {
				return CarApi.result(0);
			}
			JSONObject row = new JSONObject();
			row.put("rbid", Long.parseLong(p.get("rid")));
			row.put("userid", Long.parseLong(p.get("userid")));
			store.add("roadBookSignUps", "id", row);
			JSONObject z = CarApi.result(1);
			z.put("id", row.get("id"));
			return z;
		}
		if (had == null) {
			return CarApi.result(0);
		}
		store.remove("roadBookSignUps", "id", had.get("id"));
		return CarApi.result(1);
	}

	/** A page of the user's road books, latest start first: num of them starting before endTime (empty: from the latest). */
	public JSONObject c713(Map<String, String> p) {
		String end = p.get("endTime");
		long cursor = end == null || end.isEmpty() ? 0 : Long.parseLong(end);
		JSONObject z = CarApi.result(1);
		List<JSONObject> vos = new ArrayList<JSONObject>();
		for (JSONObject rb : Store.page(store.findAll("car_roadBooks", "userid", p.get("userid")), "starttime", cursor,
				Integer.parseInt(p.get("num")))) {
			JSONObject vo = (JSONObject) rb.clone();
			vo.put("rbRecordsSize", store.findAll("car_roadBookRecords", "rbid", rb.get("rbid")).size());
			vo.put("trip", rb.getString("trips") == null || rb.getString("trips").isEmpty() ? 0 : 1);
			vos.add(vo);
		}
		z.put("vos", vos);
		return z;
	}

	/** A new road book of the user, on the road now: result 1, rbid; 0 without a name or with a book still on the road. */
	public JSONObject c705(Map<String, String> p) {
		if (p.get("rbname") == null || p.get("rbname").isEmpty() || c712(p).containsKey("rbVo")) {
			return CarApi.result(0);
		}
		JSONObject rb = new JSONObject();
		rb.put("userid", p.get("userid"));
		for (String f : FIELDS) {
			if (p.containsKey(f)) {
				rb.put(f, f.equals("rbname") || f.equals("introduce") ? p.get(f) : (Object) Long.parseLong(p.get(f)));
			}
		}
		rb.put("rbstate", 0);
		store.add("car_roadBooks", "rbid", rb);
		JSONObject z = CarApi.result(1);
		z.put("rbid", rb.getLongValue("rbid"));
		return z;
	}

	/**
	 * Edits road book rbid: result 1, 0 when there's none. A call without a start time (0) only changes
	 * the book's car, name and text (the app's change of car after its trips were chosen).
	 */
	public JSONObject c708(Map<String, String> p) {
		JSONObject rb = store.find("car_roadBooks", "rbid", p.get("rbid"));
		if (rb == null) {
			return CarApi.result(0);
		}
		boolean carOnly = "0".equals(p.get("starttime"));
		for (String f : FIELDS) {
			if (p.containsKey(f) && (!carOnly || f.equals("rbname") || f.equals("introduce") || f.equals("cid") || f.equals("pid"))) {
				rb.put(f, f.equals("rbname") || f.equals("introduce") ? p.get(f) : (Object) Long.parseLong(p.get(f)));
			}
		}
		return CarApi.result(1);
	}

	/** Deletes road book rbid and its records: result 1, 0 when there's none. */
	public JSONObject c709(Map<String, String> p) {
		store.remove("car_roadBookRecords", "rbid", p.get("rbid"));
		return CarApi.result(store.remove("car_roadBooks", "rbid", p.get("rbid")) > 0 ? 1 : 0);
	}

	/** Puts the record fields that p has into row r (names and texts as text, the rest as numbers). */
	private static void recordFields(JSONObject r, Map<String, String> p) {
		for (String f : RECORD_FIELDS) {
			String v = p.get(f);
			if (v != null && !v.isEmpty()) {
				r.put(f, f.equals("rname") || f.equals("introduce") ? v : (Object) Double.valueOf(v));
			}
		}
		r.put("addtime", Long.parseLong(LocalDateTime.now().format(STAMP)));
	}

	/** A new record of road book rbid: result 1, rid; 0 when there's no such book. */
	public JSONObject c701(Map<String, String> p) {
		if (store.find("car_roadBooks", "rbid", p.get("rbid")) == null) {
			return CarApi.result(0);
		}
		JSONObject r = new JSONObject();
		r.put("rbid", Long.parseLong(p.get("rbid")));
		recordFields(r, p);
		store.add("car_roadBookRecords", "rid", r);
		JSONObject z = CarApi.result(1);
		z.put("rid", r.getLongValue("rid"));
		return z;
	}

	/** Edits record rid: result 1, 0 when there's none. */
	public JSONObject c710(Map<String, String> p) {
		JSONObject r = store.find("car_roadBookRecords", "rid", p.get("rid"));
		if (r == null) {
			return CarApi.result(0);
		}
		recordFields(r, p);
		return CarApi.result(1);
	}

	/** Deletes the records rids (a comma list) with their images and voices: result 1, 0 when none of them was there. */
	public JSONObject c711(Map<String, String> p) {
		int removed = 0;
		for (String rid : p.get("rids").split(",")) {
			if (!rid.trim().isEmpty()) {
				removed += store.remove("car_roadBookRecords", "rid", rid.trim());
				store.remove("files", "rid", rid.trim());
			}
		}
		return CarApi.result(removed > 0 ? 1 : 0);
	}

	/**
	 * The trips of car pid from starttime to endtime (yyyyMMddHHmmss; 0: till now), oldest first, as
	 * RouteBookTripVo {trid, pid, btime, etime, lbtime, letime (ms), mileage, tripOil, blat, blng, elat,
	 * elng, checked: the trip is one of road book rbid's}: result 1, tripVos.
	 */
	public JSONObject c715(Map<String, String> p) {
		JSONObject rb = store.find("car_roadBooks", "rbid", p.get("rbid"));
		List<String> chosen = new ArrayList<String>();
		if (rb != null && rb.getString("trips") != null) {
			for (String t : rb.getString("trips").split(";")) {
				chosen.add(t.split(",")[0]);
			}
		}
		String from = stamp(p.get("starttime")), to = stamp(p.get("endtime"));
		List<JSONObject> trips = new ArrayList<JSONObject>();
		for (JSONObject t : store.findAll("car_trips", "pid", p.get("pid"))) {
			String b = t.getString("btime"), e = t.getString("etime");
			if (e != null && !e.isEmpty() && b.compareTo(from) >= 0 && (to.isEmpty() || e.compareTo(to) <= 0)) {
				JSONObject vo = new JSONObject();
				for (String f : new String[] { "trid", "pid", "btime", "etime", "mileage", "tripOil", "blat", "blng", "elat", "elng" }) {
					vo.put(f, t.get(f));
				}
				vo.put("lbtime", millis(b));
				vo.put("letime", millis(e));
				vo.put("checked", chosen.contains(t.getString("trid")));
				trips.add(vo);
			}
		}
		trips.sort((a, c) -> a.getString("btime").compareTo(c.getString("btime")));
		JSONObject z = CarApi.result(1);
		z.put("tripVos", trips);
		return z;
	}

	/** yyyyMMddHHmmss as the trips' "yyyy-MM-dd HH:mm:ss" ("" for a time not set). */
	private static String stamp(String t) {
		return t == null || t.length() != 14 ? "" : LocalDateTime.parse(t, STAMP).format(CarTripCodes.TIME);
	}

	private static long millis(String time) {
		return LocalDateTime.parse(time, CarTripCodes.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** Road book rbid's trips become trips ("trid,begin,end;..."): result 1, 0 when there's no such book or no trip. */
	public JSONObject c716(Map<String, String> p) {
		JSONObject rb = store.find("car_roadBooks", "rbid", p.get("rbid"));
		if (rb == null || p.get("trips") == null || p.get("trips").isEmpty()) {
			return CarApi.result(0);
		}
		rb.put("trips", p.get("trips"));
		return CarApi.result(1);
	}

	/** The ids of the images of type of record rid, as a comma list: result 1, ids. */
	public JSONObject c717(Map<String, String> p) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject f : store.findAll("files", "rid", p.get("rid"))) {
			if ("rbr".equals(f.getString("kind")) && Store.same(f.get("type"), p.get("type"))) {
				ids.add(f.getString("fid"));
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("ids", String.join(",", ids));
		return z;
	}

	/** Removes the record image id: result 1, 0 when there's none. */
	public JSONObject c718(Map<String, String> p) {
		JSONObject f = store.find("files", "fid", p.get("id"));
		if (f == null || !"rbr".equals(f.getString("kind"))) {
			return CarApi.result(0);
		}
		return CarApi.result(store.remove("files", "fid", p.get("id")) > 0 ? 1 : 0);
	}

	/**
	 * A car-state record (type 7) of road book rbid, made from what car pid's device last reported:
	 * its last trip (mileage, oil, battery voltage, fault codes) and its last GPS point: result 1; 0 when
	 * there's no such book or the device has reported nothing.
	 */
	public JSONObject c719(Map<String, String> p) {
		JSONObject last = null;
		for (JSONObject t : store.findAll("car_trips", "pid", p.get("pid"))) {
			if (last == null || t.getString("btime").compareTo(last.getString("btime")) > 0) {
				last = t;
			}
		}
		if (store.find("car_roadBooks", "rbid", p.get("rbid")) == null || last == null) {
			return CarApi.result(0);
		}
		StringBuilder text = new StringBuilder();
		text.append("最近行程: ").append(last.getString("btime")).append(", ").append(last.getDoubleValue("mileage")).append("公里");
		if (last.containsKey("tripOil")) {
			text.append(", 油耗").append(last.getDoubleValue("tripOil") / 1000).append("升");
		}
		if (last.containsKey("voltage")) {
			text.append("\n电瓶电压: ").append(last.getDoubleValue("voltage")).append("V");
		}
		JSONArray codes = last.getJSONArray("faultCodes");
		text.append(codes == null || codes.isEmpty() ? "\n无故障码" : "\n故障码: " + String.join(",", codes.toJavaList(String.class)));
		JSONObject r = new JSONObject();
		r.put("rbid", Long.parseLong(p.get("rbid")));
		r.put("type", 7);
		r.put("introduce", text.toString());
		r.put("addtime", Long.parseLong(LocalDateTime.now().format(STAMP)));
		JSONObject gps = null;
		for (JSONObject g : store.findAll("car_gps", "pid", p.get("pid"))) {
			if (gps == null || g.getString("time").compareTo(gps.getString("time")) > 0) {
				gps = g;
			}
		}
		r.put("lat", gps == null ? -1 : gps.getDoubleValue("lat"));
		r.put("lng", gps == null ? -1 : gps.getDoubleValue("lng"));
		store.add("car_roadBookRecords", "rid", r);
		return CarApi.result(1);
	}

	/** A road book's cover: the newest image of its records, or null. */
	static byte[] cover(Store store, String rbid) {
		List<JSONObject> files = store.list("files");
		for (int i = files.size() - 1; i >= 0; i--) {
			JSONObject f = files.get(i);
			JSONObject r = "rbr".equals(f.getString("kind")) ? store.find("car_roadBookRecords", "rid", f.get("rid")) : null;
			if (r != null && Store.same(r.get("rbid"), rbid)) {
				return java.util.Base64.getDecoder().decode(f.getString("data"));
			}
		}
		return null;
	}
}
