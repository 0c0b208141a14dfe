/*
 * Serializable description of one voucher item: its ID and name, the points and cash it costs, a
 * market price, a voucher type, stock, customer contact details and remarks, a category name, and
 * a gtype that separates voucher goods from mobile refuel goods. No method checks or converts a
 * value, so a range such as stock being -1 for unlimited holds only if whoever fills the object
 * follows it.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 代金券商品VO
 * 
 */
public class GoldCoinGoodsVo implements Serializable {
	private static final long serialVersionUID = -8310744822805211964L;
	/** 代金券商品ID */
	private long igid;
	/** 代金券商品名 */
	private String gname;
	/** 所需积分 */
	private int integral;
	/** 所需现金*/
	private float money;
	/** 全国市场价*/
	private float worth;
	/** 代金卷类型: 1通用 2指定 */
	private int type;
	private float mval;
	/** 容积单位 */
	private String munit;
	/** 库存量 ,-1表示无限*/
	private long stock;
	/** 客户名 */
	private String customName;
	/** 客户联系电话 */
	private String customTel;
	/** 备注 */
	private String remark;
	/** 客户备注 */
	private String customRemark;
	/** 商品分类名 */
	private String tname;
	private long imgtime;
	private int gtype;//1代金券商品，2移动加油商品
	public long getIgid() {
		return igid;
	}
	public void setIgid(long igid) {
		this.igid = igid;
	}
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	/**
	 * Money and worth are float, so amounts such as 0.1 are stored inexactly; round before display
	 * or comparison.
	 */
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public float getWorth() {
		return worth;
	}
	public void setWorth(float worth) {
		this.worth = worth;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public float getMval() {
		return mval;
	}
	public void setMval(float mval) {
		this.mval = mval;
	}
	public String getMunit() {
		return munit;
	}
	public void setMunit(String munit) {
		this.munit = munit;
	}
	/**
	 * Returns -1 for unlimited stock, so callers that compare stock with a needed quantity must
	 * handle -1 before any arithmetic.
	 */
	public long getStock() {
		return stock;
	}
	public void setStock(long stock) {
		this.stock = stock;
	}
	public String getCustomName() {
		return customName;
	}
	public void setCustomName(String customName) {
		this.customName = customName;
	}
	public String getCustomTel() {
		return customTel;
	}
	public void setCustomTel(String customTel) {
		this.customTel = customTel;
	}
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public long getImgtime() {
		return imgtime;
	}
	public void setImgtime(long imgtime) {
		this.imgtime = imgtime;
	}
	public String getCustomRemark() {
		return customRemark;
	}
	public void setCustomRemark(String customRemark) {
		this.customRemark = customRemark;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getGtype() {
		return gtype;
	}
	public void setGtype(int gtype) {
		this.gtype = gtype;
	}
	
}
