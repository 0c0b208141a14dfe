/*
 * Serializable line item with a long id ciid and five text fields (ciname, cibrand, cicapacity,
 * cimoney and ciunit), each set and read only through plain getters and setters.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class MaintainComboItem implements Serializable {

	private static final long serialVersionUID = 949871741644472759L;
	private long ciid ;
	private String ciname ;
	private String cibrand ;
	/**
	 * Capacity is held as text and never checked or parsed here.
	 */
	private String cicapacity ;
	/**
	 * The amount is a String, so any sum or comparison needs the caller to parse it first; nothing
	 * here checks that it is numeric.
	 */
	private String cimoney ;
	private String ciunit ;
	public long getCiid() {
		return ciid;
	}
	public void setCiid(long ciid) {
		this.ciid = ciid;
	}
	public String getCiname() {
		return ciname;
	}
	public void setCiname(String ciname) {
		this.ciname = ciname;
	}
	public String getCibrand() {
		return cibrand;
	}
	public void setCibrand(String cibrand) {
		this.cibrand = cibrand;
	}
	public String getCicapacity() {
		return cicapacity;
	}
	public void setCicapacity(String cicapacity) {
		this.cicapacity = cicapacity;
	}
	public String getCimoney() {
		return cimoney;
	}
	public void setCimoney(String cimoney) {
		this.cimoney = cimoney;
	}
	public String getCiunit() {
		return ciunit;
	}
	public void setCiunit(String ciunit) {
		this.ciunit = ciunit;
	}
	
	
	
}
