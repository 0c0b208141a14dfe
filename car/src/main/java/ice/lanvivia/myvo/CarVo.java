/*
 * Carries the fields that describe one car: brand, model and series ids, alias, archive id, plate,
 * displacement, gearbox type, frame-number tail and fuel type. It is a plain bean with no logic
 * and no validation, so ids stay 0 and strings stay null until they are set.
 */
package ice.lanvivia.myvo;

public class CarVo {
	/**
	 * 车辆品牌主键
	 */
	private long bid;
	/**
	 * 车型主键
	 */
	private long mid;
	/**
	 * 车系主键
	 */
	private long sid;
	/**
	 * 车辆别名
	 */
	private String oname;
	/**
	 * 车辆档案主键
	 */
	private long gid;
	/**
	 * 车牌号
	 */
	private String carcode;
	 /**
	  * 汽车排量
	  */
    private long displacement;
    /**
     * 变速箱类型
     */
    private int gearbox;
    /**
     * 车架号后六位
     */
    private String cfNumber;
    /**
     *0-A92、1-A95、2-A98、3-柴油
     * 燃料种类
     */
    private int oilType;
	public long getBid() {
		return bid;
	}
	public String getCarcode() {
		return carcode;
	}
	/**
	 * Kept as a String, so leading zeros in the six characters survive, e.g. "012345".
	 */
	public String getCfNumber() {
		return cfNumber;
	}
	/**
	 * displacement is a long, so a value such as 1.6 cannot be held as is; this class does not fix
	 * the unit.
	 */
	public long getDisplacement() {
		return displacement;
	}
	public int getGearbox() {
		return gearbox;
	}
	public long getGid() {
		return gid;
	}
	public long getMid() {
		return mid;
	}
	/**
	 * Codes 0 to 3 select the fuel as listed on the field. 0 is also the default, so an unset car
	 * reads as A92.
	 */
	public int getOilType() {
		return oilType;
	}
	public String getOname() {
		return oname;
	}
	public long getSid() {
		return sid;
	}
	public void setBid(long bid) {
		this.bid = bid;
	}
	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}
	public void setCfNumber(String cfNumber) {
		this.cfNumber = cfNumber;
	}
	public void setDisplacement(long displacement) {
		this.displacement = displacement;
	}
	public void setGearbox(int gearbox) {
		this.gearbox = gearbox;
	}
	public void setGid(long gid) {
		this.gid = gid;
	}
	public void setMid(long mid) {
		this.mid = mid;
	}
	public void setOilType(int oilType) {
		this.oilType = oilType;
	}
	public void setOname(String oname) {
		this.oname = oname;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}
    
	
    
}
