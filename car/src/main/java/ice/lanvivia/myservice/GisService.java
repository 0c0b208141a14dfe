/*
 * Provides location helpers: converting GPS coordinates to Baidu coordinates, turning coordinates
 * into address text or address components through geocoding URLs built by GU, and fetching vehicle
 * positions from the server with request codes 043 and 044. Synchronous methods block and return
 * their result or null. Asynchronous methods run the request on a new thread and report back by
 * sending a Message to the given IceHandler, with arg1 = 1 for success and 0 for a reply without
 * usable data; most of them send what = -1 when no usable reply arrives.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.map.location.CarLoaction;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.GpsInfoVo;
import ice.lanvivia.myvo.TourViewVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.utils.vo.BaiduAddressInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 地理位置相关接口
 */
public class GisService {

	/**
	 * Lazily created singleton: instance() builds it on the first call and returns the same object
	 * afterwards.
	 */
	protected static GisService ins = null;

	public static GisService instance() {

		if (ins == null) {

			ins = new GisService();

		}

		return ins;

	}

	
	/**
	 * 根据坐标转换成地址信息,同步方法
	 */
	public String latLng2Str(double latitude, double longitude) {
		// Treats the inputs as raw GPS coordinates, so they are converted to the Baidu system
		// before the lookup.
		return latLng2Str(latitude, longitude, false);
	}

	// 根据坐标转换成地址信息,同步方法
	public String latLng2Str(double latitude, double longitude, boolean isBDLatlng) {

		// Blocks the calling thread for the network request. When isBDLatlng is false, the point
		// is first run through CoordinateConverter from GPS; otherwise it is used as given. The
		// address comes from the result.formatted_address field of the JSON reply. Null is
		// returned when there is no reply, the reply cannot be parsed or the field path is
		// missing, because the exception is caught and only printed.
		LatLng sourceLatLng = null;

		if (!isBDLatlng) {
			sourceLatLng = new LatLng(latitude, longitude);
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(sourceLatLng);
			sourceLatLng = converter.convert();
		} else {
			sourceLatLng = new LatLng(latitude, longitude);
		}
		SendUrl su = new SendUrl();
		String dizhi = null;
		String s = su.sendUrl(GU.getDecodeUrl(sourceLatLng.latitude, sourceLatLng.longitude));
		if (s != null) {
			try {
				LanviVia.pl(s);
				com.alibaba.fastjson.JSONObject resultJson = JSON.parseObject(s);
				dizhi = resultJson.getJSONObject("result").getString("formatted_address");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dizhi;
	}

	// gps转换为百度坐标系
	public LatLng gps2BDLatLng(double latitude, double longitude) {

		// Same GPS-to-Baidu conversion as the synchronous address lookup, but it returns the
		// converted point instead of querying an address.
		LatLng sourceLatLng = new LatLng(latitude, longitude);
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		sourceLatLng = converter.convert();

		return sourceLatLng;

	}

	// 根据坐标转换成地址信息,异步方法
	public void latLng2Vo(final IceHandler handler, final int what, final double lat, final double lng) {

		// Runs off the calling thread and sends the coordinates to the geocoding URL as given,
		// without GPS conversion. On success the handler gets message what with arg1 = 1 and a
		// BaiduAddressInfo in obj; otherwise arg1 = 0, including when no reply arrives. If parsing
		// throws, the exception is only printed and no message is sent.
		new Thread(new Runnable() {

			public void run() {

				try {
					final SendUrl su = new SendUrl();
					String s = su.sendUrl(GU.getDecodeUrl(lat, lng));

					final Message msg = handler.obtainMessage(what);
					msg.arg1 = 0;

					if (s != null) {
						com.alibaba.fastjson.JSONObject resultJson = JSON.parseObject(s);
						s = resultJson.getJSONObject("result").getString("addressComponent");

						if (s != null) {

							BaiduAddressInfo baiduAddressInfo = JSON.parseObject(s, BaiduAddressInfo.class);
							if (baiduAddressInfo != null) {
								msg.arg1 = 1;
								msg.obj = baiduAddressInfo;
							}
						}

					}

					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}).start();

	}

	// 车辆当前位置
	public void getCurGpsInfo(final IceHandler handler, final int what, final long pid) {
		// Asks the server (request 043) on a new thread for the position of the vehicle with the
		// given pid, encoded by StringFormatUtils. The reply's z object holds the location JSON
		// under giv, which is parsed into a CarLoaction.
		new Thread(new Runnable() {

			public void run() {

				StringFormatUtils sfu = StringFormatUtils.instance();
				HashMap<String, String> hashMap = new HashMap<String, String>();

				hashMap.put("pid", sfu.encode(pid));

				final SendUrl su = new SendUrl();

				String s = su.sendUrl(GU.encodeURL("043", hashMap));

				if (s != null) {

					LanviVia.pl4UrlRes("getCurGpsInfo", s);

					// When the reply fails checkKey and hasReSend returns true, the handler's sent
					// count is set to 1 and the whole call runs again on another new thread;
					// otherwise control falls through to the -1 message.
					if (ReConnetService.instance().checkKey(handler, s)) {

						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						s = JSON.parseObject(s).getString("z");

						if (s != null) {

							com.alibaba.fastjson.JSONObject obj = JSON.parseObject(s);

							s = obj.getString("giv");

							if (s != null) {

								CarLoaction carLoaction = JSON.parseObject(s, CarLoaction.class);

								if (carLoaction != null) {

									msg.arg1 = 1;
									msg.obj = carLoaction;

								}

							}

						}

						handler.sendMessage(msg);

						return;

					} else {

						if (handler.hasReSend()) {

							handler.setSentNum(1);

							getCurGpsInfo(handler, what, pid);

							return;

						}

					}

				}

				// Reached when no reply arrives, or when the key check fails and no resend is
				// allowed.
				handler.sendEmptyMessage(-1);

			}

		}).start();

	} // ---------------- end getCurGpsInfo

	// 车辆当前位置  同步方法
	public CarLoaction getCurGpsInfo(long pid) {
		// Blocking version of request 043. It returns the parsed CarLoaction, or null when there
		// is no reply, the key check fails or z or giv is missing. It never retries and checks the
		// key without a handler.
		StringFormatUtils sfu = StringFormatUtils.instance();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("pid", sfu.encode(pid));
		SendUrl su = new SendUrl();
		String s = su.sendUrl(GU.encodeURL("043", hashMap));
		if (s != null) {
			LanviVia.pl4UrlRes("getCurGpsInfo", s);
			if (ReConnetService.instance().checkKey(s)) {
				s = JSON.parseObject(s).getString("z");
				if (s != null) {
					s = JSON.parseObject(s).getString("giv");
					if (s != null) {
						CarLoaction carLoaction = JSON.parseObject(s, CarLoaction.class);
						if(carLoaction!= null){
							return carLoaction;
						}
					}
				}
			}
		}
		return null;
	}
	

	// 获取用户所在车辆gps信息
	public void getGpsInfos(final IceHandler handler, final int what, final String pids, final Map<Long, TourViewVo> cidMap) {

		// Request 044 returns, under z.givs, one GPS object per car, keyed by the car's pid as a
		// string. Each TourViewVo in cidMap is updated in place: its gps is set, and it is flagged
		// as the user's own when the logged-in user id equals the tour's user id, or the ask's
		// user id if it is not a tour. arg1 = 1 means givs was present. arg2 = 1, with that
		// GpsInfoVo in obj, means the user's car was found.
		new Thread(new Runnable() {

			public void run() {

				StringFormatUtils sfu = StringFormatUtils.instance();
				HashMap<String, String> hashMap = new HashMap<String, String>();

				hashMap.put("pids", sfu.encode(pids));

				final SendUrl su = new SendUrl();

				String s = su.sendUrl(GU.encodeURL("044", hashMap));

				if (s != null) {

					LanviVia.pl4UrlRes("getGpsInfos", s);

					// Unlike the other asynchronous calls, the key here is checked without passing
					// the handler.
					if (ReConnetService.instance().checkKey(s)) {

						s = JSON.parseObject(s).getString("z");

						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						msg.arg2 = 0;

						if (s != null) {

							com.alibaba.fastjson.JSONObject obj = JSON.parseObject(s);

							s = obj.getString("givs");

							if (s != null) {

								msg.arg1 = 1;

								for (long cid : cidMap.keySet()) {

									TourViewVo tv = cidMap.get(cid);

									if (tv != null) {

										String str = JSON.parseObject(s).getString(String.valueOf(tv.getCar().getPid()));

										if (str != null) {

											GpsInfoVo gps = JSON.parseObject(str, GpsInfoVo.class);

											if (gps != null) {

												// 如果是当前用户所在位置（通过当前用户id是否和tour/ask中的用户id相同来判断）
												if (LanviVia.getUserId_2() == (tv.isTour() ? tv.getTour().getUserid() : tv.getAsk().getUserid())) {

													// If several entries match the current user, obj
													// ends up holding the last one visited in cidMap's
													// iteration order.
													tv.setUser(true);
													msg.arg2 = 1;
													msg.obj = gps;

												} else {

													tv.setUser(false);

												}

												tv.setGps(gps);

											}

										}

									}

								}

							}

						}

						handler.sendMessage(msg);

						return;

					} else {

						if (handler.hasReSend()) {

							handler.setSentNum(1);

							getGpsInfos(handler, what, pids, cidMap);

							return;

						}

					}

				}

				handler.sendEmptyMessage(-1);

			}

		}).start();

	} // ---------------- end getGpsInfos

	// 根据坐标转换成地址信息
	public void latLng2Str(final String loadText, final IceHandler handler, final int what, final double lat, final double lng) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			public void run() {

				final SendUrl su = new SendUrl();
				// Uses GU.getUrlDecode, a different URL builder from the other lookups, with the
				// coordinates as given. Success requires status "0" and a result.addressComponent
				// object; obj then carries the BaiduAddressInfo and arg1 is not set. Every other
				// case, including no reply, ends in the -1 message. Parse exceptions are not
				// caught here.
				String s = su.sendUrl(GU.getUrlDecode(lat, lng));

				if (s != null) {

					LanviVia.pl4UrlRes("latLng2Str", s);

					String sta = JSON.parseObject(s).getString("status");

					if ("0".equals(sta)) {

						s = JSON.parseObject(s).getString("result");

						if (s != null) {
							s = JSON.parseObject(s).getString("addressComponent");

							if (s != null) {

								BaiduAddressInfo baiduAddressInfo = JSON.parseObject(s, BaiduAddressInfo.class);

								if (baiduAddressInfo != null) {

									Message msg = handler.obtainMessage(what);
									msg.obj = baiduAddressInfo;
									handler.sendMessage(msg);
									return;

								}

							}

						}

					}

				}

				handler.sendEmptyMessage(-1);

			}

		}).start();

	} // ---------------- end latLng2Str

}
