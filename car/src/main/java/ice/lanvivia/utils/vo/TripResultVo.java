/*
 * Serializable result object carrying trip summary values (aoil, soil, aspeed, mileage, btime,
 * etime), a list of TripRecordVo entries plus a total record, a pid and a duration ltime. Every
 * member is a plain getter or setter except getStrLtime, which turns ltime into a readable
 * duration string.
 */
package ice.lanvivia.utils.vo;

import ice.lanvivia.myvo.TripRecordVo;
import ice.lanvivia.utils.SFU;

import java.io.Serializable;
import java.util.List;

public class TripResultVo implements Serializable {
	private static final long serialVersionUID = -7029803548179256600L;
	private float aoil;
	private String btime;
	private String etime;
	private float soil;
	private double mileage;
	private List<TripRecordVo> trips;
	private long pid;
	private long ltime;
	private float aspeed;
	private TripRecordVo total;
	
	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public float getAoil() {
		return aoil;
	}

	public void setAoil(float aoil) {
		this.aoil = aoil;
	}

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public float getSoil() {
		return soil;
	}

	public void setSoil(float soil) {
		this.soil = soil;
	}

	public double getMileage() {
		return mileage;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public List<TripRecordVo> getTrips() {
		return trips;
	}

	public void setTrips(List<TripRecordVo> trips) {
		this.trips = trips;
	}

	public long getLtime() {
		return ltime;
	}

	public void setLtime(long ltime) {
		this.ltime = ltime;
	}

	public float getAspeed() {
		return aspeed;
	}

	public void setAspeed(float aspeed) {
		this.aspeed = aspeed;
	}

	/**
	 * Treats ltime as milliseconds, passes the converted value and 1 to SFU's format, then appends
	 * the unit; for example 5400000 becomes 5400000/1000/60/60 = 1.5 with the unit 小时.
	 */
	public String getStrLtime(){
		StringBuffer res = new StringBuffer();
		double time;
		// The test is strictly greater, so exactly 3600000 falls to the minute branch and gives 60
		// with 分钟.
		if(ltime>3600000){
			time  = ltime/1000f/60/60;
			res.append(SFU.ins().format(time, 1)).append("小时");
		}else{
			time  = ltime/1000f/60;
			res.append(SFU.ins().format(time, 1)).append("分钟");
		}
		return res.toString();
	}

	public TripRecordVo getTotal() {
		return total;
	}

	public void setTotal(TripRecordVo total) {
		this.total = total;
	}
}
