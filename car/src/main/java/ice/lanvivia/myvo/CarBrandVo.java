/*
 * Pairs a car brand id with its name. toString returns bname, so the object displays as that name,
 * and as null if no name was set.
 */
package ice.lanvivia.myvo;

/**
 * 车辆品牌
 */
public class CarBrandVo {
	
	public CarBrandVo() {
	}
	public CarBrandVo(long bid, String bname) {
	this.bid=bid;
	this.bname=bname;
	}
	private long bid;
	private String bname;
	public long getBid() {
		return bid;
	}
	
	public String getBname() {
		return bname;
	}
	public void setBid(long bid) {
		this.bid = bid;
	}
	
	public void setBname(String bname) {
		this.bname = bname;
	}
	public String toString() {
		return bname;
	}
	
}
