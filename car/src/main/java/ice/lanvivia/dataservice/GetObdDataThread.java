/*
 * Thread subclass with an empty run body, so a started instance ends immediately.
 */
package ice.lanvivia.dataservice;

public class GetObdDataThread extends Thread {

	@Override
	public void run() {
	}
	
}
