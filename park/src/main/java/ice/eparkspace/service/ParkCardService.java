/*
 * Issues park-card requests on background threads and reports to an IceHandler, following the same
 * pattern as the order service. Encoded parameters go through SendUrl under request codes "081" to
 * "083", ReConnetService.checkKey screens the reply, and the payload is read from JSON field "z".
 * A success comes back under the caller's what with arg1 1. A null reply or a missing body yields
 * CLOSE_DIALOG, and a rejected key re-issues the call when hasReSend() allows it.
 */
package ice.eparkspace.service;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalUrl;
import ice.eparkspace.utils.SendUrl;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.MyParkCardVo;
import ice.eparkspace.vo.ParkCardVo;

import java.util.HashMap;
import java.util.List;

/**
 * 车位卡相关的操作和请求
 */
public class ParkCardService
{
	
	/**
	 * Shared instance, created by instance() on its first call.
	 */
	private static ParkCardService ins;

	public static ParkCardService instance()
	{
		if (ins == null)
		{
			ins = new ParkCardService();
		}
		return ins;
	}
	
	/**
	 * 查询卖出的车位卡
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void queryMyParkCard(final String loadText,final IceHandler handler,final int what)
	{
		// Lists the current user's cards under request "082". An empty list still counts as
		// success. A body that parses to null returns without sending any message.
		if (loadText != null)
			handler.showLoading(loadText);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				params.put("userid", u.encode(EPS.user.getUserid()));
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("082", params));
				//有返回结果
				if(res != null)
				{
					EPS.pl(res);
					if(ReConnetService.instance().checkKey(handler, res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						if(resBody != null)
						{
							List<MyParkCardVo> myParkCards = JSON.parseArray(resBody,MyParkCardVo.class);
							if(myParkCards != null)
							{
								//发送回调
								Message msg = handler.obtainMessage(what);
								msg.arg1 = 1;
								msg.obj = myParkCards;
								handler.sendMessage(msg);
							}
							return;
						}
					}
					//key已经失效
					else
					{
						if(handler.hasReSend())
						{
							// The call is re-issued from this worker thread, and the new call
							// starts its own thread.
							handler.setSentNum(1);
							//循环
							queryMyParkCard(loadText, handler, what);
						}
						return;
					}
				}
				//通讯出问题，回调关闭对话框
				handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
			}
		}).start();
	}
	
	/**
	 * 检索车位卡相关信息
	 * @param loadText  加载对话框文字
	 * @param handler   处理handler
	 * @param what      请求代号
	 */
	public void queryParkCard(final String loadText,final IceHandler handler,final int what)
	{
		if (loadText != null)
			handler.showLoading(loadText);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				//发送请求
				SendUrl s = new SendUrl();
				// Request "081" is sent with an empty parameter map.
				String res = s.sendUrl(GlobalUrl.encodeUrl("081", params));
				if(res != null)
				{
					EPS.pl(res);
					if(ReConnetService.instance().checkKey(handler, res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						if(resBody != null)
						{
							List<ParkCardVo> parkCards = JSON.parseArray(resBody,ParkCardVo.class);
							if(parkCards != null)
							{
								//发送回调
								Message msg = handler.obtainMessage(what);
								msg.arg1 = 1;
								msg.obj = parkCards;
								handler.sendMessage(msg);
							}
							return;
						}
					}
					//key已经失效
					else
					{
						if(handler.hasReSend())
						{
							handler.setSentNum(1);
							//循环
							queryParkCard(loadText, handler, what);
						}
						return;
					}
				}
				//通讯出问题，回调关闭对话框
				handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
			}
		}).start();
	}
	
	/**
	 * 购买车位卡
	 */
	public void buyParkCard(final String loadText, final IceHandler handler,final int what, final long pcid,final  long billid,final  long cid)
	{
		// Buys card pcid against bill billid and cid for the current user under request "083". Any
		// body other than "0" counts as success, so "1" or "5" both give arg1 1.
		if (loadText != null)
			handler.showLoading(loadText);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				//组由参数
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				params.put("userid", u.encode(EPS.user.getUserid()));
				params.put("pcid", u.encode(pcid));
				params.put("billid", u.encode(billid));
				params.put("cid", u.encode(cid));
				//发送请求
				SendUrl s = new SendUrl();
				String res = s.sendUrl(GlobalUrl.encodeUrl("083", params));
				if(res != null)
				{
					EPS.pl(res);
					if(ReConnetService.instance().checkKey(handler, res))
					{
						JSONObject jsb = JSON.parseObject(res);
						String resBody = jsb.getString("z");
						if(resBody != null)
						{
							//发送回调
							Message msg = handler.obtainMessage(what);
							if("0".equals(resBody))
							{
								msg.arg1 = 0;
							}
							else
							{
								msg.arg1 = 1;
							}
							handler.sendMessage(msg);
							// Returning here skips CLOSE_DIALOG after a handled reply; a missing
							// body falls through to it.
							return;
						}
					}
					//key已经失效
					else
					{
						if(handler.hasReSend())
						{
							handler.setSentNum(1);
							//循环
							buyParkCard(loadText, handler, what, pcid, billid, cid);
						}
						return;
					}
				}
				//通讯出问题，回调关闭对话框
				handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
			}
		}).start();
	}
	
	
}
