/*
 * Starts the system camera as soon as it is created and waits for its answer. The capture intent
 * carries no output location, so the camera hands back only a small bitmap in the "data" extra.
 * onActivityResult writes that bitmap to a JPEG file in the cache directory and then closes the
 * activity.
 */
package ice.lanvivia.myview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照: takes a picture with the phone's camera and answers RESULT_OK with the picture's file
 * ("imgPath"); nothing when no picture was taken.
 */
public class IceCameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request code 1 is never checked in onActivityResult. The activity sets no layout of its
		// own.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
		if (bitmap != null) {
			// The millisecond timestamp gives each capture its own file name; nothing here deletes
			// old files.
			File file = new File(getCacheDir(), "ice_camera_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(bitmap2byte(bitmap));
				out.close();
				Intent result = new Intent();
				result.putExtra("imgPath", file.getAbsolutePath());
				// Reached only after the write succeeds; when it throws, no result is set, so the
				// caller gets the default RESULT_CANCELED.
				setResult(RESULT_OK, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, with or without a picture.
		finish();
	}

	/** The picture as JPEG bytes. */
	public static byte[] bitmap2byte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 on a 0–100 scale.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
