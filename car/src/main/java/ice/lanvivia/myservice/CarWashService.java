/*
 * Sends car-wash order requests to the server on a new background thread per call and reports each
 * outcome to the caller's IceHandler as a Message under the caller's what code. These requests
 * place, list, fetch, finish, pay for, delete and show the QR code of an order. Most request
 * methods build a map of values encoded by StringFormatUtils, send it through SendUrl to a URL
 * from GU.encodeURL, and unpack a JSON payload nested as a string under "z". In that payload, arg1
 * gets the server's "result" field and obj gets parsed data where there is any. When
 * ReConnetService.checkKey rejects a reply and hasReSend still allows it, the method calls itself
 * again with the same arguments. A null reply, or a rejected reply with no resend left, ends in an
 * empty message with what -1.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.myvo.v5.OrderCarWashVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 注释：	1.下洗车单
 * 				2.查询我的下洗车单列表
 * 				3.查询下洗车单
 */
public class CarWashService {

	/**
	 * Lazily created on the first getInstance call and then shared by every caller.
	 */
	private static CarWashService ins;//单例

	public static CarWashService getInstance() {
		if (ins == null) {
			ins = new CarWashService();
		}
		return ins;
	}
	
	
	/**
	 * 注释：	下洗车单
	 * 
	 * @param loadText Loading加载框中显示的文字
	 * @param handler IceHandler线程
	 * @param what 线程标记常量
	 * @param vo 下洗车单实体类OrderCarWashVo
	 */
	public void orderCarWash(String loadText, final IceHandler handler, final int what, final OrderCarWashVo vo) {
		// The loading dialog is shown only while hasReSend is true, the same condition that later
		// decides whether a rejected reply is retried.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("userid", u.encode(vo.getUserid()));
				param.put("carid",u.encode( vo.getCarid()));
				param.put("customid",u.encode( vo.getCustomid()));
				param.put("otime", u.encode(vo.getOtime()));
				param.put("itemid",u.encode( vo.getItemid()));
				param.put("typeid",u.encode( vo.getTypeid()));
				SendUrl su = new SendUrl();
				// The reply is a JSON string or null; null skips straight to the -1 message at the
				// end of run.
				String res = su.sendUrl(GU.encodeURL("a520",param));

				if (res != null) {
					LanviVia.pl4UrlRes("orderCarWash", res);
					// If checkKey rejects the reply, setSentNum(1) is called on the handler before
					// re-entering this method, so how many retries happen depends on how hasReSend
					// treats that count.
					if(ReConnetService.instance().checkKey(handler,res)){
						// A reply without "z" leaves arg1 at 0 and obj null.
						res=JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res!=null) {

							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							// Only result 1 carries the order under "ocw", parsed into a new
							// OrderCarWashVo, not into the vo that was passed in. For example,
							// result 1 with an ocw object gives arg1 1 and obj that order, while
							// result 0 gives arg1 0 and obj null.
							if (msg.arg1 == 1) {
								res=JSON.parseObject(res).getString("ocw");
								if(res!=null){
								       msg.obj = JSON.parseObject(res, OrderCarWashVo.class);
								}
							}
						}
						// Returning here keeps the -1 fallback below from being sent as a second
						// message.
						handler.sendMessage(msg);
						return;
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							orderCarWash(loadText,handler,what,vo);
							return;
						}
					}
				}
				
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}


    /**
     * 注释：	查询我的下洗车单列表
     *
     * @param loadText Loading加载框中显示的文字
     * @param handler IceHandler线程
     * @param what 线程标记常量
     * @param lastAtime 上次加载的已处理数据的atime最后时间
     */
	public void myOrderCarWash(String loadText, final IceHandler handler, final int what,final long lastAtime) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				// The user id comes from the app's current login, not from a parameter.
				param.put("userid", u.encode(LanviVia.getUserId_2()));
				// Paging cursor: the server gets the atime of the last item already loaded, and at
				// most QUERY_LIMIT (15) rows are asked for per page.
				param.put("atime",u.encode(lastAtime));
				param.put("limit",u.encode(QUERY_LIMIT));
				SendUrl su = new SendUrl();
				String res = su.sendUrl(GU.encodeURL("a522", param));

				if (res != null) {
					LanviVia.pl4UrlRes("myOrderCarWash", res);
					if(ReConnetService.instance().checkKey(handler,res)){
						res=JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res!=null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if (msg.arg1 == 1) {
								res= JSON.parseObject(res).getString("ocs");
								if(res!=null){
								   // obj is a List of OrderCarWashVo parsed from "ocs"; an empty
								   // array still gives arg1 1 with an empty list.
								   msg.obj = JSON.parseArray(res,OrderCarWashVo.class);
								}
							}
						}
						handler.sendMessage(msg);
						return;
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							myOrderCarWash(loadText,handler,what,lastAtime);
							return;
						}
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

    /**
     * 注释：	查询下洗车单 二维码
     *
     * @param loadText Loading加载框中显示的文字
     * @param handler IceHandler线程
     * @param what 线程标记常量
     * @param ocid 下洗车单主键
     * @param qiRes 响应的实体类QueryImgResultVo
     */
	public void queryQRCode(String loadText, final IceHandler handler, final int what, final long ocid,final QueryImgResultVo qiRes) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				// The QR image is cached on disk at a path keyed by this order id, and an existing
				// file is decoded first.
				String path = ImageUtils.instance().getQRcodePath("orderCarWash", ocid);
				Message msg = handler.obtainMessage(what);
				Bitmap bit=null;
				File file = new File(path);
				if (file.isFile()) {
					bit = ImageUtils.instance().readFile2Bitmap(path);
				}
				// The network is used only when the cached file is absent or fails to decode.
				if (bit==null) {
					SendUrl su = new SendUrl();
					// Downloaded bytes are written to the cache path and then decoded from that
					// file, so the next call for this ocid finds the image cached.
					byte[] bts = su.readImg(GU.getOrderCarWashQRCodeUrl(ocid));
					if (bts != null) {
						ImageUtils.instance().write(bts, path);
                        bit = ImageUtils.instance().readFile2Bitmap(path);
					}
				}
				// This method has no checkKey step, no retry and no -1 message. arg1 is 1 with the
				// bitmap set on qiRes, or 0 when neither the cache nor the download gave one, and
				// obj is qiRes in both cases.
				if (bit!=null) {
					msg.arg1 = 1;
					qiRes.setBitmap(bit);
				} else {
	                msg.arg1 = 0;
				}
				msg.obj = qiRes;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 注释：	查询下洗车单
	 *
	 * @param loadText Loading加载框中显示的文字
	 * @param handler IceHandler线程
	 * @param what 线程标记常量
	 * @param ocid 下洗车单主键
	 */
	public void queryOrderCarWash(String loadText, final  IceHandler handler, final int what,final long ocid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}

		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("ocid", u.encode(ocid));
				SendUrl su = new SendUrl();
				// Fetches one order by key; the reply is unpacked as in orderCarWash, with the
				// order under "ocw".
				String res = su.sendUrl(GU.encodeURL("a524", param));

				if (res != null) {
					LanviVia.pl4UrlRes("queryOrderCarWash", res);
					if(ReConnetService.instance().checkKey(handler,res)){
						res=JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res!=null) {
                           msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if (msg.arg1 == 1) {
								res= JSON.parseObject(res).getString("ocw");
								if(res!=null){
								   msg.obj = JSON.parseObject(res, OrderCarWashVo.class);
								}
							}
						}
						handler.sendMessage(msg);
						return;
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							queryOrderCarWash(loadText,handler,what,ocid);
							return;
						}
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	
	/**
	 * 注释：	完成洗车单
	 * 
	 * @param loadText Loading加载框中显示的文字
	 * @param handler IceHandler线程
	 * @param what 线程标记常量
	 * @param ocid 下洗车单主键
	 */
	public void finishOrderCarWash(String loadText, final IceHandler handler, final int what,final long ocid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("ocid", u.encode(ocid));
				SendUrl su = new SendUrl();
				// Only the result code comes back; obj stays null.
				String res = su.sendUrl( GU.encodeURL("a525", param));
				
				if (res != null) {
					LanviVia.pl4UrlRes("finishOrderCarWash", res);
					if(ReConnetService.instance().checkKey(handler,res)){
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						res=JSON.parseObject(res).getString("z");
						if(res!=null){
							msg.arg1=JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
						return;
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							finishOrderCarWash(loadText,handler,what,ocid);
							return;
						}
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	/**
	 * 注释：	支付下洗车单
	 * 
	 * @param loadText Loading加载框中显示的文字
	 * @param handler IceHandler线程
	 * @param what 线程标记常量
	 * @param billVo 下洗车单主键
	 */
	public void payOrderCarWash(String loadText, final IceHandler handler, final int what, final BillVo billVo,final BillVo vo,final long utid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		
		new Thread(new Runnable() {
			public void run() {
				// A bill is added first from vo, and only a positive bill id leads to the pay
				// request. That request links the bill id and utid to the order whose key is
				// billVo.getPk().
				long bid=MaintianOrderService.instance().addBill(vo);
				if(bid>0){
					HashMap<String, String> param = new HashMap<String, String>();
					StringFormatUtils u = StringFormatUtils.instance();
					param.put("ocid", u.encode(billVo.getPk()));
					param.put("billid", u.encode(bid));
					param.put("utid", u.encode(utid));
					SendUrl su = new SendUrl();
					String res = su.sendUrl( GU.encodeURL("a521", param));
					
					if (res != null) {
						LanviVia.pl4UrlRes("payOrderCarWash", res);
						if(ReConnetService.instance().checkKey(handler,res)){
							res=JSON.parseObject(res).getString("z");
							Message msg = handler.obtainMessage(what);
							msg.arg1=0;
							if(res!=null){
								msg.arg1=JSON.parseObject(res).getIntValue("result");
							}
							handler.sendMessage(msg);
							return;
						}else{
							if(handler.hasReSend()){
								// A retry re-enters the whole method, so addBill is called again
								// before the pay request is resent.
								payOrderCarWash(loadText,handler,what,billVo,vo,utid);
								return;
							}
						}
					}
					handler.sendEmptyMessage(-1);
				}else{
					// A bill id of 0 or less gives arg1 -5 without calling the pay endpoint.
					Message msg=handler.obtainMessage(what);
					msg.arg1=-5;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * 注释：	删除下洗车单
	 * 
	 * @param loadText Loading加载框中显示的文字
	 * @param handler IceHandler线程
	 * @param what 线程标记常量
	 * @param ocid 下洗车单主键
	 */
	public void delOrderCarWash(String loadText, final IceHandler handler, final int what,final long ocid) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("ocid",u.encode( ocid));
				SendUrl su = new SendUrl();
				// Deletes the order by key; as in finishOrderCarWash, only the result code is
				// returned.
				String res = su.sendUrl(GU.encodeURL("a523", param));
				
				if (res != null) {
					LanviVia.pl4UrlRes("finishOrderCarWash", res);
					if(ReConnetService.instance().checkKey(handler,res)){
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						
						res=JSON.parseObject(res).getString("z");
						if(res!=null){
							msg.arg1=JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
						return;
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							delOrderCarWash(loadText,handler,what,ocid);
							return;
						}
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

    //每次最多查询的数量
    public static final int QUERY_LIMIT =15;
}
