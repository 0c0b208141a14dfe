/*
 * Describes one order on a space, as its owner sees it: id, start time, plate, renter, rent type
 * and length as display text, amount and state. stateCN carries the text shown for the numeric
 * state.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 车位的订单(request 033).
 */
public class ParkOrderVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long iid;
	/**
	 * Kept as text rather than a number; the fixed width of fourteen digits means plain string
	 * comparison orders two start times correctly.
	 */
	private String istarttime; // yyyyMMddHHmmss
	private String carCode;
	private String rentName; // 租户
	private String typeCN; // 租用方式
	private String rentTimeLong; // 租用时长
	private float money;
	private int state; // -1 取消, 0 未付, 1 已付, 2 完成
	/**
	 * Not derived from state in this class, so whoever fills the bean must keep the two matching.
	 */
	private String stateCN;

	public long getIid() {
		return iid;
	}

	public void setIid(long iid) {
		this.iid = iid;
	}

	public String getIstarttime() {
		return istarttime;
	}

	public void setIstarttime(String istarttime) {
		this.istarttime = istarttime;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getRentName() {
		return rentName;
	}

	public void setRentName(String rentName) {
		this.rentName = rentName;
	}

	public String getTypeCN() {
		return typeCN;
	}

	public void setTypeCN(String typeCN) {
		this.typeCN = typeCN;
	}

	public String getRentTimeLong() {
		return rentTimeLong;
	}

	public void setRentTimeLong(String rentTimeLong) {
		this.rentTimeLong = rentTimeLong;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getStateCN() {
		return stateCN;
	}

	public void setStateCN(String stateCN) {
		this.stateCN = stateCN;
	}
}
