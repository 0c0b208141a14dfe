/*
 * Serializable group of friends: a long gid, a name gname, and ftrls, a list of FriendsGroupVo
 * member entries.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;
import java.util.List;

/**
 * 亲友分组
 */
public class FriendsVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long gid;
	private String gname;
	/**
	 * The getter returns this same list, so a caller that adds to it changes the group; it stays
	 * null, not empty, until setFtrls runs.
	 */
	private List<FriendsGroupVo> ftrls;

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public List<FriendsGroupVo> getFtrls() {
		return ftrls;
	}

	public void setFtrls(List<FriendsGroupVo> ftrls) {
		this.ftrls = ftrls;
	}
}
