/*
 * Formats numbers to a set count of decimals and strips trailing zeros, and URL-encodes values as
 * UTF-8, through a lazily created shared instance.
 */
package ice.eparkspace.utils;

import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 字符串格式化操作工具包
 */
public class SFU {
	private static SFU instance;
	private final String CharsetName = "UTF-8";

	public static SFU ins() {
		if (instance == null) {
			instance = new SFU();
		}
		return instance;
	}

	/**
	 * 格式化数字，默认保留一位小数
	 */
	public String format(Object value) {
		return format(value, 1);
	}

	/**
	 * 格式化数字，并去掉末尾多余的 0 和小数点
	 * 
	 * @param pnum
	 *            小数点后保留的位数
	 */
	public String format(Object value, int pnum) {
		try {
			// The pattern gets one zero per requested decimal, so pnum 2 gives "###0.00" and pnum
			// 0 gives "###0" with no point.
			StringBuffer sbf = new StringBuffer("###0");
			if (pnum > 0) {
				sbf.append(".");
			}
			for (int i = 0; i < pnum; i++) {
				sbf.append("0");
			}
			DecimalFormat decimalFormat = new DecimalFormat(sbf.toString());
			sbf.delete(0, sbf.length());
			sbf.append(decimalFormat.format(value));
			if (pnum > 0) {
				String s;
				// Trailing zeros are removed, and then the point: "3.50" becomes "3.5", and "3.00"
				// goes to "3.0", then "3.", then "3". The loop breaks right after the point is
				// removed, which keeps integer zeros, so "10.0" ends as "10".
				while (true) {
					s = sbf.toString();
					if (!(s.endsWith("0") || s.endsWith("."))) {
						break;
					}
					sbf.delete(sbf.length() - 1, sbf.length());
					if (s.endsWith(".")) {
						break;
					}
				}
			}
			return sbf.toString();
		} catch (Exception e) {
			// A value DecimalFormat cannot format, such as a non-number, comes back as "e:" plus
			// the value.
			return "e:" + value;
		}
	}

	/**
	 * URL 编码
	 */
	public String encode(Object key) {
		// String.valueOf turns null into "null" before encoding, and any failure gives an empty
		// string.
		try {
			return URLEncoder.encode(String.valueOf(key), CharsetName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
