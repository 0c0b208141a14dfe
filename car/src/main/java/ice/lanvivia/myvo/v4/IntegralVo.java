/*
 * Serializable holder that pairs a long time value with a float coin amount for one day; it has
 * only getters and setters.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 每日金币
 */
public class IntegralVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long time;
	private float integral;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public float getIntegral() {
		return integral;
	}

	public void setIntegral(float integral) {
		this.integral = integral;
	}
}
