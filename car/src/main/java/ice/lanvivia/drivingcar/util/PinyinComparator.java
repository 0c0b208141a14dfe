/*
 * Orders CarBrandVo items by bname, putting "@" before and "#" after everything else.
 */
package ice.lanvivia.drivingcar.util;

import ice.lanvivia.myvo.CarBrandVo;

import java.util.Comparator;

/**
 * 排序比较器·基于拼音排序
 */

public class PinyinComparator implements Comparator<CarBrandVo> {

    public int compare(CarBrandVo o1, CarBrandVo o2) {
        if (o1.getBname().equals("@")
                || o2.getBname().equals("#")) {
            return -1;
        } else if (o1.getBname().equals("#")
                || o2.getBname().equals("@")) {
            return 1;
        } else {
            // Plain String.compareTo by UTF-16 char values; a null bname throws
            // NullPointerException.
            return o1.getBname().compareTo(o2.getBname());
        }
    }

}
