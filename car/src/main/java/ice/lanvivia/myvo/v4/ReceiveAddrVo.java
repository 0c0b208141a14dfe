/*
 * Serializable holder for a place where a prize is collected: province, city and street text, a
 * phone number kept as text, and a latitude/longitude pair.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 领奖地点
 */
public class ReceiveAddrVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String province;
	private String city;
	private String addr;
	private String tel;
	/**
	 * Latitude and longitude are plain doubles that read 0.0 until set, so these fields alone
	 * cannot tell an unset point from the point 0,0.
	 */
	private double lat;
	private double lng;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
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
