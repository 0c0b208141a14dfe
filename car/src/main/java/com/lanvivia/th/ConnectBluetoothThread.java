/*
 * Runs on its own thread to find the device whose name, with its first and last characters
 * removed, equals BT_name, and asks a shared UartService to connect to it. run turns the adapter
 * on if needed. scanLeDevice then checks bonded devices and falls back to an LE scan, whose
 * callback fills mDevice through addDevice while this thread polls once a second. Progress goes to
 * handler as codes 0, 1 and 3. Separately, service_init registers UARTStatusChangeReceiver, which
 * writes a fixed command on connect, enables notifications on discovery and reassembles data
 * packets in dataStr.
 */
package com.lanvivia.th;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanvivia.handle.BluetoothHandler;
import com.lanvivia.service.UartService;
import com.lanvivia.util.EditUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * 蓝牙连接线程
 *
 */
public class ConnectBluetoothThread extends Thread{
	public static final String TAG = "ConnectBluetoothThread";
	public Activity activity;
	private UartService mService = null;
	public BluetoothHandler handlerRecive;
	public BluetoothHandler handler;
	private BluetoothDevice mDevice;
/**
 * 构造方法
 */
	public ConnectBluetoothThread() {
	}
	/**
	 * Sends -1, unregisters UARTStatusChangeReceiver from LocalBroadcastManager and disconnects
	 * the service; the receiver field is already set because field initializers run before this
	 * body. BT_name stays null, so run on this instance matches no device by name.
	 */
	public ConnectBluetoothThread(Activity _ctx, BluetoothHandler handler,UartService Service) {
		  final BluetoothManager bluetoothManager = (BluetoothManager)_ctx.getSystemService(Context.BLUETOOTH_SERVICE);
		  mBtAdapter = bluetoothManager.getAdapter();
		this.activity = _ctx;
		this.handler = handler;
		this.handler.sendEmptyMessage(-1);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(UARTStatusChangeReceiver);
		mService=Service;
		mService.disconnect();
		
	}
    /**
     * 构造方法
     * @param _ctx
     * @param handler
     * @param bt_name
     * @param Service
     */
	public ConnectBluetoothThread(Activity _ctx, BluetoothHandler handler,String bt_name,UartService Service) {
		  // Only stores state; nothing touches Bluetooth until start() calls run.
		  final BluetoothManager bluetoothManager = (BluetoothManager)_ctx.getSystemService(Context.BLUETOOTH_SERVICE);
		  mBtAdapter = bluetoothManager.getAdapter();
		this.activity = _ctx;
		this.handler = handler;
		this.BT_name = bt_name;
		mService=Service;
		
	}
    //线程启动
	@Override
	public void run() {
		
		try {
			//如果没有启动蓝牙就自动启动
	        if (!mBtAdapter.isEnabled()) {
	            // enable() only starts turning the adapter on, so the one-second wait gives it
	            // time before scanning.
	            boolean res = enableBluetooth();
	            System.out.println("打开蓝牙："+res+","+mBtAdapter.isEnabled());
	            wt(1000);
	        }
		    scanLeDevice(true);
		    

			// Code 1 follows the connect request; code 3 means no device was found and is also
			// sent on any exception.
			if(mDevice!=null){
				String address = mDevice.getAddress();
				mService.connect(address);
				handler.sendEmptyMessage(1);
				
			}else{
				handler.sendEmptyMessage(3);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}




    private BluetoothAdapter mBtAdapter;
    
   
    /**
     * Returns true whenever enable() does not throw, whatever enable() itself returns.
     */
    public boolean enableBluetooth(){
    	Log.d(TAG, "enableBluetooth");
    	try {
    		mBtAdapter.enable();
    		return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }
    
    /**
     * Timed wait on this thread object's monitor, used as a pause; an interrupt is printed and
     * only ends the wait early.
     */
    private void wt(long time){
    	Log.d(TAG, "wt");
    	  synchronized(this){
    	  try {
    		this.wait(time);
    	} catch (InterruptedException e1) {
    		e1.printStackTrace();
    	}
    	  }
    }
    
    /**
     * Runs from the LE scan callback. Names under two characters are skipped; otherwise the first
     * and last characters are stripped, e.g. "(ABC)" gives "ABC", which matches BT_name "ABC".
     * Each match overwrites mDevice until the polling loop sees it.
     */
    private void addDevice(BluetoothDevice device, int rssi) {
    	String name = device.getName();
    	// 名字为空或过短的设备无法比对
    	if(name == null || name.length() < 2){
    		System.out.println("-----未匹配----");
    		return;
    	}
    	System.out.println((device.getName().substring(1, device.getName().length()-1).equals(BT_name))+"------------"+device.getName().substring(1, device.getName().length()-1)+"---------"+BT_name);
    	if(device.getName().substring(1, device.getName().length()-1).equals(BT_name)){
			System.out.println("====="+device.getName());
		   mDevice = device;
	   }else{
		  System.out.println("-----未匹配----");
	   }
    }
    private String BT_name;
    /**
     * When true, the polling loop ends at its next pass without stopping the scan.
     */
    private boolean skip = false;
    private void scanLeDevice(final boolean enable) {
        if (enable) {
        	// Code 0 is sent each time a search starts.
        	handler.sendEmptyMessage(0);
        	if(mDevice==null){
        	// Bonded devices are tried first with the same strip-and-compare rule; the length
        	// check keeps substring from throwing on short names.
        	Set<BluetoothDevice> devices = mBtAdapter.getBondedDevices();

         	if (devices != null)
     		{
     			//迭代，依次比对名字
     			for (Iterator<BluetoothDevice> it = devices.iterator(); it.hasNext();)
     			{
     				BluetoothDevice device = (BluetoothDevice) it.next();
     				String dname =  device.getName();
     				System.out.println(device.getName());
     				if (dname != null && dname.length() > 1 && dname.substring(1, dname.length()-1).equals(BT_name))
     				{
     					mDevice = device;
     					break;
     				}
     	}
        	}
        	}
         	if(mDevice==null){
        	// Each pass waits a second, then stops the scan if mDevice is set. On the 16th pass
        	// stimes reaches 16 and exceeds 15, so after about 16 seconds the scan is stopped and
        	// code 3 is sent.
        	mBtAdapter.startLeScan(mLeScanCallback);
        	int stimes=0;
        	while (true) {
        		if(skip){
        			
        			break;
        		}
				wt(1000);
				if(mDevice!=null){
				System.out.println("-------------搜索到--"+mDevice.getName());
				mBtAdapter.stopLeScan(mLeScanCallback);
				break;
					
				}
				stimes++;
				if(stimes>5*3){
					// With false, the call takes only the else branch and stops the scan.
					scanLeDevice(false);
					System.out.println("停止搜索");
					mBtAdapter.stopLeScan(mLeScanCallback);
					handler.sendEmptyMessage(3);
					break;
				}
				}
         	}
        } else {
            mBtAdapter.stopLeScan(mLeScanCallback);
        }

        System.out.println("mLeScanCallback-----------------------"+mLeScanCallback);
    }
   //mLeScanCallback
    private  BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
  			// Does not run on this thread, which is blocked in wt, so a match is seen at the next
  			// one-second poll.
  			public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
  				System.out.println("------  :"+device.getName());
             addDevice(device,rssi);
             
         }
     };
     /*
      * 消息接收广播   的定制
      */
     public static IntentFilter makeGattUpdateIntentFilter() {
     	// The same five actions that UARTStatusChangeReceiver compares against.
     	IntentFilter intentFilter = new IntentFilter();
     	intentFilter.addAction("com.lanvivia.bluetooth.ACTION_GATT_CONNECTED");
     	intentFilter.addAction("com.lanvivia.bluetooth.ACTION_GATT_DISCONNECTED");
     	intentFilter.addAction("com.lanvivia.bluetooth.ACTION_GATT_SERVICES_DISCOVERED");
     	intentFilter.addAction("com.lanvivia.bluetooth.ACTION_DATA_AVAILABLE");
     	intentFilter.addAction("com.lanvivia.bluetooth.DEVICE_DOES_NOT_SUPPORT_UART");
     	return intentFilter;
     }
    /*
     * 消息服务
     */
     public void  service_init(Activity activity,UartService service,BluetoothHandler handle) throws InterruptedException {
    	 // Replaces mService and handler so the receiver uses these; the activity argument is used
    	 // only to register and is not stored.
    	 mService =   service;
    	 handler = handle;
    	 LocalBroadcastManager.getInstance(activity).registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter());
      }
     /*
      * 广播接收 
      */
     private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
         public void onReceive(Context context, Intent intent) {
             String action = intent.getAction();
             System.out.println("------receiver--------"+action);
             // On connect a fixed command is framed and written at once; a failure is only
             // printed.
             if (action.equals("com.lanvivia.bluetooth.ACTION_GATT_CONNECTED")) {
             	Log.d(TAG, "UART_CONNECT_MSG");
             		   try {
             			  byte[] s=EditUtil.sendMsg("28888888888888", "000000020101");
                           mService.writeRXCharacteristic(s);

             		} catch (Exception e) {
             			e.printStackTrace();
             		}
						
             }
             // Code -1 is posted before the service is disconnected.
             if (action.equals("com.lanvivia.bluetooth.ACTION_GATT_DISCONNECTED")) {
            	 handler.sendEmptyMessage(-1);
                 Log.d(TAG, "UART_DISCONNECT_MSG");
                
            	 mService.disconnect();
            	 System.out.println("关闭连接----");
            	
             }
             if (action.equals("com.lanvivia.bluetooth.ACTION_GATT_SERVICES_DISCOVERED")  ) {
                 mService.enableTXNotification();//开启接收通知
             }
             if (action.equals("com.lanvivia.bluetooth.ACTION_DATA_AVAILABLE")) {
                 final byte[] txValue = intent.getByteArrayExtra("com.lanvivia.bluetooth.EXTRA_DATA");
                 try {
           		  System.out.println("get----value--"+new String(txValue));
    	          String text = EditUtil.bytes2hex02(txValue);//全16进制字符传数组
    	          // A packet that opens with "(" is only stored in dataStr, even if it also
    	          // closes. A completed message is logged to stderr and is not passed to any
    	          // thread or handler. A null dataStr throws at length() and the catch logs it.
    	          if(new String(txValue).substring(0, 1).equals("(")){  //根据圆括号标示消息体
    	        	  dataStr = text;
    	          }else{
    	        	  if(new String(txValue).substring(new String(txValue).length()-1).equals(")")&&dataStr.length()>0){  //根据圆括号标示消息体
    	        		  System.out.println(dataStr+"----begin----------");
    	        		  text = dataStr +text;
    	        		  System.out.println(text+"----center----------");
    	        		  dataStr = "";
    	        		  System.out.println(dataStr+"----end--------------");
    	        		  String currentDateTimeString = DateFormat.getTimeInstance().format(new Date());//时间
    				      System.err.println("["+currentDateTimeString+"] RX: "+text);//获得数据
    				      text.trim().length();
    	        	  }
    	          }
    	          
 					
				} catch (Exception e) {
	        	 Log.e(TAG, e.toString());
                 }
             }
             if (action.equals("com.lanvivia.bluetooth.DEVICE_DOES_NOT_SUPPORT_UART")) {
            	 mService.disconnect();//断开连接
             }
         }
     };
     /**
      * Uses the activity set by a constructor; the no-arg constructor leaves it null.
      */
     public void unregisterReceiver(){
    	 activity.unregisterReceiver(UARTStatusChangeReceiver);
     }
     /**
      * 发送蓝牙信息
      */
     public byte[] sendMsg(String head,String cmd){
     	// Only frames the message and returns it; nothing is written to the service. The result is
     	// null if EditUtil.sendMsg throws.
     	byte[] s=null ;	try {
    		s=EditUtil.sendMsg(head,cmd);
    		System.out.println("开始发送消息》》》发送数据请求："+s);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		return s;
     	}
     /**
      * Hex text of a message started by a "(" packet; null until one arrives, and cleared once a
      * ")" packet completes it.
      */
     private String dataStr;

     
}
