package android.view.ext;

/**
 * One item of a SatelliteTextMenu: the id reported when it is tapped and the text it shows.
 */
public class SatelliteMenuTextItem {

	private int id;

	private String text;

	public SatelliteMenuTextItem(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
