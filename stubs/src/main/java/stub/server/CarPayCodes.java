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

	/**
	 * Whether WeChat told the company (its payment notice) that trade otid is paid: the rows
	 * "wxPaidTrades" {out_trade_no, total_fee (fen)} come only from WeChat, and WeChat never pays here
	 * (billing: none in the data file). Paid: result 1 and payRes {out_trade_no, total_fee}; else 0.
	 */
	public JSONObject c4309(Map<String, String> p) {
		JSONObject trade = store.find("wxPaidTrades", "out_trade_no", p.get("otid"));
		if (trade == null) {
			return CarApi.result(0);
		}
		JSONObject z = CarApi.result(1);
		z.put("payRes", trade);
		return z;
	}

	// ---- the coin store (IntegralStoreService): the company's goods in the data file:
	// "car_goldGoodsTypes" {gtid, tname, imgtime}, "car_goldGoods" (GoldCoinGoodsVo: igid, gname,
	// integral, money, worth, type (its gtid), stock, gtype 1 move-car / 2 ticket / 3 in kind, ...),
	// "car_storeImages" {pk, type, url, imgtime}, "car_earnGoldWays" (EarnGoldWayVo). Users' rows:
	// "goldReceives" (GoldGoodsReceiveRecordVo: grid, igid, userid, addtime, state 1 to receive /
	// 2 received, billid, goods, name, tel, addr), "storeSignUps" {userid, day yyyyMMdd}.

	static String today() {
		return now().substring(0, 8);
	}

	/** The list (the shown name of) rows, result 1; result 0 when there are none (the app reads a row). */
	static JSONObject rows(String name, List<JSONObject> rows) {
		JSONObject z = CarApi.result(rows.isEmpty() ? 0 : 1);
		z.put(name, rows);
		return z;
	}

	/** The store's pictures of type: {imgs}. */
	public JSONObject c443(Map<String, String> p) {
		return rows("imgs", store.findAll("car_storeImages", "type", p.get("type")));
	}

	/** The goods kinds {gts}, and gsTimes: how often the user signed up at the store today. */
	public JSONObject c442(Map<String, String> p) {
		JSONObject z = rows("gts", store.list("car_goldGoodsTypes"));
		int times = 0;
		for (JSONObject r : store.findAll("storeSignUps", "userid", p.get("userid"))) {
			times += today().equals(r.getString("day")) ? 1 : 0;
		}
		z.put("gsTimes", times);
		return z;
	}

	/** The goods of the kinds types (comma list; empty: all) in stock, igid below lastpk, highest first: {gcgs}. */
	public JSONObject c440(Map<String, String> p) {
		String kinds = p.get("types") == null ? "" : p.get("types");
		List<String> types = java.util.Arrays.asList(kinds.split(","));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject g : store.list("car_goldGoods")) {
			if ((kinds.isEmpty() || types.contains(g.getString("type"))) && g.getLongValue("stock") > 0) {
				rows.add(g);
			}
		}
		return rows("gcgs", Store.page(rows, "igid", Long.parseLong(p.get("lastpk")), Integer.parseInt(p.get("limit"))));
	}

	/** The goods igid: {gcg}, result 1; else 0. */
	public JSONObject c446(Map<String, String> p) {
		JSONObject g = store.find("car_goldGoods", "igid", p.get("igid"));
		JSONObject z = CarApi.result(g == null ? 0 : 1);
		z.put("gcg", g);
		return z;
	}

	/** The store's daily sign-up: 2 coins, result 1; -1 when the user signed up today already. */
	public JSONObject c444(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		if (user == null) {
			return CarApi.result(0);
		}
		for (JSONObject r : store.findAll("storeSignUps", "userid", p.get("userid"))) {
			if (today().equals(r.getString("day"))) {
				return CarApi.result(-1);
			}
		}
		JSONObject row = new JSONObject();
		row.put("userid", user.getLongValue("gid"));
		row.put("day", today());
		store.add("storeSignUps", "suid", row);
		coins(user, 2, "商城签到");
		return CarApi.result(1);
	}

	/** The ways to earn coins: {egws}. */
	public JSONObject c448(Map<String, String> p) {
		return rows("egws", store.list("car_earnGoldWays"));
	}

	/**
	 * Redeems goods igid for the user: its coins taken, its money by the user's paid bill billid
	 * (a bill of 0 yuan when it costs none), goods in kind sent to pname/tel/addr. Result 1 and the
	 * record {gr} (state 1 to receive for goods in kind, else 2); 0 when out of stock, the coins
	 * are short, the bill doesn't pay it or goods in kind have no address.
	 */
	public JSONObject c445(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		JSONObject g = store.find("car_goldGoods", "igid", p.get("igid"));
		JSONObject bill = g == null ? null : paidBill(p, g.getFloatValue("money"));
		boolean inKind = g != null && g.getIntValue("gtype") == 3;
		if (user == null || bill == null || g.getLongValue("stock") <= 0 || user.getIntValue("integral") < g.getIntValue("integral")
				|| inKind && (p.get("addr") == null || p.get("addr").isEmpty())) {
			return CarApi.result(0);
		}
		bill.put("used", true);
		g.put("stock", g.getLongValue("stock") - 1);
		coins(user, -g.getIntValue("integral"), "兑换" + g.getString("gname"));
		JSONObject gr = new JSONObject();
		gr.put("igid", g.getLongValue("igid"));
		gr.put("userid", user.getLongValue("gid"));
		gr.put("addtime", Long.parseLong(now()));
		gr.put("state", inKind ? 1 : 2);
		gr.put("billid", bill.getLongValue("billid"));
		gr.put("goods", g.clone());
		gr.put("bill", bill);
		gr.put("name", p.get("pname"));
		gr.put("tel", Long.parseLong(p.get("tel")));
		gr.put("addr", p.get("addr"));
		store.add("goldReceives", "grid", gr);
		JSONObject z = CarApi.result(1);
		z.put("gr", gr);
		return z;
	}

	/** The user's redemptions of state (-1: all), grid below lpk, newest first, limit of them: {grs}. */
	public JSONObject c447(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : store.findAll("goldReceives", "userid", p.get("userid"))) {
			if ("-1".equals(p.get("state")) || Store.same(r.get("state"), p.get("state"))) {
				rows.add(r);
			}
		}
		return rows("grs", Store.page(rows, "grid", Long.parseLong(p.get("lpk")), Integer.parseInt(p.get("limit"))));
	}

	/** Confirms goods in kind grid received (state 1 to 2): result 1; else 0. */
	public JSONObject c449(Map<String, String> p) {
		JSONObject r = store.find("goldReceives", "grid", p.get("grid"));
		if (r == null || r.getIntValue("state") != 1) {
			return CarApi.result(0);
		}
		r.put("state", 2);
		return CarApi.result(1);
	}

	/** Deletes redemption grid unless its goods are still on the way (state 1): result 1; else 0. */
	public JSONObject c44a(Map<String, String> p) {
		JSONObject r = store.find("goldReceives", "grid", p.get("grid"));
		if (r == null || r.getIntValue("state") == 1) {
			return CarApi.result(0);
		}
		store.remove("goldReceives", "grid", p.get("grid"));
		return CarApi.result(1);
	}

	// ---- withdrawing coins: the company grants a user the right to withdraw ("withdrawRights"
	// {irid, userid, used}, e.g. to the winners of a ranking); the user's accounts "userAccounts"
	// {aid, userid, type 1 Alipay / 2 bank card, name, num} and withdrawals "integralWithdraws"
	// {iwid, userid, integral, money, state 0 pending / 1 done / 2 failed, addtime}.

	/** The user's withdrawals (newest first) and unused withdrawal rights: myIntegralWithdrawVo {userid, iws, ls}. */
	public JSONObject c307(Map<String, String> p) {
		List<Long> ls = new ArrayList<Long>();
		for (JSONObject r : store.findAll("withdrawRights", "userid", p.get("userid"))) {
			if (!r.getBooleanValue("used")) {
				ls.add(r.getLong("irid"));
			}
		}
		JSONObject vo = new JSONObject();
		vo.put("userid", Long.parseLong(p.get("userid")));
		vo.put("iws", Store.page(store.findAll("integralWithdraws", "userid", p.get("userid")), "iwid", 0, 0));
		vo.put("ls", ls);
		JSONObject z = CarApi.result(1);
		z.put("myIntegralWithdrawVo", vo);
		return z;
	}

	/**
	 * Withdraws integral coins (100 a yuan: money) to the user's account aid under the unused right
	 * irid: the coins taken, the right used, a pending withdrawal; result its iwid. -1 no such
	 * right, -2 coins short (or an amount not matching), -3 no such account of the user.
	 */
	public JSONObject c308(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		JSONObject right = store.find("withdrawRights", "irid", p.get("irid"));
		JSONObject account = store.find("userAccounts", "aid", p.get("aid"));
		int integral = Integer.parseInt(p.get("integral"));
		if (user == null || right == null || right.getBooleanValue("used") || !Store.same(right.get("userid"), p.get("userid"))) {
			return CarApi.result(-1);
		}
		if (integral <= 0 || integral > user.getIntValue("integral") || Math.abs(integral / 100f - Float.parseFloat(p.get("money"))) > 0.001f) {
			return CarApi.result(-2);
		}
		if (account == null || !Store.same(account.get("userid"), p.get("userid"))) {
			return CarApi.result(-3);
		}
		right.put("used", true);
		coins(user, -integral, "金币提现");
		JSONObject w = new JSONObject();
		w.put("userid", user.getLongValue("gid"));
		w.put("integral", integral);
		w.put("money", integral / 100f);
		w.put("state", 0);
		w.put("addtime", now());
		store.add("integralWithdraws", "iwid", w);
		return CarApi.result(w.getIntValue("iwid"));
	}

	/** The user's accounts: {userAccounts}, result 1. */
	public JSONObject c118(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("userAccounts", store.findAll("userAccounts", "userid", p.get("userid")));
		return z;
	}

	/** Adds an account (atype 1 Alipay / 2 bank card, holder name, number num) of the user: result 1; 0 without a number (or a card's holder). */
	public JSONObject c116(Map<String, String> p) {
		if (store.find("users", "gid", p.get("userid")) == null || "2".equals(p.get("atype")) && (p.get("name") == null || p.get("name").isEmpty())
				|| p.get("num") == null || p.get("num").isEmpty()) {
			return CarApi.result(0);
		}
		JSONObject a = new JSONObject();
		a.put("userid", Long.parseLong(p.get("userid")));
		a.put("type", Integer.parseInt(p.get("atype")));
		a.put("name", p.get("name"));
		a.put("num", p.get("num"));
		store.add("userAccounts", "aid", a);
		return CarApi.result(1);
	}

	// ---- inviting friends: a user's "invite" is the gid of who invited them (0: not entered yet,
	// -1: none); entering one gives both 20 coins.

	/** The user enters the phone tel of who invited them: result 1; -1 no phone, -2 unknown phone, -3 own phone, 2 entered before. */
	public JSONObject c302(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		String tel = p.get("tel") == null ? "" : p.get("tel").trim();
		JSONObject inviter = tel.isEmpty() ? null : store.find("users", "telphone", tel);
		if (user == null) {
			return CarApi.result(0);
		}
		if (tel.isEmpty()) {
			return CarApi.result(-1);
		}
		if (inviter == null) {
			return CarApi.result(-2);
		}
		if (inviter == user) {
			return CarApi.result(-3);
		}
		if (user.getLongValue("invite") > 0) {
			return CarApi.result(2);
		}
		user.put("invite", inviter.getLongValue("gid"));
		coins(user, 20, "填写邀请人");
		coins(inviter, 20, "邀请好友");
		return CarApi.result(1);
	}

	/** The friends the user invited and the friends they invited, on down: mifs {userid, invite, uname}. */
	public JSONObject c303(Map<String, String> p) {
		List<JSONObject> mifs = new ArrayList<JSONObject>();
		java.util.ArrayDeque<Object> inviters = new java.util.ArrayDeque<Object>();
		inviters.add(p.get("userid"));
		while (!inviters.isEmpty()) {
			for (JSONObject u : store.findAll("users", "invite", inviters.poll())) {
				if (Store.same(u.get("gid"), p.get("userid")) || mifs.stream().anyMatch(m -> Store.same(m.get("userid"), u.get("gid")))) {
					continue;
				}
				JSONObject f = new JSONObject();
				f.put("userid", u.getLongValue("gid"));
				f.put("invite", u.getLongValue("invite"));
				f.put("uname", u.getString("uname") == null ? u.getString("telphone") : u.getString("uname"));
				mifs.add(f);
				inviters.add(u.get("gid"));
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("mifs", mifs);
		return z;
	}
}
