/*
 * Fetches fuel and mileage figures for the current car. Each public method builds its own
 * parameter map and hands it to send, which runs the request on a worker thread. send adds "pid",
 * sends the request code from URLConstants, checks the key and reads "z". arg1 is 1 only when
 * result is 1 and the requested key is present.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.common.URLConstants;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;

/*里程与油耗*/
public class MilesOilService {
	protected static MilesOilService ins = null;

	public static MilesOilService instance() {
		if (ins == null) {
			ins = new MilesOilService();
		}
		return ins;
	}

	/*车辆年度油耗: 当年各月油耗 (arg1 1: obj 为 aoils [{month yyyyMM, oil}])*/
	public void getYearOils(final String loadText, final IceHandler handler, final int what, final String year) {
		// Only year is added here; send fills in the car's pid later, on the worker thread.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("year", StringFormatUtils.instance().encode(year));
		send(loadText, handler, what, URLConstants.URL_CAR_AOILS, param, "aoils");
	}

	/*单车单月油耗 (arg1 1: obj 为升数)*/
	public void getMonthOil(final IceHandler handler, final int what, final String month) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("month", StringFormatUtils.instance().encode(month));
		// A null loadText means the monthly calls never show a loading indicator, whatever
		// hasReSend() returns.
		send(null, handler, what, URLConstants.URL_CAR_SOILS, param, "soil");
	}

	/*单车单月行驶里程 (arg1 1: obj 为公里数)*/
	public void getMonthMileage(final IceHandler handler, final int what, final String month) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("month", StringFormatUtils.instance().encode(month));
		send(null, handler, what, URLConstants.URL_CAR_TMILS, param, "tmile");
	}

	private void send(final String loadText, final IceHandler handler, final int what, final String code, final HashMap<String, String> param, final String key) {
		if (loadText != null && handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pid goes into the caller's map on the worker thread, so a retry overwrites the
				// same key with the current car's pid at that moment.
				param.put("pid", StringFormatUtils.instance().encode(LanviVia.getCurCarPid()));
				String res = new SendUrl().sendUrl(GU.encodeURL(code, param));
				if (res != null) {
					LanviVia.pl4UrlRes("milesOil" + code, res);
					if (ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							JSONObject z = JSON.parseObject(res);
							// Both conditions must hold; result 1 with the key missing still
							// reports arg1 0 and obj null.
							if (z.getIntValue("result") == 1 && z.containsKey(key)) {
								msg.arg1 = 1;
								// Only "aoils" is kept as a JSON array. The other keys are read as
								// a number and boxed, so a "tmile" of 320 arrives as the Double
								// 320.0.
								msg.obj = "aoils".equals(key) ? z.getJSONArray(key) : (Object) z.getDoubleValue(key);
							}
						}
						handler.sendMessage(msg);
						// Returning here and after the retry leaves the shared -1 below for the
						// two failure paths: no reply, or a key failure when hasReSend() is false.
						return;
					} else if (handler.hasReSend()) {
						handler.setSentNum(1);
						send(loadText, handler, what, code, param, key);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
}
