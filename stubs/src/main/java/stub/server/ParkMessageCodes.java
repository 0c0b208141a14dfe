package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the park server's messages (MsgService): rows of "park_messages" {mid, userid,
 * mtype, mcontent, mtime "yyyyMMddHHmmss", readtime, mstate 0 unread / 1 read}, which only the
 * company writes (orders, payments, points): they come from the data file or a test.
 */
public class ParkMessageCodes {

	private final Store store;

	public ParkMessageCodes(Store store) {
		this.store = store;
	}

	/**
	 * The user's messages of type (-1 all, else that mstate), newest first, older than endTime
	 * (none: from the newest), at most num of them, as a MessageVo list.
	 */
	public Object c051(Map<String, String> p) {
		int type = Integer.parseInt(p.get("type"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : store.findAll("park_messages", "userid", p.get("userid"))) {
			if (type == -1 || m.getIntValue("mstate") == type) {
				rows.add(m);
			}
		}
		long cursor = p.containsKey("endTime") ? Long.parseLong(p.get("endTime")) : 0;
		int num = p.containsKey("num") ? Integer.parseInt(p.get("num")) : 0;
		return new JSONArray(new ArrayList<Object>(Store.page(rows, "mtime", cursor, num))).toJSONString();
	}

	/** Marks message mid read (mstate 1, readtime now): "1", or "0" when there is no such message. */
	public Object c052(Map<String, String> p) {
		JSONObject m = store.find("park_messages", "mid", p.get("mid"));
		if (m == null) {
			return "0";
		}
		synchronized (store) {
			m.put("mstate", 1);
			m.put("readtime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		}
		return "1";
	}
}
