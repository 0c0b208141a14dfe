package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.baidu.Places;

/**
 * Stands in for the park app's company server: the request protocol of the park app's
 * GlobalUrl.encodeUrl, at every path under {@link StandInServer#PARK_API} (rename the constant if
 * GlobalUrl builds another path; StandInServer routes that path here).
 * <p>
 * For developer "f" (GlobalUrl and the park codes): the envelope is the car app's one.
 * <ul>
 * <li>No "x" parameter: code "000", a new key from {@code store.newKey()} → {"v":true,"z":"id,key"}
 * (EPS.getDesKey splits "z" on ",").</li>
 * <li>"x=keyId&a=...&r=nonce": the key text is {@code store.keyText(x)} (null: unknown id →
 * {"v":false}); "a" is decrypted with {@code CarCipher.decrypt(a, key)} (AES/ECB/PKCS5 of the
 * UTF-8 key text, hex digits: the car app's AESUtils does the same; use it from GlobalUrl, or
 * change the line below if GlobalUrl encodes otherwise) into "y=code&k=v..." → the map p (values
 * URL-decoded).</li>
 * <li>Adding a code: a method {@code Object cNNN(Map<String, String> p)} that does its job on the
 * store and returns the "z" the park service parses (a JSONObject, sent as its JSON text, or a
 * plain String such as "1": LoginService.queryCode parses "z" as a number), plus a case in
 * {@link #call}. Keep the park app's rows apart from the car app's: list names starting "park_".</li>
 * </ul>
 */
public class ParkApi extends CodeApi {

	/**
	 * The job areas' codes: each class named here (in this package) has a (Store) constructor and
	 * methods {@code Object cNNN(Map<String, String> p)}; a code that {@link #call} doesn't name goes
	 * to the first area that has its method. A job adds its class name here.
	 */
	static final String[] AREAS = { "ParkOwnerCodes", "ParkBillCodes", "ParkUserCodes", "ParkCardCodes", "ParkMessageCodes", "ParkInviteCodes", "ParkMoreCodes", "ParkOrderCodes", "ParkFindCodes" };

	public ParkApi(Store store) {
		super(store, AREAS);
	}

	/**
	 * Dispatch by request code. The park app's codes (its services' comments list them): 000 key
	 * (in handle), 001 SMS code, 002 login, 003 own profile, 004-010 user, 011-014 cars
	 * (CarInfoService), 020-029 parks (ParkService), 030-040 orders, 051-052 messages (MsgService),
	 * 061 invited friends, 071 bills, 081-083 park cards, 008 version (VersionService), 090 address
	 * of a point (LatLng2StrService).
	 */
	protected Object call(String code, Map<String, String> p) {
		switch (code) {
		case "001":
			return c001(p);
		case "002":
			return c002(p);
		case "003":
			return c003(p);
		case "020":
			return c020(p);
		case "090":
			return c090(p);
		default:
			Object z = area(code, p);
			if (z != NO_AREA) {
				return z;
			}
			System.out.println("[stand-in server] park code not answered: " + code + " " + p);
			return null;
		}
	}

	/** The park user with that userKey, or null. */
	protected JSONObject user(String userKey) {
		return store.find("park_users", "userKey", userKey);
	}

	/** Issues an SMS code for MobilePhone (printed on the console, kept for 002): "1", or "0" without a phone. */
	String c001(Map<String, String> p) {
		String phone = p.get("MobilePhone");
		if (phone == null || phone.isEmpty()) {
			return "0";
		}
		store.issueSms(phone);
		return "1";
	}

	/**
	 * Login by MobilePhone and vCode: LoginResultVo {state 1 with the userKey of that phone's user
	 * (made at the first login), else 0 and stateMsg saying why}.
	 */
	JSONObject c002(Map<String, String> p) {
		String phone = p.get("MobilePhone");
		int check = store.checkSms(phone, p.get("vCode"));
		JSONObject result = new JSONObject();
		result.put("state", check == 1 ? 1 : 0);
		switch (check) {
		case 1:
			JSONObject user = store.find("park_users", "mobilePhone", phone);
			if (user == null) {
				user = new JSONObject();
				user.put("mobilePhone", phone);
				user.put("uname", phone);
				user.put("userKey", UUID.randomUUID().toString().replace("-", ""));
				user.put("balance", 0);
				user.put("integral", 0);
				user.put("carid", -1);
				user.put("invite", 0);
				user.put("created", System.currentTimeMillis());
				store.add("park_users", "userid", user);
			}
			result.put("stateMsg", "登录成功");
			result.put("userKey", user.getString("userKey"));
			break;
		case 0:
			result.put("stateMsg", "请先获取验证码");
			break;
		case -2:
			result.put("stateMsg", "验证码已过期,请重新获取");
			break;
		default:
			result.put("stateMsg", "验证码错误,请重新输入");
			break;
		}
		return result;
	}

	/** The user of userKey as com.base.vo.UserVo (creatLongTime: seconds since registering), or no "z". */
	JSONObject c003(Map<String, String> p) {
		JSONObject user = user(p.get("userKey"));
		if (user == null) {
			return null;
		}
		JSONObject vo = (JSONObject) user.clone();
		vo.remove("created");
		vo.put("creatLongTime", (System.currentTimeMillis() - user.getLongValue("created")) / 1000);
		return vo;
	}

	/**
	 * Free parks (rows of "park_parks": open, isUsing 1, with free spaces, pstate > 0) within range
	 * metres of lat,lng, nearest first, each with its distance in metres, as a ParkVo list; types
	 * "-1" all, else the listed ptypes (1 person, 2 smart, 3 shared) and 4 the user's own.
	 */
	String c020(Map<String, String> p) {
		double lat = Double.parseDouble(p.get("lat"));
		double lng = Double.parseDouble(p.get("lng"));
		double range = Double.parseDouble(p.get("range"));
		List<String> types = Arrays.asList(p.get("types").split(","));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject park : store.list("park_parks")) {
			boolean typeOk = types.contains("-1") || types.contains(park.getString("ptype"))
					|| (types.contains("4") && Store.same(park.get("puid"), p.get("userid")));
			if (!typeOk || park.getIntValue("isUsing") != 1 || park.getIntValue("pstate") <= 0) {
				continue;
			}
			long distance = Math.round(distance(lat, lng, park.getDoubleValue("plat"), park.getDoubleValue("plng")));
			if (distance <= range) {
				JSONObject vo = (JSONObject) park.clone();
				vo.put("distance", distance);
				found.add(vo);
			}
		}
		found.sort(new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(a.getLongValue("distance"), b.getLongValue("distance"));
			}
		});
		return new JSONArray(new ArrayList<Object>(found)).toJSONString();
	}

	/**
	 * The address at lat,lng: that of the nearest place of the place list (stub.baidu.Places) as
	 * {city, district, street}, or no "z" when the list is empty.
	 */
	JSONObject c090(Map<String, String> p) {
		double lat = Double.parseDouble(p.get("lat"));
		double lng = Double.parseDouble(p.get("lng"));
		Places nearest = null;
		for (Places place : Places.load()) {
			if (nearest == null || place.distanceTo(lat, lng) < nearest.distanceTo(lat, lng)) {
				nearest = place;
			}
		}
		if (nearest == null) {
			return null;
		}
		String street = nearest.address == null ? "" : nearest.address;
		if (nearest.city != null && street.startsWith(nearest.city)) {
			street = street.substring(nearest.city.length());
		}
		if (nearest.district != null && street.startsWith(nearest.district)) {
			street = street.substring(nearest.district.length());
		}
		JSONObject addr = new JSONObject();
		addr.put("city", nearest.city);
		addr.put("district", nearest.district);
		addr.put("street", street);
		return addr;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
