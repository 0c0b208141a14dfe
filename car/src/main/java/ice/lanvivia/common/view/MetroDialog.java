/*
 * Dialog whose content is set in onCreate from either a layout id or a ready-made view, depending
 * on which constructor was used.
 */
package ice.lanvivia.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 摩登界面弹出框扩展类
 */
public class MetroDialog extends Dialog {

	private View view;
	private int viewId = -1;

	public MetroDialog(Context context, int theme,int viewId) {
		super(context, theme);
		this.viewId = viewId;
	}

	public MetroDialog(Context context, int theme, View view) {
		super(context, theme);
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The value -1 means no layout id was given. A view set in the following step would
		// replace the layout.
		if(viewId!=-1 ){
			setContentView(viewId);
		}
		if (null != view) {
			setContentView(view);
		}
	}
}
