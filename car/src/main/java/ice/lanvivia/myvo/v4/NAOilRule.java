/*
 * Serializable set of three rule strings, entry mode, games rule and prize, kept as free text with
 * plain accessors and no validation; NAOilInfoVo nests one beside its NAOilVo.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 原每公里油价规则VO
 *
 */
public class NAOilRule implements Serializable {

	private static final long serialVersionUID = 8342958736732677036L;
	private String entryMode;
	private String gamesRule;
	private String prize;
	
	public String getEntryMode() {
		return entryMode;
	}
	public void setEntryMode(String entryMode) {
		this.entryMode = entryMode;
	}
	public String getGamesRule() {
		return gamesRule;
	}
	public void setGamesRule(String gamesRule) {
		this.gamesRule = gamesRule;
	}
	public String getPrize() {
		return prize;
	}
	public void setPrize(String prize) {
		this.prize = prize;
	}
	
	
}
