/*
 * A Serializable address string with a latitude and longitude pair; both coordinates stay 0.0
 * until they are set.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 求助位置
 */
public class AddLatLngVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String add;// 地址
	private double lat;
	private double lng;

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
