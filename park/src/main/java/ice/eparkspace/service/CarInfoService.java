package ice.eparkspace.service;

import android.os.Message;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.CarInfoVo;

import java.util.HashMap;

/**
 * 车辆功能处理. Request codes (the 01x range, next to the user's 00x):
 * 011 one car, 012 my cars, 013 set my current car, 014 add a car.
 */
public class CarInfoService {
	private static CarInfoService ins;

	public static CarInfoService instance() {
		if (ins == null) {
			ins = new CarInfoService();
		}
		return ins;
	}

	/** 获取车辆信息: obj = CarInfoVo. */
	public void getCarInfo(IceHandler handler, int what, long carid) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("carid", StringFormatUtils.instance().encode(carid));
		SendRequest.object(handler, what, "011", param, CarInfoVo.class, false);
	}

	/** 我的车辆: obj = List<CarInfoVo>. */
	public void getCarinfos(IceHandler handler, int what) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userid", StringFormatUtils.instance().encode(EPS.user.getUserid()));
		SendRequest.object(handler, what, "012", param, CarInfoVo.class, true);
	}

	/** 设置当前车辆: arg1 1 done, and the logged-in user then drives it. */
	public void setCurCar(final IceHandler handler, final int what, final long carid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils s = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", s.encode(EPS.user.getUserid()));
				param.put("carid", s.encode(carid));
				String re = SendRequest.z(handler, "013", param);
				if (re == null) {
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
					return;
				}
				Message msg = handler.obtainMessage(what);
				if ("1".equals(re)) {
					EPS.user.setCarid(carid);
					msg.arg1 = 1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 添加车辆: arg1 = the new car's id, 0 when that car is there already. */
	public void addCar(IceHandler handler, int what, String carcode, String carbrand) {
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userid", s.encode(EPS.user.getUserid()));
		param.put("carcode", s.encode(carcode));
		param.put("carbrand", s.encode(carbrand));
		SendRequest.result(handler, what, "014", param, 0);
	}
}
