/*
 * Holds one invited user as a node for the king.tree annotations. userid is marked as the node id,
 * invite as the parent id and uname as the label, so a list of these beans can be arranged into a
 * tree of who invited whom.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

import king.tree.bean.TreeNodeId;
import king.tree.bean.TreeNodeLabel;
import king.tree.bean.TreeNodePid;

/**
 * 我邀请的好友(request 061): a tree bean, each friend under the user who invited them.
 */
public class MyInviteFriend implements Serializable {
	private static final long serialVersionUID = 1L;
	@TreeNodeId
	private long userid;
	@TreeNodePid
	private long invite; // 邀请人的userid
	@TreeNodeLabel
	private String uname;

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public long getInvite() {
		return invite;
	}

	public void setInvite(long invite) {
		this.invite = invite;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
