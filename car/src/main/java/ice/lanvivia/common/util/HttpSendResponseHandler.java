/*
 * Base callback for an HTTP request that carries an Android Handler. Its start, success, failure
 * and finish hooks do nothing by default, except success, which prints the response text to
 * standard output.
 */
package ice.lanvivia.common.util;

import android.os.Handler;

/**
 * HTTP请求返回类给handler
 */
public abstract class HttpSendResponseHandler {

	private Handler handler;

	public HttpSendResponseHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * 请求前的操作
	 */
	public void start() {

	};

	/**
	 * 请求成功的操作
	 */
	public void success(String res) {
		System.out.println(res);
	};

	/**
	 * 请求异常的操作
	 */
	public void failure(Exception e) {

	}

	/**
	 * 请求完毕的操作
	 */
	public void finish() {

	}

}
