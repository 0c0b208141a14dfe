/*
 * Handles the sign-in feature's server calls and award images, each run on its own new Thread and
 * reported to the caller's IceHandler. The six request methods share one path. Each shows the
 * loading text when hasReSend() allows it, encodes the user id and other values into a map and
 * passes it with a request code to GU.encodeURL. It then sends the result with SendUrl, logs the
 * raw reply, checks it with ReConnetService and reads the JSON under key z. Their messages carry
 * the caller's what, arg1 for the outcome and obj for any payload; an empty -1 message means a
 * null reply, or a failed checkKey with no resend allowed. queryAwardQRCode and getSignAwardIcon
 * instead read a cached image file and download it only when it is missing or unreadable.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.AwardRecordVo;
import ice.lanvivia.myvo.SignRecordVo;
import ice.lanvivia.myvo.UserSignVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 车那那任务签到
 */
public class SignService {
	/**
	 * The limit that getSignInAwardRecords always sends; getSignInHistroy takes its limit from the
	 * caller instead.
	 */
	public static  final int  QUERY_LIMIT = 15;
	
	private static SignService ins;
	public static SignService instance(){
		if(ins == null){
			ins = new SignService();
		}
		return ins;
	}
	
	
	/**
	 * 获取签到信息
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void getSignInInfo(final String loadText, final IceHandler handler,final int what){
		// A null loadText skips the loading indicator.
		if(handler.hasReSend() && loadText !=null){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String , String> parms = new HashMap<String,String>();
				StringFormatUtils utils = StringFormatUtils.instance();
				
				parms.put("userid", utils.encode(LanviVia.getUserId_2()));
				SendUrl sendUrl = new SendUrl();
				String url = GU.encodeURL("471", parms);
				
				String res = sendUrl.sendUrl(url);
				
				if(res!=null){
				LanviVia.pl4UrlRes("getSignInInfo", res);
					if(ReConnetService.instance().checkKey(handler,res)){
					res = JSON.parseObject(res).getString("z");
					Message msg = handler.obtainMessage(what);
					msg.arg1 = 0;
					if(res !=null){
						msg.arg1 = JSON.parseObject(res).getIntValue("result");
						
						// On success obj is the UserSignVo parsed from usVo; a missing usVo still
						// reports arg1 1 with a null obj.
						if(msg.arg1 == 1){
							res = JSON.parseObject(res).getString("usVo");
							if(res !=null){
								UserSignVo userSignVo =JSON.parseObject(res, UserSignVo.class);
								if(userSignVo != null){
									msg.obj = userSignVo;
								}
							}
						}else{
								msg.arg1 = 0;
						}
					}
					handler.sendMessage(msg);
				}else if(handler.hasReSend()){
					handler.setSentNum(1);
					SignService.this.getSignInInfo(loadText, handler, what);
				}else {
						handler.sendEmptyMessage(-1);
				}
				}else{
					handler.sendEmptyMessage(-1);
				}
				
			}
		}).start();
	}
	
	
	/**
	 * 签到
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void signIn(final String loadText,final IceHandler handler,final int what,final int aid){
		if(handler.hasReSend() && loadText != null){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String , String> map  = new HashMap<String,String>();
				StringFormatUtils util = StringFormatUtils.instance();
				map.put("aid", util.encode(aid));
				map.put("userid", util.encode(LanviVia.getUserId_2()));
				SendUrl sendUrl = new SendUrl();
				String url = GU.encodeURL("472", map);
				/**
				 * 判断访问服务器是否成功
				 */
				String res= sendUrl.sendUrl(url);
				if(res !=null){
					/**
					 *  记录接收到服务器的信息
					 */
					LanviVia.pl4UrlRes("signIn", res);
					/**
					 *   判断是否成功访问服务器！ 
					 */
					if(ReConnetService.instance().checkKey(handler, res)){
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						// Only the result code is reported, and whatever value the server sends,
						// including values other than 0 and 1, lands in arg1 unchanged.
						if(res !=null){
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							
						}
						/**
						 * 发送给handler去处理！
						 */
						handler.sendMessage(msg);
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						SignService.this.signIn(loadText,handler,what,aid);
					}else {
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	
	/**
	 * 用户签到历史纪录
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param time
	 * @param limit
	 */
	public void getSignInHistroy(final String loadText,final IceHandler handler,final int what,final long time,final int limit){
		if(handler.hasReSend() && loadText != null){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String , String> map  = new HashMap<String,String>();
				StringFormatUtils util = StringFormatUtils.instance();
				map.put("userid", util.encode(LanviVia.getUserId_2()));
				map.put("time", util.encode(time));
				map.put("limit", util.encode(limit));
				SendUrl sendUrl = new SendUrl();
				String url = GU.encodeURL("473", map);
				String res= sendUrl.sendUrl(url);
				if(res !=null){
					LanviVia.pl4UrlRes("getSignInHistroy", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res = JSON.parseObject(res).getString("z");
						Message msg= handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res !=null){
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if(msg.arg1 == 1){
								res = JSON.parseObject(res).getString("srs");
								if(res !=null){
									List<SignRecordVo> list = JSON.parseArray(res,SignRecordVo.class);
									// obj is set only for a non-empty list, so a successful query
									// with no records gives arg1 1 and a null obj; receivers need
									// to check obj, not just arg1.
									if(list != null && list.size()>0){
										msg.obj=list;
									}
								}
							}else{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						SignService.this.getSignInHistroy(loadText, handler, what, time, limit);
					}else {
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	
	/**
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param time
	 */
	public void getSignInAwardRecords(final String loadText,final IceHandler handler,final int what,final long time){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String , String> map  = new HashMap<String,String>();
				StringFormatUtils util = StringFormatUtils.instance();
				map.put("userid", util.encode(LanviVia.getUserId_2()));
				map.put("time", util.encode(time));
				map.put("limit", util.encode(QUERY_LIMIT));
				SendUrl sendUrl = new SendUrl();
				String url= GU.encodeURL("475", map);
				String res = sendUrl.sendUrl(url);
				
				if(res != null){
					LanviVia.pl4UrlRes("getSignAwardRecords", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res !=null){
							// Unlike the other queries, a result other than 1 is left in arg1 as
							// sent rather than reset to 0, and obj is set even when the parsed
							// list is empty.
							msg.arg1 = JSON.parseObject(res).getInteger("result");
							if(msg.arg1 == 1){
								res = JSON.parseObject(res).getString("ars");
								if(res != null){
									List<AwardRecordVo> list = JSON.parseArray(res, AwardRecordVo.class);
									if(list !=null){
										msg.obj = list;
									}
								}
							}
						}
						handler.sendMessage(msg);
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						SignService.this.getSignInAwardRecords(loadText, handler, what, time);
					}else {
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 获取签到奖励纪录的数目
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void getSignInAwardRecordNum(final String loadText,final IceHandler handler,final int what){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String , String> map  = new HashMap<String,String>();
				StringFormatUtils util =StringFormatUtils.instance();
				map.put("userid", util.encode(LanviVia.getUserId_2()));
				SendUrl sendUrl = new SendUrl();
				String url  = GU.encodeURL("476", map);
				String res = sendUrl.sendUrl(url);
				if(res!=null){
					LanviVia.pl4UrlRes("getSignInAwardRecordNum", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res != null){
							// Any reply with a z payload counts as success, since no result field
							// is read. arg1 becomes 1 and obj is arnum as a Long, which is 0 when
							// the key is absent.
							msg.obj = JSON.parseObject(res).getLongValue("arnum");
							msg.arg1 = 1;
						}
						handler.sendMessage(msg);
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						SignService.this.getSignInAwardRecordNum(loadText, handler, what);
					}else {
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	
	/**
	 * 获取签到奖励
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param aid
	 */
	public void getSignInAward(final String loadText,final IceHandler handler,final int what,final int aid){
		if(handler.hasReSend() && loadText !=null){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String , String> map  = new HashMap<String,String>();
				StringFormatUtils util = StringFormatUtils.instance();
				map.put("aid", util.encode(aid));
				map.put("userid", util.encode(LanviVia.getUserId_2()));
				SendUrl url = new SendUrl();
				String urls = GU.encodeURL("474", map);
				String res = url.sendUrl(urls);
				
				if(res !=null){
					LanviVia.pl4UrlRes("getSignInAward", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1=0;
						if(res != null){
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if(msg.arg1 == 1){
								// On success obj is the code string, which is null if the key is
								// missing; other results leave obj null.
								String code = JSON.parseObject(res).getString("code");
								msg.obj= code;
							}
						}
						
						handler.sendMessage(msg);
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						SignService.this.getSignInAward(loadText, handler, what, aid);
					}else {
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
		
	}
	
	/**
	 * Finds the QR code bitmap for one award record, using arvo.getId() for both the cache path
	 * and the download URL.
	 */
	public void queryAwardQRCode(final String loadText,final IceHandler handler,final int what,final AwardRecordVo arvo){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = ImageUtils.instance().getQRcodePath("signinaward", arvo.getId());
				File f = new File(path);
				Message msg = handler.obtainMessage(what);
				// A cached file that decodes is sent at once with arg1 1, and the return keeps the
				// message from being sent twice. A file that fails to decode falls through to a
				// fresh download that overwrites it.
				if(f.isFile()){
					Bitmap bit = ImageUtils.instance().readFile2Bitmap(path);
					if(bit !=null){
						msg.arg1=1;
						msg.obj = bit;
						handler.sendMessage(msg);
						return ;
					}
				}
				// After the download, arg1 is 1 with the bitmap when the written file decodes, 0
				// when bytes arrived but did not decode, and -1 when the download returned
				// nothing.
				byte[] bts = new SendUrl().readImg(GU.getSignInAwardQRCodeUrl(arvo.getId()));
				if(bts != null){
					ImageUtils.instance().write(bts, path);
					Bitmap bit = ImageUtils.instance().readFile2Bitmap(path);
					if(bit !=null){
						msg.arg1=1;
						msg.obj = bit;
					}else{
						msg.arg1 =0;
					}
				}else {
					msg.arg1 = -1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	
	/**
	 * Static, so it needs no instance. It shows no loading text and sends no message at all when
	 * no bitmap can be obtained, so the receiver then gets no reply.
	 */
	public static void getSignAwardIcon(final IceHandler handler,final int what,final ImageView ivIcon,final int aid){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path  = ImageUtils.instance().getSignAwardIconPath(aid);
				Bitmap bit = ImageUtils.instance().readFile2Bitmap(path);
				// The local icon file is tried first. Any null from readFile2Bitmap, whatever the
				// cause, triggers a download that is written to the same path and read back.
				if(bit == null){
					byte[] bts = new SendUrl().readImg(GU.getSignInAwardIconUrl(aid));
					if(bts != null){
						ImageUtils.instance().write(bts, path);
						bit = ImageUtils.instance().readFile2Bitmap(path);
					}
				}
				if(bit != null){
					Message msg = handler.obtainMessage(what);
					// The bitmap travels as the ImageView's tag and the view itself is obj, so the
					// receiver on the handler's thread can read the tag and set the image there.
					ivIcon.setTag(bit);
					msg.obj = ivIcon;
					handler.sendMessage(msg);
				}
			}
		}).start();
		
	}
	
	
	
	

}
