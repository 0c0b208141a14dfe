/*
 * Gets the address at a point through the shared request helper, showing a loading indicator
 * before the request goes out.
 */
package ice.eparkspace.service;

import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.utils.vo.BaiduAddressInfo;
import ice.eparkspace.view.IceHandler;

import java.util.HashMap;

/**
 * 经纬度转地址 through the server. Request code 090: lat, lng (百度坐标) to the address there.
 */
public class LatLng2StrService {
	private static LatLng2StrService ins;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static LatLng2StrService instance() {
		if (ins == null) {
			ins = new LatLng2StrService();
		}
		return ins;
	}

	/** obj = BaiduAddressInfo. */
	public void latLng2Str(String loadText, IceHandler handler, int what, double lat, double lng) {
		handler.showLoading(loadText);
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("lat", s.encode(lat));
		param.put("lng", s.encode(lng));
		// false asks SendRequest.object to parse a single object rather than a list, posted under
		// what.
		SendRequest.object(handler, what, "090", param, BaiduAddressInfo.class, false);
	}
}
