/*
 * Wraps carpool and roadside-help server calls. Each call runs on a new background thread, builds
 * a map of values encoded by StringFormatUtils, sends it through SendUrl to the request code given
 * to GU.encodeURL, and reports back through the caller's IceHandler. An accepted response has its
 * JSON field z read into a Message whose what is the caller's. In that Message, arg1 holds a
 * status and obj holds any parsed payload. Failures arrive as an empty message with what -1.
 * Shared state is limited to the lazily created singleton and its GisService reference, which
 * turns coordinates into address text.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.AddLatLngVo;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.PickmeVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

public class ConnectMeService {
	/**
	 * Created on the first call to instance() and reused afterwards.
	 */
	private static ConnectMeService instance = null;

	/**
	 * Taken from GisService.instance() when this object is built. passRequestConnectme and
	 * readPosion use it to turn a latitude/longitude pair into address text.
	 */
	private GisService gisService = GisService.instance();

	/**
	 * Lazily creates the single instance on the first call; each later call returns that same
	 * object.
	 */
	public static ConnectMeService instance() {
		if (instance == null) {
			instance = new ConnectMeService();
			return instance;
		} else {
			return instance;
		}
	}
	
	/**
	 * 被叫方改变拼车状态
	 */
	
	public void changeConnectMeMessage(String loadText,final IceHandler handler,final int what,final long id,final int state){
		// The loading text is shown only when the handler allows a resend. A retry re-enters this
		// method and reaches this check again.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		// All network work runs off the calling thread, and the outcome is delivered only through
		// handler messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				// id and state are encoded with StringFormatUtils before going into the map, and
				// are sent under request code 0381.
				param.put("id", utils.encode(id));
				param.put("state", utils.encode(state));

				// A null result from sendUrl is reported below as what -1.
				String s = new SendUrl().sendUrl(GU.encodeURL("0381", param));
				if (s != null) {
					LanviVia.pl4UrlRes("changeConnectMeMessage", s);

					// checkKey decides whether the response is accepted; only an accepted response
					// has its body read.
					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						// arg1 defaults to 0, so a response without a z field still reaches the
						// handler as status 0.
						msg.arg1 = 0;
						if (z != null) {
							// The server's integer result is forwarded unchanged. fastjson's
							// getIntValue yields 0 when the key is absent.
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
						}
						handler.sendMessage(msg);

					} else {

						if (handler.hasReSend()) {
							// On a rejected response with resend allowed, setSentNum(1) is called
							// and this method is re-entered with the same arguments, which starts
							// another thread. Whether it repeats again depends on hasReSend.
							handler.setSentNum(1);
							changeConnectMeMessage(loadText, handler, what, id, state);
						} else {
							// What -1, with no arg1 or obj, is the failure signal every method
							// here sends when a response is null or rejected without resend.
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
		
		
		
	}
	
	
	/**
	 * 在pickme中查询所有的拼车消息
	 * @param handler
	 * @param what
	 */
	public void userallConnectme(String loadText,final IceHandler handler,final int what){
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				// The current user's id from LanviVia is the only parameter, sent under request
				// code 0391.
				param.put("userid", utils.encode( LanviVia.getUserId_2()));
				// Logs the encoded id with a marker suffix. The logged value is not used for the
				// request.
				LanviVia.pl(utils.encode(Long.valueOf(LanviVia.getUserId_2()))+"idididididididi");
				String s = new SendUrl().sendUrl(GU.encodeURL("0391", param));
				if (s != null) {
					LanviVia.pl4UrlRes("userallConnectme", s);

					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {

							// The payload sits under z.p as a single PickmeVo. arg1 becomes 1 only
							// when it parses to a non-null object.
							String jsonp = JSON.parseObject(z).getString("p");
							if (jsonp != null) {
								PickmeVo pm = JSON.parseObject(jsonp, PickmeVo.class);
								if (pm != null) {
									msg.arg1 = 1;
									msg.obj = pm;
								}
							}
						}

						// Sent even when no record was found, so in that case the handler sees
						// arg1 0 and obj null.
						handler.sendMessage(msg);

					} else {

						if (handler.hasReSend()) {
							handler.setSentNum(1);
							userallConnectme(loadText,handler, what);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();

		
	}
	/**
	 * 查询pickme表中的消息
	 * @param handler
	 * @param what
	 */
	public void receivingRequestConnectme(String loadText,final IceHandler handler,final int what){
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
		 		// This request sends the current user's id under the key gid rather than userid,
		 		// with request code 039.
		 		param.put("gid", utils.encode( LanviVia.getUserId_2()));

				String s = new SendUrl().sendUrl(GU.encodeURL("039", param));
				if (s != null) {
					LanviVia.pl4UrlRes("receivingRequestConnectme", s);
					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							String pmvlist = JSON.parseObject(z).getString("pmvlist");
							if (pmvlist != null) {
								// pmvlist is a JSON array; an empty or missing array leaves arg1
								// at 0.
								List<PickmeVo> pmvos = JSON.parseArray(pmvlist, PickmeVo.class);
								if (pmvos != null && pmvos.size() > 0) {

									msg.arg1 = 1;
									for (PickmeVo vo : pmvos) {
										// Each record's address is resolved on this worker thread
										// and written into the record before the message is sent.
										// The handler therefore receives ready-to-show text in the
										// same list.
										vo.setAdsress(GisService.instance().latLng2Str(vo.getLat(), vo.getLng(), true));
									}
									msg.obj = pmvos;
								}
							}
						}

						handler.sendMessage(msg);

					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							receivingRequestConnectme(loadText,handler, what);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
		
	}
	
	/**
	 * 查到单挑pickme的请求
	 * @param handler
	 * @param what
	 */
	public void passRequestConnectme(String loadText,final IceHandler handler,final int what){
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				// Request code 0392 with the current user's id. The reply holds at most one
				// record, under z.p.
				param.put("userid", utils.encode( LanviVia.getUserId_2()));
				String s = new SendUrl().sendUrl(GU.encodeURL("0392", param));
				
				if (s != null) {
					LanviVia.pl4UrlRes("passRequestConnectme", s);

					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							String jsonp = JSON.parseObject(z).getString("p");
							if (jsonp != null) {
								PickmeVo pm = JSON.parseObject(jsonp, PickmeVo.class);
								if (pm != null) {
									// Unlike userallConnectme, this method turns the single
									// record's coordinates into address text before handing the
									// record over.
									String address =gisService.latLng2Str(pm.getLat(), pm.getLng(),true);
									pm.setAdsress(address);
									msg.arg1 = 1;
									msg.obj = pm;
								}
							}
						}

						handler.sendMessage(msg);

					} else {

						if (handler.hasReSend()) {
							handler.setSentNum(1);
							passRequestConnectme(loadText,handler, what);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
		
		
	}
	/**
	 * 根据车牌查询协助者
	 * @param handler
	 * @param what
	 */
	public void getCarsByCarcode(String loadText,final IceHandler handler,final int what,final String carcode){
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				// The plate text is encoded as given and sent under request code 501.
				param.put("carcode", utils.encode(carcode));
				String s = new SendUrl().sendUrl(GU.encodeURL("501", param));
				if (s != null) {
					LanviVia.pl4UrlRes("getCarsByCarcode", s);

					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							// result selects the reply shape. A result of 1 means a cbvList of
							// cars, 2 means a single user, and any other value is normalised to 0.
							msg.arg1 = JSON.parseObject(z).getIntValue("result");

							if (msg.arg1 == 1) {
								// 查到车
								 z = JSON.parseObject(z).getString( "cbvList");
								if (z != null) {
									List<CarBaseInfoVo> cbvs = JSON.parseArray( z, CarBaseInfoVo.class);
									// If result is 1 but the list is empty or missing, arg1 stays
									// 1 while obj stays null, so the handler must check obj.
									if (cbvs != null && cbvs.size() > 0) {
										msg.obj = cbvs;
									}
								}
							} else if (msg.arg1 == 2) {
// 查到人
								 z = JSON.parseObject(z).getString("user");
								if (z != null) {
									 UserVo uv = JSON.parseObject(z, UserVo.class);
									// A user whose gid equals the current user's id is reported as
									// arg1 -1 with no obj; any other user is passed in obj with
									// arg1 2. For example, a lookup that finds only the caller's
									// own account ends as arg1 -1.
									if (uv.getGid() != LanviVia.getUserId_2()) {
										msg.obj = uv;
									} else {
										msg.arg1 = -1;
									}
								} else {
									// A result of 2 without a user object falls back to 0.
									msg.arg1 = 0;
								}
							} else {
								msg.arg1 = 0;
							}

						}
						handler.sendMessage(msg);

					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							getCarsByCarcode(loadText,handler, what,carcode);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
		
		
	}
	
	/**
	 * 求助
	 * @param handler
	 * @param what
	 */
	public void pickme(String loadText,final IceHandler handler,final int what,final double lng,final double lat,final String telphone,final String remark,final long cid,final long ruserid){
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				// The sender is the current user. The coordinates, phone, remark, car id cid and
				// ruserid come from the caller, and are sent under request code 502.
				param.put("userid", utils.encode(LanviVia.getUserId_2()));
				param.put("lng", utils.encode(lng));
				param.put("lat", utils.encode(lat));
				param.put("telphone", utils.encode(telphone));
				param.put("remark", utils.encode(remark));
				param.put("cid", utils.encode( cid));
				param.put("ruserid", utils.encode(ruserid));
				String s = new SendUrl().sendUrl(GU.encodeURL("502", param));
				if (s != null) {
					LanviVia.pl4UrlRes("pickme", s);
					
					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							// id maps to arg1. A positive id gives 1, with the id boxed as a Long
							// in obj. The values -1, -2 and -3 are copied into arg1 unchanged, and
							// 0 or any other negative leaves arg1 at 0. For example, id 57 yields
							// arg1 1 and obj 57, while id -2 yields arg1 -2 and obj null.
							long id = JSON.parseObject(z).getIntValue("id");
							if (id > 0) {
								msg.arg1 = 1;
								msg.obj = id;
							} else if (id == -2) {
								msg.arg1 = -2;

							} else if (id == -3) {
								msg.arg1 = -3;

							} else if (id == -1) {
								msg.arg1 = -1;

							}

						}
						handler.sendMessage(msg);

					} else {

						if (handler.hasReSend()) {
							handler.setSentNum(1);
							pickme(loadText,handler, what, lng, lat, telphone, remark, cid, ruserid);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
		
	}
	/**
	 * 根据userid 查车辆
	 * @param handler
	 * @param what
	 * @param userid
	 */
	public void getCarsByUserid(String loadText,final IceHandler handler,final int what,final long userid){
		// The loading text is skipped entirely when loadText is null, so a caller can refresh
		// silently. The retry passes loadText along and keeps that choice.
		if (loadText != null) {
			if (handler.hasReSend()) {
				handler.showLoading(loadText);
			}
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				param.put("userid", utils.encode(userid));
				// Request code 503 with the given userid, which need not be the current user.
				String s = new SendUrl().sendUrl(GU.encodeURL(	"503", param));
				if (s != null) {
					LanviVia.pl4UrlRes("getCarsByUserid", s);
					
					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							// Only a result of 1 is kept and every other result becomes 0. As in
							// getCarsByCarcode, a result of 1 with no cars leaves obj null.
							msg.arg1 = JSON.parseObject(z).getIntValue( "result");

							if (msg.arg1 == 1) {
								// 查到车
								z = JSON.parseObject(z).getString("cbvList");
								if (z != null) {
									List<CarBaseInfoVo> cbvs = JSON.parseArray( z, CarBaseInfoVo.class);
									if (cbvs != null && cbvs.size() > 0) {
										msg.obj = cbvs;
									}
								}
							} else {
								msg.arg1 = 0;
							}

						}
						handler.sendMessage(msg);

					} else {

						if (handler.hasReSend()) {
							handler.setSentNum(1);
							getCarsByUserid(loadText,handler, what,userid);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
		
	}
	
	
	/**
	 * 被叫方改变拼车状态
	 */
	
	public void changeConnectMeMessageV3(String loadText,final IceHandler handler,final int what,final long id,final int state,final long cid){
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				param.put("id", utils.encode(id));
				param.put("state", utils.encode(state));
				// Same exchange as changeConnectMeMessage plus the car id cid, sent under request
				// code 504 instead of 0381.
				param.put("cid", utils.encode( cid));
				String s = new SendUrl().sendUrl(GU.encodeURL("504", param));
				if (s != null) {
					LanviVia.pl4UrlRes("changeConnectMeMessageV3", s);

					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
						}
						handler.sendMessage(msg);

					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							changeConnectMeMessageV3(loadText, handler, what, id, state, cid);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
		
		
		
	}
	
	
	/**
	 * 查询状态是否有互助信息
	 * @param handler
	 * @param what
	 */
	public void checkState(final IceHandler handler,final int what){
		// No loading text is shown, so this status check runs silently.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				param.put("userid", utils.encode( LanviVia.getUserId_2()));
				// Request code 507 with the current user's id; only the integer result is
				// forwarded, in arg1.
				String s = new SendUrl().sendUrl(GU.encodeURL("507", param));
				if (s != null) {
					LanviVia.pl4UrlRes("checkConnectMeState", s);
					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
							
						}

						handler.sendMessage(msg);

					} else {

						if (handler.hasReSend()) {
							handler.setSentNum(1);
							checkState(handler, what);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();

	
	}
	/**
	 * 上传现在的位置
	 * @param handler
	 * @param lng
	 * @param lat
	 */
	public void uploadPosion(final IceHandler handler,final double lng,final double lat){
		// Takes no what, so a successful upload produces no message at all.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				param.put("userid", utils.encode( LanviVia.getUserId_2()));
				param.put("lng", utils.encode(lng));
				param.put("lat", utils.encode(lat));
				// Request code 505 with the current user's id and the given coordinates.
				String s = new SendUrl().sendUrl(GU.encodeURL("505", param));
				if (s != null) {
					LanviVia.pl4UrlRes("uploadPosion", s);
					// Uses the one-argument checkKey overload, while the other methods here also
					// pass the handler.
					if (ReConnetService.instance().checkKey(s)) {
						// 上传成功，无需通知
					} else {

						if (handler.hasReSend()) {
							handler.setSentNum(1);
							uploadPosion(handler, lng, lat);
						} else {
							// Failures still surface as what -1 through the handler, even though
							// success is silent.
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
		
		
	}
	
	/**
	 * 查询开车方的位置信息
	 * @param handler
	 * @param what
	 * @param userid
	 */
	
	public void readPosion(final IceHandler handler,final int what,final long userid){
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				// Reads the position of the given userid, not the current user, under request code
				// 506.
				param.put("userid", utils.encode( userid));
				String s = new SendUrl().sendUrl(GU.encodeURL("506", param));
				if (s != null) {
					LanviVia.pl4UrlRes("readPosion", s);
					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
							// Only a result of 1 carries coordinates. Any other result is passed
							// on in arg1 with obj null.
							if (msg.arg1 == 1) {
								String lnglat = JSON.parseObject(z).getString( "lngLat");
								if (lnglat != null) {
									// lngLat is a comma-separated pair with longitude first. For
									// example, "120.5,30.2" gives lng 120.5 and lat 30.2.
									String[] lls = lnglat.split(",");

									AddLatLngVo addll = new AddLatLngVo();
									addll.setLat(Double.parseDouble(lls[1]));
									addll.setLng(Double.parseDouble(lls[0]));

									// The address text is resolved on this thread before delivery,
									// so obj holds coordinates and address together.
									addll.setAdd(gisService.latLng2Str( addll.getLat(), addll.getLng(), true));
									msg.obj = addll;
								}
							}
						}

						handler.sendMessage(msg);

					} else {

						if (handler.hasReSend()) {
							handler.setSentNum(1);
							readPosion(handler, what, userid);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
	}
	
	/**
	 * 查询车主的拼车记录
	 * @param handler
	 * @param what
	 */
	
	public void queryPickMe(String loadText,final IceHandler handler,final int what){
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				param.put("userid", utils.encode(LanviVia.getUserId_2()));
				// Sends request code 507 with the current user's id, as checkState does. Here,
				// however, loading text is shown when the handler allows a resend.
				String s = new SendUrl().sendUrl(GU.encodeURL("507", param));
				if (s != null) {
					LanviVia.pl4UrlRes("queryPickMe", s);

					if (ReConnetService.instance().checkKey(handler, s)) {
						String z = JSON.parseObject(s).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							msg.arg1 = JSON.parseObject(z).getIntValue("result");

						}
						handler.sendMessage(msg);

					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryPickMe(loadText,handler, what);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}

				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}

		).start();
		
		
		
	}
	
}
