/*
 * Serializable bean for one record of thirteen values: the id gaid, coordinates in lat and lng,
 * the time atime, dir, a float potency, state and gtype codes, cid, userid, carCode, addr and
 * rdas. Each field has a plain getter and setter with no checks, defaults or derived values, so
 * numbers read 0 and strings read null until they are set.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class GyroAlarmVo implements Serializable {

	/**
	 * This fixed serialVersionUID keeps stored or sent serialized forms compatible; changing it
	 * makes Java serialization reject objects that were written with the old value.
	 */
	private static final long serialVersionUID = 5478246490013703169L;
	private long gaid;
	private double lat;
	private double lng;
	private long atime;
	private int dir;
	private float potency;
	private int state;
	private long cid;
	private long userid;
	private int gtype;
	private String carCode ;
	private String addr ;
	private int rdas ;

	public int getRdas() {
		return rdas;
	}
	public void setRdas(int rdas) {
		this.rdas = rdas;
	}
	public long getGaid() {
		return gaid;
	}
	public void setGaid(long gaid) {
		this.gaid = gaid;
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
	public long getAtime() {
		return atime;
	}
	public void setAtime(long atime) {
		this.atime = atime;
	}
	public int getDir() {
		return dir;
	}
	public void setDir(int dir) {
		this.dir = dir;
	}
	public float getPotency() {
		return potency;
	}
	public void setPotency(float potency) {
		this.potency = potency;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public long getCid() {
		return cid;
	}
	public void setCid(long cid) {
		this.cid = cid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public int getGtype() {
		return gtype;
	}
	public void setGtype(int gtype) {
		this.gtype = gtype;
	}
	public String getCarCode() {
		return carCode;
	}
	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
}
