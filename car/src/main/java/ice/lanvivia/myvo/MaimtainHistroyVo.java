/*
 * Serializable maintenance record with a long cid, project and place strings, a long maintime, a
 * float money and a lat/lng pair.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 保养记录
 */
public class MaimtainHistroyVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long cid;
	private String proid;// 保养项目
	private String mainadd;// 保养地点
	private long maintime;
	/**
	 * As a float, money rounds decimal amounts: 0.1 is not held exactly, so summing many records
	 * can drift by small fractions.
	 */
	private float money;
	/**
	 * Unset coordinates read 0.0, the same as a point really at 0, 0.
	 */
	private double lat;
	private double lng;

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getMainadd() {
		return mainadd;
	}

	public void setMainadd(String mainadd) {
		this.mainadd = mainadd;
	}

	public long getMaintime() {
		return maintime;
	}

	public void setMaintime(long maintime) {
		this.maintime = maintime;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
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
}
