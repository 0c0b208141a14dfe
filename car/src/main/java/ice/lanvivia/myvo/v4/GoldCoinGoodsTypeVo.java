/*
 * Serializable category record for voucher goods: a long ID, a category name and a long imgtime,
 * each kept in a field with a plain getter and setter.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 代金券商品分类VO
 * 
 *
 */
public class GoldCoinGoodsTypeVo implements Serializable {
	private static final long serialVersionUID = 7281651723838459716L;
	/**商品分类ID*/
	private long gtid;
	private long imgtime;
	private String tname;
	public long getGtid() {
		return gtid;
	}
	public void setGtid(long gtid) {
		this.gtid = gtid;
	}
	public long getImgtime() {
		return imgtime;
	}
	public void setImgtime(long imgtime) {
		this.imgtime = imgtime;
	}
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	
}
