/*
 * Holds one sample of readings for a user as plain serializable fields, with the time kept both as
 * a formatted string and as a long, and a getter and setter for each field that does no checks.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class OilTestCarDataVo implements Serializable{
	private static final long serialVersionUID = 8454690533391172588L;
	
	private long userid;
	private String time;// yyyy-MM-dd HH:mm:ss
	private long longtime;
	private float tanktem;
	private float inlettem;
	private float rmp;
	public String getTime() {
		return time;
	}
	/**
	 * Stores the string as given; nothing parses it or keeps it in step with longtime.
	 */
	public void setTime(String time) {
		this.time = time;
	}
	public float getTanktem() {
		return tanktem;
	}
	public void setTanktem(float tanktem) {
		this.tanktem = tanktem;
	}
	public float getInlettem() {
		return inlettem;
	}
	public void setInlettem(float inlettem) {
		this.inlettem = inlettem;
	}

	public float getRmp() {
		return rmp;
	}
	public void setRmp(float rmp) {
		this.rmp = rmp;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public long getLongtime() {
		return longtime;
	}
	public void setLongtime(long longtime) {
		this.longtime = longtime;
	}
}
