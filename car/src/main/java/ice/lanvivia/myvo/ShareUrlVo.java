/*
 * Serializable share payload of title, content and url strings; each is null until set.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 分享内容(399): 标题、内容与链接
 */
public class ShareUrlVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
