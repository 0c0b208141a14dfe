/*
 * Orders gold coin goods by igid, from largest to smallest.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.v4.GoldCoinGoodsVo;

import java.util.Comparator;

/**
 * 金币商品Comparator
 */
public class GoldCoinGoodsVoComparator implements Comparator<GoldCoinGoodsVo> {

	/**
	 * A larger igid sorts first, and a null on either side yields -1.
	 */
	@Override
	public int compare(GoldCoinGoodsVo arg0, GoldCoinGoodsVo arg1) {
		if (arg0 != null && arg1 != null) {
			if (arg0.getIgid() < arg1.getIgid()) {
				return 1;
			} else if (arg0.getIgid() == arg1.getIgid()) {
				return 0;
			}
		}
		return -1;
	}
}
