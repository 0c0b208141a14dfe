/*
 * Describes one of the user's cars by its id, plate number and brand, with plain getters and
 * setters.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 车辆信息
 */
public class CarInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * carid is a long, so it is 0 when unset.
	 */
	private long carid;
	private String carcode; // 车牌号
	private String carbrand; // 品牌

	public long getCarid() {
		return carid;
	}

	public void setCarid(long carid) {
		this.carid = carid;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getCarbrand() {
		return carbrand;
	}

	public void setCarbrand(String carbrand) {
		this.carbrand = carbrand;
	}
}
