/*
 * Serializable wrapper for image bytes waiting to be uploaded.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 待上传的图片
 */
public class ImgVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The getter and setter pass the same array reference, so writing into it changes this object.
	 */
	private byte[] bts;

	public byte[] getBts() {
		return bts;
	}

	public void setBts(byte[] bts) {
		this.bts = bts;
	}
}
