/*
 * Holds one chat message as a plain bean with no logic: a message uid, the sender's nickname and
 * uid, a send time stored as a long, and the text content, each read and written through its own
 * getter and setter without checks.
 */
package ice.lanvivia.app.receiver.vo;

import ice.lanvivia.myvo.base.BaseVo;

public class ChatVo extends BaseVo{
	private static final long serialVersionUID = 2463420285526124879L;
	private long chatuid;//聊天内容uid
	private String chatNickName;//发送人昵称
	private long chatTime;//发送时间
	private String chatContent;//发送内容
	private long sendUid;
	
	public long getChatuid() {
		return chatuid;
	}
	public void setChatuid(long chatuid) {
		this.chatuid = chatuid;
	}
	public String getChatNickName() {
		return chatNickName;
	}
	public void setChatNickName(String chatNickName) {
		this.chatNickName = chatNickName;
	}
	public long getChatTime() {
		return chatTime;
	}
	public void setChatTime(long chatTime) {
		this.chatTime = chatTime;
	}
	public String getChatContent() {
		return chatContent;
	}
	public void setChatContent(String chatContent) {
		this.chatContent = chatContent;
	}
	public long getSendUid() {
		return sendUid;
	}
	public void setSendUid(long sendUid) {
		this.sendUid = sendUid;
	}
}
