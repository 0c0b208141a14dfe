/*
 * Holds one fault code row read from the .dat resources: the family letter, the code, and short
 * and detailed descriptions, with plain getters and setters.
 */
package ice.lanvivia.data.faultcodes;

import java.io.Serializable;

public class FaultCodeVo implements Serializable{
	private static final long serialVersionUID = 223109730532947859L;
	private String codeType;
	private String descAbbreviat;
	private String descDetail;
	private String code;
	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	public String getDescAbbreviat() {
		return descAbbreviat;
	}
	public void setDescAbbreviat(String descAbbreviat) {
		this.descAbbreviat = descAbbreviat;
	}
	public String getDescDetail() {
		return descDetail;
	}
	public void setDescDetail(String descDetail) {
		this.descDetail = descDetail;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String toString(){
		// A short description of a single space counts as empty, so code P0100 with " " prints as
		// "P0100 " with a trailing space.
		return code + " " + (" ".equals(descAbbreviat) ? "" : descAbbreviat);
	}
}
