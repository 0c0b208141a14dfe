/*
 * Serializable gas station entry with an int index, a name and a lat/lng pair held as doubles.
 * Unset coordinates read 0.0, which getters cannot tell apart from a real zero.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 加油站
 */
public class GasStationVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int index;
	private String name;
	private double lat;
	private double lng;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
