/*
 * A Serializable holder for the three notification texts: ticker, title and message. All three are
 * null until set.
 */
package ice.lanvivia.myview;

import java.io.Serializable;

/**
 * 通知栏消息
 */
public class NotifiMsgVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tickerText;
	private String contentTitle;
	private String contentMsg;

	public String getTickerText() {
		return tickerText;
	}

	public void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentMsg() {
		return contentMsg;
	}

	public void setContentMsg(String contentMsg) {
		this.contentMsg = contentMsg;
	}
}
