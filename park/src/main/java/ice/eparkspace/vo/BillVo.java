/*
 * One account-record entry from request 071: who it belongs to, how much, which payment channel,
 * whether it is a top-up or a payment, and its state.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 流水记录(request 071).
 */
public class BillVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long userid;
	private float money;
	private String info;
	private String billnum;
	/**
	 * Only codes 1 and 4 are named; other values pass through unchecked.
	 */
	private int billtype; // 1 支付宝, 4 停车卡
	private int type; // 1 充值, 2 付款
	/**
	 * state is carried as received; nothing here gives its values meaning.
	 */
	private int state;

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getBillnum() {
		return billnum;
	}

	public void setBillnum(String billnum) {
		this.billnum = billnum;
	}

	public int getBilltype() {
		return billtype;
	}

	public void setBilltype(int billtype) {
		this.billtype = billtype;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
