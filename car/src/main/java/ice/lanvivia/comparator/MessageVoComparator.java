/*
 * Orders messages by mtime descending, newest first, reading each mtime as a numeric string.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.MessageVo;

import java.util.Comparator;

/**
 * 消息Comparator
 */
public class MessageVoComparator implements Comparator<MessageVo> {

	/**
	 * Long.parseLong throws NumberFormatException for a non-numeric mtime, and a null item gives
	 * -1.
	 */
	@Override
	public int compare(MessageVo arg0, MessageVo arg1) {
		if (arg0 != null && arg1 != null) {
			if (Long.parseLong(arg0.getMtime()) < Long.parseLong(arg1.getMtime())) {
				return 1;
			} else if (Long.parseLong(arg0.getMtime()) == Long.parseLong(arg1.getMtime())) {
				return 0;
			}
		}
		return -1;
	}

}
