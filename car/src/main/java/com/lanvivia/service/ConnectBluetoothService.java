/*
 * Binds the Activity to UartService. When the binding arrives, it creates a BluetoothRecive for
 * bt_name and registers it with LocalBroadcastManager for the five GATT actions. service_init must
 * be called first, because mService stays null until onServiceConnected. close, disconnect and
 * stopSelf dereference mService and throw before then or after onServiceDisconnected; sendMsg
 * catches and prints the failure.
 */
package com.lanvivia.service;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanvivia.handle.BluetoothHandler;
import com.lanvivia.util.EditUtil;

/**
 * 蓝牙连接service，绑定\解绑定
 **/
public class ConnectBluetoothService {
	public static final String TAG = "ConnectBluetoothThread";
	public Activity activity;
	public UartService mService = null;
	public BluetoothDevice mDevice;
	public int i = 0;
	public String bt_name;
	public boolean reciveStatus = false;
	BluetoothRecive btRecive;
	public BluetoothHandler handler;

	/**
	 * Leaves activity and handler null, so service_init and the receiver need those public fields
	 * set first.
	 */
	public ConnectBluetoothService() {

	}

	/**
	 * 构造方法
	 * 
	 * @param _ctx
	 * @param handle
	 * @param bt_name
	 */
	public ConnectBluetoothService(Activity _ctx, BluetoothHandler handle,
			String bt_name) {
		activity = _ctx;
		handler = handle;
		this.bt_name = bt_name;
	}

	/**
	 * service 初始化
	 */

	public void service_init() {
		Intent bindIntent = new Intent(activity, UartService.class);
		activity.bindService(bindIntent, mConnection,
				Context.BIND_AUTO_CREATE);// 绑定service
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			mService = ((UartService.LocalBinder) rawBinder).getService();
			Log.d(TAG, "onServiceConnected mService= " + mService);
			// finish() does not leave this method, so after a failed initialize the receiver is
			// still created and registered.
			if (!mService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
				activity.finish();
			}
			btRecive = new BluetoothRecive(activity, mService, handler, bt_name);
			LocalBroadcastManager.getInstance(activity).registerReceiver(
					btRecive, makeGattUpdateIntentFilter());
		}

		public void onServiceDisconnected(ComponentName classname) {
			mService = null;
		}
	};

	/**
	 * 广播过滤配置
	 */
	public static IntentFilter makeGattUpdateIntentFilter() {
		System.out.println("---------------makeGattUpdateIntentFilter");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lanvivia.bluetooth.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.lanvivia.bluetooth.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.lanvivia.bluetooth.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.lanvivia.bluetooth.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.lanvivia.bluetooth.DEVICE_DOES_NOT_SUPPORT_UART");
		return intentFilter;
	}

	public void close() {
		mService.close();
	}

	public void disconnect() {
		mService.disconnect();
	}

	public void stopSelf() {
		mService.stopSelf();
	}

	public void unbindService() {
		activity.unbindService(mConnection);

	}

	public void unregisterReceiver() {
		// Runs only when reciveStatus is true.
		if(reciveStatus){
		activity.unregisterReceiver(btRecive);
		}
	}

	/**
	 * 发送蓝牙信息
	 * 
	 * @param cmd
	 */
	public void sendMsg(String cmd) {
		// Frames cmd with header "28" plus bt_name and writes it to the RX characteristic;
		// exceptions, including a null mService, are printed, not thrown.
		try {
			System.out.println("---------发送消息----------");
			byte[] s = EditUtil.sendMsg("28" + bt_name, cmd);
			System.out.println(new String(s) + "=======");
			System.out.println(EditUtil.bytes2hex02(s) + "=======");
			mService.writeRXCharacteristic(s);// 写入指令
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
