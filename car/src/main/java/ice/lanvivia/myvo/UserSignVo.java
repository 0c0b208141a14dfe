/*
 * Serializable bundle of a list of SignInfoVo entries, an integer stimes, a rule string and a list
 * of award strings. Getters return, and setters keep, the exact list references they receive, and
 * each list stays null until set.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;
import java.util.List;

public class UserSignVo implements Serializable {

	private static final long serialVersionUID = 6770790667628952822L;
	private List<SignInfoVo> signs;
	private int stimes;
	private String rule;
	private List<String> awards;
	
	public List<SignInfoVo> getSigns() {
		return signs;
	}
	public void setSigns(List<SignInfoVo> signs) {
		this.signs = signs;
	}
	public int getStimes() {
		return stimes;
	}
	public void setStimes(int stimes) {
		this.stimes = stimes;
	}
	public List<String> getAwards() {
		return awards;
	}
	public void setAwards(List<String> awards) {
		this.awards = awards;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	
}
