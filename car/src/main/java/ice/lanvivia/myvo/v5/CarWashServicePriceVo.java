/*
 * Serializable holder for the price of one car wash item for one car type, with the coins given
 * back, and a toString that serves as its display text in lists.
 */
package ice.lanvivia.myvo.v5;

import java.io.Serializable;

/**
 * 洗车服务项目价格
 */
public class CarWashServicePriceVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String itemname;
	private long customid;
	private long itemid;
	private long typeid;
	private String typename;
	private float price;
	private int rgold;// 返还金币

	public CarWashServicePriceVo() {
	}

	/**
	 * Builds an entry from only a name and an id; typename stays null, so toString shows the bare
	 * name.
	 */
	public CarWashServicePriceVo(String itemname, long customid) {
		this.itemname = itemname;
		this.customid = customid;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public long getCustomid() {
		return customid;
	}

	public void setCustomid(long customid) {
		this.customid = customid;
	}

	public long getItemid() {
		return itemid;
	}

	public void setItemid(long itemid) {
		this.itemid = itemid;
	}

	public long getTypeid() {
		return typeid;
	}

	public void setTypeid(long typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getRgold() {
		return rgold;
	}

	public void setRgold(int rgold) {
		this.rgold = rgold;
	}

	/** What the item list shows: the item (with its car type and price once it has them). */
	@Override
	public String toString() {
		// With typename "SUV", itemname "精洗" and price 30 this gives "SUV-精洗 30.0元", because a
		// float always prints with a decimal part.
		return typename == null ? itemname : typename + "-" + itemname + " " + price + "元";
	}
}
