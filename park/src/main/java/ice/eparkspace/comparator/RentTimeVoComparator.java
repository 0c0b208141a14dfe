package ice.eparkspace.comparator;

import ice.eparkspace.vo.RentTimeVo;

import java.util.Comparator;

/**
 * 按星期排序: 周一 first.
 */
public class RentTimeVoComparator implements Comparator<RentTimeVo> {

	@Override
	public int compare(RentTimeVo a, RentTimeVo b) {
		return a.getId() - b.getId();
	}
}
