/*
 * A Serializable record of one vehicle, made of long ids, plate and owner text, a float
 * displacement and an int oil type. Each field has a plain getter and setter with no validation.
 * Numbers stay 0 and strings stay null until they are set.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 车辆信息
 */
public class CarInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * cid, gid and pid are separate long values; nothing here links or checks them.
	 */
	private long cid;
	private long gid;
	private long pid;
	private String carcode;// 车牌号
	private String oname;// 车主
	private long bid;// 品牌
	private long sid;// 车系
	private long mid;// 车型
	private float displacement;// 排量
	/**
	 * A plain int code; nothing in this class maps it to a fuel name.
	 */
	private int oilType;

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getOname() {
		return oname;
	}

	public void setOname(String oname) {
		this.oname = oname;
	}

	public long getBid() {
		return bid;
	}

	public void setBid(long bid) {
		this.bid = bid;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public float getDisplacement() {
		return displacement;
	}

	public void setDisplacement(float displacement) {
		this.displacement = displacement;
	}

	public int getOilType() {
		return oilType;
	}

	public void setOilType(int oilType) {
		this.oilType = oilType;
	}
}
