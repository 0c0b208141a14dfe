/*
 * Serializable user account record with identity, contact, wallet, VIP and location fields, mostly
 * exposed through plain getters and setters. Derived getters build display text: getNickName picks
 * a name from uname and then telphone, while getBalanceCN and getScoreCN format balance and
 * integral through the shared StringFormatUtils instance with an optional title prefix. Fields
 * start at Java defaults of zero, false or null.
 */
package com.base.vo;

import com.base.util.StringFormatUtils;

import java.io.Serializable;

public class UserVo implements Serializable {

	private static final long serialVersionUID = 6326438429026744667L;
	
	private int finded;
	private String userKey; // 用户唯一身份
	private int role = 0;
	private long userid;
	private long carid; // 车ID
	private String password;// 密码
	
	private String mobilePhone;// 手机
	private int result; // 是否是一个有用的记录
	private String uname;// 用户名
	private int integral; // 积分
	/**
	 * Balance is a float that getBalanceCN shows to two decimals.
	 */
	private float balance; // 余额
	private long creatLongTime; // 创建时间

	private int ticketNum; // 未使用的优惠券张数

	private String telphone;// 电话号码
	private int invite; // 邀请码
	private int isvip;
	private String vipEtime;
	private String email;
	private String QQ;
	private int sex;
	private int writeInfo;
	private String usex;
	private long gid; // 车场id
	private long curCid; // cid --> 车场单元id
	/**
	 * Stays false until setQueryed(true) is called; nothing in this class sets it.
	 */
	private boolean queryed = false; // 是否请求过详细
	private long curAddr; // 地址信息

	public int getFinded() {
		return finded;
	}

	public void setFinded(int finded) {
		this.finded = finded;
	}

	public long getCurCid() {
		return curCid;
	}

	public void setCurCid(long curCid) {
		this.curCid = curCid;
	}

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	@Override
	public String toString() {
		// Only result, curCid, gid, uname and password appear in this text; the other fields are
		// left out.
		return "UserVo [result=" + result + ", curCid=" + curCid + ", gid="
				+ gid + ", username=" + uname + ", password=" + password + "]";
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public int getInvite() {
		return invite;
	}

	public void setInvite(int invite) {
		this.invite = invite;
	}

	public int getIsvip() {
		return isvip;
	}

	public void setIsvip(int isvip) {
		this.isvip = isvip;
	}

	public String getVipEtime() {
		return vipEtime;
	}

	public void setVipEtime(String vipEtime) {
		this.vipEtime = vipEtime;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQQ() {
		return QQ;
	}

	/**
	 * The parameter name qQ differs from the field QQ, so the assignment needs no this prefix.
	 */
	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getWriteInfo() {
		return writeInfo;
	}

	public void setWriteInfo(int writeInfo) {
		this.writeInfo = writeInfo;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public int getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(int ticketNum) {
		this.ticketNum = ticketNum;
	}

	public String getNickName() {
		// An empty uname counts as missing: uname "" with telphone set returns telphone, and when
		// both are null or empty the result is "", never null.
		return uname != null && uname.length() > 0 ? uname
				: telphone != null && telphone.length() > 0 ? telphone : "";
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getUsex() {
		return usex;
	}

	public void setUsex(String usex) {
		this.usex = usex;
	}

	public boolean isQueryed() {
		return queryed;
	}

	public void setQueryed(boolean queryed) {
		this.queryed = queryed;
	}

	public long getCarid() {
		return carid;
	}

	public void setCarid(long carid) {
		this.carid = carid;
	}
	
	public String getBalanceCN(){
		// Calls the titled form with null, so the result starts directly with the amount.
		return getBalanceCN(null);
	}
	
	public String getBalanceCN(String title){
		
		// With title "余额" and balance 12.5 this yields "余额 12.50 元"; a null title gives "12.50 元",
		// while an empty title still leaves a leading space.
		return new StringBuffer(title == null ? "" : title)
		.append(title == null ? "" : " ")
		.append(StringFormatUtils.instance().format(balance, 2))
		.append(" ")
		.append("元").toString();
	}
	
	public String getScoreCN(){
		// Calls the titled form with null, giving just the number, for example "120".
		return getScoreCN(null);
	}
	
	public String getScoreCN(String title){
		
		// Integral is formatted with zero decimals and no unit, so title "积分" and 120 give "积分
		// 120"; the empty append adds nothing.
		return new StringBuffer(title == null ? "" : title)
		.append(title == null ? "" : " ")
		.append(StringFormatUtils.instance().format(integral, 0))
		.append("")
		.toString();
	}

	public long getCreatLongTime() {
		return creatLongTime;
	}

	public void setCreatLongTime(long creatLongTime) {
		this.creatLongTime = creatLongTime;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public long getCurAddr() {
		return curAddr;
	}

	public void setCurAddr(long curAddr) {
		this.curAddr = curAddr;
	}
}
