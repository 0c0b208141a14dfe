// Stand-in for the Baidu location SDK's BDLocation: one location fix (BD-09 degrees, accuracy radius in
// metres, direction in degrees, address parts).
package com.baidu.location;

/**
 * Holds only position, radius, direction and address parts; the SDK's BDLocation also reports a
 * location type (getLocType), which this stub lacks.
 */
public class BDLocation {
	private double latitude;
	private double longitude;
	private float radius;
	private float direction;
	private String addrStr;
	private String city;
	private String district;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	void setRadius(float radius) {
		this.radius = radius;
	}

	public float getDirection() {
		return direction;
	}

	void setDirection(float direction) {
		this.direction = direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	void setDistrict(String district) {
		this.district = district;
	}
}
