/*
 * Holds four lists of NAOilVo entries, one per engine-displacement band, for the fuel-saving
 * activity ranking. Each list is set and read on its own through its getter and setter pair.
 * Nothing here checks list size or order, so the top-three limit and the ranking order come from
 * whoever fills the object.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;
import java.util.List;

public class ActivityOilRankingVo implements Serializable {
	
	private static final long serialVersionUID = 4622790227659611570L;
	
	/**
	 * 排量在1.4~1.6的车，活动时间内节省油公升数排名前三
	 */
	private List<NAOilVo> diaplace16;
	/**
	 * 排量在1.6~1.8的车，活动时间内节省油公升数排名前三
	 */
	private List<NAOilVo> diaplace18;
	/**
	 * 排量在1.8~2.0的车，活动时间内节省油公升数排名前三
	 */
	private List<NAOilVo> diaplace20;
	/**
	 * 其它排量，活动时间内节省油公升数排名前三
	 */
	private List<NAOilVo> diaplace99;
	
	
	
	/**
	 * Returns the stored list reference, or null until setDiaplace16 is called; a caller that
	 * modifies the returned list changes what this object holds.
	 */
	public List<NAOilVo> getDiaplace16() {
		return diaplace16;
	}
	public void setDiaplace16(List<NAOilVo> diaplace16) {
		this.diaplace16 = diaplace16;
	}
	public List<NAOilVo> getDiaplace18() {
		return diaplace18;
	}
	public void setDiaplace18(List<NAOilVo> diaplace18) {
		this.diaplace18 = diaplace18;
	}
	public List<NAOilVo> getDiaplace20() {
		return diaplace20;
	}
	public void setDiaplace20(List<NAOilVo> diaplace20) {
		this.diaplace20 = diaplace20;
	}
	public List<NAOilVo> getDiaplace99() {
		return diaplace99;
	}
	public void setDiaplace99(List<NAOilVo> diaplace99) {
		this.diaplace99 = diaplace99;
	}
	
	
	
	
	
}
