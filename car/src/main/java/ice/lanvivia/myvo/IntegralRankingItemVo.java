/*
 * Serializable row of a points ranking: the user, nickname, points, rank, award, car code and the
 * isReceive flag. getShowName and getShowName2 build the display label from the nickname and hide
 * the middle of an 11-character name for anyone other than LanviVia.getUserId_2().
 */
package ice.lanvivia.myvo;

import ice.lanvivia.app.LanviVia;

import java.io.Serializable;

public class IntegralRankingItemVo implements Serializable {

	private static final long serialVersionUID = -841542840093156395L;
	private long userid;
	private String nickname;
	private long integral;
	private int ranking ;
	private int award ;
	private String carcode ;
	private int isReceive ;
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public long getIntegral() {
		return integral;
	}
	public void setIntegral(long integral) {
		this.integral = integral;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public int getRanking() {
		return ranking;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public int getAward() {
		return award;
	}
	public void setAward(int award) {
		this.award = award;
	}
	public String getCarcode() {
		return carcode;
	}
	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}
	public int getIsReceive() {
		return isReceive;
	}
	public void setIsReceive(int isReceive) {
		this.isReceive = isReceive;
	}

	/**
	 * A null or "null" nickname gives "". For any user other than LanviVia.getUserId_2(), an
	 * 11-character name keeps its first 3 and last 4 characters: "13812345678" becomes
	 * "138****5678".
	 */
	public String getShowName(){
		String showName = "";
		// The literal text "null" is treated like a missing name, so the label starts as "".
		if( nickname != null && !"null".equals(nickname) ){
			showName = nickname ; 
		}
		if( userid != LanviVia.getUserId_2() && showName != null && showName.length() == 11 ){
			showName = showName.substring(0, 3)+"****"+showName.substring(7,11);
		}
		// The car code is added after masking, so its length never affects the 11-character test;
		// "138****5678" with car code "A1" becomes "138****5678(A1)", and an empty or "null" code
		// adds nothing.
		if( carcode != null && carcode.length() > 0 && !"null".equals(carcode) ){
			showName += "("+carcode+")";
		}
		return showName ;
	}
	
	/**
	 * Applies the same null handling and masking as getShowName but never appends the car code, so
	 * "13812345678" for another user returns just "138****5678".
	 */
	public String getShowName2(){
		String showName = "";
		if( nickname != null && !"null".equals(nickname) ){
			showName = nickname ; 
		}
		if( userid != LanviVia.getUserId_2() && showName != null && showName.length() == 11 ){
			showName = showName.substring(0, 3)+"****"+showName.substring(7,11);
		}
		return showName ;
	}
}
