/*
 * Limits typed keys to the ASCII digits and the Latin letters of either case, so spaces,
 * punctuation and all other characters are refused.
 */
package ice.lanvivia.mylistenter;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 只允许输入数字和字母 (plate numbers, frame and engine numbers).
 */
public class IceNumberKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}
}
