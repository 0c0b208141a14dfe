package ice.lanvivia.mylistenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * A WebChromeClient that lets a page's file input pick a file or take a photo: when the page asks
 * for a file, the callback is kept and selectFile is called, which the screen overrides to start
 * createDefaultOpenableIntent. The screen hands the result to getUploadMessage() and then
 * clears it.
 */
public class KingWebChromeClient extends WebChromeClient {

	private ValueCallback<Uri> uploadMessage;
	private String cameraFilePath;

	/** Starts the file choice; the screen overrides it. */
	public void selectFile() {
	}

	public ValueCallback<Uri> getUploadMessage() {
		return uploadMessage;
	}

	public void clearUploadMessage() {
		uploadMessage = null;
	}

	public String getCameraFilePath() {
		return cameraFilePath;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		uploadMessage = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		};
		selectFile();
		return true;
	}

	/** A chooser of openable files, offering the camera too; a photo goes to getCameraFilePath(). */
	public Intent createDefaultOpenableIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		Intent chooser = Intent.createChooser(i, "选择文件");
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { createCameraIntent() });
		return chooser;
	}

	private Intent createCameraIntent() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "browser-photos");
		dir.mkdirs();
		cameraFilePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
		return camera;
	}
}
