/*
 * Orders route books by starttime descending, so the latest start comes first.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.drivingcar.modle.RouteBookVo;

import java.util.Comparator;

/**
 * Route Book Comparator
 */
public class RouteBookVoComparator implements Comparator<RouteBookVo> {

	/**
	 * Returns 1 when arg0 started earlier, 0 when the times are equal, and -1 when it started
	 * later or when either is null.
	 */
	@Override
	public int compare(RouteBookVo arg0, RouteBookVo arg1) {
		if (arg0 != null && arg1 != null) {
			if (arg0.getStarttime() < arg1.getStarttime()) {
				return 1;
			} else if (arg0.getStarttime() == arg1.getStarttime()) {
				return 0;
			}
		}
		return -1;
	}
}
