/*
 * A Serializable holder for one purchase option; every number is 0 until it is set. money is a
 * float, so an amount such as 0.1 is stored only approximately, and no rounding to cents happens
 * here.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 购买金币/sim卡续费标准
 */
public class BuyIntegralVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long pid;
	private int type;
	private int num;// 金币数或月数
	private float money;// 花费(元)
	private int present;// 赠送

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getPresent() {
		return present;
	}

	public void setPresent(int present) {
		this.present = present;
	}
}
