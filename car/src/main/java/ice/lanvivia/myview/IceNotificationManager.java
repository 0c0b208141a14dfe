/*
 * Posts status-bar notifications through the system NotificationManager, using the older
 * Notification fields and setLatestEventInfo. One overload takes its text from a NotifiMsgVo and
 * opens NewMessageActivity. The other fills the title and body of an XGPushTextMessage with the
 * current new-message count and opens either a named activity or NewMessageActivity. The overloads
 * post under the fixed ids 0 and 1, so each call replaces the previous notification from the same
 * overload rather than stacking.
 */
package ice.lanvivia.myview;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushTextMessage;

import ice.lanvivia.NewMessageActivity;
import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;

import java.text.MessageFormat;

public class IceNotificationManager {

	/**
	 * Created on the first getInstance call and then shared.
	 */
	private static IceNotificationManager ins = null;

	public static IceNotificationManager getInstance() {
		if (ins == null) {
			ins = new IceNotificationManager();
		}
		return ins;
	}

	/**
	 * Posts under id 0 with default sound and no auto-cancel flag, so the entry stays in the bar
	 * after it is tapped.
	 */
	public void showMsgNotification(Context context, NotifiMsgVo vo) {
		// 取得状态栏服务
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.splash144;
		// 显示在状态条上的消息
		CharSequence tickerText = vo.getTickerText();
		// 创建状态栏通知,时间为当前系统时间
		long when = System.currentTimeMillis();
		Notification nt = new Notification();
		// 赋值
		nt.tickerText = tickerText;
		nt.when = when;
		nt.icon = icon;
		nt.defaults = Notification.DEFAULT_SOUND;
		CharSequence contentTitle = vo.getContentTitle();// 展开状态后通知标题
		CharSequence contentText = vo.getContentMsg();// 展开状态后通知的内容

		/* 点击通知后的动作 */
		Intent ni = new Intent(context, NewMessageActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, 0, ni, 0);

		// 设置通知点击动作
		nt.setLatestEventInfo(context, contentTitle, contentText, pi);
		/* 最后显示 */
		mNotificationManager.notify(0, nt);
	}

	public void showMsgNotification(Context context, XGPushTextMessage msg, String clickAction) {
		// The title and content are MessageFormat patterns filled with the count, e.g. the pattern
		// "{0} new" with a count of 3 gives "3 new"; a pattern with no braces or quotes comes out
		// unchanged. The result is posted under id 1.
		String titile = MessageFormat.format(msg.getTitle(), LanviVia.getNotificationNewMsgNum());
		String sContentText = MessageFormat.format(msg.getContent(), LanviVia.getNotificationNewMsgNum());

		// 取得状态栏服务
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.splash144;
		// 显示在状态条上的消息
		CharSequence tickerText = titile;
		// 创建状态栏通知,时间为当前系统时间
		long when = System.currentTimeMillis();
		Notification nt = new Notification();
		// 赋值
		nt.tickerText = tickerText;
		nt.when = when;
		nt.icon = icon;
		nt.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes this notification once the user taps it.
		nt.flags = Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = titile;// 展开状态后通知标题
		CharSequence contentText = sContentText;// 展开状态后通知的内容
		PendingIntent pi = null;
		/* 点击通知后的动作 */
		if (clickAction != null) {
			Intent ni = new Intent();
			ni.setClassName(context, clickAction);
			pi = PendingIntent.getActivity(context, 0, ni, PendingIntent.FLAG_ONE_SHOT);
			// 设置通知点击动作
			nt.setLatestEventInfo(context, contentTitle, contentText, pi);
		} else {
			Intent ni = new Intent(context, NewMessageActivity.class);
			pi = PendingIntent.getActivity(context, 0, ni, 0);
			// 设置通知点击动作
			nt.setLatestEventInfo(context, contentTitle, contentText, pi);
		}

		/* 最后显示 */
		mNotificationManager.notify(1, nt);
	}

}
