/*
 * Gives subclasses a lookup of an SMS verification code: getSmsFromPhone queries the SMS provider
 * for the newest message from the last ten minutes whose body contains the given text, then
 * returns the first run of 4 to 6 digits in it.
 */
package ice.lanvivia;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import ice.lanvivia.base.IceBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取短信验证码的界面基类: 子类用 SmsObserver 监听收件箱, 在 onChange 中调用 getSmsFromPhone
 */
public abstract class SmsActivity extends IceBaseActivity {
	/** 短信收件箱 */
	protected final Uri SMS_INBOX = Uri.parse("content://sms/");
	/** 只读取最近这段时间内收到的短信(毫秒) */
	private static final long SMS_MAX_AGE = 10 * 60 * 1000l;
	/**
	 * A run of 4 to 6 digits with no digit directly before or after it, so "code 123456." gives
	 * 123456, while "1234567" gives nothing.
	 */
	private final Pattern vcodePattern = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	/**
	 * 在最近收到的、内容含有 sign 的短信中取验证码(4到6位数字), 没有则返回 null
	 */
	protected String getSmsFromPhone(String sign) {
		Cursor cur = null;
		try {
			// The date column is compared in milliseconds, and "date desc" with moveToFirst picks
			// the newest match; sign goes into a LIKE argument, so any % or _ in it acts as a
			// wildcard.
			cur = getContentResolver().query(SMS_INBOX, new String[] { "body" },
					"body like ? and date > ?",
					new String[] { "%" + sign + "%", String.valueOf(System.currentTimeMillis() - SMS_MAX_AGE) },
					"date desc");
			if (cur != null && cur.moveToFirst()) {
				String body = cur.getString(cur.getColumnIndex("body"));
				if (body != null) {
					Matcher m = vcodePattern.matcher(body);
					if (m.find()) {
						return m.group(1);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a SecurityException without SMS permission, ends in null, the
			// same result as no matching message.
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return null;
	}

	/**
	 * 短信收件箱变化的监听
	 */
	public class SmsObserver extends ContentObserver {
		protected Activity activity;

		public SmsObserver(Activity activity, Handler handler) {
			super(handler);
			this.activity = activity;
		}
	}
}
