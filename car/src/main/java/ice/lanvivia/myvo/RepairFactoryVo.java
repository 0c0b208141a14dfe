/*
 * Serializable repair shop or car wash entry: a long rid, name, address and phone strings, a
 * coordinate pair rlat/rlng, a distance, an int rn, and the list cwps of CarWashServicePriceVo
 * entries.
 */
package ice.lanvivia.myvo;

import ice.lanvivia.myvo.v5.CarWashServicePriceVo;

import java.io.Serializable;
import java.util.List;

/**
 * 维修厂/洗车店
 */
public class RepairFactoryVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long rid;
	private String rname;
	private String radd;
	private String rtel;
	private double rlat;
	private double rlng;
	/**
	 * Kept in metres as a double; for example 1500.0 shows as 1.5 km only after dividing by 1000.
	 */
	private double distance;// 米
	private int rn;
	/**
	 * getCwps returns this same list, so callers that change it change the shop; it is null, not
	 * empty, until setCwps runs.
	 */
	private List<CarWashServicePriceVo> cwps;

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRadd() {
		return radd;
	}

	public void setRadd(String radd) {
		this.radd = radd;
	}

	public String getRtel() {
		return rtel;
	}

	public void setRtel(String rtel) {
		this.rtel = rtel;
	}

	public double getRlat() {
		return rlat;
	}

	public void setRlat(double rlat) {
		this.rlat = rlat;
	}

	public double getRlng() {
		return rlng;
	}

	public void setRlng(double rlng) {
		this.rlng = rlng;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getRn() {
		return rn;
	}

	public void setRn(int rn) {
		this.rn = rn;
	}

	public List<CarWashServicePriceVo> getCwps() {
		return cwps;
	}

	public void setCwps(List<CarWashServicePriceVo> cwps) {
		this.cwps = cwps;
	}
}
