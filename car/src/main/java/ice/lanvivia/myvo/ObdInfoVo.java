package ice.lanvivia.myvo;

/**
 * 设置的实时车辆信息
 */
public class ObdInfoVo {

	/**
	 * Every reading defaults to 0 until it is set, so an unset value cannot be told apart from a
	 * real zero reading.
	 */
	private float bv;// 电池电压
	/**
	 * Speed is a long, unlike the float readings, so it only carries whole values.
	 */
	private long speed;// 车速
	/**
	 * This field and o8 are both described as coolant temperature, but they are separate fields.
	 * Setting one never updates the other.
	 */
	private float coolanttem;// 冷却液温度
	private float o1;// 氧传感器电压 （高速车）
	private float o2;// 汽车耗油量
	private float o3;// 车辆负荷 Eng. Load (%)
	private float o4;// 进气压力 Intake Manifold Pressure (kpa)
	private float o5;// 氧传感器短期燃油修正 Short Term Fuel Trim 1 (%)
	private float o6;// 进气温度 Intake Temp (°C)
	private float o7;// 长期汽油修正 Long Term Fuel Trim 1 (%)
	private float o8;// 发动机冷却液温度 Engine Coolant Temp (°C)
	private float o9;// 大气压力 Barometric Pressure
	private float o10;// 加速踏板位置 Accelerator Pedal Position D (%)
	private float o11;// 油箱液位输入 Fuel Tank Level Input (%)
	private float o12;// 蓄电池总电压 Total Battery Voltage 单位：V
	private float o13;// 系统供电电压 System Supply Voltage 单位：V
	private float o14;// 总供油率 Supplied Fuel Rate 单位：L/h
	private float o15;// 进气质量流量 Intake Air Mass Flow 单位：g
	private float o16;// 最大空燃比 Max. Air/Fuel Eq. Ratio 单位：λ
	private float o17;// 最大氧传电流 Max. O2 Sensor Current 单位：mA
	private float o18;// 最大绝对压力 Max. Intake Pressure 单位：kPa
	private float o19;// 燃油液位 Fuel Level Input 单位：%
	private float o20;// 指令参当量 Commanded Equiv Ratio 单位：λ
	/**
	 * The float has no unit attached, so the reader must know which unit the producer used for o21
	 * and o22.
	 */
	private float o21;// 电子增压控制压力 EBP Control Pressure 单位：mmHg或kPa
	private float o22;// 电子增压结束温度 EBP Egt [kPa abs] 单位：℃或度F
	private float o23;// 电子增压压力差 EBP pressure differential 单位：λ
	private float o24;// 电子增压压力比 EBP pressure ratio
	private float o25;// 最大发动机转速 Max. Engine Speed Limit 单位：r/min
	private float o26;// 最大车速 Max. Road Speed Limit 单位：km/h
	private float o27;// 延时转矩极限 Retarded Torque Limit 单位：%
	private float o28;// 电子增压压力控制状态 EBP control status 单位：λ
	private float o29;// 阀前速率 Rate of opening of the valve 单位：%
	private float o30;// 阀后速率 Rate of closing of the valve 单位：%
	/**
	 * o31 and the time field below are separate strings. Neither is parsed or checked here, and
	 * the class does not keep them in step.
	 */
	private String o31; //数据流时间戳
	
	private float[] OⅡ; //多条数据

	public float getBv() {
		return bv;
	}

	public void setBv(float bv) {
		this.bv = bv;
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

	public void setO1(float o1) {
		this.o1 = o1;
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

	public float getO2() {
		return o2;
	}

	public void setO2(float o2) {
		this.o2 = o2;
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

	public float getO3() {
		return o3;
	}

	public void setO3(float o3) {
		this.o3 = o3;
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

	public void setO31(String o31) {
		this.o31 = o31;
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

	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float[] getOⅡ() {
		return OⅡ;
	}

	/**
	 * The array is stored by reference, not copied, so any later change the caller makes to it
	 * shows through getOⅡ. It stays null until this setter is called.
	 */
	public void setOⅡ(float[] sensorArray) {
		this.OⅡ = sensorArray;
	}

}
