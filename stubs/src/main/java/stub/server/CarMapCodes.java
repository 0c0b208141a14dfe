package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's map codes of the car app: the car's last position (GisService
 * 043), the proximity alert (CarService 200/202) and moving a blocking car (MoveCarService 490/4901/4902).
 * What the car's box reports comes from the data file: "car_gps" {pid, time, lat, lng (GPS degrees), dir,
 * speed} and "car_trips" (a trip of the pid without etime: the engine runs). The company's setting
 * "car_moveCarQuota" {times} is the daily number of move-car calls. The server's own rows: "car_nearReminds"
 * {userid, pid, lat, lng}, "car_moveCarRecords" {userid, cid, day yyyyMMdd}.
 * The plate recognition of a move-car photo (CarService.uploadFile type 19, see {@link #plate}) stands in
 * for the company's recognition service.
 */
public class CarMapCodes {

	private final Store store;

	public CarMapCodes(Store store) {
		this.store = store;
	}

	/** The last GPS point that the box of pid reported, or null. */
	private JSONObject lastGps(Object pid) {
		JSONObject last = null;
		for (JSONObject point : store.findAll("car_gps", "pid", pid)) {
			if (last == null || point.getString("time").compareTo(last.getString("time")) > 0) {
				last = point;
			}
		}
		return last;
	}

	/** Whether a trip of the box of pid goes on (no etime). */
	private boolean fire(Object pid) {
		for (JSONObject t : store.findAll("car_trips", "pid", pid)) {
			String end = t.getString("etime");
			if (end == null || end.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** The car's last position: {result 1, giv: CarLoaction {lat, lng, dir, speed, fire, time}}, or result 0 when its box reported none. */
	public JSONObject c043(Map<String, String> p) {
		JSONObject gps = lastGps(p.get("pid"));
		if (gps == null) {
			return CarApi.result(0);
		}
		JSONObject giv = new JSONObject();
		giv.put("lat", gps.getDoubleValue("lat"));
		giv.put("lng", gps.getDoubleValue("lng"));
		giv.put("dir", gps.getFloatValue("dir"));
		giv.put("speed", gps.getIntValue("speed"));
		giv.put("fire", fire(p.get("pid")));
		giv.put("time", gps.getString("time"));
		JSONObject z = CarApi.result(1);
		z.put("giv", giv);
		return z;
	}

	/** Remind user "userid" when car pid comes near the phone at lat, lng: result 1 (kept once per user and car). */
	public JSONObject c200(Map<String, String> p) {
		if (store.find("users", "gid", p.get("userid")) == null) {
			return CarApi.result(0);
		}
		c202(p);
		JSONObject r = new JSONObject();
		r.put("userid", Long.parseLong(p.get("userid")));
		r.put("pid", Long.parseLong(p.get("pid")));
		r.put("lat", Double.parseDouble(p.get("lat")));
		r.put("lng", Double.parseDouble(p.get("lng")));
		store.add("car_nearReminds", null, r);
		return CarApi.result(1);
	}

	/** No more reminders of car pid for user "userid": result 1. */
	public JSONObject c202(Map<String, String> p) {
		for (JSONObject r : store.findAll("car_nearReminds", "userid", p.get("userid"))) {
			if (Store.same(r.get("pid"), p.get("pid"))) {
				store.list("car_nearReminds").remove(r);
			}
		}
		return CarApi.result(1);
	}

	private static String today() {
		return LocalDate.now().format(CarTripCodes.DAY);
	}

	/** The move-car calls user "userid" has left today: {result 1, mct}. */
	public JSONObject c4901(Map<String, String> p) {
		List<JSONObject> quota = store.list("car_moveCarQuota");
		int times = quota.isEmpty() ? 0 : quota.get(0).getIntValue("times");
		for (JSONObject r : store.findAll("car_moveCarRecords", "userid", p.get("userid"))) {
			if (today().equals(r.getString("day"))) {
				times--;
			}
		}
		JSONObject z = CarApi.result(1);
		z.put("mct", Math.max(times, 0));
		return z;
	}

	/**
	 * The cars whose plate holds carcode (any case): {result 1, qcs: QueryCarVo {cid, bid, carcode, tel (the
	 * owner's phone), add, lat, lng}}; a car whose position is hidden (state 1) or unknown gives lat, lng 0.
	 */
	public JSONObject c490(Map<String, String> p) {
		String code = p.get("carcode").toUpperCase();
		JSONArray qcs = new JSONArray();
		for (JSONObject car : store.list("cars")) {
			String plate = car.getString("carcode");
			if (plate == null || !plate.toUpperCase().contains(code)) {
				continue;
			}
			JSONObject q = new JSONObject();
			q.put("cid", car.getLongValue("cid"));
			q.put("bid", car.getLongValue("bid"));
			q.put("carcode", plate);
			JSONObject owner = store.find("users", "gid", car.get("gid"));
			q.put("tel", owner == null ? null : owner.getString("telphone"));
			JSONObject gps = car.getIntValue("state") == 1 ? null : lastGps(car.get("pid"));
			if (gps != null) {
				q.put("lat", gps.getDoubleValue("lat"));
				q.put("lng", gps.getDoubleValue("lng"));
				q.put("add", nearestPlace(gps.getDoubleValue("lat"), gps.getDoubleValue("lng")));
			}
			qcs.add(q);
		}
		JSONObject z = CarApi.result(1);
		z.put("qcs", qcs);
		return z;
	}

	/** The address of the place of the stand-in's place list nearest to lat, lng ("" when there are none). */
	private static String nearestPlace(double lat, double lng) {
		stub.baidu.Places best = null;
		for (stub.baidu.Places place : stub.baidu.Places.load()) {
			if (best == null || place.distanceTo(lat, lng) < best.distanceTo(lat, lng)) {
				best = place;
			}
		}
		return best == null ? "" : best.address;
	}

	/** User "userid" called the owner of car cid: one move-car call of today used; result 1, or 0 when none is left. */
	public JSONObject c4902(Map<String, String> p) {
		if (c4901(p).getIntValue("mct") <= 0 || store.find("cars", "cid", p.get("cid")) == null) {
			return CarApi.result(0);
		}
		JSONObject r = new JSONObject();
		r.put("userid", Long.parseLong(p.get("userid")));
		r.put("cid", Long.parseLong(p.get("cid")));
		r.put("day", today());
		store.add("car_moveCarRecords", null, r);
		return CarApi.result(1);
	}

	/**
	 * Reads the plate a photo (JPEG or PNG bytes) carries: the picture's top strip of 16x16 px blocks, left
	 * to right, each block's mean grey g giving a nibble round((g - 8) / 16), two nibbles (high first) a
	 * byte of the plate's UTF-8 text, which ends at a zero byte or the picture's edge. Answers uploadFile's
	 * {result 1, vo: IdentificationResultsVo {result, obj: PlateVo {code}}}; vo.result false when the text
	 * is no plate (a Chinese character, a letter, five letters or digits); result 0 for no picture.
	 */
	static JSONObject plate(byte[] photo) {
		JSONObject reply = new JSONObject();
		String code = photoText(photo);
		if (code == null) {
			reply.put("result", 0);
			return reply;
		}
		JSONObject vo = new JSONObject();
		vo.put("result", code.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}"));
		if (vo.getBooleanValue("result")) {
			JSONObject plate = new JSONObject();
			plate.put("code", code);
			vo.put("obj", plate);
		}
		reply.put("result", 1);
		reply.put("vo", vo);
		return reply;
	}

	/** The text the photo's top strip carries (see {@link #plate}), or null when the bytes are no picture. */
	static String photoText(byte[] photo) {
		BufferedImage img;
		try {
			img = javax.imageio.ImageIO.read(new ByteArrayInputStream(photo));
		} catch (Exception e) {
			img = null;
		}
		if (img == null) {
			return null;
		}
		java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
		int blocks = img.getHeight() < 16 ? 0 : img.getWidth() / 16;
		for (int b = 0; b + 1 < blocks; b += 2) {
			int value = nibble(img, b) * 16 + nibble(img, b + 1);
			if (value == 0) {
				break;
			}
			text.write(value);
		}
		return new String(text.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The nibble of block b of the top strip: its mean grey, in steps of 16. */
	private static int nibble(BufferedImage img, int b) {
		long sum = 0;
		for (int x = b * 16 + 4; x < b * 16 + 12; x++) {
			for (int y = 4; y < 12; y++) {
				int rgb = img.getRGB(x, y);
				sum += (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
			}
		}
		return (int) Math.max(0, Math.min(15, Math.round((sum / 64.0 - 8) / 16)));
	}
}
