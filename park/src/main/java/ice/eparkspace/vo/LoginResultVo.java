/*
 * Carries one login answer from the server to the app as a plain serializable bean: a numeric
 * state, the message that explains it, and the user key the app keeps once logged in.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 登录结果(request 002): state 1 = logged in with userKey, else stateMsg says why.
 */
public class LoginResultVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int state;
	private String stateMsg;
	private String userKey;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getStateMsg() {
		return stateMsg;
	}

	public void setStateMsg(String stateMsg) {
		this.stateMsg = stateMsg;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
}
