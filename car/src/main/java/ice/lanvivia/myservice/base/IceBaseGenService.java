/*
 * Runs backend requests built by GU.encodeURL from a function id and parameters. Each reply is
 * checked with ReConnetService, and the JSON payload under z becomes a Message whose arg1 is the
 * result code. Queries put a list or one object in obj, and submits put a Long or an object there.
 * Plain methods run on a new thread and send to the handler, while the NotTh ones run on the
 * caller's thread. A rejected reply is retried after setSentNum(1) when the handler allows a
 * resend; other failures end in an empty what -1 message, except in genQueryListNotTh, which
 * returns its message.
 */
package ice.lanvivia.myservice.base;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ReConnetService;
import ice.lanvivia.utils.httpclient.SendUrl;

import java.util.HashMap;

public class IceBaseGenService
{
	
	/**
	 * Delegates to the eight-argument form with no arg2 field.
	 */
	public void genQueryList(final String loadText, final IceHandler handler,final int what, final String funId,
			final HashMap<String, String> param,final String listName,final Class<?> cn)
	{
		genQueryList(loadText, handler, what, funId, param, listName, cn, null);
	}
	
	/**
	 * Every path that neither sends nor retries falls through to the empty what -1 message. These
	 * paths are a null reply, a rejected reply when no resend is allowed, and an exception while
	 * fetching or parsing.
	 */
	public void genQueryList(final String loadText, final IceHandler handler,final int what, final String funId,
			final HashMap<String, String> param,final String listName,final Class<?> cn,final String arg2Name)
	{
		if(handler.hasReSend())
			handler.showLoading(loadText);
		
		new Thread(new Runnable()
		{
			
			public void run()
			{
				try {
					SendUrl se = new SendUrl();
					String res = se.sendUrl(GU.encodeURL(funId, param));
					if (res != null) 
					{
						LanviVia.pl4UrlRes("genQueryList_"+funId, res);
						if (ReConnetService.instance().checkKey(handler, res)) {
		
							res = JSON.parseObject(res).getString("z");
							Message msg = handler.obtainMessage(what);
							// arg1 starts at 0, so a reply without z still reaches the handler
							// with arg1 0.
							msg.arg1 = 0;
							if (res != null) {
								msg.arg1 = JSON.parseObject(res).getIntValue("result");
								// Only result 1 fills arg2 and obj; when the listName field is
								// missing, obj stays null.
								if (msg.arg1 == 1) {
									if(arg2Name!=null)
									{
										msg.arg2=JSON.parseObject(res).getIntValue(arg2Name);
									}
									res = JSON.parseObject(res).getString(listName);
									if (res != null) {
										msg.obj = JSON.parseArray(res, cn);
									}
								}
							}
							handler.sendMessage(msg);
							return;
						}
						else if (handler.hasReSend()) {
							// The recursive call starts another thread with the same arguments and
							// may show the loading text again.
							handler.setSentNum(1);
							genQueryList(loadText, handler, what, funId, param,listName,cn,arg2Name);
							return;
						}
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	
	}
	
	/**
	 * 不是异步，阻塞获取结果
	 */
	public Message genQueryListNotTh(IceHandler handler,final int what, final String funId,
			final HashMap<String, String> param,final String listName,final Class<?> cn)
	{
		return genQueryListNotTh(handler, what, funId, param, listName, cn, null);
	}
	
	/**
	 * 不是异步，阻塞获取结果
	 */
	public Message genQueryListNotTh(IceHandler handler,final int what, final String funId,
			final HashMap<String, String> param,final String listName,final Class<?> cn,final String arg2Name)
	{
		// Blocks the caller for the network call and returns the message instead of sending it.
		// arg1 is -1 when no reply came, and 0 when the reply is rejected and no resend is
		// allowed.
		Message msg = handler.obtainMessage(what);
		try {
			SendUrl se = new SendUrl();
			String res = se.sendUrl(GU.encodeURL(funId, param));
			msg.arg1 = 0;
			if (res != null) 
			{
				LanviVia.pl4UrlRes("genQueryList_"+funId, res);
				if (ReConnetService.instance().checkKey(handler, res)) 
				{
					res = JSON.parseObject(res).getString("z");
					if (res != null) {
						msg.arg1 = JSON.parseObject(res).getIntValue("result");
						if (msg.arg1 == 1) {
							if(arg2Name!=null)
							{
								msg.arg2=JSON.parseObject(res).getIntValue(arg2Name);
							}
							res = JSON.parseObject(res).getString(listName);
							if (res != null) {
								msg.obj = JSON.parseArray(res, cn);
							}
						}
					}
				}
				else if (handler.hasReSend()) 
				{
					handler.setSentNum(1);
					// The retried call's message replaces this one, so its outcome is what the
					// caller receives.
					msg=genQueryListNotTh(handler, what, funId, param,listName,cn,arg2Name);
				}
			}
			else
			{
				msg.arg1=-1;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return msg;
	}
	
	public void genQueryVo(final String loadText, final IceHandler handler,final int what, final String funId,
			final HashMap<String, String> param,final String voName,final Class<?> cn)
	{
		genQueryVo(loadText, handler, what, funId, param, voName, cn, null);
	}
	
	public void genQueryVo(final String loadText, final IceHandler handler,final int what, final String funId,
			final HashMap<String, String> param,final String voName,final Class<?> cn,final String arg2Name)
	{
		if(handler.hasReSend())
			handler.showLoading(loadText);
			
			new Thread(new Runnable()
			{
				
				public void run()
				{
					try {
						SendUrl se = new SendUrl();
						String res = se.sendUrl(GU.encodeURL(funId, param));
						if (res != null) {
							LanviVia.pl4UrlRes("genQueryList_"+funId, res);
							if (ReConnetService.instance().checkKey(handler, res)) {
								res = JSON.parseObject(res).getString("z");
								Message msg = handler.obtainMessage(what);
								msg.arg1 = 0;
								if (res != null) {
									msg.arg1 = JSON.parseObject(res).getIntValue("result");
									if (msg.arg1 == 1) {
										if(arg2Name!=null)
										{
											msg.arg2=JSON.parseObject(res).getIntValue(arg2Name);
										}
										// Unlike genQueryList, the voName field is parsed as a
										// single cn object rather than an array.
										res = JSON.parseObject(res).getString(voName);
										if (res != null) {
											msg.obj = JSON.parseObject(res,cn);;
										}
									}
								}
								handler.sendMessage(msg);
								return;
							}
							else if (handler.hasReSend()) {
								handler.setSentNum(1);
								genQueryVo(loadText, handler, what, funId, param,voName,cn,arg2Name);
								return;
							}
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					handler.sendEmptyMessage(-1);
				}
			}).start();
		
	}

	public void genSubmit(final String loadText, final IceHandler handler,
			final int what, final String funId, final HashMap<String, String> param)
	{
		genSubmit(loadText, handler, what, funId, param,null);
	}

	/**
	 * obj gets the objName field read as a Long whenever z is present, whatever the result code.
	 */
	public void genSubmit(final String loadText, final IceHandler handler,
			final int what, final String funId, final HashMap<String, String> param,final String objName)
	{
		if(handler.hasReSend())
			handler.showLoading(loadText);
		
		new Thread(new Runnable()
		{
			
			public void run()
			{
				try {
					SendUrl se = new SendUrl();
					String res = se.sendUrl(GU.encodeURL(funId, param));
					if (res != null) 
					{
						LanviVia.pl4UrlRes("genSubmit_"+funId, res);
						if (ReConnetService.instance().checkKey(handler, res)) {
							res = JSON.parseObject(res).getString("z");
							Message msg = handler.obtainMessage(what);
							msg.arg1 = 0;
							if (res != null) 
							{
								msg.arg1 = JSON.parseObject(res).getIntValue("result");
								if(objName!=null)
								{
									msg.obj = JSON.parseObject(res).getLong(objName);
								}
							}
							handler.sendMessage(msg);
							return;
						}
						else if (handler.hasReSend()) {
							handler.setSentNum(1);
							genSubmit(loadText, handler, what, funId, param, objName);
							return;
						}
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	
	}
	
	public void genSubmitNotTh(IceHandler handler,
			final int what, final String funId, final HashMap<String, String> param)
	{
		genSubmitNotTh(handler, what, funId, param, null, null);
	}

	/**
	 * Runs on the calling thread but still delivers through handler.sendMessage. When objName is
	 * given, that field is parsed into cn for obj whatever the result.
	 */
	public void genSubmitNotTh(IceHandler handler,
			final int what, final String funId, final HashMap<String, String> param,final String objName,final Class<?> cn)
	{
		try {
			SendUrl se = new SendUrl();
			String res = se.sendUrl(GU.encodeURL(funId, param));
			if (res != null) 
			{
				LanviVia.pl4UrlRes("genSubmitNotTh_"+funId, res);
				if (ReConnetService.instance().checkKey(handler, res)) {
					res = JSON.parseObject(res).getString("z");
					Message msg = handler.obtainMessage(what);
					msg.arg1 = 0;
					if (res != null) 
					{
						msg.arg1 = JSON.parseObject(res).getIntValue("result");
						if(objName!=null)
						{
							res = JSON.parseObject(res).getString(objName);;
							if (res != null) {
								msg.obj = JSON.parseObject(res,cn);;
							}
						}
					}
					handler.sendMessage(msg);
					return;
				}
				else if (handler.hasReSend()) {
					handler.setSentNum(1);
					// The retry runs synchronously on this same thread before this call returns.
					genSubmitNotTh(handler, what, funId, param, objName, cn);
					return;
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		handler.sendEmptyMessage(-1);
	}
}
