/*
 * Wraps a non-cancelable AlertDialog for loading messages. Each show replaces any dialog already
 * open and starts a background timer. After 20 seconds the timer posts to checkHandler, which
 * dismisses the dialog if it still counts as showing.
 */
package ice.lanvivia.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 自定义loading样式
 */
public class MyLoadingDialog {

	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	/**
	 * Set by show and cleared by dismiss; the timer reads it to decide whether to close the
	 * dialog.
	 */
	private boolean showed = false;

	public MyLoadingDialog(Context context) {
		this.builder = new AlertDialog.Builder(context);
		if(builder!=null){
			this.builder.setCancelable(false);
		}
	}

	public void setMessage(CharSequence message) {
		if (null != builder) {
			builder.setMessage(message);
		}
	}

	public void show() {
		if (null != builder) {
			if(dialog!=null){
				dialog.dismiss();
				dialog=null;
			}
			// Builder.show creates the dialog from the current message and displays it.
			dialog = builder.show();
		}
		if (null != dialog) {
			dialog.show();
			showed = true;
			// 20秒后仍在显示则自动关闭
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(20 * 1000);
						// what is 1 when the dialog is still showing and 0 otherwise. Only 1 leads
						// to dismiss.
						checkHandler.sendEmptyMessage(showed ? 1 : 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	public void dismiss() {
		if (null != dialog) {
			dialog.dismiss();
			showed = false;
		}
	}

	/**
	 * Created with the no-argument constructor while this object is being built, so it runs on the
	 * constructing thread's looper. That thread must have a looper for dismiss to run there.
	 */
	private Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				dismiss();
				break;
			}
		}
	};

}
