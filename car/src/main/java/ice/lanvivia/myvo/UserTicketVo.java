/*
 * Serializable record of one ticket held by a user: ids linking the user and the ticket, a state
 * code, several long timestamps, and the ticket's money amount, name, minimum money and type. It
 * only stores values; no method compares the times or the amounts.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class UserTicketVo implements Serializable {

	private static final long serialVersionUID = -4935948771472491541L;
	
	private long utid;
	private long userid;
	private long tid;
	private long queryTime;
	private int utState;
	private long useTime;
	/**
	 * No check here keeps validityStart at or before validityEnd, or useTime inside that window;
	 * the setters accept any long.
	 */
	private long validityStart;
	private long validityEnd;
	
	/**
	 * tmoney is a float while minmoney is a long, so any comparison of the two that callers make
	 * mixes floating point with whole numbers.
	 */
	private float tmoney;
	private String tname;
	private long minmoney;
	private int ttype;
	
	public long getUtid() {
		return utid;
	}
	public void setUtid(long utid) {
		this.utid = utid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public long getTid() {
		return tid;
	}
	public void setTid(long tid) {
		this.tid = tid;
	}
	public long getQueryTime() {
		return queryTime;
	}
	public void setQueryTime(long queryTime) {
		this.queryTime = queryTime;
	}
	public int getUtState() {
		return utState;
	}
	public void setUtState(int utState) {
		this.utState = utState;
	}
	public long getUseTime() {
		return useTime;
	}
	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}
	public long getValidityStart() {
		return validityStart;
	}
	public void setValidityStart(long validityStart) {
		this.validityStart = validityStart;
	}
	public long getValidityEnd() {
		return validityEnd;
	}
	public void setValidityEnd(long validityEnd) {
		this.validityEnd = validityEnd;
	}
	public float getTmoney() {
		return tmoney;
	}
	public void setTmoney(float tmoney) {
		this.tmoney = tmoney;
	}
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public int getTtype() {
		return ttype;
	}
	public void setTtype(int ttype) {
		this.ttype = ttype;
	}
	public long getMinmoney() {
		return minmoney;
	}
	public void setMinmoney(long minmoney) {
		this.minmoney = minmoney;
	}
	
}
