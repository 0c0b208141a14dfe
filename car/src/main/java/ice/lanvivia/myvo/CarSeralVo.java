/*
 * Pairs a car series id with its name. toString returns sname, so the object displays as that
 * name, and as null if the name is unset. It does not implement Serializable.
 */
package ice.lanvivia.myvo;

/**
 * 车辆类型
 */
public class CarSeralVo {

	public CarSeralVo(long sid, String sname) {
		this.sid = sid;
		this.sname = sname;
	}

	public CarSeralVo() {
	}

	private long sid;
	private String sname;
	
	public long getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String toString() {
		return sname;
	}

}
