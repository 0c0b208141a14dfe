/*
 * Base click listener whose isFC reports ViewUtil.isFastDoubleClick for subclasses.
 */
package ice.lanvivia.myadapter;

import android.view.View;

import ice.lanvivia.common.util.ViewUtil;

public abstract class FirstClicklistener implements View.OnClickListener {
	protected boolean isFC() {
		return ViewUtil.isFastDoubleClick();
	};

}
