/*
 * Serializable pair of begin and end time strings with an optional integer index. The strings are
 * stored as given, with no parsing or ordering check.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class TripTimeVo implements Serializable {

	private static final long serialVersionUID = 4124038554638281314L;
	private int index;
	private String btime;
	private String etime;
	
	public TripTimeVo(){}
	/**
	 * Leaves index at 0, so use the three-argument form when position matters.
	 */
	public TripTimeVo(String btime,String etime){
		this.btime=btime;
		this.etime=etime;
	}
	public TripTimeVo(int index,String btime,String etime){
		this.index=index;
		this.btime=btime;
		this.etime=etime;
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getBtime() {
		return btime;
	}
	public void setBtime(String btime) {
		this.btime = btime;
	}
	public String getEtime() {
		return etime;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
}
