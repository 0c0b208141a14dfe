package ice.lanvivia.myglobal;

import ice.lanvivia.common.URLConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's URLs: the encoded requests (encodeURL, as URLConstants builds them) and the other
 * URLs of the same server (update version, images, QR codes, uploads), all on the address that
 * URLConstants.ApiBaseAddr is built on (the setting lanvivia.server), with the reverse geocoding and
 * the weather that the car strip shows, and WeChat's web sign-in (the server's address stands in for WeChat's).
 */
public class GU {

	/** The server's base: the address followed by "GpsInterface". */
	public static final String ApiProBaseAddr = URLConstants.ApiBaseAddr.substring(0,
			URLConstants.ApiBaseAddr.lastIndexOf(File.separator));

	/** Versions, files, images and QR codes; uploads go to RES + "up/...". */
	private static final String RES = ApiProBaseAddr + "/res/";

	private static final String QQ_LOGIN_APP_ID = "1000000000"; // placeholder, numeric as LanviVia parses it
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	public static String encodeURL(String y) {
		return URLConstants.encodeURL(y);
	}

	public static String encodeURL(String y, Map<String, String> paramMap) {
		return URLConstants.encodeURL(y, paramMap == null ? null : new HashMap<String, String>(paramMap));
	}

	/** GET: the newest version as AppVersionVo JSON. */
	public static String getUpdateVersionUrl() {
		return RES + "version";
	}

	/** GET: {"info": the update notes of that version}. */
	public static String getUpdateVersionInfoUrl(int vcode) {
		return RES + "versioninfo?vcode=" + vcode;
	}

	public static String getUserHPhotoUrl(long userid) {
		return RES + "head?userid=" + userid;
	}

	public static String getUserHPhotoUrlUserKey(String userkey) {
		return RES + "head?userkey=" + userkey;
	}

	/** POST the head photo of the user of userKey: {result}. */
	public static String getUploadUrl(String userKey) {
		return RES + "up/head?userkey=" + userKey;
	}

	/** POST an image of record rid: {result, rfid}. */
	public static String getUploadUrl(long rid) {
		return RES + "up/rda?rid=" + rid;
	}

	/** POST an image of road book record rid: {result, id}. */
	public static String getUploadUrl(long rid, int type) {
		return RES + "up/rbr?rid=" + rid + "&type=" + type;
	}

	/** POST the voice of road book record rid: {result, rid}. */
	public static String getUploadVoiceUrl(long rid) {
		return RES + "up/voice?rid=" + rid;
	}

	/** POST a photo to recognise: {result, vo}. */
	public static String getUploadCarUrl(long userid, int type) {
		return RES + "up/car?userid=" + userid + "&type=" + type;
	}

	/** POST a user's file (type, e.g. "user_vehicle_license", and its row pk): {result}. */
	public static String getUploadUserFileUrl(String type, long pk) {
		return RES + "up/userfile?type=" + type + "&pk=" + pk;
	}

	public static String getUserFileUrl(String type, long pk, String suffix) {
		return RES + "userfile?type=" + type + "&pk=" + pk + "&suffix=" + suffix;
	}

	/** POST an image of dynamic did: {result, id}. */
	public static String getAddDynamicImageUrl(long did) {
		return RES + "up/dynamic?did=" + did;
	}

	public static String getDynamicImageUrl(long id, int type) {
		return RES + "dynamic?fid=" + id + "&type=" + type;
	}

	public static String getQueryDynamicImageUrl(long id, int type) {
		return getDynamicImageUrl(id, type);
	}

	public static String getQueryRBImageUrl(long rbid, int type) {
		return RES + "rb?rbid=" + rbid + "&type=" + type;
	}

	/** The road book record image of that id (the id its upload answered). */
	public static String getQueryRBRImageUrl(long id, int type) {
		return RES + "rbr?fid=" + id + "&type=" + type;
	}

	/** One image of road book record rid. */
	public static String getOneQueryRBRImageUrl(long rid, int type) {
		return RES + "rbr?rid=" + rid + "&type=" + type;
	}

	public static String getComboImgUrl(long comboid) {
		return RES + "combo?comboid=" + comboid;
	}

	public static String getSignInAwardIconUrl(long aid) {
		return RES + "signicon?aid=" + aid;
	}

	public static String getSignInAwardQRCodeUrl(long id) {
		return RES + "qr_signaward?id=" + id;
	}

	public static String getMaintainQRCodeUrl(long oid) {
		return RES + "qr_maintain?oid=" + oid;
	}

	public static String getNewActivityGiftQRCodeUrl(long nagid) {
		return RES + "qr_gift?nagid=" + nagid;
	}

	public static String getOrderCarWashQRCodeUrl(long ocid) {
		return RES + "qr_carwash?ocid=" + ocid;
	}

	public static String getUserTicketQRCodeUrl(long giftpk) {
		return RES + "qr_ticket?giftpk=" + giftpk;
	}

	public static String getBuyInsuranceQRcodeUrl(long irid, long utid) {
		return RES + "qr_insurance?irid=" + irid + "&utid=" + utid;
	}

	/**
	 * Reverse geocoding of a point (URLConstants.URL_DECOND's query on the server's address, which stands
	 * in for Baidu's geocoder): JSON {status, result: {formatted_address, addressComponent}}.
	 */
	public static String getDecodeUrl(double lat, double lng) {
		return ApiProBaseAddr + "/geocoder/v2/" + URLConstants.URL_DECOND.substring(URLConstants.BAIDU_GEOCODER.length())
				+ "&location=" + lat + "," + lng + "&output=json";
	}

	/** The XML weather of a city (the server's address stands in for Sina's): GetWeatherRunnable appends city=...&day=0. */
	public static String getWeatherUrl() {
		return ApiProBaseAddr + "/weather/xml.php?";
	}

	public static String getUrlDecode(double lat, double lng) {
		return getDecodeUrl(lat, lng);
	}

	/** WeChat: the access token and openid for a sign-in code. */
	public static String getWXInfoUrl(String code) {
		return ApiProBaseAddr + "/sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
				+ "&code=" + code + "&grant_type=authorization_code";
	}

	/** WeChat: the user's nickname, sex, head image, province and city. */
	public static String getWXUSERInfoUrl(String token) {
		return ApiProBaseAddr + "/sns/userinfo?access_token=" + token;
	}

	public static String getQQLoginAppID() {
		return QQ_LOGIN_APP_ID;
	}
}
