/*
 * Copies every byte of a stream into an array, reading it in 1 KB chunks.
 */
package ice.lanvivia.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a stream to its end.
 */
public class StreamTool {

	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// The stream is closed here, so a caller must not read from it again.
		inStream.close();
		return outStream.toByteArray();
	}
}
