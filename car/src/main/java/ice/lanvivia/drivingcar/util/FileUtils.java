/*
 * Writes a Bitmap as a JPEG file named after the picture, creating the photo folder on first use.
 */
package ice.lanvivia.drivingcar.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps the photos taken on the photo screens: <storage>/lanvivia/photo/<name>.JPEG.
 */
public class FileUtils {

	/**
	 * Computed once, when the class loads, from the external storage root. It ends in a separator,
	 * so file names are appended directly.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "lanvivia" + File.separator + "photo" + File.separator;

	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A file with the same name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"));
			// Quality 90 of 100. Any failure, such as storage that can't be written, is printed
			// and swallowed, so the caller gets no signal.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
