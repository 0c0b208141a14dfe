/*
 * Serializable holder for one OBD help entry: an int id, a title and a description text, with
 * plain getters and setters.
 */
package ice.lanvivia.utils.vo;

import java.io.Serializable;

/**
 * OBD帮助信息
 */
public class ObdHelpInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
