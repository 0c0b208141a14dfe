package ice.lanvivia.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the request protocol: AES (ECB, PKCS5 padding) under the key text that the server
 * hands out with code "000" (its UTF-8 bytes), written as hex digits so that the result goes into
 * a URL as it is.
 */
public class AESUtils {

	public static String encode(String text, String key) throws Exception {
		Charset utf8 = Charset.forName("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(utf8), "AES"));
		byte[] bts = cipher.doFinal(text.getBytes(utf8));
		StringBuffer sb = new StringBuffer();
		for (byte b : bts) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
