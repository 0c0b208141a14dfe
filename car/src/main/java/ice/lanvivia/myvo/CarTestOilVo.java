/*
 * Records one fuel test run for a vehicle. It covers the test point, vehicle archive and device
 * card the run belongs to, the test type, duration and fuel figure, engine coolant and intake
 * temperatures at start and end, two engine-speed values, a set duration, a timestamp, the
 * location and a percentage. It is a plain serializable bean: each getter returns exactly what its
 * setter stored, and nothing is computed or validated here.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class CarTestOilVo implements Serializable{
	
	private static final long serialVersionUID = -2874765281771004205L;

	/**
	 * 测试点主键ID
	 */
	private long tuid;
	
	/**
	 * 车辆档案主键
	 */
	private long pid;

	/**
	 * 设备卡主键
	 */
	private long cid;
	/**
	 * 用时 秒
	 */
	private int time;
	/**
	 * 减少油量排放量（单位是ml)
	 */
	private float oil_used;
	/**
	 * 加速测试(0)，减速测试(1)
	 */
	private int test_type;
	
	/**
	 * 测试开始时发动机水温 （单位是摄氏度） 
	 */
	private float start_temp;
	/**
	 * 测试开始时进气温度  （单位摄氏度）
	 */
	private float start_air_temp;
	/**
	 *测试完成时发动机水温 （单位是摄氏度）
	 */
	private float end_temp;
	/**
	 * 测试完成时进气温度 （单位是摄氏度）
	 */
	private float end_air_temp;
	
	/**
	 * 转速
	 */
	private int avg_rotate;
	
	/**
	 * 转速
	 */
	private int  set_rotate;
	
	/**
	 * 持续时间
	 */
	private int set_time;
	
	/**
	 * 当前时间戳（尽量同源）
	 * 
	 */
	private long timestemp;
	
	
	/**
	 * 纬度
	 */
	private double lat;
	/**
	 * 经度
	 */
	private double lng;

	/**
	 * 位置描述
	 */
	private String addr;
	
	/**
	 * 0非新能源，1新能源
	 */
	private String isenergy;
	
	
	/**
	 * 地址 
	 */
	private String address;
	
	/**
	 * 百分比
	 */
	private float percentage;

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public long getTuid() {
		return tuid;
	}

	public void setTuid(long tuid) {
		this.tuid = tuid;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	/**
	 * time is whole seconds in an int, so a caller must round a duration such as 12.5 s before
	 * setting it.
	 */
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * oil_used is a float in millilitres, so 150.5 means 150.5 ml, not litres.
	 */
	public float getOil_used() {
		return oil_used;
	}

	public void setOil_used(float oil_used) {
		this.oil_used = oil_used;
	}

	/**
	 * Only 0 and 1 are described for this field; the setter accepts any int and stores it
	 * unchanged.
	 */
	public int getTest_type() {
		return test_type;
	}

	public void setTest_type(int test_type) {
		this.test_type = test_type;
	}

	/**
	 * Temperatures are floats in degrees Celsius, kept as separate start and end fields. A change
	 * over the test is end minus start, e.g. 85.0 − 60.0 = 25.0.
	 */
	public float getStart_temp() {
		return start_temp;
	}

	public void setStart_temp(float start_temp) {
		this.start_temp = start_temp;
	}

	public float getStart_air_temp() {
		return start_air_temp;
	}

	public void setStart_air_temp(float start_air_temp) {
		this.start_air_temp = start_air_temp;
	}

	public float getEnd_temp() {
		return end_temp;
	}

	public void setEnd_temp(float end_temp) {
		this.end_temp = end_temp;
	}

	public float getEnd_air_temp() {
		return end_air_temp;
	}

	public void setEnd_air_temp(float end_air_temp) {
		this.end_air_temp = end_air_temp;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public int getAvg_rotate() {
		return avg_rotate;
	}

	public void setAvg_rotate(int avg_rotate) {
		this.avg_rotate = avg_rotate;
	}

	public int getSet_rotate() {
		return set_rotate;
	}

	public void setSet_rotate(int set_rotate) {
		this.set_rotate = set_rotate;
	}

	public int getSet_time() {
		return set_time;
	}

	public void setSet_time(int set_time) {
		this.set_time = set_time;
	}

	/**
	 * The timestamp is a long whose unit this class does not fix.
	 */
	public long getTimestemp() {
		return timestemp;
	}

	public void setTimestemp(long timestemp) {
		this.timestemp = timestemp;
	}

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

	/**
	 * addr and address are distinct fields with separate accessors; setting one leaves the other
	 * untouched.
	 */
	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * isenergy is a String holding "0" or "1" rather than an int, so compare it with
	 * "1".equals(...) and not with ==.
	 */
	public String getIsenergy() {
		return isenergy;
	}

	public void setIsenergy(String isenergy) {
		this.isenergy = isenergy;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
}
