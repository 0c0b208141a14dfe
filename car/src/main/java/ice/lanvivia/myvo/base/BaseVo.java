/*
 * Base value object that carries an Android View in a protected field, so subclasses can read it
 * directly.
 */
package ice.lanvivia.myvo.base;

import android.view.View;

import java.io.Serializable;

/**
 * 基础VO
 * 
 */
public class BaseVo  implements Serializable  {
	private static final long serialVersionUID = -365090939724436403L;
	protected View view;
	
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}

	 
}
