/*
 * Sends route-book requests to the server on background threads and reports each outcome to the
 * caller's IceHandler as a Message whose what is the caller's code. Each method may show the
 * loading text when hasReSend() allows it, then starts a new Thread, sends the request, logs the
 * raw reply with pl4UrlRes and posts the message. In these messages arg1 is 1 for success and 0
 * otherwise, and obj carries any payload. An empty message with what -1 means the reply was null,
 * or it failed checkKey and no resend was allowed.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;

public class RouteBookService {
	
	
	
	/**
	 * Lazily created shared instance that instance() returns on every call after the first.
	 */
	private static RouteBookService ins;
	
	public static RouteBookService instance(){
		if(ins ==null){
			ins = new RouteBookService();
		}
		return ins;
	}
	
	private ImageUtils imageUtil =ImageUtils.instance();
	
	

	
	/**
	 * Sends mark, coordinates and gaid with the current car pid and cid. arg1 becomes 1 only when
	 * the inner result is 1, and obj then holds rid as a Long. obj stays null when rid is 0 or
	 * missing, because getLongValue yields 0 for an absent key.
	 */
	public void rdaBaseInfo(final String loadText,final IceHandler handler,final int what,final String mark,final double lng, final double lat,final  long gaid){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String , String>map  = new HashMap<String,String>();
				SendUrl sUrl = new SendUrl();
				StringFormatUtils util = StringFormatUtils.instance();
				map.put("pid", util.encode(LanviVia.getCurCarPid()));
				map.put("cid", util.encode(LanviVia.getCurCid()));
				map.put("mark", util.encode(mark));
				map.put("lng", util.encode(lng));
				map.put("lat", util.encode(lat));
				map.put("gaid", util.encode(gaid));
				String url  = GU.encodeURL("702", map);
				String res = sUrl.sendUrl(url);
				
				
				if(res !=null){
					LanviVia.pl4UrlRes("rdaBaseInfo", res);
					if(ReConnetService.instance().checkKey(handler, res) ){
						// The payload is the JSON string under key z; if it is absent, the message
						// still goes out with arg1 0 and no obj.
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1=0;
						if(res !=null){
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						
							if(msg.arg1 == 1){
								long rbid = JSON.parseObject(res).getLongValue("rid");
								if(rbid !=0){
									msg.obj= rbid;
								}
							}else{
								msg.arg1=0;
							}
						}
						handler.sendMessage(msg);
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						RouteBookService.this.rdaBaseInfo(loadText, handler, what, mark, lng, lat, gaid);
					}else {
						handler.sendEmptyMessage(-1);
					}
				}else{
					
					handler.sendEmptyMessage(-1);
				}
			}
		});
		th.start();
	}
	
	/**
	 * Uploads one bitmap as a POST body to the URL built for route book rid, with no checkKey step
	 * and no resend. A non-null reply is parsed directly: arg1 takes result, obj takes rfid, and
	 * arg2 echoes index so the receiver can tell which of several uploads answered.
	 */
	public void rdaFile(final String loadText, final IceHandler handler, final int what,final  Bitmap bm,final long rid,final int index){
		
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		Thread th =new Thread(new Runnable() {
			@Override
			public void run() {
				SendUrl sUrl = new SendUrl();
				String url = GU.getUploadUrl(rid);
				byte[] data = imageUtil.Bitmap2Bytes(bm);
				String res = sUrl.sendPost(url, data);
				if(res!=null){
					LanviVia.pl4UrlRes("rdaFile", res);
					Message msg = handler.obtainMessage(what);
					msg.arg1 = JSON.parseObject(res).getInteger("result");
					msg.obj = JSON.parseObject(res).getLong("rfid");
					msg.arg2=index;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		});
		th.start();
		
	}
	
	
	
	
	
	
	
	public void addRouteBook(final String loadText,final IceHandler handler, final  int what,final String rbname,final String trips, final long stime){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		Thread th  = new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String , String> map  = new HashMap<String,String>();
				SendUrl urls = new SendUrl();
				StringFormatUtils util =StringFormatUtils.instance();
				map.put("rbname", util.encode(rbname));
				map.put("userid", util.encode(LanviVia.getUserId_2()));
				map.put("cid", util.encode(LanviVia.getCurCid()));
				map.put("pid", util.encode(LanviVia.getCurCarPid()));
				map.put("trips",  util.encode(trips));
				
				map.put("stime", util.encode(stime));
				String url  = GU.encodeURL("704", map);
				String res = urls.sendUrl(url);
				
				
				if(res !=null){
					LanviVia.pl4UrlRes("addRouteBook", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res = (JSON.parseObject(res)).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res !=null){
							msg.arg1 =(JSON.parseObject(res)).getIntValue("result");
							if(msg.arg1 ==1){
								// On success obj is a RoadBookVo rebuilt from the sent name, the
								// current cid, pid and user id and the new id, so nothing has to
								// be fetched again; an id of 0 leaves obj null.
								long id = JSON.parseObject(res).getLongValue("id");
								if(id!=0){
									RoadBookVo vo = new RoadBookVo();
									vo.setRbname(rbname);
									vo.setCid(LanviVia.getCurCid());
									vo.setPid(LanviVia.getCurCarPid());
									vo.setUserid(LanviVia.getUserId_2());   
									/*
									 * 对字符串“5000;5000;5000；5000；5000”使用";"来拆分，得到的结果不是“5000”，而是array={"5000","5000","5000","5000","5000"}（注意，这里的结果类型必须是String类型的）
									 * 即要得到所要拆分字段的个数，只需要判断使用拆分字符串后的个数即可，
									 */
									int num = trips.split(";").length;
									// The trip count is the number of ';'-separated parts: "a;b;c"
									// gives 3, "a;b;" gives 2 because split drops trailing empty
									// strings, and a full-width ； is not a separator.
									vo.setTrip( num );
									vo.setRbid(id);
									msg.obj = vo;
								}
							}else{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						RouteBookService.this.addRouteBook(loadText, handler, what, rbname, trips, stime);
					}else {
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		});
		th.start();
		
	}
	
	
	
	
}
