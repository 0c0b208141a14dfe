/*
 * Turns messages posted to this Android Handler into toasts on the given activity, choosing the
 * text by msg.what on the handler's looper thread. The public constants name message codes, but
 * only the codes -1 through -4 have a case, so every other code passes through with no effect.
 */
package com.lanvivia.handle;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class BluetoothHandler extends Handler{
	public static final int START_SEARCH = 0;
	public static final int UART_PROFILE_DISCONNECTED = -1;
	public static final int GET_SOCKET_OK = 1;
	public static final int NEW_OBDDATA_RESULT = 2;
	public static final int NOT_FIND_BLUETOOTH = 3;
	public static final int START_MATCH = 4;
	public static final int MATCH_FAULT = 5;
	public static final int START_CONNECT = 6;
	public static final int CONNECT_FAULT = 7;
	public static final int CHECK_SUCCESS = 8;
	public static final int NOT_MATCH = 9;
	//obd公司传过来的数据
	public static final int GET_OBD_DATA = 10;
	//自己处理后的数据
	public static final int GET_OBD_USER_DATA = 11;
	public static final int SEND_OBD_REQUEST = 12;
	public static final int GET_OBD_REQUEST = 13;
	public static final int SEND_TEST_OIL_SPEED_REQUEST = 14;
	public static final int GET_TEST_OIL_SPEED_REQUEST = 15;
	public static final int SEND_TEST_OIL_REQUEST = 16;
	public static final int GET_TEST_OIL_REQUEST = 17;
	//测油耗得到的数据
	public static final int GET_TEST_OIL_DATA = 18;
	//开始读取数据
	public static final int START_READ_DATA = 19;
	
	/**
	 * Used as the Toast context for every handled code.
	 */
	public Activity activity;
	
	public BluetoothHandler(Activity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// The base Handler.handleMessage does nothing, so this call adds no behaviour before the
		// switch.
		super.handleMessage(msg);
		switch (msg.what) {
		//蓝牙异常断开,重新连接
		case UART_PROFILE_DISCONNECTED:
			Toast.makeText(activity, "重连服务器成功!", 1000).show();
			break;
		// Codes -2 to -4 have no named constant, so senders must pass these literal values.
		case -2:
			Toast.makeText(activity, "重连服务器成功!", 1000).show();
			break;
		case -3:
			Toast.makeText(activity, "网络连接失败!", 1000).show();
			break;
		case -4:
			Toast.makeText(activity, "test", 1000).show();
			break;

		}
	}
}
