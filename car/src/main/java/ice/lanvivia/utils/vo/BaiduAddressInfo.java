/*
 * Serializable holder for a city name and a district name from reverse geocoding, with plain
 * getters and setters.
 */
package ice.lanvivia.utils.vo;

import java.io.Serializable;

/**
 * 逆地理编码得到的地址
 */
public class BaiduAddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city;
	private String district;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
