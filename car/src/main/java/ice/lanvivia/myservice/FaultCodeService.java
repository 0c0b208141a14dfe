/*
 * Fetches the current and historical fault codes for the current car and sends it a health value,
 * each on a new thread, with results returned through an IceHandler. Each request puts encoded
 * parameters and a request code through GU.encodeURL, checks the key with ReConnetService, and
 * parses the "z" payload into a Message under the caller's what. After a failed key check, a
 * handler that still allows a resend gets setSentNum(1), and the method calls itself again. Only
 * getCurFaultCode sends what -1 on a null reply; the other two send nothing in that case.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.data.faultcodes.FaultCodeUtils;
import ice.lanvivia.data.faultcodes.FaultCodeVo;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.FaultCode;
import ice.lanvivia.myvo.FaultCodeCensusVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

public class FaultCodeService {
	
	/**
	 * Created lazily by instance() and shared by all callers afterwards.
	 */
	protected static FaultCodeService ins;
	
	public static FaultCodeService instance(){
		if(ins == null){
			ins = new FaultCodeService();
		}
		return ins;
	}
	
	public void getCurFaultCode(final String loadText,final IceHandler handler,final int what){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils util = StringFormatUtils.instance();
				// The car is always the current one from LanviVia.getCurCarPid().
				params.put("pid",util.encode(LanviVia.getCurCarPid()));
				String url = GU.encodeURL("042", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					LanviVia.pl4UrlRes("getCurFaultCode", res);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res != null){
							res = JSON.parseObject(res).getString("fcvList");
							if(res != null){
								// arg1 becomes 1 only when "fcvList" parses to a non-empty
								// FaultCode list. An empty list, a missing list or a missing "z"
								// all give arg1 0 and no obj.
								List<FaultCode> list = JSON.parseArray(res, FaultCode.class);
								if(list != null && list.size() > 0){
									msg.arg1 = 1;
									msg.obj = list;
								}
							}
						}
						handler.sendMessage(msg);
						return;
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						getCurFaultCode(loadText, handler, what);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	/**
	 * 获取历史故障码
	 * @param handler
	 * @param what
	 */
	public void getHistoryFaultCode(final IceHandler handler,final int what,final int pageSize,final String lastTime,final String pcode){
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils util = StringFormatUtils.instance();
				params.put("pid",util.encode(LanviVia.getCurCarPid()));
				params.put("pageSize",util.encode(pageSize));
				params.put("pcode",util.encode(pcode));
				// A null lastTime is sent as "-1"; otherwise the given time string is sent as it
				// is.
				params.put("ptime",util.encode((lastTime == null ? "-1" : String.valueOf(lastTime))));
				String url = GU.encodeURL("101", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					LanviVia.pl4UrlRes("getHistoryFaultCode", res);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						// arg2 tells the handler which kind of request this was: 0 for one without
						// lastTime, 1 for one that continued from a given time.
						msg.arg2 = (lastTime ==null ? 0 : 1);
						if(res != null){
							res = JSON.parseObject(res).getString("fcList");
							if(res != null){
								List<FaultCodeCensusVo> list = JSON.parseArray(res, FaultCodeCensusVo.class);
								if(list != null && list.size() > 0){
									msg.arg1 = 1;
									//设置对应的故障码详情
									for (FaultCodeCensusVo vo : list) {
										// Each entry's description is looked up locally by its
										// code through FaultCodeUtils, not taken from the reply.
										FaultCodeVo fcv = FaultCodeUtils.instance().getFaultCodeVoByCode(vo.getCode());
										vo.setDesc(fcv);
									}
									msg.obj = list;
								}
							}
						}
						handler.sendMessage(msg);
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						getHistoryFaultCode(handler, what, pageSize, lastTime, pcode);
					}
				}
			}
		}).start();
	}
	
	
	public void setHealth(final IceHandler handler,final int what,final int heath){
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils util = StringFormatUtils.instance();
				// Health is reported for LanviVia.getCurCarId(). This is the car's id, not the pid
				// the fault-code queries use.
				params.put("id",util.encode(LanviVia.getCurCarId()));
				params.put("health",util.encode(heath));
				String url = GU.encodeURL("036", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					LanviVia.pl4UrlRes("setHealth", res);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						// arg2 returns the health value that was sent, and arg1 stays 0 unless "z"
						// carries a result.
						msg.arg2 = heath;
						res = JSON.parseObject(res).getString("z");
						if(res != null){
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
					}else if(handler.hasReSend()){
						handler.setSentNum(1);
						setHealth(handler, what, heath);
					}
				}
			}
		}).start();
	}
	
}
