/*
 * Holds two pieces of maintenance advice as text: what is suggested for replacement and what is
 * suggested for servicing. It is a serializable bean with plain accessors.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class DPMaintain implements Serializable{
	
	


	private static final long serialVersionUID = 7424286632554432589L;
	
	
	
	/**
	 *建议更换
	 */
	private String change;
	/**
	 * 建议保养
	 */
	private String maintain;
	public String getChange() {
		return change;
	}
	public void setChange(String change) {
		this.change = change;
	}
	public String getMaintain() {
		return maintain;
	}
	public void setMaintain(String maintain) {
		this.maintain = maintain;
	}
}
