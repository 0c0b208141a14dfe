/*
 * Pairs a numeric id with a name so that the pair can go wherever a CharSequence is taken, passing
 * each CharSequence method through to the name.
 */
package ice.lanvivia.oi;

import java.io.Serializable;

/**
 * 车辆类型选项(变速箱、油料等): 编号与名称, 名称即其文字
 */
public class CarTypeCharSequence implements CharSequence, Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;

	public CarTypeCharSequence(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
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
		// Every CharSequence method reads name directly, so a null name makes them throw
		// NullPointerException.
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
