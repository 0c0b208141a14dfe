/*
 * Serializable holder for the fields of a vehicle license: plate number, vehicle type, owner name
 * and address, identification code, engine number, brand and model, and two dates kept as text.
 */
package ice.lanvivia.myvo.v5;

import java.io.Serializable;

/**
 * 行驶证
 */
public class VehicleLicenseVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;// 号牌号码
	/**
	 * pk is a long key set together with the plate by the two-argument constructor; with the empty
	 * constructor it stays 0.
	 */
	private long pk;
	private String type;// 车辆类型
	private String ownerName;
	private String addr;
	private String vcode;// 识别代号
	private String engineNumber;
	private String brandModel;
	/**
	 * Both dates are plain strings, and no format is parsed or checked here.
	 */
	private String rdate;// 注册日期
	private String date;// 发证日期

	public VehicleLicenseVo() {
	}

	public VehicleLicenseVo(String code, long pk) {
		this.code = code;
		this.pk = pk;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getPk() {
		return pk;
	}

	public void setPk(long pk) {
		this.pk = pk;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getBrandModel() {
		return brandModel;
	}

	public void setBrandModel(String brandModel) {
		this.brandModel = brandModel;
	}

	public String getRdate() {
		return rdate;
	}

	public void setRdate(String rdate) {
		this.rdate = rdate;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// Returns only the plate number, so any list that shows the object shows the plate; this
		// is null when code was never set.
		return code;
	}
}
