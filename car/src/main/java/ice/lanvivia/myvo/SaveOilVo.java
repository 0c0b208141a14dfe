/*
 * Serializable fuel-saving option: an int type code paired with its display name.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 节油方式
 */
public class SaveOilVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String name;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
