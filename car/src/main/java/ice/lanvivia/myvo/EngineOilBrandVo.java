/*
 * Pairs an engine-oil brand id with its name in a serializable bean. It can be built empty and
 * filled through setters, or created in one step with both values. Unlike the car brand, model and
 * series classes, it does not override toString.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class EngineOilBrandVo implements Serializable{
	
	
	private static final long serialVersionUID = -3453170754853459961L;
	/**
	 *机油品牌主键
	 */
	private long eobid;
	/**
	 *机油品牌名称
	 */
	private String eobname;
	public long getEobid() {
		return eobid;
	}
	public void setEobid(long eobid) {
		this.eobid = eobid;
	}
	public String getEobname() {
		return eobname;
	}
	public void setEobname(String eobname) {
		this.eobname = eobname;
	}
	public EngineOilBrandVo() {
		
	}
	public EngineOilBrandVo(long eobid, String eobname) {
		this.eobid = eobid;
		this.eobname = eobname;
	}
	
	
	
}
