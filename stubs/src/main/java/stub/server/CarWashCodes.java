package stub.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's garage and car-wash codes (the car app's
 * MaintianOrderService.getNearRepeair / queryRepairFactory and CarWashService). The company's shops come
 * from the data file: "repairFactories" {rid, rtype (1 garage, 2 car wash), rname, radd, rtel, rlat, rlng}
 * and their wash items "carWashPrices" {customid (the shop's rid), itemid, itemname, typeid, typename,
 * price, rgold}. The users' orders are "carWashOrders" (OrderCarWashVo: ocid, userid, carid, customid,
 * itemid, typeid, otime yyyyMMddHHmm, addtime yyyyMMddHHmmss, paystate 0 unpaid / 1 paid / 2 washing /
 * 3 done, ...). Paying (a521) takes the user's balance bill made for it, less a voucher of "userTickets"
 * (utid, userid, tmoney, minmoney, utState 0 unused / 1 used), and makes the order's QR code, a file
 * "qr_carwash" {ocid} that the shop scans.
 */
public class CarWashCodes {

	/** How far away (m) a shop is still "near". */
	static final double NEAR = 20000;
	static final DateTimeFormatter ADDTIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private final Store store;

	public CarWashCodes(Store store) {
		this.store = store;
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	/** A shop with its wash items (cwps). */
	private JSONObject shop(JSONObject rf) {
		JSONObject vo = (JSONObject) rf.clone();
		vo.put("cwps", new JSONArray(new ArrayList<Object>(store.findAll("carWashPrices", "customid", rf.get("rid")))));
		return vo;
	}

	/** The shops of rtype (0, the maintenance screen's: garages, 1) within NEAR of lat/lng, nearest first, with their distance: {result 1, rfvs}. */
	public JSONObject c424(Map<String, String> p) {
		double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject rf : store.findAll("repairFactories", "rtype", "0".equals(p.get("rtype")) ? "1" : p.get("rtype"))) {
			double d = distance(lat, lng, rf.getDoubleValue("rlat"), rf.getDoubleValue("rlng"));
			if (d <= NEAR) {
				JSONObject vo = shop(rf);
				vo.put("distance", Math.round(d));
				near.add(vo);
			}
		}
		near.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
		for (int i = 0; i < near.size(); i++) {
			near.get(i).put("rn", i + 1);
		}
		JSONObject z = CarApi.result(1);
		z.put("rfvs", new JSONArray(new ArrayList<Object>(near)));
		return z;
	}

	/** The cars of user id (as the booking forms load them): {result 1, cbvList}, userType -1 (own). */
	public JSONObject c033(Map<String, String> p) {
		JSONArray cars = new JSONArray();
		for (JSONObject car : store.findAll("cars", "gid", p.get("id"))) {
			JSONObject cbv = (JSONObject) car.clone();
			cbv.put("userType", -1);
			cars.add(cbv);
		}
		JSONObject z = CarApi.result(1);
		z.put("cbvList", cars);
		return z;
	}

	/** The shop rid: {result 1, rfv}, or result 0. */
	public JSONObject c425(Map<String, String> p) {
		JSONObject rf = store.find("repairFactories", "rid", p.get("rid"));
		if (rf == null) {
			return CarApi.result(0);
		}
		JSONObject z = CarApi.result(1);
		z.put("rfv", shop(rf));
		return z;
	}

	/**
	 * Books a wash: the item itemid of shop customid for the user's car carid at otime: {result 1, ocw};
	 * result -1 when the car is not the user's or the shop has no such item.
	 */
	public JSONObject ca520(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("carid"));
		JSONObject shop = store.find("repairFactories", "rid", p.get("customid"));
		JSONObject item = null;
		for (JSONObject i : store.findAll("carWashPrices", "customid", p.get("customid"))) {
			if (Store.same(i.get("itemid"), p.get("itemid")) && Store.same(i.get("typeid"), p.get("typeid"))) {
				item = i;
			}
		}
		if (car == null || !Store.same(car.get("gid"), p.get("userid")) || shop == null || item == null) {
			return CarApi.result(-1);
		}
		JSONObject o = new JSONObject();
		o.put("userid", Long.parseLong(p.get("userid")));
		o.put("carid", car.getLongValue("cid"));
		o.put("carcode", car.getString("carcode"));
		o.put("customid", shop.getLongValue("rid"));
		o.put("custom", shop.getString("rname"));
		o.put("itemid", item.getLongValue("itemid"));
		o.put("iname", item.getString("itemname"));
		o.put("typeid", item.getLongValue("typeid"));
		o.put("tname", item.getString("typename"));
		o.put("price", item.getFloatValue("price"));
		o.put("rgold", item.getIntValue("rgold"));
		o.put("otime", Long.parseLong(p.get("otime")));
		o.put("addtime", Long.parseLong(LocalDateTime.now().format(ADDTIME)));
		o.put("paystate", 0);
		store.add("carWashOrders", "ocid", o);
		JSONObject z = CarApi.result(1);
		z.put("ocw", o);
		return z;
	}

	/** The user's orders added before atime (0: the newest), newest first, at most limit: {result 1, ocs}. */
	public JSONObject ca522(Map<String, String> p) {
		List<JSONObject> rows = Store.page(store.findAll("carWashOrders", "userid", p.get("userid")), "addtime",
				Long.parseLong(p.get("atime")), Integer.parseInt(p.get("limit")));
		JSONObject z = CarApi.result(1);
		z.put("ocs", new JSONArray(new ArrayList<Object>(rows)));
		return z;
	}

	/** The order ocid: {result 1, ocw}, or result 0. */
	public JSONObject ca524(Map<String, String> p) {
		JSONObject o = store.find("carWashOrders", "ocid", p.get("ocid"));
		if (o == null) {
			return CarApi.result(0);
		}
		JSONObject z = CarApi.result(1);
		z.put("ocw", o);
		return z;
	}

	/** Deletes an order not paid for (or done): result 1, else 0. */
	public JSONObject ca523(Map<String, String> p) {
		JSONObject o = store.find("carWashOrders", "ocid", p.get("ocid"));
		if (o == null || o.getIntValue("paystate") == 1 || o.getIntValue("paystate") == 2) {
			return CarApi.result(0);
		}
		store.remove("carWashOrders", "ocid", p.get("ocid"));
		return CarApi.result(1);
	}

	/** The owner confirms the wash the shop started (paystate 2) is done: paystate 3, result 1; else 0. */
	public JSONObject ca525(Map<String, String> p) {
		JSONObject o = store.find("carWashOrders", "ocid", p.get("ocid"));
		if (o == null || o.getIntValue("paystate") != 2) {
			return CarApi.result(0);
		}
		o.put("paystate", 3);
		return CarApi.result(1);
	}

	/**
	 * Pays order ocid with bill billid (a payment bill of the order's user, not used before, for the
	 * price less the voucher utid when one is given): paystate 1, the bill and voucher used, the QR
	 * code made; result 1. Result 0 for an order not unpaid, a bill or voucher that doesn't serve.
	 */
	public JSONObject ca521(Map<String, String> p) {
		JSONObject o = store.find("carWashOrders", "ocid", p.get("ocid"));
		if (o == null || o.getIntValue("paystate") != 0) {
			return CarApi.result(0);
		}
		JSONObject ticket = ticket(p.get("utid"), o.get("userid"), o.getFloatValue("price"));
		if (ticket == null && !"-1".equals(p.get("utid"))) {
			return CarApi.result(0);
		}
		float due = o.getFloatValue("price") - (ticket == null ? 0 : ticket.getFloatValue("tmoney"));
		if (!useBill(p.get("billid"), o.get("userid"), due)) {
			return CarApi.result(0);
		}
		if (ticket != null) {
			ticket.put("utState", 1);
		}
		o.put("paystate", 1);
		o.put("billid", Long.parseLong(p.get("billid")));
		store.putFile("qr_carwash", java.util.Collections.singletonMap("ocid", o.getString("ocid")), qr("carwash" + o.get("ocid")));
		return CarApi.result(1);
	}

	/** The unused voucher utid of the user that an order of money may take, or null. */
	JSONObject ticket(String utid, Object userid, float money) {
		JSONObject t = store.find("userTickets", "utid", utid);
		if (t == null || !Store.same(t.get("userid"), String.valueOf(userid)) || t.getIntValue("utState") != 0
				|| money < t.getFloatValue("minmoney")) {
			return null;
		}
		return t;
	}

	/** Marks the user's payment bill billid used when it is unused and covers money; false else. */
	boolean useBill(String billid, Object userid, float money) {
		JSONObject bill = store.find("bills", "billid", billid);
		if (bill == null || !Store.same(bill.get("userid"), String.valueOf(userid)) || bill.getBooleanValue("used")
				|| bill.getIntValue("type") != 2 || bill.getFloatValue("money") < money - 0.001f) {
			return false;
		}
		bill.put("used", true);
		return true;
	}

	/** A QR-like PNG: 21 x 21 black and white cells drawn from the text's hash. */
	static byte[] qr(String text) {
		int cells = 21, cell = 8;
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(cells * cell, cells * cell,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.util.Random bits = new java.util.Random(text.hashCode());
		for (int y = 0; y < cells * cell; y += cell) {
			for (int x = 0; x < cells * cell; x += cell) {
				int rgb = bits.nextBoolean() ? 0x000000 : 0xFFFFFF;
				for (int d = 0; d < cell * cell; d++) {
					img.setRGB(x + d % cell, y + d / cell, rgb);
				}
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
