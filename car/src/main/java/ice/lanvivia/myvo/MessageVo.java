package ice.lanvivia.myvo;

import ice.lanvivia.R;

import java.io.Serializable;

public class MessageVo implements Serializable {

	private static final long serialVersionUID = -7652093015016707308L;
	private long mid;
	private long userid;
	private long aid;
	private int mtype;
	private String mtime;
	private String mcontent;
	private int mstate;
	private String readtime;
	private String mtname ;
	
	/**
	 * checked is not transient, so it is serialized along with the message.
	 */
	private boolean checked = false;
	public long getMid() {
		return mid;
	}
	public void setMid(long mid) {
		this.mid = mid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public long getAid() {
		return aid;
	}
	public void setAid(long aid) {
		this.aid = aid;
	}
	public int getMtype() {
		return mtype;
	}
	public void setMtype(int mtype) {
		this.mtype = mtype;
	}
	public String getMtime() {
		return mtime;
	}
	public void setMtime(String mtime) {
		this.mtime = mtime;
	}
	public String getMcontent() {
		return mcontent;
	}
	public void setMcontent(String mcontent) {
		this.mcontent = mcontent;
	}
	public int getMstate() {
		return mstate;
	}
	public void setMstate(int mstate) {
		this.mstate = mstate;
	}
	public String getReadtime() {
		return readtime;
	}
	public void setReadtime(String readtime) {
		this.readtime = readtime;
	}
	/**
	 * A non-null mtname wins over mtype, even when it is empty. Otherwise mtype maps to a fixed
	 * label, and unlisted codes such as 4 or 35 give "".
	 */
	public String getTypeCN(){
		
		String cn = "";
		
		if( mtname != null ){
			cn = mtname;
		}else{
			switch (mtype) {
			case 0:
				cn = "超速报警" ;
				break;
			case 1:
				cn = "积分变化" ;
				break;
			case 2:
				cn = "接人请求" ;
				break;
			case 3:
				cn = "来接我的应答" ;
				break;
			case 5:
				cn = "有故障码提醒" ;
				break;
			case 6:
				cn = "拆除设备报警" ;
				break;
			case 7:
				cn = "低电压报警" ;
				break;
			case 8:
				cn = "调度车辆" ;
				break;
			case 9:
				cn = "邻近提醒" ;
				break;
			case 10:
				cn = "震动报警" ;
				break;
			case 11:
				cn = "碰撞报警" ;
				break;
			case 12:
				cn = "车队消息" ;
				break;
			case 13:
				cn = "疲劳驾驶" ;
				break;
			case 14:
				cn = "GPS模块故障" ;
				break;
			case 15:
				cn = "电瓶欠电" ;
				break;
			case 16:
				cn = "充电电路异常" ;
				break;
			case 17:
				cn = "ECM故障" ;
				break;
			case 18:
				cn = "冷却液温度过高" ;
				break;
			case 19:
				cn = "冷却液温度过低" ;
				break;
			case 20:
				cn = "保养提醒" ;
				break;
			case 21:
				cn = "节气门清理提醒" ;
				break;
			case 22:
				cn = "设备被拔(带电池的产品支持)" ;
				break;
			case 23:
				cn = "非法开门" ;
				break;
			case 24:
				cn = "非法点火" ;
				break;
			case 25:
				cn = "续航不足50KM" ;
				break;
			case 26:
				cn = "加油报告" ;
				break;
			case 27:
				cn = "汽油异常减少提醒" ;
				break;
			case 28:
				cn = "未读取到汽车协议" ;
				break;
			// 29, 30 and 31 share one label, as do 11 and 33, so the label alone does not recover
			// mtype.
			case 29:
				cn = "驾驶习惯建议" ;
				break;
			case 30:
				cn = "驾驶习惯建议" ;
				break;
			case 31:
				cn = "驾驶习惯建议" ;
				break;
			case 32:
				cn = "拖吊报警" ;
				break;
			case 33:
				cn = "碰撞报警" ;
				break;
			case 34:
				cn = "侧翻报警" ;
				break;
			case 100:
				cn = "好友请求" ;
				break;
			case 101:
				cn = "好友审核通知" ;
				break;
			// Negative code -1 has its own label.
			case -1:
				cn = "资讯" ;
				break;
			default:
			
				break;
			}
		}
		return cn ;
	}
	/**
	 * Returns a color resource id, not an ARGB value; resolve it through Resources before drawing.
	 */
	public int getTypeColor(){
		
		int color = R.color.black;
		
		switch (mtype) {
		default:

			break;
		}
		return color ;
	}
	public String getMtname() {
		return mtname;
	}
	public void setMtname(String mtname) {
		this.mtname = mtname;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
}
