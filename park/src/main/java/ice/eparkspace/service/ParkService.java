package ice.eparkspace.service;

import com.alibaba.fastjson.JSON;

import ice.eparkspace.app.EPS;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.CurLocation;
import ice.eparkspace.vo.ParkVo;
import ice.eparkspace.vo.RentLongTimeVo;

import java.util.HashMap;

/**
 * 车位功能处理. Request codes (the 02x range, next to the orders' 03x):
 * 020 free parks near a point, 021 one park, 022 a park's rentable time, 023 rent a park,
 * 024 switch a park on/off, 025 delete a park, 026 my parks, 027 publish a shared park,
 * 028 publish a smart car park, 029 publish a personal park.
 * Every method but getPark returns at once and reports to the handler with the caller's what
 * (SendRequest).
 */
public class ParkService {
	private static ParkService ins;

	public static ParkService instance() {
		if (ins == null) {
			ins = new ParkService();
		}
		return ins;
	}

	private static long userid() {
		return EPS.isLogin() ? EPS.user.getUserid() : -1;
	}

	private static HashMap<String, String> at(CurLocation loc) {
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("lat", s.encode(loc.getLat()));
		param.put("lng", s.encode(loc.getLng()));
		return param;
	}

	/**
	 * 查询附近空闲车位: types "1,2,3,4" (个人, 智能, 分享, 我的) or "-1" for all; obj = List<ParkVo>
	 * with their distance in metres.
	 */
	public void getFreeParks(IceHandler handler, int what, CurLocation loc, int range, String types) {
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = at(loc);
		param.put("range", s.encode(range));
		param.put("types", s.encode(types));
		param.put("userid", s.encode(userid()));
		SendRequest.object(handler, what, "020", param, ParkVo.class, true);
	}

	/** 获取车位信息, on the calling thread; null when there is none. */
	public ParkVo getPark(long pid) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("pid", StringFormatUtils.instance().encode(pid));
		String re = SendRequest.z(null, "021", param);
		return re == null ? null : JSON.parseObject(re, ParkVo.class);
	}

	/** 查询车位可租时长: obj = RentLongTimeVo. */
	public void queryRentLongTime(IceHandler handler, int what, Long pid) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("pid", StringFormatUtils.instance().encode(pid));
		SendRequest.object(handler, what, "022", param, RentLongTimeVo.class, false);
	}

	/**
	 * 租用车位 for the user's current car, by the park's rentType and rentLongTime: arg1 1 rented,
	 * 0 failed, -1 the length doesn't fit, -2 taken.
	 */
	public void rentPark(String loadText, IceHandler handler, int what, ParkVo vo) {
		handler.showLoading(loadText);
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("pid", s.encode(vo.getPid()));
		param.put("userid", s.encode(userid()));
		param.put("carid", s.encode(EPS.user.getCarid()));
		param.put("rentType", s.encode(vo.getRentType()));
		param.put("rentLongTime", s.encode(vo.getRentLongTime()));
		SendRequest.result(handler, what, "023", param, 0);
	}

	/** 开启/关闭车位: arg1 1 done. */
	public void changeParkState(String loadText, IceHandler handler, int what, Long pid, int isUsing) {
		handler.showLoading(loadText);
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("pid", s.encode(pid));
		param.put("isUsing", s.encode(isUsing));
		SendRequest.result(handler, what, "024", param, 0);
	}

	/** 删除车位: arg1 1 deleted, -1 it has an open order; arg2 = pos. */
	public void delPark(String loadText, IceHandler handler, int what, Long pid, int pos) {
		handler.showLoading(loadText);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("pid", StringFormatUtils.instance().encode(pid));
		SendRequest.result(handler, what, "025", param, pos);
	}

	/** 我的车位: obj = List<ParkVo>. */
	public void getMyParks(String loadText, IceHandler handler, int what) {
		handler.showLoading(loadText);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userid", StringFormatUtils.instance().encode(userid()));
		SendRequest.object(handler, what, "026", param, ParkVo.class, true);
	}

	private HashMap<String, String> newPark(CurLocation loc, String name) {
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = at(loc);
		param.put("userid", s.encode(userid()));
		param.put("paddress", s.encode(loc.getAddr()));
		param.put("abbreviation", s.encode(name));
		return param;
	}

	/** 发布分享车位, cost 元/次: arg1 1 done. */
	public void addSharePark(IceHandler handler, int what, CurLocation loc, String name, int cost) {
		HashMap<String, String> param = newPark(loc, name);
		param.put("costHour", StringFormatUtils.instance().encode(cost));
		SendRequest.result(handler, what, "027", param, 0);
	}

	/** 发布智能停车场, cost 元/小时, num spaces: arg1 1 done. */
	public void addIntelligentPark(IceHandler handler, int what, CurLocation loc, String name, int cost, int num) {
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = newPark(loc, name);
		param.put("costHour", s.encode(cost));
		param.put("carnum", s.encode(num));
		SendRequest.result(handler, what, "028", param, 0);
	}

	/**
	 * 发布个人车位, costHour 元/小时 and the day/week/month rebates (-1: not let that way); rentTime
	 * is PtimeVo.toStr() values joined by "|": arg1 1 done.
	 */
	public void addPersonPark(IceHandler handler, int what, CurLocation loc, String name, int costHour, float costDayRebate,
			float costWeekRebate, float costMonthRebate, String rentTime) {
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = newPark(loc, name);
		param.put("costHour", s.encode(costHour));
		param.put("costDayRebate", s.encode(costDayRebate));
		param.put("costWeekRebate", s.encode(costWeekRebate));
		param.put("costMonthRebate", s.encode(costMonthRebate));
		param.put("rentTime", s.encode(rentTime));
		SendRequest.result(handler, what, "029", param, 0);
	}
}
