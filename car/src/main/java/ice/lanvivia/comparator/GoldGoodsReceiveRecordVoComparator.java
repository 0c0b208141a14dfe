/*
 * Orders receive records by grid in descending order, so larger ids come first in a sorted list.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.v4.GoldGoodsReceiveRecordVo;

import java.util.Comparator;

/**
 * 领取记录Comparator
 */
public class GoldGoodsReceiveRecordVoComparator implements Comparator<GoldGoodsReceiveRecordVo> {

	/**
	 * Returns 1 when arg0's grid is smaller, 0 when equal, and -1 when larger or when either
	 * record is null.
	 */
	@Override
	public int compare(GoldGoodsReceiveRecordVo arg0, GoldGoodsReceiveRecordVo arg1) {
		if (arg0 != null && arg1 != null) {
			if (arg0.getGrid() < arg1.getGrid()) {
				return 1;
			} else if (arg0.getGrid() == arg1.getGrid()) {
				return 0;
			}
		}
		return -1;
	}

}
