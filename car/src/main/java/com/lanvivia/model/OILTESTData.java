/*
 * Serializable holder for one fuel-test result: a float oil value and the integer fields
 * isSuccess, isOk, time and rotat, each read and written only through its plain getter and setter.
 */
package com.lanvivia.model;

import java.io.Serializable;

public class OILTESTData implements Serializable{
	/**
	 * A fixed UID keeps saved instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private float oil;
	private int isSuccess;
	private int isOk;
	private int time;
	private int rotat;
	
	public float getOil() {
		return oil;
	}
	public void setOil(float oil) {
		this.oil = oil;
	}
	public int getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
	public int getIsOk() {
		return isOk;
	}
	public void setIsOk(int isOk) {
		this.isOk = isOk;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getRotat() {
		return rotat;
	}
	public void setRotat(int rotat) {
		this.rotat = rotat;
	}
}
