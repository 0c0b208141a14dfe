/*
 * Invites friends in two ways: by opening outside apps (the SMS screen, QQ's share and WeChat's
 * share) and by two server requests. The share methods take their title, text and link from a
 * ShareUrlVo when one is given, and otherwise from GlobalTypes texts chosen by type. Each server
 * request runs on a new thread and sends request 302 or 303 through GU.encodeURL with the encoded
 * user id. It reports to the IceHandler with message what, where arg1 holds the result. When
 * ReConnetService rejects a reply, the request retries once by calling setSentNum(1) on the
 * handler and calling itself again, and any other failure sends -1 to close the loading dialog.
 */
package ice.lanvivia.myservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.MyInviteFriend;
import ice.lanvivia.myvo.ShareUrlVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友: 短信、微信、QQ 分享, 填写推荐电话(302), 查询我邀请的好友(303)
 * type -1 App下载, 0 关注公众号; 其他类型分享服务器给的 ShareUrlVo
 */
public class InviteFriendsService {
	private static InviteFriendsService ins;
	private Tencent mTencent;

	public static InviteFriendsService instance() {
		if (ins == null) {
			ins = new InviteFriendsService();
		}
		return ins;
	}

	/**
	 * 打开系统短信界面发送邀请(type -1 下载链接, 0 关注公众号)
	 * @return 是否打开了短信界面
	 */
	public boolean sendSMS(Context context, int type) {
		Intent its = new Intent(Intent.ACTION_SENDTO);
		its.setData(Uri.parse("smsto:"));
		// Only types -1 and 0 have SMS text; any other type returns false without starting
		// anything.
		if (type == -1) {
			// When signed in, the body is only the signed-in invite text; when signed out, it is
			// the no-login text followed by the download link.
			its.putExtra("sms_body", LanviVia.getUserVo() != null ? GlobalTypes.getInviteQRcodeSmsContent()
					: GlobalTypes.getInviteQRcodeSmsContentNoLogin() + GlobalTypes.getAppDownLoad());
		} else if (type == 0) {
			its.putExtra("sms_body", GlobalTypes.getInviteTecentSmsContent());
		} else {
			return false;
		}
		context.startActivity(its);
		return true;
	}

	/**
	 * 分享到QQ
	 */
	public void shareToQQ(Activity activity, int type, ShareUrlVo vo) {
		// A new Tencent instance replaces mTencent on every call.
		mTencent = Tencent.createInstance(GU.getQQLoginAppID(), activity.getApplicationContext());
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("appName", LanviVia.getAppTypeCN());
		params.putString("title", getTitle(vo));
		params.putString("summary", getContent(type, vo));
		params.putString("targetUrl", getUrl(vo));
		mTencent.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onError(UiError arg0) {
				LanviVia.pl("分享到QQ出错");
			}

			@Override
			public void onComplete(Object arg0) {
				LanviVia.pl("分享到QQ完成");
			}

			@Override
			public void onCancel() {
				LanviVia.pl("分享到QQ取消");
			}
		});
	}

	/**
	 * 分享到微信
	 * @param scene 0 会话, 1 朋友圈
	 */
	public void shareToWXAPIF(Context context, int type, int scene, ShareUrlVo vo) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = getUrl(vo);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getTitle(vo);
		msg.description = getContent(type, vo);
		try {
			// Type 0 uses the public account image as the thumbnail and any other type uses the QR
			// code image; a failed decode or scale is only printed, and the share then goes out
			// with no thumbnail.
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
					type == 0 ? R.drawable.lanvivia_tecent : R.drawable.lanvivia_qrcode);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);// 压缩图片至 150X150
			bmp.recycle();
			msg.setThumbImage(thumbBmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis(); // transaction用于唯一标识一个请求
		req.message = msg;
		// Scene 1 posts to the timeline; 0 and every other value go to a chat.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private String getTitle(ShareUrlVo vo) {
		return vo != null ? vo.getTitle() : LanviVia.getAppTypeCN();
	}

	/**
	 * A given ShareUrlVo overrides type completely; without one, type 0 gets the public account
	 * text and every other type gets the QR code text.
	 */
	private String getContent(int type, ShareUrlVo vo) {
		if (vo != null) {
			return vo.getContent();
		}
		return type == 0 ? GlobalTypes.getShareTecentContent() : GlobalTypes.getShareQRcodeContent();
	}

	private String getUrl(ShareUrlVo vo) {
		return vo != null ? vo.getUrl() : GlobalTypes.getAppDownLoad();
	}

	/**
	 * 填写推荐电话: arg1 为服务器结果(1 成功, 2 已提交过, -1 电话为空, -2 电话不存在, -3 本人电话, 0 失败)
	 */
	public void enterInvite(final String loadText, final IceHandler handler, final int what, final String phoneNum) {
		// The loading dialog shows only on the first attempt, because after setSentNum(1) the
		// retry finds hasReSend false.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils sfu = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", sfu.encode(LanviVia.getUserId_2()));
				params.put("tel", sfu.encode(phoneNum));
				String res = new SendUrl().sendUrl(GU.encodeURL("302", params));
				if (res != null) {
					LanviVia.pl4UrlRes("enterInvite", res);
					if (ReConnetService.instance().checkKey(handler, res)) {
						// The reply's payload is under key z; without z, arg1 stays 0.
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							// getIntValue gives 0 when result is absent, and 0 reads as failure.
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							// For example, a first rejected reply sets the count to 1 and calls
							// again, and a second rejection then finds hasReSend false and sends
							// -1. The count is not set back to 0 here.
							handler.setSentNum(1);
							enterInvite(loadText, handler, what, phoneNum);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				} else {
					// With no reply at all, only -1 is sent, so the caller never gets message
					// what.
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 查询我邀请的好友: arg1 为 1 时 obj 为 List&lt;MyInviteFriend&gt;
	 */
	public void queryMyIInviteFriends(final String loadText, final IceHandler handler, final int what) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", StringFormatUtils.instance().encode(LanviVia.getUserId_2()));
				String res = new SendUrl().sendUrl(GU.encodeURL("303", params));
				if (res != null) {
					LanviVia.pl4UrlRes("queryMyIInviteFriends", res);
					if (ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							// Only result 1 carries the friend list, under mifs; when that list is
							// missing, arg1 goes back to 0 and obj stays null.
							if (msg.arg1 == 1) {
								res = JSON.parseObject(res).getString("mifs");
								List<MyInviteFriend> mifs = res == null ? null : JSON.parseArray(res, MyInviteFriend.class);
								if (mifs != null) {
									msg.obj = mifs;
								} else {
									msg.arg1 = 0;
								}
							}
						}
						handler.sendMessage(msg);
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							queryMyIInviteFriends(loadText, handler, what);
						} else {
							// Same one-retry rule as in enterInvite: the second rejection only
							// closes the loading dialog.
							handler.sendEmptyMessage(-1);
						}
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
}
