/*
 * Serializable coin-earning task: a long hrid, a category tname, a title, an int gold reward, a
 * skipType, a url and a long imgtime.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 赚金币任务
 */
public class EarnGoldWayVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long hrid;
	private String tname;// 分类
	private String title;
	private int gold;
	/**
	 * Any value other than 1 or 2, including an unset 0, has no meaning listed here.
	 */
	private int skipType;// 1 H5 2 本地页面
	/**
	 * url is a separate field that is carried whatever skipType says.
	 */
	private String url;
	private long imgtime;

	public long getHrid() {
		return hrid;
	}

	public void setHrid(long hrid) {
		this.hrid = hrid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getSkipType() {
		return skipType;
	}

	public void setSkipType(int skipType) {
		this.skipType = skipType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getImgtime() {
		return imgtime;
	}

	public void setImgtime(long imgtime) {
		this.imgtime = imgtime;
	}
}
