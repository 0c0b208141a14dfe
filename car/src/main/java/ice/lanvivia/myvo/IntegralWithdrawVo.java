/*
 * Serializable withdrawal record: an int integral amount, a float money amount, a state code and
 * an addtime string.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 金币提现记录
 */
public class IntegralWithdrawVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int integral;
	private float money;
	/**
	 * State is a plain int; any value other than the three listed is kept unchanged and carries no
	 * label here.
	 */
	private int state;// 0 处理中 1 成功 2 失败
	private String addtime;

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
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

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
