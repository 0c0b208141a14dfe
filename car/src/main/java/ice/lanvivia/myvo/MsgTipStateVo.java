/*
 * Serializable set of six on/off flags. getState maps a numeric alarm type onto one of them and
 * returns false for codes it does not list.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class MsgTipStateVo implements Serializable {

	private static final long serialVersionUID = -5106073885296820982L;

	/**
	 * Every flag starts true, so a new instance lets every mapped type through until a setter
	 * turns one off.
	 */
	private boolean fault 		= true ;
	private boolean driving 	= true ;
	private boolean fdriving 	= true ;
	private boolean power 		= true ;
	private boolean shock 		= true ;
	private boolean overspeed 	= true ;
	
	public boolean isFault() {
		return fault;
	}
	public void setFault(boolean fault) {
		this.fault = fault;
	}
	public boolean isDriving() {
		return driving;
	}
	public void setDriving(boolean driving) {
		this.driving = driving;
	}
	public boolean isFdriving() {
		return fdriving;
	}
	public void setFdriving(boolean fdriving) {
		this.fdriving = fdriving;
	}
	public boolean isPower() {
		return power;
	}
	public void setPower(boolean power) {
		this.power = power;
	}
	public boolean isShock() {
		return shock;
	}
	public void setShock(boolean shock) {
		this.shock = shock;
	}
	public boolean isOverspeed() {
		return overspeed;
	}
	public void setOverspeed(boolean overspeed) {
		this.overspeed = overspeed;
	}
	/**
	 * 根据报警类型获取当前是否需要显示信息 
	 */
	public boolean getState(int type){
		// Unlisted codes fall to the default branch and keep this false, so for example type 1 or
		// 6 always gives false whatever the flags hold.
		boolean hasType = false ;
		switch (type) {
		case 0:
			hasType = overspeed ;
			break;
		case 5:
			hasType = fault ;
			break;
		// Codes 29, 30 and 31 all read the driving flag, so setDriving(false) silences all three
		// at once.
		case 29:
			hasType = driving ;
			break;
		case 30:
			hasType = driving ;
			break;
		case 31:
			hasType = driving ;
			break;
		// Codes 7, 15 and 16 all share the power flag.
		case 7:
			hasType = power ;
			break;
		case 15:
			hasType = power ;
			break;
		case 16:
			hasType = power ;
			break;
		case 10:
			hasType = shock ;
			break;
		// Code 13 reads fdriving, which is a separate flag from driving.
		case 13:
			hasType = fdriving ;
			break;

		default:
			break;
		}
		
		return hasType ;
	}
	
}
