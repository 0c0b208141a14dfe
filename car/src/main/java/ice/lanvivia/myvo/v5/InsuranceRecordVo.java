/*
 * Serializable data holder for one insurance record, with plain fields and one getter and setter
 * each, and no logic, validation or derived values. Callers fill it through the setters. The
 * nested items list and VehicleLicenseVo are stored by reference and travel with the record.
 */
package ice.lanvivia.myvo.v5;

import java.io.Serializable;
import java.util.List;

public class InsuranceRecordVo implements Serializable{
	/**
	 * Fixed serial version: serialized data stays readable across builds only while this value and
	 * the field layout stay compatible.
	 */
	private static final long serialVersionUID = -5531673785260473156L;
	/**
	 * Numeric fields are 0 and object fields null until their setters run, and getters return
	 * values exactly as last set.
	 */
	private long irid;
	private long userid;
	private long carid;
	private long vlid;
	private long atime;
	private int state;
	/**
	 * Amount held as a float, so decimal values such as 0.1 are stored approximately; paymoney
	 * uses the same type.
	 */
	private float money;
	private long etime;
	private long customid;
	/**
	 * Held by reference: setItems stores the caller's list and getItems returns that same list, so
	 * a change made through either side shows in the record.
	 */
	private List<InsuranceItemVo> items;
	private String carcode;
	/**
	 * The three item strings start as empty strings rather than null, so a record whose setters
	 * were never called still returns a non-null value from their getters.
	 */
	private String itemBase="";
	private String itemAdd="";
	private String itemTCI="";
	private int rn;
	private long utid;
	private String nickName;
	private float paymoney;//还需支付的钱
	private String tempcontent;//临时车险
	private int tempday;//临时车牌天数
	/**
	 * Held as a long, unlike the float amount fields, so any fractional part is lost when a value
	 * is assigned here.
	 */
	private long tempmoney;//临时投保单价
	private VehicleLicenseVo vl;
	/**
	 * Starts at 0, and setHastemp accepts any int because no range is checked.
	 */
	private int hastemp=0;
	private String idcard;
	private String rtempContent;
	private String rtempurl;
	
	
	public String getRtempurl() {
		return rtempurl;
	}
	public void setRtempurl(String rtempurl) {
		this.rtempurl = rtempurl;
	}
	public VehicleLicenseVo getVl() {
		return vl;
	}
	public void setVl(VehicleLicenseVo vl) {
		this.vl = vl;
	}
	public String getRtempContent() {
		return rtempContent;
	}
	public void setRtempContent(String rtempContent) {
		this.rtempContent = rtempContent;
	}
	public long getVlid() {
		return vlid;
	}
	public void setVlid(long vlid) {
		this.vlid = vlid;
	}
	public long getIrid() {
		return irid;
	}
	public void setIrid(long irid) {
		this.irid = irid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public long getCarid() {
		return carid;
	}
	public void setCarid(long carid) {
		this.carid = carid;
	}
	public long getAtime() {
		return atime;
	}
	public void setAtime(long atime) {
		this.atime = atime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public long getEtime() {
		return etime;
	}
	public void setEtime(long etime) {
		this.etime = etime;
	}
	public long getCustomid() {
		return customid;
	}
	public void setCustomid(long customid) {
		this.customid = customid;
	}
	public List<InsuranceItemVo> getItems() {
		return items;
	}
	public void setItems(List<InsuranceItemVo> items) {
		this.items = items;
	}
	public String getCarcode() {
		return carcode;
	}
	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}
	public String getItemBase() {
		return itemBase;
	}
	public void setItemBase(String itemBase) {
		this.itemBase = itemBase;
	}
	public String getItemAdd() {
		return itemAdd;
	}
	public void setItemAdd(String itemAdd) {
		this.itemAdd = itemAdd;
	}
	public String getItemTCI() {
		return itemTCI;
	}
	public void setItemTCI(String itemTCI) {
		this.itemTCI = itemTCI;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getRn() {
		return rn;
	}
	
	public void setRn(int rn) {
		this.rn = rn;
	}
	public long getUtid() {
		return utid;
	}
	public void setUtid(long utid) {
		this.utid = utid;
	}
	public float getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(float paymoney) {
		this.paymoney = paymoney;
	}
	public String getTempcontent() {
		return tempcontent;
	}
	public void setTempcontent(String tempcontent) {
		this.tempcontent = tempcontent;
	}
	public int getTempday() {
		return tempday;
	}
	public void setTempday(int tempday) {
		this.tempday = tempday;
	}
	public long getTempmoney() {
		return tempmoney;
	}
	public void setTempmoney(long tempmoney) {
		this.tempmoney = tempmoney;
	}
	public int getHastemp() {
		return hastemp;
	}
	public void setHastemp(int hastemp) {
		this.hastemp = hastemp;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	
	
	
	
}
