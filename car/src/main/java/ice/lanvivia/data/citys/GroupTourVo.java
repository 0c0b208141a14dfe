/*
 * Serializable holder for one group tour: the ids gid, userid and cid, a contact name and phone,
 * province and city codes for the start and the destination, the destination address, a time kept
 * as text and a state code. Every accessor is a plain getter or setter with no checks.
 */
package ice.lanvivia.data.citys;

import java.io.Serializable;

/**
 * 组团出游
 */
public class GroupTourVo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private long gid;
	private long userid;
	private long cid;
	private String name;
	private String tel;
	/**
	 * Province and city codes are independent ints; nothing here checks that a city lies in its
	 * province.
	 */
	private int fromprovince;
	private int fromcity;
	private int toprovince;
	private int tocity;
	private String toaddr;
	/**
	 * The time is stored as free text; no format is imposed or parsed in this class.
	 */
	private String time;
	private int state;

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getFromprovince() {
		return fromprovince;
	}

	public void setFromprovince(int fromprovince) {
		this.fromprovince = fromprovince;
	}

	public int getFromcity() {
		return fromcity;
	}

	public void setFromcity(int fromcity) {
		this.fromcity = fromcity;
	}

	public int getToprovince() {
		return toprovince;
	}

	public void setToprovince(int toprovince) {
		this.toprovince = toprovince;
	}

	public int getTocity() {
		return tocity;
	}

	public void setTocity(int tocity) {
		this.tocity = tocity;
	}

	public String getToaddr() {
		return toaddr;
	}

	public void setToaddr(String toaddr) {
		this.toaddr = toaddr;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
