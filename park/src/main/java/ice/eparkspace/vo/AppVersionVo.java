package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 应用版本: this app's (from the package) or the newest one on the server.
 */
public class AppVersionVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int versionCode;
	private String versionName;
	private String url; // 下载地址

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
