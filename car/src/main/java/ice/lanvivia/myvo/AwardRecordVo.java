/*
 * A Serializable record with an id, a prize name and the claim date. The date is kept as plain
 * text, so nothing here parses or checks it.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 签到奖品领取记录
 */
public class AwardRecordVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;// 奖品
	private String time;// 领取日期

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
