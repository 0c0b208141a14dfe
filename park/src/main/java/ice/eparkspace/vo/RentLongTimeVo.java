/*
 * Carries the server's answer on how long a space can still be rented from now. It gives the
 * minutes left by the hour, the counts of days, weeks and months (or -1), and today's weekday. It
 * also holds the hours let on each weekday and the weekly and monthly totals.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 长期出租信息(ParkService.queryRentLongTime): how long the space can be rented from now, and its hours per weekday.
 */
public class RentLongTimeVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Counted in minutes, unlike the hour counts of the weekday fields below.
	 */
	private int hour; // 按小时可租的分钟数
	private int day; // 可租天数, -1 不可按天租
	private int week; // 可租周数, -1 不可按周租
	private int month; // 可租月数, -1 不可按月租
	private int curWeek; // 今天星期几, 1 周一 .. 7 周日
	/**
	 * These seven fields, mon through sun, each hold the letting hours of one weekday, in the same
	 * 1 to 7 order that curWeek uses.
	 */
	private int mon; // 周一出租小时数
	private int tues;
	private int wed;
	private int thur;
	private int fri;
	private int sat;
	private int sun;
	/**
	 * Stored as given, not summed here from the seven weekday fields, so the two can differ if the
	 * sender makes them differ.
	 */
	private int weekHour; // 每周出租小时数
	private int monthHour; // 每月出租小时数

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getCurWeek() {
		return curWeek;
	}

	public void setCurWeek(int curWeek) {
		this.curWeek = curWeek;
	}

	public int getMon() {
		return mon;
	}

	public void setMon(int mon) {
		this.mon = mon;
	}

	public int getTues() {
		return tues;
	}

	public void setTues(int tues) {
		this.tues = tues;
	}

	public int getWed() {
		return wed;
	}

	public void setWed(int wed) {
		this.wed = wed;
	}

	public int getThur() {
		return thur;
	}

	public void setThur(int thur) {
		this.thur = thur;
	}

	public int getFri() {
		return fri;
	}

	public void setFri(int fri) {
		this.fri = fri;
	}

	public int getSat() {
		return sat;
	}

	public void setSat(int sat) {
		this.sat = sat;
	}

	public int getSun() {
		return sun;
	}

	public void setSun(int sun) {
		this.sun = sun;
	}

	public int getWeekHour() {
		return weekHour;
	}

	public void setWeekHour(int weekHour) {
		this.weekHour = weekHour;
	}

	public int getMonthHour() {
		return monthHour;
	}

	public void setMonthHour(int monthHour) {
		this.monthHour = monthHour;
	}
}
