package ice.eparkspace.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import ice.eparkspace.NewMessageActivity;
import ice.eparkspace.R;
import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.service.MsgService;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.MessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新消息: while a user is logged in, asks for the user's unread messages (MsgService, type 0) at
 * once and then every minute, keeps them in EPS.newMsgList and, when one is new, posts
 * notification 0, which opens NewMessageActivity (it shows the list and cancels the notification).
 */
public class MessageService {
	/** 查询间隔 */
	private static final long PERIOD = 60 * 1000L;
	private static final String CHANNEL = "eparkspace_msg";
	private static IceHandler handler;

	/** 登录后启动; once until clear(). */
	public static void start(final Context context) {
		if (EPS.messayServiceStarted || !EPS.isLogin()) {
			return;
		}
		EPS.messayServiceStarted = true;
		handler = new IceHandler(context) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// a handler of an earlier login stops here
				if (handler != this || !EPS.messayServiceStarted || !EPS.isLogin()) {
					return;
				}
				switch (GHF.MsgServiceEnum.valueOf(msg.what)) {
				case QUERY_NEW_MSG:
					MsgService.instance().queryMsg(null, this, GHF.MsgServiceEnum.QUERY_NEW_MSG_RESULT.v, 0, null);
					break;
				case QUERY_NEW_MSG_RESULT:
					List<MessageVo> list = msg.arg1 == 1 ? (List<MessageVo>) msg.obj : new ArrayList<MessageVo>();
					int news = 0;
					for (MessageVo vo : list) {
						boolean held = false;
						for (MessageVo old : EPS.newMsgList) {
							held = held || old.getMid() == vo.getMid();
						}
						if (!held) {
							news++;
						}
					}
					EPS.newMsgList.clear();
					EPS.newMsgList.addAll(list);
					if (news > 0) {
						showNotification(context, list.size());
					}
					sendEmptyMessageDelayed(GHF.MsgServiceEnum.QUERY_NEW_MSG.v, PERIOD);
					break;
				default:
					break;
				}
			}
		};
		handler.sendEmptyMessage(GHF.MsgServiceEnum.QUERY_NEW_MSG.v);
	}

	/** 通知栏提示 (id 0) */
	private static void showNotification(Context context, int count) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, NewMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "新消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(context.getString(R.string.app_name))
				.setContentText("您有" + count + "条未读消息").setContentIntent(pi).setAutoCancel(true);
		nm.notify(0, builder.build());
	}

	/** 登出时清除 the held messages. */
	public static void clear() {
		EPS.newMsgList.clear();
		EPS.messayServiceStarted = false;
	}
}
