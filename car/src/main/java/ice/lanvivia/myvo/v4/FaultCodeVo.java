/*
 * Serializable pair of a fault code string and an int num, used as the element type of the fault
 * code list in WeeklyVo.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 故障码VO
 *
 */
public class FaultCodeVo implements Serializable {
	private static final long serialVersionUID = 8779608738083389112L;
	private String faultCode;
	private int num; 
	
	public String getFaultCode() {
		return faultCode;
	}
	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
}
