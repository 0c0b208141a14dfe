package ice.lanvivia.utils.vo;

import java.io.Serializable;

/**
 * The protocol key that the server hands out with code "000": its id (sent as x) and its text (the
 * AES key of the request parameters).
 */
public class DesKeyVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String key;

	public DesKeyVo(String id, String key) {
		this.id = id;
		this.key = key;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}
}
