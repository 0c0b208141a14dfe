/*
 * Holds the weekdays and time ranges a personal space is let on. toStr joins both lists into the
 * server form, while toString turns the weekday numbers into Chinese names for display.
 */
package ice.eparkspace.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 个人车位出租时间: the weekdays (1 周一 .. 7 周日) and the time ranges let on each of them.
 * toStr() is the form the server takes (request addPersonPark): "1,2,3;08:00-12:00,14:00-18:00".
 */
public class PtimeVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Index 0 is empty so that weekday numbers 1 to 7 index straight in; any other number throws
	 * ArrayIndexOutOfBoundsException in toString.
	 */
	private static final String[] WEEK_CN = { "", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private List<Integer> weeks;
	private List<HourMinuteVo> hms;

	public List<Integer> getWeeks() {
		return weeks;
	}

	public void setWeeks(List<Integer> weeks) {
		this.weeks = weeks;
	}

	public List<HourMinuteVo> getHms() {
		return hms;
	}

	public void setHms(List<HourMinuteVo> hms) {
		this.hms = hms;
	}

	/** 星期编号,逗号分隔 */
	public String getStrWeeks() {
		return join(weeks);
	}

	/** 时间段,逗号分隔 */
	public String getStrHMS() {
		return join(hms);
	}

	public String toStr() {
		return getStrWeeks() + ";" + getStrHMS();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Integer w : weeks) {
			sb.append(WEEK_CN[w]).append(" ");
		}
		return sb.append(getStrHMS()).toString();
	}

	/**
	 * Puts a comma before every element but the first and uses each element's toString. For
	 * example, [1,2,3] gives 1,2,3, and an empty list gives an empty string; a null list throws
	 * NullPointerException.
	 */
	private static String join(List<?> list) {
		StringBuffer sb = new StringBuffer();
		for (Object o : list) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(o);
		}
		return sb.toString();
	}
}
