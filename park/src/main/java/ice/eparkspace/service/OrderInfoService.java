/*
 * Wraps the app's order requests to the server. Each public method may show a loading text, does
 * its work on a new background thread, and reports back to the caller's IceHandler with a Message
 * whose what is the caller's code. Network methods encode parameters with StringFormatUtils and
 * send them through SendUrl under a numbered request code. ReConnetService.checkKey judges each
 * reply, and the payload is read from the JSON field "z". arg1 carries the outcome and obj the
 * parsed value; when no reply arrives, CLOSE_DIALOG is sent instead, and a rejected key re-issues
 * the same call if the handler's hasReSend() allows it.
 */
package ice.eparkspace.service;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.vo.UserVo;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalUrl;
import ice.eparkspace.utils.ImageUtils;
import ice.eparkspace.utils.SendUrl;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.BearOffVo;
import ice.eparkspace.vo.HistoryOrderVo;
import ice.eparkspace.vo.OrderInfoVo;
import ice.eparkspace.vo.ParkOrderVo;
import ice.eparkspace.vo.ParkVo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class OrderInfoService
{
	
	/**
	 * Shared instance, created by instance() on its first call and returned to every later caller.
	 */
	private static OrderInfoService ins;
	
	public static OrderInfoService instance()
	{
		if(ins == null)
		{
			ins = new OrderInfoService();
		}
		return ins;
	}
	
	public void getCurOrder(IceHandler handler,final int what)
	{
		getCurOrder(null, handler, what);
	}
	
	/**
	 * Fetches the order for the current user and car under request "031". arg1 is 1 with an
	 * OrderInfoVo in obj when "z" is present and parses; a reply without a body still sends the
	 * message, with arg1 0. A null loadText skips the loading view, which is how the two-argument
	 * overload calls it.
	 */
	public void getCurOrder(final String loadText,  final IceHandler handler,final int what)
	{
		if(loadText!= null)
		handler.showLoading(loadText);
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				StringFormatUtils u = StringFormatUtils.instance();
				
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				// EPS.user must be set before this call, or reading its ids fails on the worker
				// thread.
				params.put("iuid", u.encode(EPS.user.getUserid()));
				params.put("carid", u.encode(EPS.user.getCarid()));
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("031",params));
				
				if(res != null)
				{
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						//解析数据
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(resBody != null)
						{
							OrderInfoVo info = JSON.parseObject(resBody, OrderInfoVo.class);
							if(info != null)
							{
								msg.arg1 = 1;
								msg.obj = info;
							}
						}
						handler.sendMessage(msg);
					}
					//key已经失效
					else if(handler.hasReSend())
					{
						// The attempt is recorded with setSentNum(1) before re-issuing. When
						// hasReSend() is false nothing reaches the handler at all, not even
						// CLOSE_DIALOG.
						handler.setSentNum(1);
						//循环
						Looper.prepare();
						// The nested call starts yet another thread; this one first gets a Looper
						// and then blocks in Looper.loop() afterwards.
						getCurOrder(loadText, handler, what);
						Looper.loop();
					}
				}
				else
				{
					// Only a null reply from SendUrl lands here: the dialog is closed and no what
					// message is sent.
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
				}
			}
		}).start();
	}
	
	/**
	 * 获取订单单元的信息
	 * @param vo 要补全车场和车场用户信息的订单
	 */
	public void getCurOrderUnitInfo( final String loadText,  final IceHandler handler,final int what,final OrderInfoVo vo)
	{
		// Unlike most network methods here, loadText is shown without a null check.
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The park and then its owner's user are filled in by calling the other services
				// on this thread. A null park skips the user lookup, and any lookup that returns
				// null simply leaves that field unset.
				ParkVo park = ParkService.instance().getPark(vo.getIpid());
				if(park != null)
				{
					vo.setPark(park);
					UserVo puser = LoginService.instance().getUser(park.getPuid());
					if(puser != null)
					{
						vo.setParkUser(puser);
					}
				}
				//返回结果
				Message msg = handler.obtainMessage(what);
				// vo is always sent back, whether or not anything was filled in, and arg1 is never
				// set here.
				msg.obj = vo;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	
	public void cancelOrder(final String loadText,final IceHandler handler,final int what, final OrderInfoVo curOrder,final String mark)
	{
		// Cancels curOrder with a mark under request "034". curOrder must already carry its park,
		// because pid and ptype are read from getPark(). arg1 is 1 only when "z" is exactly "1",
		// so a missing body and "0" both give 0.
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("iid", u.encode(curOrder.getIid()));
				params.put("imark", u.encode(mark));
				params.put("userid", u.encode(EPS.user.getUserid()));
				params.put("pid", u.encode(curOrder.getPark().getPid()));
				params.put("ptype", u.encode(curOrder.getPark().getPtype()));
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("034",params));
				
				if(res != null)
				{
					//输出返回结果
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						
						//解析数据
						Message msg = handler.obtainMessage(what);
						if("1".equals(resBody))
						{
							msg.arg1 = 1;
						}
						else
						{
							msg.arg1 = 0;
						}
						handler.sendMessage(msg);
					}
					//key已经失效
					else
					{
						if(handler.hasReSend())
						{
							handler.setSentNum(1);
							//循环
							Looper.prepare();
							cancelOrder(loadText, handler, what,curOrder,mark);
							Looper.loop();
						}
						return;
					}
				}
				// This is reached after a null reply and also after a handled reply, so a success
				// sends both the what message and CLOSE_DIALOG. Only the key-failure branch
				// returns early.
				handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
			}
		}).start();
	}
	
	
	public void payFinish(final IceHandler handler, final int what,final long iid,final long billId)
	{
		// Reports a finished payment for order iid and bill billId under request "035", with no
		// loading text. arg1 is the integer in "z", so "2" gives arg1 = 2; a non-numeric body
		// makes parseInt throw on the worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("iid",u.encode(iid));
				params.put("billid",u.encode(billId));
				
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("035",params));
				if(res != null)
				{
					//输出返回结果
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						if(resBody != null)
						{
							//解析数据
							Message msg = handler.obtainMessage(what);
							msg.arg1 = Integer.parseInt(resBody);
							handler.sendMessage(msg);
							// Returning here keeps a handled reply from also sending CLOSE_DIALOG.
							// A valid key with a missing body falls through to it instead.
							return;
						}
					}
					//已经被挤掉
					else
					{
						if(handler.hasReSend())
						{
							// This retry calls payFinish again straight from this worker thread,
							// and the new call starts its own thread.
							handler.setSentNum(1);
							//循环
							payFinish(handler, what, iid, billId);
						}
						return;
					}
				}
				handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
			}
		}).start();
	}
	
	
	public void finishOrder(final String loadText,final IceHandler handler, final int what,final long iid)
	{
		// Finishes order iid under request "036". Results work as in payFinish: arg1 is the parsed
		// "z", and a missing body produces only CLOSE_DIALOG.
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("iid",u.encode(iid));
				
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("036",params));
				if(res != null)
				{
					//输出返回结果
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						//解析数据
						if(resBody != null)
						{
							//解析数据
							Message msg = handler.obtainMessage(what);
							msg.arg1 = Integer.parseInt(resBody);
							handler.sendMessage(msg);
							return;
						}
					}
					else
					{
						if(handler.hasReSend())
						{
							handler.setSentNum(1);
							//循环
							Looper.prepare();
							finishOrder(loadText, handler, what, iid);
							Looper.loop();
						}
						return;
					}
				}
				handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
			}
		}).start();
	}
	
	
	
	
	/**
	 * 获取该车场的所有订单
	 * @param handler
	 * @param what
	 * @param pid   车场id
	 */
	public void getParkOrders( final String loadText,  final IceHandler handler,final int what,final long pid)
	{
		// Lists the orders of park pid under request "033". This overload differs from the String
		// one only by the long pid; a null literal as the last argument selects the String
		// version, since null cannot convert to long.
		handler.showLoading(loadText);
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				StringFormatUtils u = StringFormatUtils.instance();
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("pid", u.encode(pid));
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("033",params));
				if(res != null)
				{
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						//解析数据
						Message msg = handler.obtainMessage(what);

						msg.arg1 = 0;
						if(resBody != null)
						{
							//解析到列表，解析成功
							List<ParkOrderVo> list = JSON.parseArray(resBody,ParkOrderVo.class);
							// An empty list counts as no result: arg1 stays 0 and obj stays null,
							// the same as a missing body.
							if(list != null && list.size()>0)
							{
								msg.arg1 = 1;
								msg.obj = list;
							}
						}
						handler.sendMessage(msg);
					}
					//key已经失效
					else if(handler.hasReSend())
					{
						handler.setSentNum(1);
						//循环
						Looper.prepare();
						getParkOrders(loadText, handler, what, pid);
						Looper.loop();
					}
				}
				else
				{
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
				}
			}
		}).start();
	}
	
	
	/**
	 * Page size sent as "num" by the three paged queries below (requests "032", "039" and "038").
	 */
	public final static int QUERY_NUM = 15;
	/**
	 * 获取历史订单车主
	 * @param loadText  加载提示文本
	 * @param handler   处理器
	 * @param what		代号
	 * @param lastTime  开始时间，为空就是从第一条开始
	 */
	public void getHistoryOrders( final String loadText,  final IceHandler handler,final int what,final String lastTime)
	{
		// Pages through past orders for the current user, sent as "puid", under request "032". A
		// null lastTime leaves out "time", so no start time is sent.
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("puid",u.encode(EPS.user.getUserid()));
				params.put("num",u.encode(QUERY_NUM));
				// Unlike every other parameter, the time value is passed as given, without
				// encode().
				if(lastTime != null)
					params.put("time",lastTime);
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("032",params));
				if(res != null)
				{
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						//解析数据
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(resBody != null)
						{
							//解析到列表，解析成功
							List<HistoryOrderVo> list = JSON.parseArray(resBody,HistoryOrderVo.class);
							if(list != null && list.size()>0)
							{
								msg.arg1 = 1;
								msg.obj = list;
							}
						}
						handler.sendMessage(msg);
					}
					//key已经失效
					else if(handler.hasReSend())
					{
						handler.setSentNum(1);
						//循环
						Looper.prepare();
						getHistoryOrders(loadText, handler, what, lastTime);
						Looper.loop();
					}
				}
				else
				{
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
				}
			}
		}).start();;
	}

	
	
	public void getParkOrders( final String loadText,  final IceHandler handler,final int what,final String lastTime)
	{
		// Same paging as getHistoryOrders, but keyed by "userid" under request "039".
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid",u.encode(EPS.user.getUserid()));
				params.put("num",u.encode(QUERY_NUM));
				if(lastTime != null)
					params.put("time",lastTime);
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("039",params));
				if(res != null)
				{
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						//解析数据
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(resBody != null)
						{
							//解析到列表，解析成功
							List<HistoryOrderVo> list = JSON.parseArray(resBody,HistoryOrderVo.class);
							if(list != null && list.size()>0)
							{
								msg.arg1 = 1;
								msg.obj = list;
							}
						}
						handler.sendMessage(msg);
					}
					//key已经失效
					else if(handler.hasReSend())
					{
						handler.setSentNum(1);
						//循环
						Looper.prepare();
						getParkOrders(loadText, handler, what, lastTime);
						Looper.loop();
					}
				}
				else
				{
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
				}
			}
		}).start();
	}
	
	
	/**
	 * 获取当前车位卡使用记录
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param lastTime
	 */
	public void getCurParkOrders( final String loadText,  final IceHandler handler,final int what,final String lastTime)
	{
		// Same paging again under request "038". All three paged queries parse "z" into
		// HistoryOrderVo lists and send arg1 1 only for a non-empty list.
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid",u.encode(EPS.user.getUserid()));
				params.put("num",u.encode(QUERY_NUM));
				if(lastTime != null)
					params.put("time",lastTime);
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("038",params));
				if(res != null)
				{
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						//解析数据
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(resBody != null)
						{
							//解析到列表，解析成功
							List<HistoryOrderVo> list = JSON.parseArray(resBody,HistoryOrderVo.class);
							if(list != null && list.size()>0)
							{
								msg.arg1 = 1;
								msg.obj = list;
							}
						}
						handler.sendMessage(msg);
					}
					//key已经失效
					else if(handler.hasReSend())
					{
						handler.setSentNum(1);
						//循环
						Looper.prepare();
						getCurParkOrders(loadText, handler, what, lastTime);
						Looper.loop();
					}
				}
				else
				{
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
				}
			}
		}).start();
	}
	
	
	
	
	/**
	 * 车主放弃
	 * @param loadText 加载提示 
	 * @param handler  传递handler
	 * @param what  	传递代号
	 * @param iid   订单意向id
	 */
	public void drawBack( final String loadText,  final IceHandler handler,final int what,final long iid)
	{
		// Withdraws intent iid under request "037". arg1 is the parsed "z", and a missing body
		// falls through to CLOSE_DIALOG, as in finishOrder.
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("iid",u.encode(iid));
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("037",params));
				if(res != null)
				{
					//输出返回结果
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						if(resBody != null)
						{
							//解析数据
							Message msg = handler.obtainMessage(what);
							msg.arg1 = Integer.parseInt(resBody);
							handler.sendMessage(msg);
							return;
						}
					}
					//已经被挤掉
					else
					{
						if(handler.hasReSend())
						{
							handler.setSentNum(1);
							//循环
							Looper.prepare();
							drawBack(loadText, handler, what, iid);
							Looper.loop();
						}
						return;
					}
				}
				handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
			}
		}).start();
	}
	
	
	
	/**
	 * 查询意向产生后，后续的一些结果和信息
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param iid
	 */
	public void queryIntentById( final String loadText,  final IceHandler handler,final int what,final long iid,final int type)
	{
		// Looks up the follow-up details of intent iid for the given type under request "040".
		// arg1 is 1 with a BearOffVo in obj, otherwise 0.
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("iid",u.encode(iid));
				params.put("type", u.encode(type));
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("040",params));
				if(res != null)
				{
					//输出返回结果
					EPS.pl(res);
					//检测Key是否失效
					if(ReConnetService.instance().checkKey(handler,res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						
						//解析数据
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(resBody != null)
						{
							BearOffVo bearOffVo = JSON.parseObject(resBody,BearOffVo.class);
							if(bearOffVo != null)
							{
								msg.arg1 = 1;
								msg.obj = bearOffVo;
							}
						}
						handler.sendMessage(msg);
					}
					//已经被挤掉
					else
					{
						if(handler.hasReSend())
						{
							handler.setSentNum(1);
							//循环
							Looper.prepare();
							queryIntentById(loadText, handler, what, iid, type);
							Looper.loop();
						}
						return;
					}
				}
				// As in cancelOrder, a handled reply does not return early, so CLOSE_DIALOG
				// follows the what message and also covers a null reply.
				handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
			}
		}).start();
	}
	
	
	/**
	 * 获取二维码
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param iid
	 */
	public void queryOrderQRCode( final String loadText, final IceHandler handler,final int what,final long iid, final String qrName)
	{
		//只在第一次发送的时候提醒
		if(handler.hasReSend())
			handler.showLoading(loadText);
			// The thread starts whether or not the loading text was shown; only showLoading is
			// guarded by hasReSend().
			new Thread(new Runnable() 
			{
				@Override
				public void run()
				{
					// The cache path is derived from iid, so an image already saved for the same
					// order is returned without touching the network.
					String path = ImageUtils.instance().getQRcodePath(iid);
					File fl = new File(path);
					Message msg = handler.obtainMessage(what);
					//如果存在图片
					if(fl.isFile())
					{
						//读取图片
						Bitmap bit = ImageUtils.instance().readFile2Bitmap(path);
						// A cached file that exists but fails to decode falls through to a fresh
						// download, which overwrites the same path.
						if(bit != null)
						{
							msg.arg1 = 1;
							msg.obj = bit;
							handler.sendMessage(msg);
							return;
						}
					}
					//发送请求
					SendUrl s = new SendUrl();
					// The download is addressed by qrName while the cache is keyed by iid, so both
					// must describe the same order.
					byte[] bts = s.readImg(GlobalUrl.getOrderSettleAccountsImageUrl(qrName));
					// Outcomes are arg1 1 with a Bitmap in obj, arg1 0 when bytes were saved but
					// did not decode, and arg1 -1 when no bytes came back. This method never sends
					// CLOSE_DIALOG.
					if(bts != null)
					{
						//保存到本地
						ImageUtils.instance().write(bts, path);
						//读取图片
						Bitmap bit = ImageUtils.instance().readFile2Bitmap(path);
						if(bit != null)
						{
							msg.arg1 = 1;
							msg.obj = bit;
						}
						else
						{
							msg.arg1 = 0;
						}
						
					}
					else
					{
						msg.arg1 = -1;
					}
					handler.sendMessage(msg);
				}
			}).start();;
	}
	
	
	/**
	 * 订单的待支付费用情况
	 * @param loadText 提示文本
	 * @param handler 
	 * @param what 代表值
	 * @param iid  订单意向id
	 * @param needPay 待支付费用
	 */
	public void orderNeedPay( final String loadText,  final IceHandler handler,final int what,final long iid,final float needPay,final long timeLong)
	{
		// Sends the amount due needPay and timeLong for intent iid under request "030". The what
		// message goes out only for a non-null body, with arg1 set to the parsed "z". CLOSE_DIALOG
		// follows in every path except key failure.
		if(loadText!= null)
			handler.showLoading(loadText);
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringFormatUtils u = StringFormatUtils.instance();
					
					//组由参数
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("iid",u.encode(iid));
					params.put("needPay", u.encode(needPay));
					params.put("timeLong", u.encode(timeLong));
					//发送请求
					SendUrl s = new SendUrl();
					String res = s.sendUrl(GlobalUrl.encodeUrl("030",params));
					if(res != null)
					{
						//输出返回结果
						EPS.pl(res);
						//检测Key是否失效
						if(ReConnetService.instance().checkKey(handler,res))
						{
							JSONObject jsb = JSON.parseObject(res);
							String resBody = jsb.getString("z");
							
							//解析数据
							Message msg = handler.obtainMessage(what);
							msg.arg1 = 0;
							if(resBody != null)
							{
								msg.arg1 = Integer.parseInt(resBody);
								handler.sendMessage(msg);
							}
						}
						//已经被挤掉
						else
						{
							if(handler.hasReSend())
							{
								handler.setSentNum(1);
								//循环
								Looper.prepare();
								orderNeedPay(loadText, handler, what, iid, needPay, timeLong);
								Looper.loop();
							}
							return;
						}
					}
					// A handled reply also reaches this line, because the success branch above
					// does not return.
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
				}
			}).start();
	}
	
	
	
	
}
