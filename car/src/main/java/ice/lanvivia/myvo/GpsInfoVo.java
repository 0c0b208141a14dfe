/*
 * Serializable GPS point with lat/lng doubles, a float dir, an int speed, a boolean fire and a
 * long ltime. Primitives default to 0 or false, so an unset point reads as position 0.0, 0.0.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * GPS点
 */
public class GpsInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lng;
	private float dir;
	private int speed;
	/**
	 * The boolean getter is named isFire, so bean tools list the property as fire.
	 */
	private boolean fire;
	private long ltime;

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

	public float getDir() {
		return dir;
	}

	public void setDir(float dir) {
		this.dir = dir;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public boolean isFire() {
		return fire;
	}

	public void setFire(boolean fire) {
		this.fire = fire;
	}

	public long getLtime() {
		return ltime;
	}

	public void setLtime(long ltime) {
		this.ltime = ltime;
	}
}
