package stub.server;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's road-book codes (the car app's RoadBookService): rows of
 * "car_roadBooks" {rbid, rbname, userid, cid, pid, theme, isshare, fromprovince, fromcity, toprovince,
 * tocity, starttime (yyyyMMddHHmmss), endtime, introduce, rbstate (0: on the road, the user's current
 * book; 1: finished), trips ("trid,begin,end;...", from 704)}.
 */
public class CarRoadBookCodes {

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
				z.put("rbVo", rb);
			}
		}
		return z;
	}

	/** A page of the user's road books, latest start first: num of them starting before endTime (empty: from the latest). */
	public JSONObject c713(Map<String, String> p) {
		String end = p.get("endTime");
		long cursor = end == null || end.isEmpty() ? 0 : Long.parseLong(end);
		JSONObject z = CarApi.result(1);
		z.put("vos", Store.page(store.findAll("car_roadBooks", "userid", p.get("userid")), "starttime", cursor,
				Integer.parseInt(p.get("num"))));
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

	/** Edits road book rbid: result 1, 0 when there's none. */
	public JSONObject c708(Map<String, String> p) {
		JSONObject rb = store.find("car_roadBooks", "rbid", p.get("rbid"));
		if (rb == null) {
			return CarApi.result(0);
		}
		for (String f : FIELDS) {
			if (p.containsKey(f)) {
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
}
