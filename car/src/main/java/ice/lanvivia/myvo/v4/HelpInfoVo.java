/*
 * Serializable help entry: a long hid, title and content strings, a skipType code, a url and a
 * long addtime.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 帮助信息
 */
public class HelpInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long hid;
	private String title;
	private String content;
	/**
	 * Codes other than 1 and 2, including the default 0, have no listed meaning.
	 */
	private int skipType;// 1 H5 2 本地页面
	private String url;
	private long addtime;

	public long getHid() {
		return hid;
	}

	public void setHid(long hid) {
		this.hid = hid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
}
