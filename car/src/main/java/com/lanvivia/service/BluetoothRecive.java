/*
 * Receives the UART service's GATT broadcasts for one named device, turns them into numbered
 * messages on a BluetoothHandler, and writes framed commands back through the same UartService.
 * onReceive compares the action against five strings. Connection and discovery events post fixed
 * codes, and also close, enable notifications on or disconnect mService. Data packets are
 * reassembled across broadcasts in dataStr and readflag, and each complete hex message is handed
 * to an EditLanviviaThread. mService and handlerRecive come from the caller and must be non-null
 * before the receiver is registered.
 */
package com.lanvivia.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lanvivia.handle.BluetoothHandler;
import com.lanvivia.th.EditLanviviaThread;
import com.lanvivia.util.EditUtil;

import java.text.DateFormat;
import java.util.Date;

/**
 * 处理接收蓝牙接到的消息，发送蓝牙消息
 */
public class BluetoothRecive extends BroadcastReceiver {
	public static final String TAG = "BluetoothRecive";
	public int i = 0 ;//初始化
	Activity ct = null;//初始化
	BluetoothRecive receiver;  //接收实体  接收消息
	public BluetoothHandler handlerRecive;//数据管理器
	public UartService mService;//串口服务
	/**
	 * Marks that a complete parenthesised message is ready; it keeps its value between broadcasts
	 * and is reset only when a packet opens with "(".
	 */
	boolean readflag=false;//判断输入流读取
	boolean status = false;//判断是否连接上蓝牙
	/**
	 * Hex text of a message opened by a "(" packet; null until the first such packet arrives.
	 */
	String dataStr;
	/**
	 * 构造方法
	 * @param _ctx
	 * @param service
	 * @param handle
	 * @param bt_name
	 */
	public BluetoothRecive(Activity _ctx, UartService service,BluetoothHandler handle,String bt_name) {
		ct = _ctx;//初始化
		receiver = this;	//接收的实例     接收消息
		mService = service ;//初始化
		handlerRecive = handle;  //处理接收
		this.bt_name = bt_name;
	}
	public String bt_name;
	/*
	 * 消息接收广播   的定制（五种消息）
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
	/**
	 * 广播注册  
	 */
	public void registerAction() {
		// Uses the Activity's global registration, whereas ConnectBluetoothService registers this
		// receiver through LocalBroadcastManager; a receiver hears only broadcasts sent through
		// the same channel.
		ct.registerReceiver(receiver, makeGattUpdateIntentFilter());
	}
	/**
	 * 消费消息
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();//得到消息
	    	 System.out.println("--------------------receiver----"+action+"");
			
			if (action.equals("com.lanvivia.bluetooth.ACTION_GATT_CONNECTED")) {//连接成功
				status = true;
				String currentDateTimeString = DateFormat.getTimeInstance().format(new Date());
				Log.d(TAG, "UART_CONNECT_MSG");
				System.out.println(currentDateTimeString+"---"+bt_name+" - ready");
				handlerRecive.sendEmptyMessage(6);
			}
	    	 if (action.equals("com.lanvivia.bluetooth.ACTION_GATT_DISCONNECTED")) {//失去连接
			status = false;
				 this.status = false;
				String currentDateTimeString = DateFormat.getTimeInstance().format(new Date());
				Log.d(TAG, "UART_DISCONNECT_MSG");
				System.out.println("Not Connected");
				System.out.println("["+currentDateTimeString+"] Disconnected to: ");
				handlerRecive.sendEmptyMessage(-1);
				mService.close();
			}  
	    	 if (action.equals("com.lanvivia.bluetooth.ACTION_GATT_SERVICES_DISCOVERED")) {//获得服务
	    	 status = true;
	        	  handlerRecive.sendEmptyMessage(1);
	              // The handler sees code 1 before notifications are enabled and code 12 after.
	              mService.enableTXNotification();//开启接收通知
	        	  handlerRecive.sendEmptyMessage(12);
			}	
	    	if (action.equals("com.lanvivia.bluetooth.ACTION_DATA_AVAILABLE")) {//获得数据
			   status = true;
	    		// Code 19 is posted for every data broadcast, before parsing and whether or not
	    		// the packet completes a message.
	    		handlerRecive.sendEmptyMessage(19);
		        final byte[] txValue = intent.getByteArrayExtra("com.lanvivia.bluetooth.EXTRA_DATA");
		        // A null extra throws at new String, an empty packet throws at substring(0, 1),
		        // and a null dataStr throws at length(); the catch logs each and the packet is
		        // dropped.
		        try {
		        	  System.out.println("get----value--"+new String(txValue));
			          String text = EditUtil.bytes2hex02(txValue);//全16进制字符传数组  
		        	  if(new String(txValue).substring(0, 1).equals("(")){  //根据圆括号标示消息体
		        		  dataStr = text;
		        		  readflag=false;
		        		  // A packet that both opens and closes, such as "(...)", is complete at
		        		  // once: readflag is set and the packet's own hex text is dispatched.
		        		  if(new String(txValue).indexOf(")")>0) {  //如果消息和命令都有
		        			  dataStr = dataStr +text;
		        			  readflag=true;
		        		  }
		        	  }else{
		        		  // A packet ending in ")" completes the pending message only when dataStr
		        		  // is non-empty, e.g. dataStr "X" and text "Y" give text "XY"; dataStr is
		        		  // then cleared for the next message.
		        		  if(new String(txValue).substring(new String(txValue).length()-1).equals(")")&&dataStr.length()>0){  //根据圆括号标示消息体
		        			  System.out.println(dataStr+"----begin----------");
		        			  text = dataStr +text;
		        			  System.out.println(text+"----center----------");
		        			  dataStr = "";
		        			  System.out.println(dataStr+"----end--------------");
		        			  readflag=true;
		        		  }
		        	  }
			          
			  		if(readflag){
			  					            String currentDateTimeString = DateFormat.getTimeInstance().format(new Date());//时间

			  			
							System.out.println("["+currentDateTimeString+"] RX: "+text);//获得数据
					          
					            // Blank text is not dispatched. Each complete message is parsed on
					            // its own EditLanviviaThread, which reports through handlerRecive.
					            if(text.trim().length()>0){
					            	new EditLanviviaThread("获取信息中", handlerRecive, text).start();
					            }
			  		}
			        } catch (Exception e) {
			        	 Log.e(TAG, e.toString());
			        }
		        
		         
		     }
	         if (action.equals("com.lanvivia.bluetooth.DEVICE_DOES_NOT_SUPPORT_UART")){
	        	 status = false;
	        	 System.out.println("Device doesn't support UART. Disconnecting");
		             handlerRecive.sendEmptyMessage(7);//蓝牙不支持
	            	 mService.disconnect();//断开连接
	    	
	           
            }
		}
	/**
	 * 发送蓝牙消息
	 * 
	 */
	public void sendMsg(String cmd){
		// EditUtil.sendMsg frames cmd with the header "28" plus bt_name, and the bytes go to the
		// RX characteristic; an exception is printed and not passed on, so the caller cannot see a
		// failed send.
		try {
			System.out.println("---------发送消息----------");
			byte[] s=EditUtil.sendMsg("28"+bt_name,cmd);//发送消息
			System.out.println(new String(s)+"=======");
			System.out.println(EditUtil.bytes2hex02(s)+"=======");
			mService.writeRXCharacteristic(s);//写入指令
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
}
