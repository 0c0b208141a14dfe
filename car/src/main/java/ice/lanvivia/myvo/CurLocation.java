/*
 * Describes one location fix: latitude, longitude, accuracy radius in metres, direction, city,
 * address and an ok flag. The three constructors fill progressively more of these, starting from
 * the coordinates alone. No constructor sets ok, so it stays false until setOk is called.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class CurLocation implements Serializable {

	private static final long serialVersionUID = -3039787673793381197L;

	private double lat;
	private double lng;
	private float radius;// 精度范围，单位米
	private float dir;// 方向
	private String addr;
	private String city;
	private boolean ok;

	/**
	 * radius and dir stay 0, and addr and city stay null.
	 */
	public CurLocation(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * Everything except addr and ok is filled; addr stays null until setAddr is called.
	 */
	public CurLocation(double lat, double lng, float radius, float dir,
			String city) {
		this.lat = lat;
		this.lng = lng;
		this.radius = radius;
		this.dir = dir;
		this.city = city;
	}

	public CurLocation(double lat, double lng, float radius, float dir,
			String city, String addr) {
		this.lat = lat;
		this.lng = lng;
		this.radius = radius;
		this.dir = dir;
		this.city = city;
		this.addr = addr;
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

	public float getRadius() {
		return radius;
	}

	/**
	 * The argument is the accuracy in metres and is stored as radius.
	 */
	public void setRadius(float accuracy) {
		this.radius = accuracy;
	}

	public float getDir() {
		return dir;
	}

	public void setDir(float dir) {
		this.dir = dir;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
