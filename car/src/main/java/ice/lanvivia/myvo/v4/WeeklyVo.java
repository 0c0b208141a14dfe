/*
 * Serializable weekly summary holding mileage, fuel and money saved, last update time, voltage, a
 * list of FaultCodeVo entries, a list of IntegralVo entries and one separate IntegralVo, all
 * filled and read through plain accessors.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;
import java.util.List;

/**
 * 最近周报信息
 *
 */
public class WeeklyVo implements Serializable {
	private static final long serialVersionUID = 991072006671808569L;
	private List<IntegralVo> integrals;
	/** 周里程 */
	private double mileage;
	/** 周省油 */
	private float soil;
	/** 周省钱 */
	private float oilMoney;
	/** 最后更新时间 */
	private long time;
	/** 电压 */
	private int voltage;
	/** 故障码列表 */
	private List<FaultCodeVo> faultCodes;
	
	private IntegralVo integral;
	
	public List<IntegralVo> getIntegrals() {
		return integrals;
	}
	public void setIntegrals(List<IntegralVo> integrals) {
		this.integrals = integrals;
	}
	/**
	 * Boxes the primitive double on return, and the matching setter unboxes, so passing null to
	 * setMileage throws NullPointerException.
	 */
	public Double getMileage() {
		return mileage;
	}
	public void setMileage(Double mileage) {
		this.mileage = mileage;
	}
	/**
	 * Same boxing as getMileage, here for the float field: setSoil(null) throws
	 * NullPointerException, while getOilMoney and setOilMoney use primitive float throughout.
	 */
	public Float getSoil() {
		return soil;
	}
	public void setSoil(Float soil) {
		this.soil = soil;
	}
	public float getOilMoney() {
		return oilMoney;
	}
	public void setOilMoney(float oilMoney) {
		this.oilMoney = oilMoney;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getVoltage() {
		return voltage;
	}
	public void setVoltage(int voltage) {
		this.voltage = voltage;
	}
	public List<FaultCodeVo> getFaultCodes() {
		return faultCodes;
	}
	public void setFaultCodes(List<FaultCodeVo> faultCodes) {
		this.faultCodes = faultCodes;
	}
	public IntegralVo getIntegral() {
		return integral;
	}
	public void setIntegral(IntegralVo integral) {
		this.integral = integral;
	}
	
	
}
