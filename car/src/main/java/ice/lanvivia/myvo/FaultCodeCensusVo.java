/*
 * Serializable record for one entry of fault code statistics: the code, an int count num, a string
 * sfcstime, and a FaultCodeVo carried in desc. Each field defaults to null or 0 until its setter
 * runs.
 */
package ice.lanvivia.myvo;

import ice.lanvivia.data.faultcodes.FaultCodeVo;

import java.io.Serializable;

/**
 * 历史故障码统计
 */
public class FaultCodeCensusVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private int num;
	private String sfcstime;
	/**
	 * Holds whatever FaultCodeVo instance the setter was given, not a copy, so changes made
	 * through getDesc show in this record.
	 */
	private FaultCodeVo desc;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getSfcstime() {
		return sfcstime;
	}

	public void setSfcstime(String sfcstime) {
		this.sfcstime = sfcstime;
	}

	public FaultCodeVo getDesc() {
		return desc;
	}

	public void setDesc(FaultCodeVo desc) {
		this.desc = desc;
	}
}
