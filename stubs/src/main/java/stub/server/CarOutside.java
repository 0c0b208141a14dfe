package stub.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stub.baidu.Places;

/**
 * Stands in for the two outside web services that the car app's car strip asks (GU builds their
 * addresses on the server setting):
 * <ul>
 * <li>{@value #GEOCODER}?location=lat,lng&output=json: Baidu's reverse geocoder, answered from the
 * Baidu stand-in's place list (stub.baidu.Places): the nearest place within {@link #NEAR} metres gives
 * {status 0, result {formatted_address, addressComponent {city, district}}}; none near gives empty
 * texts; a bad location status 2 and no result.</li>
 * <li>{@value #WEATHER}?city=&lt;GB2312-encoded city&gt;&password=..&day=0: Sina's XML weather, from the
 * "weather" rows of the store (city without 市, status1, status2, temperature1, temperature2,
 * xcz_l, pollution_l): &lt;Profiles&gt;&lt;Weather&gt;...&lt;/Weather&gt;&lt;/Profiles&gt;, an empty
 * &lt;Profiles/&gt; for a city it has no row of.</li>
 * </ul>
 */
public class CarOutside implements HttpHandler {

	public static final String GEOCODER = "/GpsInterface/geocoder/v2/";
	public static final String WEATHER = "/GpsInterface/weather/xml.php";
	static final double NEAR = 50000;

	private final Store store;

	public CarOutside(Store store) {
		this.store = store;
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			if (path.startsWith(GEOCODER)) {
				StandInServer.replyJson(ex, geocode(StandInServer.params(query).get("location")));
			} else if (path.startsWith(WEATHER)) {
				byte[] xml = weather(query).getBytes(StandardCharsets.UTF_8);
				StandInServer.reply(ex, 200, "text/xml; charset=utf-8", xml);
			} else {
				StandInServer.reply(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StandInServer.reply(ex, 500, "text/plain", new byte[0]);
		}
	}

	JSONObject geocode(String location) {
		JSONObject reply = new JSONObject();
		double lat, lng;
		try {
			String[] ll = location.split(",");
			lat = Double.parseDouble(ll[0]);
			lng = Double.parseDouble(ll[1]);
		} catch (Exception e) {
			reply.put("status", 2);
			reply.put("message", "Parameter Invalid");
			return reply;
		}
		Places near = null;
		for (Places p : Places.load()) {
			if (p.distanceTo(lat, lng) <= NEAR && (near == null || p.distanceTo(lat, lng) < near.distanceTo(lat, lng))) {
				near = p;
			}
		}
		JSONObject component = new JSONObject();
		component.put("city", near == null ? "" : near.city);
		component.put("district", near == null ? "" : near.district);
		JSONObject result = new JSONObject();
		result.put("formatted_address", near == null ? "" : near.address);
		result.put("addressComponent", component);
		result.put("location", JSONObject.parseObject("{\"lat\":" + lat + ",\"lng\":" + lng + "}"));
		reply.put("status", 0);
		reply.put("result", result);
		return reply;
	}

	/** The XML of the city asked (the query is GB2312-encoded, as the app sends it). */
	String weather(String query) throws Exception {
		String city = "";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("city=")) {
				city = URLDecoder.decode(pair.substring(5), "GB2312");
			}
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Profiles>");
		List<JSONObject> rows = store.findAll("weather", "city", city.endsWith("市") ? city.substring(0, city.length() - 1) : city);
		if (!rows.isEmpty()) {
			sb.append("<Weather>");
			for (Map.Entry<String, Object> e : rows.get(0).entrySet()) {
				sb.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
			}
			sb.append("<savedate_weather>").append(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
					.append("</savedate_weather></Weather>");
		}
		return sb.append("</Profiles>").toString();
	}
}
