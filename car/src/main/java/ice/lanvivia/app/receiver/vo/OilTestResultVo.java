/*
 * Serializable holder for one oil-consumption test result: a key, the result code whose values are
 * listed on its field, and a message.
 */
package ice.lanvivia.app.receiver.vo;

import java.io.Serializable;

/**
 * 油耗检测结果
 */
public class OilTestResultVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long pkKey;
	private int result;// 0 检测中 1 成功 2 失败
	private String msg;

	public long getPkKey() {
		return pkKey;
	}

	public void setPkKey(long pkKey) {
		this.pkKey = pkKey;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
