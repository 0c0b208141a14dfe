/*
 * Carries three integer settings, filled either by the three-argument constructor or by the
 * setters, with no range checks on any of them.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 自主检测-数据流-信息设置
 * 
 */
public class OilTestSettingVo implements Serializable{
	private static final long serialVersionUID = -5028575365587717846L;
	private int rpm; //转速  rpm 转每分钟
	private int time; //分钟的次数
	private int around; //圈数
	
	/**
	 * Leaves rpm, time and around at 0 until a setter assigns them.
	 */
	public OilTestSettingVo() {
		
	}
	public OilTestSettingVo(int rpm, int time, int around) {
		this.rpm = rpm;
		this.time = time;
		this.around = around;
	}
	
	public int getRpm() {
		return rpm;
	}
	public void setRpm(int rpm) {
		this.rpm = rpm;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getAround() {
		return around;
	}
	public void setAround(int around) {
		this.around = around;
	}
}
