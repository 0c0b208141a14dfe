/*
 * Holds one chat message in fields with getters and setters: sender id, nick name, content and
 * send time, receiver id, receive time and state, plus a boolean flag and an attached View.
 */
package ice.lanvivia.app.receiver.vo;

import android.view.View;

import java.io.Serializable;

/**
 * 聊天记录
 */
public class ChatLogVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long crid;
	private long sendUid;
	private String sendNickName;
	private String sendContent;
	private long sendTime;
	private long receiveUid;
	private long receiveTime;
	/**
	 * Stored as a raw int; no meaning for its values is defined here.
	 */
	private int receiveState;
	private boolean me;
	/**
	 * Serialization works only while this field is null, because android.view.View does not
	 * implement Serializable.
	 */
	private View view;

	public long getCrid() {
		return crid;
	}

	public void setCrid(long crid) {
		this.crid = crid;
	}

	public long getSendUid() {
		return sendUid;
	}

	public void setSendUid(long sendUid) {
		this.sendUid = sendUid;
	}

	public String getSendNickName() {
		return sendNickName;
	}

	public void setSendNickName(String sendNickName) {
		this.sendNickName = sendNickName;
	}

	public String getSendContent() {
		return sendContent;
	}

	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getReceiveUid() {
		return receiveUid;
	}

	public void setReceiveUid(long receiveUid) {
		this.receiveUid = receiveUid;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public int getReceiveState() {
		return receiveState;
	}

	public void setReceiveState(int receiveState) {
		this.receiveState = receiveState;
	}

	public boolean isMe() {
		return me;
	}

	public void setMe(boolean me) {
		this.me = me;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
