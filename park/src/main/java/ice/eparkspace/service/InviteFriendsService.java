/*
 * Handles inviting friends: an SMS composer via an intent, sharing through the QQ and WeChat SDKs,
 * and two server requests. Request "010" submits a referrer phone number and request "061" lists
 * invited friends. Both requests run on worker threads and post results to an `IceHandler`,
 * retrying when the handler allows it. The sharing text includes `EPS.user`'s mobile phone, so a
 * logged-in user must be set before those methods are called.
 */
package ice.eparkspace.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import ice.eparkspace.R;
import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalUrl;
import ice.eparkspace.utils.SendUrl;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.MyInviteFriend;

import java.util.HashMap;
import java.util.List;

public class InviteFriendsService {
	private static InviteFriendsService ins;
	/**
	 * Holds the `Tencent` client; it is replaced on every `shareToQQ` call.
	 */
	private Tencent mTencent;
	public static InviteFriendsService instance() {
		if (ins == null) {
			ins = new InviteFriendsService();
		}
		return ins;
	}

	/**
	 * 发送短信
	 * type -1 下载链接
	 * type 0 微信关注提示
	 * @return 是否发送
	 */
	public boolean sendSMS(Context context,int type) {
		boolean result=false;
		Intent its = new Intent(Intent.ACTION_SENDTO);
		// The "smsto:" URI has no recipient, so the user picks one in the composer.
		its.setData(Uri.parse("smsto:"));
		// Types -1 and 0 differ only in the body text, and both start the activity and return
		// true. Any other type returns false without starting anything.
		if (type==-1) {
			its.putExtra(
				"sms_body",
				"下载“有车位”,停车不发愁！自己的车位能赚钱！现在下载赚全年免费停车积分！http://a.app.qq.com/o/simple.jsp?pkgname=ice.eparkspace"
				);
			context.startActivity(its);
		}else if (type==0) {
			its.putExtra(
				"sms_body",
				"下载“有车位”,停车不发愁！自己的车位能赚钱！现在下载赚全年免费停车积分！打开微信，右上角点击“+”，添加朋友，输入“有车位”，即可关注！");
			context.startActivity(its);
		}else{
			return result;
		}
		return true;
	}


	/**
	 * 分享应用到qq好友
	 */
	public void shareToQQ(Activity activity,int type) {
		// The client is built from the application context, not the activity.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		Bundle params = new Bundle();
		params.putString("appName", "有车位YOUR_QQ_APP_ID");
		params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=ice.eparkspace");
		params.putString("title", "有车位有钱赚");
		params.putString("summary", "填写"+EPS.user.getMobilePhone()+"推荐电话,畅享免费停车！");
		// `type` selects `req_type` and the image URL. Any other value leaves both unset.
		if (type==-1) {
			params.putInt("req_type", 6);
			params.putString("imageUrl","http://api.parking.example/photos/imageUrl.png");
		}else if(type==0){
			params.putInt("req_type", 1);
			params.putString("imageUrl","http://api.parking.example/photos/share_tecent.png");
		}
		// The callback only prints the outcome to standard output.
		mTencent.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onError(UiError arg0) {
				System.out.println("出错了");
			}

			@Override
			public void onComplete(Object arg0) {
				System.out.println("完成");
			}

			@Override
			public void onCancel() {
				System.out.println("取消");
			}
		});


	}

	/**
	 * 分享到微信互动平台
	 * @param context 上下文
	 * @param type 缩略图类型
	 * @param scene 分享场景
	 */
	public void shareToWXAPIF(Context context,int type,int scene) {
		// The WeChat API is created and registered on every call.
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		WXWebpageObject webpage=new WXWebpageObject();
		webpage.webpageUrl="http://a.app.qq.com/o/simple.jsp?pkgname=ice.eparkspace";
		WXMediaMessage msg=new WXMediaMessage(webpage);
		msg.title="有车位有钱赚";
		msg.description="填写"+EPS.user.getMobilePhone()+"推荐电话,畅享免费停车！";
		// For scene 1 the webpage object is replaced by a text object. That text joins the title,
		// the description and the download link, because only text reaches the timeline.
		if (scene==1) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = "有车位有钱赚,"+msg.description+"http://a.app.qq.com/o/simple.jsp?pkgname=ice.eparkspace";
			msg.mediaObject = textObj;
		}


		try {
			// The image defaults to `main_screenshot`, so every type except 0 uses it.
			int img=R.drawable.main_screenshot;
			if (type==-1) {
				img=R.drawable.main_screenshot;
			}else if (type==0) {
				img=R.drawable.easycw_tecent;
			}
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),img);// 这个图片的大小不要超过32K
			// The decoded image is scaled to a 150x150 thumbnail and then recycled, since only the
			// thumbnail is kept. If decoding fails, the exception is printed and the request is
			// still sent without a thumbnail.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);// 压缩图片至 150X150
			bmp.recycle();
			msg.setThumbImage(thumbBmp);
		} catch (Exception e) {
			e.printStackTrace();
		} 


		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "webpage" followed by the current milliseconds.
		req.transaction = buildTransaction("webpage"); // transaction用于唯一标识一个请求
		req.message = msg;
		// Scene 1 goes to the timeline, and any other value goes to a chat session.
		if (scene==1) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;//WXSceneTimeline 朋友圈; WXSceneSession 会话
		}else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		api.sendReq(req);
	}

	/**
	 * 分享到微信互动平台
	 * @param context 上下文
	 */
	public void sendToWXAPIFFriends(Context context) {
		// Unlike `shareToWXAPIF`, this uses the application context and passes `true`. It sends
		// fixed text and leaves the request scene unset.
		IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID", true); 
		// 将应用的appid注册到微信
		api.registerApp("YOUR_WX_APP_ID");  

		String text = "share our application";  
		// 初始化一个WXTextObject对象  
		WXTextObject textObj = new WXTextObject();  
		textObj.text = text;  

		// 用WXTextObject对象初始化一个WXMediaMessage对象  
		WXMediaMessage msg = new WXMediaMessage(textObj);  
		msg.mediaObject = textObj;
		msg.description = text;  

		// 构造一个Req  
		SendMessageToWX.Req req = new SendMessageToWX.Req();  
		// The raw current milliseconds give the same value that `buildTransaction(null)` produces.
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求  
		req.message = msg;  

		// 调用api接口发送数据到微信  
		api.sendReq(req); 
	}

	/**
	 * 创建唯一标识
	 */
	private String buildTransaction(final String type) {  
		// A null type yields only the milliseconds. Otherwise the type is prefixed, for example
		// "webpage" plus the millis.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) :  type + System.currentTimeMillis();  
	}


	/**
	 * 填写推荐电话
	 */
	public void enterInvite(final String loadText, final IceHandler handler,
			final int what,final String phoneNum) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String sendUrl;
				StringFormatUtils sfu = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<>();
				params.put("userid", sfu.encode(EPS.user.getUserid()));
				params.put("tel", sfu.encode(phoneNum));
				// The request sends the current user's id and the entered phone number.
				sendUrl = GlobalUrl.encodeUrl("010", params);

				String addr = new SendUrl().sendUrl(sendUrl);
				if (addr != null) {
					EPS.pl(addr);
					if (ReConnetService.instance().checkKey(handler, addr)) {
						addr = JSON.parseObject(addr).getString("z");
						if (addr != null) {
							Message msg = handler.obtainMessage(what);
							// Each listed "z" string becomes the same number in `arg1`. Any other
							// string is sent with `arg1` untouched.
							if ("0".equals(addr)) {
								msg.arg1=0;
							}else if ("1".equals(addr)) {
								msg.arg1=1;
							}else if ("2".equals(addr)) {
								msg.arg1=2;
							}else if ("-1".equals(addr)) {
								msg.arg1=-1;
							}else if ("-2".equals(addr)) {
								msg.arg1=-2;
							}else if ("-3".equals(addr)) {
								msg.arg1=-3;
							}
							handler.sendMessage(msg);
						} else {
							// A missing "z" and a null response both send message code -1, not
							// `CLOSE_DIALOG`.
							handler.sendEmptyMessage(-1);
						}
					} else {
						// Same retry rule as the bill request: resend after `setSentNum(1)` when
						// `hasReSend()` allows it, otherwise stop silently.
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							enterInvite(loadText, handler, what, phoneNum);
						} else {
							return;
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}

			}
		}).start();

	}

	/**
	 * 查询我所邀请的好友
	 */
	public void queryMyIInviteFriends(final String loadText, final IceHandler handler,
			final int what) {
		// The loading indicator is shown on the caller's thread before the worker starts.
		handler.showLoading(loadText);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String sendUrl;
				StringFormatUtils sfu = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<>();
				params.put("userid", sfu.encode(EPS.user.getUserid()));
				sendUrl = GlobalUrl.encodeUrl("061", params);

				String addr = new SendUrl().sendUrl(sendUrl);
				if (addr != null) {
					EPS.pl(addr);
					if (ReConnetService.instance().checkKey(handler, addr)) {
						addr = JSON.parseObject(addr).getString("z");
						Message msg = handler.obtainMessage(what);
						// `arg1` stays 0 unless "z" parses to a non-null list. In that case `arg1`
						// becomes 1 and the list goes in `obj`.
						msg.arg1 = 0;
						if (addr != null) {
							List<MyInviteFriend> mifs = JSON.parseArray(addr,
									MyInviteFriend.class);
							if (mifs != null) {
								msg.obj = mifs;
								msg.arg1 = 1;
							}
						}
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							// The retry prepares a `Looper` on this worker thread, because the
							// recursive call runs `showLoading` here. `Looper.loop()` then blocks
							// this thread, processing its queue until the looper quits.
							Looper.prepare();
							queryMyIInviteFriends(loadText, handler, what);
							Looper.loop();
						} else {
							return;
						}
					}
				} else {
					// No response closes the loading dialog instead of delivering `what`.
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
				}

			}
		}).start();
	}
}
