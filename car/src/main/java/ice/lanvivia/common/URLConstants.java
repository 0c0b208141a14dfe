/*
 * Builds request URLs for the backend API, where each operation is identified by a short code
 * string. encodeURL puts that code and its parameters into a query string and encrypts it with the
 * key held by LanviVia. It then fills the ApiAddr template with the key id, the ciphertext and a
 * nanoTime value. Code "000" is handled separately and gets an unencrypted URL that needs no key.
 */
package ice.lanvivia.common;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.utils.AESUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;

public abstract class URLConstants {
	
	/**
	 * The server root comes from the lanvivia.server system property, falling back to a built-in
	 * default, and the path segments are joined with File.separator.
	 */
	public static final String ApiBaseAddr = new StringBuffer(System.getProperty("lanvivia.server", "http://api.service.example/")).append("GpsInterface").append(File.separator).append("api_v2.0.gi").toString();
	
	/**
	 * Placeholders: {0} is the key id, {1} the encrypted query and {2} the nanoTime value.
	 */
	public static final String ApiAddr = new StringBuffer(ApiBaseAddr).append("?x={0}&a={1}&r={2}").toString();

	public static final String URL_LOGIN = "001";// 用户登录

	public static final String URL_REGISTER = "002";// 请求注册验证码

	public static final String URL_UPDATETEL = "003";// 修改绑定手机号

	public static final String URL_UPDATEUPWD = "004";// 手机号修改登录密码

	public static final String URL_ADD_CAR = "021";// 添加车辆

	public static final String URL_UPDATECAR = "026";// 修改车辆

	public static final String URL_GET_CAR = "031";// 获取车辆身份信息

	/** 用户所有绑定的车辆 **/
	public static final String URL_USER_ALL_CARS = "033";

	public static final String URL_SET_SELECT_CAR = "035"; // 设置默认车辆

	public static final String URL_CAR_LOACTION = "043";// 获取车辆位置信息

	public static final String URL_TRIPS_GEO = "051";// 行车轨迹

	public static final String TRIP_START_TIME = "053";// 查询开始行车时间

	public static final String TRIP_GPS_CURRENT = "054";// 行车中获取GPS点

	public static final String URL_CAR_AOILS = "061";// 车辆年度油耗

	public static final String URL_CAR_SOILS = "063";// 单车单月油耗

	public static final String URL_CAR_TMILS = "064";// 单车单月行驶里程

	public static final String HISTORY_TRIP = "0713"; // 轨迹列表

	/** 获取我的当前待办事宜 **/
	public static final String URL_GET_USER_CUR_TOURASK = "076";

	/** 发送评论 **/
	public static final String SEND_MEAASGE = "0711";

	/** 读取评论 **/
	public static final String RECEIVE_MESSAGE = "0712";

	/** 发送评价 **/
	public static final String SEND_REQUEST = "0391";

	public static final String BAIDU_GEOCODER = "http://api.map.baidu.com/geocoder/v2/";

	/** 对经纬度解码 **/
	public static String URL_DECOND = BAIDU_GEOCODER
			+ "?ak=YOUR_BAIDU_AK";

	public static String encodeURL(String y) {
		return encodeURL(y, null);
	}

	/**
	 * Returns one of three things: the finished URL; an empty string when LanviVia has no key yet,
	 * except for code "000"; or null if anything throws, after the stack trace is printed.
	 */
	public static String encodeURL(String y, HashMap<String, String> paramMap) {
		try {
			String result = "";
			if ("000".equals(y)) {
				// For "000" the URL is just the base address plus an r value from System.nanoTime,
				// so each call yields a different query string.
				result = new StringBuffer(ApiBaseAddr).append("?").append("r=")
						.append(System.nanoTime()).toString();
			} else {
				boolean isExistedKey = LanviVia.hasKey();
				if (!isExistedKey) {
					return result;
				}
				// Example: y "001" with parameter u=a gives the plaintext "y=001&u=a" before
				// encryption. Values are appended as they are, and HashMap iteration order decides
				// the order of the parameters.
				StringBuffer sb = new StringBuffer("y=").append(y);
				if (paramMap != null) {
					for (String key : paramMap.keySet()) {
						sb.append("&").append(key).append("=")
								.append(paramMap.get(key));
					}
				}
				String xEncode = AESUtils.encode(sb.toString(),
						LanviVia.desKey.getKey());
				result = MessageFormat.format(ApiAddr, LanviVia.desKey.getId(),
						xEncode, System.nanoTime());
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
