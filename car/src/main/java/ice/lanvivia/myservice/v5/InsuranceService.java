/*
 * Wraps four insurance calls, each run on a new background thread that reports back by posting a
 * Message to the caller's IceHandler under the given what code. Three methods encode parameters
 * with StringFormatUtils, build a URL through GU.encodeURL with an action code, fetch the
 * response, pass it to ReConnetService's checkKey, then parse the nested JSON string under "z".
 * The fourth loads a QR code image, reading a file cache before any download. Callers read
 * msg.arg1 for the outcome and msg.obj for any payload.
 */
package ice.lanvivia.myservice.v5;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ReConnetService;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.myvo.v5.InsuranceItemVo;
import ice.lanvivia.myvo.v5.InsuranceRecordVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;

/**
 * v5:buyInsurance
 */
public class InsuranceService {
	
	/**
	 * Created lazily on the first getInstance call and then shared by all callers.
	 */
	private static InsuranceService instance;
	
	public static final int IR_LIMIT = 10;//limit:10
	
	public static InsuranceService getInstance(){
		
		if(instance == null){
			
			instance = new InsuranceService();
		}
		return instance;
	}
	
	/**
	 * 售卖列表
	 */
	public void  queryInsuranceItems(final String loadText,final IceHandler handler,final int what,final long customid) {
		// hasReSend decides whether the loading indicator is shown, and it also decides below
		// whether a rejected key check is retried.
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String,String> map  = new HashMap<String,String>();
				map.put("customid", u.encode(customid));
				String url = GU.encodeURL("a501", map);
				SendUrl text = new SendUrl();
				String resp = text.sendUrl(url);
				if(resp!=null){
					LanviVia.pl4UrlRes("queryInsuranceItems",resp);
					// When checkKey rejects the response and hasReSend is true, the method calls
					// itself after setSentNum(1). Each retry starts a fresh thread, and this
					// thread returns without sending anything.
					if(ReConnetService.instance().checkKey(handler, resp)){
						String z = JSON.parseObject(resp).getString("z");
						if(z!=null){
							Message msg = handler.obtainMessage(what);
							// arg1 carries the server's result code. The item list is parsed only
							// when it is 1, so other codes arrive with a null obj.
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
							if(msg.arg1 == 1){
								String ll = JSON.parseObject(z).getString("iis");
								// A missing iis key still sends the success message, with obj left
								// null, so receivers should check obj as well as arg1.
								if(ll!=null){
									msg.obj = JSON.parseArray(ll, InsuranceItemVo.class);//List<InsuranceItemVo>
								}
							}
							handler.sendMessage(msg);
							return;
						}
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							queryInsuranceItems(loadText,handler,what,customid);
							return;
						}
					}
				}
				// Reached on a null response, a missing z field, or a rejected key with no retry.
				// The receiver then gets what -1 instead of the requested code.
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	
	/**
	 * 提交售险订单
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param irVo
	 * @param items
	 */
	public void  addInsuranceRecord(final String loadText,final IceHandler handler,final int what,final InsuranceRecordVo irVo,final String items) {
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String,String> map  = new HashMap<String,String>();
				map.put("userid",u.encode(LanviVia.getUserId_2()));
				map.put("carid", u.encode(irVo.getCarid()));
				// items goes into the map exactly as passed, while every other value goes through
				// u.encode.
				map.put("items", items);
				map.put("customid", u.encode(irVo.getCustomid()));
				map.put("htemp", u.encode(irVo.getHastemp()));
				map.put("tcontent", u.encode(irVo.getTempcontent()));
				map.put("tday", u.encode(irVo.getTempday()));
				map.put("tmoney", u.encode(irVo.getTempmoney()));
				map.put("idcard", u.encode(irVo.getIdcard()));
				map.put("vlid", u.encode(irVo.getVlid()));
				String url = GU.encodeURL("a502", map);
				SendUrl text = new SendUrl();
				String resp = text.sendUrl(url);
				if(resp!=null){
					LanviVia.pl4UrlRes("addInsuranceRecord",resp);
					if(ReConnetService.instance().checkKey(handler, resp)){
						String z = JSON.parseObject(resp).getString("z");
						Message msg = handler.obtainMessage(what);
						// Unlike the query methods, a missing z still sends the requested what,
						// with arg1 0, rather than the what -1 message.
						msg.arg1 = 0;
						if(z!=null){
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
						}
						handler.sendMessage(msg);
						return;
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							addInsuranceRecord(loadText,handler, what, irVo, items);
							return;
						}
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	/**
	 * 我的保险
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param state
	 * @param atime
	 */
	public void queryInsuranceRecords(final String loadText,final IceHandler handler,final int what,final int state,final long atime){
		
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String,String> map  = new HashMap<String,String>();
				map.put("userid", u.encode(LanviVia.getUserId_2()));
				map.put("state", u.encode(state));
				map.put("atime", u.encode(atime));
				// Each request asks for IR_LIMIT (10) records, filtered by the state and atime
				// values passed in.
				map.put("limit", u.encode(IR_LIMIT));//limit:10
				String url = GU.encodeURL("a503", map);
				SendUrl text = new SendUrl();
				String resp = text.sendUrl(url);
				if(resp!=null){
					LanviVia.pl4UrlRes("queryInsuranceRecords",resp);
					if(ReConnetService.instance().checkKey(handler, resp)){
						String z = JSON.parseObject(resp).getString("z");
						if(z!=null){
							Message msg = handler.obtainMessage(what);
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
							if(msg.arg1 == 1){
								String ll = JSON.parseObject(z).getString("irs");
								if(ll!=null){
									msg.obj = JSON.parseArray(ll, InsuranceRecordVo.class);//List<InsuranceRecordVo>
								}
							}
							handler.sendMessage(msg);
							return;
						}
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							queryInsuranceRecords(loadText, handler, what, state, atime);
							return;
						}
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	/**
	 * 保险二维码 ：buyinsurance
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param irid
	 * @param utid
	 * @param qisVo
	 */
	public void queryInsuranceRecordQRcode(final String loadText, 
			final IceHandler handler,final int what,final long irid,final long utid,final QueryImgResultVo qisVo) {
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The cache key joins both ids. For example, irid 7 and utid 3 give "7_3", so each
				// pair gets its own file.
				String key  = irid+"_"+utid;
				String _f_path = ImageUtils.instance().getQRcodePath("buyinsurance", key);
				Bitmap bitmap = ImageUtils.instance().readFile2Bitmap(_f_path);
				
				if(bitmap ==null){
					SendUrl text = new SendUrl();
					String url = GU.getBuyInsuranceQRcodeUrl(irid, utid);
					byte[] bts = text.readImg(url);
					// Only a non-empty download is written. The bitmap is then decoded from the
					// written file, so the result matches what the cache holds.
					if(bts!=null&&bts.length>0){
						ImageUtils.instance().write(bts, _f_path);
						bitmap = ImageUtils.instance().readFile2Bitmap(_f_path);
					}
				}
				
				// This method has no checkKey or retry step. arg1 is 1 with qisVo, now holding the
				// bitmap, as obj; it is 0 when neither the cache nor the download gave an image.
				Message msg = handler.obtainMessage(what);
				if(bitmap !=null){
					msg.arg1 = 1;
					qisVo.setBitmap(bitmap);
					msg.obj = qisVo;
				}else{
					msg.arg1 = 0;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

}
