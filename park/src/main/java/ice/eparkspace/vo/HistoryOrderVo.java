/*
 * Holds one past order for display: the parking spot's brand, address, type and prices, the car
 * plate, the user, and the nested OrderInfoVo. Its derived getters turn code values into Chinese
 * labels and price text. getStateCN and getRentTypeCN read the nested order, so they throw if
 * indent has not been set. An unknown code gives an empty string, except the park type, which
 * falls back to "无效".
 */
package ice.eparkspace.vo;

import com.base.vo.UserVo;

import java.io.Serializable;

public class HistoryOrderVo implements Serializable {
	private static final long serialVersionUID = -2747644414274543626L;
	private String abbreviation;// 品牌名称
	private float costhour;// 每小时费用
	private float costdayrebate;// 日折扣0.0-1
	private float costweekrebate;// 周折扣0.0-1
	private float costmonthrebate;// 月折扣0.0-1
	private String carcode;// 车牌号
	private float plng;
	private float plat;
	private String paddress;// 车位地址
	private int ptype;// 停车位类型 1:个人停车位 2:智能停车位 3:分享停车位
	private OrderInfoVo indent;
	private UserVo user;
	/**
	 * Kept here as text, while OrderInfoVo holds its own renttimelong as a float.
	 */
	private String renttimelong;

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public int getPtype() {
		return ptype;
	}

	public void setPtype(int ptype) {
		this.ptype = ptype;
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

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public float getCosthour() {
		return costhour;
	}

	public void setCosthour(float costhour) {
		this.costhour = costhour;
	}

	public float getCostdayrebate() {
		return costdayrebate;
	}

	public void setCostdayrebate(float costdayrebate) {
		this.costdayrebate = costdayrebate;
	}

	public float getCostweekrebate() {
		return costweekrebate;
	}

	public void setCostweekrebate(float costweekrebate) {
		this.costweekrebate = costweekrebate;
	}

	public float getCostmonthrebate() {
		return costmonthrebate;
	}

	public void setCostmonthrebate(float costmonthrebate) {
		this.costmonthrebate = costmonthrebate;
	}

	public String getName() {
		// With no brand the name is the address alone; otherwise it is brand, hyphen and address,
		// and a null address appears as "null".
		return abbreviation == null ? paddress : abbreviation + "-" + paddress;
	}

	public String getStateCN() {
		String state = "";
		// Reads the state codes of OrderInfoVo.istate (-1, 0, 1, 2); any other value gives an
		// empty string.
		switch (getIndent().getIstate()) {
		case -1:
			state = "已取消";
			break;
		case 0:
			state = "已下单";
			break;
		case 1:
			state = "已付款";
			break;
		case 2:
			state = "已完成";
			break;
		}
		return state;
	}

	public String getParkTypeCN() {
		String state = "无效";
		switch (ptype) {
		case 1:
			state = "个人";
			break;
		case 2:
			state = "智能";
			break;
		case 3:
			state = "分享";
			break;
		}
		return state;
	}

	public String getCost() {
		String cost = "";
		// Types 1 and 2 are priced per hour and type 3 per use. Float concatenation keeps the
		// decimal, so costhour 5 gives "5.0 元/小时", and any other type gives "".
		switch (ptype) {
		case 1:
		case 2:
			cost = costhour + " 元/小时";
			break;
		case 3:
			cost = costhour + " 元/次";
			break;
		}
		return cost;
	}

	public String getRentTypeCN() {
		String rentType = "";
		// Renttype values 1 to 4 map to hour, day, week and month; any other value gives "".
		switch (indent.getRenttype()) {
		case 1:
			rentType = "按小时";
			break;
		case 2:
			rentType = "按天";
			break;
		case 3:
			rentType = "按周";
			break;
		case 4:
			rentType = "按月";
			break;
		}
		return rentType;
	}

	public OrderInfoVo getIndent() {
		return indent;
	}

	public void setIndent(OrderInfoVo indent) {
		this.indent = indent;
	}

	public UserVo getUser() {
		return user;
	}

	public void setUser(UserVo user) {
		this.user = user;
	}

	public String getRenttimelong() {
		return renttimelong;
	}

	public void setRenttimelong(String renttimelong) {
		this.renttimelong = renttimelong;
	}
}
