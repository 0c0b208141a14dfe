/*
 * Holds one balance change entry and derives its display text and color. The sign of change
 * decides the label and color: a positive change is income in green, and zero or a negative change
 * is expense in red. Both amounts are formatted through StringFormatUtils with 2 as the decimal
 * argument and a currency prefix.
 */
package ice.eparkspace.vo;

import ice.eparkspace.R;
import ice.eparkspace.utils.StringFormatUtils;

import java.io.Serializable;

public class BalanceChangeVo implements Serializable {
	private static final long serialVersionUID = 2198733363678580946L;
	private String time;// 发生时间
	private float balance;// 总余额
	private float change;// 金额变化 正收入，负支出
	private String bmark;// 说明

	/**
	 * 变化值
	 */
	public float getChange() {
		return change;
	}

	public void setChange(float change) {
		this.change = change;
	}

	/**
	 * 发生时间
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 余额总数
	 */
	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	/**
	 * 类型:中文描述
	 */
	public String getTypeCN() {
		// A zero change counts as 支出, because only values strictly above zero are labelled income.
		return change > 0 ? "收入" : "支出";
	}

	/**
	 * 类型:颜色描述
	 */
	public int getTypeColor() {
		// Returns a color resource id, not a color value, so callers must resolve it through
		// resources.
		return change > 0 ? R.color.ep_green : R.color.ep_red;
	}

	/**
	 * 余额总数:中文描述
	 */
	public String getBalanceCN() {
		return new StringBuffer("余额：￥ ").append(StringFormatUtils.instance().format(balance, 2)).toString();
	}

	/**
	 * 变化值:中文描述
	 */
	public String getChangeCN() {
		// Only positive changes get an explicit "+"; zero gets no sign.
		return new StringBuffer("￥ ").append(change > 0 ? "+" : "").append(StringFormatUtils.instance().format(change, 2)).toString();
	}

	/**
	 * 说明
	 */
	public String getBmark() {
		return bmark;
	}

	public void setBmark(String bmark) {
		this.bmark = bmark;
	}
}
