package ice.lanvivia.myview.vo;

import android.graphics.Color;

/**
 * One line of a ChartView: a value per x title, as text, and the line's colour.
 */
public class ChartViewLineVo {

	private String[] datas;

	private int color = Color.parseColor("#ff00bfac");

	public String[] getDatas() {
		return datas;
	}

	public void setDatas(String[] datas) {
		this.datas = datas;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
