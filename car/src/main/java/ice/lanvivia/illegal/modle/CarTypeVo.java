/*
 * A Serializable pair of a type's display name and its code. It can be filled through setters or
 * all at once by constructor.
 */
package ice.lanvivia.illegal.modle;

import java.io.Serializable;

/**
 * 车辆(号牌)类型
 */
public class CarTypeVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String car;// 类型名称
	private String id;// 类型编号

	public CarTypeVo() {
	}

	/**
	 * The name comes first, then the code.
	 */
	public CarTypeVo(String car, String id) {
		this.car = car;
		this.id = id;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
