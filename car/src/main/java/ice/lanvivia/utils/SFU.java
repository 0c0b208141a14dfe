/*
 * Formats numbers as decimal text without trailing zeros and URL-encodes values as UTF-8, through
 * a lazily created shared instance.
 */
package ice.lanvivia.utils;

import java.net.URLEncoder;
import java.text.DecimalFormat;

public class SFU {
	private final String CharsetName="UTF-8";

	private static SFU in;

	public static SFU ins() {
		return in == null ? in = new SFU() : in;
	}

	public SFU() {

	}

	/**
	 * 格式化小数
	 */
	public String format(Object obj) {
		return format(obj, 1);
	}

	/**
	 * 格式化小数
	 */
	public String format(Object obj, int pnum) {
		try {
			StringBuffer sb = new StringBuffer("###0");
			if (pnum > 0)
				sb.append(".");
			for (int i = 0; i < pnum; i++)
				sb.append("0");
			DecimalFormat df = new DecimalFormat(sb.toString());
			sb.delete(0, sb.length());
			sb.append(df.format(obj));
			// Stripping is skipped when pnum is 0, so whole numbers keep their zeros: 10 stays
			// "10" instead of being cut to "1".
			if (pnum > 0) {
				String end;
				while ((end = sb.toString()).endsWith("0") || end.endsWith(".")) {
					sb.delete(sb.length() - 1, sb.length());
					if (end.endsWith("."))
						break;
				}
			}
			return sb.toString();
		} catch (Exception e) {
		}
		// Reached when df.format throws, as it does for objects that are not numbers.
		return "e:" + obj;
	}
	/**
	 * 转码
	 * **/
	public String encode(Object obj){
		try {
			return URLEncoder.encode(String.valueOf(obj),CharsetName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
