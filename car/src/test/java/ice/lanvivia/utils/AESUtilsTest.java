package ice.lanvivia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import stub.server.CarCipher;
import stub.server.StandInServer;
import stub.server.Store;

public class AESUtilsTest {

	/** What the app encrypts (URLConstants.encodeURL) the server reads back, values and all. */
	@Test
	public void serverDecryptsWhatTheAppEncodes() throws Exception {
		JSONObject key = new Store().newKey();
		// The percent-encoded uname checks that params decodes UTF-8 escapes back to the Chinese
		// name.
		String plain = "y=001&mobilePhone=13800000000&vcode=123456&uname=%E5%BC%A0%E4%B8%89";

		String a = AESUtils.encode(plain, key.getString("key"));

		// The ciphertext must be lowercase hex.
		assertTrue(a.matches("[0-9a-f]+"));
		String back = CarCipher.decrypt(a, key.getString("key"));
		assertEquals(plain, back);
		Map<String, String> p = StandInServer.params(back);
		assertEquals("001", p.get("y"));
		assertEquals("张三", p.get("uname"));
	}
}
