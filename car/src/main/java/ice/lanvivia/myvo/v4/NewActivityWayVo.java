/*
 * Serializable holder for one way of taking part in an activity: an id, an int type, text content,
 * a float amount, a list of gift holders and a gift text.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;
import java.util.List;

/**
 * 活动参与方式
 */
public class NewActivityWayVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long nawid;
	private int type;
	private String content;
	private float money;
	/**
	 * The setter stores the list it is given and the getter returns that same list, so changes
	 * made through either show in the other; it is null until set.
	 */
	private List<NewActivityWayGiftVo> vos;
	private String giftStr;

	public long getNawid() {
		return nawid;
	}

	public void setNawid(long nawid) {
		this.nawid = nawid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public List<NewActivityWayGiftVo> getVos() {
		return vos;
	}

	public void setVos(List<NewActivityWayGiftVo> vos) {
		this.vos = vos;
	}

	public String getGiftStr() {
		return giftStr;
	}

	public void setGiftStr(String giftStr) {
		this.giftStr = giftStr;
	}
}
