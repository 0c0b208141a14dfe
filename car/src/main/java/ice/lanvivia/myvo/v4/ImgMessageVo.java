/*
 * Carousel image entry with a long pk, a url, a long imgtime and a decoded Bitmap; unlike the
 * others it does not implement Serializable.
 */
package ice.lanvivia.myvo.v4;

import android.graphics.Bitmap;

/**
 * 轮播图片消息
 */
public class ImgMessageVo {
	private long pk;
	private String url;
	private long imgtime;
	private Bitmap bitmap;

	public long getPk() {
		return pk;
	}

	public void setPk(long pk) {
		this.pk = pk;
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

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
