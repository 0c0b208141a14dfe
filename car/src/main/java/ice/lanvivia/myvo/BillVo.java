/*
 * Describes one account transaction: amount, description, serial number, payment channel, owner,
 * processing state, whether it is a top-up or a spend, creation time, and for gift exchanges the
 * exchanged amount and purchase count. Two helpers turn the numeric channel and type codes into
 * Chinese display labels. They read billtype and type at call time, so set those first.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class BillVo implements Serializable{
	private static final long serialVersionUID = -4844926538245446068L;
	private long bid;
	/**
	 *金额
	 */
	private float money;
	/**
	 * 描述
	 */
	private String info;
	/**
	 * 流水号
	 */
	private String billnum;
	/**
	 *0:余额 ，1：支付宝，2：微信支付
	 */
	private int billtype;
	/**
	 * 用户Id
	 */
	private long userid;
	/**
	 * 状态, 0:待处理，1:成功，2:失败
	 */
	private int state;
	/**
	 * type 1:充值，2：消费
	 */
	private int type;
	/**
	 * 添加时间
	 */
	private long addtime;
	/**
	 * 
	 * 兑换卡券礼品时,有用(兑换的金额)
	 */
	private long pk;
	/**
	 * 购买个数
	 */
	private int golds;
	public long getBid() {
		return bid;
	}
	public void setBid(long bid) {
		this.bid = bid;
	}
	/**
	 * money is a float, so an amount such as 0.1 is held only approximately.
	 */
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
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	/**
	 * Maps billtype to a payment-channel label. 0 gives 余额 (balance), 1 gives 支付宝 (Alipay) and 2
	 * gives 微信 (WeChat). Any other code, e.g. 3, returns the empty string rather than null, so
	 * callers can append the result directly.
	 */
	public String getBillTypeCN() {
		String nameStr = "";
		switch (this.billtype) {
		case 0:
			nameStr = "余额";
			break;
		case 1:
			nameStr = "支付宝";
			break;
		case 2:
			nameStr = "微信";
			break;
		default:
			break;
		}
		return nameStr;
	}
	
	/**
	 * Maps type to a label: 1 gives 充值 (top-up) and 2 gives 消费 (spend). Any other code, including
	 * the default 0, returns the empty string.
	 */
	public String getTypeCN() {
		String nameStr = "";
		switch (this.type) {
		case 1:
			nameStr = "充值";
			break;
		case 2:
			nameStr = "消费";
			break;
		default:
			break;
		}
		return nameStr;
	}
	public long getPk() {
		return pk;
	}
	public void setPk(long pk) {
		this.pk = pk;
	}
	public int getGolds() {
		return golds;
	}
	public void setGolds(int golds) {
		this.golds = golds;
	}
	
	
}
