/*
 * Orders gyro alarm records by atime descending, latest alarm first.
 */
package ice.lanvivia.comparator;

import ice.lanvivia.myvo.GyroAlarmVo;

import java.util.Comparator;

/**
 * 陀螺仪数据比较器
 */
public class GyroAlarmVoComparator implements Comparator<GyroAlarmVo> {

	/**
	 * Returns 1 when g1's atime is smaller, so g2 goes before it.
	 */
	@Override
	public int compare(GyroAlarmVo g1, GyroAlarmVo g2) {
		return g1.getAtime() < g2.getAtime() ? 1 : g1.getAtime() == g2.getAtime() ? 0 : -1;
	}

}
