/*
 * Serializable holder for one group-tour application: the ids gtaid, gid, userid and cid, the
 * applicant's name and phone, and the int codes state and position, with plain getters and setters
 * that check nothing.
 */
package ice.lanvivia.data.citys;

import java.io.Serializable;

/**
 * 组团出游申请
 */
public class GroupTourAskVo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private long gtaid;
	private long gid;
	private long userid;
	private long cid;
	private String name;
	private String tel;
	/**
	 * State and position are raw ints; nothing here limits their values.
	 */
	private int state;
	private int position;

	public long getGtaid() {
		return gtaid;
	}

	public void setGtaid(long gtaid) {
		this.gtaid = gtaid;
	}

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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
