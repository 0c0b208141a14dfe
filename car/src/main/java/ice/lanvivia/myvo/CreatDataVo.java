/*
 * Holds a user's profile attributes (gender, interest, character and hobby labels, age, a
 * character text and an emotion-state code) as a serializable bean. Age is carried twice, as the
 * String age and as the Integer intage, and nothing here keeps the two in step.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class CreatDataVo implements Serializable{


	private static final long serialVersionUID = -1407819838093758826L;
	/**
	 * 性别:男(1)、女(0)
	 */
	private int gender;
	/**
	 * 用户兴趣标签
	 */
	private String interest;
	/**
	 * 用户性格标签
	 */
	private String charlabel;
	/**
	 * 爱好类型
	 */
	private String liketype;
	/**
	 * 年龄
	 */
	private String age;
	private Integer intage;
	
	/**
	 * 性格
	 */
	private String character;
	
	
	/**
	 * 情感状态(赞美、喜爱、天真、同情、伤感、迷惘、紧张、振奋、安慰、
	 * 幸福、骄傲、悲伤、冷静、惊奇)
	 */
	private Integer affectivestatus;
	/**
	 * gender is a primitive int, so an unset value reads as 0, the same as the code for female.
	 */
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	public String getCharlabel() {
		return charlabel;
	}
	public void setCharlabel(String charlabel) {
		this.charlabel = charlabel;
	}
	public String getLiketype() {
		return liketype;
	}
	public void setLiketype(String liketype) {
		this.liketype = liketype;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	/**
	 * intage is a boxed Integer that starts null, so unboxing it into an int before it is set
	 * throws NullPointerException.
	 */
	public Integer getIntage() {
		return intage;
	}
	public void setIntage(Integer intage) {
		this.intage = intage;
	}
	public String getCharacter() {
		return character;
	}
	public void setCharacter(String character) {
		this.character = character;
	}
	/**
	 * Also a boxed Integer that starts null. The field comment lists fourteen states but does not
	 * fix their numbering.
	 */
	public Integer getAffectivestatus() {
		return affectivestatus;
	}
	public void setAffectivestatus(Integer affectivestatus) {
		this.affectivestatus = affectivestatus;
	}
	
}
