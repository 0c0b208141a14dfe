/*
 * Holds one user message with its id, owner, type code, content, time strings and read state. The
 * type code -11 through -18 drives both a Chinese label and a color resource id for display. Codes
 * outside that range get an empty label and the default black text color.
 */
package ice.eparkspace.vo;

import ice.eparkspace.R;

import java.io.Serializable;

public class MessageVo implements Serializable {
	private static final long serialVersionUID = -7652093015016707308L;
	private long mid;// 消息id
	private long userid;// 用户编号
	/**
	 * Type code; the values this class labels are -11 to -18, listed in getTypeCN.
	 */
	private int mtype;
	private String mcontent;// 消息内容
	private String mtime;// 消息时间
	private String readtime;// 阅读时间
	/**
	 * The read state is stored as given; nothing in this class changes it or readtime.
	 */
	private int mstate;// 消息状态 0:未读 1:已读

	public String getMcontent() {
		return mcontent;
	}

	public void setMcontent(String mcontent) {
		this.mcontent = mcontent;
	}

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public int getMstate() {
		return mstate;
	}

	public void setMstate(int mstate) {
		this.mstate = mstate;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public int getMtype() {
		return mtype;
	}

	public void setMtype(int mtype) {
		this.mtype = mtype;
	}

	public String getReadtime() {
		return readtime;
	}

	public void setReadtime(String readtime) {
		this.readtime = readtime;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	/**
	 * 类型中文描述
	 */
	public String getTypeCN() {
		// Any code outside -11 to -18 leaves the label empty.
		String type = "";
		switch (mtype) {
		case -11:
			type = "租用车位";
			break;
		case -12:
			type = "取消车位订单";
			break;
		case -13:
			type = "收入";
			break;
		case -14:
			type = "支出";
			break;
		case -15:
			type = "积分变化";
			break;
		case -16:
			type = "退款";
			break;
		case -17:
			type = "付款通知";
			break;
		case -18:
			type = "交易完成";
			break;
		}
		return type;
	}

	/**
	 * 类型颜色
	 */
	public int getTypeColor() {
		// Black text is the starting value, so -11, -12, -16 and any unknown code all end up
		// black. Only -13 and -17 give green, -14 gives red, and -15 and -18 give blue.
		int type = R.color.ep_black_text;
		switch (mtype) {
		case -11:
			type = R.color.ep_black_text;
			break;
		case -12:
			type = R.color.ep_black_text;
			break;
		case -13:
			type = R.color.ep_green;
			break;
		case -14:
			type = R.color.ep_red;
			break;
		case -15:
			type = R.color.ep_blue;
			break;
		case -16:
			type = R.color.ep_black_text;
			break;
		case -17:
			type = R.color.ep_green;
			break;
		case -18:
			type = R.color.ep_blue;
			break;
		}
		return type;
	}
}
