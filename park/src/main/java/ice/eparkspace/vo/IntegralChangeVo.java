/*
 * Holds one points change entry and derives its display text and color. A positive change reads as
 * earned in green, and zero or a negative change as spent in red. Both the change and the
 * remaining points are formatted through StringFormatUtils with 0 as the decimal argument and a
 * "分" suffix.
 */
package ice.eparkspace.vo;

import ice.eparkspace.R;
import ice.eparkspace.utils.StringFormatUtils;

import java.io.Serializable;

public class IntegralChangeVo implements Serializable {
	private static final long serialVersionUID = 1128379285243761490L;
	private String time;// 发生时间
	private String imark;// 说明
	private float integral;// 剩余积分
	private float integralChange;// 积分变化 正 赚，负 花

	/**
	 * 积分变化
	 */
	public float getIntegralChange() {
		return integralChange;
	}

	public void setIntegralChange(float integralChange) {
		this.integralChange = integralChange;
	}

	/**
	 * 发生时间
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 积分余额
	 */
	public float getIntegral() {
		return integral;
	}

	public void setIntegral(float integral) {
		this.integral = integral;
	}

	/**
	 * 类型:中文描述
	 */
	public String getTypeCN() {
		// Zero counts as 花, because only values strictly above zero are labelled earned.
		return integralChange > 0 ? "赚" : "花";
	}

	/**
	 * 类型:颜色描述
	 */
	public int getTypeColor() {
		return integralChange > 0 ? R.color.ep_green : R.color.ep_red;
	}

	/**
	 * 变化值:中文描述
	 */
	public String getChangeCN() {
		// Only positive changes get an explicit "+"; zero gets no sign.
		return new StringBuffer().append(integralChange > 0 ? "+" : "").append(StringFormatUtils.instance().format(integralChange, 0)).append(" 分").toString();
	}

	/**
	 * 积分余额:中文描述
	 */
	public String getIntegralCN() {
		return new StringBuffer().append("剩余：").append(StringFormatUtils.instance().format(integral, 0)).append(" 分").toString();
	}

	/**
	 * 说明
	 */
	public String getImark() {
		return imark;
	}

	public void setImark(String imark) {
		this.imark = imark;
	}
}
