package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 连接密钥(request 000): the key id sent as "x" and the key text the request parameters are
 * encrypted with.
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
