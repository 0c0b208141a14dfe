/*
 * Holds the content URI string used to read the SMS inbox.
 */
package ice.lanvivia.myutil;

/**
 * 获取短信服务
 */
public class IceGetSmsContentManager{
	
	public static final String SMS_URI_INBOX = "content://sms/inbox";
}
