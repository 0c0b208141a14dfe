/*
 * Pairs a car model id with its name. toString returns mname, so the object displays as that name,
 * and as null if the name is unset. It does not implement Serializable.
 */
package ice.lanvivia.myvo;

/**
 * 车辆型号
 */
public class CarModelVo {
	
	public CarModelVo(long mid, String mname) {
		this.mid = mid;
		this.mname = mname;
	}
	public CarModelVo() {
	}
	private long mid;
	private String mname;
	public long getMid() {
		return mid;
	}
	public String getMname() {
		return mname;
	}
	public void setMid(long mid) {
		this.mid = mid;
	}
	public void setMname(String mname) {
		this.mname = mname;
	}
	public String toString() {
	return mname;
	}
}
