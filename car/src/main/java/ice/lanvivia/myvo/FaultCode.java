/*
 * Serializable holder for one fault code string, which stays null until setCode is called.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 当前故障码
 */
public class FaultCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
