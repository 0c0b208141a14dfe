/*
 * Fetches OBD vehicle data from the server on background threads and reports it to an IceHandler
 * as Android messages. Each fetch builds an encoded parameter map, sends it through SendUrl,
 * checks the reply with ReConnetService.checkKey, then unwraps the "z" JSON object and one nested
 * key inside it. A result arrives as a message with the caller's what code, where arg1 is 1 with
 * the data in obj, or 0 for no data. Every fetch except getHistoryObdInfos reports a null
 * response, or a failed check with no resend left, as an empty message whose what is -1. A failed
 * key check may re-run the same request once, governed by handler.hasReSend and setSentNum.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.bluetooth.obd.vo.RMIObdu2161Data;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.ObdInfoVo;
import ice.lanvivia.myvo.OilTestCarDataVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

/*OBD设备*/
public class OBDInfoService {
	/**
	 * Shared instance, created lazily by the first instance() call; creation has no locking, so
	 * two threads calling instance() at the same moment could each build one.
	 */
	protected static OBDInfoService ins = null;
	public static OBDInfoService instance() {
		if (ins == null) {
			ins = new OBDInfoService();
		}
		return ins;
	}

	/*获取当前OBD信息*/
	public void getCurObdInfo(final IceHandler handler, final int what) {
		getCurObdInfo(null, handler, what);
	}

	/*获取当前OBD信息*/
	public void getCurObdInfo(final String loadText, final IceHandler handler, final int what) {
		// Loading is shown only when text was given and the handler still allows a resend; the
		// two-argument overload passes null, so it fetches without showing anything.
		if (loadText != null && handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", u.encode(LanviVia.getCurCarPid()));
				final SendUrl su = new SendUrl();
				String res = su.sendUrl(GU.encodeURL("201", param));
				// A null response skips every parsing step and goes straight to the -1 message at
				// the end of run().
				if (res != null) {
					LanviVia.pl4UrlRes("getCurObdInfo", res);
					boolean ck = ReConnetService.instance().checkKey(handler, res);//校验密钥
					if (ck) {//校验通过
						res = JSON.parseObject(res).getString("z");//获取返回数据
						Message msg = handler.obtainMessage(what);
						// arg1 starts at 0, so a missing "z" or "oiv" key, or an object that
						// parses to null, still reaches the handler as a no-data message with obj
						// null.
						msg.arg1 = 0;
						if (res != null) {
							res = JSON.parseObject(res).getString("oiv");
							if (res != null) {
								ObdInfoVo od = JSON.parseObject(res, ObdInfoVo.class);
								if (od != null) {
									msg.arg1 = 1;
									// The parsed ObdInfoVo is converted before sending, so the
									// handler receives a RMIObdu2161Data in obj, not an ObdInfoVo.
									msg.obj = obdInfo2RMIObdData(od);
								}
							}
						}
						handler.sendMessage(msg);//0-无数据,1-成功
						return;
					} else if (handler.hasReSend()) {//可尝试连接一次
						// setSentNum(1) is recorded before the recursive call; the call starts a
						// fresh thread and repeats every step, including showLoading if hasReSend
						// still holds then.
						handler.setSentNum(1);
						getCurObdInfo(loadText, handler, what);//尝试连接一次
						return;
					}
				}
				handler.sendEmptyMessage(-1);//-1-连接失败
			}
		}).start();
	}

	/*获取持续行驶时长*/
	public void getConLongTime(final String loadText, final IceHandler handler, final int what, final long pid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", u.encode(pid));
				final SendUrl su = new SendUrl();
				String res = su.sendUrl(GU.encodeURL("056", param));
				if (res != null) {
					boolean ck = ReConnetService.instance().checkKey(handler, res);
					if (ck) {//连接成功
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							long longtime = JSON.parseObject(res).getLong("longtime");
							if (longtime != -1) {
								msg.arg1 = 1;
								msg.obj = longtime;
							}
						}
						handler.sendMessage(msg);
						return;
					} else if (handler.hasReSend()) {
						handler.setSentNum(1);
						getConLongTime(loadText, handler, what, pid);
						return;
					}
				}
				handler.sendEmptyMessage(-1);//连接失败
			}
		}).start();
	}

	/*简单获取OBD数据*/
	public void getSimpleObdInfo(final String loadText, final IceHandler handler, final int what, final long pid) {
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", u.encode(pid));
				final SendUrl su = new SendUrl();
				String res = su.sendUrl(GU.encodeURL("048", param));
				if (res != null) {
					LanviVia.pl4UrlRes("getSimpleObdInfo", res);
					boolean ck = ReConnetService.instance().checkKey(handler, res);
					if (ck) {//连接成功
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							res = JSON.parseObject(res).getString("obd");
							if (res != null) {
								OilTestCarDataVo vo = JSON.parseObject(res, OilTestCarDataVo.class);
								if (vo != null) {
									msg.arg1 = 1;
									msg.obj = vo;
								}
							}
						}
						handler.sendMessage(msg);
						return;
					} else if (handler.hasReSend()) {
						handler.setSentNum(1);
						getSimpleObdInfo(loadText, handler, what, pid);
						return;
					}
				}
				handler.sendEmptyMessage(-1);//连接失败
			}
		}).start();
	}

	/*获取历史节点信息*/
	public void getHistoryObdInfos(final String loadText, final IceHandler handler, final int what, final String time) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", u.encode(LanviVia.getCurCarPid()));
				param.put("time", u.encode(time));
				final SendUrl su = new SendUrl();
				String res = su.sendUrl(GU.encodeURL("046", param));
				if (res != null) {
					LanviVia.pl4UrlRes("getHistoryObdInfos", res);
					boolean ck = ReConnetService.instance().checkKey(handler, res);
					if (ck) {//连接成功
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							res = JSON.parseObject(res).getString("oivs");
							if (res != null) {
								List<ObdInfoVo> vos = JSON.parseArray(res, ObdInfoVo.class);
								if (vos != null && vos.size() > 0) {//存在历史信息
									msg.arg1 = 1;
									msg.obj = vos;
								}
							}
						}
						// Only this send and the retry below produce output here; a null response,
						// or a failed check with no resend left, sends no message to the handler.
						handler.sendMessage(msg);//0-无数据,1-成功
					} else if (handler.hasReSend()) {//可尝试链接一次
						handler.setSentNum(1);
						getHistoryObdInfos(loadText, handler, what, time);//尝试连接一次
					}
				}
			}
		}).start();
	}

	/*数据转换*/
	public RMIObdu2161Data obdInfo2RMIObdData(ObdInfoVo od) {
		RMIObdu2161Data od2 = new RMIObdu2161Data();
		od2.setBv(od.getBv());
		od2.setCoolanttem(od.getCoolanttem());
		od2.setO1(od.getO1());
		od2.setO2(od.getO2());
		od2.setO3(od.getO3());
		od2.setO4(od.getO4());
		od2.setO5(od.getO5());
		od2.setO6(od.getO6());
		od2.setO7(od.getO7());
		od2.setO8(od.getO8());
		od2.setO9(od.getO9());
		od2.setO10(od.getO10());
		od2.setO11(od.getO11());
		od2.setO12(od.getO12());
		od2.setO13(od.getO13());
		od2.setO14(od.getO14());
		od2.setO15(od.getO15());
		od2.setO16(od.getO16());
		od2.setO17(od.getO17());
		od2.setO18(od.getO18());
		od2.setO19(od.getO19());
		od2.setO20(od.getO20());
		od2.setO21(od.getO21());
		od2.setO22(od.getO22());
		od2.setO23(od.getO23());
		od2.setO24(od.getO24());
		od2.setO25(od.getO25());
		od2.setO26(od.getO26());
		od2.setO27(od.getO27());
		od2.setO28(od.getO28());
		od2.setO29(od.getO29());
		od2.setO30(od.getO30());
		od2.setObdⅡ(od.getOⅡ());
		od2.setSpeed(od.getSpeed());
		od2.setTime(od.getTime());
		return od2;
	}
}
