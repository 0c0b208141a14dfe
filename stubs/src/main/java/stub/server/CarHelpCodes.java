package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The car company server's help (UserService.queryHelp a530, queryHelpRecords a531): the company's
 * entries are rows of "helps" in the data file with HelpInfoVo's fields (hid, title, content,
 * skipType 1 web page / 2 a screen of the app / 3 a lower level, url, addtime) and phid, the entry
 * they stand under (0: the top level).
 */
public class CarHelpCodes {

	private final Store store;

	public CarHelpCodes(Store store) {
		this.store = store;
	}

	private static JSONObject his(List<JSONObject> rows) {
		JSONObject z = CarApi.result(1);
		z.put("his", new JSONArray(new ArrayList<Object>(rows)));
		return z;
	}

	/** One page of the top level, newest first, added before atime (-1: from the top), limit of them. */
	public JSONObject ca530(Map<String, String> p) {
		return his(Store.page(store.findAll("helps", "phid", 0), "addtime", Long.parseLong(p.get("atime")), Integer.parseInt(p.get("limit"))));
	}

	/** The entries under entry hid. */
	public JSONObject ca531(Map<String, String> p) {
		return his(Store.page(store.findAll("helps", "phid", p.get("hid")), "addtime", 0, 0));
	}
}
