/*
 * Serializable data holder for one car-wash order, pairing order and payment fields (times, pay
 * state, bill and item ids) with display fields such as the type and item names, price and car
 * code. It has only getters and setters with no checks, so every value reads back exactly as last
 * set, and is 0 or null before any set.
 */
package ice.lanvivia.myvo.v5;

import java.io.Serializable;

public class OrderCarWashVo implements Serializable{
	/**
	 * Fixed serial version: serialized data stays readable only while this value and the field
	 * layout remain compatible.
	 */
	private static final long serialVersionUID = -6848296068204941384L;
	private long ocid;
	private long userid;
	private long addtime;
	private int paystate;
	private long utid;
	private long customid;
	private long otime;
	private long paytime;
	/**
	 * Declared with its accessors ahead of the other fields; source order does not matter to Java
	 * serialization, which matches fields by name.
	 */
	private String custom ;
	public String getCustom() {
		return custom;
	}
	public void setCustom(String custom) {
		this.custom = custom;
	}
	private long billid;
	private long itemid;
	private long carid;
	private long typeid;
	private String tname;
	private String iname;
	/**
	 * A float price, so decimal amounts are stored approximately; rgold is a separate int, and
	 * nothing here links it to price.
	 */
	private float price;
	private int rgold;
	private String carcode;
	public long getOcid() {
		return ocid;
	}
	public void setOcid(long ocid) {
		this.ocid = ocid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public int getPaystate() {
		return paystate;
	}
	public void setPaystate(int paystate) {
		this.paystate = paystate;
	}
	public long getUtid() {
		return utid;
	}
	public void setUtid(long utid) {
		this.utid = utid;
	}
	public long getCustomid() {
		return customid;
	}
	public void setCustomid(long customid) {
		this.customid = customid;
	}
	public long getOtime() {
		return otime;
	}
	public void setOtime(long otime) {
		this.otime = otime;
	}
	public long getPaytime() {
		return paytime;
	}
	public void setPaytime(long paytime) {
		this.paytime = paytime;
	}
	public long getBillid() {
		return billid;
	}
	public void setBillid(long billid) {
		this.billid = billid;
	}
	public long getItemid() {
		return itemid;
	}
	public void setItemid(long itemid) {
		this.itemid = itemid;
	}
	public long getCarid() {
		return carid;
	}
	public void setCarid(long carid) {
		this.carid = carid;
	}
	public long getTypeid() {
		return typeid;
	}
	public void setTypeid(long typeid) {
		this.typeid = typeid;
	}
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public String getIname() {
		return iname;
	}
	public void setIname(String iname) {
		this.iname = iname;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	
	public int getRgold() {
		return rgold;
	}
	public void setRgold(int rgold) {
		this.rgold = rgold;
	}
	public String getCarcode() {
		return carcode;
	}
	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

}
