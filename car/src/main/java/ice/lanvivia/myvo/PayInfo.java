/*
 * Serializable payment description: a float price, a name, a description and a bill number string
 * billnum.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 支付信息
 */
public class PayInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A float price rounds decimal amounts: 19.99 is held only approximately, so convert with
	 * rounding, not truncation, when an integer amount is needed.
	 */
	private float price;
	private String name;
	private String description;
	private String billnum;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBillnum() {
		return billnum;
	}

	public void setBillnum(String billnum) {
		this.billnum = billnum;
	}
}
