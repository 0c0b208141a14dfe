/*
 * Holds one nearby point of interest with its name, address, phone number and position, for
 * listing or placing on a map.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 周边信息(POI)
 */
public class CircumInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String address;
	private String phoneNum;
	/**
	 * lat and lng are in degrees and are 0 when unset, so a 0 cannot be told apart from a missing
	 * value.
	 */
	private double lat;
	private double lng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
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
