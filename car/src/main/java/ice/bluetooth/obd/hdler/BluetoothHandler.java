/*
 * Defines the message codes that the connect and reader threads post, and acts on one of them:
 * when a connected Bluetooth socket arrives it starts the reader thread on that socket, passing
 * itself so the reader posts its results back here. Every other code is ignored by this class.
 */
package ice.bluetooth.obd.hdler;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import ice.bluetooth.obd.th.EditObdThread;

public class BluetoothHandler extends Handler {
	/** 找不到对应硬件 */
	public static final int NOT_FIND_BLUETOOTH = 3;
	/** 开始匹配硬件 */
	public static final int START_MATCH = 4;
	/** 匹配硬件失败 */
	public static final int MATCH_FAULT = 5;
	/** 开启连接 */
	public static final int START_CONNECT = 6;
	/** 连接硬件失败 */
	public static final int CONNECT_FAULT = 7;
	/** 连接硬件成功检查完成 */
	public static final int CHECK_SUCCESS = 8;
	/** 不匹配 */
	public static final int NOT_MATCH = 9;
	/** 开始搜索 */
	public static final int START_SEARCH = 0;
	/** 获取到实时数据 */
	public static final int NEW_OBDDATA_RESULT = 2;
	/** 连接成功获取实时数据 */
	public static final int GET_SOCKET_OK = 1;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case GET_SOCKET_OK: // 已经连接上了socket,开启读OBD数据通道
			// msg.obj must hold the connected BluetoothSocket, which
			// ConnetBluetoothThread.conSocket puts there.
			BluetoothSocket bs = (BluetoothSocket) msg.obj;
			new EditObdThread(bs, this).start();
			break;
		default:
			break;
		}
	}
}
