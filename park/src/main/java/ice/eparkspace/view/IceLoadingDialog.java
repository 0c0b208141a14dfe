package ice.eparkspace.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载等待框: a spinner with a text, not cancelable by the user.
 */
public class IceLoadingDialog extends ProgressDialog {
	private Context context;

	public IceLoadingDialog(Context context) {
		super(context);
		this.context = context;
		setCancelable(false);
	}

	/** A finishing activity can't host the window: nothing is shown then. */
	@Override
	public void show() {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (!isShowing()) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
