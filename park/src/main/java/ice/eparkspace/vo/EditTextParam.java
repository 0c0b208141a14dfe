package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 文本编辑参数: the title (a string resource) and the present text.
 */
public class EditTextParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private int title;
	private String text;

	public EditTextParam(int title, String text) {
		this.title = title;
		this.text = text;
	}

	public int getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
