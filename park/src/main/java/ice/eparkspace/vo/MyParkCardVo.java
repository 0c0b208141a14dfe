/*
 * Describes one park card a user owns, tied to one car. It holds the card's ids, card number,
 * plate, expiry day and an overdue flag, and nests the card type's own details as a ParkCardVo.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 我的停车卡(request 082).
 */
public class MyParkCardVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long mid;
	private long pcid;
	private long cid; // 车辆id
	private String cardnum;
	private String carcode;
	/**
	 * The date is held as a long rather than text, so two expiry days compare in date order as
	 * plain numbers; callers must format it themselves before showing it.
	 */
	private long endtime; // 有效期 yyyyMMdd
	private boolean overdue;
	private ParkCardVo parkCardVo;

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public long getPcid() {
		return pcid;
	}

	public void setPcid(long pcid) {
		this.pcid = pcid;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public boolean isOverdue() {
		return overdue;
	}

	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}

	public ParkCardVo getParkCardVo() {
		return parkCardVo;
	}

	public void setParkCardVo(ParkCardVo parkCardVo) {
		this.parkCardVo = parkCardVo;
	}
}
