/*
 * Serializable address book contact: one name mapped to a list of phone strings, returned by
 * reference and null until set.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录联系人
 */
public class TelBookVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<String> tels;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getTels() {
		return tels;
	}

	public void setTels(List<String> tels) {
		this.tels = tels;
	}
}
