package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The car company server's messages (MsgService: 401, 402, 403, 405, 406, 407). Messages are rows of
 * "messages" with MessageVo's fields (mid, userid, mtype, mtname, mtime "yyyyMMddHHmmss", mcontent,
 * mstate 0 unread / 1 read) and mclass, the tab they show under (3 警告, 4 消息, 5 资讯); the box and the
 * company make them, so they come from the data file or are added to the store.
 */
public class CarMessageCodes {

	private final Store store;

	public CarMessageCodes(Store store) {
		this.store = store;
	}

	private static JSONObject messages(List<JSONObject> rows) {
		JSONObject z = CarApi.result(1);
		z.put("messages", new JSONArray(new ArrayList<Object>(rows)));
		return z;
	}

	/** One page of the user's messages of tab mstate, newest first, older than endTime when given. */
	public JSONObject c401(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : store.findAll("messages", "userid", p.get("userid"))) {
			if (Store.same(m.get("mclass"), p.get("mstate"))) {
				rows.add(m);
			}
		}
		String end = p.get("endTime");
		return messages(Store.page(rows, "mtime", end == null || end.isEmpty() ? 0 : Long.parseLong(end), Integer.parseInt(p.get("num"))));
	}

	/** The user's unread messages newer than endTime (all when empty), newest first. */
	public JSONObject c403(Map<String, String> p) {
		String end = p.get("endTime");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : Store.page(store.findAll("messages", "userid", p.get("userid")), "mtime", 0, 0)) {
			if (m.getIntValue("mstate") == 0 && (end == null || end.isEmpty() || m.getLongValue("mtime") > Long.parseLong(end))) {
				rows.add(m);
			}
		}
		return messages(rows);
	}

	/** Sets message mid to state mstate: result 1, or 0 when there is no such message. */
	public JSONObject c402(Map<String, String> p) {
		JSONObject m = store.find("messages", "mid", p.get("mid"));
		if (m == null) {
			return CarApi.result(0);
		}
		m.put("mstate", Integer.parseInt(p.get("mstate")));
		return CarApi.result(1);
	}

	/** Marks the messages of mids ("7,9,") read: result 1 when one or more were found. */
	public JSONObject c406(Map<String, String> p) {
		int n = 0;
		for (String mid : p.get("mids").split(",")) {
			JSONObject m = mid.isEmpty() ? null : store.find("messages", "mid", mid);
			if (m != null) {
				m.put("mstate", 1);
				n++;
			}
		}
		return CarApi.result(n > 0 ? 1 : 0);
	}

	/** Deletes the messages of mids ("7,9,"): result 1 when one or more were deleted. */
	public JSONObject c405(Map<String, String> p) {
		int n = 0;
		for (String mid : p.get("mids").split(",")) {
			n += mid.isEmpty() ? 0 : store.remove("messages", "mid", mid);
		}
		return CarApi.result(n > 0 ? 1 : 0);
	}

	/** Deletes all the user's messages of type mtype: result 1. */
	public JSONObject c407(Map<String, String> p) {
		for (JSONObject m : store.findAll("messages", "userid", p.get("userid"))) {
			if (Store.same(m.get("mtype"), p.get("mtype"))) {
				store.remove("messages", "mid", m.get("mid"));
			}
		}
		return CarApi.result(1);
	}
}
