/*
 * Holds the parts of an address, from province down to street number, and joins them into one
 * display string.
 */
package ice.eparkspace.utils.vo;

import java.io.Serializable;

/**
 * 地址信息 (the parts of a reverse-geocoded address); toString() is the address as shown.
 */
public class BaiduAddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String province;
	private String city;
	private String district;
	private String street;
	private String street_number;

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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreet_number() {
		return street_number;
	}

	public void setStreet_number(String street_number) {
		this.street_number = street_number;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Parts are joined with no separator, in order from largest to smallest.
		for (String s : new String[] { province, city, district, street, street_number }) {
			// A part is skipped when it is null or when the text so far already ends with it, so a
			// repeated part is dropped. For example, province 北京市, city 北京市 and district 朝阳区 give
			// 北京市朝阳区.
			if (s != null && !sb.toString().endsWith(s)) {
				sb.append(s);
			}
		}
		return sb.toString();
	}
}
