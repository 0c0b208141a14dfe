/*
 * Serializable plate recognition result holding one code string, null until set.
 */
package ice.lanvivia.myvo.recognition;

import java.io.Serializable;

/**
 * 车牌识别结果
 */
public class PlateVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
