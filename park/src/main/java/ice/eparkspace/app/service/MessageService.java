package ice.eparkspace.app.service;

import ice.eparkspace.app.EPS;

/**
 * 新消息: the unread messages the app holds for the logged-in user (EPS.newMsgList).
 */
public class MessageService {

	/** 登出时清除 the held messages. */
	public static void clear() {
		EPS.newMsgList.clear();
		EPS.messayServiceStarted = false;
	}
}
