/*
 * Orders DynamicVo items newest first by addtime, and equal times compare as 0.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.drivingcar.modle.DynamicVo;

import java.util.Comparator;

/**
 * 按添加时间倒序的DynamicVo Comparator
 */
public class DynamicVoComparator implements Comparator<DynamicVo> {

	/**
	 * If either item is null the result is -1, whatever the order of the arguments.
	 */
	@Override
	public int compare(DynamicVo vo1, DynamicVo vo2) {
		if (vo1 != null && vo2 != null) {
			if (vo1.getAddtime() < vo2.getAddtime()) {
				return 1;
			} else if (vo1.getAddtime() == vo2.getAddtime()) {
				return 0;
			}
		}
		return -1;
	}

}
