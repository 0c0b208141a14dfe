/*
 * Sends the app's maintenance-order requests (placing, re-placing, finishing and deleting orders,
 * paying, and fetching service providers, combos, coupons, order lists, images and QR codes) on
 * background threads, and reports each result to the caller's IceHandler as a Message. Most
 * methods show loading text when handler.hasReSend() is true, then build a HashMap of
 * StringFormatUtils-encoded parameters, pass a code string and that map to GU.encodeURL, and send
 * the request with SendUrl. The reply's validity is checked by ReConnetService before its "z"
 * member is parsed as JSON. A failed check either re-invokes the same method after setSentNum(1)
 * or ends with an empty -1 message. The only shared state is the lazily created singleton.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.MaintainCombo;
import ice.lanvivia.myvo.OrderMaintainVo;
import ice.lanvivia.myvo.RepairFactoryVo;
import ice.lanvivia.myvo.UserTicketVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.StreamTool;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-request state, so one instance serves every caller; each call's data lives in its
 * own thread and handler.
 */
public class MaintianOrderService {
	private static MaintianOrderService ins;
	/**
	 * Creates the instance on the first call and hands back that same object afterwards.
	 */
	public static MaintianOrderService instance(){
		if(ins==null){
			ins=new MaintianOrderService();
		}
		return ins;
	}
	
	/**
	 * 提交保养订单
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param uid
	 * @param cid
	 * @param rfid
	 * @param odate
	 * @param otime
	 * @param carid
	 */
	public void submitOrder(final String loadText,final IceHandler handler,final int what,final long uid,final long cid,final long rfid,final long odate,final String otime,final long carid){
		// Loading text is shown only when the handler allows a resend, and only if text was given,
		// so a null loadText skips the indicator.
		if(handler.hasReSend()){
			if(loadText!=null){
				handler.showLoading(loadText);
			}
		}
		
		// Network I/O runs off the calling thread, and results reach the caller only through
		// handler messages. The method returns before the request completes.
		new Thread(new Runnable(){

			@Override
			public void run() {
				HashMap<String,String> param=new HashMap<String,String>();
				StringFormatUtils u=StringFormatUtils.instance();
				param.put("uid", u.encode(uid));
				param.put("cid", u.encode(cid));
				param.put("rfid",u.encode(rfid));
				param.put("odate",u.encode(odate));
				// The single otime value is sent as both the start and the end of the time slot.
				param.put("otimestart",u.encode(otime));
				param.put("otimeend",u.encode(otime));
				param.put("carid",u.encode(carid));
				
				SendUrl s=new SendUrl();
				String res=s.sendUrl(GU.encodeURL("413", param));
				if(res!=null){
					LanviVia.pl4UrlRes("submitOrder", res);
					// When the key check passes, the reply's "z" member is parsed; a missing "z"
					// still sends the message, with arg1 left at 0.
					if(ReConnetService.instance().checkKey(handler, res)){
						res=JSON.parseObject(res).getString("z");
						Message msg=handler.obtainMessage(what);
						msg.arg1=0;
						if(res!=null){
							JSONObject jsonObj=JSON.parseObject(res);
							// arg1 carries the server's "result" integer as is. Only the value 1
							// also attaches the new order id (a Long from "oid") as msg.obj.
							msg.arg1=jsonObj.getIntValue("result");
							LanviVia.pl4UrlRes("arg1", msg.arg1+"");
							if(msg.arg1==1){
								msg.obj=jsonObj.getLong("oid");
							}
						}
						handler.sendMessage(msg);
					}else{
						//处理需要重发的
						if(handler.hasReSend()){
							handler.setSentNum(1);
							MaintianOrderService.this.submitOrder(loadText, handler, what, uid, cid, rfid, odate, otime, carid);
						}else{
							// Failure is signalled by a message whose what is -1, not the caller's
							// what, so handlers must watch both codes.
							handler.sendEmptyMessage(-1);
						}
					}
				}else{
					// A null response from SendUrl goes straight to the -1 message with no retry,
					// unlike a failed key check.
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 提交订单  提交补单
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param oid
	 * @param rfid
	 * @param odate
	 * @param otime
	 */
	public void submitReOrder(final String loadText,final IceHandler handler,final int what,final long oid,final long rfid,final long odate,final String otime){
		if(handler.hasReSend()){
			if(loadText!=null){
				handler.showLoading(loadText);
			}
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				HashMap<String,String> param=new HashMap<String,String>();
				StringFormatUtils u=StringFormatUtils.instance();
				param.put("oid", u.encode(oid));
				param.put("rfid",u.encode(rfid));
				param.put("odate",u.encode(odate));
				// As in submitOrder, otime fills both the start and the end fields.
				param.put("otimestart",u.encode(otime));
				param.put("otimeend",u.encode(otime));
				
				SendUrl s=new SendUrl();
				String res=s.sendUrl(GU.encodeURL("415", param));
				if(res!=null){
					LanviVia.pl4UrlRes("submitOrder", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res=JSON.parseObject(res).getString("z");
						Message msg=handler.obtainMessage(what);
						msg.arg1=0;
						if(res!=null){
							JSONObject jsonObj=JSON.parseObject(res);
							msg.arg1=jsonObj.getIntValue("result");
							LanviVia.pl4UrlRes("arg1", msg.arg1+"");
							if(msg.arg1==1){
								msg.obj=jsonObj.getLong("oid");
							}
						}
						handler.sendMessage(msg);
					}else{
						//处理需要重发的
						if(handler.hasReSend()){
							handler.setSentNum(1);
							MaintianOrderService.this.submitReOrder(loadText, handler, what, oid, rfid, odate, otime);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 查询附近服务商
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param lat
	 * @param lng
	 */
	public void getNearRepeair(final String loadText,final IceHandler handler,final int what,final double lat,final double lng){
		// Delegates with rtype 0, so callers that don't choose a provider type send 0.
		getNearRepeair(loadText, handler, what, lat, lng, 0);
	}
	
	/**
	 * 查询附近服务商
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param lat
	 * @param lng
	 * @param rtype 服务商类型
	 */
	public void getNearRepeair(final String loadText,final IceHandler handler,final int what,final double lat,final double lng,final int rtype){
		if(handler.hasReSend()){
			if(loadText!=null){
				handler.showLoading(loadText);
			}
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				StringFormatUtils u=StringFormatUtils.instance();
				HashMap<String,String> param=new HashMap<String,String>();
				param.put("lat", u.encode(lat));
				param.put("lng", u.encode(lng));
				param.put("rtype", u.encode(rtype));
				SendUrl s=new SendUrl();
				String res=s.sendUrl(GU.encodeURL("424", param));
				if(res!=null){
					LanviVia.pl4UrlRes("getNearRepairFactory", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res=JSON.parseObject(res).getString("z");
						Message msg=handler.obtainMessage(what);
						msg.arg1=0;
						if(res!=null){
							// The provider list sits one level deeper, under "rfvs" inside "z".
							res=JSON.parseObject(res).getString("rfvs");
							if(res!=null){
								List<RepairFactoryVo> list=JSON.parseArray(res, RepairFactoryVo.class);
								// An empty or missing list leaves arg1 at 0 and obj null, so
								// callers get no list object at all rather than an empty one.
								if(list!=null&&list.size()>0){
									msg.arg1=1;
									// Each provider gets a 1-based rank in server order. For
									// example, a reply of three providers sets rn to 1, 2 and 3.
									int rn=0;
									for(RepairFactoryVo vo:list){
										rn++;
										vo.setRn(rn);
									}
									// arg1 is 1 only together with a non-empty
									// List<RepairFactoryVo> in obj.
									msg.obj=list;
								}
							}
						}
						handler.sendMessage(msg);
					}else{
						//处理需要重发的
						if(handler.hasReSend()){
							handler.setSentNum(1);
							MaintianOrderService.this.getNearRepeair(loadText, handler, what, lat, lng, rtype);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 获取对应的保养套餐信息
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param bid
	 * @param sid
	 * @param mid
	 */
	public void getMaintainCombos(final String loadText,final IceHandler handler,final int what,final long bid,final long sid,final long mid){
		if(handler.hasReSend()){
			if(loadText!=null){
				handler.showLoading(loadText);
			}
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				HashMap<String,String> param=new HashMap<String,String>();
				StringFormatUtils u=StringFormatUtils.instance();
				param.put("bid", u.encode(bid));
				param.put("sid",u.encode(sid));
				param.put("mid",u.encode(mid));
				
				SendUrl s=new SendUrl();
				String res=s.sendUrl(GU.encodeURL("411", param));
				if(res!=null){
					LanviVia.pl4UrlRes("getMaintainCombos", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res=JSON.parseObject(res).getString("z");
						Message msg=handler.obtainMessage(what);
						msg.arg1=0;
						if(res!=null){
							// The list is read from "combos" inside "z"; a missing key gives arg1
							// 0.
							res=JSON.parseObject(res).getString("combos");
							if(res!=null){
								List<MaintainCombo> list=JSON.parseArray(res, MaintainCombo.class);
								if(list!=null&&list.size()>0){
									msg.arg1=1;
									msg.obj=list;
								}
							}
						}
						handler.sendMessage(msg);
					}else{
						//处理需要重发的
						if(handler.hasReSend()){
							handler.setSentNum(1);
							MaintianOrderService.this.getMaintainCombos(loadText, handler, what, bid, sid, mid);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 获取套餐对应图片
	 * @param handler
	 * @param what
	 * @param comboid
	 */
	public void getComboImage(IceHandler handler,int what,long comboid,QueryImgResultVo qiRes){
		new Thread(new Runnable(){

			@Override
			public void run() {
				// The locally stored image is tried first, so the network is used only when
				// readComboImg returns null.
				Bitmap bitmap=ImageUtils.instance().readComboImg(comboid);
				Message msg=handler.obtainMessage(what);
				msg.arg1=0;
				
				// The key is set before any loading, so the caller's qiRes is tagged with comboid
				// even when no bitmap is found. qiRes is sent as obj only on success.
				qiRes.setKey(comboid);
				if(bitmap==null){
					String path;
					try {
						path = GU.getComboImgUrl(comboid);
						URL url = new URL(path);  
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
						// A POST request with input and output enabled and a 30 second read
						// timeout. No connect timeout is set here.
						conn.setRequestMethod("POST");  
						//超时时间为30S  
						conn.setReadTimeout(30000);  
	                    conn.setDoInput(true);  
	                    conn.setDoOutput(true);  
						//获得图片的字节流，这里返回的是InputStream字节流，  
						//因为在网络中都是二进制的  
						InputStream inputStream = conn.getInputStream();  
						// The whole body is read into memory before anything is written to disk.
						byte[] data = StreamTool.readInputStream(inputStream);
						if(data!=null&&data.length>0){
							// Downloaded bytes are saved at the combo image path and then read
							// back through readComboImg. A cache hit and a fresh download
							// therefore produce the bitmap the same way.
							ImageUtils.instance().write(data, ImageUtils.instance().getComboImgPath(comboid));
							bitmap=ImageUtils.instance().readComboImg(comboid);
						}
					} catch (Exception e) {
						// Any exception during download or saving is only printed; the bitmap
						// stays null, so the caller receives arg1 0.
						e.printStackTrace();
					}
					
					
				}
				
				// arg1 1 means qiRes holds both the key and the bitmap; otherwise arg1 is 0 and
				// obj is null.
				if(bitmap!=null){
					msg.arg1=1;
					qiRes.setBitmap(bitmap);
					msg.obj=qiRes;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 获取我订单列表的保养订单
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param uid
	 * @param type
	 * @param paystate
	 */
	public void getMyOrderList(final String loadText,final IceHandler handler,final int what,final long uid,final long type,final long paystate){
		if(handler.hasReSend()){
			if(loadText!=null){
				handler.showLoading(loadText);
			}
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				HashMap<String,String> param=new HashMap<String,String>();
				StringFormatUtils u=StringFormatUtils.instance();
				param.put("uid",u.encode(uid));
				param.put("type",u.encode(type));
				param.put("paystate",u.encode(paystate));
				
				SendUrl s=new SendUrl();
				String res=s.sendUrl(GU.encodeURL("417", param));
				if(res!=null){
					LanviVia.pl4UrlRes("getMyOrderList", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res=JSON.parseObject(res).getString("z");
						Message msg=handler.obtainMessage(what);
						msg.arg1=0;
						if(res!=null){
							res=JSON.parseObject(res).getString("omvs");
							if(res!=null){
								List<OrderMaintainVo> list=JSON.parseArray(res, OrderMaintainVo.class);
								if(list!=null&&list.size()>0){
									// The list size is passed to the logger in addition to the raw
									// response logged earlier.
									LanviVia.pl4UrlRes("getMyOrderList", "size:"+list.size());
									msg.arg1=1;
									msg.obj=list;
								}
							}
						}
						handler.sendMessage(msg);
					}else{
						//处理需要重发的
						if(handler.hasReSend()){
							handler.setSentNum(1);
							MaintianOrderService.this.getMyOrderList(loadText, handler, what, uid, type, paystate);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 获取用户优惠券
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param uid
	 * @param ttype
	 */
	public void getUserTickets(final String loadText,final IceHandler handler,final int what,final long uid,final int ttype){
		// Delegates with state 0 and with endTime and num both -1, so only uid and ttype come from
		// the caller.
		getUserTickets(loadText, handler, what, uid, 0, ttype, -1, -1) ;
	}
	
	/**
	 * 获取用户优惠券
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param uid
	 * @param state
	 * @param ttype
	 * @param endTime
	 * @param num
	 */
	public void getUserTickets(final String loadText,final IceHandler handler,final int what,final long uid,final int state,final int ttype,final long endTime,final int num){
		if(handler.hasReSend()){
			if(loadText!=null){
				handler.showLoading(loadText);
			}
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				HashMap<String,String> param=new HashMap<String,String>();
				StringFormatUtils u=StringFormatUtils.instance();
				param.put("uid",u.encode(uid));
				param.put("state",u.encode(state));
				param.put("ttype",u.encode(ttype));
				param.put("endTime",u.encode(endTime));
				param.put("num",u.encode(num));
				SendUrl s=new SendUrl();
				String res=s.sendUrl(GU.encodeURL("419", param));
				if(res!=null){
					LanviVia.pl4UrlRes("getUserTickets", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res=JSON.parseObject(res).getString("z");
						Message msg=handler.obtainMessage(what);
						msg.arg1=0;
						if(res!=null){
							res=JSON.parseObject(res).getString("userTickets");
							if(res!=null){
								List<UserTicketVo> list=JSON.parseArray(res, UserTicketVo.class);
								if(list!=null&&list.size()>0){
									msg.arg1=1;
									msg.obj=list;
								}
							}
						}
						handler.sendMessage(msg);
					}else{
						//处理需要重发的
						if(handler.hasReSend()){
							handler.setSentNum(1);
							MaintianOrderService.this.getUserTickets(loadText, handler, what, uid, state, ttype, endTime, num);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
			
		}).start();
		
	}
	
	/**
	 * 支付完成
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param billVo 账单信息
	 * @param oid 订单id
	 * @param vouchersid 优惠券id
	 */
	public void payComplete(final String loadText,final IceHandler handler,final int what,final BillVo billVo,final long oid,final long vouchersid){
		if(handler.hasReSend()){
			if(loadText!=null){
				handler.showLoading(loadText);
			}
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				// addBill blocks this worker thread until the bill request finishes. Its id is
				// needed as billid below.
				long result=addBill(billVo);
				
				// Only a positive bill id continues. A result of 0 skips the second request and
				// reports arg1 -2 under the caller's what.
				if(result>0){
					HashMap<String,String> param=new HashMap<String,String>();
					StringFormatUtils u=StringFormatUtils.instance();
					param.put("oid",u.encode(oid));
					param.put("vouchersid",u.encode(vouchersid));
					param.put("billid",u.encode(result));
					
					SendUrl s=new SendUrl();
					String res=s.sendUrl(GU.encodeURL("414", param));
					if(res!=null){
						LanviVia.pl4UrlRes("payComplete", res);
						if(ReConnetService.instance().checkKey(handler, res)){
							res=JSON.parseObject(res).getString("z");
							Message msg=handler.obtainMessage(what);
							if(res!=null){
								// arg1 is set only if "z" exists. It is not reset to 0 first, so a
								// missing "z" leaves whatever arg1 the obtained message already
								// has.
								msg.arg1=JSON.parseObject(res).getIntValue("result");
							}
							handler.sendMessage(msg);
						}else{
							//处理需要重发的
							if(handler.hasReSend()){
								handler.setSentNum(1);
								// A resend re-enters payComplete from the top, so addBill runs
								// again and requests another bill before the order update is
								// retried.
								MaintianOrderService.this.payComplete(loadText, handler, what, billVo, oid, vouchersid);
							}else{
								handler.sendEmptyMessage(-1);
							}
						}
					}else{
						handler.sendEmptyMessage(-1);
					}
				}else{
					Message msg=handler.obtainMessage(what);
					// -2 lets the caller tell a failed bill creation apart from a failed order
					// update, which is reported as a -1 message.
					msg.arg1=-2;
					handler.sendMessage(msg);
				}
			}
			
		}).start();
		
	}
	
	/**
	 * 完成订单
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param oid
	 */
	public void finishOrder(final String loadText,final IceHandler handler,final int what,final long oid){
		if(handler.hasReSend()){
			// Unlike most methods here, loadText is passed to showLoading without a null check.
			handler.showLoading(loadText);
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				HashMap<String,String> param=new HashMap<String,String>();
				StringFormatUtils u=StringFormatUtils.instance();
				param.put("oid",u.encode(oid));
				
				SendUrl s=new SendUrl();
				String res=s.sendUrl(GU.encodeURL("418", param));
				if(res!=null){
					LanviVia.pl4UrlRes("finishOrder", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res=JSON.parseObject(res).getString("z");
						Message msg=handler.obtainMessage(what);
						msg.arg1=0;
						if(res!=null){
							msg.arg1=JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
					}else{
						//处理需要重发的
						if(handler.hasReSend()){
							handler.setSentNum(1);
							MaintianOrderService.this.finishOrder(loadText, handler, what, oid);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
			
		}).start();
		
	}
	
	/**
	 * 添加一个账单
	 * @param vo
	 * @return 账单id，失败时为0
	 */
	public long addBill(BillVo vo){
		HashMap<String,String> param=new HashMap<String,String>();
		StringFormatUtils u=StringFormatUtils.instance();
		param.put("userid",u.encode(vo.getUserid()));
		param.put("money", u.encode(vo.getMoney()));
		param.put("info",u.encode(vo.getInfo()));
		// A null bill number is sent as an empty string, not passed through the encoder.
		param.put("billnum", vo.getBillnum()==null?"":u.encode(vo.getBillnum()));
		param.put("billtype",u.encode(vo.getBilltype()));
		param.put("state",u.encode(vo.getState()));
		param.put("type",u.encode(vo.getType()));
		param.put("golds",u.encode(vo.getGolds()));
		
		SendUrl s=new SendUrl();
		String res=s.sendUrl(GU.encodeURL("4301", param));
		
		if(res!=null){
			LanviVia.pl4UrlRes("addBill", res);
			// This checkKey overload takes no handler, and there is no resend here. Any failed
			// step falls through to return 0.
			if(ReConnetService.instance().checkKey(res)){
				res=JSON.parseObject(res).getString("z");
				if(res!=null){
					return JSON.parseObject(res).getLong("result");
				}
			}
		}
		// 0 is the failure value that payComplete tests with result > 0.
		return 0;
	}
	
	/**
	 * 获取维修厂信息
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param rfid
	 */
	public void queryRepairFactory(final String loadText,final IceHandler handler,final int what,final long rfid){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				StringFormatUtils u=StringFormatUtils.instance();
				HashMap<String,String> param=new HashMap<String,String>();
				param.put("rid",u.encode(rfid));
				
				SendUrl s=new SendUrl();
				String res=s.sendUrl(GU.encodeURL("425", param));
				
				if(res!=null){
					LanviVia.pl4UrlRes("queryRepairFactory", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						res=JSON.parseObject(res).getString("z");
						Message msg=handler.obtainMessage(what);
						msg.arg1=0;
						if(res!=null){
							res=JSON.parseObject(res).getString("rfv");
							if(res!=null){
								msg.obj=JSON.parseObject(res, RepairFactoryVo.class);
								// arg1 becomes 1 only when the "rfv" text parsed to an object, so
								// a present but null value still gives arg1 0.
								if(msg.obj!=null){
									msg.arg1=1;
								}
							}
						}
						handler.sendMessage(msg);
					}else{
						//处理需要重发的
						if(handler.hasReSend()){
							handler.setSentNum(1);
							MaintianOrderService.this.queryRepairFactory(loadText, handler, what, rfid);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 获取订单的详细信息
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param oid
	 */
	public void getOrderDetials(final String loadText,final IceHandler handler,final int what,final long oid){
		if(handler.hasReSend()){
			if(loadText!=null){
				handler.showLoading(loadText);
			}
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				StringFormatUtils u=StringFormatUtils.instance();
				
				OrderMaintainVo omv=null;
				HashMap<String,String> orderParam=new HashMap<String,String>();
				orderParam.put("oid", u.encode(oid));
				SendUrl orderS=new SendUrl();
				String orderRes=orderS.sendUrl(GU.encodeURL("416", orderParam));
				if(orderRes!=null){
					LanviVia.pl4UrlRes("getOrderDetials-orderInfo", orderRes);
					// These checks use the handler-less checkKey and never resend. Any failure
					// only leaves the value null.
					if(ReConnetService.instance().checkKey(orderRes)){
						orderRes=JSON.parseObject(orderRes).getString("z");
						if(orderRes!=null){
							orderRes=JSON.parseObject(orderRes).getString("orderMaintainVo");
							// omv supplies the cid and rfid for the next two requests, so without
							// it neither request is sent.
							omv=JSON.parseObject(orderRes, OrderMaintainVo.class);
						}
					}
				}
				
				if(omv!=null){
					MaintainCombo combo=null;
					HashMap<String,String> param=new HashMap<String,String>();
					param.put("cid", u.encode(omv.getCid()));
					SendUrl s=new SendUrl();
					// The combo is looked up by omv.getCid() and read from "comboVo" inside "z".
					String res=s.sendUrl(GU.encodeURL("412", param));
					if(res!=null){
						LanviVia.pl4UrlRes("getOrderDetials-comboInfo", res);
						if(ReConnetService.instance().checkKey(res)){
							res=JSON.parseObject(res).getString("z");
							if(res!=null){
								res=JSON.parseObject(res).getString("comboVo");
								combo = JSON.parseObject(res, MaintainCombo.class);
							}
						}
					}
					
					RepairFactoryVo vo=null;
					HashMap<String,String> repairParam=new HashMap<String,String>();
					repairParam.put("rid", u.encode(omv.getRfid()));
					SendUrl repairS=new SendUrl();
					// Uses the same request code and "rfv" key as queryRepairFactory, keyed by the
					// order's rfid. It runs even if the combo lookup failed.
					String repairRes=repairS.sendUrl(GU.encodeURL("425", repairParam));
					if(repairRes!=null){
						LanviVia.pl4UrlRes("getOrderDetials-repairInfo", repairRes);
						if(ReConnetService.instance().checkKey(repairRes)){
							repairRes=JSON.parseObject(repairRes).getString("z");
							if(repairRes!=null){
								repairRes=JSON.parseObject(repairRes).getString("rfv");
								vo=JSON.parseObject(repairRes, RepairFactoryVo.class);
							}
						}
					}
					Message msg=handler.obtainMessage(what);
					msg.arg1=0;
					
					// Success requires both lookups. obj is then a map whose keys are "combo",
					// "repair" and "omv", and a missing part turns the whole result into a -1
					// message.
					if(combo!=null&&vo!=null){
						HashMap<String, Object> resultMap=new HashMap<String, Object>();
						resultMap.put("combo", combo);
						resultMap.put("repair", vo);
						resultMap.put("omv", omv);
						msg.arg1=1;
						msg.obj=resultMap;
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(-1);
				}	
			}
		}).start();
	}
	
	/**
	 * 获取二维码
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param oid
	 */
	public void getQrcode(final String loadText,final IceHandler handler,final int what,final long oid){
		if(handler.hasReSend()){
			if(loadText!=null){
				handler.showLoading(loadText);
			}
		}
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				String path=ImageUtils.instance().getQRcodePath("maintainOrder",oid);
				File file=new File(path);
				Message msg=handler.obtainMessage(what);
				// A stored file that decodes is sent right away with arg1 1, and the method
				// returns without touching the network. A file that fails to decode falls through
				// to a fresh download.
				if(file.isFile()){
					Bitmap bit=ImageUtils.instance().readFile2Bitmap(path);
					if(bit!=null){
						msg.arg1=1;
						msg.obj=bit;
						handler.sendMessage(msg);
						return;
					}
				}
				
				SendUrl sendUrl=new SendUrl();
				byte[] bts=sendUrl.readImg(GU.getMaintainQRCodeUrl(oid));
				
				if(bts!=null){
					// The downloaded bytes replace the file at the same path, so later calls find
					// them there.
					ImageUtils.instance().write(bts, path);
					Bitmap bit=ImageUtils.instance().readFile2Bitmap(path);
					if(bit!=null){
						msg.arg1=1;
						msg.obj=bit;
					}else{
						msg.arg1=0;
					}
				}else{
					// arg1 is -1 when the download returned no bytes, 0 when the bytes were saved
					// but failed to decode, and 1 with the Bitmap in obj.
					msg.arg1=-1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 删除保养
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param oid
	 */
	public void delOrderMaintain(final String loadText,final IceHandler handler,final int what,final long oid){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				HashMap<String,String> param=new HashMap<String,String>();
				StringFormatUtils u=StringFormatUtils.instance();
				param.put("oid", u.encode(oid));
				
				SendUrl s=new SendUrl();
				String res=s.sendUrl(GU.encodeURL("4131", param));

				if(res!=null){
					LanviVia.pl4UrlRes("delOrderMaintain", res);
					if(ReConnetService.instance().checkKey(handler, res)){
						// The message is obtained before "z" is parsed; the arg1 and send steps
						// match finishOrder.
						Message msg=handler.obtainMessage(what);
						msg.arg1=0;
						res=JSON.parseObject(res).getString("z");
						if(res!=null){
							msg.arg1=JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
					}else{
						//处理需要重发的
						if(handler.hasReSend()){
							handler.setSentNum(1);
							MaintianOrderService.this.delOrderMaintain(loadText, handler, what, oid);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
			
		}).start();
	}
}
