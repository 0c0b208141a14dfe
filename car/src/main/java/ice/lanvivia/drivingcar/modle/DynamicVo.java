/*
 * Holds one record as plain Serializable bean state: numeric ids, a text, a timestamp, a
 * coordinate pair, lists of image ids, comments and thumb-up ids, plus display fields and a flag.
 * Nothing is validated or derived, and each getter returns exactly what was last set.
 */
package ice.lanvivia.drivingcar.modle;

import java.io.Serializable;
import java.util.List;

public class DynamicVo implements Serializable {

	private static final long serialVersionUID = -117933701837997051L;

	public DynamicVo() {
		super();
	}

	/**
	 * Only userid is filled; the other numbers stay 0, the strings, lists and userVo stay null,
	 * and the flag is false.
	 */
	public DynamicVo(long userid) {
		super();
		this.userid = userid;
	}

	private QueryUserVo userVo;
	private long did;
	private String userkey;
	private long userid;
	private String introduce;
	private long addtime;
	/**
	 * dlng and dlat default to 0.0, which reads the same as a real zero coordinate, so an unset
	 * value cannot be told apart by value alone.
	 */
	private double dlng;
	private double dlat;
	/**
	 * The list setters keep the caller's list object, so later changes to that list show through
	 * the getters.
	 */
	private List<Long> images;
	private List<DynamicCommentVo> comments;
	private List<Long> thumbUps;
	private String uname;
	private int sex;
	private boolean isThumpUp;

	public QueryUserVo getUserVo() {
		return userVo;
	}

	public void setUserVo(QueryUserVo userVo) {
		this.userVo = userVo;
	}

	public long getDid() {
		return did;
	}

	public void setDid(long did) {
		this.did = did;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public double getDlng() {
		return dlng;
	}

	public void setDlng(double dlng) {
		this.dlng = dlng;
	}

	public double getDlat() {
		return dlat;
	}

	public void setDlat(double dlat) {
		this.dlat = dlat;
	}

	public List<Long> getImages() {
		return images;
	}

	public void setImages(List<Long> images) {
		this.images = images;
	}

	public List<DynamicCommentVo> getComments() {
		return comments;
	}

	public void setComments(List<DynamicCommentVo> comments) {
		this.comments = comments;
	}

	public List<Long> getThumbUps() {
		return thumbUps;
	}

	public void setThumbUps(List<Long> thumbUps) {
		this.thumbUps = thumbUps;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * The getter is isThumpUp and the setter setThumpUp, so JavaBeans-style tools see the property
	 * as thumpUp.
	 */
	public boolean isThumpUp() {
		return isThumpUp;
	}

	public void setThumpUp(boolean isThumpUp) {
		this.isThumpUp = isThumpUp;
	}
}
