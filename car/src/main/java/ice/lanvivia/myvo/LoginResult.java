package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * The answer of a login (001, and the QQ/WeChat logins): state 1 logged in (with the userKey),
 * 0 no code asked for, -1 wrong code, -2 code expired.
 */
public class LoginResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int state;
	private String userKey;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
}
