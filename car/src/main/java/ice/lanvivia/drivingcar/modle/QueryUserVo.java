/*
 * Plain Serializable bean describing one user as fields with a getter and setter each; no
 * constructor is declared, so the implicit no-argument one leaves numbers at 0, booleans false and
 * references null, and nothing is checked or derived.
 */
package ice.lanvivia.drivingcar.modle;

import ice.lanvivia.myvo.GpsInfoVo;

import java.io.Serializable;

public class QueryUserVo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps earlier serialized instances readable after changes that
	 * stay field-compatible.
	 */
	private static final long serialVersionUID = -2956483447161435162L;

	private long userid;// 用户地id
	
	private String userKey;// 用户地key
	
	private String nickName;// 用户地昵称
	
	/**
	 * latLng is a separate GpsInfoVo object held by reference, null until set.
	 */
	private GpsInfoVo latLng;// 用户地坐标
	
	private int age;// 用户地年龄 
	
	private boolean lanvivia;// 是否是本应用用户
	
	/**
	 * distance is stored as given; nothing here computes it from latLng.
	 */
	private double distance;// 用户离我的距离
	
	private int driving;
	
	private String dynamics;// 动态数据
	
	private int sex;// 性别
		
	private long bid;

	private long sid;
	
	private String mark;//用户个性标签

	private int affectivestatus;//情感状态

	/**
	 * age and newAge are independent ints; setting one never updates the other.
	 */
	private int newAge;//当前年龄

	private String character;//性格

	private String liketype;//喜欢类型

	private String interest;//兴趣爱好

	private String email;//邮箱

	/**
	 * Stored as a long, so any leading zeros in an entered number are not kept.
	 */
	private long QQ;//QQ

	private int rbnum;//路书数量

	private int rbcnum;//草稿数量

	/**
	 * A single String, not a list; any splitting into ids is left to callers.
	 */
	private String dynamicsImageIds;//动态图片数组

	/**
	 * booleanFri and booleanConcern are ints, not booleans; this class gives no meaning to their
	 * values.
	 */
	private int booleanFri;//是否已经是好友

	private int booleanConcern;//是否已经关注

	/**
	 * birth is a plain int, so how a date is packed into it is up to the code that sets it.
	 */
	private int birth;//生日

	public int getBooleanConcern() {
		return booleanConcern;
	}

	public void setBooleanConcern(int booleanConcern) {
		this.booleanConcern = booleanConcern;
	}

	public int getBooleanFri() {
		return booleanFri;
	}

	public void setBooleanFri(int booleanFri) {
		this.booleanFri = booleanFri;
	}

	public int getBirth() {
		return birth;
	}

	public void setBirth(int birth) {
		this.birth = birth;
	}

	public int getRbnum() {
		return rbnum;
	}

	public void setRbnum(int rbnum) {
		this.rbnum = rbnum;
	}

	public int getRbcnum() {
		return rbcnum;
	}

	public void setRbcnum(int rbcnum) {
		this.rbcnum = rbcnum;
	}

	public String getDynamicsImageIds() {
		return dynamicsImageIds;
	}

	public void setDynamicsImageIds(String dynamicsImageIds) {
		this.dynamicsImageIds = dynamicsImageIds;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public GpsInfoVo getLatLng() {
		return latLng;
	}

	public void setLatLng(GpsInfoVo latLng) {
		this.latLng = latLng;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * lanvivia uses the isX getter form, so bean tools see the property as lanvivia.
	 */
	public boolean isLanvivia() {
		return lanvivia;
	}

	public void setLanvivia(boolean lanvivia) {
		this.lanvivia = lanvivia;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getDriving() {
		return driving;
	}

	public void setDriving(int driving) {
		this.driving = driving;
	}

	public String getDynamics() {
		return dynamics;
	}

	public void setDynamics(String dynamics) {
		this.dynamics = dynamics;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getBid() {
		return bid;
	}

	public void setBid(long bid) {
		this.bid = bid;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public int getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(int affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public int getNewAge() {
		return newAge;
	}

	public void setNewAge(int newAge) {
		this.newAge = newAge;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getLiketype() {
		return liketype;
	}

	public void setLiketype(String liketype) {
		this.liketype = liketype;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The getter and setter both use the name QQ, so JavaBeans tools keep the property name QQ;
	 * the setter writes the field without this because its parameter is named qQ.
	 */
	public long getQQ() {
		return QQ;
	}

	public void setQQ(long qQ) {
		QQ = qQ;
	}
}
