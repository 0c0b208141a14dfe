/*
 * Serializable withdrawal account: a long aid, an int type, an account holder name and an account
 * number string num.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 提现账户
 */
public class UserAccountVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long aid;
	private int type;// 1 支付宝 2 银行卡
	private String name;
	/**
	 * Kept as a String, so leading zeros in an account number survive.
	 */
	private String num;

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
