/*
 * Serializable holder for one insurance item: an id, a name and an int type, plus two optional
 * quantities, an insured amount with its bounds and a number of shares with theirs.
 */
package ice.lanvivia.myvo.v5;

import java.io.Serializable;

/**
 * 保险项目
 */
public class InsuranceItemVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long iid;
	private String iname;
	private int itype;
	private int moneyunit;// 大于0时有保额
	/**
	 * moneyunitCN is set separately from moneyunit; neither is derived from the other here.
	 */
	private String moneyunitCN;
	/**
	 * minmoney and maxmoney bound money, but nothing here checks that money lies between them, so
	 * callers must keep that range themselves.
	 */
	private long minmoney;
	private long maxmoney;
	private long money;
	private String unit;// 有值时有份额
	/**
	 * minunit and maxunit bound unitnum in the same way; per the comment on unit, they apply only
	 * when unit has a value.
	 */
	private int minunit;
	private int maxunit;
	private int unitnum;

	public long getIid() {
		return iid;
	}

	public void setIid(long iid) {
		this.iid = iid;
	}

	public String getIname() {
		return iname;
	}

	public void setIname(String iname) {
		this.iname = iname;
	}

	public int getItype() {
		return itype;
	}

	public void setItype(int itype) {
		this.itype = itype;
	}

	public int getMoneyunit() {
		return moneyunit;
	}

	public void setMoneyunit(int moneyunit) {
		this.moneyunit = moneyunit;
	}

	public String getMoneyunitCN() {
		return moneyunitCN;
	}

	public void setMoneyunitCN(String moneyunitCN) {
		this.moneyunitCN = moneyunitCN;
	}

	public long getMinmoney() {
		return minmoney;
	}

	public void setMinmoney(long minmoney) {
		this.minmoney = minmoney;
	}

	public long getMaxmoney() {
		return maxmoney;
	}

	public void setMaxmoney(long maxmoney) {
		this.maxmoney = maxmoney;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getMinunit() {
		return minunit;
	}

	public void setMinunit(int minunit) {
		this.minunit = minunit;
	}

	public int getMaxunit() {
		return maxunit;
	}

	public void setMaxunit(int maxunit) {
		this.maxunit = maxunit;
	}

	public int getUnitnum() {
		return unitnum;
	}

	public void setUnitnum(int unitnum) {
		this.unitnum = unitnum;
	}
}
