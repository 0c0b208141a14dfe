package com.lanvivia.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.UUID;

/**
 * 蓝牙串口服务: the GATT link to the LanviVia box over the Nordic UART service. Bytes written with
 * writeRXCharacteristic go to the box's RX characteristic; what the box sends on its TX
 * characteristic (once enableTXNotification ran) arrives as a local broadcast
 * ACTION_DATA_AVAILABLE with the bytes in EXTRA_DATA. The link's state changes are local
 * broadcasts too (ACTION_GATT_CONNECTED, ACTION_GATT_DISCONNECTED, ACTION_GATT_SERVICES_DISCOVERED,
 * DEVICE_DOES_NOT_SUPPORT_UART). Bound through LocalBinder.
 */
public class UartService extends Service {
	private static final String TAG = "UartService";

	public static final String ACTION_GATT_CONNECTED = "com.lanvivia.bluetooth.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.lanvivia.bluetooth.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.lanvivia.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.lanvivia.bluetooth.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.lanvivia.bluetooth.EXTRA_DATA";
	public static final String DEVICE_DOES_NOT_SUPPORT_UART = "com.lanvivia.bluetooth.DEVICE_DOES_NOT_SUPPORT_UART";

	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED);
				Log.i(TAG, "Connected to GATT server, discovering services: " + gatt.discoverServices());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(TAG, "Disconnected from GATT server.");
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastData(characteristic);
		}
	};

	private void broadcastUpdate(String action) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
	}

	private void broadcastData(BluetoothGattCharacteristic characteristic) {
		if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
			Intent intent = new Intent(ACTION_DATA_AVAILABLE);
			intent.putExtra(EXTRA_DATA, characteristic.getValue());
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	public class LocalBinder extends Binder {
		public UartService getService() {
			return UartService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// The link is released once no screen is bound.
		close();
		return super.onUnbind(intent);
	}

	/** Finds the Bluetooth adapter; false when the device has none. */
	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * Starts connecting to the box at address; the result comes as a broadcast. false when
	 * initialize did not find an adapter, the address is null or unknown.
	 */
	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// The last device is reconnected through its existing link.
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return true;
	}

	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.disconnect();
	}

	/** Releases the link; connect builds a new one. */
	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothDeviceAddress = null;
		mBluetoothGatt.close();
		mBluetoothGatt = null;
	}

	/** Asks the box to notify what it sends on TX; DEVICE_DOES_NOT_SUPPORT_UART when it has no UART. */
	public void enableTXNotification() {
		BluetoothGattCharacteristic txChar = uartCharacteristic(TX_CHAR_UUID);
		if (txChar == null) {
			return;
		}
		mBluetoothGatt.setCharacteristicNotification(txChar, true);
		BluetoothGattDescriptor descriptor = txChar.getDescriptor(CCCD);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/** Sends value to the box; DEVICE_DOES_NOT_SUPPORT_UART when it has no UART. */
	public void writeRXCharacteristic(byte[] value) {
		BluetoothGattCharacteristic rxChar = uartCharacteristic(RX_CHAR_UUID);
		if (rxChar == null) {
			return;
		}
		rxChar.setValue(value);
		boolean status = mBluetoothGatt.writeCharacteristic(rxChar);
		Log.d(TAG, "write TXchar - status=" + status);
	}

	private BluetoothGattCharacteristic uartCharacteristic(UUID uuid) {
		if (mBluetoothGatt == null) {
			Log.w(TAG, "not connected");
			return null;
		}
		BluetoothGattService service = mBluetoothGatt.getService(RX_SERVICE_UUID);
		BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(uuid);
		if (characteristic == null) {
			Log.e(TAG, "UART service or characteristic not found");
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
		}
		return characteristic;
	}
}
