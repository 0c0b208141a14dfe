/*
 * Fetches trip, GPS, rating, weekly-report, points and ranking data from a remote service and
 * delivers each result to an IceHandler as a Message. Each public method starts its own thread.
 * The thread builds a parameter map, sends a request through GU.encodeURL with a request code and
 * SendUrl, logs the raw reply with pl4UrlRes, and then unwraps the JSON string stored under "z".
 * Most methods first pass the reply through ReConnetService.checkKey. When that check fails and
 * handler.hasReSend() is true, they call setSentNum(1) and call themselves again, which starts a
 * new thread. The day-list method also folds every trip of the day into one summary record.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.GpsInfoVo;
import ice.lanvivia.myvo.IntegralRankingVo;
import ice.lanvivia.myvo.StarNumVo;
import ice.lanvivia.myvo.TripRecordVo;
import ice.lanvivia.myvo.TripTimeVo;
import ice.lanvivia.myvo.v4.WeeklyVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.utils.vo.TripResultVo;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no state besides the lazily created singleton. Callers share one instance, but each call
 * works only on its own arguments and local variables.
 */
public class TripService {
	private static TripService instance;
	public static TripService instance() {
		if (instance == null) {
			instance = new TripService();
		}
		return instance;
	}
	
	/**
	 * Requests code 052 for one day's trips of the current car. pid and date are encoded, while
	 * btime and etime go into the map as given. The reply reaches the handler under `what`: arg1
	 * is 1 with a TripResultVo when trList holds at least one trip, and 0 when it holds none.
	 */
	public void getTripGps(final String loadText, final IceHandler handler, final int what, final String date, final String btime, final String etime) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", formatter.encode(LanviVia.getCurCarPid()));
				param.put("time", formatter.encode(date));
				param.put("btime", btime);
				param.put("etime", etime);
				SendUrl sendUrl = new SendUrl();
				// 返回的对象
				String ret = sendUrl.sendUrl(GU.encodeURL("052", param));
				// 网络链接错误
				if (ret == null) {
					// A message whose what is -1 is the shared failure signal for no reply, for a
					// missing "z", or for a failed check once resending is off.
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("getTripGps", ret);
					// A false result skips parsing and takes the resend branch below. The check
					// itself is done by ReConnetService with the handler.
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据，计算整体行程状态
						ret = JSON.parseObject(ret).getString("z");
						if(ret != null){
							ret = JSON.parseObject(ret).getString("trList");
							Message msg = handler.obtainMessage(what);
							// arg1 starts at 0 and becomes 1 only after the summary is built. A
							// message is still sent when trList is missing or empty.
							msg.arg1 = 0;
							if(ret != null){
								List<TripRecordVo> trips = JSON.parseArray(ret, TripRecordVo.class);
								if (trips != null && trips.size() > 0) {
									// dailyData gathers fuel in litres, mileage and ltime. tr
									// gathers every other per-trip figure into one combined
									// record.
									TripResultVo dailyData = new TripResultVo();
									float traveltime = 0;
									
									TripRecordVo tr = new TripRecordVo();
									HashMap<Integer, Integer> map = null;
									for (TripRecordVo vo : trips) {
										// Trip fuel is divided by 1000 for each trip before it is
										// summed, so 2500 and 1500 give 4.0 in soil.
										dailyData.setSoil(dailyData.getSoil() + (float)vo.getTripOil() / 1000);
										traveltime += vo.getRunTime();
										dailyData.setMileage(dailyData.getMileage() + vo.getMileage());
										// For privacy trips the address fields hold a text summary
										// instead of a place. The start holds warm-up time and
										// voltage, and the end holds litres used and the number of
										// harsh acceleration or braking events, or a "none" text
										// when that count is 0.
										if (vo.isPrivacy()) {
											StringBuffer sbBaddr = new StringBuffer();
											sbBaddr.append("热车:").append(IET.ins().format(vo.getHotTime(), 1000L)).append(",");
											sbBaddr.append("电压:").append(StringFormatUtils.instance().format(vo.getVoltage(), 1)).append("伏");
											vo.setBaddr(sbBaddr.toString());
											
											StringBuffer sbEaddr = new StringBuffer();
											sbEaddr.append("耗油:").append(SFU.ins().format((float) vo.getTripOil() / 1000, 1)).append("升,");
											if (vo.getAdtimes() > 0) {
												sbEaddr.append("急加减速").append(vo.getAdtimes()).append("次");
											} else {
												sbEaddr.append("无急加减速");
											}
											vo.setEaddr(sbEaddr.toString());
										} else {
											// 开始地点解析
											String addr = GisService.instance().latLng2Str(vo.getBlat(), vo.getBlng());
											if(addr != null){
												vo.setBaddr(addr);
											}
											// 结束地点解析
											addr = GisService.instance().latLng2Str(vo.getElat(), vo.getElng());
											if(addr != null){
												vo.setEaddr(addr);
											}
										}
										dailyData.setLtime(dailyData.getLtime() + vo.getLtime());

										tr.setRunOil(tr.getRunOil() + vo.getRunOil());
										tr.setIdlOil(tr.getIdlOil() + vo.getIdlOil());
										// Top speed, the speed in hspeed and voltage keep the
										// largest value seen over all trips. The counts, distance
										// bands and durations below are summed.
										if (tr.getMaxspeed() < vo.getMaxspeed()){
											tr.setMaxspeed(vo.getMaxspeed());
										}
										if (tr.getHspeed() < vo.getHspeed()){
											tr.setHspeed(vo.getHspeed());
										}
										if (tr.getVoltage() < vo.getVoltage()){
											tr.setVoltage(vo.getVoltage());
										}

										tr.setSratimes(tr.getSratimes() + vo.getSratimes());
										tr.setIntegral(tr.getIntegral() + vo.getIntegral());
										tr.setFdtime(tr.getFdtime() + vo.getFdtime());
										tr.setAdtimes(tr.getAdtimes() + vo.getAdtimes());
										tr.setMile02(tr.getMile02() + vo.getMile02());
										tr.setMile24(tr.getMile24() + vo.getMile24());
										tr.setMile46(tr.getMile46() + vo.getMile46());
										tr.setMile68(tr.getMile68() + vo.getMile68());
										tr.setMile810(tr.getMile810() + vo.getMile810());
										tr.setMile1012(tr.getMile1012() + vo.getMile1012());
										tr.setRunTime(tr.getRunTime() + vo.getRunTime());
										tr.setIdlTime(tr.getIdlTime() + vo.getIdlTime());
										tr.setHotTime(tr.getHotTime() + vo.getHotTime());
										tr.setOs120mile(tr.getOs120mile() + vo.getOs120mile());
										tr.setOs120time(tr.getOs120time() + vo.getOs120time());
										tr.setOs140mile(tr.getOs140mile() + vo.getOs140mile());
										tr.setOs140time(tr.getOs140time() + vo.getOs140time());
										
										// The first non-null atMap becomes the merged map and is
										// also set on tr. While earlier trips return null, map
										// stays null and the next trip's map is adopted.
										if (map == null) {
											map = vo.getAtMap();
											tr.setAtMap(map);
										} else {
											
											if (vo.getAtMap() != null) {
												// Counts are merged key by key: a new key is copied
												// and an existing key is added to. For example,
												// {1:3} merged with {1:2, 4:1} gives {1:5, 4:1}.
												for (Integer key : vo.getAtMap().keySet()) {
													if (map.get(key) == null) {
														map.put(key, vo.getAtMap().get(key));
													} else {
														int oldValue = map.get(key);
														map.put(key, oldValue + vo.getAtMap().get(key));
													}
												}
											}
										}
									}
									tr.setLtime(dailyData.getLtime());
									// The start time comes from the last trip and the end time
									// from the first. The result spans the whole day only when
									// trList arrives newest first.
									tr.setBtime(trips.get(trips.size()-1).getBtime());
									tr.setEtime(trips.get(0).getEtime());
									tr.setMileage(dailyData.getMileage());
									// The litre sum goes back to thousandths, so 4.0 becomes 4000.
									tr.setTripOil(dailyData.getSoil() * 1000);
									// Fuel per 100 mileage units: 3 litres over 40 gives 7.5. Zero
									// mileage gives Infinity or NaN in float division instead of
									// throwing.
									float aoil = (float)(dailyData.getSoil() / dailyData.getMileage() * 100.0);
									dailyData.setAoil(aoil);
									// Mileage divided by run time, times 3600. For example, 30
									// over 1800 gives 60. Average speed is left unset when the
									// summed run time is 0.
									if(traveltime > 0){
										float aspeed = (float)(dailyData.getMileage() / traveltime * 60.0 * 60.0);
										tr.setAspeed(aspeed);
									}
									dailyData.setPid(LanviVia.getCurCarPid());
									dailyData.setTrips(trips);
									dailyData.setTotal(tr);
									// This is the only place where arg1 is set to 1 and obj to the
									// summary.
									msg.arg1 = 1;
									msg.obj = dailyData;
								}
							}
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}else{
						// 需要重新发送
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							getTripGps(loadText, handler, what, date, btime, etime);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Requests code 053 with only the current car's pid, to get the start time of the current
	 * trip. A parsed TripTimeVo is placed in obj with arg1 set to 1.
	 */
	public void getCurTripStartTime(final String loadText, final IceHandler handler, final int what) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", formatter.encode(LanviVia.getCurCarPid()));
				
				SendUrl sendUrl = new SendUrl();
				// 返回的对象
				String ret = sendUrl.sendUrl(GU.encodeURL("053", param));
				// 网络链接错误
				if (ret == null) {
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("getCurTripStartTime", ret);
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据
						ret = JSON.parseObject(ret).getString("z");
						// Here a missing "z" gives a message under `what` with arg1 0, not the -1
						// message.
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(ret != null){
							TripTimeVo vo = JSON.parseObject(ret, TripTimeVo.class);
							if(vo != null){
								msg.arg1 = 1;
								msg.obj = vo;
							}
						}
						handler.sendMessage(msg);
					}else{
						// 需要重新发送
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							getCurTripStartTime(loadText, handler, what);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Requests code 054 for the current trip record starting at btime. Unlike the other methods,
	 * it resends when no reply arrives at all and never calls checkKey.
	 */
	public void getCurTripRecord(final String loadText, final IceHandler handler, final int what, final String btime) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", formatter.encode(LanviVia.getCurCarPid()));
				param.put("btime", formatter.encode(btime));
				SendUrl sendUrl = new SendUrl();
				// 返回的对象
				String ret = sendUrl.sendUrl(GU.encodeURL("054", param));
				// 网络链接错误，需要重新发送
				if (ret == null) {
					if (handler.hasReSend()) {
						handler.setSentNum(1);
						getCurTripRecord(loadText, handler, what, btime);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} else {
					LanviVia.pl4UrlRes("getCurTripRecord", ret);
					// 解析数据
					ret = JSON.parseObject(ret).getString("z");
					if(ret != null){
						ret = JSON.parseObject(ret).getString("trVo");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(ret != null){
							TripRecordVo vo = JSON.parseObject(ret, TripRecordVo.class);
							if(vo != null){
								msg.obj = vo;
								msg.arg1 = 1;
							}
						}
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-1);
					}
				}
			}
		}).start();
	}
	
	/**
	 * 获取GPS轨迹
	 * @param handler
	 * @param what
	 */
	public void getTripGps(final String loadText, final IceHandler handler, final int what, final TripTimeVo vo, final long pid) {
		// Requests code 051 for the GPS points between vo's start and end times, using the pid
		// passed in instead of the current car.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", formatter.encode(pid));
				param.put("btime", formatter.encode(vo.getBtime()));
				param.put("etime", formatter.encode(vo.getEtime()));
				SendUrl sendUrl = new SendUrl();
				// 返回的对象
				String ret = sendUrl.sendUrl(GU.encodeURL("051", param));
				// 网络链接错误
				if (ret == null) {
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("getTripGps", ret);
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据
						ret = JSON.parseObject(ret).getString("z");
						if(ret != null){
							ret = JSON.parseObject(ret).getString("gpsList");
							Message msg = handler.obtainMessage(what);
							msg.arg1 = 0;
							if(ret != null){
								List<GpsInfoVo> gps = JSON.parseArray(ret, GpsInfoVo.class);
								if(gps!=null&&gps.size()>0){
									msg.arg1 = 1;
									// arg2 carries vo's index so the receiver can tell which trip
									// this track belongs to.
									msg.arg2 = vo.getIndex();
									msg.obj = gps;
								}
							}
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}else{
						// 需要重新发送
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							getTripGps(loadText, handler, what, vo, pid);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * 获取行程评星
	 * @param handler
	 * @param what
	 */
	public void getTripStarNum(final IceHandler handler, final int what, final TripTimeVo vo, final int codeType, final long pid) {
		// Requests code 055 for a trip's star rating and never shows a loading text, also not on
		// resend. codetype is sent along with pid and the time window.
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", formatter.encode(pid));
				param.put("btime", formatter.encode(vo.getBtime()));
				param.put("etime", formatter.encode(vo.getEtime()));
				param.put("codetype", formatter.encode(codeType));
				SendUrl sendUrl = new SendUrl();
				// 返回的对象
				String ret = sendUrl.sendUrl(GU.encodeURL("055", param));
				// 网络链接错误
				if (ret == null) {
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("getTripStarNum", ret);
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据
						ret = JSON.parseObject(ret).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(ret != null){
							// getIntValue yields 0 when starNumber is absent. arg1 becomes 1
							// whenever "z" exists, even when "snv" is missing and obj stays null.
							int starNumber = JSON.parseObject(ret).getIntValue("starNumber");
							msg.arg2 = starNumber;
							ret = JSON.parseObject(ret).getString("snv");
							if(ret != null){
								StarNumVo starNumVo = JSON.parseObject(ret, StarNumVo.class);
								msg.obj = starNumVo;
							}
							msg.arg1 = 1;
						}
						handler.sendMessage(msg);
					}else{
						// 需要重新发送
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							getTripStarNum(handler, what, vo, codeType, pid);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * 删除行程
	 * @param handler
	 * @param what
	 * @param trid
	 * @param time
	 */
	public void delTrip(final String loadText, final IceHandler handler, final int what,
			final long trid, final long time) {
		// Requests code 057 to delete trip trid. arg1 is copied straight from the server's
		// "result" field, which reads 0 when that field is absent.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("trid", formatter.encode(trid));
				param.put("time", formatter.encode(time));
				// 返回的对象
				String ret = new SendUrl().sendUrl(GU.encodeURL("057", param));
				// 网络链接错误
				if (ret == null) {
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("delTrip", ret);
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据
						ret = JSON.parseObject(ret).getString("z");
						if(ret != null){
							Message msg = handler.obtainMessage(what);
							msg.arg1 = JSON.parseObject(ret).getIntValue("result");
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}else{
						// 需要重新发送
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							delTrip(loadText, handler, what, trid, time);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Requests code 801 for the weekly report of pid, cid and userid. A null loadText skips the
	 * loading display even when resending is allowed.
	 */
	public void weekly(final String loadText, final IceHandler handler, final int what,
			final long pid, final long cid, final long userid, final int time) {
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", formatter.encode(pid));
				param.put("cid", formatter.encode(cid));
				param.put("userid", formatter.encode(userid));
				param.put("time", formatter.encode(time));
				// 返回的对象
				String ret = new SendUrl().sendUrl(GU.encodeURL("801", param));
				// 网络链接错误
				if (ret == null) {
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("weekly", ret);
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据
						ret = JSON.parseObject(ret).getString("z");
						if(ret != null){
							Message msg = handler.obtainMessage(what);
							msg.arg1 = JSON.parseObject(ret).getIntValue("result");
							// A WeeklyVo is parsed from "vo" only when result equals 1. For any
							// other result, the message carries just that code.
							if (msg.arg1 == 1) {
								ret = JSON.parseObject(ret).getString("vo");
								if (ret != null) {
									WeeklyVo vo = JSON.parseObject(ret, WeeklyVo.class);
									msg.obj = vo;
								}
							}
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}else{
						// 需要重新发送
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							weekly(loadText, handler, what, pid, cid, userid, time);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Requests code 802 with an integral value for pid, cid and userid. It passes back only the
	 * server's result code in arg1 and has no payload.
	 */
	public void queryIntegral(final String loadText, final IceHandler handler, final int what,
			final long pid, final long cid, final long userid, final int integral) {
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("pid", formatter.encode(pid));
				param.put("cid", formatter.encode(cid));
				param.put("userid", formatter.encode(userid));
				param.put("integral", formatter.encode(integral));
				// 返回的对象
				String ret = new SendUrl().sendUrl(GU.encodeURL("802", param));
				// 网络链接错误
				if (ret == null) {
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("weekly", ret);
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据
						ret = JSON.parseObject(ret).getString("z");
						if(ret != null){
							Message msg = handler.obtainMessage(what);
							msg.arg1 = JSON.parseObject(ret).getIntValue("result");
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}else{
						// 需要重新发送
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryIntegral(loadText, handler, what, pid, cid, userid, integral);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Requests code 803 for a user's ranking of the given type. When result is 1, an
	 * IntegralRankingVo parsed from "ir" is placed in obj.
	 */
	public void queryRanking(final String loadText, final IceHandler handler, final int what,
			final long userid, final int type) {
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", formatter.encode(userid));
				param.put("type", formatter.encode(type));
				// 返回的对象
				String ret = new SendUrl().sendUrl(GU.encodeURL("803", param));
				// 网络链接错误
				if (ret == null) {
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("queryRanking", ret);
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据
						ret = JSON.parseObject(ret).getString("z");
						if(ret != null){
							Message msg = handler.obtainMessage(what);
							msg.arg1 = JSON.parseObject(ret).getIntValue("result");
							if (msg.arg1 == 1) {
								ret = JSON.parseObject(ret).getString("ir");
								if (ret != null) {
									IntegralRankingVo vo = JSON.parseObject(ret, IntegralRankingVo.class);
									msg.obj = vo;
								}
							}
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}else{
						// 需要重新发送
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryRanking(loadText, handler, what, userid, type);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Requests code 804 to claim a ranking award of the given type. arg1 holds the server's
	 * result, or 0 when "z" is missing.
	 */
	public void receiveRankingAward(final String loadText, final IceHandler handler, final int what,
			final int type) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils formatter = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				// The user id comes from LanviVia.getUserId_2(), not from a parameter.
				param.put("userid", formatter.encode(LanviVia.getUserId_2()));
				param.put("type", formatter.encode(type));
				// 返回的对象
				String ret = new SendUrl().sendUrl(GU.encodeURL("804", param));
				// 网络链接错误
				if (ret == null) {
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("receiveRankingAward", ret);
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据
						ret = JSON.parseObject(ret).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(ret != null){
							msg.arg1 = JSON.parseObject(ret).getIntValue("result");
						}
						handler.sendMessage(msg);
					}else{
						// 需要重新发送
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							receiveRankingAward(loadText, handler, what, type);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
}
