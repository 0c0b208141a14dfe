/*
 * Describes one trip of a route book for display: start and end times as formatted strings, start
 * and end addresses and coordinates, mileage, oil use and a checked flag. getLtime turns the two
 * time strings into a duration in milliseconds, and getStrLtime formats that duration as hours or
 * minutes text. Both therefore depend on btime and etime being set in yyyy-MM-dd HH:mm:ss form.
 * The duration is recomputed on every call and never stored.
 */
package ice.lanvivia.myvo;

import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;

import java.io.Serializable;
import java.util.Date;

public class RouteBookTripVo implements Serializable {

	private static final long serialVersionUID = -2924380931566093414L;
	
	private Long trid;
	private Long pid;
	private String btime;
	private String etime;
	private String rbname;
	private String eaddr;
	private String baddr;
	
	private double blat;
	private double blng;
	private double elat;
	private double elng;
	
	private Double mileage;
	private boolean tripⅡ=false;
	//标志行程的消耗情况
	private float tripOil=-1;

	private long lbtime;
	private long letime;
	private boolean isChecked=false;

	public String getRbname() {
		return rbname;
	}

	public void setRbname(String rbname) {
		this.rbname = rbname;
	}

	public Double getMileage() {
		return mileage;
	}

	public void setMileage(Double mileage) {
		this.mileage = mileage;
	}

	public Long getTrid() {
		return trid;
	}

	public void setTrid(Long trid) {
		this.trid = trid;
	}

	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		this.pid = pid;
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

	public double getBlat() {
		return blat;
	}

	public void setBlat(double blat) {
		this.blat = blat;
	}

	public double getBlng() {
		return blng;
	}

	public void setBlng(double blng) {
		this.blng = blng;
	}

	public double getElat() {
		return elat;
	}

	public void setElat(double elat) {
		this.elat = elat;
	}

	public double getElng() {
		return elng;
	}

	public void setElng(double elng) {
		this.elng = elng;
	}

	public boolean isTripⅡ() {
		return tripⅡ;
	}

	public void setTripⅡ(boolean isTrip) {
		this.tripⅡ = isTrip;
	}
	
	public float getTripOil() {
		return tripOil;
	}

	public void setTripOil(float tripOil) {
		this.tripOil = tripOil;
	}

	public long getLbtime() {
		return lbtime;
	}

	public void setLbtime(long lbtime) {
		this.lbtime = lbtime;
	}

	public long getLetime() {
		return letime;
	}

	public void setLetime(long letime) {
		this.letime = letime;
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getEaddr() {
		return eaddr;
	}

	public void setEaddr(String eaddr) {
		this.eaddr = eaddr;
	}

	public String getBaddr() {
		return baddr;
	}

	public void setBaddr(String baddr) {
		this.baddr = baddr;
	}

	/**
	 * Parses both strings with IET and returns end minus start in milliseconds. It returns 0 if
	 * either string is null or either parse yields null. For a start at 08:00:00 and an end at
	 * 09:30:00 on the same day, the result is 5,400,000.
	 */
	public long getLtime() {
		if(btime!=null && etime!=null){
			Date starDate=IET.ins().parse(btime, "yyyy-MM-dd HH:mm:ss");
			Date endDate=IET.ins().parse(etime, "yyyy-MM-dd HH:mm:ss");
			if(starDate!=null&&endDate!=null)return endDate.getTime()-starDate.getTime();
		}
		return 0;
	}

	public String getStrLtime() {
		StringBuffer res=new StringBuffer();
		double time;
		// Only durations strictly over 3,600,000 ms use hours, so exactly one hour shows as 60
		// minutes. For example, 5,400,000 ms becomes 1.5, which is passed to SFU's format with 1
		// as its second argument and then followed by 小时.
		if(getLtime()>1000*60*60){
			time=getLtime()/1000f/60/60;//得到后面一个小数
			res.append(SFU.ins().format(time,1)).append("小时");
		}else{
			time=getLtime()/1000f/60;
			res.append(SFU.ins().format(time,1)).append("分钟");
		}
		return res.toString();
	}

}
