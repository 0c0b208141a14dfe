package stub.server;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * The park server's bills: 071 (BillService.addBill) records a bill in "park_bills" {billid, userid,
 * money, info, billnum, billtype (1 Alipay, 2 balance, 4 park card), type (1 recharge, 2 payment),
 * state, time, used (set by the code that the bill pays for)}.
 */
public class ParkBillCodes {

	private final Store store;

	public ParkBillCodes(Store store) {
		this.store = store;
	}

	/** A new bill of an existing user: its id; 0 for an unknown user. */
	public Object c071(Map<String, String> p) {
		if (store.find("park_users", "userid", p.get("userid")) == null) {
			return "0";
		}
		JSONObject bill = new JSONObject();
		bill.put("userid", Long.parseLong(p.get("userid")));
		bill.put("money", Float.parseFloat(p.get("money")));
		bill.put("info", p.get("info"));
		bill.put("billnum", p.get("billnum"));
		bill.put("billtype", Integer.parseInt(p.get("billtype")));
		bill.put("type", Integer.parseInt(p.get("type")));
		bill.put("state", Integer.parseInt(p.get("state")));
		bill.put("time", System.currentTimeMillis());
		bill.put("used", false);
		return String.valueOf(store.add("park_bills", "billid", bill).getLongValue("billid"));
	}
}
