/*
 * Pairs a long id with an array of CarTypeCharSequence entries; the constructor and setter keep
 * the given array itself, not a copy.
 */
package ice.lanvivia.oi;

public class CarTypeList {
	private long id;
	private CarTypeCharSequence[] cses;
	 public CarTypeList (long id,CarTypeCharSequence[] cses) {
	    this.id=id;
	    this.cses=cses;
    }
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public CarTypeCharSequence[] getCses() {
		return cses;
	}
	public void setCses(CarTypeCharSequence[] cses) {
		this.cses = cses;
	}
	 
}
