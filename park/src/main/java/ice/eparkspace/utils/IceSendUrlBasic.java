/*
 * Fetches a URL with a plain GET and returns the body. sendurl decodes the bytes that readUrl
 * collected using the given charset, and both return null on any failure.
 */
package ice.eparkspace.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of a URL: the body as text or as bytes, null when the request fails.
 */
public class IceSendUrlBasic {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	public String sendurl(String surl, String charset) {
		byte[] bytes = readUrl(surl);
		if (bytes == null) {
			return null;
		}
		try {
			// An unknown charset name throws here and ends in null.
			return new String(bytes, charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] readUrl(String surl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(surl).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// Any status other than 200 yields null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The disconnect runs on every path, including the early null returns and exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
