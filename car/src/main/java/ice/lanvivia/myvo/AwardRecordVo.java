package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 签到奖品领取记录
 */
public class AwardRecordVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
