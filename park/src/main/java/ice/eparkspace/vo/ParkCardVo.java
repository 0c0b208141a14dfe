/*
 * Describes a park card type on offer: its id, name, remark text, price, and the car parks it can
 * be used at. MyParkCardVo nests one of these to describe a card the user already owns.
 */
package ice.eparkspace.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 停车卡(request 081).
 */
public class ParkCardVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long pcid;
	private String pcname;
	private String pcmark;
	private float pcmoney;
	/**
	 * Nothing here sets or guards this list, so it stays null until set and callers must check
	 * before iterating.
	 */
	private List<Park> parks; // 可用的停车场

	public long getPcid() {
		return pcid;
	}

	public void setPcid(long pcid) {
		this.pcid = pcid;
	}

	public String getPcname() {
		return pcname;
	}

	public void setPcname(String pcname) {
		this.pcname = pcname;
	}

	public String getPcmark() {
		return pcmark;
	}

	public void setPcmark(String pcmark) {
		this.pcmark = pcmark;
	}

	public float getPcmoney() {
		return pcmoney;
	}

	public void setPcmoney(float pcmoney) {
		this.pcmoney = pcmoney;
	}

	public List<Park> getParks() {
		return parks;
	}

	public void setParks(List<Park> parks) {
		this.parks = parks;
	}
}
