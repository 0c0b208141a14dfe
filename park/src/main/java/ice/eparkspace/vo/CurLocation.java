/*
 * Records a position in Baidu coordinates with optional accuracy, direction and city, plus the
 * address once it is known. getLatlng turns it into the map SDK's LatLng.
 */
package ice.eparkspace.vo;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 当前位置(百度坐标): from a location fix, a map move or a search; ok marks an address chosen by
 * the user.
 */
public class CurLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lng;
	private float radius;
	private float dir;
	private String city;
	private String addr;
	private boolean ok;

	/**
	 * This constructor leaves radius and dir at 0 and city null.
	 */
	public CurLocation(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public CurLocation(double lat, double lng, float radius, float dir, String city) {
		this(lat, lng);
		this.radius = radius;
		this.dir = dir;
		this.city = city;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public LatLng getLatlng() {
		// Builds a new LatLng on each call from the stored coordinates.
		return new LatLng(lat, lng);
	}

	public float getRadius() {
		return radius;
	}

	public float getDir() {
		return dir;
	}

	public String getCity() {
		return city;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}
}
