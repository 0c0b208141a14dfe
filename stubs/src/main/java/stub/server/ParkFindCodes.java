package stub.server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the park app's company server, the codes of finding and booking a space (issue 8):
 * 005 a user by id (the space owner), 021 one space, 022 how long a space can be rented from now,
 * 023 rent a space (an order row in "park_orders", as OrderInfoVo: iid, iuid, carid, ipid,
 * istarttime yyyyMMddHHmmss, renttype, renttimelong, istate 0, money).
 * <p>
 * A personal space (ptype 1) is let in the hours of its "rentTimes" row field: weekday 1 (周一) ..
 * 7 (周日) → ["HH:mm-HH:mm", ...] (what SelectPtime/PtimeVo publish); a smart car park (2) and a
 * shared space (3) have no time limit. "pstate" is the number of free spaces.
 */
public class ParkFindCodes {

	private final Store store;

	public ParkFindCodes(Store store) {
		this.store = store;
	}

	/** The user of userid as com.base.vo.UserVo (phone and name, no key), or no "z". */
	public Object c005(Map<String, String> p) {
		JSONObject user = store.find("park_users", "userid", p.get("userid"));
		if (user == null) {
			return null;
		}
		JSONObject vo = new JSONObject();
		vo.put("userid", user.get("userid"));
		vo.put("uname", user.get("uname"));
		vo.put("mobilePhone", user.get("mobilePhone"));
		return vo;
	}

	/** The space of pid as ParkVo, or no "z". */
	public Object c021(Map<String, String> p) {
		return store.find("park_parks", "pid", p.get("pid"));
	}

	/**
	 * RentLongTimeVo of the space pid: the hours let on each weekday and per week (monthHour: 30
	 * days of the week's mean), today's weekday; hour = the minutes left in the rent window of now
	 * (0: no limit, for spaces without rent times); day = the days in a row from today that have
	 * rent hours, week = whole weeks of them, month = whole months of them (each -1: no limit, when
	 * every weekday has hours or the space has no rent times).
	 */
	public Object c022(Map<String, String> p) {
		JSONObject park = store.find("park_parks", "pid", p.get("pid"));
		if (park == null) {
			return null;
		}
		return rentLongTime(park, Calendar.getInstance());
	}

	static JSONObject rentLongTime(JSONObject park, Calendar now) {
		JSONObject times = park.getJSONObject("rentTimes");
		String[] names = { "mon", "tues", "wed", "thur", "fri", "sat", "sun" };
		int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		int nowMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		JSONObject vo = new JSONObject();
		int weekHour = 0;
		int hour = 0;
		for (int d = 1; d <= 7; d++) {
			int minutes = 0;
			JSONArray ranges = times == null ? null : times.getJSONArray(String.valueOf(d));
			for (int i = 0; ranges != null && i < ranges.size(); i++) {
				int[] r = range(ranges.getString(i));
				minutes += r[1] - r[0];
				if (d == today && r[0] <= nowMinute && nowMinute < r[1]) {
					hour = r[1] - nowMinute;
				}
			}
			vo.put(names[d - 1], minutes / 60);
			weekHour += minutes / 60;
		}
		int days = 0;
		while (times != null && days < 7 && vo.getIntValue(names[(today - 1 + days) % 7]) > 0) {
			days++;
		}
		boolean always = times == null || days == 7;
		vo.put("curWeek", today);
		vo.put("hour", times == null ? 0 : hour);
		vo.put("day", always ? -1 : days);
		vo.put("week", always ? -1 : days / 7);
		vo.put("month", always ? -1 : days / 30);
		vo.put("weekHour", weekHour);
		vo.put("monthHour", Math.round(weekHour * 30 / 7f));
		return vo;
	}

	/** "HH:mm-HH:mm" as minutes of the day, start and end. */
	private static int[] range(String s) {
		String[] se = s.split("-");
		int[] r = new int[2];
		for (int i = 0; i < 2; i++) {
			String[] hm = se[i].trim().split(":");
			r[i] = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
		}
		return r;
	}

	/**
	 * Rents the space pid for userid's car carid, rentLongTime units of rentType (1 hour, 2 day, 3
	 * week, 4 month; a shared space once): 1 done (a new order, one free space less), 0 no such
	 * user, space or car, or the user has an open order, -1 the length is under 1 or over what 022
	 * allows now, -2 no free space (or the space is off).
	 */
	public synchronized Object c023(Map<String, String> p) {
		JSONObject park = store.find("park_parks", "pid", p.get("pid"));
		JSONObject user = store.find("park_users", "userid", p.get("userid"));
		if (park == null || user == null || !Store.same(user.get("carid"), p.get("carid"))
				|| Long.parseLong(p.get("carid")) <= 0) {
			return "0";
		}
		for (JSONObject o : store.findAll("park_orders", "iuid", user.get("userid"))) {
			if (o.getIntValue("istate") == 0 || o.getIntValue("istate") == 1) {
				return "0";
			}
		}
		if (park.getIntValue("isUsing") != 1 || park.getIntValue("pstate") <= 0) {
			return "-2";
		}
		int ptype = park.getIntValue("ptype");
		int rentType = ptype == 3 ? 1 : Integer.parseInt(p.get("rentType"));
		int length = ptype == 3 ? 1 : Integer.parseInt(p.get("rentLongTime"));
		JSONObject limit = rentLongTime(park, Calendar.getInstance());
		int max;
		switch (rentType) {
		case 1:
			max = limit.getIntValue("hour") <= 0 ? -1 : limit.getIntValue("hour") / 60;
			break;
		case 2:
			max = limit.getIntValue("day");
			break;
		case 3:
			max = limit.getIntValue("week");
			break;
		case 4:
			max = limit.getIntValue("month");
			break;
		default:
			return "-1";
		}
		// by the hour outside the space's rent times: not now
		boolean notNow = rentType == 1 && park.containsKey("rentTimes") && limit.getIntValue("hour") <= 0;
		if (length < 1 || (max != -1 && length > max) || notNow) {
			return "-1";
		}
		float costHour = park.getFloatValue("costHour");
		float money;
		if (ptype == 3) {
			money = costHour;
		} else if (rentType == 1) {
			money = costHour * length;
		} else if (rentType == 2) {
			String[] names = { "mon", "tues", "wed", "thur", "fri", "sat", "sun" };
			money = costHour * park.getFloatValue("costDayRebate") * limit.getIntValue(names[limit.getIntValue("curWeek") - 1]) * length;
		} else if (rentType == 3) {
			money = costHour * park.getFloatValue("costWeekRebate") * limit.getIntValue("weekHour") * length;
		} else {
			money = costHour * park.getFloatValue("costMonthRebate") * limit.getIntValue("weekHour") * 30 * length;
		}
		park.put("pstate", park.getIntValue("pstate") - 1);
		JSONObject order = new JSONObject();
		order.put("iuid", user.get("userid"));
		order.put("carid", user.get("carid"));
		order.put("ipid", park.get("pid"));
		order.put("istarttime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		order.put("renttype", rentType);
		order.put("renttimelong", length);
		order.put("istate", 0);
		order.put("money", money);
		store.add("park_orders", "iid", order);
		return "1";
	}
}
