/*
 * Serializable web page link with a title, a url and a webView flag that isWebView can override.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 网页
 */
public class WebUrlVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String url;
	private boolean webView;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isWebView() {
		// True when the flag is set, or when url begins with "http", which also matches "https";
		// the check is case-sensitive, so "HTTP" gives false; a null url falls back to the flag
		// alone.
		return webView || (url != null && url.startsWith("http"));
	}

	public void setWebView(boolean webView) {
		this.webView = webView;
	}
}
