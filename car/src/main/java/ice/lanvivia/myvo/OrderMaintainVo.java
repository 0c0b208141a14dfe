/*
 * Holds one maintenance order as plain serializable fields, each with a getter and setter that
 * store and return the value unchanged. No method validates or derives anything, so status codes,
 * ids and time slots are whatever the caller last set. Every numeric field reads 0 and each string
 * reads null until it is assigned.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 保养订单
 * 
 */
@SuppressWarnings("serial")
public class OrderMaintainVo implements Serializable {

	/**
	 * The class declares no serialVersionUID, so Java derives one from the class structure;
	 * adding, removing or retyping a field changes it, and instances serialized before the change
	 * then fail to load with InvalidClassException.
	 */
	private long oid; // 订单号id,存入记录时为0即可，返回服务器后会被填入
	private long cid; // 客户，车辆id
	private long userid; // 修理厂或保养厂id
	private String cname; // 修理厂或保养厂名称
	private String rname; // 车辆品牌与款式
	private long addtime; // 该订单对应的支付成功后的打开预约时间

	/**
	 * Kept as a raw int, so values outside 0, 1, 2 and 6 are accepted without complaint.
	 */
	private int paystate; // 支付状态,0未支付，1，部分支付，2，支付完毕且完成本次订单，6支付超过了有效时间

	private long billid; // 账单id
	private long vouchersid; // 优惠卷id,为0表示不存在
	private long rfid; // 卡id,为0表示不存在
	private long odate; // 要检修当天开始时间
	/**
	 * Nothing ties otimestart to otimeend, so a start later than the end is stored as is.
	 */
	private int otimestart; // 要检修开始的事件段
	private int otimeend; // 要检修结束的时间段
	private String customeid; // 客户编号
	private long carid;
	private float money;
	private long waittime;
	/**
	 * Like paystate, this is a raw int; the codes 0, 1 and 100 are conventions only and are not
	 * checked by setHandlestat.
	 */
	private int handlestat; // 订单状态,如果是在等待受理时为0，立即受理时为1。 赞单时为100
	private long paytime; // 支付的时间

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public int getPaystate() {
		return paystate;
	}

	public void setPaystate(int paystate) {
		this.paystate = paystate;
	}

	public long getBillid() {
		return billid;
	}

	public void setBillid(long billid) {
		this.billid = billid;
	}

	public long getVouchersid() {
		return vouchersid;
	}

	public void setVouchersid(long vouchersid) {
		this.vouchersid = vouchersid;
	}

	public long getRfid() {
		return rfid;
	}

	public void setRfid(long rfid) {
		this.rfid = rfid;
	}

	public long getOdate() {
		return odate;
	}

	public void setOdate(long odate) {
		this.odate = odate;
	}

	public int getOtimestart() {
		return otimestart;
	}

	public void setOtimestart(int otimestart) {
		this.otimestart = otimestart;
	}

	public int getOtimeend() {
		return otimeend;
	}

	public void setOtimeend(int otimeend) {
		this.otimeend = otimeend;
	}

	public String getCustomeid() {
		return customeid;
	}

	public void setCustomeid(String customeid) {
		this.customeid = customeid;
	}

	public int getHandlestat() {
		return handlestat;
	}

	public void setHandlestat(int handlestat) {
		this.handlestat = handlestat;
	}

	public long getPaytime() {
		return paytime;
	}

	public void setPaytime(long paytime) {
		this.paytime = paytime;
	}

	public long getCarid() {
		return carid;
	}

	public void setCarid(long carid) {
		this.carid = carid;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public long getWaittime() {
		return waittime;
	}

	public void setWaittime(long waittime) {
		this.waittime = waittime;
	}

}
