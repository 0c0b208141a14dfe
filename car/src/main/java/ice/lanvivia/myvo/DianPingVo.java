/*
 * A Serializable entry made of an int type, a time string, a long duration and a float percentage.
 * Nothing here fixes the units or range of these values.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 车况点评
 */
public class DianPingVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String time;
	private long timeLong;// 时长
	private float percentage;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(long timeLong) {
		this.timeLong = timeLong;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}
}
