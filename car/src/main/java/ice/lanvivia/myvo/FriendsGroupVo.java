/*
 * Serializable record for one friend entry: a long fid, a phone string and a mark string.
 * FriendsVo collects these under a group, so despite its name this class is the member and not the
 * group.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 亲友
 */
public class FriendsGroupVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long fid;
	private String tel;
	private String mark;

	public long getFid() {
		return fid;
	}

	public void setFid(long fid) {
		this.fid = fid;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
