/*
 * Turns Chinese text into pinyin with pinyin4j. One lazily created shared instance holds the
 * output format, and getPinYing maps each char to its first reading or keeps the char unchanged.
 */
package ice.lanvivia.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(小写, 不带声调), 非汉字原样保留
 */
public class EncodePinYing {
	private static EncodePinYing ins;
	/**
	 * The format is set once in the constructor (lower case, no tones) and reused for every char.
	 */
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private EncodePinYing() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static EncodePinYing getInstance() {
		if (ins == null) {
			ins = new EncodePinYing();
		}
		return ins;
	}

	public String getPinYing(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pys = null;
			try {
				// pinyin4j throws this checked exception only for a bad format combination; if it
				// does, pys stays null and the char is kept as it is.
				pys = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pys != null && pys.length > 0) {
				// For a char with more than one reading, only the first array entry is used, so
				// the surrounding text does not choose the reading.
				sb.append(pys[0]);
			} else {
				// Chars that are not Chinese get null from the helper and are appended unchanged,
				// so "A1" stays "A1".
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
