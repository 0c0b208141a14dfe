/*
 * Plain holder pairing an integer starNum with a float pclose, with no logic beyond getters and
 * setters.
 */
package ice.lanvivia.myvo;

public class StarNumVo {
	private int starNum;
	private float pclose;
	public int getStarNum() {
		return starNum;
	}
	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}
	public float getPclose() {
		return pclose;
	}
	public void setPclose(float pclose) {
		this.pclose = pclose;
	}
}
