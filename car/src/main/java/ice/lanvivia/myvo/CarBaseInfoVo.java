/*
 * Holds the summary data for one vehicle: plate, alias, device-card and archive ids, brand, series
 * and model names, health, next-service distance, location code with its lifetime, SIM lifetime,
 * online state, image, user type and an optional engine-info object. Display text comes from
 * getCarName, which toString also uses, and from getCarFullName. Both read only carcode and oname.
 * hashCode reads only cid, so two objects with the same card id hash alike whatever their other
 * fields hold.
 */
package ice.lanvivia.myvo;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CarBaseInfoVo implements Serializable{

	private static final long serialVersionUID = 3507583950021354384L;

	private long gid;
	/**
	 * 车牌号
	 */
	private String carcode;
	/**
	 * 设备卡主键
	 */
	private long cid;
	
	/**
	 * 该车关联的一个车辆档案信息表ID
	 */
	private long pid;
	

	/**
	 * 别名
	 */
	private String oname;
	/**
	 * 车辆健康度
	 */
	private int health;
	private long bid;
	
	/**
	 * 品牌名称
	 */
	private String bname;
	
	/**
	 * 车辆品牌
	 */
	
	private String sname;
	
	/**
	 * 车辆型号
	 */
	private String mname;
	
	/**
	 * 距离下次保养公里
	 */
	private double nextmainmil;
	
	/**
	 * 当前位置
	 */
	private String code;
	
	/**
	 * code存活时间
	 */
	private long codeTime = -1;
	
	
	/**
	 * 卡存活时间
	 */
	private long simTime = -1;
	
	/**
	 * 车辆子状态返回值 ,0在线，1离线
	 */
	private int state;
	
	private int shared;
	
	/**
	 * 车辆图片
	 */
	private Bitmap carImage;
	/**
	 * 油耗网用户类型  0，普通用户1：油耗网司机
	 */
	private int userType;
	/**
	 * 添加时间
	 */
	
	private long addtime;
	
	/**
	 * 车辆引擎信息拓展
	 */
	private CarEngineInfoVo ceInfo;
	
	
	
	/**
	 * Leaves every field at its default, except codeTime and simTime, which start at -1.
	 */
	public CarBaseInfoVo() {

	}
	/**
	 * Links a device card to a vehicle archive; all other fields keep their defaults.
	 */
	public CarBaseInfoVo(long cid, long pid) {
		this.cid = cid;
		this.pid = pid;
	}
	/**
	 * Creates an instance carrying only a brand name, e.g. for a pick list; the plate and alias
	 * stay null.
	 */
	public CarBaseInfoVo(String bname) {
		this.bname = bname;
	}

	public CarBaseInfoVo(String oname, long pid) {
		this.oname = oname;
		this.pid = pid;
	}

	/**
	 * Sets only oname and cid. The int parameter is not stored; it distinguishes this signature
	 * from CarBaseInfoVo(String, long).
	 */
	public CarBaseInfoVo(String oname, long cid, int type) {
		this.oname = oname;
		this.cid = cid;
	}

	public int getShared() {
		return shared;
	}
	public void setShared(int shared) {
		this.shared = shared;
	}
	public Bitmap getCarImage() {
		return carImage;
	}
	public void setCarImage(Bitmap carImage) {
		this.carImage = carImage;
	}
	public long getBid() {
		return bid;
	}
	public String getCarcode() {
		return carcode;
	}
	public long getCid() {
		return cid;
	}
	public int getHealth() {
		return health;
	}

	public String getOname() {
		return oname;
	}

	public long getPid() {
		return pid;
	}
	/**
	 * Derives the hash from cid alone. It folds the 64-bit id into 32 bits by XORing its high and
	 * low halves, then adds 961. For example, cid 5 gives 5 + 961 = 966. carcode and the other
	 * fields do not affect the result.
	 */
	@Override
	public int hashCode() {
		if (carcode == null) {
		}
		return (int) (cid ^ (cid >>> 32)) + 961;
	}
	public void setBid(long bid) {
		this.bid = bid;
	}
	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}
	public void setCid(long cid) {
		this.cid = cid;
	}
	public void setHealth(int health) {
		this.health = health;
	}
	public void setOname(String oname) {
		this.oname = oname;
	}
	public void setPid(long pid) {
		this.pid = pid;
	}
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * Delegates to getCarName, so anything that prints the object shows the alias, or the plate
	 * when there is no alias.
	 */
	public String toString() {
		return getCarName();
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	
	public long getGid() {
		return gid;
	}
	public void setGid(long gid) {
		this.gid = gid;
	}
	
	/**
	 * Prefers the alias. A non-null, non-empty oname is returned; otherwise carcode is returned.
	 * For example, oname "" with carcode "A123" gives "A123". The result is null when both are
	 * unset.
	 */
	public String getCarName() {
		
		return oname!=null && !"".equals(oname)? oname :carcode;
	}
	
	/**
	 * Builds the plate followed by the alias in parentheses. For example, carcode "A123" with
	 * oname "Mine" gives "A123(Mine)"; with no alias the result is just "A123". carcode must be
	 * non-null here, because new StringBuffer(null) throws NullPointerException.
	 */
	public String getCarFullName() {
		StringBuffer sb = new StringBuffer(carcode);
		if(oname!= null && !"".equals(oname)) {
			sb.append("(").append(oname).append(")");
		}
		return sb.toString();
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public CarEngineInfoVo getCeInfo() {
		return ceInfo;
	}
	public void setCeInfo(CarEngineInfoVo ceInfo) {
		this.ceInfo = ceInfo;
	}
	public String getBname() {
		return bname;
	}
	public void setBname(String bname) {
		this.bname = bname;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getMname() {
		return mname;
	}
	public void setMname(String mname) {
		this.mname = mname;
	}
	private int regulationNum;
	public int getRegulationNum() {
		return regulationNum;
	}
	public void setRegulationNum(int regulationNum) {
		this.regulationNum = regulationNum;
	}
	public double getNextmainmil() {
		return nextmainmil;
	}
	public void setNextmainmil(double nextmainmil) {
		this.nextmainmil = nextmainmil;
	}
	/**
	 * Returns -1 until setCodeTime is called, because the field starts at -1 rather than 0; this
	 * lets callers tell an unset lifetime from a zero one.
	 */
	public long getCodeTime() {
		return codeTime;
	}
	public void setCodeTime(long codeTime) {
		this.codeTime = codeTime;
	}
	/**
	 * Like codeTime, simTime starts at -1 rather than 0.
	 */
	public long getSimTime() {
		return simTime;
	}
	public void setSimTime(long simTime) {
		this.simTime = simTime;
	}
}
