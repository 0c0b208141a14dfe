/*
 * Serializable login profile from QQ or WeChat: an int type, openId and token strings, nickname,
 * sex, province, city, a figureurl string, and two int codes state and queryUserInfoState. All
 * values are only carried here; nothing in the class checks or fills them.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * QQ/微信登录信息
 */
public class QQLoginInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String openId;
	private String token;
	private String nickname;
	/**
	 * sex is an int with default 0, so an unset value reads as 0.
	 */
	private int sex;
	private String province;
	private String city;
	private String figureurl;
	/**
	 * state and queryUserInfoState are separate codes, and both read 0 when never set, so 0 cannot
	 * be told from an unset value.
	 */
	private int state;
	private int queryUserInfoState;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFigureurl() {
		return figureurl;
	}

	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getQueryUserInfoState() {
		return queryUserInfoState;
	}

	public void setQueryUserInfoState(int queryUserInfoState) {
		this.queryUserInfoState = queryUserInfoState;
	}
}
