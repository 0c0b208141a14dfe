package stub.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's insurance codes (the car app's InsuranceService and
 * UserService's vehicle licences). The insurer's items "insuranceItems" {customid, iid, iname, itype 1
 * base / 2 additional / 3 compulsory, moneyunit, moneyunitCN, minmoney, maxmoney, money, unit, minunit,
 * maxunit, unitnum} come from the data file; the users' licences are "vehicleLicenses"
 * (VehicleLicenseVo + userid) and their requests for a quote "insuranceRecords" (InsuranceRecordVo:
 * irid, userid, carid, carcode, vlid, customid, items, hastemp, tempcontent, tempday, tempmoney,
 * idcard, atime yyyyMMddHHmmss, state 0 waiting for the insurer's price / 1 priced, money). It also
 * reads a photographed licence (uploadFile type 6, see {@link #licence}) and draws the QR code that buys
 * a priced insurance ({@link #qr}).
 */
public class CarInsuranceCodes {

	static final DateTimeFormatter ATIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private final Store store;

	public CarInsuranceCodes(Store store) {
		this.store = store;
	}

	/** The items insurer customid offers: {result 1, iis}. */
	public JSONObject ca501(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("iis", new JSONArray(new ArrayList<Object>(store.findAll("insuranceItems", "customid", p.get("customid")))));
		return z;
	}

	/**
	 * A request for a quote: the items "iid;money;unitnum,..." of insurer customid for the user's car
	 * carid and licence vlid, and/or a temporary plate (htemp 1): result 1; -1 when the car or licence
	 * is not the user's, an item is not the insurer's, or nothing is asked.
	 */
	public JSONObject ca502(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("carid"));
		if (car == null || !Store.same(car.get("gid"), p.get("userid"))) {
			return CarApi.result(-1);
		}
		JSONArray items = new JSONArray();
		String given = p.get("items") == null ? "" : p.get("items");
		for (String one : given.split(",")) {
			if (one.isEmpty()) {
				continue;
			}
			String[] f = one.split(";");
			JSONObject item = null;
			for (JSONObject i : store.findAll("insuranceItems", "customid", p.get("customid"))) {
				item = Store.same(i.get("iid"), f[0]) ? (JSONObject) i.clone() : item;
			}
			if (item == null || f.length < 3) {
				return CarApi.result(-1);
			}
			item.put("money", Long.parseLong(f[1]));
			item.put("unitnum", Integer.parseInt(f[2]));
			items.add(item);
		}
		JSONObject vl = store.find("vehicleLicenses", "pk", p.get("vlid"));
		boolean temp = "1".equals(p.get("htemp"));
		if (items.isEmpty() && !temp || !items.isEmpty() && (vl == null || !Store.same(vl.get("userid"), p.get("userid")))) {
			return CarApi.result(-1);
		}
		JSONObject r = new JSONObject();
		r.put("userid", Long.parseLong(p.get("userid")));
		r.put("carid", car.getLongValue("cid"));
		r.put("carcode", car.getString("carcode"));
		r.put("vlid", Long.parseLong(p.get("vlid")));
		r.put("vl", vl);
		r.put("customid", Long.parseLong(p.get("customid")));
		r.put("items", items);
		r.put("hastemp", temp ? 1 : 0);
		r.put("tempcontent", p.get("tcontent"));
		r.put("tempday", Integer.parseInt(p.get("tday")));
		r.put("tempmoney", Long.parseLong(p.get("tmoney")));
		r.put("idcard", p.get("idcard"));
		r.put("atime", Long.parseLong(LocalDateTime.now().format(ATIME)));
		r.put("state", 0);
		store.add("insuranceRecords", "irid", r);
		return CarApi.result(1);
	}

	/**
	 * The user's requests of state (-1: any), newest first below atime (0: the newest), at most limit,
	 * with the items asked for in words by kind (itemBase, itemAdd, itemTCI): {result 1, irs}.
	 */
	public JSONObject ca503(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : store.findAll("insuranceRecords", "userid", p.get("userid"))) {
			if ("-1".equals(p.get("state")) || Store.same(r.get("state"), p.get("state"))) {
				JSONObject vo = (JSONObject) r.clone();
				String[] words = { "", "", "" };
				JSONArray items = r.getJSONArray("items");
				for (int i = 0; items != null && i < items.size(); i++) {
					JSONObject item = items.getJSONObject(i);
					int kind = item.getIntValue("itype") - 1;
					if (kind < 0 || kind > 2) {
						continue;
					}
					String word = item.getString("iname");
					if (item.getLongValue("money") > 0) {
						word += " " + item.getLongValue("money") + item.getString("moneyunitCN");
					}
					if (item.getIntValue("unitnum") > 0) {
						word += " " + item.getIntValue("unitnum") + item.getString("unit");
					}
					words[kind] += (words[kind].isEmpty() ? "" : ", ") + word;
				}
				vo.put("itemBase", words[0]);
				vo.put("itemAdd", words[1]);
				vo.put("itemTCI", words[2]);
				rows.add(vo);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("irs", new JSONArray(new ArrayList<Object>(
				Store.page(rows, "atime", Long.parseLong(p.get("atime")), Integer.parseInt(p.get("limit"))))));
		return z;
	}

	/** Adds (pk 0) or changes the user's own licence pk: {pk}; pk 0 for someone else's or an unknown one. */
	public JSONObject ca510(Map<String, String> p) {
		JSONObject vl = store.find("vehicleLicenses", "pk", p.get("pk"));
		JSONObject z = new JSONObject();
		if (!"0".equals(p.get("pk")) && (vl == null || !Store.same(vl.get("userid"), p.get("userid")))
				|| store.find("users", "gid", p.get("userid")) == null) {
			z.put("pk", 0);
			return z;
		}
		if (vl == null) {
			vl = new JSONObject();
			vl.put("userid", Long.parseLong(p.get("userid")));
			store.add("vehicleLicenses", "pk", vl);
		}
		String[][] fields = { { "code", "code" }, { "oname", "ownerName" }, { "addr", "addr" }, { "ctype", "type" },
				{ "vcode", "vcode" }, { "eno", "engineNumber" }, { "rdate", "rdate" }, { "udate", "date" }, { "bmodel", "brandModel" } };
		for (String[] f : fields) {
			vl.put(f[1], p.get(f[0]));
		}
		z.put("pk", vl.getLongValue("pk"));
		return z;
	}

	/** The user's licences: {result 1, vls}. */
	public JSONObject ca511(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("vls", new JSONArray(new ArrayList<Object>(store.findAll("vehicleLicenses", "userid", p.get("userid")))));
		return z;
	}

	/**
	 * Reads the driving licence a photo carries, as CarMapCodes.plate reads a plate: the text of its top
	 * strip, the fields code;ownerName;addr;type;brandModel;vcode;engineNumber;rdate;date. Answers
	 * uploadFile's {result 1, vo: IdentificationResultsVo {result, obj: VehicleLicenseVo}}; vo.result
	 * false when the text is not nine fields starting with a plate; result 0 for no picture.
	 */
	static JSONObject licence(byte[] photo) {
		JSONObject reply = new JSONObject();
		String text = CarMapCodes.photoText(photo);
		if (text == null) {
			reply.put("result", 0);
			return reply;
		}
		String[] f = text.split(";", -1);
		JSONObject vo = new JSONObject();
		vo.put("result", f.length == 9 && f[0].matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}"));
		if (vo.getBooleanValue("result")) {
			String[] names = { "code", "ownerName", "addr", "type", "brandModel", "vcode", "engineNumber", "rdate", "date" };
			JSONObject vl = new JSONObject();
			for (int i = 0; i < names.length; i++) {
				vl.put(names[i], f[i]);
			}
			vo.put("obj", vl);
		}
		reply.put("result", 1);
		reply.put("vo", vo);
		return reply;
	}

	/**
	 * The QR code (PNG) the insurer scans to sell the priced request irid (state 1), with the user's
	 * unused voucher utid when it is not 0 and the price reaches its minimum; null (404) else.
	 */
	static byte[] qr(Store store, Map<String, String> q) {
		JSONObject r = store.find("insuranceRecords", "irid", q.get("irid"));
		if (r == null || r.getIntValue("state") != 1 || !"0".equals(q.get("utid"))
				&& new CarWashCodes(store).ticket(q.get("utid"), r.get("userid"), r.getFloatValue("money")) == null) {
			return null;
		}
		return CarWashCodes.qr("insurance" + q.get("irid") + "_" + q.get("utid"));
	}
}
