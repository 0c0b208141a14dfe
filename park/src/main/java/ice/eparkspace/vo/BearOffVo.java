/*
 * Carries the exit settlement the server returns for request 040: the booked and actual parking
 * times, and what was paid, what was owed and what is still to pay.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 出场结算(request 040).
 */
public class BearOffVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long iid;
	private String url; // 出场二维码名
	/**
	 * Times hold yyyyMMddHHmmss as decimal digits in a long, not epoch milliseconds. Because of
	 * the digit order, numeric comparison follows time order.
	 */
	private long startTime; // yyyyMMddHHmmss
	private long endTime; // yyyyMMddHHmmss
	private long actualEndTime; // yyyyMMddHHmmss
	/**
	 * timeLong counts booked hours while actualTimeLong counts seconds, so convert before
	 * comparing them: 2 hours is 7200 seconds.
	 */
	private int timeLong; // 租用小时数
	private long actualTimeLong; // 实际停车秒数
	/**
	 * Money amounts are floats filled as received; nothing here derives needPay from pay and
	 * payed.
	 */
	private float payed; // 已付
	private float pay; // 应付
	private float needPay; // 需补交

	public long getIid() {
		return iid;
	}

	public void setIid(long iid) {
		this.iid = iid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getActualEndTime() {
		return actualEndTime;
	}

	public void setActualEndTime(long actualEndTime) {
		this.actualEndTime = actualEndTime;
	}

	public int getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(int timeLong) {
		this.timeLong = timeLong;
	}

	public long getActualTimeLong() {
		return actualTimeLong;
	}

	public void setActualTimeLong(long actualTimeLong) {
		this.actualTimeLong = actualTimeLong;
	}

	public float getPayed() {
		return payed;
	}

	public void setPayed(float payed) {
		this.payed = payed;
	}

	public float getPay() {
		return pay;
	}

	public void setPay(float pay) {
		this.pay = pay;
	}

	public float getNeedPay() {
		return needPay;
	}

	public void setNeedPay(float needPay) {
		this.needPay = needPay;
	}
}
