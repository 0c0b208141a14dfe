package ice.lanvivia.utils.httpclient;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;

import ice.lanvivia.utils.StreamTool;

/**
 * Sends a request and returns the reply: the text (UTF-8) or the bytes of an answer with status
 * 200, and null for an empty URL (GU.encodeURL gives "" while there is no key), another status or
 * a failed connection.
 */
public class SendUrl {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	public String sendUrl(String surl) {
		byte[] bts = send(surl, "GET", null, null);
		return text(bts);
	}

	/** POSTs the bytes (a file or an image) as the body. */
	public String sendPost(String surl, byte[] data) {
		return text(send(surl, "POST", "application/octet-stream", data));
	}

	/** POSTs the object's fields as &lt;xml&gt;&lt;name&gt;value&lt;/name&gt;...&lt;/xml&gt; (null fields left out). */
	public String sendPostXml(String surl, Object vo) {
		StringBuffer sb = new StringBuffer("<xml>");
		for (Field field : vo.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(vo);
				if (value != null) {
					sb.append("<").append(field.getName()).append(">").append(value).append("</")
							.append(field.getName()).append(">");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sb.append("</xml>");
		try {
			return text(send(surl, "POST", "text/xml", sb.toString().getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The bytes at the URL (an image, a QR code, a file). */
	public byte[] readImg(String surl) {
		return send(surl, "GET", null, null);
	}

	private String text(byte[] bts) {
		try {
			return bts == null ? null : new String(bts, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private byte[] send(String surl, String method, String type, byte[] body) {
		if (surl == null || "".equals(surl)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(surl).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			return StreamTool.readInputStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
