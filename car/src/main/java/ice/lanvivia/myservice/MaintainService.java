/*
 * Sends the car maintenance requests to the server, each on its own worker thread, and reports to
 * an IceHandler under the caller's what code. Every method takes the same path: encode the
 * parameters, send the numbered request built by GU.encodeURL, log the raw reply, check the key
 * through ReConnetService, then read the nested "z" object. A failed key check calls the same
 * method again after setSentNum(1) when hasReSend() is true, and otherwise posts -1. A null reply
 * also posts -1.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.CarMaintenanceVo;
import ice.lanvivia.myvo.MaimtainHistroyVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;

/**
 * 保养: 当前车辆的保养信息(081 查询, 082 修改)与保养记录(083 查询, 084 添加)
 */
public class MaintainService {
	private static MaintainService ins;

	public static MaintainService instance() {
		if (ins == null) {
			ins = new MaintainService();
		}
		return ins;
	}

	/**
	 * 查询当前车辆的保养信息: obj 为 CarMaintenanceVo(没有时为 null), arg1 为 0
	 */
	public void getMaintainInfor(final String loadText, final IceHandler handler, final int what) {
		// The loading text shows only when hasReSend() is true, and a retry call reaches this
		// check again after setSentNum(1).
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				// The car id is read from LanviVia.getCurCid() rather than passed in, so this
				// query follows whichever car is current when the thread runs.
				params.put("cid", StringFormatUtils.instance().encode(LanviVia.getCurCid()));
				String res = new SendUrl().sendUrl(GU.encodeURL("081", params));
				if (res != null) {
					LanviVia.pl4UrlRes("getMaintainInfor", res);
					// checkKey returns false when the reply's "v" is not true or the reply fails
					// to parse. In the first case it has already cleared the key, fetched a new
					// one and posted -2 or -3 to this handler before the branch below runs.
					if (ReConnetService.instance().checkKey(handler, res)) {
						// The reply is nested: "z" is a string that is parsed again, and here it
						// holds "cmv" as a string too. When either one is missing, the message
						// still goes out, with obj null.
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						if (res != null) {
							res = JSON.parseObject(res).getString("cmv");
							if (res != null) {
								msg.obj = JSON.parseObject(res, CarMaintenanceVo.class);
							}
						}
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							// The retry is a fresh call, so it starts another worker thread and
							// this one ends; the caller's result message then comes from that
							// call.
							getMaintainInfor(loadText, handler, what);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				} else {
					// A null reply from SendUrl means no response came back, and -1 is posted
					// without touching the key.
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 修改车辆的保养信息: arg1 为 result(1 成功)
	 */
	public void updateMaintainInfor(final String loadText, final IceHandler handler, final int what,
			final CarMaintenanceVo vo) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<String, String>();
				// Unlike the query, the car id comes from vo, so this can update a car other than
				// the current one.
				params.put("cid", util.encode(vo.getCid()));
				params.put("maintainmil", util.encode(vo.getMaintainmil()));
				params.put("travelmil", util.encode(vo.getTravelmil()));
				params.put("buycartime", util.encode(vo.getBuycartime()));
				params.put("maintaintime", util.encode(vo.getMaintaintime()));
				String res = new SendUrl().sendUrl(GU.encodeURL("082", params));
				if (res != null) {
					LanviVia.pl4UrlRes("updateMaintainInfor", res);
					if (ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						// arg1 stays 0 when "z" is missing, so the handler cannot tell that apart
						// from a result of 0 sent by the server.
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							updateMaintainInfor(loadText, handler, what, vo);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 查询当前车辆的保养记录: arg1 为 1 时 obj 为 List&lt;MaimtainHistroyVo&gt;
	 */
	public void getMaintainRecord(final String loadText, final IceHandler handler, final int what) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("cid", StringFormatUtils.instance().encode(LanviVia.getCurCid()));
				String res = new SendUrl().sendUrl(GU.encodeURL("083", params));
				if (res != null) {
					LanviVia.pl4UrlRes("getMaintainRecord", res);
					if (ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							// The list is read only when result is 1. With result 1 but no "mhvs",
							// arg1 is 1 and obj is still null.
							if (msg.arg1 == 1) {
								res = JSON.parseObject(res).getString("mhvs");
								if (res != null) {
									msg.obj = JSON.parseArray(res, MaimtainHistroyVo.class);
								}
							}
						}
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							getMaintainRecord(loadText, handler, what);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 添加保养记录: arg1 为 result(1 成功)
	 */
	public void addMaintainRecord(final String loadText, final IceHandler handler, final int what,
			final MaimtainHistroyVo vo) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<String, String>();
				// Every field of vo is encoded and sent as given, including the lat and lng of
				// where the maintenance took place.
				params.put("cid", util.encode(vo.getCid()));
				params.put("proid", util.encode(vo.getProid()));
				params.put("mainadd", util.encode(vo.getMainadd()));
				params.put("maintime", util.encode(vo.getMaintime()));
				params.put("money", util.encode(vo.getMoney()));
				params.put("lat", util.encode(vo.getLat()));
				params.put("lng", util.encode(vo.getLng()));
				String res = new SendUrl().sendUrl(GU.encodeURL("084", params));
				if (res != null) {
					LanviVia.pl4UrlRes("addMaintainRecord", res);
					if (ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							// The retry passes the same vo, so the record is rebuilt and sent
							// again from scratch.
							addMaintainRecord(loadText, handler, what, vo);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
}
