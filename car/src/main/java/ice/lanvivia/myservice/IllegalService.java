/*
 * Queries a remote service for vehicle types, saved cars and their violation records, and submits
 * a car's details. Each method does its work on a new background thread and reports back through
 * an IceHandler message. Every method encodes its parameters with GU.encodeURL under a request
 * code, sends the request with SendUrl, logs the raw reply and passes it through
 * ReConnetService.checkKey before reading the JSON field "z" as the payload. A parsed reply
 * arrives as a message with the caller's what, arg1 as a result flag and obj as data. A null
 * reply, or a failed check when no resend is allowed, sends an empty message whose what is -1.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.illegal.modle.CarTypeVo;
import ice.lanvivia.illegal.modle.RegulationCarInfoVo;
import ice.lanvivia.illegal.modle.RegulationVo;
import ice.lanvivia.illegal.modle.RegulationVoAll;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

public class IllegalService {
	
	private static IllegalService singleton;
	/**
	 * Creates the shared instance lazily on the first call and returns that same object on every
	 * later call.
	 */
	public static IllegalService instance(){
		return singleton==null?singleton=new IllegalService():singleton;
	}

	public void getIlleaglType(final String loadText, final IceHandler handler, final int what){
		// Shows the loading text only when handler.hasReSend() is true; the retry path below
		// checks the same flag.
		if(handler.hasReSend())handler.showLoading(loadText);
		new Thread(new Runnable(){
			@Override
			public void run() {
				HashMap<String,String> params=new HashMap<String,String>();
				String url=new SendUrl().sendUrl(GU.encodeURL("494",params));
				if(url!=null){
					LanviVia.pl4UrlRes("IlleaglType",url);
					// checkKey decides whether the reply can be used; when it fails, the request
					// may be repeated below instead of a result message being delivered.
					if(ReConnetService.instance().checkKey(handler,url)){
						// The result JSON is nested as a string under "z"; if that field is
						// missing, url becomes null and the message is sent with arg1 still 0 from
						// obtainMessage.
						url=JSON.parseObject(url).getString("z");
						//封装处理结果
						Message msg=handler.obtainMessage(what);
						if(url!=null){
							msg.arg1=JSON.parseObject(url).getIntValue("result");
							url = JSON.parseObject(url).getString("cartypes");
							if(url!=null){
								// Example: result 1 with a two-item "cartypes" array gives arg1 1
								// and obj the two CarTypeVo items. An empty array, or any other
								// result, gives arg1 0. If "cartypes" is absent, arg1 keeps the
								// server's result and obj stays null.
								if(msg.arg1==1){
									List<CarTypeVo> gamesVos = JSON.parseArray(url, CarTypeVo.class);
									if(gamesVos!=null&&gamesVos.size()>0){
										msg.obj=gamesVos;
									}else{
										msg.arg1=0;
									}
								}else{
									msg.arg1=0;
								}
							}
						}
						handler.sendMessage(msg); 
					}else{
						if(handler.hasReSend()){
							// setSentNum(1) is applied before the recursive call, which starts a
							// fresh thread with the same arguments; the return keeps this thread
							// from also sending -1.
							handler.setSentNum(1);
							getIlleaglType(loadText,handler,what);
							return;
						}
						// The -1 is the message's what, not arg1, so callers must handle what ==
						// -1 apart from their own what.
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start(); 
	}
	
	/**
	 * Submits a car's plate, engine number, vehicle id, city, hpzl and cid together with the
	 * current user id under request code 492. The message carries only the server's result in arg1
	 * and no obj.
	 */
	public void upetionIllagel(final String loadText,final IceHandler handler,final int what,final long cid,final String plateNumber,final String engineNumber,final String vehicleIdNumber,final String cityName,final String hpzl){
		if(handler.hasReSend())handler.showLoading(loadText); 
		new Thread(new Runnable(){ 
			@Override
			public void run() {
				StringFormatUtils formatUtils=StringFormatUtils.instance();
				HashMap<String,String> params=new HashMap<String,String>();
				params.put("engineNumber", formatUtils.encode(engineNumber));
				params.put("plateNumber",  formatUtils.encode(plateNumber));
				params.put("cid", formatUtils.encode(cid));
				params.put("vehicleIdNumber",formatUtils.encode(vehicleIdNumber));
				params.put("cityName", formatUtils.encode(cityName));
				params.put("hpzl", formatUtils.encode(hpzl));
				params.put("userid",   formatUtils.encode(LanviVia.getUserId_2()));
				String url=new SendUrl().sendUrl(GU.encodeURL("492",params));
				if(url!=null){
					LanviVia.pl4UrlRes("upetionIllagel",url);
					if(ReConnetService.instance().checkKey(handler,url)){
						url=JSON.parseObject(url).getString("z");
						//封装处理结果
						Message msg=handler.obtainMessage(what);
						if(url!=null){
							msg.arg1=JSON.parseObject(url).getIntValue("result");
						}
						handler.sendMessage(msg); 
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							upetionIllagel(loadText,handler,what,cid,plateNumber,engineNumber,vehicleIdNumber,cityName,hpzl);
							return;
						}
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start(); 
	}
	
	/**
	 * Loads the current user's saved cars with request 493 as RegulationCarInfoVo items in obj;
	 * arg1 becomes 0 when result is 1 but the "vos" array is empty.
	 */
	public void getIlleaglSelect(final String loadText, final IceHandler handler, final int what){
		if(handler.hasReSend())handler.showLoading(loadText); 
		new Thread(new Runnable(){ 
			@Override
			public void run() {
				StringFormatUtils formatUtils=StringFormatUtils.instance();
				HashMap<String,String> params=new HashMap<String,String>();
				params.put("userid",   formatUtils.encode(LanviVia.getUserId_2()));
				String url=new SendUrl().sendUrl(GU.encodeURL("493",params));
				if(url!=null){
					LanviVia.pl4UrlRes("getIlleaglSelect",url);
					if(ReConnetService.instance().checkKey(handler,url)){
						url=JSON.parseObject(url).getString("z");
						//封装处理结果
						Message msg=handler.obtainMessage(what);
						if(url!=null){
							msg.arg1=JSON.parseObject(url).getIntValue("result");
							url = JSON.parseObject(url).getString("vos");
							if(url!=null){
								if(msg.arg1==1){
									List<RegulationCarInfoVo> gamesVos = JSON.parseArray(url, RegulationCarInfoVo.class);
									if(gamesVos!=null&&gamesVos.size()>0){
										msg.obj=gamesVos;
									}else{
										msg.arg1=0;
									}
								}else{
									msg.arg1=1;
								}
							}
						}
						handler.sendMessage(msg); 
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							getIlleaglSelect(loadText,handler,what);
							return;
						}
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start(); 
	}
	
	/**
	 * Fetches violation details for one car with request 491, without sending the user id. The
	 * reply's "vo" is parsed as a RegulationVoAll and delivered as obj with arg1 1 only when its
	 * "lists" array holds at least one RegulationVo; an empty array gives arg1 0.
	 */
	public void getIlleaglAllInfor(final String loadText, final IceHandler handler, final int what,final String plateNumber,final String engineNumber,final String vehicleIdNumber,final String cityName,final String hpzl,final long cid){

		if(handler.hasReSend())handler.showLoading(loadText); 
		new Thread(new Runnable(){ 
			@Override
			public void run() {
				StringFormatUtils formatUtils=StringFormatUtils.instance();
				HashMap<String,String> params=new HashMap<String,String>();
				params.put("plateNumber",   formatUtils.encode(plateNumber));
				params.put("engineNumber",   formatUtils.encode(engineNumber));
				params.put("vehicleIdNumber",   formatUtils.encode(vehicleIdNumber));
				params.put("cityName",   formatUtils.encode(cityName));
				params.put("hpzl",   formatUtils.encode(hpzl));
				params.put("cid",   formatUtils.encode(cid));
				String url=new SendUrl().sendUrl(GU.encodeURL("491",params));
				if(url!=null){
					LanviVia.pl4UrlRes("getIlleaglAllInfor",url);
					if(ReConnetService.instance().checkKey(handler,url)){
						url=JSON.parseObject(url).getString("z");
						//封装处理结果
						Message msg=handler.obtainMessage(what);
						if(url!=null){
							url = JSON.parseObject(url).getString("vo"); 
							RegulationVoAll brandTypeVo = JSON.parseObject(url, RegulationVoAll.class);
							if(!"".equals(url)&&url!=null){
								// "lists" is read from the same vo string, and only its size is
								// used here; the list itself is not put into the message.
								url = JSON.parseObject(url).getString("lists"); 
								List<RegulationVo> illegalALlvos = JSON.parseArray(url, RegulationVo.class);
								if(!"".equals(url)&&url!=null){
									if(illegalALlvos.size()>0){
										msg.obj=brandTypeVo;
										msg.arg1=1;
									}else{
										msg.arg1=0;
									}
								}else{
									msg.arg1=0;
								}  
							}
						}
						handler.sendMessage(msg); 
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							getIlleaglAllInfor(loadText,handler,what,plateNumber,engineNumber,vehicleIdNumber,cityName,hpzl,cid);
							return;
						}
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start(); 
	
	
	}
}
