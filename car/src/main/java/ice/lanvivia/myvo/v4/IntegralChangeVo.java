/*
 * Serializable coin change record: a time string, a note imark, the remaining balance integral and
 * the signed change integralChange.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 金币变化记录
 */
public class IntegralChangeVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String time;// 发生时间
	private String imark;// 说明
	private float integral;// 剩余金币
	/**
	 * The sign gives the direction; for example a remaining balance of 80 after a change of -20
	 * means 100 before that spend.
	 */
	private float integralChange;// 金币变化 正 赚，负 花

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImark() {
		return imark;
	}

	public void setImark(String imark) {
		this.imark = imark;
	}

	public float getIntegral() {
		return integral;
	}

	public void setIntegral(float integral) {
		this.integral = integral;
	}

	public float getIntegralChange() {
		return integralChange;
	}

	public void setIntegralChange(float integralChange) {
		this.integralChange = integralChange;
	}
}
