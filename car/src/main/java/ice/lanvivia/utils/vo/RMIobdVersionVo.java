/*
 * Serializable value object holding two float version numbers, hardware and soft, read and written
 * only through plain getters and setters.
 */
package ice.lanvivia.utils.vo;

import java.io.Serializable;

public class RMIobdVersionVo implements Serializable{

	private static final long serialVersionUID = -1339937103357879130L;
	private float hardware;
	private float soft;
	public float getHardware() {
		return hardware;
	}
	public void setHardware(float hardware) {
		this.hardware = hardware;
	}
	public float getSoft() {
		return soft;
	}
	public void setSoft(float soft) {
		this.soft = soft;
	}
	
	
}
