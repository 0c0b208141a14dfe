/*
 * Orders maintenance history by maintime descending, so the most recent maintenance comes first.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.MaimtainHistroyVo;

import java.util.Comparator;

/**
 * 保养历史Comparator
 */
public class MaimtainHistroyVoComparator implements Comparator<MaimtainHistroyVo> {

	/**
	 * A null on either side returns -1; otherwise the item with the smaller maintime sorts later.
	 */
	@Override
	public int compare(MaimtainHistroyVo arg0, MaimtainHistroyVo arg1) {
		if (arg0 != null && arg1 != null) {
			if (arg0.getMaintime() < arg1.getMaintime()) {
				return 1;
			} else if (arg0.getMaintime() == arg1.getMaintime()) {
				return 0;
			}
		}
		return -1;
	}

}
