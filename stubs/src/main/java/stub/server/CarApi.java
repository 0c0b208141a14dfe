package stub.server;

import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car app's company server: the request protocol of the car app's
 * URLConstants.encodeURL / GU.encodeURL at {@link StandInServer#CAR_API}.
 * <ul>
 * <li>"?r=nonce" (no x): code "000", hands out a key: {"v":true,"z":"id,key"}.</li>
 * <li>"?x=keyId&a=hex(AES('y=code&k=v...', key))&r=nonce" (GET, or POST with an empty body):
 * {"v":true,"z":"<the code's answer as JSON text>"}; {"v":false} when the key id is unknown
 * (the app then fetches a new key through ReConnetService).</li>
 * </ul>
 * Adding a code: a method {@code JSONObject cNNN(Map<String, String> p)} that does the job on the
 * store from the parameters p (values already URL-decoded; "y" is the code) and returns what the
 * app's service parses out of "z" (mostly "result" 1 = done, plus the named fields); and a case in
 * {@link #call}. A null answer sends no "z". Unknown codes are printed and answered without "z".
 */
public class CarApi extends CodeApi {

	/**
	 * The job areas' codes: each class named here (in this package) has a (Store) constructor and
	 * methods {@code JSONObject cNNN(Map<String, String> p)}; a code that {@link #call} doesn't name goes
	 * to the first area that has its method. A job adds its class name here.
	 */
	static final String[] AREAS = { "CarMyCarsCodes", "CarTripCodes", "CarRoadBookCodes", "CarMessageCodes", "CarUserCodes", "CarHelpCodes", "CarMapCodes", "CarPayCodes", "CarMaintainCodes", "CarSignCodes", "CarObdCodes", "CarDrivingCodes", "CarBigDataCodes", "CarIllegalCodes", "CarActivityCodes", "CarWashCodes", "CarDynamicCodes", "CarGroupTourCodes", "CarPickCodes", "CarInsuranceCodes" };

	public CarApi(Store store) {
		super(store, AREAS);
	}

	/** Dispatch by request code. */
	protected JSONObject call(String code, Map<String, String> p) {
		switch (code) {
		case "001":
			return c001(p);
		case "002":
			return c002(p);
		case "003":
			return c003(p);
		case "031":
			return c031(p);
		case "034":
			return c034(p);
		case "035":
			return c035(p);
		case "304":
			return c304(p);
		case "312":
			return c312(p);
		case "400":
			return c400(p);
		case "435":
			return c435(p);
		case "436":
			return c436(p);
		case "464":
			return c464(p);
		default:
			Object z = area(code, p);
			if (z != NO_AREA) {
				return (JSONObject) z;
			}
			System.out.println("[stand-in server] car code not answered: " + code + " " + p);
			return null;
		}
	}

	static JSONObject result(int result) {
		JSONObject z = new JSONObject();
		z.put("result", result);
		return z;
	}

	/** The user with that userkey, or null. */
	protected JSONObject user(String userKey) {
		return store.find("users", "userKey", userKey);
	}

	/**
	 * Login by phone and SMS code: loginResult {state 1 (userKey of the user of that phone, made
	 * on first login) / 0 no code asked / -1 wrong code / -2 expired}. The company's shared guest
	 * account (a user row of the data file with fixedCode) takes its fixed code instead of an SMS code.
	 */
	JSONObject c001(Map<String, String> p) {
		String phone = p.get("mobilePhone");
		JSONObject shared = store.find("users", "telphone", phone);
		String fixed = shared == null ? null : shared.getString("fixedCode");
		int state = fixed != null ? (fixed.equals(p.get("vcode")) ? 1 : -1) : store.checkSms(phone, p.get("vcode"));
		JSONObject login = new JSONObject();
		login.put("state", state);
		if (state == 1) {
			JSONObject user = store.find("users", "telphone", phone);
			if (user == null) {
				user = newUser(phone);
			}
			login.put("userKey", user.getString("userKey"));
		}
		JSONObject z = result(state == 1 ? 1 : 0);
		z.put("loginResult", login);
		return z;
	}

	/** A new user of the car app (fields of com.base.vo.UserVo; gid is the user id the app sends). */
	protected JSONObject newUser(String phone) {
		JSONObject user = new JSONObject();
		long id = store.nextId("users", "gid");
		user.put("gid", id);
		user.put("userid", id);
		user.put("userKey", UUID.randomUUID().toString().replace("-", ""));
		user.put("telphone", phone);
		user.put("mobilePhone", phone);
		user.put("uname", phone);
		user.put("role", 0);
		user.put("writeInfo", 0);
		user.put("invite", 0);
		user.put("isvip", 0);
		user.put("integral", 0);
		user.put("balance", 0);
		user.put("curCid", -1);
		user.put("curAddr", -1);
		user.put("creatLongTime", System.currentTimeMillis());
		return store.add("users", "gid", user);
	}

	/** Issues an SMS code for mobilePhone (printed on the console and kept for the login). */
	JSONObject c002(Map<String, String> p) {
		String phone = p.get("mobilePhone");
		if (phone == null || phone.isEmpty()) {
			return result(0);
		}
		store.issueSms(phone);
		return result(1);
	}

	/** The user of userkey as UserVo JSON: {result 1, user}, or result 0 for an unknown key. */
	JSONObject c003(Map<String, String> p) {
		JSONObject user = user(p.get("userkey"));
		if (user == null) {
			return result(0);
		}
		JSONObject z = result(1);
		z.put("user", user);
		return z;
	}

	// ---- the main screen's start (034, 031, 312, 035, 400, 464, 436) and the new user's profile (435, 304).
	// Cars are rows of "cars" with CarBaseInfoVo's fields (gid the owner, cid, pid the box); what only the
	// box or the company makes comes from the data file: "carStates" (CarStateVo by pid), "mainUrls"
	// (MainUrlVo), "messages" (MessageVo: userid, mstate), "newActivities" (NewActivityVo with addtime).

	/** The user's cars: {result 1, cbvList} (userType -1: own). */
	JSONObject c034(Map<String, String> p) {
		JSONArray cars = new JSONArray();
		for (JSONObject car : store.findAll("cars", "gid", p.get("id"))) {
			JSONObject cbv = (JSONObject) car.clone();
			cbv.put("userType", -1);
			cars.add(cbv);
		}
		JSONObject z = result(1);
		z.put("cbvList", cars);
		return z;
	}

	/** The car of cid "id": {result 1, cbv}, or result 0. */
	JSONObject c031(Map<String, String> p) {
		JSONObject car = store.find("cars", "cid", p.get("id"));
		if (car == null) {
			return result(0);
		}
		JSONObject z = result(1);
		z.put("cbv", car);
		return z;
	}

	/** Makes cid the current car of user "id" when it is one of the user's cars: result 1, else 0. */
	JSONObject c035(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("id"));
		JSONObject car = store.find("cars", "cid", p.get("cid"));
		if (user == null || car == null || !Store.same(car.get("gid"), user.get("gid"))) {
			return result(0);
		}
		user.put("curCid", car.getLongValue("cid"));
		return result(1);
	}

	/** The state the box of pid last reported: {result 1, csv}, or result 0 when it reported none. */
	JSONObject c312(Map<String, String> p) {
		JSONObject state = store.find("carStates", "pid", p.get("pid"));
		if (state == null) {
			return result(0);
		}
		JSONObject z = result(1);
		z.put("csv", state);
		return z;
	}

	/** The server's own address, "http://127.0.0.1:port/" (StandInServer sets it). */
	String address;

	/**
	 * The company's addresses (quwan, shangcheng, custom, help...): {result 1, map}, or result 0. They are the
	 * company's web portals, which {@link CarPortals} serves: the data file's row names each portal's page,
	 * answered here as an address on this server.
	 */
	JSONObject c400(Map<String, String> p) {
		if (store.list("mainUrls").isEmpty()) {
			return result(0);
		}
		JSONObject z = result(1);
		JSONObject map = new JSONObject();
		for (Map.Entry<String, Object> e : store.list("mainUrls").get(0).entrySet()) {
			map.put(e.getKey(), e.getValue() instanceof String ? address + CarPortals.PATH.substring(1) + e.getValue() : e.getValue());
		}
		z.put("map", map);
		return z;
	}

	/** How many of the user's messages are unread (mstate 0) when asked mstate 1 (MsgService's "no read" count): {result 1, msgNum}. */
	JSONObject c464(Map<String, String> p) {
		int n = 0;
		for (JSONObject m : store.findAll("messages", "userid", p.get("userid"))) {
			if ("1".equals(p.get("mstate")) && m.getIntValue("mstate") == 0) {
				n++;
			}
		}
		JSONObject z = result(1);
		z.put("msgNum", n);
		return z;
	}

	/** The activities added after time, newest first: {result 1, vos}, or result 0 when there are none. */
	JSONObject c436(Map<String, String> p) {
		long time = Long.parseLong(p.get("time"));
		JSONArray vos = new JSONArray();
		for (JSONObject a : Store.page(store.list("newActivities"), "addtime", 0, 0)) {
			if (a.getLongValue("addtime") > time) {
				vos.add(a);
			}
		}
		if (vos.isEmpty()) {
			return result(0);
		}
		JSONObject z = result(1);
		z.put("vos", vos);
		return z;
	}

	/** Completes the profile of user "userid" (the form of a new user): result 1, and writeInfo becomes 1. */
	JSONObject c435(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		if (user == null) {
			return result(0);
		}
		for (String k : new String[] { "sex", "affectivestatus", "age", "character", "interest", "liketype", "uname", "email" }) {
			if (p.containsKey(k)) {
				user.put(k, p.get(k));
			}
		}
		user.put("QQ", p.get("qq"));
		user.put("writeInfo", 1);
		return result(1);
	}

	/** The user says there is no inviter: invite -1, so the app asks no more. */
	JSONObject c304(Map<String, String> p) {
		JSONObject user = store.find("users", "gid", p.get("userid"));
		if (user == null) {
			return result(0);
		}
		user.put("invite", -1);
		return result(1);
	}
}
