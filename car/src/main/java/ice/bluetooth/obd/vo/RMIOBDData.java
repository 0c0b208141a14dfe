/*
 * Holds one serializable snapshot of vehicle readings as plain fields, each with a getter and
 * setter, and has no logic beyond storing and returning values. Fields start at sentinel defaults
 * rather than zero: -1 for most numbers, -273 for coolanttem, o4, o20 and o30, and null for the
 * three strings. A field never passed to its setter therefore still reads as its sentinel. The
 * subclass RMIObdu2161Data uses the same -1 and -273 scheme for its array.
 */
package ice.bluetooth.obd.vo;

import java.io.Serializable;

public class RMIOBDData implements Serializable{
	/**
	 * Fixed serialization id; changing it makes streams written with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5576774409641263461L;
 
	/**
	 * Kept as a String with no format checked here; it stays null until setTime is called.
	 */
	private String time;		// 时间
    /**
     * Defaults to -1; setSpeed accepts any long, including negatives, so a -1 can also come from a
     * caller.
     */
    private long speed = -1;				//速度
    private float bv = -1f;
    private int faultnum = -1;
    private String faultstate;
    
    /**
     * Defaults to -273 instead of the -1 used by most numeric fields.
     */
    private float coolanttem = -273f;  //冷却液温度
    
    /**
     * o1-o30 为数值量
     * o31 为字符串值
     */
    private float o1 = -1;
	private float o2=-1;
	private float o3=-1;
	private float o4 = -273f;
	private float o5=-1;
	private float o6=-1;
	private float o7=-1;
	private float o8=-1;
	private float o9=-1;
	private float o10=-1;
	private float o11=-1;
	private float o12=-1;
	private float o13=-1;
	private float o14=-1;
	private float o15=-1;
	private float o16=-1;
	private float o17=-1;
	private float o18=-1;
	private float o19=-1;
    private float o20=-273;
	private float o21=-1;
	private float o22=-1;
	private float o23=-1;
	private float o24=-1;
	private float o25=-1;
	private float o26=-1;
	private float o27=-1;
	private float o28=-1;
	private float o29=-1;
	private float o30=-273;
	/**
	 * The only String among the o fields, so unlike them it defaults to null.
	 */
	private String o31;

	
	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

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

	/**
	 * faultnum and faultstate are set independently; nothing here keeps the count consistent with
	 * the state string.
	 */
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

	public void setCoolanttem(float coolanttem) {
		this.coolanttem = coolanttem;
	}

	public float getO1() {
		return o1;
	}

	/**
	 * Setters like this one store the argument unchanged, with no range or sentinel check.
	 */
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
	 * Null is accepted and restores o31 to its default state.
	 */
	public void setO31(String o31) {
		this.o31 = o31;
	}
	
	
}
