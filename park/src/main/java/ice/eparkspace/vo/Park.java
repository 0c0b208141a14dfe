/*
 * Holds one parking record as a serializable bean: private fields, each read and written only
 * through a plain getter and setter, with no validation or derived values. Nothing links the
 * fields to each other, so the raw rentTime string and the rentTimes map are kept independently,
 * and a caller that needs both must set both. Pricing fields are only stored here; the matching
 * fields in ParkVo are the ones its methods multiply into costs.
 */
package ice.eparkspace.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Park implements Serializable {
	
	/**
	 * Fixed stream version for Java serialization; changing it makes bytes written with the
	 * current value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7335790796212486363L;
	
	/**
	 * A boxed Long, so it stays null until set, while the primitive numeric fields below default
	 * to zero.
	 */
	private Long	pid;
	private long	puid;
	private float	plng;
	private float	plat;
	private String	paddress;
	private int		ptype;
	private int		pstate;
	private int		isStart;//是否开通即时功能
	private int		isUsing;//车位使用状态
	private String 	onTimeStart;//按需租用开通时间
	/**
	 * Stored exactly as given; no code in this class parses it into rentTimes or rebuilds it from
	 * them.
	 */
	private String	rentTime;
	private Map<Integer, List<String>> rentTimes;
	private float	costHour;//按小时的租金（元/小时）
	/**
	 * Like the other rebates, a float with no range check; ParkVo multiplies the matching field
	 * directly into costHour, so 0.8 with 10 per hour prices an hour of a day rent at 8.
	 */
	private float	costDayRebate;//按天租金的折扣
	private float	costWeekRebate;//按周租金折扣
	private float	costMonthRebate;//按月租金折扣
	private long 	distance;//与当前位置的距离
	private String 	abbreviation;//停车场名称
	private String	password;//停车场密码
	private int 	carnum;//车位数目
	private String ptypes;
	
	/**
	 * The three counters are primitive longs that start at 0; their getters box them into Long, so
	 * those getters never return null.
	 */
	private long 	finishcount;	//已完成订单数 
	private long 	cancelcount;	//撤单数
	private long	rebatecount;	//打折订单数 
	
	
	public float getCostDayRebate() {
		return costDayRebate;
	}
	public void setCostDayRebate(float costDayRebate) {
		this.costDayRebate = costDayRebate;
	}
		
	public Long getPid() {
		return pid;
	}
	public void setPid(Long pid) {
		this.pid = pid;
	}
	
	public long getPuid() {
		return puid;
	}
	
	public void setPuid(long puid) {
		this.puid = puid;
	}
	
	public float getPlng() {
		return plng;
	}
	
	public void setPlng(float plng) {
		this.plng = plng;
	}
	
	public float getPlat() {
		return plat;
	}
	
	public void setPlat(float plat) {
		this.plat = plat;
	}
	
	public String getPaddress() {
		return paddress;
	}
	
	public void setPaddress(String paddress) {
		this.paddress = paddress;
	}
	
	public int getPtype() {
		return ptype;
	}
	
	public void setPtype(int ptype) {
		this.ptype = ptype;
	}
	
	public int getPstate() {
		return pstate;
	}
	
	public void setPstate(int pstate) {
		this.pstate = pstate;
	}
	
	public String getRentTime() {
		return rentTime;
	}
	
	public void setRentTime(String rentTime) {
		this.rentTime = rentTime;
	}
	
	public Map<Integer, List<String>> getRentTimes() {
		return rentTimes;
	}
	
	public void setRentTimes(Map<Integer, List<String>> rentTimes) {
		this.rentTimes = rentTimes;
	}
	
	public float getCostHour() {
		return costHour;
	}
	
	public void setCostHour(float costHour) {
		this.costHour = costHour;
	}
	
	
	public float getCostWeekRebate() {
		return costWeekRebate;
	}
	
	public void setCostWeekRebate(float costWeekRebate) {
		this.costWeekRebate = costWeekRebate;
	}
	
	public float getCostMonthRebate() {
		return costMonthRebate;
	}
	
	public void setCostMonthRebate(float costMonthRebate) {
		this.costMonthRebate = costMonthRebate;
	}

	public int getIsStart() {
		return isStart;
	}
	
	public void setIsStart(int isStart) {
		this.isStart = isStart;
	}
	
	public String getOnTimeStart() {
		return onTimeStart;
	}
	
	public void setOnTimeStart(String onTimeStart) {
		this.onTimeStart = onTimeStart;
	}
	public long getDistance() {
		return distance;
	}
	public void setDistance(long distance) {
		this.distance = distance;
	}
	public String getAbbreviation() {
		return abbreviation;
	}
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
	
	public int getIsUsing() {
		return isUsing;
	}
	public void setIsUsing(int isUsing) {
		this.isUsing = isUsing;
	}
    public Long getFinishcount() {
		return finishcount;
	}
	
	public void setFinishcount(long finishcount) {
		this.finishcount = finishcount;
	}
	
	public Long getCancelcount() {
		return cancelcount;
	}
	
	public void setCancelcount(long cancelcount) {
		this.cancelcount = cancelcount;
	}
	
	public Long getRebatecount() {
		return rebatecount;
	}
	
	public void setRebatecount(long rebatecount) {
		this.rebatecount = rebatecount;
	}
	public String getPtypes() {
		return ptypes;
	}
	
	public void setPtypes(String ptypes) {
		this.ptypes = ptypes;
	}
	public int getCarnum() {
		return carnum;
	}
	public void setCarnum(int carnum) {
		this.carnum = carnum;
	}
	public String getPassword() {
		return password;
	}
	
	/**
	 * Stored and returned exactly as given, with no transformation in this class.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

}
