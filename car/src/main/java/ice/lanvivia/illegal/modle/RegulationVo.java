/*
 * One violation record as a Serializable bean with plain getters and setters. Its text fields are
 * null until set.
 */
package ice.lanvivia.illegal.modle;

import java.io.Serializable;

/**
 * 违章记录
 */
public class RegulationVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private String area;
	private String act;
	/**
	 * The only numeric field. money and handled are strings, so any number or flag in them must be
	 * parsed by the caller.
	 */
	private int fen;
	private String money;
	private String handled;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public int getFen() {
		return fen;
	}

	public void setFen(int fen) {
		this.fen = fen;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getHandled() {
		return handled;
	}

	public void setHandled(String handled) {
		this.handled = handled;
	}
}
