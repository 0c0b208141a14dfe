/*
 * A car's position snapshot as a Serializable bean: coordinates, heading, speed, an ignition flag
 * and a time string.
 */
package ice.lanvivia.map.location;

import java.io.Serializable;

/**
 * 车辆当前位置
 */
public class CarLoaction implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * lat, lng and dir are public as well as having accessors, so they can be read or changed
	 * directly. The other fields are reachable only through getters and setters.
	 */
	public double lat;
	public double lng;
	public float dir;// 方向
	private int speed;
	private boolean fire;// 是否点火
	/**
	 * Kept as a string; its format is not fixed here.
	 */
	private String time;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
