/*
 * Pairs an id and a URL with an in-memory Bitmap, which stays null until setBitmap is called.
 */
package ice.lanvivia.myvo;

import android.graphics.Bitmap;

/**
 * 轮播图信息
 */
public class ADInfo {
	private long id;
	private String url;
	private Bitmap bitmap;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
