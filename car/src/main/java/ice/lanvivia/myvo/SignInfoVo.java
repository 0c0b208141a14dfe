/*
 * Serializable sign-in reward progress: ints aid and idx, floats cval, max and minUnit, and a unit
 * string.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 签到奖励进度
 */
public class SignInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int aid;
	private int idx;
	private float cval;// 当前值
	/**
	 * max defaults to 0, so dividing cval by an unset max gives infinity or NaN instead of a
	 * fraction.
	 */
	private float max;
	private float minUnit;
	private String unit;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public float getCval() {
		return cval;
	}

	public void setCval(float cval) {
		this.cval = cval;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public float getMinUnit() {
		return minUnit;
	}

	public void setMinUnit(float minUnit) {
		this.minUnit = minUnit;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
