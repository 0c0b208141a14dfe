/*
 * Serializable sign-in record: a long time and a record string.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 签到记录
 */
public class SignRecordVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long time;
	private String record;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}
}
