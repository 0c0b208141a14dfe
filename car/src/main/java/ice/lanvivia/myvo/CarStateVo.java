/*
 * Snapshot of a car's live state: position, GPS, OBD and alarm status codes, cumulative mileage,
 * fuel, CO2 and fuel cost, battery voltage, parking time and parking-reminder count. Every field
 * is independent. Nothing here derives one value from another, so msoilPrice is not computed from
 * msoil and price and must be set by whoever fills the object. The three status codes start at 0,
 * which their field comments define as online, connected without data, and no fault.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class CarStateVo implements Serializable{
	
	private static final long serialVersionUID = 5377579794376476075L;
	
	private double lat;
	
	private double lng;
	/**
	 * 0在线，1离线
	 */
	private int gpsState=0;
	/**
	 * 0：保持连接无数据， 1:OBD连接
	 */
	private int obdState=0;
	/**
	 * 报警状态， 0，无故障，1：有故障
	 */
	private int alarmState=0;
	/**
	 * 总里程数
	 */
	private double mtmile;
	/**
	 * 总耗油量
	 */
	private double msoil;
	/**
	 * 总碳排放
	 */
	private double co2;
	/**
	 * 蓄电池电压：单位：伏特（V）
	 */
	private float bv;
	
	/**
	 * 总耗油费用/元
	 */
	private double msoilPrice;
	
	private double price;
	
	/**
	 * 驻车时间
	 */
	private long parkingTime;
	/**
	 * 驻车提醒次数
	 */
	private int dpremind;
	
	/**
	 * lat and lng are plain doubles; nothing here checks their range or which coordinate system
	 * they use.
	 */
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
	public int getGpsState() {
		return gpsState;
	}
	public void setGpsState(int gpsState) {
		this.gpsState = gpsState;
	}
	public int getObdState() {
		return obdState;
	}
	public void setObdState(int obdState) {
		this.obdState = obdState;
	}
	public double getMtmile() {
		return mtmile;
	}
	public void setMtmile(double mtmile) {
		this.mtmile = mtmile;
	}
	public double getMsoil() {
		return msoil;
	}
	public void setMsoil(double msoil) {
		this.msoil = msoil;
	}
	public double getCo2() {
		return co2;
	}
	public void setCo2(double co2) {
		this.co2 = co2;
	}
	/**
	 * bv is a float in volts, e.g. 12.6 for 12.6 V, and the setter accepts any value.
	 */
	public float getBv() {
		return bv;
	}
	public void setBv(float bv) {
		this.bv = bv;
	}
	public int getAlarmState() {
		return alarmState;
	}
	public void setAlarmState(int alarmState) {
		this.alarmState = alarmState;
	}
	public double getMsoilPrice() {
		return msoilPrice;
	}
	public void setMsoilPrice(double msoilPrice) {
		this.msoilPrice = msoilPrice;
	}
	/**
	 * dpremind is a count that starts at 0; nothing here increments it, so callers set the whole
	 * value.
	 */
	public int getDpremind() {
		return dpremind;
	}
	public void setDpremind(int dpremind) {
		this.dpremind = dpremind;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public long getParkingTime() {
		return parkingTime;
	}
	public void setParkingTime(long parkingTime) {
		this.parkingTime = parkingTime;
	}
	
}
