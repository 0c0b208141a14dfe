/*
 * Serializable holder of a userid, a list of IntegralWithdrawVo rows and a list of Long values,
 * each set and read through plain getters and setters.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;
import java.util.List;

public class MyIntegralWithdrawVo implements Serializable {

	private static final long serialVersionUID = 5534306482819213969L;
	private long userid ;
	private List<IntegralWithdrawVo> iws ; 
	/**
	 * Stored apart from iws; nothing here ties its entries to that list or keeps the two in step.
	 */
	private List<Long> ls ;
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public List<IntegralWithdrawVo> getIws() {
		return iws;
	}
	public void setIws(List<IntegralWithdrawVo> iws) {
		this.iws = iws;
	}
	public List<Long> getLs() {
		return ls;
	}
	public void setLs(List<Long> ls) {
		this.ls = ls;
	}
	
}
