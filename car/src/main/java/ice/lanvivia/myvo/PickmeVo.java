/*
 * Serializable pick-me request: a long id, the user ids userid and rUserid, a car cid, a lat/lng
 * pair, the strings adsress, telphone and remark, and an int state. Each field defaults to null, 0
 * or 0.0 until set.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 接我请求
 */
public class PickmeVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private long userid;
	/**
	 * The accessors are named getRUserid and setRUserid, so bean introspection reports the
	 * property as RUserid while the field is rUserid; any mapping must use the matching one.
	 */
	private long rUserid;
	private long cid;
	private double lat;
	private double lng;
	private String adsress;
	private String telphone;
	private String remark;
	private int state;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public long getRUserid() {
		return rUserid;
	}

	public void setRUserid(long rUserid) {
		this.rUserid = rUserid;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getAdsress() {
		return adsress;
	}

	public void setAdsress(String adsress) {
		this.adsress = adsress;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
