/*
 * Carries a car's configuration review text plus three figures (a crash-simulation safety
 * percentage, an average accident rate and an average fuel consumption) as a serializable bean
 * with plain getters and setters.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class BigDataVo implements Serializable{
	private static final long serialVersionUID = 4622790227659611570L;
	/**
	 * 车辆配置信息点评
	 */
	private String dianping;
	/**
	 * 碰撞模拟 车辆安全性  百分比
	 */
	private int pengzhuang;
	/**
	 * 平均事故/(次/万车次)
	 */
	private long jiyou;
	/**
	 * 平均耗油超(l/百公里)
	 */
	private long qiyou;
	
	
	public String getDianping() {
		return dianping;
	}
	public void setDianping(String dianping) {
		this.dianping = dianping;
	}
	public int getPengzhuang() {
		return pengzhuang;
	}
	public void setPengzhuang(int pengzhuang) {
		this.pengzhuang = pengzhuang;
	}
	/**
	 * jiyou and qiyou are long, so a rate or litre value with a fraction, such as 7.5, cannot be
	 * stored as is.
	 */
	public long getJiyou() {
		return jiyou;
	}
	public void setJiyou(long jiyou) {
		this.jiyou = jiyou;
	}
	public long getQiyou() {
		return qiyou;
	}
	public void setQiyou(long qiyou) {
		this.qiyou = qiyou;
	}
	
	
}
