package stub.obd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for the classic Bluetooth serial OBD dongle (the device the car app's
 * ice.bluetooth.obd reads): the far end of the RFCOMM socket. It waits for the app's start command
 * and answers "SET OK", then sends the readings it is given as frames: 0xAA, device id (10 bytes),
 * number (1), length (2), data: command 0008, time yyMMddHHmmss (6 bytes BCD), battery voltage
 * x10 (1), fault lamp (1), validity flags (11 bytes; none set: no further OBD-II values).
 */
public class SerialObdDongle {

	private static final String START_CMD = "CMT BT DTU MODE";

	private final InputStream fromApp;
	private final OutputStream toApp;
	private final String deviceId;
	private int num = 0;

	/** fromApp: what the app writes to the socket; toApp: what the app reads; deviceId: 20 digits. */
	public SerialObdDongle(InputStream fromApp, OutputStream toApp, String deviceId) {
		this.fromApp = fromApp;
		this.toApp = toApp;
		this.deviceId = deviceId;
	}

	/** Reads the app's start command: answers "SET OK" and returns true, or false for anything else. */
	public boolean answerStart() throws IOException {
		byte[] cmd = new byte[START_CMD.length()];
		int n = 0;
		while (n < cmd.length) {
			int r = fromApp.read(cmd, n, cmd.length - n);
			if (r < 0) {
				return false;
			}
			n += r;
		}
		if (!START_CMD.equals(new String(cmd, "US-ASCII"))) {
			return false;
		}
		toApp.write("SET OK".getBytes("US-ASCII"));
		toApp.flush();
		return true;
	}

	/** Sends one reading: time yyMMddHHmmss, battery voltage in V, fault lamp 0/1. */
	public void send(String time, float voltage, int faultLamp) throws IOException {
		String data = "0008" + time + String.format("%02X%02X", Math.round(voltage * 10), faultLamp) + "0000000000000000000000";
		String frame = "AA" + deviceId + String.format("%02X%04X", num++ & 0xff, data.length() / 2) + data;
		byte[] bytes = new byte[frame.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(frame.substring(2 * i, 2 * i + 2), 16);
		}
		toApp.write(bytes);
		toApp.flush();
	}
}
