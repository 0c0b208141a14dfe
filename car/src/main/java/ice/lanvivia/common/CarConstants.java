/*
 * Lookup tables for gearbox and fuel types. Each array holds display entries made from a numeric
 * code and a label, and the matching map turns a code into that entry's array index. getValue
 * takes an array position directly, while editValue takes a stored code and goes through the map
 * first.
 */
package ice.lanvivia.common;

import android.annotation.SuppressLint;

import ice.lanvivia.oi.CarTypeCharSequence;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CarConstants {

	/** 变速箱 **/
	public static CarTypeCharSequence[] csGearboxs = new CarTypeCharSequence[5];
	public static Map<Integer, Integer> gearKeyValMap = new HashMap<Integer, Integer>();
	static {
		csGearboxs[0] = new CarTypeCharSequence(1, "自动(AT)");
		gearKeyValMap.put(1, 0);
		csGearboxs[1] = new CarTypeCharSequence(2, "手动(MT)");
		gearKeyValMap.put(2, 1);
		csGearboxs[2] = new CarTypeCharSequence(3, "无级变速(CVT)");
		gearKeyValMap.put(3, 2);
		csGearboxs[3] = new CarTypeCharSequence(4, "双离合变速(DSG)");
		gearKeyValMap.put(4, 3);
		csGearboxs[4] = new CarTypeCharSequence(5, "序列变速箱(AMT)");
		gearKeyValMap.put(5, 4);
	}

	/** 油类型 **/
	public static CarTypeCharSequence[] csOilTypes = new CarTypeCharSequence[4];
	public static Map<Integer, Integer> oilKeyValMap = new HashMap<Integer, Integer>();
	static {
		csOilTypes[0] = new CarTypeCharSequence(0, "0#柴油");
		oilKeyValMap.put(0, 0);
		csOilTypes[1] = new CarTypeCharSequence(90, "90#(京89#)汽油");
		oilKeyValMap.put(90, 1);
		csOilTypes[2] = new CarTypeCharSequence(93, "93#(京92#)汽油");
		oilKeyValMap.put(93, 2);
		csOilTypes[3] = new CarTypeCharSequence(97, "97#(京95#)汽油");
		oilKeyValMap.put(97, 3);
	}

	/**
	 * 获取值
	 * 
	 * @param type
	 *            1:gear 2:oil
	 */
	public static CarTypeCharSequence getValue(int key, int type) {
		// key is an array position, 0 to 4 for gear and 0 to 3 for oil. A larger or negative key
		// throws ArrayIndexOutOfBoundsException, and any type other than 1 or 2 returns null.
		switch (type) {
		case 1:
			return csGearboxs[key];
		case 2:
			return csOilTypes[key];
		}
		return null;
	}

	/**
	 * 修改的的值
	 * 
	 * @param type
	 *            1:gear 2:oil
	 */
	public static CarTypeCharSequence editValue(Integer key, Integer type) {
		// Example: type 2 with key 93 maps to index 2, the 93# entry; type 1 with key 3 maps to
		// index 2, the CVT entry. A code missing from the map yields null, and unboxing it as an
		// index throws NullPointerException. A null type also throws, when the switch unboxes it.
		switch (type) {
		case 1:
			return csGearboxs[gearKeyValMap.get(key)];
		case 2:
			return csOilTypes[oilKeyValMap.get(key)];
		}
		return null;
	}
}
