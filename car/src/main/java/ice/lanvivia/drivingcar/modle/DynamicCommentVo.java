/*
 * Holds one comment on a post as a Serializable bean of private fields with plain getters and
 * setters, so it can be passed whole, for example as an Intent extra. The fields form two parallel
 * groups, cid/cname/cuserkey and rcid/rcname/rcUserkey, plus the comment text and two ids.
 */
package ice.lanvivia.drivingcar.modle;

import java.io.Serializable;

/**
 * 动态评论
 */
public class DynamicCommentVo implements Serializable {
	/**
	 * Fixed at 1, so changes to the field set that Java serialization treats as incompatible make
	 * older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The numeric ids default to 0 and the strings to null until set.
	 */
	private long id;
	private long pid;
	private long cid;
	private String cname;
	private String cuserkey;
	private long rcid;
	private String rcname;
	private String rcUserkey;
	private String comment;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getCuserkey() {
		return cuserkey;
	}

	public void setCuserkey(String cuserkey) {
		this.cuserkey = cuserkey;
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

	public String getRcUserkey() {
		return rcUserkey;
	}

	public void setRcUserkey(String rcUserkey) {
		this.rcUserkey = rcUserkey;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
