package ice.eparkspace.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框: an AlertDialog.Builder titled 提示.
 */
public class IceAlertDialog extends AlertDialog.Builder {

	public IceAlertDialog(Context context) {
		super(context);
		setTitle("提示");
	}

	/**
	 * Sets the message; withCancel adds a 取消 button that only closes the dialog (the callers
	 * add their own confirming button after this).
	 */
	public IceAlertDialog init(String message, boolean withCancel) {
		setMessage(message);
		if (withCancel) {
			setPositiveButton("取消", null);
		}
		return this;
	}
}
