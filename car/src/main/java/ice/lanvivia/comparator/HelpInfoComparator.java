/*
 * Orders help entries by addtime descending, newest first, and equal times compare as 0.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.v4.HelpInfoVo;

import java.util.Comparator;

/**
 * 按添加时间倒序的HelpInfoVo Comparator
 */
public class HelpInfoComparator implements Comparator<HelpInfoVo> {

	/**
	 * A null on either side gives -1 instead of an exception.
	 */
	@Override
	public int compare(HelpInfoVo arg0, HelpInfoVo arg1) {
		if (arg0 != null && arg1 != null) {
			if (arg0.getAddtime() < arg1.getAddtime()) {
				return 1;
			} else if (arg0.getAddtime() == arg1.getAddtime()) {
				return 0;
			}
		}
		return -1;
	}

}
