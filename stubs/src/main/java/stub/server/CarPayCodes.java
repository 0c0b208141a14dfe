package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * The car app's money and coins at the company server: bills (4301, 4306) and buying coins (305,
 * 306), the coin history (301), opening VIP (008). Rows: "bills" {billid (= bid), userid, money, info, billnum,
 * billtype 0 balance / 1 Alipay / 2 WeChat, state, type 1 recharge / 2 payment, golds, addtime
 * yyyyMMddHHmmss, used (an order took it)}; "car_integrals" {userid, time, imark, integral (left),
 * integralChange}. The coin packs sold are the company's: "car_buyIntegrals" {type, num, money,
 * present} of the data file. Users hold "balance" (yuan) and "integral" (coins).
 */
public class CarPayCodes {

	private final Store store;

	public CarPayCodes(Store store) {
		this.store = store;
	}

	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * Adds a bill of user userid: result its billid, or 0. A recharge (type 1) must come paid from
	 * Alipay or WeChat (billtype 1/2) under a trade number not booked before, and adds money to the
	 * balance; a payment from the balance (type 2, billtype 0) takes money from it and is refused
	 * when the balance is short.
	 */
	public JSONObject c4301(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		float money = Float.parseFloat(p.get("money"));
		int billtype = Integer.parseInt(p.get("billtype"));
		int type = Integer.parseInt(p.get("type"));
		String billnum = p.get("billnum") == null ? "" : p.get("billnum");
		if (user == null || money < 0) {
			return CarApi.result(0);
		}
		if (billtype != 0 && (billnum.isEmpty() || store.find("bills", "billnum", billnum) != null)) {
			return CarApi.result(0);
		}
		if (type == 1) {
			if (billtype == 0) {
				return CarApi.result(0);
			}
			user.put("balance", user.getFloatValue("balance") + money);
		} else if (billtype == 0) {
			if (money > user.getFloatValue("balance")) {
				return CarApi.result(0);
			}
			user.put("balance", user.getFloatValue("balance") - money);
		}
		JSONObject bill = new JSONObject();
		long id = store.nextId("bills", "billid");
		bill.put("billid", id);
		bill.put("bid", id);
		bill.put("userid", user.getLongValue("gid"));
		bill.put("money", money);
		bill.put("info", p.get("info"));
		bill.put("billnum", billnum);
		bill.put("billtype", billtype);
		bill.put("state", p.get("state") == null ? 1 : Integer.parseInt(p.get("state")));
		bill.put("type", type);
		bill.put("golds", p.get("golds") == null ? 0 : Integer.parseInt(p.get("golds")));
		bill.put("addtime", Long.parseLong(now()));
		bill.put("used", false);
		store.add("bills", "billid", bill);
		return CarApi.result((int) id);
	}

	/** The user's bills of billtype (0: all), newest first, num of them below ltime: {bvs}. */
	public JSONObject c4306(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject b : store.findAll("bills", "userid", p.get("userid"))) {
			if ("0".equals(p.get("billtype")) || Store.same(b.get("billtype"), p.get("billtype"))) {
				rows.add(b);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("bvs", Store.page(rows, "addtime", Long.parseLong(p.get("ltime")), Integer.parseInt(p.get("num"))));
		return z;
	}

	/** The coin packs on sale: {list}. */
	public JSONObject c305(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("list", store.list("car_buyIntegrals"));
		return z;
	}

	/**
	 * The user's paid bill billid, not taken by an order before, for its amount, and its holder.
	 * Null when there is none such (the order is then refused).
	 */
	JSONObject paidBill(Map<String, String> p, float money) {
		JSONObject bill = store.find("bills", "billid", p.get("billid"));
		if (bill == null || !Store.same(bill.get("userid"), p.get("userid")) || bill.getBooleanValue("used")
				|| bill.getIntValue("type") != 2 || bill.getFloatValue("money") < money - 0.001f) {
			return null;
		}
		return bill;
	}

	/** Books a change of the user's coins (positive: earned) with its note. */
	void coins(JSONObject user, int change, String mark) {
		user.put("integral", user.getIntValue("integral") + change);
		JSONObject row = new JSONObject();
		row.put("userid", user.getLongValue("gid"));
		row.put("time", now());
		row.put("imark", mark);
		row.put("integral", user.getIntValue("integral"));
		row.put("integralChange", change);
		store.add("car_integrals", "iid", row);
	}

	/** Buys coin pack type with the user's paid bill billid: its coins and present added, result 1; else 0. */
	public JSONObject c306(Map<String, String> p) {
		JSONObject pack = store.find("car_buyIntegrals", "type", p.get("type"));
		JSONObject user = store.find("users", "gid", p.get("userid"));
		JSONObject bill = pack == null || user == null ? null : paidBill(p, pack.getFloatValue("money"));
		if (bill == null) {
			return CarApi.result(0);
		}
		bill.put("used", true);
		coins(user, pack.getIntValue("num") + pack.getIntValue("present"), "购买金币");
		return CarApi.result(1);
	}

	/** The user's coin changes, newest first, num of them before endTime (yyyyMMddHHmmss; none: from the newest): {integrals}. */
	public JSONObject c301(Map<String, String> p) {
		long end = p.get("endTime") == null ? 0 : Long.parseLong(p.get("endTime"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : store.findAll("car_integrals", "userid", p.get("userid"))) {
			JSONObject row = (JSONObject) r.clone();
			row.put("t", Long.parseLong(r.getString("time")));
			rows.add(row);
		}
		JSONObject z = CarApi.result(1);
		z.put("integrals", Store.page(rows, "t", end, Integer.parseInt(p.get("num"))));
		return z;
	}

	/**
	 * Opens or renews VIP for month months for the user of mobilePhone, paid money (the app sends it
	 * after Alipay reported the payment): at 10 yuan a month, isvip 1 and the months added; result
	 * 1, or 0 (unknown phone, no months, or money short of the price).
	 */
	public JSONObject c008(Map<String, String> p) {
		JSONObject user = store.find("users", "telphone", p.get("mobilePhone"));
		int month = Integer.parseInt(p.get("month"));
		if (user == null || month <= 0 || Float.parseFloat(p.get("money")) < month * 10f) {
			return CarApi.result(0);
		}
		user.put("isvip", 1);
		user.put("vipMonths", user.getIntValue("vipMonths") + month);
		return CarApi.result(1);
	}
}
