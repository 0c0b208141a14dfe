package ice.lanvivia.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeFactory {
	public static final String ALL_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String MM_DDHHMM = "MM-dd HH:mm";
	public static final String HHMM = "HH:mm";
	private static TimeFactory ins;
	public TimeFactory() {

	}

	public static TimeFactory instance() {
		return ins == null ? ins = new TimeFactory() : ins;
	}

	/**
	 * 获取当前时间
	 * 
	 * @param format
	 *            格式
	 * @return 返回指定格式的时间字符串
	 */
	public String getCurTime(String format) {
		return long2Str(new Date().getTime(), format);

	}
	/**
	 * 毫秒转换成时间
	 * @param millis 毫秒
	 * @param format 格式
	 */
	public String long2Str(long millis, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(millis);
			return sdf.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			// Null when the format pattern is invalid.
			return null;
		}

	}
	/**
	 * 字符时间转换成日期
	 * @param time 字符时间
	 * @param format 字符时间格式
	 * @return 日期
	 */
	public Date str2Date(String time,String format){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);  
			return sdf.parse(time); 
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 转换时间格式
	 * @param time 字符时间
	 * @param fromformat 源字符时间格式
	 * @param toformat 目标字符时间格式
	 * @return 目标格式字符时间
	 */
	public String format(String time,String fromformat,String toformat){
		
		try {
			// A parse failure leaves date null, and formatting it throws, so the method returns
			// null.
			Date date=str2Date(time, fromformat);
			SimpleDateFormat sdf = new SimpleDateFormat(toformat);
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 转换时间格式
	 * @param time 长整型时间
	 * @param fromformat 源字符时间格式
	 * @param toformat 目标字符时间格式
	 * @return 目标格式字符时间
	 */
	public String format(long time,String fromformat,String toformat){
		
		try {
			// The digits of time are parsed as text in fromformat, not as milliseconds.
			Date date=str2Date(time+"", fromformat);
			SimpleDateFormat sdf = new SimpleDateFormat(toformat);
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 
	 * @param time 长整型时间
	 * @param toformat 目标时间格式
	 * @return 目标格式字符时间
	 */
	public String format(long time,String toformat){
		try {
			// time must hold date digits in yyyyMMddHHmmss order, not epoch milliseconds.
			Date date=str2Date(String.valueOf(time), YYYYMMDDHHMMSS);
			SimpleDateFormat sdf = new SimpleDateFormat(toformat);
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取日期是星期几
	 * 
	 * @param ldate
	 *            日期
	 * @param format
	 *            格式
	 * @return 返回0~6,分别代表周日~周六
	 */
	public int getDay(long ldate, String format) {
		// If parsing fails, date is null and setTime throws; nothing here catches it.
		Date date = str2Date(String.valueOf(ldate), format);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
