/*
 * Finds, pairs and connects to a named Bluetooth device on its own thread, reporting each stage to
 * a BluetoothHandler by message code. run turns the adapter on if needed and looks for a bonded
 * device by name. If none matches, it starts discovery and polls mBluetoothDevice, which the
 * broadcast receiver fills on the activity's main thread. It then polls the bond state, asking
 * once to pair, and once bonded it creates and connects an RFCOMM socket and hands that socket to
 * the handler.
 */
package ice.bluetooth.obd.th;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import ice.bluetooth.obd.hdler.BluetoothHandler;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

public class ConnetBluetoothThread extends Thread {
	/**
	 * Used only to register the discovery receiver.
	 */
	private Activity activity;
	/** OBD名字 */
	private String name;
	/** 蓝牙设备个 */
	private BluetoothDevice mBluetoothDevice;
	/** 蓝牙适配器 */
	private BluetoothAdapter mBluetoothAdapter;
	/** 消息句柄 */
	private BluetoothHandler handler;
	/** 蓝牙串口 */
	private BluetoothSocket mBluetoothSocket;
	/** 是否跳过动作 */
	private boolean skip = false;
	/** 连接获取socket之间的停顿 */
	private long conWait = 3 * 1000;
	/** 是否连接上设备 */
	private boolean connectDeviced = false;
	/** 是否已经连接上socket */
	private boolean conSocketed = false;

	/**
	 * 连接蓝牙线程
	 * 
	 * @param activity
	 * @param handler
	 * @param name
	 */
	public ConnetBluetoothThread(Activity activity, BluetoothHandler handler,
			String name) {
		this.activity = activity;
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.handler = handler;
		this.name = name;
	}

	/**
	 * 连接蓝牙线程
	 * 
	 * @param activity
	 * @param handler
	 * @param name
	 * @param conWait
	 */
	public ConnetBluetoothThread(Activity activity, BluetoothHandler handler,
			String name, long conWait) {
		this.activity = activity;
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.handler = handler;
		this.name = name;
		// Replaces the default 3000 ms pause between creating the socket and connecting it.
		this.conWait = conWait;
	}

	@Override
	public void run() {
		try {
			// enable starts turning the adapter on without waiting for it, so the 1 s pause gives
			// it time before the bonded list is read; the logged isEnabled may still be false.
			if (!mBluetoothAdapter.isEnabled()) {
				boolean res = enableBluetooth();
				System.out.println("打开蓝牙：" + res + "," + mBluetoothAdapter.isEnabled());
				pause(1000);
			}
			mBluetoothDevice = getDeviceByName();
			// The do-while(false) runs once and exists so break can leave the discovery block
			// early, either when the device is already bonded or when the receiver finds it.
			search: do {
				// 已配对： 获取设备
				if (mBluetoothDevice != null)
					break;
				// 未配对： 发送查找指令！
				handler.sendEmptyMessage(0);
				// 注册消息接受机
				IntentFilter filter = new IntentFilter(
						BluetoothDevice.ACTION_FOUND);
				// Code 0, sent just above, is START_SEARCH. The receiver listens for ACTION_FOUND
				// only.
				activity.registerReceiver(mReceiver, filter);
				// 开启扫描指令
				mBluetoothAdapter.startDiscovery();
				// stimes runs from 0 through 15, so discovery is polled up to 16 times at 1 s
				// each, about 16 s; skip or a device set by the receiver leaves both loops at
				// once.
				int stimes = 0;
				do {
					if (skip)
						break search;
					pause(1000);
					if (mBluetoothDevice != null) {
						break search;
					}
					stimes++;
				} while (stimes <= 15);// 没有找到
				// 系统不一定正常取消扫描指令—_—||
				mBluetoothAdapter.cancelDiscovery();
			} while (false);
			// 找到设备吗?
			if (mBluetoothDevice != null) {
				// macthing records that createBond was already requested, so pairing is asked for
				// only once while the state stays BOND_NONE; if the request call fails,
				// MATCH_FAULT is sent and it is retried on the next pass.
				boolean macthing = false;
				int times = 0;
				do {
					if (skip)
						break;
					pause(1000);
					// Three cases are polled: BOND_NONE needs a pairing request, BOND_BONDED ends
					// the wait, and any other state is logged and waited on.
					if (mBluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
						if (!macthing) {
							handler.sendEmptyMessage(BluetoothHandler.START_MATCH);
							boolean matched = connectDevice();
							if (!matched) {
								handler.sendEmptyMessage(BluetoothHandler.MATCH_FAULT);
							} else {
								macthing = true;
							}
						}
						System.out.println("等待用户匹配....");
					} else if (mBluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
						connectDeviced = true;
						break;
					} else {
						System.out.println("匹配中...."
								+ mBluetoothDevice.getBondState() + ":"
								+ BluetoothDevice.BOND_BONDING);
					}
					times++;
					// Each pass takes about 1 s, so after 31 passes without a bond NOT_MATCH is
					// sent and connectDeviced stays false, which means no socket is opened.
					if (times > 30) {
						handler.sendEmptyMessage(BluetoothHandler.NOT_MATCH);
						break;
					}
				} while (true);
				// 连接成功后启用串口并获取通道
				if (connectDeviced) {
					reConnectSocket();
				}
			} else {
				// Sent when neither the bonded list nor the discovery wait produced a matching
				// device.
				handler.sendEmptyMessage(BluetoothHandler.NOT_FIND_BLUETOOTH);
			}
		} catch (Exception e) {
			// Any exception ends the thread with only a stack trace; no failure code is sent for
			// it.
			e.printStackTrace();
		}

	}

	/**
	 * A timed wait on this object's monitor that works as a sleep; an interrupt is printed and
	 * swallowed, ending the pause early.
	 */
	private void pause(long time) {
		synchronized (this) {
			try {
				wait(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 连接串口
	 * 
	 * @return
	 */
	private boolean connectSocket() {
		try {
			// Returns false if initSocket has not yet set a socket. connect blocks until it is
			// connected or throws, and a throw also returns false.
			if (mBluetoothSocket != null) {
				System.out.println("开始连接串口...");
				mBluetoothSocket.connect();
				System.out.println("连接串口完成...");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 重新连接Socket
	 */
	public void reConnectSocket() {
		// 创建串口成功后
		if (initSocket()) {
			// Each call creates a new socket that replaces the old one, then sends START_CONNECT,
			// then waits conWait before trying to connect.
			handler.sendEmptyMessage(BluetoothHandler.START_CONNECT);
			// 延迟连接
			pause(conWait);
			conSocket();
		}
	}

	private void conSocket() {
		// conSocketed must be set for closeSocket to act. The socket travels in msg.obj so
		// BluetoothHandler can start the reader on it.
		if (connectSocket()) {
			conSocketed = true;
			Message msg = handler.obtainMessage(BluetoothHandler.GET_SOCKET_OK);
			msg.obj = mBluetoothSocket;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(BluetoothHandler.CONNECT_FAULT);
		}
	}

	/**
	 * 初始化串口
	 * 
	 * @return
	 */
	private boolean initSocket() {
		try {
			System.out.println("开始获取串口...");
			// Creates an RFCOMM socket for a fixed service UUID; creating it does not connect it.
			mBluetoothSocket = mBluetoothDevice
					.createRfcommSocketToServiceRecord(UUID
							.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			System.out.println("获取串口完成...");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 请求配对
	 * 
	 * @return
	 */
	private boolean connectDevice() {
		try {
			// createBond is looked up and called by reflection, so any failure, including
			// NoSuchMethodException, is logged and returns false.
			Method creMethod = BluetoothDevice.class
					.getMethod("createBond");
			System.out.println("开始执行用户配对");
			creMethod.invoke(mBluetoothDevice);
			System.out.println("执行用户配对完成....");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据名字获取已经配对过的设备
	 * 
	 * @return
	 */
	private BluetoothDevice getDeviceByName() {
		// There are two match rules. If name contains "LanviVia_*", it is a comma list of prefixes
		// with '*' dropped, so "LanviVia_*,OBD*" matches "LanviVia_01". Otherwise name must contain
		// the device name, so "MyOBDII" matches "OBD". CR and LF are stripped from device names
		// first.
		Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
		if (devices != null) {
			for (BluetoothDevice device : devices) {
				String dname = device.getName().replace("\r", "")
						.replace("\n", "");
				// Debug output only; the match below does not use these hash codes.
				System.out.println(dname.hashCode() + "," + this.name.hashCode()
						+ "," + dname.equals(this.name));
				if (name.indexOf("LanviVia_*") != -1) {
					String[] strs = name.split(",");
					for (String str : strs) {
						if (dname.startsWith(str.replace("*", ""))) {
							return device;
						}
					}
				} else {
					if (this.name.indexOf(dname) != -1) {
						System.out.println("有没有搞错,怎么不进来....");
						return device;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Runs the same two name rules as getDeviceByName on each found device and stores the first
	 * match; run sees it on its next one-second poll.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 获取扫描到的设备
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				String dname = device.getName().replace("\r", "")
						.replace("\n", "");
				if (name.indexOf("LanviVia_*") != -1) {
					String[] strs = name.split(",");
					for (String str : strs) {
						if (dname.startsWith(str.replace("*", ""))) {
							mBluetoothDevice = device;
							// Stopping discovery at the first match; break leaves the prefix loop
							// so later prefixes are not tried.
							mBluetoothAdapter.cancelDiscovery();
							break;
						}
					}
				} else {
					if (name.indexOf(dname) != -1) {
						mBluetoothDevice = device;
						mBluetoothAdapter.cancelDiscovery();
					}
				}
			}
		}
	};

	/**
	 * 打开蓝牙设备
	 * 
	 * @return
	 */
	public boolean enableBluetooth() {
		try {
			// enableBluetooth and disableBluetooth return true whenever the call does not throw,
			// whatever the adapter reports.
			mBluetoothAdapter.enable();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 关闭蓝牙设备
	 * 
	 * @return
	 */
	public boolean disableBluetooth() {
		try {
			mBluetoothAdapter.disable();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 关闭串口
	 */
	public void closeSocket() {
		try {
			// Acts only after a successful connect; resetting both fields makes a second call do
			// nothing.
			if (mBluetoothSocket != null && conSocketed) {
				mBluetoothSocket.close();
				mBluetoothSocket = null;
				conSocketed = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
