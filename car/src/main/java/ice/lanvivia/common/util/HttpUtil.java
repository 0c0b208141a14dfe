package ice.lanvivia.common.util;

import com.loopj.android.http.AsyncHttpClient;

/**
 * One loopj AsyncHttpClient for the whole app.
 */
public class HttpUtil {

	private static AsyncHttpClient client;

	public static AsyncHttpClient getAsyncClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(20000);
		}
		return client;
	}
}
