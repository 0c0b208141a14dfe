/*
 * Wraps a set of server requests about the current car, its reviews, maintenance, collision
 * alarms, oil tests and engine oil brands, so that callers get each reply back as a Handler
 * message. Each public method may show a loading indicator, then starts a new Thread that encodes
 * its parameters with StringFormatUtils, builds a URL from a numeric request code with
 * GU.encodeURL, sends it synchronously through SendUrl and logs the raw reply. A reply that passes
 * ReConnetService.checkKey is unwrapped from its "z" field into a Message with the caller's what
 * code, a status in arg1 and any parsed payload in obj. When the key check fails and
 * handler.hasReSend() is true, the method calls itself again after setSentNum(1). Otherwise the
 * thread sends an empty message with what -1, as it also does when no reply arrives. The only
 * shared state is the lazily created instance and a static GisService that turns coordinates into
 * address text.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.app.receiver.vo.OilTestResultVo;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.BigDataVo;
import ice.lanvivia.myvo.CarTestOilVo;
import ice.lanvivia.myvo.DPMaintain;
import ice.lanvivia.myvo.DianPingVo;
import ice.lanvivia.myvo.EngineOilBrandVo;
import ice.lanvivia.myvo.GyroAlarmVo;
import ice.lanvivia.myvo.HylPKVo;
import ice.lanvivia.myvo.OilTestSettingVo;
import ice.lanvivia.myvo.PengZhuangOutVo;
import ice.lanvivia.myvo.SaveOilVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The methods keep no per-object state: every value they use comes from parameters, LanviVia
 * getters or the static gisService, so any instance of this class behaves the same.
 */
public class BigDataService {

	/**
	 * Holds the object returned by instance(), which creates it on the first call; the constructor
	 * is public as well, so other instances can exist alongside it.
	 */
	private static BigDataService instance = null;
	/**
	 * Fetched once when the class loads and shared by every request thread; queryPengZhuang,
	 * queryRdaInfo and queryOilHistroy use it to resolve addresses before their message is sent.
	 */
	private static GisService gisService = GisService.instance();

	public BigDataService() {

	}

	/**
	 * Gives callers one shared object instead of creating a new one for each request.
	 */
	public static BigDataService instance() {
		if (BigDataService.instance == null) {
			BigDataService.instance = new BigDataService();
		}
		return BigDataService.instance;
	}

	/**
	 * Requests code 598 for the current car and user with the given type. On result 1 the "map"
	 * field is parsed into a BigDataVo and placed in msg.obj, so receivers should read arg1 first,
	 * and obj can still be null when "map" is missing.
	 */
	public void bigData(final String loadText, final IceHandler handler,
			final int what, final int type) {

		// The loading indicator depends on the same hasReSend() check that later gates the retry,
		// so it only shows when a resend would be allowed.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		// The blocking network call runs on its own thread, and the handler receives the result on
		// whatever thread it is bound to.
		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				// The current cid, pid and user id are read when the thread runs, not when bigData
				// is called, so a change of current car in between affects the request.
				data.put("cid", instance.encode(LanviVia.getCurCid()));
				data.put("pid", instance.encode(LanviVia.getCurCarPid()));
				data.put("userid", instance.encode(LanviVia.getUserId_2()));
				data.put("type", instance.encode(type));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("598", data);
				// sendUrl blocks until the server answers; a null return means no reply and leads
				// to the -1 message in the outer else.
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					// The raw reply is logged under the method's name before any parsing, so even
					// a reply that later fails the key check shows up in the log.
					LanviVia.pl4UrlRes("bigData", strReturn);

					// The key check comes before any JSON access; if it fails, the else branch
					// either repeats the whole request or reports -1.
					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						// The server wraps its real payload as a JSON string in "z", and that
						// string in turn holds "result" and the data field, so it is parsed twice.
						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						// arg1 starts at 0 so that a reply without "z" still produces a normal
						// message with the caller's what code and failure status, rather than -1.
						msg.arg1 = 0;

						if (strReturn != null) {

							// getIntValue yields 0 when "result" is absent, so a payload without
							// that field counts as a failure.
							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("map");
								if (strReturn != null) {

									BigDataVo vo = JSON.parseObject(strReturn,
											BigDataVo.class);
									if (vo != null) {
										msg.obj = vo;
									}

								}

							} else {
								// TODO:服务器返回失败信息
								msg.arg1 = 0;
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						// Retry path: setSentNum(1) is recorded and the method is called again,
						// which starts a fresh thread; the return ends this thread so it sends
						// neither a message nor -1. Whether yet another retry can follow depends
						// on what hasReSend() returns after setSentNum(1).
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							bigData(loadText, handler, what, type);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Requests code 601 for the current car with a time and a count. On result 1 the "dps" array
	 * is parsed into a List of DianPingVo in obj.
	 */
	public void dianPing(final String loadText, final IceHandler handler,
			final int what, final String time, final int num) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("pid", instance.encode(LanviVia.getCurCarPid()));
				data.put("time", instance.encode(time));
				data.put("num", instance.encode(num));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("601", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("dianPing", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						// arg2 tells the receiver which kind of request this answers: an empty
						// time gives 0 and any other value gives 1. For example, time "" gives
						// arg2 0, while a null time gives 1 because "".equals(null) is false.
						msg.arg2 = "".equals(time) ? 0 : 1;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("dps");
								if (strReturn != null) {

									List<DianPingVo> vos = JSON.parseArray(
											strReturn, DianPingVo.class);
									if (vos != null) {
										msg.obj = vos;
									}

								}

							} else {
								// TODO:服务器返回失败信息
								msg.arg1 = 0;
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							dianPing(loadText, handler, what, time, num);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();
	}

	/**
	 * Sends code 602 with the user id, current cid, mtype and mmark. On result 1 the id returned
	 * in "dpmid" is put in obj.
	 */
	public void addMaintain(final String loadText, final IceHandler handler,
			final int what, final int mtype, final String mmark) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("userid", instance.encode(LanviVia.getUserId_2()));
				data.put("cid", instance.encode(LanviVia.getCurCid()));
				data.put("mtype", instance.encode(mtype));
				data.put("mmark", instance.encode(mmark));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("602", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("addMaintain", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								long dpmid = JSON.parseObject(strReturn)
										.getLongValue("dpmid");
								// The long is autoboxed, so receivers must cast obj to Long.
								msg.obj = dpmid;

							} else {
								// TODO:服务器返回失败信息
								msg.arg1 = 0;
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							addMaintain(loadText, handler, what, mtype, mmark);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Requests code 603 with no parameters and parses "map" into a DPMaintain. Its control flow
	 * differs from the other methods in this class.
	 */
	public void queryMaintain(final String loadText, final IceHandler handler,
			final int what) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				SendUrl init = new SendUrl();
				// The one-argument encodeURL form is used because this request carries no
				// parameter map.
				String url = GU.encodeURL("603");
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("queryMaintain", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						// Only a present "z" produces a normal message. When "z" is null, control
						// skips this block and reaches the retry check below, so a missing payload
						// is handled like a failed request instead of arriving as arg1 0.
						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("map");
								if (strReturn != null) {

									DPMaintain vo = JSON.parseObject(
											strReturn, DPMaintain.class);
									if (vo != null) {
										msg.obj = vo;
									}

								} else {
									// A result of 1 without a "map" field is turned into a
									// failure, so obj is never null when arg1 is 1 unless parsing
									// returned null.
									msg.arg1 = 0;
								}

							}

							/** 发送消息 */
							handler.sendMessage(msg);
							// This return is what keeps the -1 message below from following a
							// normal reply.
							return;
						}

						// This point is reached only when the key check passed and "z" was null. A
						// failed checkKey skips this retry and goes straight to the -1 message
						// after the outer if.
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryMaintain(loadText, handler, what);
							return;
						}
					}
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Requests code 604 for the current car with type and isShinee flags, and parses the "list"
	 * array into a List of HylPKVo.
	 */
	public void hylPK(final String loadText, final IceHandler handler,
			final int what, final int type, final int isShinee) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("pid", instance.encode(LanviVia.getCurCarPid()));
				data.put("cid", instance.encode(LanviVia.getCurCid()));
				data.put("type", instance.encode(type));
				data.put("isShinee", instance.encode(isShinee));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("604", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("hylPK", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							// "list" is read before result is tested, so when it is absent arg1
							// keeps the server's value. For example, result 2 with no list leaves
							// arg1 at 2, while result 2 with a list resets it to 0.
							strReturn = JSON.parseObject(strReturn)
									.getString("list");
							if (strReturn != null) {

								if (msg.arg1 == 1) {

									/** 解析成功 */

									List<HylPKVo> vos = JSON.parseArray(
											strReturn, HylPKVo.class);
									if (vos != null) {
										msg.obj = vos;
									}

								} else {
									// TODO:服务器返回失败信息
									msg.arg1 = 0;
								}
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							hylPK(loadText, handler, what, type, isShinee);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Requests code 605 for the current user with state, type, count and end time, and parses
	 * "vos" into GyroAlarmVo objects, each given an address.
	 */
	public void queryPengZhuang(final String loadText,
			final IceHandler handler, final int what, final int state,
			final int type, final int num, final long etime) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("userid", instance.encode(LanviVia.getUserId_2()));
				data.put("state", instance.encode(state));
				data.put("type", instance.encode(type));
				data.put("num", instance.encode(num));
				data.put("etime", instance.encode(etime));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("605", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("queryPengZhuang", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("vos");
								if (strReturn != null) {

									List<GyroAlarmVo> vos = JSON
											.parseArray(strReturn,
													GyroAlarmVo.class);
									if (vos != null) {
										// Every item is geocoded one by one on this background
										// thread before the message is sent, so the receiver gets
										// filled addresses, and the wait grows with the length of
										// the list.
										for (GyroAlarmVo vo : vos) {

											String addr = gisService
													.latLng2Str(vo.getLat(),
															vo.getLng());
											vo.setAddr(addr);
										}
										msg.obj = vos;
									}

								}

							} else {
								// TODO:服务器返回失败信息
								msg.arg1 = 0;
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryPengZhuang(loadText, handler, what, state,
									type, num, etime);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();

	}

	/**
	 * Requests code 606 for one alarm by gaid and returns a single GyroAlarmVo from "vo"; unlike
	 * the list query, no address lookup is done here.
	 */
	public void queryPengZhuangInfo(final String loadText,
			final IceHandler handler, final int what, final long gaid) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("gaid", instance.encode(gaid));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("606", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("queryPengZhuangInfo", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("vo");
								if (strReturn != null) {

									GyroAlarmVo vo = JSON.parseObject(
											strReturn, GyroAlarmVo.class);
									if (vo != null) {
										msg.obj = vo;
									}

								}

							} else {
								// TODO:服务器返回失败信息
								msg.arg1 = 0;
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryPengZhuangInfo(loadText, handler, what, gaid);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Sends code 607 to set the state of alarm gaid; only the result status comes back, in arg1,
	 * and obj stays null.
	 */
	public void queryPengZhuangChangeState(final String loadText,
			final IceHandler handler, final int what, final long gaid,
			final int state) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("gaid", instance.encode(gaid));
				data.put("state", instance.encode(state));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("607", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("queryPengZhuangChangeState", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryPengZhuangChangeState(loadText, handler, what,
									gaid, state);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Requests code 608 for alarm gaid and parses "rdaVos" into PengZhuangOutVo objects, filling
	 * each one's address from its coordinates.
	 */
	public void queryRdaInfo(final String loadText, final IceHandler handler,
			final int what, final long gaid) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("gaid", instance.encode(gaid));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("608", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("queryRdaInfo", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("rdaVos");
								if (strReturn != null) {

									List<PengZhuangOutVo> vos = JSON
											.parseArray(strReturn,
													PengZhuangOutVo.class);
									if (vos != null) {

										for (PengZhuangOutVo vo : vos) {

											vo.setAddr(gisService.latLng2Str(
													vo.getLat(), vo.getLng()));

										}

										msg.obj = vos;
									}

								}

							} else {
								// TODO:服务器返回失败信息
								msg.arg1 = 0;
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryRdaInfo(loadText, handler, what, gaid);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Requests code 609 for the given cid, not the current car, with a type. It then resolves an
	 * address for each CarTestOilVo in "carTestOilVos".
	 */
	public void queryOilHistroy(final String loadText,
			final IceHandler handler, final int what, final long cid,
			final int type) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("cid", instance.encode(cid));
				data.put("type", instance.encode(type));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("609", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("queryOilHistroy", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("carTestOilVos");
								if (strReturn != null) {

									List<CarTestOilVo> vos = JSON.parseArray(
											strReturn, CarTestOilVo.class);
									if (vos != null) {

										// addr is reassigned for every item before setAddr, so no
										// value carries over from one item to the next.
										String addr;
										for (CarTestOilVo carTestOilVo : vos) {
											// Null entries are skipped but stay in the list, so
											// receivers can still meet nulls.
											if (carTestOilVo != null) {
												// Both coordinates must differ from -1.0 for a
												// lookup. If either one equals -1.0, the item gets
												// the fixed invalid-address text; for example lat
												// 30.5 with lng -1.0 takes the else branch.
												if (carTestOilVo.getLat() != -1.0
														&& carTestOilVo
																.getLng() != -1.0) {
													// A record that already has a non-empty address uses
													// the two-argument lookup and keeps its coordinates;
													// an empty or null address takes the branch that
													// also converts coordinates.
													if (carTestOilVo
															.getAddress() != null
															&& carTestOilVo
																	.getAddress()
																	.length() > 0) {
														addr = gisService
																.latLng2Str(
																		carTestOilVo
																				.getLat(),
																		carTestOilVo
																				.getLng());
													} else {
														// The address is computed from the original
														// coordinates before gps2BDLatLng replaces them, so
														// this order matters. Afterwards the item holds
														// Baidu-map coordinates only if the conversion
														// returned a value.
														addr = gisService
																.latLng2Str(
																		carTestOilVo
																				.getLat(),
																		carTestOilVo
																				.getLng(),
																		false);
														LatLng latlng = gisService
																.gps2BDLatLng(
																		carTestOilVo
																				.getLat(),
																		carTestOilVo
																				.getLng());
														if (latlng != null) {
															carTestOilVo
																	.setLat(latlng.latitude);
															carTestOilVo
																	.setLng(latlng.longitude);
														}
													}
												} else {
													addr = "无效地址";
												}
												carTestOilVo.setAddr(addr);
											}

										}

										msg.obj = vos;
									}

								}

							} else {
								// TODO:服务器返回失败信息
								msg.arg1 = 0;
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryOilHistroy(loadText, handler, what, cid, type);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Sends code 610 for the current car and user with a type; only the result status comes back,
	 * in arg1.
	 */
	public void startDetectionOil(final String loadText,
			final IceHandler handler, final int what, final int type) {

		// A null loadText suppresses the loading indicator even when a resend is allowed, and the
		// retry passes the same null along.
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("cid", instance.encode(LanviVia.getCurCid()));
				data.put("pid", instance.encode(LanviVia.getCurCarPid()));
				data.put("userid", instance.encode(LanviVia.getUserId_2()));
				data.put("type", instance.encode(type));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("610", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("startDetectionOil", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							startDetectionOil(loadText, handler, what, type);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Requests code 612 for the given pid without any loading indicator. Success depends on
	 * whether an "ots" object parses, not on a "result" field.
	 */
	public void queryOilTestResult(final IceHandler handler, final int what,
			final long pid) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();

				data.put("pid", instance.encode(pid));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("612", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("queryOilTestResult", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						// arg1 stays 0 unless an OilTestResultVo is parsed from "ots", in which
						// case it becomes 1 together with obj; any "result" field in the reply is
						// ignored.
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						strReturn = JSON.parseObject(strReturn).getString("z");
						if (strReturn != null) {

							strReturn = JSON.parseObject(strReturn).getString(
									"ots");
							if (strReturn != null) {

								OilTestResultVo vo = JSON.parseObject(
										strReturn, OilTestResultVo.class);
								if (vo != null) {
									msg.arg1 = 1;
									msg.obj = vo;
								}

							}

						}
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryOilTestResult(handler, what, pid);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();
	}

	/**
	 * Requests code 611 for one test id and returns "carTestOilVos" as parsed, with no address or
	 * coordinate processing, unlike queryOilHistroy.
	 */
	public void queryDetectionOilResult(final String loadText, final IceHandler handler,
			final int what, final long id) {

		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("id", instance.encode(id));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("611", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					// The log tag is the same as in queryOilHistroy, so replies from both requests
					// appear under one name in the log.
					LanviVia.pl4UrlRes("queryOilHistroy", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("carTestOilVos");
								if (strReturn != null) {

									List<CarTestOilVo> vos = JSON.parseArray(
											strReturn, CarTestOilVo.class);
									if (vos != null) {

										msg.obj = vos;
									}

								}

							} else {
								// TODO:服务器返回失败信息
								msg.arg1 = 0;
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryDetectionOilResult(loadText, handler, what, id);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Requests code 613 with no parameters. arg1 becomes 1 only when "otset" parses into an
	 * OilTestSettingVo, so here too the "result" field plays no part.
	 */
	public void queryOilTestSetting(final String loadText,
			final IceHandler handler, final int what) {

		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("613");
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("queryOilTestSetting", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							strReturn = JSON.parseObject(strReturn).getString(
									"otset");
							if (strReturn != null) {

								OilTestSettingVo vo = JSON.parseObject(
										strReturn, OilTestSettingVo.class);
								if (vo != null) {
									msg.obj = vo;
									msg.arg1 = 1;
								}

							}

						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryOilTestSetting(loadText, handler, what);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

	/**
	 * Sends code 614 with a position, name, tuid, time, isenergy flag and test type; only the
	 * result status comes back, in arg1.
	 */
	public void updateTestOil(final String loadText,
			final IceHandler handler, final int what, final double lat, final double lng,
			final String name, final long tuid,final long time , final String isenergy
			,final int testType) {

		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("lat", instance.encode(lat));
				data.put("lng", instance.encode(lng));
				// The time parameter goes to the server under the key "timeMonth", not "time".
				data.put("timeMonth", instance.encode(time));
				data.put("name", instance.encode(name));
				data.put("tuid", instance.encode(tuid));
				data.put("isenergy", instance.encode(isenergy));
				data.put("testType", instance.encode(testType));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("614", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("updateTestOil", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 =  JSON.parseObject(strReturn).getIntValue(
									"result");

						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							updateTestOil(loadText, handler, what, lat, lng,name,tuid,time,isenergy,testType);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	
	}

	/**
	 * Sends code 615 with cid, pid, tuid and tuTime taken from the parameters rather than from the
	 * current car; only the status comes back, in arg1.
	 */
	public void delTestOil(final String loadText,
			final IceHandler handler, final int what, final long pid, final long cid,
			final long tuid,final int tuTime) {

		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				StringFormatUtils instance = StringFormatUtils.instance();
				data.put("cid", instance.encode(cid));
				data.put("pid", instance.encode(pid));
				data.put("tuTime", instance.encode(tuTime));
				data.put("tuid", instance.encode(tuid));

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("615", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("delTestOil", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 =  JSON.parseObject(strReturn).getIntValue(
									"result");

						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							delTestOil(loadText, handler, what, pid, cid,tuid,tuTime);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	
	}

	/**
	 * Requests code 616 and parses "saveOilVos" into a List of SaveOilVo. A result other than 1 is
	 * not reset to 0, so result 3 arrives as arg1 3.
	 */
	public void querySaveOil(final String loadText, final IceHandler handler,
			final int what) {

		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				// The map stays empty but is still passed to the two-argument encodeURL form.
				Map<String, String> data = new HashMap<String, String>();

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("616", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("querySaveOil", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("saveOilVos");
								if (strReturn != null) {

									List<SaveOilVo> vos = JSON.parseArray(
											strReturn, SaveOilVo.class);
									// Unlike the other list queries, obj is set even if parseArray
									// returns null.
									msg.obj = vos;

								}

							}

						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							querySaveOil(loadText, handler, what);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	
	}

	/**
	 * Requests code 617 and parses "engineOilBrandList" into a List of EngineOilBrandVo. It
	 * follows the same status rules as bigData: any result other than 1 is reported as arg1 0.
	 */
	public void queryEngineOilBrand(final String loadText, final IceHandler handler,
			final int what) {

		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> data = new HashMap<String, String>();

				SendUrl init = new SendUrl();
				String url = GU.encodeURL("617", data);
				String strReturn = init.sendUrl(url);

				if (strReturn != null) {

					LanviVia.pl4UrlRes("queryEngineOilBrand", strReturn);

					if (ReConnetService.instance().checkKey(handler, strReturn)) {

						strReturn = JSON.parseObject(strReturn).getString("z");

						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;

						if (strReturn != null) {

							msg.arg1 = JSON.parseObject(strReturn).getIntValue(
									"result");

							if (msg.arg1 == 1) {

								/** 解析成功 */
								strReturn = JSON.parseObject(strReturn)
										.getString("engineOilBrandList");
								if (strReturn != null) {

									// obj is set only for a non-null list, so on result 1 with a
									// missing or unparsable field the receiver gets arg1 1 and a
									// null obj.
									List<EngineOilBrandVo> vos = JSON.parseArray(
											strReturn, EngineOilBrandVo.class);
									if (vos != null) {
										msg.obj = vos;
									}

								}

							} else {
								// TODO:服务器返回失败信息
								msg.arg1 = 0;
							}
						}

						/** 发送消息 */
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryEngineOilBrand(loadText, handler, what);
							return;
						}
						/** 发送系统错误消息 */
						handler.sendEmptyMessage(-1);
					}

				} else {
					/** 发送系统错误消息 */
					handler.sendEmptyMessage(-1);

				}

			}
		}).start();

	}

}
