/*
 * Date and duration helpers built on SimpleDateFormat and Calendar, reached through the lazily
 * created instance from ins(). Each call builds its own SimpleDateFormat and catches exceptions,
 * returning "", null or -1 instead of throwing. Durations are split into days, hours, minutes and
 * seconds with the millisecond constants. The week helpers find this week's Monday or Sunday and
 * shift it by whole weeks through the inherited str2Date and long2Str.
 */
package ice.lanvivia.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换器
 */
@SuppressLint("SimpleDateFormat")
public class IET extends TimeFactory {
	/** 时分秒 */
	public static final String ALL_HMS = "HH:mm:ss";
	/** 全时间格式 */
	public static final String ALL_FOAMAT = "yyyy-MM-dd HH:mm:ss";
	/** 全时间格式 */
	public static final String ALL_FRAMAT = "yyyyMMddHHmmss";
	/** 全时间格式 */
	public static final String ALL_FOAMAT_CN = "yyyy年M月d日 HH:mm:ss";
	/** 月日时分 */
	public static final String MONTH_DAY_HURSE_MIN = "MM-dd HH:mm";
	/** 年月日时分 */
	public static final String DATA_HOUR_MIN = "yyyy年MM月dd日 HH:mm";
	/** 年月日 */
	public static final String YYYYMMDD = "yyyyMMdd";
	public static final String YYYYMD = "yyyyMd";
	public static final String YYYYMD_CN = "yyyy年M月d日";
	public static final String YYYYM = "yyyyM";
	public static final String YYYYM_CN = "yyyy年M月";
	/** 年月 */
	public static final String YYYYMM = "yyyyMM";
	/** 月 */
	public static final String DATA_HOUR_MOUTH = "M月";

	public static final String YYYYMMDD2 = "yyyy-MM-dd";
	// 月日
	public static final String MMDD = "MM/dd";

	private static IET instance;
	// 最大时间单位毫秒
	private final int MAX_MILLISECOND = 1000;
	// 最大分钟时间毫秒
	private final int MAX_SECOND_MILLISECOND = 60 * MAX_MILLISECOND;
	// 最大小时时间毫秒
	private final int MAX_MINUTE_MILLISECOND = 60 * MAX_SECOND_MILLISECOND;
	// 最大天时间毫秒
	private final int MAX_HOUR_MILLISECOND = 24 * MAX_MINUTE_MILLISECOND;

	public static IET ins() {
		if (instance == null) {
			instance = new IET();
		}
		return instance;
	}

	/**
	 * 时间转换成分钟
	 * 
	 * @param time
	 * @param format
	 * @return
	 */
	public int getTimeMinute(String time, String format) {
		// Returns minutes since midnight, rounding up when any seconds remain, e.g. 08:30:15 gives
		// 8*60+30+1 = 511; a parse failure gives -1.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(time));
			return c.get(Calendar.MINUTE)
					+ (c.get(Calendar.HOUR_OF_DAY) * 60 + (c
							.get(Calendar.SECOND) > 0 ? 1 : 0));
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * @param minute
	 *            分钟
	 * @return
	 */
	public String getTime4Minute(int minute) {
		// Formatting today as yyyyMMdd and parsing it back gives today's midnight, and minute is
		// then added, e.g. 90 gives today at 01:30:00 and a negative value falls into yesterday.
		try {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			c.setTime(sdf.parse(sdf.format(c.getTime())));
			c.add(Calendar.MINUTE, minute);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sdf1.format(c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String format(String time, String fromFormat, String toFormat) {
		// Parses with fromFormat and writes the same instant with toFormat; a parse failure
		// returns "".
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
			Date date = sdf.parse(time);

			SimpleDateFormat sdfTo = new SimpleDateFormat(toFormat);
			return sdfTo.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String format(Date date, String format) {
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(format);
			return sdf1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * Current time in the yyyy-MM-dd HH:mm:ss pattern.
	 */
	public String getCurTime() {
		try {
			Calendar cl = Calendar.getInstance();
			return format(cl.getTime(), ALL_FOAMAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null when the text does not match fromFormat, so callers that use the result
	 * directly end up in their own catch.
	 */
	public Date parse(String time, String fromFormat) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
			return sdf.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the number of days in the parsed time's month, 28 to 31; a failed parse makes
	 * setTime fail and -1 is returned.
	 */
	public int getDays4Time(String time, String format) {
		try {
			Date date = parse(time, format);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return c.getActualMaximum(c.DAY_OF_MONTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public String format(String btime, String etime) {
		return format(btime, ALL_FOAMAT, etime, ALL_FOAMAT);
	}

	/**
	 * The gap is absolute, so the order of the two times does not matter; a failed parse of either
	 * one returns "".
	 */
	public String format(String btime, String bformat, String etime,
			String eformat) {
		try {
			Date dbtime = parse(btime, bformat);
			Date detime = parse(etime, eformat);
			long ctime = Math.abs(detime.getTime() - dbtime.getTime());
			return format(ctime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Each unit is the remainder after the larger unit, e.g. 90061000 ms gives 1天1小时1分1秒. Once a
	 * unit is printed the smaller ones print even when zero, so 86400000 gives 1天0小时0分0秒, and
	 * anything under one second gives 0秒.
	 */
	public String format(long millisecond) {
		if (millisecond <= 0) {
			return "无";
		}
		try {
			long day = millisecond / MAX_HOUR_MILLISECOND;
			long hour = (millisecond % MAX_HOUR_MILLISECOND)
					/ MAX_MINUTE_MILLISECOND;
			long minute = (millisecond % MAX_MINUTE_MILLISECOND)
					/ MAX_SECOND_MILLISECOND;
			long second = (millisecond % MAX_SECOND_MILLISECOND)
					/ MAX_MILLISECOND;

			StringBuffer sb = new StringBuffer();

			if (day > 0) {
				sb.append(day).append("天");
			}

			if (hour > 0 || sb.length() > 0) {
				sb.append(hour).append("小时");
			}
			if (minute > 0 || sb.length() > 0) {
				sb.append(minute).append("分");
			}
			if (second > 0 || sb.length() > 0) {
				sb.append(second).append("秒");
			} else {
				sb.append("0秒");
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * snum 最大时间*
	 * 
	 * @param millisecond
	 * @param snum
	 * @return
	 */
	@Override
	public String format(long millisecond, String snum) {
		// snum caps how many units are printed, counting from the first one shown, e.g. 90061000
		// ms with "2" gives 1天1小时. A non-numeric snum fails parseInt and "" is returned.
		StringBuffer sb = new StringBuffer();
		try {
			int num = Integer.parseInt(snum);
			if (millisecond <= 0) {
				sb.append("无");
			} else {
				long day = millisecond / MAX_HOUR_MILLISECOND;
				long hour = (millisecond % MAX_HOUR_MILLISECOND)
						/ MAX_MINUTE_MILLISECOND;
				long minute = (millisecond % MAX_MINUTE_MILLISECOND)
						/ MAX_SECOND_MILLISECOND;
				long second = (millisecond % MAX_SECOND_MILLISECOND)
						/ MAX_MILLISECOND;

				int curNum = 0;

				if (day > 0) {
					sb.append(day).append("天");
					curNum++;
				}
				if (curNum != num) {
					if (hour > 0 || sb.length() > 0) {
						sb.append(hour).append("小时");
						curNum++;
					}

					if (curNum != num) {
						if (minute > 0 || sb.length() > 0) {
							sb.append(minute).append("分");
							curNum++;
						}

						if (curNum != num) {
							if (second > 0 || sb.length() > 0) {
								sb.append(second).append("秒");
								curNum++;
							} else {
								sb.append("0秒");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * time counts units of unit milliseconds, e.g. 1.5 with 3600000 is 5400000 ms and gives
	 * 1小时30分0秒.
	 */
	public String format(double time, long unit) {
		return format((long) (unit * time));
	}

	/**
	 * Moves the parsed time by day calendar days, backward when day is negative, and formats the
	 * result with format.
	 */
	public String afterDay(String time, String bFormat, int day, String format) {
		Date dtime = super.str2Date(time, bFormat);
		Calendar cd = Calendar.getInstance();
		cd.setTime(dtime);
		cd.add(Calendar.DATE, day);
		return super.long2Str(cd.getTimeInMillis(), format);
	}

	public String formatToDay(String btime, String bformat, String etime,
			String eformat) {
		try {
			Date dbtime = parse(btime, bformat);
			Date detime = parse(etime, eformat);
			long ctime = Math.abs(detime.getTime() - dbtime.getTime());
			return formatToDay(ctime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Only whole days are counted, and any positive span shorter than one day is reported as 1天.
	 */
	public String formatToDay(long millisecond) {
		if (millisecond <= 0) {
			return "无";
		}
		try {
			long day = millisecond / MAX_HOUR_MILLISECOND;

			StringBuffer sb = new StringBuffer();

			if (day > 0) {
				sb.append(day).append("天");
			} else {
				sb.append(1).append("天");
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Counts whole years and months from the calendar fields alone; the day of month is read but
	 * not used. A smaller later month borrows a year, e.g. March to January of the next year gives
	 * y=1, m=-2, then y=0, m=10, so 10月. The same year and month give 无.
	 */
	public String formatYear(String timeA, String timeB, String format) {
		try {
			// 年月差
			Calendar c1 = Calendar.getInstance();
			c1.setTime(this.str2Date(timeA, format));
			Calendar c2 = Calendar.getInstance();
			c2.setTime(this.str2Date(timeB, format));
			int[] y1 = { c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
					c1.get(Calendar.DAY_OF_MONTH) };
			int[] y2 = { c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),
					c2.get(Calendar.DAY_OF_MONTH) };
			int y = y2[0] - y1[0];
			int m = y2[1] - y1[1];
			if (y2[1] < y1[1]) {
				y--;
				m = (y2[1] + 12) - y1[1];
			}
			StringBuffer sb = new StringBuffer();
			if (y != 0) {
				sb.append(y).append("年");
			}
			if (m != 0) {
				sb.append(m).append("月");
			}
			if (sb.length() != 0) {
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "无";
	}

	/**
	 * 相隔 time 周的周一时间
	 * 
	 * @param time
	 * @return
	 */
	public String getWeeklyMondayTime(int time) {

		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), 00, 00, 00);

		// Setting DAY_OF_WEEK keeps the date within the current week as the Calendar defines it,
		// after the time of day has been set to midnight.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

		StringBuffer dateText = new StringBuffer();

		// Builds the year, the month zero-padded to two digits, then the day of month as is.
		dateText.append(cal.get(Calendar.YEAR))
				.append(cal.get(Calendar.MONTH) + 1 < 10 ? "0"
						+ (cal.get(Calendar.MONTH) + 1) : (cal
						.get(Calendar.MONTH) + 1)).append(
						cal.get(Calendar.DAY_OF_MONTH));

		// Time 0 returns the built text unchanged; otherwise the text is parsed as yyyyMMdd and
		// moved by 7*time days, e.g. -1 gives the previous week's Monday.
		return time == 0 ? dateText.toString() : afterDay(dateText.toString(),
				IET.YYYYMMDD, 7 * time, IET.YYYYMMDD);
	}

	/**
	 * 相隔 time 周的周日时间
	 * 
	 * @param time
	 * @return
	 */
	public String getWeeklySundayTime(int time) {

		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), 00, 00, 00);

		// Same steps as the Monday version, but anchored on this week's Sunday.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		StringBuffer dateText = new StringBuffer();

		dateText.append(cal.get(Calendar.YEAR))
				.append(cal.get(Calendar.MONTH) + 1 < 10 ? "0"
						+ (cal.get(Calendar.MONTH) + 1) : (cal
						.get(Calendar.MONTH) + 1)).append(
						cal.get(Calendar.DAY_OF_MONTH));

		return time == 0 ? dateText.toString() : afterDay(dateText.toString(),
				IET.YYYYMMDD, 7 * time, IET.YYYYMMDD);
	}

}
