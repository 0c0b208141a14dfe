/*
 * Serializable value holder for one vehicle's identifying data (id, plate number, engine number,
 * vehicle identification number, service city name and hpzl), exposed through plain getters and
 * setters with no validation or derived values.
 */
package ice.lanvivia.illegal.modle;

import java.io.Serializable;

public class RegulationCarInfoVo implements Serializable {

	/**
	 * Fixed explicitly so the serialized form does not depend on a computed class hash and stays
	 * readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	// 车辆id
	private long cid;
	// 车牌号
	private String plateNumber;
	// 发动机号
	private String engineNumber;
	// 车架号
	private String vehicleIdNumber;
	// 本地服务的城市名称
	private String cityName;

	/**
	 * Stored and returned as given, with no checks; it is null until set.
	 */
	private String hpzl;
	

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getVehicleIdNumber() {
		return vehicleIdNumber;
	}

	public void setVehicleIdNumber(String vehicleIdNumber) {
		this.vehicleIdNumber = vehicleIdNumber;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

}
