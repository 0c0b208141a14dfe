/*
 * Wraps a set of server requests for the driving and social screens: each public method starts a
 * background thread and builds a parameter map whose values mostly pass through
 * StringFormatUtils.encode. It sends the map through SendUrl to the address GU.encodeURL builds
 * from a numeric request code, and reports back by posting an android Message to the caller's
 * IceHandler. A result travels as a status code in msg.arg1 and parsed value objects in msg.obj.
 * In most methods an empty message with what -1 marks a failed request. When ReConnetService
 * rejects a response and the handler still allows a resend, the method calls itself again with the
 * same arguments, so callers read outcomes only in the handler, never from a return value.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.myvo.CarSeralVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.StreamTool;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * 开车聊天
 * 
 */

public class DrivingCarService {

	/**
	 * Set by instance() on first use; the class holds no other state, so each request depends only
	 * on its arguments and the static helpers it calls.
	 */
	private static DrivingCarService instance;

	public static DrivingCarService instance() {
		// The first call creates the object and later calls reuse the same one.
		if (instance == null) {
			instance = new DrivingCarService();
		}
		return instance;
	}

	/**
	 * 拿附近的人
	 */
	public void getNearCar(final String loadText, final IceHandler handler,
			final int what, final double lat, final double lng,
			final int sex, final int minAge, final int maxAge, final long bid,
			final long sid) {
		// Loading is shown only when a text is given and the handler still allows a resend, so a
		// retry call with the same text may show it again.
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		// Network work runs off the calling thread; results come back only as messages, which the
		// handler delivers on its own looper.
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				// The signed-in user's key and each filter value are encoded before going into the
				// map, and GU.encodeURL turns code "441" plus these parameters into the request
				// address.
				params.put("userKey", v.encode(LanviVia.getUserKey()));
				params.put("lat", v.encode(lat));
				params.put("lng", v.encode(lng));
				params.put("sex", v.encode(sex));
				params.put("minAge", v.encode(minAge));
				params.put("maxAge", v.encode(maxAge));
				params.put("bid", v.encode(bid));
				params.put("sid", v.encode(sid));
				// A null response skips all parsing and is reported as an empty message with what
				// -1.
				String Res = url.sendUrl(GU.encodeURL("441", params));
				if (Res != null) {
					LanviVia.pl4UrlRes("getNearCar", Res);
					// checkKey judges the raw response first; only a response it accepts has its
					// "z" payload parsed.
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						// A message from obtainMessage starts with arg1 0 and obj null, so a
						// missing "z" field reaches the handler as status 0 with no data.
						Message msg = handler.obtainMessage(what);
						if (Res != null) {
							// getIntValue gives 0 when "result" is absent. Worked cases: result 1
							// with a non-empty users array gives arg1 1 and the list in obj;
							// result 1 with an empty array gives 0; any other result with users
							// present gives 2; with no users field the server's result is passed
							// on unchanged.
							msg.arg1 = JSON.parseObject(Res).getIntValue(
									"result");
							Res = JSON.parseObject(Res).getString("users");
							if (Res != null) {
								if (msg.arg1 == 1) {
									List<QueryUserVo> rv = JSON.parseArray(Res,
											QueryUserVo.class);
									if (rv != null && rv.size() > 0) {
										msg.obj = rv;
									} else {
										msg.arg1 = 0;
									}
								} else {
									msg.arg1 = 2;
								}
							}
						}
						// Posted whether or not a list was found; the handler tells the cases
						// apart only by arg1.
						handler.sendMessage(msg);
					} else {
						// Rejected response: if the handler no longer allows a resend the caller
						// gets what -1; otherwise setSentNum(1) is called and the whole request
						// repeats on a new thread with identical arguments.
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							getNearCar(loadText, handler, what, lat, lng, sex,
									minAge, maxAge, bid, sid);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 关注
	 */
	public void addAttention(final String loadText, final IceHandler handler,
			final int what, final String userKey) {
		// Here loadText is shown without the null check that getNearCar makes.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				// muserkey is the signed-in user and fuserkey the other user, both encoded; sent
				// with code "451".
				params.put("muserkey", v.encode(LanviVia.getUserKey()));
				params.put("fuserkey", v.encode(userKey));
				String Res = url.sendUrl(GU.encodeURL("451", params));
				// The raw response and, below, the status are printed to standard output besides
				// the pl4UrlRes log.
				System.out.println("res:::" + Res);
				if (Res != null) {
					LanviVia.pl4UrlRes("addAttention", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						// The handler receives the server result as arg1 with no obj; a missing
						// "z" or "result" leaves arg1 at 0.
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
						}
						System.out.println("msg.arg1:::" + msg.arg1);
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							addAttention(loadText, handler, what, userKey);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 加好友
	 */
	public void addFriends(final String loadText, final IceHandler handler,
			final int what, final String userKey) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				// Same request shape as addAttention, sent with code "452".
				params.put("muserkey", v.encode(LanviVia.getUserKey()));
				params.put("fuserkey", v.encode(userKey));
				String Res = url.sendUrl(GU.encodeURL("452", params));
				if (Res != null) {
					// The log tag given to pl4UrlRes here is "addAttention", so log entries for
					// both requests share it.
					LanviVia.pl4UrlRes("addAttention", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						// arg1 carries the server result, or 0 when "z" or "result" is missing;
						// obj stays null.
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							addFriends(loadText, handler, what, userKey);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 拿到所有的汽车品牌
	 */
	public void getAllCarBrands(final String loadText, final int what,
			final IceHandler handler) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				// Code "011" takes no parameters, so the one-argument form of encodeURL is used.
				String Res = url.sendUrl(GU.encodeURL("011"));
				if (Res != null) {
					LanviVia.pl4UrlRes("getAllCarBrands", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						// arg1 starts at 0 and becomes 1 only when the "cbv" array parses to at
						// least one CarBrandVo, which then goes into obj.
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						Res = JSON.parseObject(Res).getString("z");
						if (Res != null) {
							Res = JSON.parseObject(Res).getString("cbv");
							if (Res != null) {
								List<CarBrandVo> list = JSON.parseArray(Res,
										CarBrandVo.class);
								if (list != null && list.size() > 0) {
									msg.obj = list;
									msg.arg1 = 1;
								}
							}
						}
						handler.sendMessage(msg);
					} else {
						// When the key check fails and no resend is allowed, nothing is posted,
						// and a null response posts nothing either, so in both cases the handler
						// hears nothing, unlike the other request methods.
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							getAllCarBrands(loadText, what, handler);
						}
					}
				}

			}
		}).start();
	}

	/**
	 * 拿到所有的汽车系列
	 */
	public void getAllCarSerials(final String loadText, final int what,
			final IceHandler handler, final long bid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				Map<String, String> params = new HashMap<String, String>();
				// The brand id goes in through String.valueOf rather than
				// StringFormatUtils.encode; sent with code "013".
				params.put("id", String.valueOf(bid));
				String Res = url.sendUrl(GU.encodeURL("013", params));
				if (Res != null) {
					LanviVia.pl4UrlRes("getAllCarSerials", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						// Same status rule as getAllCarBrands, reading the "csv" array into
						// CarSeralVo objects: arg1 1 with the list in obj, otherwise 0.
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						Res = JSON.parseObject(Res).getString("z");
						if (Res != null) {
							Res = JSON.parseObject(Res).getString("csv");
							if (Res != null) {
								List<CarSeralVo> list = JSON.parseArray(Res,
										CarSeralVo.class);
								if (list != null && list.size() > 0) {
									msg.obj = list;
									msg.arg1 = 1;
								}
							}
						}
						handler.sendMessage(msg);
					} else {
						// Unlike getAllCarBrands, both a rejected key without resend and a null
						// response post what -1 here.
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							getAllCarSerials(loadText, what, handler, bid);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 拿到大头照
	 */
	public void queryUserHPhoto(final String loadText,
			final IceHandler handler, final int what, final long userid,
			final QueryImgResultVo qiRes) {
		// Loading shows only for a non-null text while the handler still allows a resend.
		if (loadText != null) {
			if (handler.hasReSend()) {
				handler.showLoading(loadText);
			}
		}
		new Thread(new Runnable() {
			public void run() {
				// The locally stored head image is tried first; the network is used only when
				// readHead gives null.
				Bitmap bitmap = ImageUtils.instance().readHead(userid);
				Message msg = handler.obtainMessage(what);
				if (bitmap == null) {
					String path = GU.getUserHPhotoUrl(userid);
					try {
						URL url = new URL(path);
						// The request is a POST with input and output enabled and a 30-second read
						// timeout; no connect timeout is set.
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setRequestMethod("POST");
						conn.setReadTimeout(30 * 1000); // 超时
						conn.setDoInput(true);
						conn.setDoOutput(true);
						InputStream inputStream = conn.getInputStream();
						byte[] data = StreamTool.readInputStream(inputStream);
						// Only a non-empty body is written to disk and decoded; for example userid
						// 42 is stored as "42.jpg". An empty body leaves qiRes without a new
						// bitmap, yet it is still sent below.
						if (data != null && data.length > 0) {
							ImageUtils.instance().writeHphoto(data,
									String.valueOf(userid) + ".jpg");
							bitmap = ImageUtils.instance().bts2Bitmap(data);
							qiRes.setBitmap(bitmap);
						}
					} catch (Exception e) {
						// Any failure while building the URL, connecting or reading posts what -1
						// and returns, so no result message follows.
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
						return;
					}
				} else {
					qiRes.setBitmap(bitmap);
				}
				// The same QueryImgResultVo the caller passed in comes back as obj, so the caller
				// can match the reply to its request; arg1 stays 0 in this overload.
				msg.obj = qiRes;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Variant without a result holder: arg1 tells the caller what obj holds, 1 for the raw
	 * downloaded bytes and 2 for a cached Bitmap.
	 */
	public void queryUserHPhoto(final String loadText,
			final IceHandler handler, final int what, final long userid) {
		if (loadText != null) {
			if (handler.hasReSend()) {
				handler.showLoading(loadText);
			}
		}
		new Thread(new Runnable() {
			public void run() {

				Bitmap bitmap = ImageUtils.instance().readHead(userid);

				if (bitmap == null) {
					String path = GU.getUserHPhotoUrl(userid);
					try {
						URL url = new URL(path);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setRequestMethod("POST");
						conn.setReadTimeout(30 * 1000); // 超时
						conn.setDoInput(true);
						conn.setDoOutput(true);
						InputStream inputStream = conn.getInputStream();
						byte[] data = StreamTool.readInputStream(inputStream);
						// The bytes are sent undecoded and without a length check, and they are
						// written to "<userid>.jpg" before the message goes out.
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 1;
						msg.obj = data;
						ImageUtils.instance().writeHphoto(data,
								String.valueOf(userid) + ".jpg");
						handler.sendMessage(msg);
					} catch (Exception e) {
						// On failure only the stack trace is printed; the handler gets no message
						// at all.
						e.printStackTrace();
					}
				} else {
					Message msg = handler.obtainMessage(what);
					msg.arg1 = 2;
					msg.obj = bitmap;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * 拿到大头照
	 */
	public void queryUserHimage(final String loadText,
			final IceHandler handler, final int what, final String userkey) {
		if (loadText != null) {
			if (handler.hasReSend()) {
				handler.showLoading(loadText);
			}
		}
		new Thread(new Runnable() {
			public void run() {

				// Lookup and download are keyed by the user key instead of the numeric id, and the
				// address comes from GU.getUserHPhotoUrlUserKey.
				Bitmap bitmap = ImageUtils.instance().readHead(userkey);

				if (bitmap == null) {
					String path = GU.getUserHPhotoUrlUserKey(userkey);
					try {
						URL url = new URL(path);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setRequestMethod("POST");
						conn.setReadTimeout(30 * 1000); // 超时
						conn.setDoInput(true);
						conn.setDoOutput(true);
						InputStream inputStream = conn.getInputStream();
						byte[] data = StreamTool.readInputStream(inputStream);
						Message msg = handler.obtainMessage(what);
						// Same arg1 convention as the id-based overload: 1 with a byte array, 2
						// with a Bitmap.
						msg.arg1 = 1;
						msg.obj = data;
						// The file name is the key's hashCode, which can be negative; key "abc"
						// has hashCode 96354 and is saved as "96354.jpg".
						ImageUtils.instance().writeHphoto(data,
								String.valueOf(userkey.hashCode()) + ".jpg");
						handler.sendMessage(msg);
					} catch (Exception e) {
						// Errors print a stack trace and post nothing.
						e.printStackTrace();
					}
				} else {
					Message msg = handler.obtainMessage(what);
					msg.arg1 = 2;
					msg.obj = bitmap;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * 获取关注人列表信息
	 * 
	 */
	public void ConcernedPeople(final String loadText,
			final IceHandler handler, final int what, final int page,
			final int limit) {
		if (loadText != null) {
			if (handler.hasReSend()) {
				handler.showLoading(loadText);
			}
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				// Requests one page of users for the signed-in user with code "453"; page and
				// limit are sent after encoding, with no range checks.
				params.put("muserkey", v.encode(LanviVia.getUserKey()));
				params.put("page", v.encode(page));
				params.put("limit", v.encode(limit));
				String Res = url.sendUrl(GU.encodeURL("453", params));
				if (Res != null) {
					LanviVia.pl4UrlRes("ConcernedPeople", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						Res = JSON.parseObject(Res).getString("z");
						if (Res != null) {
							// Status rules: arg1 first takes the server result; a non-empty users
							// array overrides it with 1 and puts the list in obj; an empty array
							// keeps the server result; a missing users field sets arg1 to -1,
							// which differs from the what -1 error message.
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
							Res = JSON.parseObject(Res).getString("users");
							if (Res != null) {
								List<QueryUserVo> list = JSON.parseArray(Res,
										QueryUserVo.class);
								if (list != null && list.size() > 0) {
									msg.obj = list;
									msg.arg1 = 1;
								}
							} else {
								msg.arg1 = -1;
							}
						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							ConcernedPeople(loadText, handler, what, page, limit);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}

			}
		}).start();
	}

	/**
	 * 获取粉丝人列表信息
	 * 
	 */
	public void FansPeople(final String loadText, final IceHandler handler,
			final int what, final int page, final int limit) {
		if (loadText != null) {
			if (handler.hasReSend()) {
				handler.showLoading(loadText);
			}
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				// Same parameters as ConcernedPeople, sent with code "454".
				params.put("muserkey", v.encode(LanviVia.getUserKey()));
				params.put("page", v.encode(page));
				params.put("limit", v.encode(limit));
				String Res = url.sendUrl(GU.encodeURL("454", params));
				if (Res != null) {
					LanviVia.pl4UrlRes("FansPeople", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						Res = JSON.parseObject(Res).getString("z");
						if (Res != null) {
							// arg1 follows the same rules as ConcernedPeople: 1 with a list, -1
							// when users is missing, otherwise the server result.
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
							Res = JSON.parseObject(Res).getString("users");
							if (Res != null) {
								List<QueryUserVo> list = JSON.parseArray(Res,
										QueryUserVo.class);
								if (list != null && list.size() > 0) {
									msg.obj = list;
									msg.arg1 = 1;
								}
							} else {
								msg.arg1 = -1;
							}
						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							FansPeople(loadText, handler, what, page, limit);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}

			}
		}).start();
	}

	/**
	 * 删除关注
	 */
	public void delAttention(final String loadText, final IceHandler handler,
			final int what, final String userKey) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				params.put("muserkey", v.encode(LanviVia.getUserKey()));
				// fuserkey goes into the map as given, without StringFormatUtils.encode, while
				// muserkey is encoded; sent with code "456".
				params.put("fuserkey", userKey);
				String Res = url.sendUrl(GU.encodeURL("456", params));
				System.out.println("res:::" + Res);
				if (Res != null) {
					// Logged under the "addAttention" tag.
					LanviVia.pl4UrlRes("addAttention", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						// arg1 is the server result, or 0 when "z" or "result" is missing.
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
						}
						System.out.println("msg.arg1:::" + msg.arg1);
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							delAttention(loadText, handler, what, userKey);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 上传我的坐标
	 */
	public void uploadPosion(final IceHandler handler, final int what,
			final double lng, final double lat) {
		// No loading indicator is shown for the position upload.
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				Map<String, String> params = new HashMap<String, String>();
				StringFormatUtils v = StringFormatUtils.instance();
				// Uses the numeric id from getUserId_2 rather than the user key, together with
				// longitude and latitude, sent with code "505".
				params.put("userid", v.encode(LanviVia.getUserId_2()));
				params.put("lng", v.encode(lng));
				params.put("lat", v.encode(lat));

				String Res = url.sendUrl(GU.encodeURL("505", params));
				if (Res != null) {
					LanviVia.pl4UrlRes("uploadPosion", Res);
					// Uses the one-argument checkKey; a passing response ends the thread without
					// posting any message, so what is passed on only to the retry call.
					if (ReConnetService.instance().checkKey(Res)) {
						return;
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							uploadPosion(handler, what, lng, lat);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}

			}
		}).start();
	}

	/**
	 * 拿到个人资料的键值对
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void personalData(final String loadText, final IceHandler handler,
			final int what, final Long userid) {
		// loadText is shown without a null check.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				// The boxed Long id is encoded; code "434" returns the profile under "userDoc".
				params.put("userid", v.encode(userid));
				String Res = url.sendUrl(GU.encodeURL("434", params));
				if (Res != null) {
					LanviVia.pl4UrlRes("personalData", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
							Res = JSON.parseObject(Res).getString("userDoc");
							if (Res != null) {
								// Status rules: result 1 with a parsable userDoc gives arg1 1 and
								// a QueryUserVo in obj; result 1 that parses to null gives 0; any
								// other result with userDoc present gives 0; a missing userDoc
								// keeps the server result.
								if (msg.arg1 == 1) {
									QueryUserVo rv = JSON.parseObject(Res,
											QueryUserVo.class);
									if (rv != null) {
										msg.obj = rv;
									} else {
										msg.arg1 = 0;
									}
								} else {
									msg.arg1 = 0;
								}
							}
						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							personalData(loadText, handler, what, userid);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 拿到个人资料的键值对
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void personalData(final String loadText, final IceHandler handler,
			final int what, final String userkey, final long userid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				// A real key is sent alone; a null key or the literal text "null" switches to the
				// numeric id plus an empty userkey entry.
				if (userkey != null && !"null".equals(userkey)) {
					params.put("userkey", v.encode(userkey));
				} else {
					System.out.println("key......");
					params.put("userid", v.encode(userid));
					params.put("userkey", "");
				}
				String Res = url.sendUrl(GU.encodeURL("434", params));
				if (Res != null) {
					LanviVia.pl4UrlRes("personalData", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
							Res = JSON.parseObject(Res).getString("userDoc");
							if (Res != null) {
								// Unlike the Long overload, a userDoc that parses to null keeps
								// arg1 at 1 with obj null, so arg1 1 does not guarantee a profile
								// object here.
								if (msg.arg1 == 1) {
									QueryUserVo rv = JSON.parseObject(Res,
											QueryUserVo.class);
									if (rv != null) {
										msg.obj = rv;
									} else {
										msg.arg1 = 1;
									}
								} else {
									msg.arg1 = 0;
								}
							}
						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							personalData(loadText, handler, what, userkey,
									userid);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 旅行清单 获取登陆用户的旅行清单
	 * 
	 * @param num
	 * @param endTime
	 */
	public void queryMyRoadBook(final String loadText, final IceHandler handler,
			final int what, final int num, final String endTime) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {
			public void run() {
				// Targets the signed-in user's numeric id; num and endTime are passed through
				// encoded under code "713" for the server to bound the list.
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", v.encode(LanviVia.getUserId_2()));
				map.put("num", v.encode(num));
				map.put("endTime", v.encode(endTime));
				SendUrl sendUrl = new SendUrl();
				String Res = sendUrl.sendUrl(GU.encodeURL("713", map));
				if (Res != null) {
					LanviVia.pl4UrlRes("queryMyRoadBook", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						// Status: arg1 takes the server result; with result 1 a non-empty "vos"
						// array goes into obj as RoadBookVo objects and an empty one resets arg1
						// to 0; other results and a missing vos pass the server result through.
						msg.arg1 = 0;
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");

							Res = JSON.parseObject(Res).getString("vos");
							if (Res != null) {
								if (msg.arg1 == 1) {
									List<RoadBookVo> RBList = JSON.parseArray(
											Res, RoadBookVo.class);
									if (RBList != null && RBList.size() > 0) {
										msg.obj = RBList;
									} else {
										msg.arg1 = 0;
									}
								}
							}

						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							queryMyRoadBook(loadText, handler, what, num,
									endTime);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 旅行清单 获取指定用户的旅行清单
	 * 
	 * @param userid
	 * @param num
	 * @param endTime
	 */
	public void queryMyRoadBook(final String loadText, final IceHandler handler,
			final int what, final long userid, final int num,
			final String endTime) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> map = new HashMap<String, String>();
				// Identical to the overload above except that the id comes from the caller, so any
				// user's list can be requested.
				map.put("userid", v.encode(userid));
				map.put("num", v.encode(num));
				map.put("endTime", v.encode(endTime));
				SendUrl sendUrl = new SendUrl();
				String Res = sendUrl.sendUrl(GU.encodeURL("713", map));
				if (Res != null) {
					LanviVia.pl4UrlRes("queryMyRoadBook", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");

							Res = JSON.parseObject(Res).getString("vos");
							if (Res != null) {
								if (msg.arg1 == 1) {
									List<RoadBookVo> RBList = JSON.parseArray(
											Res, RoadBookVo.class);
									if (RBList != null && RBList.size() > 0) {
										msg.obj = RBList;
									} else {
										msg.arg1 = 0;
									}
								}
							}

						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							queryMyRoadBook(loadText, handler, what, userid,
									num, endTime);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 审核好友请求
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param userKey
	 * @param checked
	 */
	public void friendAudit(final String loadText, final IceHandler handler,
			final int what, final String userKey, final int checked) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				// muserkey is the signed-in user, fuserkey the other user and checked the caller's
				// decision value, all encoded and sent with code "458".
				params.put("muserkey", v.encode(LanviVia.getUserKey()));
				params.put("fuserkey", v.encode(userKey));
				params.put("checked", v.encode(checked));

				String Res = url.sendUrl(GU.encodeURL("458", params));
				if (Res != null) {
					LanviVia.pl4UrlRes("friendAudit", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						// arg1 is the server result, or 0 without "z"; obj stays null.
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							friendAudit(loadText, handler, what, userKey,
									checked);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 拿到他人的资料
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void othserPersonalData(final String loadText,
			final IceHandler handler, final int what, final String userkey,
			final long userid, final String othserUserkey,
			final long othserUserid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				SendUrl url = new SendUrl();
				StringFormatUtils v = StringFormatUtils.instance();
				Map<String, String> params = new HashMap<String, String>();
				// The debug prints trace which branch fills each parameter.
				System.out.println("userid::" + userid + "userkey..." + userkey
						+ "othserUserid.." + othserUserid + "othserUserkey.."
						+ othserUserkey);
				// Only an exactly empty userkey selects the numeric userid; a null key fails this
				// test and is encoded as a key. The other user is chosen the same way, with an
				// empty othserUserkey sending othserUserid instead.
				if ("".equals(userkey)) {
					System.out.println("111111");
					params.put("userid", v.encode(userid));
				} else {
					System.out.println("111111222222");
					params.put("userkey", v.encode(userkey));
				}
				if ("".equals(othserUserkey)) {
					System.out.println("22222111111");
					params.put("othserUserid", v.encode(othserUserid));
				} else {
					System.out.println("22222222222");
					params.put("othserUserkey", v.encode(othserUserkey));
				}

				// Sent with code "439"; the response is read under "userDoc" as in personalData.
				String Res = url.sendUrl(GU.encodeURL("439", params));
				if (Res != null) {
					LanviVia.pl4UrlRes("othserPersonalData", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
							Res = JSON.parseObject(Res).getString("userDoc");
							if (Res != null) {
								// Result 1 gives arg1 1 with a QueryUserVo, or arg1 1 with no obj
								// if it parses to null; other results with userDoc present give 0;
								// no userDoc keeps the server result.
								if (msg.arg1 == 1) {
									QueryUserVo rv = JSON.parseObject(Res,
											QueryUserVo.class);
									if (rv != null) {
										msg.obj = rv;
									} else {
										msg.arg1 = 1;
									}
								} else {
									msg.arg1 = 0;
								}
							}
						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							othserPersonalData(loadText, handler, what,
									userkey, userid, othserUserkey,
									othserUserid);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 拿到搜索的旅行笔记
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void queryDrivingSearch(final String loadText,
			final IceHandler handler, final int what, final String times,
			final String provinces, final String themes, final int rbstate,
			final int type, final String endTime, final int num) {
		if (loadText != null) {
			if (handler.hasReSend()) {
				handler.showLoading(loadText);
			}
		}
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();
				Map<String, String> map = new HashMap<String, String>();
				// The signed-in user's id and every filter, each encoded, are sent under code
				// "720"; the filters are passed through without checks.
				map.put("userid", util.encode(LanviVia.getUserId_2()));
				map.put("times", util.encode(times));
				map.put("provinces", util.encode(provinces));
				map.put("themes", util.encode(themes));
				map.put("rbstate", util.encode(rbstate));
				map.put("type", util.encode(type));
				map.put("endTime", util.encode(endTime));
				map.put("num", util.encode(num));
				SendUrl url = new SendUrl();
				String Res = url.sendUrl(GU.encodeURL("720", map));
				if (Res != null) {
					LanviVia.pl4UrlRes("queryDrivingSearch", Res);
					if (ReConnetService.instance().checkKey(handler, Res)) {
						Res = JSON.parseObject(Res).getString("z");
						Message msg = handler.obtainMessage(what);
						// Status: a result of 1 stays 1, with the parsed RoadBookVo list in obj
						// when vos has entries or no obj when it is empty; every other result, and
						// a missing "z", gives 0.
						msg.arg1 = 0;
						if (Res != null) {
							msg.arg1 = JSON.parseObject(Res)
									.getIntValue("result");
							if (msg.arg1 == 1) {
								Res = JSON.parseObject(Res).getString("vos");
								List<RoadBookVo> vo = JSON.parseArray(Res,
										RoadBookVo.class);
								if (vo != null && vo.size() > 0) {
									msg.obj = vo;
									msg.arg1 = 1;
								}

							} else {
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
					} else {
						if (!handler.hasReSend()) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.setSentNum(1);
							// The retry repeats every filter and the num and endTime values
							// unchanged.
							queryDrivingSearch(loadText, handler, what, times,
									provinces, themes, rbstate, type, endTime,
									num);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

}
