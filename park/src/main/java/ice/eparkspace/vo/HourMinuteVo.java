/*
 * Holds a time span as four two-digit texts and formats it as HH:mm-HH:mm; the integer getters
 * parse only the end fields.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 时间段: start and end as two-digit hour ("00".."24") and minute texts, shown as 08:00-12:00.
 */
public class HourMinuteVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String startHour;
	private String startMinute;
	private String endHour;
	private String endMinute;

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(String startMinute) {
		this.startMinute = startMinute;
	}

	public String getEndHour() {
		return endHour;
	}

	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}

	public String getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(String endMinute) {
		this.endMinute = endMinute;
	}

	public int getIEndHour() {
		// Throws NumberFormatException when endHour is null or not a number; a leading zero parses
		// fine, so 08 gives 8.
		return Integer.parseInt(endHour);
	}

	public int getIEndMinute() {
		return Integer.parseInt(endMinute);
	}

	@Override
	public String toString() {
		// Null fields print as null. startHour 08, startMinute 00, endHour 12 and endMinute 30
		// give 08:00-12:30.
		return startHour + ":" + startMinute + "-" + endHour + ":" + endMinute;
	}
}
