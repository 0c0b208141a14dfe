/*
 * Chooses a direction icon: one drawable when isFire is false, otherwise one for moving and
 * another for standing still.
 */
package ice.lanvivia.utils;

import ice.lanvivia.R;

public class EncodeCarDir {
	public int getDirDrawableId(boolean isMove, boolean isFire) {
		if (!isFire) {
			return R.drawable.btn_gr0;
		} else if (isMove) {
			return R.drawable.btn_g0;
		} else {
			return R.drawable.btn_r0;
		}
	}
}
