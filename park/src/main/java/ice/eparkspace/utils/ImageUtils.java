/*
 * Builds file paths under external storage, reads image files into bitmaps, writes raw bytes to a
 * file and scales bitmaps while keeping their aspect ratio. Callers reach it through a lazily
 * created shared instance. getQRcodePath turns an id into a file path that can be passed to write
 * or readFile2Bitmap. Both file methods print and swallow exceptions, so a failure shows up as a
 * null bitmap or a file that was not written, not as a thrown error.
 */
package ice.eparkspace.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理
 */
public class ImageUtils {
	public static String FILEBASEURL = Environment.getExternalStorageDirectory().getPath();
	private static ImageUtils ins;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ImageUtils instance() {
		if (ins == null) {
			ins = new ImageUtils();
		}
		return ins;
	}

	private String getBaseFolder() {
		return new StringBuffer(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append("EPL").append(File.separator).toString();
	}

	/**
	 * Example: iid 42 gives <external storage>/EPL/order/qrcode/42.png.
	 */
	public String getQRcodePath(long iid) {
		return new StringBuffer(getBaseFolder()).append("order").append(File.separator).append("qrcode").append(File.separator).append(iid).append(".png").toString();
	}

	/**
	 * 读取本地图片文件，路径须指向文件，否则返回 null
	 */
	public Bitmap readFile2Bitmap(String fn) {
		try {
			File file = new File(fn);
			// Directories and paths that do not exist both fail isFile, so they return null
			// without any decode attempt.
			if (file.isFile()) {
				return BitmapFactory.decodeFile(fn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将图片保存到本地
	 */
	public void write(byte[] bs, String filePath) {
		try {
			// When external storage is not mounted, nothing is written and the method returns
			// without any signal.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				int idx = filePath.lastIndexOf("/");
				if (idx == -1) {
					idx = filePath.lastIndexOf("//");
				}
				// A write happens only when the separator sits past index 0: for "/a/b.png" idx is
				// 2 and folder "/a" is created if absent, while a path with no separator, or only
				// a leading one, writes nothing.
				if (idx > 0) {
					File file = new File(filePath.substring(0, idx));
					if (!file.exists()) {
						file.mkdirs();
					}
					// The parent folders are created first so that opening this stream does not
					// fail on a missing directory.
					FileOutputStream out = new FileOutputStream(new File(filePath));
					out.write(bs);
					out.flush();
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 等比缩放图片：宽大于高时取 p.x 作为目标宽度，否则取 p.y
	 */
	public Bitmap zoom(Bitmap bitmap, Point p) {
		// The target width is p.y by default and p.x only for landscape images, and the height
		// keeps the source ratio: a 400x200 bitmap with p=(100,300) becomes 100x50, while a
		// 200x400 bitmap becomes 300x600.
		float resetWidth = p.y;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > height) {
			resetWidth = p.x;
		}
		float resetHeight = height * resetWidth / width;
		Matrix matrix = new Matrix();
		matrix.postScale(resetWidth / width, resetHeight / height); // 长和宽放大缩小的比例
		// A new scaled and filtered bitmap is returned; the input bitmap is left as it is.
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}
}
