package stub.server;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The car app's group tours at the company server: publishing (071), asking to join (072), the
 * open tours (073), a tour's asks (074), the user's current tour (075), answering or leaving an ask
 * (077), departing, ending or cancelling a tour (078), the user's past tours (0713), the tour's cars (032)
 * and their positions (044). Rows: "tours" (GroupTourVo: gid, userid, cid, name, tel,
 * from/to province and city, toaddr, time, state 0 open / 1 departed / 2 ended / 3 cancelled) and
 * "tourAsks" (GroupTourAskVo: gtaid, gid, userid, cid, name, tel, state 0 waiting / 1 passed /
 * 2 refused / 3 left / 5 withdrawn). Positions come from the boxes' "carStates" (by pid).
 */
public class CarGroupTourCodes {

	private final Store store;

	public CarGroupTourCodes(Store store) {
		this.store = store;
	}

	private static boolean open(JSONObject tour) {
		return tour != null && tour.getIntValue("state") <= 1;
	}

	/** The tour that user userid leads or takes part in and that is not over, or null. */
	private JSONObject current(String userid) {
		for (JSONObject t : store.findAll("tours", "userid", userid)) {
			if (open(t)) {
				return t;
			}
		}
		for (JSONObject a : store.findAll("tourAsks", "userid", userid)) {
			JSONObject t = store.find("tours", "gid", a.get("gid"));
			if (a.getIntValue("state") <= 1 && open(t)) {
				return t;
			}
		}
		return null;
	}

	/** Publishes a tour of user userid: 1, or 2 when the user is still in a tour. */
	public JSONObject c071(Map<String, String> p) {
		if (current(p.get("userid")) != null) {
			return CarApi.result(2);
		}
		JSONObject t = new JSONObject();
		t.put("userid", Long.parseLong(p.get("userid")));
		t.put("cid", Long.parseLong(p.get("cid")));
		for (String k : new String[] { "fromprovince", "fromcity", "toprovince", "tocity" }) {
			t.put(k, Integer.parseInt(p.get(k)));
		}
		for (String k : new String[] { "name", "tel", "time", "toaddr" }) {
			t.put(k, p.get(k));
		}
		t.put("state", 0);
		store.add("tours", "gid", t);
		return CarApi.result(1);
	}

	/** Asks to join open tour gid: 1, 2 when the user is still in a tour, 0 when the tour takes no more asks. */
	public JSONObject c072(Map<String, String> p) {
		if (current(p.get("userid")) != null) {
			return CarApi.result(2);
		}
		JSONObject t = store.find("tours", "gid", p.get("gid"));
		if (t == null || t.getIntValue("state") != 0) {
			return CarApi.result(0);
		}
		JSONObject a = new JSONObject();
		a.put("gid", t.getLongValue("gid"));
		a.put("userid", Long.parseLong(p.get("userid")));
		a.put("cid", Long.parseLong(p.get("cid")));
		a.put("name", p.get("name"));
		a.put("tel", p.get("tel"));
		a.put("state", 0);
		store.add("tourAsks", "gtaid", a);
		return CarApi.result(1);
	}

	/** The tours not yet departed: {tvs}. */
	public JSONObject c073(Map<String, String> p) {
		JSONArray tvs = new JSONArray();
		tvs.addAll(store.findAll("tours", "state", 0));
		JSONObject z = CarApi.result(1);
		z.put("tvs", tvs);
		return z;
	}

	/** The waiting and passed asks of tour gid: {tavs}. */
	public JSONObject c074(Map<String, String> p) {
		JSONArray tavs = new JSONArray();
		for (JSONObject a : store.findAll("tourAsks", "gid", p.get("gid"))) {
			if (a.getIntValue("state") <= 1) {
				tavs.add(a);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("tavs", tavs);
		return z;
	}

	/** The tour user userid is in: {tv}, or no tv. */
	public JSONObject c075(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		JSONObject t = current(p.get("userid"));
		if (t != null) {
			z.put("tv", t);
		}
		return z;
	}

	/** Sets the state of ask gtaid: 1, or 0 when there is no such ask. */
	public JSONObject c077(Map<String, String> p) {
		JSONObject a = store.find("tourAsks", "gtaid", p.get("gtaid"));
		if (a == null) {
			return CarApi.result(0);
		}
		a.put("state", Integer.parseInt(p.get("state")));
		return CarApi.result(1);
	}

	/** Sets the state of tour gid (1 depart, 2 end, 3 cancel): 1, or 0 when it is over already. */
	public JSONObject c078(Map<String, String> p) {
		JSONObject t = store.find("tours", "gid", p.get("gid"));
		if (!open(t)) {
			return CarApi.result(0);
		}
		t.put("state", Integer.parseInt(p.get("state")));
		return CarApi.result(1);
	}

	/** The ended tours user userid led or rode in (passed asks): {tvs}. */
	public JSONObject c0713(Map<String, String> p) {
		JSONArray tvs = new JSONArray();
		for (JSONObject t : store.list("tours")) {
			boolean in = Store.same(t.get("userid"), p.get("userid"));
			for (JSONObject a : store.findAll("tourAsks", "gid", t.get("gid"))) {
				in |= Store.same(a.get("userid"), p.get("userid")) && a.getIntValue("state") == 1;
			}
			if (in && t.getIntValue("state") == 2) {
				tvs.add(t);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("tvs", tvs);
		return z;
	}

	/** The cars of cids (comma list), as the tour's map shows them: {result 1, cbvList}. */
	public JSONObject c032(Map<String, String> p) {
		JSONArray cars = new JSONArray();
		for (String cid : p.get("cids").split(",")) {
			JSONObject car = store.find("cars", "cid", cid.trim());
			if (car != null) {
				cars.add(car);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("cbvList", cars);
		return z;
	}

	/** The last positions of the boxes pids (comma list): {givs: {pid: GpsInfoVo}}. */
	public JSONObject c044(Map<String, String> p) {
		JSONObject givs = new JSONObject();
		for (String pid : p.get("pids").split(",")) {
			JSONObject s = store.find("carStates", "pid", pid.trim());
			if (s != null && s.containsKey("lat")) {
				JSONObject g = new JSONObject();
				g.put("lat", s.getDoubleValue("lat"));
				g.put("lng", s.getDoubleValue("lng"));
				g.put("dir", s.getFloatValue("dir"));
				g.put("speed", s.getIntValue("speed"));
				g.put("fire", s.getIntValue("obdState") == 1);
				g.put("ltime", s.getLongValue("ltime"));
				givs.put(pid.trim(), g);
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("givs", givs);
		return z;
	}
}
