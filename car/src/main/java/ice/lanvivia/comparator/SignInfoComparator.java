/*
 * Sorts SignInfoVo items by idx ascending, smallest index first.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.SignInfoVo;

import java.util.Comparator;

/**
 * 按序号排序的SignInfoVo排序器
 */
public class SignInfoComparator implements Comparator<SignInfoVo> {

	/**
	 * Returns 1, 0 or -1 as s1's idx is greater than, equal to or less than s2's.
	 */
	@Override
	public int compare(SignInfoVo s1, SignInfoVo s2) {
		return s1.getIdx() > s2.getIdx() ? 1 : s1.getIdx() == s2.getIdx() ? 0 : -1;
	}

}
