/*
 * Plain serializable bean for one rental order. It holds ids, start, end, pay, finish, entry and
 * leave times as strings, the billing type and length, the state code, the amount due, and the
 * related users and park. It has no logic of its own. HistoryOrderVo reads renttype and istate to
 * build its labels, so the code values listed on those fields must stay in step with that class.
 */
package ice.eparkspace.vo;

import com.base.vo.UserVo;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderInfoVo implements Serializable {
	/**
	 * Changing this id makes objects serialized under the old id fail to deserialize.
	 */
	private static final long serialVersionUID = 4521780522821343353L;
	private long iid;
	private long iuid;// 租用用户ID
	private long carid;// 租用配置ID
	private long ipid;// 交易车位ID
	/**
	 * Times are kept as strings exactly as received; this class does not parse them or fix their
	 * format.
	 */
	private String istarttime;
	private String iendtime;
	/**
	 * HistoryOrderVo.getRentTypeCN depends on these four values; any other value shows as an empty
	 * label there.
	 */
	private int renttype;// 计费方式:1按小时计费2按日计费3按周计费4按照月计费
	private float renttimelong;
	/**
	 * HistoryOrderVo.getStateCN maps these four codes to labels; any other value shows as an empty
	 * string there.
	 */
	private int istate;// 取消-1，下单0，付款1，完成2
	/**
	 * This and parkUser may refer to the same owner, as the field comment allows; the class itself
	 * does not link or check them.
	 */
	private UserVo orderUser;// 租用用户或车位所属用户
	private ParkVo park;
	private UserVo parkUser;// 车位所属用户
	private String imark;// 取消原因
	private float money;// 租用应付金额
	private String paytime;// 付款时间
	private String finishtime;// 完成时间
	private String intime;// 入场时间
	private String leavetime;// 离场时间

	public long getIid() {
		return iid;
	}

	public void setIid(long iid) {
		this.iid = iid;
	}

	public long getIuid() {
		return iuid;
	}

	public void setIuid(long iuid) {
		this.iuid = iuid;
	}

	public long getCarid() {
		return carid;
	}

	public void setCarid(long carid) {
		this.carid = carid;
	}

	public long getIpid() {
		return ipid;
	}

	public void setIpid(long ipid) {
		this.ipid = ipid;
	}

	public String getIstarttime() {
		return istarttime;
	}

	public void setIstarttime(String istarttime) {
		this.istarttime = istarttime;
	}

	public String getIendtime() {
		return iendtime;
	}

	public void setIendtime(String iendtime) {
		this.iendtime = iendtime;
	}

	public int getRenttype() {
		return renttype;
	}

	public void setRenttype(int renttype) {
		this.renttype = renttype;
	}

	public float getRenttimelong() {
		return renttimelong;
	}

	public void setRenttimelong(float renttimelong) {
		this.renttimelong = renttimelong;
	}

	public int getIstate() {
		return istate;
	}

	public void setIstate(int istate) {
		this.istate = istate;
	}

	public String getImark() {
		return imark;
	}

	public void setImark(String imark) {
		this.imark = imark;
	}

	public ParkVo getPark() {
		return park;
	}

	public void setPark(ParkVo park) {
		this.park = park;
	}

	public UserVo getParkUser() {
		return parkUser;
	}

	public void setParkUser(UserVo parkUser) {
		this.parkUser = parkUser;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public UserVo getOrderUser() {
		return orderUser;
	}

	public void setOrderUser(UserVo orderUser) {
		this.orderUser = orderUser;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}

	public String getLeavetime() {
		return leavetime;
	}

	public void setLeavetime(String leavetime) {
		this.leavetime = leavetime;
	}

}
