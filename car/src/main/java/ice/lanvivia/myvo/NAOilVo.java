/*
 * Serializable record of one entry: ids, nickname, times, car code, displacement, mileage, oil,
 * avgoil and a state code. Plain getters and setters hold the raw values. The methods ending in CN
 * turn them into display strings, giving "--" for a value of 0 or less and adding a unit suffix to
 * mileage, oil and avgoil.
 */
package ice.lanvivia.myvo;

import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.io.Serializable;

public class NAOilVo implements Serializable {

	private static final long serialVersionUID = 2884130877094810911L;
	private long naoid ;
	private long userid ;
	private String nickName ;
	private long entryTime ;
	private long cid ;
	private String carcode ;
	private float displacement ;
	private double mileage ;
	private double oil ;
	private long finishTime ;
	private int state ;
	/**
	 * avgoil is stored as given and is never computed here from oil and mileage.
	 */
	private double avgoil;
	
	public double getAvgoil() {
		return avgoil;
	}
	public void setAvgoil(double avgoil) {
		this.avgoil = avgoil;
	}
	public long getNaoid() {
		return naoid;
	}
	public void setNaoid(long naoid) {
		this.naoid = naoid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public long getEntryTime() {
		return entryTime;
	}
	public void setEntryTime(long entryTime) {
		this.entryTime = entryTime;
	}
	public long getCid() {
		return cid;
	}
	public void setCid(long cid) {
		this.cid = cid;
	}
	public String getCarcode() {
		// Only null becomes "--"; an empty string is returned as it is.
		return carcode == null ? "--" : carcode ;
	}
	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}
	public float getDisplacement() {
		return displacement;
	}
	public void setDisplacement(float displacement) {
		this.displacement = displacement;
	}
	public double getMileage() {
		return mileage;
	}
	public void setMileage(double mileage) {
		this.mileage = mileage;
	}
	public double getOil() {
		return oil;
	}
	public void setOil(double oil) {
		this.oil = oil;
	}
	public long getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * State 0, 1 and 2 map to fixed Chinese labels, and any other value, such as 3 or -1, gives
	 * "".
	 */
	public String getStateCN(){
		String s = "";
		switch (state) {
		case 0:
			s = "未开始" ;
			break;
		case 1:
			s = "初赛中" ;
			break;
		case 2:
			s = "初赛已完成" ;
			break;
		default:
			break;
		}
		return s ;
	}
	public String getDisplacementCN(){
		// A displacement of 0 or less shows "--". A larger one is formatted through
		// StringFormatUtils with 1 as the second argument and gets no unit.
		return displacement > 0 ? StringFormatUtils.instance().format(displacement, 1) : "--";
	}
	public String getMileageCN(){
		// The mileage is formatted with argument 2 and suffixed with the kilometre unit; a mileage
		// of 0 shows "--" and gets no unit.
		return mileage > 0 ? StringFormatUtils.instance().format(mileage, 2)+" 公里" : "--";
	}
	public String getOilCN(){
		// Same rule as mileage, with the litre unit.
		return oil > 0 ? StringFormatUtils.instance().format(oil,2)+" 升" : "--";
	}
	public String getAvgoilCN() {
		// Same rule again, suffixed with the litres-per-hundred-kilometres unit, so an avgoil of 0
		// shows "--".
		return avgoil > 0 ? StringFormatUtils.instance().format(avgoil, 2)+" 升/百公里" : "--";
	}
}
