package stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the park company's server in the renter's orders (OrderInfoService): 031 the
 * current order, 034 cancel, 035 paid, 036 leave, 040 the smart car park's settlement, 030 its
 * top-up, 032 my history orders, 038/039 the current/history orders on my spaces; and the exit QR
 * image of a settlement (GlobalUrl.getOrderSettleAccountsImageUrl, see {@link #qrImage}).
 * Orders are rows of "park_orders" with the fields of OrderInfoVo (iid, iuid, carid, ipid,
 * istarttime yyyyMMddHHmmss, renttype, renttimelong, istate -1 cancelled / 0 booked / 1 paid / 2
 * done, money, imark, paytime, finishtime, leavetime), written by the booking codes; a settlement
 * adds billid, qrcode (the QR image's name), needPay, settledAt and toppedUp.
 */
public class ParkOrderCodes {

	private final Store store;

	public ParkOrderCodes(Store store) {
		this.store = store;
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(ms));
	}

	static long ms(String time) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private JSONObject order(Map<String, String> p) {
		return store.find("park_orders", "iid", p.get("iid"));
	}

	/** A space is free again (up to its number of spaces). */
	private void free(JSONObject order) {
		JSONObject park = store.find("park_parks", "pid", order.get("ipid"));
		if (park != null && park.getIntValue("pstate") < Math.max(1, park.getIntValue("carnum"))) {
			park.put("pstate", park.getIntValue("pstate") + 1);
		}
	}

	/** The open (booked or paid) order of user iuid with car carid as OrderInfoVo, or no "z". */
	public Object c031(Map<String, String> p) {
		for (JSONObject order : store.findAll("park_orders", "iuid", p.get("iuid"))) {
			int state = order.getIntValue("istate");
			if ((state == 0 || state == 1) && Store.same(order.get("carid"), p.get("carid"))) {
				return order;
			}
		}
		return null;
	}

	/**
	 * Cancels the booked (unpaid) order iid of userid with the reason imark: "1", the space free
	 * again; "0" for a paid, finished or someone else's order, or no reason.
	 */
	public Object c034(Map<String, String> p) {
		JSONObject order = order(p);
		String mark = p.get("imark");
		synchronized (store) {
			if (order == null || order.getIntValue("istate") != 0 || !Store.same(order.get("iuid"), p.get("userid"))
					|| mark == null || mark.trim().isEmpty()) {
				return "0";
			}
			order.put("istate", -1);
			order.put("imark", mark);
			order.put("finishtime", time(System.currentTimeMillis()));
			free(order);
		}
		return "1";
	}

	/**
	 * Order iid is paid by bill billid: a paid (state 1) bill of the renter, not used before, of the
	 * order's money (a park card's bill, billtype 4, the renter's valid card for that car and
	 * space: billnum is its mid): "1", the order paid; else "0".
	 */
	public Object c035(Map<String, String> p) {
		JSONObject order = order(p);
		JSONObject bill = store.find("park_bills", "billid", p.get("billid"));
		synchronized (store) {
			if (order == null || bill == null || order.getIntValue("istate") != 0 || bill.getIntValue("state") != 1
					|| bill.getBooleanValue("used") || !Store.same(bill.get("userid"), order.get("iuid"))) {
				return "0";
			}
			if (bill.getIntValue("billtype") == 4 ? !cardCovers(order, bill.getString("billnum"))
					: bill.getFloatValue("money") < order.getFloatValue("money")) {
				return "0";
			}
			bill.put("used", true);
			order.put("istate", 1);
			order.put("billid", bill.getLongValue("billid"));
			order.put("paytime", time(System.currentTimeMillis()));
		}
		return "1";
	}

	/** Whether the user's park card mid (rows of "park_mycards") is for the order's car and space and not over. */
	private boolean cardCovers(JSONObject order, String mid) {
		JSONObject mine = store.find("park_mycards", "mid", mid);
		if (mine == null || !Store.same(mine.get("cid"), order.get("carid"))
				|| mine.getLongValue("endtime") < Long.parseLong(time(System.currentTimeMillis()).substring(0, 8))) {
			return false;
		}
		JSONObject card = store.find("park_cards", "pcid", mine.get("pcid"));
		if (card == null || card.getJSONArray("pids") == null) {
			return false;
		}
		for (Object pid : card.getJSONArray("pids")) {
			if (Store.same(pid, order.get("ipid"))) {
				return true;
			}
		}
		return false;
	}

	/** Leaving the space of the paid order iid: "1", the order done and the space free; else "0". */
	public Object c036(Map<String, String> p) {
		JSONObject order = order(p);
		synchronized (store) {
			if (order == null || order.getIntValue("istate") != 1) {
				return "0";
			}
			done(order);
		}
		return "1";
	}

	private void done(JSONObject order) {
		String now = time(System.currentTimeMillis());
		order.put("istate", 2);
		order.put("leavetime", now);
		order.put("finishtime", now);
		free(order);
	}

	/**
	 * The settlement of the paid order iid in a smart car park, leaving now (type 1): BearOffVo
	 * {iid, url (the exit QR's name), startTime, endTime, actualEndTime (yyyyMMddHHmmss), timeLong
	 * (hours paid), actualTimeLong (s), payed, pay (every started hour at the park's costHour),
	 * needPay}. Nothing to pay on top: the order is done. No "z" for another order state.
	 */
	public Object c040(Map<String, String> p) {
		JSONObject order = order(p);
		JSONObject park = order == null ? null : store.find("park_parks", "pid", order.get("ipid"));
		synchronized (store) {
			if (order == null || park == null || order.getIntValue("istate") != 1) {
				return null;
			}
			long start = ms(order.getString("istarttime"));
			long now = System.currentTimeMillis();
			int hours = (int) order.getFloatValue("renttimelong");
			long seconds = Math.max(0, (now - start) / 1000);
			float pay = (float) Math.ceil(seconds / 3600.0) * park.getFloatValue("costHour");
			float needPay = Math.max(0, pay - order.getFloatValue("money"));
			if (order.getString("qrcode") == null) {
				order.put("qrcode", order.getLongValue("iid") + "-" + UUID.randomUUID().toString().replace("-", "") + ".png");
			}
			order.put("needPay", needPay);
			order.put("timeLong", seconds);
			order.put("settledAt", now);
			JSONObject vo = new JSONObject();
			vo.put("iid", order.getLongValue("iid"));
			vo.put("url", order.getString("qrcode"));
			vo.put("startTime", Long.parseLong(time(start)));
			vo.put("endTime", Long.parseLong(time(start + hours * 3600000L)));
			vo.put("actualEndTime", Long.parseLong(time(now)));
			vo.put("timeLong", hours);
			vo.put("actualTimeLong", seconds);
			vo.put("payed", order.getFloatValue("money"));
			vo.put("pay", pay);
			vo.put("needPay", needPay);
			if (needPay <= 0) {
				done(order);
			}
			return vo;
		}
	}

	/**
	 * The top-up needPay of the settled order iid: paid by an unused paid payment bill (type 2) of the
	 * renter of at least that amount: "1", the order done; else "0".
	 */
	public Object c030(Map<String, String> p) {
		JSONObject order = order(p);
		float needPay = Float.parseFloat(p.get("needPay"));
		synchronized (store) {
			if (order == null || order.getIntValue("istate") != 1 || order.getString("qrcode") == null
					|| needPay < order.getFloatValue("needPay")) {
				return "0";
			}
			for (JSONObject bill : store.findAll("park_bills", "userid", order.get("iuid"))) {
				if (bill.getIntValue("type") == 2 && bill.getIntValue("state") == 1 && !bill.getBooleanValue("used")
						&& bill.getFloatValue("money") >= needPay) {
					bill.put("used", true);
					order.put("toppedUp", needPay);
					done(order);
					return "1";
				}
			}
		}
		return "0";
	}

	/**
	 * The exit QR image of a settlement (GET .../photos/qrcode/<name>): a PNG drawn from the name's
	 * hash, once that order is done or its renter has paid (a payment bill, type 2) the top-up since
	 * the settlement; null (not found) else.
	 */
	public byte[] qrImage(String name) throws java.io.IOException {
		JSONObject order = store.find("park_orders", "qrcode", name);
		if (order == null || (order.getIntValue("istate") != 2 && !toppedUp(order))) {
			return null;
		}
		int cells = 21, cell = 8;
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(cells * cell, cells * cell,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.util.Random bits = new java.util.Random(name.hashCode());
		for (int y = 0; y < cells; y++) {
			for (int x = 0; x < cells; x++) {
				int rgb = bits.nextBoolean() ? 0x000000 : 0xFFFFFF;
				for (int dy = 0; dy < cell; dy++) {
					for (int dx = 0; dx < cell; dx++) {
						img.setRGB(x * cell + dx, y * cell + dy, rgb);
					}
				}
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private boolean toppedUp(JSONObject order) {
		for (JSONObject bill : store.findAll("park_bills", "userid", order.get("iuid"))) {
			if (bill.getIntValue("type") == 2 && bill.getIntValue("state") == 1 && bill.getLongValue("time") >= order.getLongValue("settledAt")
					&& bill.getFloatValue("money") >= order.getFloatValue("needPay")) {
				return true;
			}
		}
		return false;
	}

	/** Serves {@link #qrImage} at /photos/qrcode/<name> (404 when there is none). */
	public com.sun.net.httpserver.HttpHandler qrImages() {
		return new com.sun.net.httpserver.HttpHandler() {
			public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
				String path = ex.getRequestURI().getPath();
				byte[] png = qrImage(path.substring(path.lastIndexOf('/') + 1));
				StandInServer.reply(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
			}
		};
	}

	/** The order as HistoryOrderVo: its space's texts, the car's plate, the renter (user) and the order (indent). */
	private JSONObject history(JSONObject order) {
		JSONObject vo = new JSONObject();
		JSONObject park = store.find("park_parks", "pid", order.get("ipid"));
		if (park != null) {
			vo.put("abbreviation", park.getString("abbreviation"));
			vo.put("paddress", park.getString("paddress"));
			vo.put("ptype", park.getIntValue("ptype"));
			vo.put("plat", park.getFloatValue("plat"));
			vo.put("plng", park.getFloatValue("plng"));
			vo.put("costhour", park.getFloatValue("costHour"));
			vo.put("costdayrebate", park.getFloatValue("costDayRebate"));
			vo.put("costweekrebate", park.getFloatValue("costWeekRebate"));
			vo.put("costmonthrebate", park.getFloatValue("costMonthRebate"));
		}
		JSONObject car = store.find("park_cars", "carid", order.get("carid"));
		vo.put("carcode", car != null ? car.getString("carcode") : order.getString("carcode"));
		JSONObject renter = store.find("park_users", "userid", order.get("iuid"));
		if (renter != null) {
			JSONObject user = new JSONObject();
			for (String f : new String[] { "userid", "uname", "mobilePhone" }) {
				user.put(f, renter.get(f));
			}
			vo.put("user", user);
		}
		int type = order.getIntValue("renttype");
		float length = order.getFloatValue("renttimelong");
		String len = length == Math.floor(length) ? String.valueOf((long) length) : String.valueOf(length);
		vo.put("renttimelong", type >= 1 && type <= 4 ? len + new String[] { "小时", "天", "周", "月" }[type - 1] : "一次");
		vo.put("indent", order);
		return vo;
	}

	/** One page of orders as a HistoryOrderVo list: num of them started before time (none: from the newest). */
	private Object page(List<JSONObject> orders, Map<String, String> p) {
		String time = p.get("time");
		long cursor = time == null || time.isEmpty() ? 0 : Long.parseLong(time);
		List<Object> out = new ArrayList<Object>();
		for (JSONObject order : Store.page(orders, "istarttime", cursor, Integer.parseInt(p.get("num")))) {
			out.add(history(order));
		}
		return new JSONArray(out).toJSONString();
	}

	/** The orders of the parks of userid that are (open) or are not (!open) booked or paid. */
	private List<JSONObject> onMyParks(String userid, boolean open) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject order : store.list("park_orders")) {
			JSONObject park = store.find("park_parks", "pid", order.get("ipid"));
			int state = order.getIntValue("istate");
			if (park != null && Store.same(park.get("puid"), userid) && (state == 0 || state == 1) == open) {
				out.add(order);
			}
		}
		return out;
	}

	/** My history (cancelled or done) orders as renter puid. */
	public Object c032(Map<String, String> p) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject order : store.findAll("park_orders", "iuid", p.get("puid"))) {
			if (order.getIntValue("istate") == -1 || order.getIntValue("istate") == 2) {
				mine.add(order);
			}
		}
		return page(mine, p);
	}

	/** The open orders on the spaces of userid. */
	public Object c038(Map<String, String> p) {
		return page(onMyParks(p.get("userid"), true), p);
	}

	/** The history orders on the spaces of userid. */
	public Object c039(Map<String, String> p) {
		return page(onMyParks(p.get("userid"), false), p);
	}
}
