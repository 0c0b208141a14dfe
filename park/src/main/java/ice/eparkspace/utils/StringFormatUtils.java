package ice.eparkspace.utils;

/**
 * The park app's name for the shared com.base.util.StringFormatUtils (format, encode).
 */
public class StringFormatUtils extends com.base.util.StringFormatUtils {
	private static StringFormatUtils ins;

	public static StringFormatUtils instance() {
		if (ins == null) {
			ins = new StringFormatUtils();
		}
		return ins;
	}
}
