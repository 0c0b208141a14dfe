package ice.eparkspace.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一消息显示
 */
public class IceMsg {

	/** A short toast; call it on the main thread. */
	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
