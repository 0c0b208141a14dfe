/*
 * Serializable set of URLs in which type picks the entry. getPath, getMainPath and getTitle each
 * return the URL, the main URL or the fixed label that matches type, and "" for any other type.
 * help is stored apart and never depends on type.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class MainUrlVo implements Serializable {

	private static final long serialVersionUID = 7765507512943106105L;
	private String quwan ;
	private String shangcheng ;
	private String custom ;
	private String quwanMain ;
	private String shangchengMain ;
	private int type ;
	private String help ;
	
	public String getQuwan() {
		return quwan;
	}
	public void setQuwan(String quwan) {
		this.quwan = quwan;
	}
	public String getShangcheng() {
		return shangcheng;
	}
	public void setShangcheng(String shangcheng) {
		this.shangcheng = shangcheng;
	}
	public String getQuwanMain() {
		return quwanMain;
	}
	public void setQuwanMain(String quwanMain) {
		this.quwanMain = quwanMain;
	}
	public String getShangchengMain() {
		return shangchengMain;
	}
	public void setShangchengMain(String shangchengMain) {
		this.shangchengMain = shangchengMain;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCustom() {
		return custom;
	}
	public void setCustom(String custom) {
		this.custom = custom;
	}
	
	/**
	 * Type 1 gives quwan, 2 gives shangcheng, 3 gives custom, and any other value, including the
	 * default 0, gives "".
	 */
	public String getPath(){
		return type == 1 ? quwan : type == 2 ? shangcheng : type == 3 ? custom : "";
	}
	
	/**
	 * Only types 1 and 2 have a main URL, so type 3 (custom) returns "" here even though getPath
	 * returns a URL for it.
	 */
	public String getMainPath(){
		return type == 1 ? quwanMain : type == 2 ? shangchengMain : "";
	}
	
	/**
	 * Returns a fixed Chinese label for types 1 to 3 and "" otherwise, matching the type branches
	 * of getPath.
	 */
	public String getTitle(){
		return type == 1 ? "玩趣" : type == 2 ? "头等舱" : type == 3 ? "客服" : "";
	}
	public String getHelp() {
		return help;
	}
	public void setHelp(String help) {
		this.help = help;
	}
	
	
	
}
