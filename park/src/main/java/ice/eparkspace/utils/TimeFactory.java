/*
 * Formats epoch milliseconds and date strings with SimpleDateFormat patterns, converts a date
 * string from one pattern to another, and renders a duration in milliseconds as day, hour, minute
 * and second text. Each call builds its own SimpleDateFormat, so the shared instance keeps no
 * formatter state between calls. Parse and format failures are printed and give null, or an empty
 * string for the duration form.
 */
package ice.eparkspace.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理
 */
@SuppressLint("SimpleDateFormat")
public class TimeFactory {
	private static TimeFactory ins;

	// 每秒毫秒数
	private final int MAX_MILLISECOND = 1000;
	// 每分钟毫秒数
	private final int MAX_SECOND_MILLISECOND = 60 * MAX_MILLISECOND;
	// 每小时毫秒数
	private final int MAX_MINUTE_MILLISECOND = 60 * MAX_SECOND_MILLISECOND;
	// 每天毫秒数
	private final int MAX_HOUR_MILLISECOND = 24 * MAX_MINUTE_MILLISECOND;

	// 格式1
	public static final String ALL_FORMAT = "yyyy-MM-dd HH:mm:ss";
	// 格式2
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	// 格式3
	public static final String HHMM = "HH:mm";
	// 格式4
	public static final String MM_DDHHMM = "MM-dd HH:mm";
	// 格式5
	public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

	public static TimeFactory instance() {
		if (ins == null) {
			ins = new TimeFactory();
		}
		return ins;
	}

	/**
	 * 获取当前时间
	 */
	public String getCurTime(String format) {
		return long2Str(new Date().getTime(), format);
	}

	/**
	 * long 转 特定格式的 日期类型，例如 2013-11-11 11:11:11
	 */
	public String long2Str(long date, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar calendar = Calendar.getInstance();
			// The Calendar uses the device's default time zone, so the same millisecond value can
			// print differently on devices in different zones.
			calendar.setTimeInMillis(date);
			return sdf.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 字符串时间转Date
	 */
	public Date str2Date(String time, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化时间
	 */
	public String format(String strTime, String fromFormat, String toFormat) {
		try {
			// If parsing fails, str2Date returns null, and formatting that null throws inside this
			// try, so the method returns null.
			Date date = str2Date(strTime, fromFormat);
			SimpleDateFormat sdf = new SimpleDateFormat(toFormat);
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将毫秒数格式化为时长描述，例如 1天2小时3分4秒
	 */
	public String format(long distime) {
		// A zero or negative duration gives "无" and no breakdown.
		if (distime <= 0) {
			return "无";
		}
		try {
			// Example: 93784000 ms is 1 day (86400000) with 7384000 left, which is 2 hours with
			// 184000 left, which is 3 minutes and 4 seconds, giving "1天2小时3分4秒".
			long tmpDay = distime / 86400000L;
			long tmpHour = distime % 86400000L / 3600000L;
			long tmpMinute = distime % 3600000L / 60000L;
			long tmpSecond = distime % 60000L / 1000L;
			StringBuffer sbf = new StringBuffer();
			if (tmpDay > 0) {
				sbf.append(tmpDay).append("天");
			}
			// Once a larger unit has been written, every smaller unit follows even when it is
			// zero, so 3600000 gives "1小时0分0秒".
			if (tmpHour > 0 || sbf.length() > 0) {
				sbf.append(tmpHour).append("小时");
			}
			if (tmpMinute > 0 || sbf.length() > 0) {
				sbf.append(tmpMinute).append("分");
			}
			if (tmpSecond > 0 || sbf.length() > 0) {
				sbf.append(tmpSecond).append("秒");
			} else {
				sbf.append("0秒");
			}
			return sbf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
