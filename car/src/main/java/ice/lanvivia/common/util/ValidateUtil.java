package ice.lanvivia.common.util;

/**
 * 输入校验
 */
public class ValidateUtil {

	/**
	 * 为 null 或只有空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
