/*
 * Sends car-binding, device-code, SIM and OBD-version requests to the server, each on its own
 * background thread, and reports the outcome to the caller's IceHandler as a Message. Each request
 * goes the same way: optionally show loading, build a parameter map, call SendUrl with a
 * GU-encoded request code, log the raw reply through LanviVia.pl4UrlRes, and let
 * ReConnetService.checkKey accept it before the nested "z" object is read. Results travel back
 * through the message's what and arg1, plus obj for the query methods. When checkKey rejects a
 * reply and the handler still allows a resend, the method records setSentNum(1) and calls itself
 * again, which starts a fresh thread.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.BuyIntegralVo;
import ice.lanvivia.myvo.CarCodeInfoVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.utils.vo.RMIobdVersionVo;

import java.util.HashMap;
import java.util.List;

public class BindCarService {

	private static BindCarService ins;

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static BindCarService instance() {
		if (ins == null) {
			ins = new BindCarService();
		}
		return ins;
	}

	/**
	 * Binds a device code and SIM number to car cid using request code "222". On an accepted reply
	 * the handler gets a what message whose arg1 is the server's result field, or 0 when "z" is
	 * absent; a null reply, or a rejected one with no resend allowed, yields an empty message with
	 * what -1.
	 */
	public void bind(final String loadText, final IceHandler handler,
			final int what, final long cid, final String code,
			final String simCode) {
		// Loading is shown only while the handler allows a resend, so a retry, which re-enters
		// this method, shows it again only if hasReSend still returns true.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		// The network call runs off the calling thread; results reach the handler only as
		// messages, so the handler's own thread does any follow-up work.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				// gid carries the encoded user id only when no current car is set (getCurCid()
				// returns -1); otherwise the literal "-1" is sent without encoding.
				if (LanviVia.getCurCid() == -1) {
					param.put("gid", u.encode(LanviVia.getUserId_2()));
				} else {
					param.put("gid", "-1");
				}
				param.put("cid", u.encode(cid)); // 车id
				param.put("code", u.encode(code)); // 设备号
				param.put("simCode", u.encode(simCode)); // SIM卡号
				SendUrl sendUrl = new SendUrl();
				// GU.encodeURL builds the request from code "222" and the parameter map; a null
				// result skips all parsing and falls through to the -1 message.
				String res = sendUrl.sendUrl(GU.encodeURL("222",
						param));
				if (res != null) {
					LanviVia.pl4UrlRes("bind", res);
					// checkKey decides whether the reply is accepted; when it is not, the retry
					// branch below runs instead of parsing.
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						// The payload is a JSON string nested under "z", so it is parsed twice:
						// once for the envelope and once for its content.
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						// arg1 starts at 0 so a missing "z" still leaves a defined value;
						// fastjson's getIntValue also gives 0 when the "result" key is missing.
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue(
									"result");
						}
						handler.sendMessage(msg);
						return;
					}
					// Retry path: setSentNum(1) is recorded and the method is re-entered on a new
					// thread; the return stops this thread from also sending -1.
					if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						bind(loadText, handler, what, cid, code, simCode);
						return;
					}
				}
				// Reached when the reply is null, or when checkKey rejected it and no resend is
				// allowed.
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * Fetches device code info for pid with request code "223". On success arg1 is 1 and obj is a
	 * CarCodeInfoVo parsed from z.codes; otherwise arg1 stays 0 and obj is null.
	 */
	public void getCodes(final String loadText, final IceHandler handler,
			final int what, final long pid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("pid", u.encode(pid));
				SendUrl sendUrl = new SendUrl();
				String res = sendUrl.sendUrl(GU.encodeURL("223",
						param));
				if (res != null) {
					LanviVia.pl4UrlRes("getCodes", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							// The code info is one level deeper, under "codes" inside "z", so a
							// missing key at either level leaves arg1 at 0.
							res = JSON.parseObject(res).getString("codes");
							if (res != null) {
								CarCodeInfoVo car = JSON.parseObject(res,
										CarCodeInfoVo.class);
								if (car != null) {
									msg.arg1 = 1;
									msg.obj = car;
								}
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						getCodes(loadText, handler, what, pid);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * Sends a new SIM number for pid with request code "224"; arg1 carries the server's result
	 * field, handled the same way as in bind.
	 */
	public void changeSimCode(final String loadText, final IceHandler handler,
			final int what, final String simCode, final long pid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("pid", u.encode(pid)); // pid
				param.put("simCode", u.encode(simCode)); // SIM卡号
				SendUrl sendUrl = new SendUrl();
				String res = sendUrl.sendUrl(GU.encodeURL("224",
						param));
				if (res != null) {
					LanviVia.pl4UrlRes("changeSimCode", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue(
									"result");
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						changeSimCode(loadText, handler, what, simCode, pid);
						return;
					}
				}

				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * Reads the OBD version for pid with request code "225"; arg1 is 1 with an RMIobdVersionVo in
	 * obj when z.obdVersion parses to an object, otherwise arg1 stays 0.
	 */
	public void queryOBDVersion(final String loadText,
			final IceHandler handler, final int what, final long pid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("pid", u.encode(pid)); // pid
				SendUrl sendUrl = new SendUrl();
				String res = sendUrl.sendUrl(GU.encodeURL("225",
						param));
				if (res != null) {
					LanviVia.pl4UrlRes("queryOBDVersion", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							res = JSON.parseObject(res).getString("obdVersion");
							if (res != null) {
								RMIobdVersionVo car = JSON.parseObject(res,
										RMIobdVersionVo.class);
								if (car != null) {
									msg.arg1 = 1;
									msg.obj = car;
								}
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						queryOBDVersion(loadText, handler, what, pid);
						return;
					}
				}

				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * Unbinds car cid with request code "025"; reply handling, retry and the -1 message match
	 * bind.
	 */
	public void unBind(final String loadText, final IceHandler handler,
			final int what, final long cid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				if (LanviVia.getUserId_2() == -1) {
					param.put("gid", u.encode(LanviVia.getUserId_2()));
				} else {
					param.put("gid", "-1");
				}
				param.put("cid", u.encode(cid)); // 车id
				SendUrl sendUrl = new SendUrl();
				String res = sendUrl.sendUrl(GU.encodeURL("025",
						param));
				if (res != null) {
					LanviVia.pl4UrlRes("unBind", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue(
									"result");
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						unBind(loadText, handler, what, cid);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * Deletes car cid with request code "023". Here arg1 is set from the reply's cid field rather
	 * than from a result code, so the handler reads an id, not a status.
	 */
	public void delCar(final String loadText, final IceHandler handler,
			final int what, final long cid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("cid", u.encode(cid)); // 车id
				SendUrl sendUrl = new SendUrl();
				
				String res = sendUrl.sendUrl(GU.encodeURL("023",
						param));
				if (res != null) {
					LanviVia.pl4UrlRes("delCar", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("cid");
						}
						handler.sendMessage(msg);
					} else if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						delCar(loadText, handler, what, cid);
					}
				}
			}
		}).start();
	}

	/**
	 * Asks the server, with request code "009", to obtain the SIM number for the current car using
	 * the stored phone number; arg1 is the server's result field.
	 */
	public void autoGainSimCode(final String loadText,
			final IceHandler handler, final int what) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				// pid and phone number are read from LanviVia when the thread runs, not when the
				// method is called.
				param.put("pid", u.encode(LanviVia.getCurCarPid())); // pid
				param.put("telphone", u.encode(LanviVia.getTelphone())); // 手机号码
				SendUrl sendUrl = new SendUrl();
				String res = sendUrl.sendUrl(GU.encodeURL("009",
						param));
				if (res != null) {
					LanviVia.pl4UrlRes("autoGainSimCode", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue(
									"result");
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						autoGainSimCode(loadText, handler, what);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	/**
	 * Loads SIM renewal options for pid with request code "0393". arg1 becomes 1 whenever
	 * z.simRenewList is present, even if the array is empty, and obj then holds the parsed List of
	 * BuyIntegralVo.
	 */
	public void querySimMoeny(final String loadText, final IceHandler handler,
			final int what, final long pid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("pid", u.encode(pid)); // pid
				SendUrl sendUrl = new SendUrl();
				String res = sendUrl.sendUrl(GU.encodeURL("0393",
						param));
				if (res != null) {
					LanviVia.pl4UrlRes("querySimMoeny", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						res = JSON.parseObject(res).getString("z");
						if (res != null) {
							res = JSON.parseObject(res).getString("simRenewList");
							if (res != null) {
								List<BuyIntegralVo> simRenewList = JSON
										.parseArray(res, BuyIntegralVo.class);
								msg.arg1 = 1;
								msg.obj = simRenewList;
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						querySimMoeny(loadText, handler, what, pid);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * Renews the SIM for pid. A bill is first saved through MaintianOrderService.addBill, and only
	 * a positive returned id goes to the server as billid, together with type and the user id,
	 * under request code "0394". arg1 then carries the server's result field, while a non-positive
	 * id skips the network call and sends arg1 -3, so callers can tell it apart from the 0 and -1
	 * outcomes.
	 */
	public void simRenew(final String loadText, final IceHandler handler,
			final int what, final long pid, final int type,
			final BillVo billVo) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 保存订单
				long result = MaintianOrderService.instance().addBill(billVo);
				// addBill runs on this background thread before any request; a result of 0 or less
				// means there is no bill id to send.
				if (result > 0) {
					HashMap<String, String> param = new HashMap<String, String>();
					StringFormatUtils u = StringFormatUtils.instance();
					param.put("pid", u.encode(pid)); // pid
					// The bill id returned by addBill is passed on as billid, so a bill saved with
					// id 42 is sent as the encoded value of 42.
					param.put("billid", u.encode(result)); // 订单id
					param.put("type", u.encode(type));
					param.put("userid", u.encode(LanviVia.getUserId_2()));
					SendUrl sendUrl = new SendUrl();
					String res = sendUrl.sendUrl(GU.encodeURL("0394",
							param));
					if (res != null) {
						LanviVia.pl4UrlRes("simRenew", res);
						if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
							Message msg = handler.obtainMessage(what);
							msg.arg1 = 0;
							res = JSON.parseObject(res).getString("z");
							msg.arg1 = 0;
							if (res != null) {
								msg.arg1 = JSON.parseObject(res).getIntValue(
										"result");
							}
							handler.sendMessage(msg);
							return;
						}
						if (handler.hasReSend()) {
							// 重新尝试
							handler.setSentNum(1);
							simRenew(loadText, handler, what, pid, type, billVo);
							return;
						}
					}
					handler.sendEmptyMessage(-1);
				} else {
					Message msg = handler.obtainMessage(what);
					msg.arg1 = -3;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

}
