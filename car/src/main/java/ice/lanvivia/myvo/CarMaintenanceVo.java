/*
 * Holds one device card's maintenance record: mileage driven and mileage at maintenance, purchase
 * and last-service times, the next due mileage and time, and a type code saying whether a reminder
 * or a fixed schedule applies. Unlike most beans in this package it does not implement
 * Serializable, so it cannot be passed where java.io.Serializable is required.
 */
package ice.lanvivia.myvo;

public class CarMaintenanceVo {
	
	/**
	 * 卡片主键
	 */
	private long cid;
	/**
	 * 已保养里程
	 */
	private double maintainmil;
	/**
	 * 总行驶里程
	 */
	private double travelmil;
	/**
	 * 购车时间
	 */
	private long buycartime; 
	
	/**
	 * 保养时间
	 */
	private long maintaintime;
	/**
	 * 下次保养里程(0,无数据)
	 */
	private double nextmainmil;
	/**
	 * 下次保养时间 (0，无数据)
	 */
	private long nextmaintime;
	/**
	 * 类型: 0:无数据，1：提醒，2：定时
	 */
	private int type;
	public long getCid() {
		return cid;
	}
	public void setCid(long cid) {
		this.cid = cid;
	}
	public double getMaintainmil() {
		return maintainmil;
	}
	public void setMaintainmil(double maintainmil) {
		this.maintainmil = maintainmil;
	}
	/**
	 * Mileage values are doubles, so fractional distances are kept. Time values are longs whose
	 * unit this class does not fix.
	 */
	public double getTravelmil() {
		return travelmil;
	}
	public void setTravelmil(double travelmil) {
		this.travelmil = travelmil;
	}
	public long getBuycartime() {
		return buycartime;
	}
	public void setBuycartime(long buycartime) {
		this.buycartime = buycartime;
	}
	public long getMaintaintime() {
		return maintaintime;
	}
	public void setMaintaintime(long maintaintime) {
		this.maintaintime = maintaintime;
	}
	public double getNextmainmil() {
		return nextmainmil;
	}
	public void setNextmainmil(double nextmainmil) {
		this.nextmainmil = nextmainmil;
	}
	public long getNextmaintime() {
		return nextmaintime;
	}
	public void setNextmaintime(long nextmaintime) {
		this.nextmaintime = nextmaintime;
	}
	/**
	 * The setter accepts any int; only 0, 1 and 2 are described for this field.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
