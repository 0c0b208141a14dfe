/*
 * Serializable activity entry with id, title, info, an image id string, a url, a sign-up count
 * pnum, a long addtime and a selected flag.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 活动
 */
public class NewActivityVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String title;
	private String info;
	private String imgid;
	private String url;
	/**
	 * An int starting at 0, so an unset count reads as nobody signed up.
	 */
	private int pnum;// 已报名人数
	private long addtime;
	/**
	 * selected is not transient, so a serialized activity keeps its selection state; for example
	 * an entry set true, then serialized and read back, is still true.
	 */
	private boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImgid() {
		return imgid;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPnum() {
		return pnum;
	}

	public void setPnum(int pnum) {
		this.pnum = pnum;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
