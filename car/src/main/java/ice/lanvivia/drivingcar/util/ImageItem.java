package ice.lanvivia.drivingcar.util;

import android.graphics.Bitmap;

/**
 * 一张选中的图片: the picture, and for one already stored on the server its type (2) and id (key).
 */
public class ImageItem {

	private Bitmap bitmap;

	private int type;

	private long key;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}
}
