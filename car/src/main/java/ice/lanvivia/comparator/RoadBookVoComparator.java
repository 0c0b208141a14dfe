/*
 * Orders road book entries by starttime descending, latest start first.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.RoadBookVo;

import java.util.Comparator;

/**
 * 路书信息Comparator
 */
public class RoadBookVoComparator implements Comparator<RoadBookVo> {

	/**
	 * An equal starttime gives 0, and a null on either side gives -1.
	 */
	@Override
	public int compare(RoadBookVo arg0, RoadBookVo arg1) {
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
