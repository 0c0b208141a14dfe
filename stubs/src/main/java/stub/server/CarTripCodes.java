package stub.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's trip codes (the car app's TripService, RouteBookService.addRouteBook
 * and UserService.queryShareUrlVo). What the car's device reports comes from the data file: "car_trips"
 * {trid, pid, btime, etime ("yyyy-MM-dd HH:mm:ss"; no etime: the trip goes on), mileage, tripOil (ml),
 * runTime, integral (coins the trip earned), voltage, maxspeed, blat, blng, baddr, elat, elng, eaddr,
 * faultCodes [..]} and "car_gps" {pid, time, lat, lng, dir, speed, stars}. The server's own rows:
 * "car_coinClaims" {userid, pid, day yyyyMMdd, integral}, "car_rankingAwardsTaken" {userid, week},
 * "car_roadBooks" (see CarRoadBookCodes; 704 adds one with its trips). Company settings: "car_rankingAwards"
 * {ranking, award}, "car_oilPrices" {price}, "car_shareUrls" {shareType, title, content, url}.
 */
public class CarTripCodes {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	private final Store store;

	public CarTripCodes(Store store) {
		this.store = store;
	}

	private List<JSONObject> trips(String pid) {
		return store.findAll("car_trips", "pid", pid);
	}

	private static LocalDateTime time(String s) {
		return LocalDateTime.parse(s, TIME);
	}

	/** A trip row as the app reads it (ltime: its length in ms). */
	private static JSONObject record(JSONObject t) {
		JSONObject r = new JSONObject(new LinkedHashMap<String, Object>(t));
		String end = t.getString("etime");
		if (end == null || end.isEmpty()) {
			end = LocalDateTime.now().format(TIME);
			r.put("etime", end);
		}
		r.put("ltime", java.time.Duration.between(time(t.getString("btime")), time(end)).toMillis());
		return r;
	}

	/** The trips of car pid on day time (yyyyMMdd) that began between btime and etime (HH:mm), newest first. */
	public JSONObject c052(Map<String, String> p) {
		String day = LocalDate.parse(p.get("time"), DAY).toString();
		String from = day + " " + p.get("btime") + ":00", to = day + " " + p.get("etime") + ":59";
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject t : trips(p.get("pid"))) {
			String b = t.getString("btime");
			if (t.getString("etime") != null && b.compareTo(from) >= 0 && b.compareTo(to) <= 0) {
				list.add(record(t));
			}
		}
		list.sort(Comparator.comparing((JSONObject t) -> t.getString("btime")).reversed());
		JSONObject z = new JSONObject();
		z.put("trList", list);
		return z;
	}

	/** Deletes trip trid of month time (yyyyMM): result 1, or 0 when there's no such trip. */
	public JSONObject c057(Map<String, String> p) {
		JSONObject t = store.find("car_trips", "trid", p.get("trid"));
		if (t == null || !t.getString("btime").replace("-", "").startsWith(p.get("time"))) {
			return CarApi.result(0);
		}
		store.list("car_trips").remove(t);
		return CarApi.result(1);
	}

	private List<JSONObject> points(String pid, String btime, String etime) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : store.findAll("car_gps", "pid", pid)) {
			String t = g.getString("time");
			if (t.compareTo(btime) >= 0 && t.compareTo(etime) <= 0) {
				list.add(g);
			}
		}
		list.sort(Comparator.comparing((JSONObject g) -> g.getString("time")));
		return list;
	}

	/** The GPS track of car pid from btime to etime: gpsList of {lat, lng, dir, speed, fire, ltime}. */
	public JSONObject c051(Map<String, String> p) {
		JSONArray list = new JSONArray();
		for (JSONObject g : points(p.get("pid"), p.get("btime"), p.get("etime"))) {
			if (g.getDoubleValue("lat") == 0 && g.getDoubleValue("lng") == 0) {
				continue; // a report without a fix
			}
			JSONObject v = new JSONObject();
			v.put("lat", g.getDoubleValue("lat"));
			v.put("lng", g.getDoubleValue("lng"));
			v.put("dir", g.getFloatValue("dir"));
			v.put("speed", g.getIntValue("speed"));
			v.put("fire", true);
			v.put("ltime", time(g.getString("time")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
			list.add(v);
		}
		JSONObject z = new JSONObject();
		z.put("gpsList", list);
		return z;
	}

	/** The trip car pid is on now (a trip without etime): {btime, etime: now}; no answer when the car stands. */
	public JSONObject c053(Map<String, String> p) {
		for (JSONObject t : trips(p.get("pid"))) {
			if (t.getString("etime") == null || t.getString("etime").isEmpty()) {
				JSONObject z = new JSONObject();
				z.put("btime", t.getString("btime"));
				z.put("etime", LocalDateTime.now().format(TIME));
				return z;
			}
		}
		return null;
	}

	/** The record of car pid's trip that began at btime, so far: trVo. */
	public JSONObject c054(Map<String, String> p) {
		JSONObject z = new JSONObject();
		for (JSONObject t : trips(p.get("pid"))) {
			if (t.getString("btime").equals(p.get("btime"))) {
				z.put("trVo", record(t));
			}
		}
		return z;
	}

	/**
	 * Why a track is missing: starNumber = reports from btime to etime without satellites, snv {starNum,
	 * pclose: the share in % of reports without a fix; 100 when the device reported nothing}.
	 */
	public JSONObject c055(Map<String, String> p) {
		List<JSONObject> list = points(p.get("pid"), p.get("btime"), p.get("etime"));
		int noStars = 0, noFix = 0;
		for (JSONObject g : list) {
			if (g.getIntValue("stars") == 0) {
				noStars++;
			}
			if (g.getDoubleValue("lat") == 0 && g.getDoubleValue("lng") == 0) {
				noFix++;
			}
		}
		JSONObject snv = new JSONObject();
		snv.put("starNum", noStars);
		snv.put("pclose", list.isEmpty() ? 100f : noFix * 100f / list.size());
		JSONObject z = new JSONObject();
		z.put("starNumber", noStars);
		z.put("snv", snv);
		return z;
	}

	/** A road book of the chosen trips ("trid,begin,end;..."): result 1, id. */
	public JSONObject c704(Map<String, String> p) {
		if (p.get("trips") == null || p.get("trips").isEmpty() || p.get("rbname") == null || p.get("rbname").isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject rb = new JSONObject();
		for (String k : new String[] { "rbname", "userid", "cid", "pid", "trips" }) {
			rb.put(k, p.get(k));
		}
		rb.put("starttime", Long.parseLong(p.get("stime")));
		rb.put("rbstate", 0);
		rb.put("isshare", 2);
		store.add("car_roadBooks", "rbid", rb);
		JSONObject z = CarApi.result(1);
		z.put("id", rb.getLongValue("rbid"));
		return z;
	}

	private static LocalDate weekStart(int offset) {
		return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).plusWeeks(offset);
	}

	/**
	 * The weekly report of car pid, week offset time (0 = this week, from Sunday): vo {mileage, soil (ml),
	 * oilMoney, time (s), voltage (1 normal: no trip below 12 V), faultCodes [{faultCode, num}], integrals
	 * [{time yyyyMMdd, integral}] of the user's coin claims}.
	 */
	public JSONObject c801(Map<String, String> p) {
		String from = weekStart(Integer.parseInt(p.get("time"))).atStartOfDay().format(TIME);
		String to = weekStart(Integer.parseInt(p.get("time")) + 1).atStartOfDay().format(TIME);
		double mileage = 0, oil = 0;
		long seconds = 0;
		int voltage = 1;
		Map<String, Integer> codes = new LinkedHashMap<String, Integer>();
		for (JSONObject t : trips(p.get("pid"))) {
			String b = t.getString("btime");
			if (t.getString("etime") == null || b.compareTo(from) < 0 || b.compareTo(to) >= 0) {
				continue;
			}
			JSONObject r = record(t);
			mileage += t.getDoubleValue("mileage");
			oil += t.getDoubleValue("tripOil");
			seconds += r.getLongValue("ltime") / 1000;
			if (t.containsKey("voltage") && t.getFloatValue("voltage") < 12) {
				voltage = 2;
			}
			JSONArray fc = t.getJSONArray("faultCodes");
			for (int i = 0; fc != null && i < fc.size(); i++) {
				codes.merge(fc.getString(i), 1, Integer::sum);
			}
		}
		JSONArray faults = new JSONArray();
		for (Map.Entry<String, Integer> e : codes.entrySet()) {
			JSONObject f = new JSONObject();
			f.put("faultCode", e.getKey());
			f.put("num", e.getValue());
			faults.add(f);
		}
		JSONArray integrals = new JSONArray();
		String fromDay = from.substring(0, 10).replace("-", ""), toDay = to.substring(0, 10).replace("-", "");
		for (JSONObject c : store.findAll("car_coinClaims", "userid", p.get("userid"))) {
			if (Store.same(c.get("pid"), p.get("pid")) && c.getString("day").compareTo(fromDay) >= 0 && c.getString("day").compareTo(toDay) < 0) {
				JSONObject i = new JSONObject();
				i.put("time", c.getLongValue("day"));
				i.put("integral", c.getFloatValue("integral"));
				integrals.add(i);
			}
		}
		JSONObject price = store.list("car_oilPrices").isEmpty() ? null : store.list("car_oilPrices").get(0);
		JSONObject vo = new JSONObject();
		vo.put("mileage", mileage);
		vo.put("soil", oil);
		vo.put("oilMoney", price == null ? 0 : oil / 1000 * price.getDoubleValue("price"));
		vo.put("time", seconds);
		vo.put("voltage", voltage);
		vo.put("faultCodes", faults);
		vo.put("integrals", integrals);
		JSONObject z = CarApi.result(1);
		z.put("vo", vo);
		return z;
	}

	/**
	 * Claims today's trip coins of car pid: result 1 (the user's coins grow by integral), -2 when already
	 * claimed today for this car, 0 when integral is more than the car's trips earned today.
	 */
	public JSONObject c802(Map<String, String> p) {
		String today = LocalDate.now().format(DAY);
		for (JSONObject c : store.findAll("car_coinClaims", "userid", p.get("userid"))) {
			if (Store.same(c.get("pid"), p.get("pid")) && today.equals(c.getString("day"))) {
				return CarApi.result(-2);
			}
		}
		int earned = 0;
		for (JSONObject t : trips(p.get("pid"))) {
			if (t.getString("etime") != null && t.getString("btime").replace("-", "").startsWith(today)) {
				earned += t.getIntValue("integral");
			}
		}
		int integral = Integer.parseInt(p.get("integral"));
		JSONObject user = store.find("users", "gid", p.get("userid"));
		if (user == null || integral <= 0 || integral > earned) {
			return CarApi.result(0);
		}
		JSONObject c = new JSONObject();
		c.put("userid", p.get("userid"));
		c.put("pid", p.get("pid"));
		c.put("day", today);
		c.put("integral", integral);
		store.add("car_coinClaims", null, c);
		user.put("integral", user.getIntValue("integral") + integral);
		return CarApi.result(1);
	}

	/** Last week's coin ranking (claims from Sunday to Saturday), highest first, with the awards of its places. */
	private List<JSONObject> ranking() {
		String from = weekStart(-1).format(DAY), to = weekStart(0).format(DAY);
		Map<String, Long> sums = new LinkedHashMap<String, Long>();
		for (JSONObject c : store.list("car_coinClaims")) {
			if (c.getString("day").compareTo(from) >= 0 && c.getString("day").compareTo(to) < 0) {
				sums.merge(c.getString("userid"), c.getLongValue("integral"), Long::sum);
			}
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Map.Entry<String, Long> e : sums.entrySet()) {
			JSONObject user = store.find("users", "gid", e.getKey());
			JSONObject i = new JSONObject();
			i.put("userid", Long.parseLong(e.getKey()));
			i.put("nickname", user == null ? null : user.getString("nickName"));
			i.put("integral", e.getValue());
			list.add(i);
		}
		list.sort(Comparator.comparing((JSONObject i) -> i.getLongValue("integral")).reversed());
		String week = weekStart(-1).format(DAY);
		for (int n = 0; n < list.size(); n++) {
			JSONObject i = list.get(n);
			i.put("ranking", n + 1);
			JSONObject award = store.find("car_rankingAwards", "ranking", n + 1);
			i.put("award", award == null ? 0 : award.getIntValue("award"));
			boolean taken = false;
			for (JSONObject a : store.findAll("car_rankingAwardsTaken", "userid", i.get("userid"))) {
				taken |= week.equals(a.getString("week"));
			}
			i.put("isReceive", taken ? 1 : 0);
		}
		return list;
	}

	/** ir {begin, end: the ranked week; rbegin, rend: this week, when its awards are received; isQuery 1; irs (top 10); myRanking}. */
	public JSONObject c803(Map<String, String> p) {
		List<JSONObject> list = ranking();
		JSONObject ir = new JSONObject();
		ir.put("begin", Long.parseLong(weekStart(-1).format(DAY)));
		ir.put("end", Long.parseLong(weekStart(0).minusDays(1).format(DAY)));
		ir.put("rbegin", Long.parseLong(weekStart(0).format(DAY)));
		ir.put("rend", Long.parseLong(weekStart(1).minusDays(1).format(DAY)));
		ir.put("isQuery", 1);
		ir.put("irs", list.size() > 10 ? list.subList(0, 10) : list);
		for (JSONObject i : list) {
			if (Store.same(i.get("userid"), p.get("userid"))) {
				ir.put("myRanking", i);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("ir", ir);
		return z;
	}

	/** Receives the user's ranking award: result 1 (coins added), 3 not ranked with an award, 4 already received. */
	public JSONObject c804(Map<String, String> p) {
		for (JSONObject i : ranking()) {
			if (Store.same(i.get("userid"), p.get("userid"))) {
				if (i.getIntValue("isReceive") == 1) {
					return CarApi.result(4);
				}
				if (i.getIntValue("award") <= 0) {
					break;
				}
				JSONObject taken = new JSONObject();
				taken.put("userid", p.get("userid"));
				taken.put("week", weekStart(-1).format(DAY));
				store.add("car_rankingAwardsTaken", null, taken);
				JSONObject user = store.find("users", "gid", p.get("userid"));
				user.put("integral", user.getIntValue("integral") + i.getIntValue("award"));
				return CarApi.result(1);
			}
		}
		return CarApi.result(3);
	}

	/** The share page of shareType: shareUrlVo {title, content, url}, none for an unknown type. */
	public JSONObject c399(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		JSONObject s = store.find("car_shareUrls", "shareType", p.get("shareType"));
		if (s != null) {
			JSONObject vo = new JSONObject();
			vo.put("title", s.getString("title"));
			vo.put("content", s.getString("content"));
			vo.put("url", s.getString("url"));
			z.put("shareUrlVo", vo);
		}
		return z;
	}
}
