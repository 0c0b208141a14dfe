/*
 * Reads framed binary data from a connected Bluetooth socket and posts decoded records to the
 * handler. run writes a start command and expects a six-byte "SET OK" reply; otherwise it sends
 * CONNECT_FAULT. After CHECK_SUCCESS it reads one byte at a time until a byte "AA" arrives, reads
 * the rest of that burst, and turns the burst into an uppercase hex string. editData then walks
 * the string frame by frame and posts each decoded 0008 payload as NEW_OBDDATA_RESULT.
 */
package ice.bluetooth.obd.th;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import ice.bluetooth.obd.EditObdu2161;
import ice.bluetooth.obd.hdler.BluetoothHandler;
import ice.bluetooth.obd.vo.RMIObdu2161Data;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class EditObdThread extends Thread {
	private static final String START_CMD = "CMT BT DTU MODE";
	private BluetoothHandler handler;
	private OutputStream os;
	private InputStream is;
	private boolean skip = false;

	public EditObdThread(BluetoothSocket socket, BluetoothHandler handler) {
		try {
			// If a stream call throws, the affected field stays null and run's first use of it
			// throws into run's outer catch.
			os = socket.getOutputStream();
			is = socket.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			if (sendStartCmd()) {
				boolean checkResult = readStartResult();
				if (checkResult) {
					handler.sendEmptyMessage(BluetoothHandler.CHECK_SUCCESS);
					do {
						if (skip)
							break;
						try {
							byte[] handbuf = new byte[1];
							// Blocks until one byte arrives; -1 means the stream ended.
							int s = is.read(handbuf);
							if (s != -1) {
								String oneHand = byte2str16(handbuf[0]);
								if ("AA".equals(oneHand)) {
									// 获取此次通讯数据
									byte[] yxbf = editComeData(handbuf);
									String res = bytes2str16(yxbf);
									// 处理数据
									editData(res);
								} else {
									System.out.println(oneHand);
								}
							} else {
								System.out.println("无数据了....");
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception in one pass ends the loop and the thread without
							// telling the handler.
							break;
						}
					} while (true);
				} else {
					handler.sendEmptyMessage(BluetoothHandler.CONNECT_FAULT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理数据
	 * 
	 * @param data
	 */
	private void editData(String data) {
		try {
			EditObdu2161 eo = new EditObdu2161();
			// 每段数据之后跳过4位
			for (int index = 0; index < data.length(); index += 4) {
				int cidx = index;
				// Hex layout per frame: 2 header, 20 id, 2 num, 4 len, then len*2 payload chars.
				// Example: with len "0010", which is 16 bytes, the payload of a frame starting at
				// 0 spans chars 28 to 60, index becomes 60, and the step of 4 puts the next header
				// at 64.
				String head = data.substring(cidx, cidx += 2);
				if (!"AA".equals(head)) {
					System.out.println("无效的头..." + head);
					// Each return drops whatever is left of this burst.
					return;
				}
				// 剩下的长度
				if ((cidx + 28) > data.length()) {
					System.out.println("有效数据不够了...");
					return;
				}
				String id = data.substring(cidx, cidx += 20);
				String num = data.substring(cidx, cidx += 2);
				String len = data.substring(cidx, cidx += 4);
				int dlen = Integer.parseInt(len, 16);
				// 数据位长度不够
				if (cidx + dlen * 2 >= data.length() + 1) {
					System.out.println("数据位不够....");
					return;
				}
				// The check above needs the string to reach at least cidx + dlen*2, which is 60
				// chars in the example.
				index = cidx + Integer.parseInt(len, 16) * 2;
				String cdata = data.substring(cidx, index);
				// The first 4 payload chars are the command; only "0008" is decoded, with those 4
				// chars stripped, and other commands are only logged.
				String cmd = cdata.substring(0, 4);
				System.out.println("ID:" + id);
				System.out.println("Num:" + num + "," + Integer.parseInt(num, 16));
				System.out.println("Len:" + len + "," + Integer.parseInt(len, 16));
				System.out.println("Data:" + cdata);
				System.out.println("cmd:" + cmd);
				if (cmd.equals("0008")) {
					RMIObdu2161Data od = eo.editOBDData(cdata.substring(4));
					if (od != null) {
						Message msg = handler
								.obtainMessage(BluetoothHandler.NEW_OBDDATA_RESULT);
						msg.obj = od;
						handler.sendMessage(msg);
					}
				}
			}
			System.out.println("没数据了....");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取此次通讯数据
	 * 
	 * @param hand
	 * @return
	 */
	private byte[] editComeData(byte[] hand) {
		try {
			// The buffer holds at least 218 bytes, but a single read may return fewer; the result
			// is the header byte followed by what that one read returned, so 100 bytes read gives
			// 101.
			int size = is.available();
			if (size < 218) {
				size = 218;
			}
			byte[] buf = new byte[size];
			size = is.read(buf);
			byte[] yxbf = new byte[size + hand.length];
			System.arraycopy(hand, 0, yxbf, 0, hand.length);
			System.arraycopy(buf, 0, yxbf, hand.length, size);
			return yxbf;
		} catch (Exception e) {
			// 连接重置或读超时不打印
			if (!"Connection reset".equals(e.getLocalizedMessage())
					&& !"Read timed out".equals(e.getLocalizedMessage())) {
				// Timeouts and resets are silent; null is returned in every failure case.
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 读启动数据
	 * 
	 * @return
	 */
	private boolean readStartResult() {
		try {
			byte[] buffer = new byte[6];
			// One read of up to 6 bytes. The whole buffer is compared as a String, so a short read
			// leaves zero bytes in it and fails the check.
			int len = is.read(buffer);
			if (len > 0) {
				String res = new String(buffer);
				if ("SET OK".equals(res)) {
					return true;
				}
				System.out.println(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 发送启动命令
	 * 
	 * @return
	 */
	private boolean sendStartCmd() {
		try {
			// true means the bytes were written and flushed; the reply is checked by
			// readStartResult.
			os.write(START_CMD.getBytes());
			os.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 把byte数组转换为16进制字符串
	 * 
	 * @param buf
	 * @return
	 */
	private String bytes2str16(byte[] buf) {
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < buf.length; k++) {
			sb.append(byte2str16(buf[k]));
		}
		return sb.toString();
	}

	/**
	 * 字节转换为16进制字符串
	 * 
	 * @param b
	 * @return
	 */
	private String byte2str16(byte b) {
		// A negative byte widens with sign, so 0xAA gives "ffffffaa", which is cut to "aa", then
		// "AA"; 5 gives "5", which is padded to "05".
		String tmp = Integer.toHexString(b);
		if (tmp.length() < 2) {
			tmp = "0" + tmp;
		}
		tmp = tmp.substring(tmp.length() - 2, tmp.length());
		return tmp.toUpperCase(Locale.getDefault());
	}
}
