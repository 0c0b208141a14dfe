/*
 * Holds one phone-book contact: a name and any number of phone numbers as a list, which stays null
 * until set.
 */
package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 通讯录联系人
 */
public class TelBookVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private java.util.List<String> tels;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public java.util.List<String> getTels() {
		return tels;
	}

	public void setTels(java.util.List<String> tels) {
		this.tels = tels;
	}
}
