/*
 * Serializable maintenance package: a long cid, a name cname, a float price money, a url string
 * and the list of MaintainComboItem entries it includes.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;
import java.util.List;

/**
 * 保养套餐
 */
public class MaintainCombo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long cid;
	private String cname;
	private float money;
	private String url;
	/**
	 * getComboItems returns this same list, not a copy; it stays null, not empty, until
	 * setComboItems runs.
	 */
	private List<MaintainComboItem> comboItems;

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<MaintainComboItem> getComboItems() {
		return comboItems;
	}

	public void setComboItems(List<MaintainComboItem> comboItems) {
		this.comboItems = comboItems;
	}
}
