/*
 * Bundles a DynamicViewVo with a raw byte array so both travel as one Serializable value; the
 * constructor and setters store the given references, so the array is shared, not copied.
 */
package ice.lanvivia.drivingcar.modle;

import java.io.Serializable;

public class DynamicImageResult implements Serializable {

	private static final long serialVersionUID = -990869125592405114L;
	public DynamicImageResult() {
	}

	public DynamicImageResult(DynamicViewVo dynamicViewVo,byte[] bts) {
		this.dynamicViewVo = dynamicViewVo;
		this.bts = bts;
	}

	private DynamicViewVo dynamicViewVo;
	private byte[] bts;
	public DynamicViewVo getDynamicViewVo() {
		return dynamicViewVo;
	}

	public void setDynamicViewVo(DynamicViewVo dynamicViewVo) {
		this.dynamicViewVo = dynamicViewVo;
	}

	public byte[] getBts() {
		return bts;
	}

	public void setBts(byte[] bts) {
		this.bts = bts;
	}
}
