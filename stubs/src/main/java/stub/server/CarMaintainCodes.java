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
 * <p>
 * Booked maintenance: the company's combos "maintainCombos" {cid, cname, money, bid, sid, mid (0: any),
 * comboItems} come from the data file; the users' bookings are "maintainOrders" (OrderMaintainVo: oid,
 * userid, cid the combo, carid, rfid the garage, odate yyyyMMdd, otimestart/otimeend HHmm, money,
 * paystate 0 unpaid / 1 paid, handlestat 1 waiting for the garage / 2 taken / 3 combo delivered / 4
 * being serviced (the garage sets 2-4; -1 it is too busy) / 5 done, billid, vouchersid, paytime,
 * addtime). The vouchers are "userTickets" (UserTicketVo; utState 0 unused / 1 used).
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

	/** The combos for the model bid/sid/mid (a combo's sid or mid 0 fits any): {result 1, combos}. */
	public JSONObject c411(Map<String, String> p) {
		JSONArray combos = new JSONArray();
		for (JSONObject c : store.findAll("maintainCombos", "bid", p.get("bid"))) {
			if ((c.getLongValue("sid") == 0 || Store.same(c.get("sid"), p.get("sid")))
					&& (c.getLongValue("mid") == 0 || Store.same(c.get("mid"), p.get("mid")))) {
				combos.add(c);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("combos", combos);
		return z;
	}

	/** The combo cid: {result 1, comboVo}, or result 0. */
	public JSONObject c412(Map<String, String> p) {
		JSONObject c = store.find("maintainCombos", "cid", p.get("cid"));
		JSONObject z = CarApi.result(c == null ? 0 : 1);
		z.put("comboVo", c);
		return z;
	}

	/**
	 * Books combo cid at garage rfid on odate at otimestart for the user's car carid, unpaid:
	 * {result 1, oid}; result 0 for a car not the user's, an unknown combo or garage.
	 */
	public JSONObject c413(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("carid"));
		JSONObject combo = store.find("maintainCombos", "cid", p.get("cid"));
		if (car == null || !Store.same(car.get("gid"), p.get("uid")) || combo == null
				|| store.find("repairFactories", "rid", p.get("rfid")) == null) {
			return CarApi.result(0);
		}
		JSONObject o = new JSONObject();
		o.put("userid", Long.parseLong(p.get("uid")));
		o.put("cid", combo.getLongValue("cid"));
		o.put("carid", car.getLongValue("cid"));
		o.put("money", combo.getFloatValue("money"));
		o.put("paystate", 0);
		o.put("handlestat", 0);
		o.put("addtime", System.currentTimeMillis());
		when(o, p);
		store.add("maintainOrders", "oid", o);
		JSONObject z = CarApi.result(1);
		z.put("oid", o.getLongValue("oid"));
		return z;
	}

	private void when(JSONObject o, Map<String, String> p) {
		o.put("rfid", Long.parseLong(p.get("rfid")));
		o.put("odate", Long.parseLong(p.get("odate")));
		o.put("otimestart", Integer.parseInt(p.get("otimestart")));
		o.put("otimeend", Integer.parseInt(p.get("otimeend")));
	}

	/**
	 * Pays booking oid with bill billid (the user's unused payment bill for the combo's price less the
	 * voucher vouchersid, -1 none): paid, waiting for the garage, the QR code "qr_maintain" {oid} made;
	 * result 1, else 0.
	 */
	public JSONObject c414(Map<String, String> p) {
		JSONObject o = store.find("maintainOrders", "oid", p.get("oid"));
		if (o == null || o.getIntValue("paystate") != 0) {
			return CarApi.result(0);
		}
		CarWashCodes wash = new CarWashCodes(store);
		JSONObject ticket = wash.ticket(p.get("vouchersid"), o.get("userid"), o.getFloatValue("money"));
		if (ticket == null && !"-1".equals(p.get("vouchersid"))) {
			return CarApi.result(0);
		}
		float due = o.getFloatValue("money") - (ticket == null ? 0 : ticket.getFloatValue("tmoney"));
		if (!wash.useBill(p.get("billid"), o.get("userid"), due)) {
			return CarApi.result(0);
		}
		if (ticket != null) {
			ticket.put("utState", 1);
			o.put("vouchersid", ticket.getLongValue("utid"));
		}
		o.put("billid", Long.parseLong(p.get("billid")));
		o.put("paystate", 1);
		o.put("handlestat", 1);
		o.put("paytime", System.currentTimeMillis());
		store.putFile("qr_maintain", java.util.Collections.singletonMap("oid", o.getString("oid")), CarWashCodes.qr("maintain" + o.get("oid")));
		return CarApi.result(1);
	}

	/** Books a paid booking that the garage was too busy for (handlestat -1) anew: {result 1, oid}; else 0. */
	public JSONObject c415(Map<String, String> p) {
		JSONObject o = store.find("maintainOrders", "oid", p.get("oid"));
		if (o == null || o.getIntValue("handlestat") != -1 || store.find("repairFactories", "rid", p.get("rfid")) == null) {
			return CarApi.result(0);
		}
		when(o, p);
		o.put("handlestat", 1);
		o.put("paytime", System.currentTimeMillis());
		JSONObject z = CarApi.result(1);
		z.put("oid", o.getLongValue("oid"));
		return z;
	}

	/** The booking oid with the seconds it has waited for the garage: {result 1, orderMaintainVo}, or result 0. */
	public JSONObject c416(Map<String, String> p) {
		JSONObject o = store.find("maintainOrders", "oid", p.get("oid"));
		if (o == null) {
			return CarApi.result(0);
		}
		JSONObject vo = (JSONObject) o.clone();
		if (o.getIntValue("handlestat") == 1) {
			vo.put("waittime", (System.currentTimeMillis() - o.getLongValue("paytime")) / 1000);
		}
		JSONObject z = CarApi.result(1);
		z.put("orderMaintainVo", vo);
		return z;
	}

	/**
	 * The bookings of user uid, newest first, with their garage (rname) and combo (cname) names:
	 * type -1 all; 1 not done and 2 done (handlestat 5), of that paystate: {result 1, omvs}.
	 */
	public JSONObject c417(Map<String, String> p) {
		int type = Integer.parseInt(p.get("type"));
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject o : store.findAll("maintainOrders", "userid", p.get("uid"))) {
			boolean done = o.getIntValue("handlestat") == 5;
			if (type == -1 || (type == 2) == done && Store.same(o.get("paystate"), p.get("paystate"))) {
				JSONObject vo = (JSONObject) o.clone();
				JSONObject rf = store.find("repairFactories", "rid", o.get("rfid"));
				JSONObject c = store.find("maintainCombos", "cid", o.get("cid"));
				vo.put("rname", rf == null ? null : rf.getString("rname"));
				vo.put("cname", c == null ? null : c.getString("cname"));
				rows.add(vo);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("omvs", new JSONArray(new java.util.ArrayList<Object>(Store.page(rows, "addtime", 0, 0))));
		return z;
	}

	/** The owner ends a booking the garage is servicing (handlestat 4): result 1; -2 not that far; -1 none. */
	public JSONObject c418(Map<String, String> p) {
		JSONObject o = store.find("maintainOrders", "oid", p.get("oid"));
		if (o == null) {
			return CarApi.result(-1);
		}
		if (o.getIntValue("handlestat") != 4) {
			return CarApi.result(-2);
		}
		o.put("handlestat", 5);
		return CarApi.result(1);
	}

	/** Deletes a booking that is unpaid or done: result 1; -1 when there is none; 0 else. */
	public JSONObject c4131(Map<String, String> p) {
		JSONObject o = store.find("maintainOrders", "oid", p.get("oid"));
		if (o == null) {
			return CarApi.result(-1);
		}
		if (o.getIntValue("paystate") != 0 && o.getIntValue("handlestat") != 5) {
			return CarApi.result(0);
		}
		store.remove("maintainOrders", "oid", p.get("oid"));
		return CarApi.result(1);
	}

	/**
	 * The vouchers of user uid of state (-1: any) and ttype (-1: any), newest first below endTime
	 * (queryTime; -1: from the top), at most num (-1: all): {result 1, userTickets}.
	 */
	public JSONObject c419(Map<String, String> p) {
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject t : store.findAll("userTickets", "userid", p.get("uid"))) {
			if (("-1".equals(p.get("state")) || Store.same(t.get("utState"), p.get("state")))
					&& ("-1".equals(p.get("ttype")) || Store.same(t.get("ttype"), p.get("ttype")))) {
				rows.add(t);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("userTickets", new JSONArray(new java.util.ArrayList<Object>(
				Store.page(rows, "queryTime", Long.parseLong(p.get("endTime")), Integer.parseInt(p.get("num"))))));
		return z;
	}
}
