package stub.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's own-maintenance codes (the car app's MaintainService): the
 * car's maintenance data "carMaintenances" {cid, maintainmil, travelmil, buycartime, maintaintime
 * (yyyyMMdd)} that 082 (CarMyCarsCodes) writes, and the owner's records "maintainRecords" {cid, proid,
 * mainadd, maintime, money, lat, lng}. The next service is due every 5000 km and every 6 months after
 * the last one.
 */
public class CarMaintainCodes {

	static final int EVERY_KM = 5000;
	static final int EVERY_MONTHS = 6;
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	private final Store store;

	public CarMaintainCodes(Store store) {
		this.store = store;
	}

	/**
	 * The maintenance data of car cid with the next service worked out: {result 1, cmv} (nextmainmil km
	 * left, nextmaintime yyyyMMdd, type 1-3 the items of that service: every 2nd service more, every 4th
	 * all); result 0 without cmv when none was written.
	 */
	public JSONObject c081(Map<String, String> p) {
		JSONObject m = store.find("carMaintenances", "cid", p.get("cid"));
		if (m == null) {
			return CarApi.result(0);
		}
		JSONObject cmv = (JSONObject) m.clone();
		double maintainmil = m.getDoubleValue("maintainmil");
		cmv.put("nextmainmil", maintainmil + EVERY_KM - m.getDoubleValue("travelmil"));
		long last = m.getLongValue("maintaintime");
		LocalDate from = last > 0 ? LocalDate.parse(String.valueOf(last), DAY) : LocalDate.now();
		cmv.put("nextmaintime", Long.parseLong(from.plusMonths(EVERY_MONTHS).format(DAY)));
		int next = (int) Math.round(maintainmil / EVERY_KM) + 1;
		cmv.put("type", next % 4 == 0 ? 3 : next % 2 == 0 ? 2 : 1);
		JSONObject z = CarApi.result(1);
		z.put("cmv", cmv);
		return z;
	}

	/** The records of car cid, newest first: {result 1, mhvs}; result 0 for an unknown car. */
	public JSONObject c083(Map<String, String> p) {
		if (store.find("cars", "cid", p.get("cid")) == null) {
			return CarApi.result(0);
		}
		List<JSONObject> rows = Store.page(store.findAll("maintainRecords", "cid", p.get("cid")), "maintime", 0, 0);
		JSONObject z = CarApi.result(1);
		z.put("mhvs", new JSONArray(new java.util.ArrayList<Object>(rows)));
		return z;
	}

	/** Adds a record to car cid: result 1; 0 for an unknown car or no items. */
	public JSONObject c084(Map<String, String> p) {
		if (store.find("cars", "cid", p.get("cid")) == null || p.get("proid") == null || p.get("proid").isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject r = new JSONObject();
		r.put("cid", Long.parseLong(p.get("cid")));
		r.put("proid", p.get("proid"));
		r.put("mainadd", p.get("mainadd"));
		r.put("maintime", Long.parseLong(p.get("maintime")));
		r.put("money", Float.parseFloat(p.get("money")));
		r.put("lat", Double.parseDouble(p.get("lat")));
		r.put("lng", Double.parseDouble(p.get("lng")));
		store.add("maintainRecords", null, r);
		return CarApi.result(1);
	}
}
