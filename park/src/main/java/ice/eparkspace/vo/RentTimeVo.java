package ice.eparkspace.vo;

import java.io.Serializable;

/**
 * 一天的出租时间: the weekday id (1 周一 .. 7 周日) and its text, e.g. 周一[08:00-12:00].
 */
public class RentTimeVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;

	public RentTimeVo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
