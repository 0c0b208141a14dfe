/*
 * Serializable holder for one comparison row: the id pid, a ranking label, the totals sumOil and
 * sumTmileage, the value aoil and a start time. Only getters and setters exist.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class HylPKVo implements Serializable {

	private static final long serialVersionUID = -3441832093543371891L;
	private long pid;
	/**
	 * The ranking is kept as text, so sorting by it compares strings: "10" sorts before "9".
	 */
	private String ranking;
	private double sumOil;
	private double sumTmileage;
	/**
	 * aoil is stored as given and is never worked out here from sumOil and sumTmileage.
	 */
	private double aoil;
	/**
	 * The start time stays a String and is never parsed here.
	 */
	private String startTime;
	public long getPid() {
		return pid;
	}
	public void setPid(long pid) {
		this.pid = pid;
	}
	public double getSumOil() {
		return sumOil;
	}
	public void setSumOil(double sumOil) {
		this.sumOil = sumOil;
	}
	public double getSumTmileage() {
		return sumTmileage;
	}
	public void setSumTmileage(double sumTmileage) {
		this.sumTmileage = sumTmileage;
	}
	public double getAoil() {
		return aoil;
	}
	public void setAoil(double aoil) {
		this.aoil = aoil;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	
}
