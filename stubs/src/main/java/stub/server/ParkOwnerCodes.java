package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the park company's server in the owner's part of the park app: publishing a
 * space (027 shared, 028 smart car park, 029 personal: ParkService.add*), the owner's spaces
 * (026 list, 024 switch on/off, 025 delete) and the orders of one space (033 list, 037 refund).
 * Spaces are rows of "park_parks" (the ones 020 searches); orders are rows of "park_orders" with
 * the fields of OrderInfoVo (iid, iuid, carid, ipid, istarttime, renttype, renttimelong, istate,
 * money), written by the booking codes.
 */
public class ParkOwnerCodes {

	private final Store store;

	public ParkOwnerCodes(Store store) {
		this.store = store;
	}

	/** Switches space pid on (isUsing 1) or off (0): "1", or "0" when there is no such space. */
	public Object c024(Map<String, String> p) {
		JSONObject park = store.find("park_parks", "pid", p.get("pid"));
		if (park == null) {
			return "0";
		}
		park.put("isUsing", Integer.parseInt(p.get("isUsing")) == 1 ? 1 : 0);
		return "1";
	}

	/** Deletes space pid: "1"; "-1" while one of its orders is open (booked or paid); "0" when there is none. */
	public Object c025(Map<String, String> p) {
		if (store.find("park_parks", "pid", p.get("pid")) == null) {
			return "0";
		}
		for (JSONObject order : store.findAll("park_orders", "ipid", p.get("pid"))) {
			int state = order.getIntValue("istate");
			if (state == 0 || state == 1) {
				return "-1";
			}
		}
		store.remove("park_parks", "pid", p.get("pid"));
		return "1";
	}

	/** The spaces published by userid, newest first, as a ParkVo list. */
	public Object c026(Map<String, String> p) {
		List<JSONObject> mine = store.findAll("park_parks", "puid", p.get("userid"));
		List<Object> out = new ArrayList<Object>();
		for (int i = mine.size() - 1; i >= 0; i--) {
			out.add(mine.get(i));
		}
		return new JSONArray(out).toJSONString();
	}

	/** Publishes a shared space (costHour 元/次): "1", or "0" for no user. */
	public Object c027(Map<String, String> p) {
		return publish(p, 3, 1, null) ? "1" : "0";
	}

	/** Publishes a smart car park of carnum spaces, all free (costHour 元/小时): "1", or "0". */
	public Object c028(Map<String, String> p) {
		int num = Integer.parseInt(p.get("carnum"));
		return num > 0 && publish(p, 2, num, null) ? "1" : "0";
	}

	/**
	 * Publishes a personal space with its rebates and let times ("1,2;08:00-12:00,14:00-18:00|6,7;..."),
	 * kept as rentTimes {day: [ranges]}: "1", or "0" for no user or no times.
	 */
	public Object c029(Map<String, String> p) {
		JSONObject rentTimes = new JSONObject();
		String rentTime = p.get("rentTime");
		for (String slot : rentTime == null ? new String[0] : rentTime.split("\\|")) {
			String[] daysAndRanges = slot.split(";");
			if (daysAndRanges.length != 2) {
				return "0";
			}
			for (String day : daysAndRanges[0].split(",")) {
				JSONArray ranges = rentTimes.getJSONArray(day);
				if (ranges == null) {
					ranges = new JSONArray();
					rentTimes.put(day, ranges);
				}
				for (String range : daysAndRanges[1].split(",")) {
					ranges.add(range);
				}
			}
		}
		return !rentTimes.isEmpty() && publish(p, 1, 1, rentTimes) ? "1" : "0";
	}

	private boolean publish(Map<String, String> p, int ptype, int carnum, JSONObject rentTimes) {
		JSONObject owner = store.find("park_users", "userid", p.get("userid"));
		if (owner == null) {
			return false;
		}
		JSONObject park = new JSONObject();
		park.put("puid", owner.getLongValue("userid"));
		park.put("plat", Double.parseDouble(p.get("lat")));
		park.put("plng", Double.parseDouble(p.get("lng")));
		park.put("paddress", p.get("paddress"));
		park.put("abbreviation", p.get("abbreviation"));
		park.put("ptype", ptype);
		park.put("carnum", carnum);
		park.put("pstate", carnum);
		park.put("costHour", Float.parseFloat(p.get("costHour")));
		for (String rebate : new String[] { "costDayRebate", "costWeekRebate", "costMonthRebate" }) {
			park.put(rebate, p.containsKey(rebate) ? Float.parseFloat(p.get(rebate)) : -1f);
		}
		if (rentTimes != null) {
			park.put("rentTimes", rentTimes);
		}
		park.put("isStart", 1);
		park.put("isUsing", 1);
		store.add("park_parks", "pid", park);
		return true;
	}

	private static final String[] RENT_TYPES = { "", "按小时", "按天", "按周", "按月" };
	private static final String[] RENT_UNITS = { "", "小时", "天", "周", "月" };

	/** The orders of space pid, newest first, as a ParkOrderVo list (renter's name, car plate, texts). */
	public Object c033(Map<String, String> p) {
		List<JSONObject> orders = store.findAll("park_orders", "ipid", p.get("pid"));
		List<Object> out = new ArrayList<Object>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JSONObject order = orders.get(i);
			JSONObject vo = new JSONObject();
			vo.put("iid", order.getLongValue("iid"));
			vo.put("istarttime", order.getString("istarttime"));
			JSONObject car = store.find("park_cars", "carid", order.get("carid"));
			vo.put("carCode", car != null ? car.getString("carcode") : order.getString("carcode"));
			JSONObject renter = store.find("park_users", "userid", order.get("iuid"));
			vo.put("rentName", renter == null ? "" : renter.getString("uname"));
			int type = order.getIntValue("renttype");
			boolean known = type > 0 && type < RENT_TYPES.length;
			vo.put("typeCN", known ? RENT_TYPES[type] : "按次");
			float length = order.getFloatValue("renttimelong");
			String len = length == Math.floor(length) ? String.valueOf((long) length) : String.valueOf(length);
			vo.put("rentTimeLong", known ? len + RENT_UNITS[type] : "一次");
			vo.put("money", order.getFloatValue("money"));
			int state = order.getIntValue("istate");
			vo.put("state", state);
			vo.put("stateCN", state == -1 ? "已取消" : state == 0 ? "未付款" : state == 1 ? "已付款" : "已完成");
			out.add(vo);
		}
		return new JSONArray(out).toJSONString();
	}

	/**
	 * The owner gives a paid order (istate 1) back: its money goes to the renter's balance, the
	 * order is cancelled and its space free again: "1"; "0" for another order state or no order.
	 */
	public Object c037(Map<String, String> p) {
		JSONObject order = store.find("park_orders", "iid", p.get("iid"));
		if (order == null || order.getIntValue("istate") != 1) {
			return "0";
		}
		synchronized (store) {
			JSONObject renter = store.find("park_users", "userid", order.get("iuid"));
			if (renter != null) {
				renter.put("balance", renter.getFloatValue("balance") + order.getFloatValue("money"));
			}
			order.put("istate", -1);
			order.put("imark", "车主退款");
			JSONObject park = store.find("park_parks", "pid", order.get("ipid"));
			if (park != null && park.getIntValue("pstate") < park.getIntValue("carnum")) {
				park.put("pstate", park.getIntValue("pstate") + 1);
			}
		}
		return "1";
	}
}
