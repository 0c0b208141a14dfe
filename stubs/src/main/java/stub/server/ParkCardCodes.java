package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The park app's park cards (ParkCardService): 081 cards on sale, 082 my cards, 083 buy or renew.
 * Rows: "park_cards" {pcid, pcname, pcmark, pcmoney, days, pids} (the company's, from the data
 * file), "park_mycards" {mid, userid, pcid, cid, cardnum, endtime yyyyMMdd}.
 */
public class ParkCardCodes {

	private final Store store;

	public ParkCardCodes(Store store) {
		this.store = store;
	}

	/** A card on sale as ParkCardVo: its parks (rows of "park_parks") in place of the pids. */
	private JSONObject card(JSONObject row) {
		JSONObject vo = (JSONObject) row.clone();
		JSONArray parks = new JSONArray();
		for (Object pid : row.getJSONArray("pids")) {
			JSONObject park = store.find("park_parks", "pid", pid);
			if (park != null) {
				parks.add(park);
			}
		}
		vo.remove("pids");
		vo.put("parks", parks);
		return vo;
	}

	private static long today() {
		return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
	}

	/** 081: the cards on sale. */
	public Object c081(Map<String, String> p) {
		JSONArray cards = new JSONArray();
		for (JSONObject row : store.list("park_cards")) {
			cards.add(card(row));
		}
		return cards.toJSONString();
	}

	/** 082: the cards of userid as MyParkCardVo (with the car's plate, overdue after endtime, the card). */
	public Object c082(Map<String, String> p) {
		List<Object> mine = new ArrayList<Object>();
		for (JSONObject row : store.findAll("park_mycards", "userid", p.get("userid"))) {
			JSONObject vo = (JSONObject) row.clone();
			JSONObject car = store.find("park_cars", "carid", row.get("cid"));
			vo.put("carcode", car == null ? null : car.getString("carcode"));
			vo.put("overdue", row.getLongValue("endtime") < today());
			vo.put("parkCardVo", card(store.find("park_cards", "pcid", row.get("pcid"))));
			mine.add(vo);
		}
		return new JSONArray(mine).toJSONString();
	}

	/**
	 * 083 buys card pcid for the car cid of userid, or renews it when the car has it already (the
	 * days run on from its end, or from today when it is over), paid by the bill billid: a paid
	 * (state 1) bill of that user, not used before, of at least the card's price. The card's mid,
	 * or "0" when any of these fails.
	 */
	public Object c083(Map<String, String> p) {
		JSONObject card = store.find("park_cards", "pcid", p.get("pcid"));
		JSONObject car = store.find("park_cars", "carid", p.get("cid"));
		JSONObject bill = store.find("park_bills", "billid", p.get("billid"));
		String userid = p.get("userid");
		if (card == null || car == null || bill == null || !Store.same(car.get("userid"), userid)
				|| !Store.same(bill.get("userid"), userid) || bill.getIntValue("state") != 1
				|| bill.getBooleanValue("used") || bill.getFloatValue("money") < card.getFloatValue("pcmoney")) {
			return "0";
		}
		bill.put("used", true);
		JSONObject mine = null;
		for (JSONObject row : store.findAll("park_mycards", "cid", car.get("carid"))) {
			if (Store.same(row.get("pcid"), card.get("pcid"))) {
				mine = row;
			}
		}
		if (mine == null) {
			mine = new JSONObject();
			mine.put("userid", car.getLongValue("userid"));
			mine.put("pcid", card.getLongValue("pcid"));
			mine.put("cid", car.getLongValue("carid"));
			mine.put("endtime", 0L);
			store.add("park_mycards", "mid", mine);
			mine.put("cardnum", String.format("PC%04d%06d", card.getLongValue("pcid"), mine.getLongValue("mid")));
		}
		Calendar end = Calendar.getInstance();
		try {
			if (mine.getLongValue("endtime") >= today()) {
				end.setTime(new SimpleDateFormat("yyyyMMdd").parse(mine.getString("endtime")));
			}
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
		end.add(Calendar.DAY_OF_MONTH, card.getIntValue("days"));
		mine.put("endtime", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(end.getTime())));
		return String.valueOf(mine.getLongValue("mid"));
	}
}
