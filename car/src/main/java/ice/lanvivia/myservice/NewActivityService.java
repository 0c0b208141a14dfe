/*
 * Runs activity-related requests on background threads and delivers results to an IceHandler as
 * Messages, using the same encode, send, log, "z" and checkKey pattern as the other services. Most
 * methods put a status in msg.arg1 and parsed data in msg.obj. When checkKey returns false, the
 * method calls itself again after handler.setSentNum(1) if hasReSend() is true, or sends what -1.
 * queryNewActivityGiftQRCode is different: it makes no JSON request and instead loads a QR bitmap
 * from a file cache, downloading and writing the file on a miss. receiveGiftInKind may first save
 * a changed address through CityService before it sends the claim.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.data.citys.CityService;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.ActivityOilRankingVo;
import ice.lanvivia.myvo.v4.NewActivityGiftQvo;
import ice.lanvivia.myvo.v4.NewActivityWayVo;
import ice.lanvivia.myvo.v4.UserAddrVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class NewActivityService {
	private static NewActivityService ins;
	
	public static NewActivityService instance() {
		if (ins == null) {
			ins = new NewActivityService();
		}
		return ins;
	}
	
	public void activityOilRanking(final String loadText,final IceHandler handler,final int what) {
		// Unlike the other methods here, the loading text is also skipped when loadText is null.
		if (handler.hasReSend()&&loadText!=null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				// Request "427" takes no parameters, so null is passed for the map.
				String res = new SendUrl().sendUrl(GU.encodeURL("427", null));
				if (res != null) {
					LanviVia.pl4UrlRes("activityOilRanking", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							// With result 1, arg1 stays 1 even when "map" is absent, and obj is
							// then null.
							if (msg.arg1 == 1) {
								res = JSON.parseObject(res).getString("map");
								if (res != null) {
									ActivityOilRankingVo vo = JSON.parseObject(res, ActivityOilRankingVo.class);
									if (vo != null) {
										msg.obj = vo;
									}
								}
							}else {
								// Any result other than 1 is reported as 0; for example, result 2
								// gives arg1 0.
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							activityOilRanking(loadText,handler, what);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	public void queryNewActivityGifts(final String loadText,final IceHandler handler,final int what,final long napk) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				
				StringFormatUtils util = StringFormatUtils.instance();
				params.put("userid", util.encode(LanviVia.getUserId_2()));
				params.put("naid", util.encode(napk));

				String res = new SendUrl().sendUrl(GU.encodeURL("428", params));
				if (res != null) {
					// The reply is not logged through pl4UrlRes in this method.
					if(ReConnetService.instance().checkKey(handler, res)) {
						
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						
						res = JSON.parseObject(res).getString("z");
						if (res != null) {
							res = JSON.parseObject(res).getString("gifts");
							if (res != null) {
								List<NewActivityGiftQvo> gifts = JSON.parseArray(res, NewActivityGiftQvo.class);
								// An empty gift list still gives arg1 1, unlike
								// queryNewActivityWays, which requires at least one entry.
								if (gifts != null) {
									msg.arg1 = 1;
									msg.obj = gifts;
								}
							}
						}
						
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							queryNewActivityGifts(loadText, handler, what, napk);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 根据中奖id查询二维码信息
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param nagvo
	 */
	public void queryNewActivityGiftQRCode(final String loadText,final IceHandler handler,final int what,final NewActivityGiftQvo nagvo) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				// The cache file is keyed by "newactivitygift" and the gift's nagid, so each gift
				// has its own file.
				String path = ImageUtils.instance().getQRcodePath("newactivitygift", nagvo.getNagid());
				File file = new File(path);
				Message msg = handler.obtainMessage(what);
				// On a cache hit with a readable bitmap, the message is sent at once and no
				// download happens.
				if (file.isFile()) {
					Bitmap bit = ImageUtils.instance().readFile2Bitmap(path);
					if (bit != null) {
						msg.arg1 = 1;
						msg.obj = bit;
						handler.sendMessage(msg);
						return ;
					}
				}
				// On a miss or an unreadable cached file, the image bytes are downloaded.
				byte[] bts = new SendUrl().readImg(GU.getNewActivityGiftQRCodeUrl(nagvo.getNagid()));
				if (bts != null) {
					// The bytes are written to the cache path and read back. arg1 1 means a bitmap
					// is in obj, 0 means the file could not be decoded, and -1 means no bytes
					// arrived; all three use the caller's what.
					ImageUtils.instance().write(bts, path);
					Bitmap bit = ImageUtils.instance().readFile2Bitmap(path);
					if (bit != null) {
						msg.arg1 = 1;
						msg.obj = bit;
					}else {
						msg.arg1 = 0;
					}
				}else {
					msg.arg1 = -1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 领取实物奖品
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param userAddrVo
	 * @param nagvo
	 */
	public void receiveGiftInKind(final String loadText,final IceHandler handler,final int what,final UserAddrVo userAddrVo, final NewActivityGiftQvo nagvo) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				// A changed address is saved first, and the claim is sent only when that save
				// returns 1.
				if (userAddrVo.isChanged()) {//如果地址发生了变化，更新／添加
					int result = CityService.getInstance().addUserAddr(userAddrVo);
					// Any other save result, for example 0, is passed back as arg1, and the claim
					// request is not sent.
					if (result!=1) {
						Message msg = handler.obtainMessage(what);
						msg.arg1 = result;
						
						handler.sendMessage(msg);
						return ;
					}
				}
				HashMap<String, String> params = new HashMap<String, String>();
				
				StringFormatUtils util = StringFormatUtils.instance();
				params.put("nagid", util.encode(nagvo.getNagid()));
				params.put("aid", util.encode(userAddrVo.getAid()));

				String res = new SendUrl().sendUrl(GU.encodeURL("426", params));
				if (res != null) {
					LanviVia.pl4UrlRes("receiveGiftInKind", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						
						res = JSON.parseObject(res).getString("z");
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							// The retry reruns the whole method, including the address save
							// whenever isChanged() still returns true.
							receiveGiftInKind(loadText, handler, what, userAddrVo, nagvo);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * Sends naoid and cid as request "420" and reports the server's "result" value in arg1, or 0
	 * when "z" is missing.
	 */
	public void changeEntryOilCar(final String loadText,final IceHandler handler,final int what,final long naoid,final long cid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				
				StringFormatUtils util = StringFormatUtils.instance();
				params.put("naoid", util.encode(naoid));
				params.put("cid", util.encode(cid));

				String res = new SendUrl().sendUrl(GU.encodeURL("420", params));
				if (res != null) {
					LanviVia.pl4UrlRes("changeEntryOilCar", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							changeEntryOilCar(loadText, handler, what, naoid, cid);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	public void queryNewActivityWays(final String loadText,final IceHandler handler,final int what,final long naid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				
				StringFormatUtils util = StringFormatUtils.instance();
				params.put("userid", util.encode(LanviVia.getUserId_2()));
				params.put("naid", util.encode(naid));

				String res = new SendUrl().sendUrl(GU.encodeURL("4210", params));
				if (res != null) {
					LanviVia.pl4UrlRes("queryNewActivityWays", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							res = JSON.parseObject(res).getString("vos");
							if (res != null) {
								List<NewActivityWayVo> olist = JSON.parseArray(res, NewActivityWayVo.class);
								// An empty or missing "vos" list leaves arg1 at 0; only a
								// non-empty list gives arg1 1 with the list in obj.
								if (olist != null && olist.size() > 0) {
									msg.arg1 = 1;
									msg.obj = olist;
								}
							}
						}
						
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							queryNewActivityWays(loadText, handler, what, naid);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
}
