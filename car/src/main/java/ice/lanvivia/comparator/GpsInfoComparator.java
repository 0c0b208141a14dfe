/*
 * Orders GPS records by ltime ascending, oldest first.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.GpsInfoVo;

import java.util.Comparator;

/**
 * GPS信息比较器
 */
public class GpsInfoComparator implements Comparator<GpsInfoVo> {

	/**
	 * Both arguments must be non-null, since ltime is read from each directly.
	 */
	@Override
	public int compare(GpsInfoVo g1, GpsInfoVo g2) {
		return g1.getLtime() > g2.getLtime() ? 1 : g1.getLtime() == g2.getLtime() ? 0 : -1;
	}

}
