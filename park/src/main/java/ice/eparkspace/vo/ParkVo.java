/*
 * Wraps one parking record for display and turns its stored numbers into Chinese text: type
 * labels, a distance label, price and order-cost strings, rent-type and duration labels, and a
 * sorted weekly rent-time list. The cost methods read ptype, costHour and the three rebates, take
 * the rent type and duration from an OrderInfoVo and hour counts from a RentLongTimeVo, and format
 * numbers through the StringFormatUtils singleton. Unknown type or rent codes fall through to a
 * placeholder (empty text, an invalid label, an hours unit or a zero cost) instead of throwing.
 */
package ice.eparkspace.vo;

import ice.eparkspace.comparator.RentTimeVoComparator;
import ice.eparkspace.utils.StringFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParkVo implements Serializable {
	
	private static final long serialVersionUID = 7379160477168690872L;
	
	private Long	pid;
	private long	puid;
	private float	plng;
	private float	plat;
	private String	paddress;
	private int		ptype;
	private int		pstate;
	private Map<Integer, List<String>> rentTimes;
	private float	costHour;//按小时的租金（元/小时）
	private float	costDayRebate;//按天租金的折扣
	private float	costWeekRebate;//按周租金折扣
	private float	costMonthRebate;//按月租金折扣
	private long 	distance;	//与当前位置的距离
	private String 	abbreviation;//停车场名称
	private int 	rentType;//租用方式
	private int		rentLongTime;//有效的租用长度
	private int 	isStart;	// 是否开通租用功能
	private int 	isUsing;  // 车位使用状态
	private int 	position; // 停车场所在集合中的下标
	private int 	carnum; //车位数目
	/**
	 * Cache filled only by getArrayRentTimes; it has no setter and setRentTimes does not clear it,
	 * so a map replaced after the first call is not reflected.
	 */
	private List<RentTimeVo> listRentTimes;
	
	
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
	
	
	public float getCostDayRebate() {
		return costDayRebate;
	}
	
	public void setCostDayRebate(float costDayRebate) {
		this.costDayRebate = costDayRebate;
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
	
	public int getRentType() {
		return rentType;
	}
	public void setRentType(int rentType) {
		this.rentType = rentType;
	}
	
	public int getRentLongTime() {
		return rentLongTime;
	}
	public void setRentLongTime(int rentLongTime) {
		this.rentLongTime = rentLongTime;
	}
	public int getIsUsing() {
		return isUsing;
	}
	public void setIsUsing(int isUsing) {
		this.isUsing = isUsing;
	}
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getCarnum() {
		return carnum;
	}
	public void setCarnum(int carnum) {
		this.carnum = carnum;
	}
	
	/**
	 * Maps ptype 1, 2 and 3 to the personal space, smart parking lot and shared space labels; any
	 * other value, including 0 from an unset field, gives the invalid-type label.
	 */
	public String getTypeCN() {
		String typeCN = "无效类型";
		switch (ptype) {
			case  1:
			typeCN = "个人车位";
			break;
			
			case  2:
			typeCN = "智能停车场";
			break;
			
			case 3:
			typeCN = "分享车位";
			break;
			
			default:
			typeCN = "无效类型";
			break;
		}
		return typeCN;
	}
	
	public String getTypeSimpleCN() {
		String typeCN = "无效";
		switch (ptype) {
			case  1:
			typeCN = "个人";
			break;
			
			case  2:
			typeCN = "智能";
			break;
			
			case 3:
			typeCN = "分享";
			break;
			
			default:
			typeCN = "无效";
			break;
		}
		return typeCN;
	}
	
	/**
	 * 计算车辆的费用
	 * @param ouvo
	 * @param rltVo
	 * @return 
	 */
	public String getCost(OrderInfoVo ouvo, RentLongTimeVo rltVo) {
		// Picks a formula by ptype and, for personal spaces, by the order's rent type; ouvo is
		// dereferenced for ptype 1 and 2, rltVo only for rent types 2 to 4 of ptype 1, and any
		// other ptype returns the empty string.
		String costCN = "";
		
		switch(ptype) {
			case 1:
			//个人车位
			StringFormatUtils su = StringFormatUtils.instance();
			// cost is declared inside case 1, but all cases of a switch share one block, so cases
			// 2 and 3 below reuse it and must assign it before reading it.
			float cost = 0.0f;
			int curr_week = 0;
			int week_hour = 0;
			// Hourly multiplies the hours by costHour, so 3 hours at 5 gives 15; an unknown rent
			// type leaves cost at 0, which is still formatted and returned.
			switch(ouvo.getRenttype()) {
				case 1:
				//按小时
				cost = ouvo.getRenttimelong() * this.costHour;
				break;
				
				case 2:
				//按天
				//1：星期一 …… 7：星期日
				curr_week = rltVo.getCurWeek();
				int day_hour = 0;
				// Weekday 1 to 7 selects that day's hour count from rltVo; any other value leaves
				// day_hour at 0, so the cost is 0.
				switch(curr_week){
					case 1:
					day_hour = rltVo.getMon();
					break;
					
					case 2:
					day_hour = rltVo.getTues();
					break;
					
					case 3:
					day_hour = rltVo.getWed();
					break;
					
					case 4:
					day_hour = rltVo.getThur();
					break;
					
					case 5:
					day_hour = rltVo.getFri();
					break;
					
					case 6:
					day_hour = rltVo.getSat();
					break;
					
					case 7:
					day_hour = rltVo.getSun();
					break;
				}
				// Rate times day rebate times that day's hours times the number of days, e.g. 5 ×
				// 0.8 × 10 × 3 gives about 120.
				cost = this.costHour * this.costDayRebate * day_hour * ouvo.getRenttimelong();
				break;
				
				case 3:
				//按周
				week_hour = rltVo.getWeekHour();
				cost = ouvo.getRenttimelong() * this.costHour * this.costWeekRebate * week_hour;
				break;
				
				case 4:
				//按月
				week_hour = rltVo.getWeekHour();
				// Monthly cost reuses the weekly hour count and multiplies by 30, so 1 month at 5
				// per hour, rebate 0.5 and 20 week hours gives 1 × 5 × 0.5 × 20 × 30 = 1500.
				cost = ouvo.getRenttimelong() * this.costHour * this.costMonthRebate * week_hour * 30;
				break;
			}
			costCN = su.format(cost) + " 元";
			break;
			
			case 2:
			//智能停车场:按小时
			cost = ouvo.getRenttimelong() * this.costHour;
			costCN = StringFormatUtils.instance().format(cost) + " 元";
			break;
			
			case 3:
			//分享停车场;直接用每次的费用
			cost = this.costHour;
			costCN = StringFormatUtils.instance().format(cost) + " 元/次";
			break;
		}

		return costCN;
	}
	
	public String getPrice(){
		// Only ptype 2 and 3 get a price, and the raw float is appended without StringFormatUtils,
		// so 5 per hour shows as "5.0 元/小时"; other types return the empty string.
		String price = "";
		switch(this.ptype){
			case 2:
				price = new StringBuffer().append(costHour).append(" 元/小时").toString();
				break;
			case 3:
				price = new StringBuffer().append(costHour).append(" 元/次").toString();
				break;
		}
		return price;
	}
	
	public String getCost(int rentType, RentLongTimeVo rltVo) {
		// Unit price for one period of rentType, regardless of ptype; rltVo is not touched for the
		// hourly case, so it may be null there. Day, week and month multiply costHour by the
		// matching rebate and by that day's hours, getWeekHour or getMonthHour respectively; any
		// other rent type returns the empty string.
		String ret = "";
		
		int curr_week = 0;
		StringFormatUtils uitl = StringFormatUtils.instance();
		float cost = 0.0f;
		switch (rentType){
		case 1:
			cost = this.costHour;
			ret = new StringBuffer().append(uitl.format(cost)).append(" 元/小时").toString();
			break;
		case 2:
			int day_hour = 0;
			curr_week = rltVo.getCurWeek();
			switch(curr_week){
				case 1:
				day_hour = rltVo.getMon();
				break;
				
				case 2:
				day_hour = rltVo.getTues();
				break;
				
				case 3:
				day_hour = rltVo.getWed();
				break;
				
				case 4:
				day_hour = rltVo.getThur();
				break;
				
				case 5:
				day_hour = rltVo.getFri();
				break;
				
				case 6:
				day_hour = rltVo.getSat();
				break;
				
				case 7:
				day_hour = rltVo.getSun();
				break;
			}
			cost = this.costHour * this.costDayRebate * day_hour;
			ret = new StringBuffer().append(uitl.format(cost)).append(" 元/天").toString();
			break;
			
		case 3:
			cost = this.costHour * this.costWeekRebate * rltVo.getWeekHour();
			ret = new StringBuffer().append(uitl.format(cost)).append(" 元/周").toString();
			break;
		
		case 4:
			cost = this.costHour * this.costMonthRebate * rltVo.getMonthHour();
			ret = new StringBuffer().append(uitl.format(cost)).append(" 元/月").toString();
			break;
		}
		return ret;
	}
	
	public String getDistanceCN() {
		String dis = "";
		// 1000 or more shows in kilometres through StringFormatUtils, e.g. 2500 becomes
		// format(2.5); 501 to 999 shows the raw metre count; 500 and below, including 0 when
		// unset, gives the within-500-metres label.
		if (distance >= 1000) {
			dis = StringFormatUtils.instance().format(distance / 1000.0f) + "公里";
		} else if (distance > 500 && distance < 1000) {
			dis = this.distance + "米";
		} else {
			dis = "500米以内";
		}
		return dis;
	}
	
	/**
	 * 表示租用方式
	 * @param oivo
	 * @return
	 */
	public String getRentTypeCN(OrderInfoVo oivo){
		// Rent types 1 to 4 map to the hour, day, week and month labels; any other value gives the
		// empty string.
		String rentTypeCN = "";
		switch (oivo.getRenttype()) {
		case 1:
			rentTypeCN = "按小时";
			break;
			
		case 2:
			rentTypeCN = "按天";
			break;
			
		case 3:
			rentTypeCN = "按周";
			break;
			
		case 4:
			rentTypeCN = "按月";
			break;		
		}
		return rentTypeCN;
	}
	
	
	/**
	 * 表示租用时长
	 * @param ouvo
	 * @return
	 */
	public String getRentLongTimeCN(OrderInfoVo ouvo){
		String rentLongTimeCN = "";
		switch (ouvo.getRenttype()) {
		case 1:
			rentLongTimeCN = ouvo.getRenttimelong() + " 小时";
			break;
			
		case 2:
			rentLongTimeCN = ouvo.getRenttimelong() + " 天";
			break;
			
		case 3:
			rentLongTimeCN = ouvo.getRenttimelong() + " 周";
			break;
			
		case 4:
			rentLongTimeCN = ouvo.getRenttimelong() + " 月";
			break;		
			
		// Unknown rent types fall back to the hours unit, whereas getRentTypeCN returns empty text
		// for them.
		default:
			rentLongTimeCN = ouvo.getRenttimelong() + " 小时";
			break;
		}
		
		return rentLongTimeCN;
	}
	
	
	public String getSimpleName(){
		String name = "";
		// Only a null abbreviation falls back to paddress, which may itself be null; an empty
		// abbreviation is returned as is.
		if (this.abbreviation == null) {
			name = this.paddress;
		} else {
			name = this.abbreviation;
		}
		
		return name;
	}
	
	
	public int getIsStart(){
		return this.isStart;
	}
	
	
	public void setIsStart(int isStart){
		this.isStart = isStart;
	}
	
	/**
	 * 封装后的租用时间
	 * @return
	 */
	public List<RentTimeVo> getArrayRentTimes() {
		// Built once, only when rentTimes is set and nothing is cached yet; if rentTimes is null
		// and nothing was cached, null is returned. Each key becomes a weekday label followed by
		// its list's toString, so key 1 with [a, b] gives "周一[a, b]"; keys outside 1 to 7 get no
		// label, and a null key or null list throws NullPointerException.
		if (this.rentTimes != null && listRentTimes == null) {
			listRentTimes = new ArrayList<RentTimeVo>();
			for (Integer key : rentTimes.keySet()) {
				StringBuffer sb = new StringBuffer();
				switch (key) {
				case 1:
					sb.append("周一");
					break;
				case 2:
					sb.append("周二");	
					break;
				case 3:
					sb.append("周三");
					break;
				case 4:
					sb.append("周四");
					break;
				case 5:
					sb.append("周五");
					break;
				case 6:
					sb.append("周六");
					break;
				case 7:
					sb.append("周日");
					break;
				}
				sb.append(rentTimes.get(key).toString());
				listRentTimes.add(new RentTimeVo(key, sb.toString()));
			}
			// The final order comes from RentTimeVoComparator, not from the map's iteration order.
			Collections.sort(listRentTimes, new RentTimeVoComparator());
		}
		return listRentTimes;
	}
	
	
}
