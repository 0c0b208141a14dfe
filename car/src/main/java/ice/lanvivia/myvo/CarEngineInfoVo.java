/*
 * Wraps a car's transmission-type code as a plain int with one getter and setter. Nothing checks
 * the value against the codes listed on the field.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class CarEngineInfoVo implements Serializable{
	
	private static final long serialVersionUID = -5107405285948587780L;
	/**
	 * 传动方式
	 * AT= 1,CVT = 2    /！！_2和1比air值高10
	 * AMT = 3,MT = 4	 /！！_4的air值为120的时候还原为1
	 * */
	private int codetype;
	
	public int getCodetype() {
		return codetype;
	}
	public void setCodetype(int codetype) {
		this.codetype = codetype;
	}
	
}
