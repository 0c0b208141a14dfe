package ice.lanvivia.myview.vo;

/**
 * One legend entry of a ChartView: a colour and the text that explains it.
 */
public class ChartExampleVo {

	private int color;

	private String explain;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
}
