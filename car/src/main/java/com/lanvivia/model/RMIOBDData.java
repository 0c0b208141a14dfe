/*
 * Serializable model of one standard OBD reading: a time string, speed, bv, fault count and state,
 * then thirty-one data-stream values o1 to o31. Numeric fields start at sentinel values instead of
 * zero, -1 for most and -273 for coolanttem, o4 and o20, so a getter returns the sentinel until
 * its setter is called. RMIObdu2161Data extends this class and inherits every field.
 */
package com.lanvivia.model;

import java.io.Serializable;

public class RMIOBDData implements Serializable {

	/**
	 * 标准obd的数据模型
	 */
	private static final long serialVersionUID = -5576774409641263461L;
	/**
	 * time is kept as a String and is null until set; no format is checked here.
	 */
	private String time;

	/**
	 * Speed is a long; -1 marks no speed received, since a stopped car reads 0.
	 */
	private long speed = -1;

	private float bv = -1f;

	/**
	 * A fault count of -1 means not read, which keeps it apart from a real count of zero faults.
	 */
	private int faultnum = -1;

	private String faultstate;
	// 数据流
	private float coolanttem = -273f; // 冷却液
	private float o1 = -1f;// 短期燃油修正1
	private float o2 = -1f; // 长期燃油修正1
	private float o3 = -1f;// 短期燃油修正2
	/**
	 * o4 defaults to -273 like the temperatures, not -1 like the other trims, so code testing for
	 * unset must compare it with -273.
	 */
	private float o4 = -273f; // 长期燃油修正2
	private float o5 = -1f;// 进气量
	private float o6 = -1f; // 怠速转速
	private float o7 = -1f;// 点火提前角
	private float o8 = -1f; // 点火线圈时间
	private float o9 = -1f; // 节气门位置
	private float o10 = -1f; // 歧管绝对压力
	private float o11 = -1f; // 喷油脉宽
	private float o12 = -1f; // 系统状态
	private float o13 = -1f; // 氧探头电压
	private float o14 = -1f; // 氧探头阶跃时间
	private float o15 = -1f; // 电子风扇1
	private float o16 = -1f; // 电子风扇2
	private float o17 = -1f; // 系统电压
	private float o18 = -1f; // 当前故障码
	private float o19 = -1f; // 油料等级
	private float o20 = -273f; // 进气温度
	private float o21 = -1f; // 燃油量
	private float o22 = -1f; // 短期燃料修正3
	private float o23 = -1f; // 长期燃料修正3
	private float o24 = -1f; // 短期燃料修正4
	private float o25 = -1f; // 长期燃料修正4
	private float o26 = -1f; // 前氧传感器展弃标志
	private float o27 = -1f; // 后氧传感器展弃标志
	private float o28 = -1f; // 焦点指令扭矩
	private float o29 = -1f; // 实际负载扭矩
	private float o30 = -1f; // 摩擦损失
	/**
	 * o31 is the only String in the data stream and is null until set, so callers check for null
	 * rather than for a sentinel.
	 */
	private String o31; // 真实空气糟

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns -1 if setSpeed was never called.
	 */
	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public float getBv() {
		return bv;
	}

	public void setBv(float bv) {
		this.bv = bv;
	}

	public int getFaultnum() {
		return faultnum;
	}

	public void setFaultnum(int faultnum) {
		this.faultnum = faultnum;
	}

	public String getFaultstate() {
		return faultstate;
	}

	public void setFaultstate(String faultstate) {
		this.faultstate = faultstate;
	}

	public float getCoolanttem() {
		return coolanttem;
	}

	/**
	 * Setters store the value as given with no range check, so writing -1 or -273 explicitly makes
	 * a field look unset again.
	 */
	public void setCoolanttem(float coolanttem) {
		this.coolanttem = coolanttem;
	}

	public float getO1() {
		return o1;
	}

	public void setO1(float o1) {
		this.o1 = o1;
	}

	public float getO2() {
		return o2;
	}

	public void setO2(float o2) {
		this.o2 = o2;
	}

	public float getO3() {
		return o3;
	}

	public void setO3(float o3) {
		this.o3 = o3;
	}

	public float getO4() {
		return o4;
	}

	public void setO4(float o4) {
		this.o4 = o4;
	}

	public float getO5() {
		return o5;
	}

	public void setO5(float o5) {
		this.o5 = o5;
	}

	public float getO6() {
		return o6;
	}

	public void setO6(float o6) {
		this.o6 = o6;
	}

	public float getO7() {
		return o7;
	}

	public void setO7(float o7) {
		this.o7 = o7;
	}

	public float getO8() {
		return o8;
	}

	public void setO8(float o8) {
		this.o8 = o8;
	}

	public float getO9() {
		return o9;
	}

	public void setO9(float o9) {
		this.o9 = o9;
	}

	public float getO10() {
		return o10;
	}

	public void setO10(float o10) {
		this.o10 = o10;
	}

	public float getO11() {
		return o11;
	}

	public void setO11(float o11) {
		this.o11 = o11;
	}

	public float getO12() {
		return o12;
	}

	public void setO12(float o12) {
		this.o12 = o12;
	}

	public float getO13() {
		return o13;
	}

	public void setO13(float o13) {
		this.o13 = o13;
	}

	public float getO14() {
		return o14;
	}

	public void setO14(float o14) {
		this.o14 = o14;
	}

	public float getO15() {
		return o15;
	}

	public void setO15(float o15) {
		this.o15 = o15;
	}

	public float getO16() {
		return o16;
	}

	public void setO16(float o16) {
		this.o16 = o16;
	}

	public float getO17() {
		return o17;
	}

	public void setO17(float o17) {
		this.o17 = o17;
	}

	public float getO18() {
		return o18;
	}

	public void setO18(float o18) {
		this.o18 = o18;
	}

	public float getO19() {
		return o19;
	}

	public void setO19(float o19) {
		this.o19 = o19;
	}

	public float getO20() {
		return o20;
	}

	public void setO20(float o20) {
		this.o20 = o20;
	}

	public float getO21() {
		return o21;
	}

	public void setO21(float o21) {
		this.o21 = o21;
	}

	public float getO22() {
		return o22;
	}

	public void setO22(float o22) {
		this.o22 = o22;
	}

	public float getO23() {
		return o23;
	}

	public void setO23(float o23) {
		this.o23 = o23;
	}

	public float getO24() {
		return o24;
	}

	public void setO24(float o24) {
		this.o24 = o24;
	}

	public float getO25() {
		return o25;
	}

	public void setO25(float o25) {
		this.o25 = o25;
	}

	public float getO26() {
		return o26;
	}

	public void setO26(float o26) {
		this.o26 = o26;
	}

	public float getO27() {
		return o27;
	}

	public void setO27(float o27) {
		this.o27 = o27;
	}

	public float getO28() {
		return o28;
	}

	public void setO28(float o28) {
		this.o28 = o28;
	}

	public float getO29() {
		return o29;
	}

	public void setO29(float o29) {
		this.o29 = o29;
	}

	public float getO30() {
		return o30;
	}

	public void setO30(float o30) {
		this.o30 = o30;
	}

	public String getO31() {
		return o31;
	}

	/**
	 * A null stored here cannot be told apart from a value never set.
	 */
	public void setO31(String o31) {
		this.o31 = o31;
	}

}
