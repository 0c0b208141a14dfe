/*
 * Groups a brand, a model and a series object into one serializable holder. It is built either
 * empty or from all three at once. Each getter returns the stored reference, so changes made to a
 * returned part are seen through this holder.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

public class CarTypes implements Serializable {

	public CarTypes(CarBrandVo cbv, CarModelVo cmv, CarSeralVo csv) {
		this.cbv = cbv;
		this.cmv = cmv;
		this.csv = csv;
	}

	public CarTypes() {
	}


	private static final long serialVersionUID = -480977090626528229L;

	private CarBrandVo cbv;
	private CarModelVo cmv;
	private CarSeralVo csv; public CarBrandVo getCbv() {		return cbv;	}
	public void setCbv(CarBrandVo cbv) {
		this.cbv = cbv;
	}
	public CarModelVo getCmv() {
		return cmv;
	}
	public void setCmv(CarModelVo cmv) {
		this.cmv = cmv;
	}
	public CarSeralVo getCsv() {
		return csv;
	}
	public void setCsv(CarSeralVo csv) {
		this.csv = csv;
	}
	

}
