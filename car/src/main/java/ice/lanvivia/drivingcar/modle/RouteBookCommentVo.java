/*
 * Holds one comment on a road book as a Serializable bean with plain getters and setters. The
 * fields include a cid/cname and an rcid/rcname pair, the comment text, several ids and a numeric
 * addtime.
 */
package ice.lanvivia.drivingcar.modle;

import java.io.Serializable;

/**
 * 路书评论
 */
public class RouteBookCommentVo implements Serializable {
	/**
	 * Fixed at 1, so changes to the field set that serialization treats as incompatible make older
	 * serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private long rid;
	private long pid;
	private long cid;
	private String cname;
	private long rcid;
	private String rcname;
	private String comment;
	/**
	 * A plain long; its unit and format are not set here. Like the ids, it is 0 until set.
	 */
	private long addtime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public long getRcid() {
		return rcid;
	}

	public void setRcid(long rcid) {
		this.rcid = rcid;
	}

	public String getRcname() {
		return rcname;
	}

	public void setRcname(String rcname) {
		this.rcname = rcname;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
}
