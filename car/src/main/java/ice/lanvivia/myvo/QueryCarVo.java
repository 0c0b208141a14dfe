/*
 * Serializable car found by a move-car query: ids cid and bid, a carcode, a phone string tel, an
 * address string in add, and a lat/lng pair. Each field stays null or 0 until its setter runs.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 挪车查询到的车辆
 */
public class QueryCarVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long cid;
	private long bid;
	private String carcode;
	private String tel;
	/**
	 * The property is named add, as in getAdd and setAdd; it holds a string and performs no
	 * addition.
	 */
	private String add;
	private double lat;
	private double lng;

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public long getBid() {
		return bid;
	}

	public void setBid(long bid) {
		this.bid = bid;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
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
