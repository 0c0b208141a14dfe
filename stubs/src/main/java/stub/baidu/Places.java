// The place list behind the Baidu search stand-ins (GeoCoder, PoiSearch, SuggestionSearch): named places
// read from the JSON file named by system property stub.places, else from the bundled stub/baidu/places.json.
// Each entry: name, address, city, district, type (the kind of place: 加油站, 停车场, ...), phone, lat, lng (BD09).
package stub.baidu;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Places {
	public String name;
	public String address;
	public String city;
	public String district;
	public String type;
	public String phone;
	public double lat;
	public double lng;

	/** Reads the place list afresh, so a test may point stub.places at another file at any time. */
	public static List<Places> load() {
		String file = System.getProperty("stub.places");
		try (InputStream in = file != null && !file.isEmpty() ? new FileInputStream(file)
				: Places.class.getResourceAsStream("/stub/baidu/places.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8), Places.class);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the place list " + file, e);
		}
	}

	/** True when no city is asked for, or the place lies in it ("北京" and "北京市" are the same city). */
	public boolean inCity(String askedCity) {
		if (askedCity == null || askedCity.isEmpty()) {
			return true;
		}
		return city != null && strip(city).equals(strip(askedCity));
	}

	private static String strip(String c) {
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	/** Great-circle distance in metres from this place to the given point. */
	public double distanceTo(double toLat, double toLng) {
		double p1 = Math.toRadians(lat);
		double p2 = Math.toRadians(toLat);
		double dp = p2 - p1;
		double dl = Math.toRadians(toLng - lng);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
