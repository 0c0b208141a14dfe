package com.lanvivia.util;

/**
 * 蓝牙数据转换工具: hex text and bytes, hex fields as numbers, and the command frame the device
 * expects.
 */
public class EditUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** Each byte as two lower-case hex digits, e.g. {0x28, 0x0a} gives "280a". */
	public static String bytes2hex02(byte[] bts) {
		StringBuilder sb = new StringBuilder(bts.length * 2);
		for (byte b : bts) {
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	/** Each byte as two upper-case hex digits, e.g. {0x28, 0x0a} gives "280A". */
	public static String bytes2str16(byte[] bts) {
		return bytes2hex02(bts).toUpperCase();
	}

	/**
	 * Two hex digits per byte, either case, e.g. "280A" gives {0x28, 0x0a}; null for a null or
	 * empty text. An odd last digit is dropped.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.length() == 0) {
			return null;
		}
		byte[] bts = new byte[hexString.length() / 2];
		for (int i = 0; i < bts.length; i++) {
			bts[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
		}
		return bts;
	}

	/** A hex field as an int, e.g. "001A" gives 26; -1 when it is not hex. */
	public static int str162int(String str16) {
		try {
			return Integer.parseInt(str16, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/** A hex field as a Long, e.g. "FF" gives 255; null when it is not hex. */
	public static Long str16To10Long(String str16) {
		try {
			return Long.parseLong(str16, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The frame for a command: the bytes of head and cmd (both hex text), then the XOR of the cmd
	 * bytes, then 0x29 (")"). For example head "28" and cmd "0102" give 28 01 02 03 29.
	 */
	public static byte[] sendMsg(String head, String cmd) {
		byte[] bts = hexStringToBytes(cmd);
		int check = bts[0];
		for (int i = 1; i < bts.length; i++) {
			check = check ^ bts[i];
		}
		byte[] temp = hexStringToBytes(head + cmd);
		byte[] sendBts = new byte[temp.length + 2];
		System.arraycopy(temp, 0, sendBts, 0, temp.length);
		sendBts[temp.length] = (byte) check;
		sendBts[temp.length + 1] = 0x29;
		return sendBts;
	}
}
