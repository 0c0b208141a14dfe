package ice.lanvivia.utils.httpclient;

import java.text.DecimalFormat;

/**
 * The shared com.base.util.StringFormatUtils (format, encode) with the money format the car app
 * adds.
 */
public class StringFormatUtils extends com.base.util.StringFormatUtils {

	private static StringFormatUtils ins;

	public static StringFormatUtils instance() {
		if (ins == null) ins = new StringFormatUtils();
		return ins;
	}

	/**
	 * Money with thousands separators and pnum decimals: 1234.5 with 2 gives "1,234.50".
	 */
	public String formatMoney(Object obj, int pnum) {
		try {
			StringBuffer sb = new StringBuffer("#,##0");
			if (pnum > 0)
				sb.append(".");
			for (int i = 0; i < pnum; i++) {
				sb.append("0");
			}
			return new DecimalFormat(sb.toString()).format(obj);
		} catch (Exception e) {
		}
		return "e:" + obj;
	}
}
