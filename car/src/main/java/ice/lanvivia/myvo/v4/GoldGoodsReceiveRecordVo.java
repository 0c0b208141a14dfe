/*
 * Serializable record of one voucher item redemption. It links user, item and bill IDs with the
 * nested item and bill objects, and holds the delivery name, phone, address, logistics number and
 * an int state. The two label methods map that state to Chinese display text.
 */
package ice.lanvivia.myvo.v4;

import ice.lanvivia.myvo.BillVo;

import java.io.Serializable;

/**
 * 领取代金券商品记录VO
 * 
 *
 */
public class GoldGoodsReceiveRecordVo implements Serializable {
	private static final long serialVersionUID = 1834904258388098792L;
	/** 金币领取ID */
	private long grid;
	/** 代金券商品ID */
	private long igid;
	/** 用户ID */
	private long userid;
	/** 记录时间 */
	private long addtime;
	/** 记录状态 */
	private int state;
	/** 账单ID*/
	private long billid;
	/** 代金券商品*/
	private GoldCoinGoodsVo goods;
	/** 代金券流水*/
	private BillVo bill;
	/** 收货人姓名*/
	private String name;
	/** 收货人电话*/
	private long tel = -1;
	/** 收货人地址*/
	private String addr;
	/** 物流编号*/
	private String lnum;
	
	public long getGrid() {
		return grid;
	}
	public void setGrid(long grid) {
		this.grid = grid;
	}
	public long getIgid() {
		return igid;
	}
	public void setIgid(long igid) {
		this.igid = igid;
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
	public long getBillid() {
		return billid;
	}
	public void setBillid(long billid) {
		this.billid = billid;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public GoldCoinGoodsVo getGoods() {
		return goods;
	}
	public void setGoods(GoldCoinGoodsVo goods) {
		this.goods = goods;
	}
	public BillVo getBill() {
		return bill;
	}
	public void setBill(BillVo bill) {
		this.bill = bill;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns -1 when no phone was set, because the field starts at -1 rather than 0.
	 */
	public long getTel() {
		return tel;
	}
	public void setTel(long tel) {
		this.tel = tel;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getLnum() {
		return lnum;
	}
	public void setLnum(String lnum) {
		this.lnum = lnum;
	}
	
	/**
	 * Short label: state 1 gives success, 2 gives completed, and every other value, including 0
	 * and the negative error codes, gives failure.
	 */
	public CharSequence getStateSCN(){
		String strState;
		switch (state){
		case 1:strState = "成功";
			break;
		case 2:strState = "完成";
			break;
		default :strState = "失败";
		}
		return strState;
	}
	/**
	 * Longer label that separates more states than getStateSCN: 0, 1 and 2 map to failed,
	 * succeeded and completed exchange, and -2 and -3 map to an invalid item number or bill
	 * number. Any other value, such as -1, returns the empty string.
	 */
	public CharSequence getStateCN(){
		String strState = "";
		switch (state){
        case 0:strState = "兑换失败";
            break;
		case 1:strState = "兑换成功";
			break;
		case -2:strState = "无效的商品编号";
		    break;
        case -3:strState = "无效的账单编号";
            break;
		case 2:strState = "兑换完成";
			break;
		}
		return strState;
	}
}
