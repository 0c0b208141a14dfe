/*
 * Holds one road book as a plain serializable bean: identifiers, a name, a route given as from/to
 * province and city codes, start and end times as longs, an rbstate code, a list of Long values
 * called signups, a boolean isSignUp and a list of comments. It has no logic of its own. Every
 * field is read and written only through its own getter and setter, and for the lists these keep
 * and return the same reference they were given. Because the class implements Serializable, Java
 * serialization writes every field, so the objects inside signups and comments must be
 * serializable too.
 */
package ice.lanvivia.myvo;

import ice.lanvivia.drivingcar.modle.RouteBookCommentVo;

import java.io.Serializable;
import java.util.List;

public class RoadBookVo implements Serializable {

	/**
	 * Fixed stream version id; changing it makes instances serialized earlier fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 5607209343805222875L;

	private long rbid;
	private String rbname;
	private long userid;
	private long cid;
	private long pid;
	private int theme;
	private int isshare;
	private int fromprovince;
	private int fromcity;
	private int toprovince;
	private int tocity;
	private long starttime;
	private long endtime;
	private String introduce;
	private int rbstate;
	/**
	 * getAddrCn and setAddrCn read and write this capitalized field, not addrCn on the next line,
	 * so a value set through the accessors lands here.
	 */
	private String AddrCn;
	private String addrCn;
	private int methodId;
	private int rbRecordsSize;
	private List<Long> signups;
	private boolean isSignUp;
	private List<RouteBookCommentVo> comments;
	private int trip;
	
	public List<RouteBookCommentVo> getComments() {
		return comments;
	}

	public void setComments(List<RouteBookCommentVo> comments) {
		this.comments = comments;
	}

	public List<Long> getSignups() {
		return signups;
	}

	public void setSignups(List<Long> signups) {
		this.signups = signups;
	}

	/**
	 * Named as a boolean getter, so bean introspection maps it to a property called signUp.
	 */
	public boolean isSignUp() {
		return isSignUp;
	}

	public void setSignUp(boolean isSignUp) {
		this.isSignUp = isSignUp;
	}

	public String getAddrCn() {
		return AddrCn;
	}

	public void setAddrCn(String addrCn) {
		AddrCn = addrCn;
	}

	public long getRbid() {
		return rbid;
	}

	public void setRbid(long rbid) {
		this.rbid = rbid;
	}

	public String getRbname() {
		return rbname;
	}

	public void setRbname(String rbname) {
		this.rbname = rbname;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public int getIsshare() {
		return isshare;
	}

	public void setIsshare(int isshare) {
		this.isshare = isshare;
	}

	public int getFromprovince() {
		return fromprovince;
	}

	public void setFromprovince(int fromprovince) {
		this.fromprovince = fromprovince;
	}

	public int getFromcity() {
		return fromcity;
	}

	public void setFromcity(int fromcity) {
		this.fromcity = fromcity;
	}
	
	public int getToprovince() {
		return toprovince;
	}

	public void setToprovince(int toprovince) {
		this.toprovince = toprovince;
	}

	public int getTocity() {
		return tocity;
	}

	public void setTocity(int tocity) {
		this.tocity = tocity;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getRbstate() {
		return rbstate;
	}

	public void setRbstate(int rbstate) {
		this.rbstate = rbstate;
	}

	public int getMethodId() {
		return methodId;
	}

	public void setMethodId(int methodId) {
		this.methodId = methodId;
	}

	public int getRbRecordsSize() {
		return rbRecordsSize;
	}

	public void setRbRecordsSize(int rbRecordsSize) {
		this.rbRecordsSize = rbRecordsSize;
	}

	public int getTrip() {
		return trip;
	}

	public void setTrip(int trip) {
		this.trip = trip;
	}

	/**
	 * Static, so it returns the class constant rather than anything per instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
