/*
 * Loads the car choice lists (brands, series and models, as CarBrandVo, CarSeralVo and CarModelVo)
 * from the server on background threads and hands each list to an IceHandler. Each method sends a
 * GU-encoded request code, logs the reply, lets ReConnetService.checkKey accept it, and parses an
 * array from a key nested under "z". A non-empty list gets a prompt entry with id -1 inserted at
 * index 0 and is sent with arg1 1; otherwise arg1 stays 0. The series and model queries each take
 * one id, sent as the "id" parameter.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.myvo.CarModelVo;
import ice.lanvivia.myvo.CarSeralVo;
import ice.lanvivia.utils.httpclient.SendUrl;

import java.util.HashMap;
import java.util.List;

/**
 * 车辆品牌接口
 * 
 */
public class CarTypeService {

	private static CarTypeService ins;

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static CarTypeService instance() {
		if (ins == null) {
			ins = new CarTypeService();
		}
		return ins;
	}

	/**
	 * Requests all brands with code "011", which takes no parameters. Example: three brands from
	 * the server become a list of four, index 0 being the prompt entry, so real brands start at
	 * index 1.
	 */
	public void getAllCarBrands(final String loadText, final int what,
			final IceHandler handler) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				SendUrl sendUrl = new SendUrl();
				String res = sendUrl.sendUrl(GU.encodeURL("011"));
				if (res != null) {
					LanviVia.pl4UrlRes("getAllCarBrands", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						res = JSON.parseObject(res).getString("z");
						if (res != null) {
							res = JSON.parseObject(res).getString("cbv");
							if (res != null) {
								List<CarBrandVo> carBrands = JSON.parseArray(
										res, CarBrandVo.class);
								// An empty or missing array leaves arg1 at 0 and obj null, so the
								// handler never receives a list holding only the prompt.
								if (carBrands != null && carBrands.size() > 0) {
									carBrands.add(0, new CarBrandVo(-1L,
											"请选择车辆品牌"));
									msg.obj = carBrands;
									msg.arg1 = 1;
								}
							}
						}
						handler.sendMessage(msg);
					} else if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						getAllCarBrands(loadText, what, handler);
					}
				}
			}
		}).start();
	}

	/**
	 * Loads the series under "csv" for the given id with request code "013"; the list handling
	 * matches getAllCarBrands, and a null reply or a rejection with no resend allowed ends in an
	 * empty -1 message.
	 */
	public void getAllCarSerials(final String loadText, final int what,
			final IceHandler handler, final long bid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				// The id is sent as plain decimal text via String.valueOf, not through
				// StringFormatUtils as in BindCarService.
				param.put("id", String.valueOf(bid));
				SendUrl sendUrl = new SendUrl();
				String res = sendUrl
						.sendUrl(GU.encodeURL("013", param));
				if (res != null) {
					LanviVia.pl4UrlRes("getAllCarSerials", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						res = JSON.parseObject(res).getString("z");
						if (res != null) {
							res = JSON.parseObject(res).getString("csv");
							if (res != null) {
								List<CarSeralVo> carSerials = JSON.parseArray(
										res, CarSeralVo.class);
								if (carSerials != null && carSerials.size() > 0) {
									carSerials.add(0, new CarSeralVo(-1L,
											"请选择车款"));
									msg.obj = carSerials;
									msg.arg1 = 1;
								}
							}
						}
						handler.sendMessage(msg);
						return;
					}
					// Retry path: setSentNum(1) is recorded and the method re-enters on a new
					// thread; the return keeps this thread from also sending -1.
					if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						getAllCarSerials(loadText, what, handler, bid);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * Loads the models under "cmv" for the given id with request code "012", inserting the "请选择车型"
	 * prompt at index 0 in the same way.
	 */
	public void getAllCarModels(final String loadText, final int what,
			final IceHandler handler, final long sid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("id", String.valueOf(sid));
				SendUrl sendUrl = new SendUrl();
				String res = sendUrl
						.sendUrl(GU.encodeURL("012", param));
				if (res != null) {
					LanviVia.pl4UrlRes("getAllCarModels", res);
					if (ReConnetService.instance().checkKey(handler, res)) {// 验證成功、处理结果
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						res = JSON.parseObject(res).getString("z");
						if (res != null) {
							res = JSON.parseObject(res).getString("cmv");
							if (res != null) {
								List<CarModelVo> carModels = JSON.parseArray(
										res, CarModelVo.class);
								if (carModels != null && carModels.size() > 0) {
									carModels.add(0, new CarModelVo(-1L, "请选择车型"));
									msg.obj = carModels;
									msg.arg1 = 1;
								}
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend()) {
						// 重新尝试
						handler.setSentNum(1);
						getAllCarModels(loadText, what, handler, sid);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

}
