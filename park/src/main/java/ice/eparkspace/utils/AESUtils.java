package ice.eparkspace.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密: AES (ECB, PKCS5 padding) under the key text that request 000 handed out (its
 * UTF-8 bytes), written as lower-case hex digits so it rides in a URL as it is.
 */
public class AESUtils {

	public static String encode(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
		byte[] bytes = cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
		StringBuffer sb = new StringBuffer();
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
