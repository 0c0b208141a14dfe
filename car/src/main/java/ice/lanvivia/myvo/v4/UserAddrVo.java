/*
 * Serializable holder for a user's delivery address: its own id, the owner's user id, the
 * receiver's name and phone, province, city and county as int codes, free address text and two
 * flags.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 收货地址
 */
public class UserAddrVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long aid;
	private long userid;
	private String name;
	/**
	 * The phone is held as a long, so it keeps digits only and reads 0 until set.
	 */
	private long tel;
	/**
	 * Province, city and county are int codes rather than names, and this class has no table that
	 * turns them into text.
	 */
	private int addrprovince;
	private int addrcity;
	private int addrcounty;
	private String address;
	private boolean defAddr;
	/**
	 * Both flags start false, and nothing in this class sets either one, so each reads true only
	 * after a caller sets it.
	 */
	private boolean changed;

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTel() {
		return tel;
	}

	public void setTel(long tel) {
		this.tel = tel;
	}

	public int getAddrprovince() {
		return addrprovince;
	}

	public void setAddrprovince(int addrprovince) {
		this.addrprovince = addrprovince;
	}

	public int getAddrcity() {
		return addrcity;
	}

	public void setAddrcity(int addrcity) {
		this.addrcity = addrcity;
	}

	public int getAddrcounty() {
		return addrcounty;
	}

	public void setAddrcounty(int addrcounty) {
		this.addrcounty = addrcounty;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isDefAddr() {
		return defAddr;
	}

	public void setDefAddr(boolean defAddr) {
		this.defAddr = defAddr;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
