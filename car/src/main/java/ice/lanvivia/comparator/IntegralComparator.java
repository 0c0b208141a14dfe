/*
 * Orders points records by time ascending, earliest first.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.v4.IntegralVo;

import java.util.Comparator;

/**
 * 积分记录比较器
 */
public class IntegralComparator implements Comparator<IntegralVo> {

	/**
	 * Returns 1 when g1 is later, 0 when the times are equal, and -1 otherwise.
	 */
	@Override
	public int compare(IntegralVo g1, IntegralVo g2) {
		return g1.getTime() > g2.getTime() ? 1 : g1.getTime() == g2.getTime() ? 0 : -1;
	}

}
