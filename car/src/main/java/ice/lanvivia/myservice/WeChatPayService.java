/*
 * Builds and sends a payment unified-order request, and asks the app's backend for a payment's
 * result. Both run on a background thread and report back through an IceHandler message.
 * queryUnifyPlaceOrderUrl fills the request with a fresh trade number, the device IP and an MD5
 * signature, posts it as XML and hands back the parsed reply. queryWeChatPayResult repeats itself
 * when the handler allows a resend, and sends what -1 when no usable reply arrives.
 */
package ice.lanvivia.myservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.WeChatPayVo;
import ice.lanvivia.utils.EditXml;
import ice.lanvivia.utils.MD5;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.wxapi.vo.WeChatPayResultVo;
import ice.lanvivia.wxapi.vo.WeChatUnifiedResultVo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class WeChatPayService
{

	private static WeChatPayService ins;

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static WeChatPayService instance()
	{
		if (ins == null)
		{
			ins = new WeChatPayService();
		}
		return ins;
	}
	
	public void queryUnifyPlaceOrderUrl(final String loadText, final IceHandler handler, final int what, final WeChatPayVo vo, final Context context)
	{
		{
			// The loading indicator appears only when a text is given and the handler allows a
			// resend.
			if(loadText!=null && handler.hasReSend())
				handler.showLoading(loadText);
		}
		new Thread(new Runnable()
		{
			@SuppressLint("DefaultLocale")
			public void run()
			{
				String path="https://api.mch.weixin.qq.com/pay/unifiedorder";
				// The current time in milliseconds serves as the nonce; it must be set before
				// getSign because the signature covers it.
				String nonce_str=System.currentTimeMillis()+"";
				
				vo.setAppid("YOUR_WECHAT_APP_ID");
				vo.setMch_id("YOUR_MCH_ID");
				vo.setTrade_type("APP");
				vo.setNonce_str(nonce_str);
				String out_trade_no=getOutTradeNo();
				vo.setOut_trade_no(out_trade_no);
				String spbill_create_ip=getSpbillCreateIp(context);
				vo.setSpbill_create_ip(spbill_create_ip);
				// Signing comes after every signed field is filled; changing any of them
				// afterwards would make the signature no longer match.
				String sign=getSign(vo);
				vo.setSign(sign);
				System.out.println(sign);
				SendUrl su=new SendUrl();
				String res=su.sendPostXml(path, vo);
				if(res!=null)
				{
					LanviVia.pl4UrlRes("queryUnifyPlaceOrderUrl", res);
					{
						Message msg=handler.obtainMessage(what);
						EditXml<WeChatUnifiedResultVo> epx=new EditXml<WeChatUnifiedResultVo>();
						WeChatUnifiedResultVo vo2=epx.editXml2Obj("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + res,WeChatUnifiedResultVo.class);
						if(vo2!=null)
						{
							// On SUCCESS the handler gets arg1 1 and the reply carrying the trade
							// number; otherwise it gets arg1 0 and the reply's message text as
							// obj.
							if("SUCCESS".equals(vo2.getReturn_code()))
							{
								vo2.setOut_trade_no(out_trade_no);
								msg.arg1=1;
								msg.obj=vo2;
							}
							else
							{
								msg.arg1=0;
								msg.obj=vo2.getReturn_msg();
							}
						}
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	
	}
	
	/**
	 * Produces a 24-character trade number: a 14-digit local time stamp plus a random int padded
	 * to at least 11 digits, cut to 24. For example, 12345 formats as 00000012345, the joined 25
	 * characters lose their last digit, and the stamp plus 0000001234 remains.
	 */
	public static String getOutTradeNo()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		DecimalFormat df = new DecimalFormat("#00000000000");
		return (key + df.format(r.nextInt(Integer.MAX_VALUE))).substring(0, 24);
	}
	
	/**
	 * Joins the signed fields as name=value pairs in ascending name order, then appends the key.
	 * It returns the upper-cased MD5.encode result. A null field is appended as the text null.
	 */
	public String getSign(WeChatPayVo vo)
	{
		StringBuffer sb=new StringBuffer();
		sb.append("appid=").append(vo.getAppid());
		sb.append("&body=").append(vo.getBody());
		sb.append("&mch_id=").append(vo.getMch_id());
		sb.append("&nonce_str=").append(vo.getNonce_str());
		sb.append("&notify_url=").append(vo.getNotify_url());
		sb.append("&out_trade_no=").append(vo.getOut_trade_no());
		sb.append("&spbill_create_ip=").append(vo.getSpbill_create_ip());
		sb.append("&total_fee=").append(vo.getTotal_fee());
		sb.append("&trade_type=").append(vo.getTrade_type());
		
		String stringSignTemp=sb.toString() + "&key=" + "YOUR_API_KEY";
		String sign=MD5.encode(stringSignTemp).toUpperCase();

		// the signing key is left out of the log
		System.out.println("sign:"+sb.toString());
		return sign;
	}
	
	/**
	 * Uses the Wi-Fi connection's address when Wi-Fi is on. Otherwise it uses getLocalIpAddress,
	 * which may return null.
	 */
	public String getSpbillCreateIp(Context context)
	{
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		String ip="";
		if(!wifiManager.isWifiEnabled())
		{
			ip=getLocalIpAddress();
		}
		else
		{
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int  ipAddress = wifiInfo.getIpAddress();	
			ip  = intToIp(ipAddress);
		}
		return ip;
	}
	
	private String intToIp(int i)
	{
		// The lowest byte holds the first octet, so bytes are read low to high; 0x0101A8C0 gives
		// 192.168.1.1.
		return (i & 0xFF )+ "." +((i >> 8 ) & 0xFF) +"." + ((i >> 16 ) & 0xFF) +"."+(i >> 24 & 0xFF) ;
	}
	
	/**
	 * Returns the first non-loopback address of any interface, possibly IPv6, or null when none
	 * exists or listing fails.
	 */
	public String getLocalIpAddress()
	{
		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress())
					{
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		}
		catch (SocketException ex)
		{
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}



	/**
	 * arg1 becomes 1 with a WeChatPayResultVo in obj when the nested result is 1; any other result
	 * is forced to 0.
	 */
	public void queryWeChatPayResult(final String loadText, final IceHandler handler, final int what,final String out_trade_no)
	{
		if(handler.hasReSend())
			handler.showLoading(loadText);
		
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				StringFormatUtils u=StringFormatUtils.instance();

				HashMap<String,String> param=new HashMap<String, String>();
				param.put("otid", u.encode(out_trade_no));

				SendUrl se = new SendUrl();
				String res=se.sendUrl(GU.encodeURL("4309", param));
				
				// Stays -1 unless a message was sent or a resend started, so a null reply, or a
				// rejected one with hasReSend false, ends in an empty what -1 message.
				int TH_RE=-1;
				if(res!=null)
				{
					LanviVia.pl4UrlRes("queryWeChatPayResult", res);
					if(ReConnetService.instance().checkKey(handler, res))
					{
						TH_RE=1;
						Message msg=handler.obtainMessage(what);
						res=JSON.parseObject(res).getString("z");
						if(res!=null)
						{
							msg.arg1=JSON.parseObject(res).getIntValue("result");
							if(msg.arg1==1)
							{
								res=JSON.parseObject(res).getString("payRes");
								if(res!=null)
								{
									WeChatPayResultVo vo=JSON.parseObject(res, WeChatPayResultVo.class);
									if(vo!=null)
									{
										msg.obj=vo;
									}
								}
							}
							else
							{
								msg.arg1=0;
							}
						}
						handler.sendMessage(msg);
					}
					else if(handler.hasReSend())
					{
						// The resend count is set before recursing; the recursive call starts a
						// new thread with the same arguments.
						handler.setSentNum(1);
						queryWeChatPayResult(loadText,handler, what,out_trade_no);
						TH_RE=1;
					}
				}
				if(TH_RE==-1)
				{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
}
