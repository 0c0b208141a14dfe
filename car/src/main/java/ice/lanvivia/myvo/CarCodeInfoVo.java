/*
 * A Serializable pair of String identifiers, a device code and a SIM code; both stay null until
 * set.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 设备号与sim卡号
 */
public class CarCodeInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String simCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSimCode() {
		return simCode;
	}

	public void setSimCode(String simCode) {
		this.simCode = simCode;
	}
}
