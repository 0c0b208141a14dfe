/*
 * Shows the given text as a short Toast in the given context.
 */
package ice.lanvivia.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一消息显示
 */
public class IceMsg {
	
	public static void showMsg(Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
