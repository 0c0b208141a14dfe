package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 简单类型: an id and its name (GlobalTypes). A CharSequence of its name, so that its arrays go
 * straight into AlertDialog.Builder.setSingleChoiceItems.
 */
public class SimpleTypeVo implements CharSequence, Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;

	public SimpleTypeVo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int length() {
		return name.length();
	}

	@Override
	public char charAt(int index) {
		return name.charAt(index);
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return name.subSequence(start, end);
	}
}
