/*
 * Serializable holder for a payment result: the merchant's order number and the total fee as an
 * int.
 */
package ice.lanvivia.wxapi.vo;

import java.io.Serializable;

/**
 * 微信支付结果
 */
public class WeChatPayResultVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String out_trade_no;
	private int total_fee;// 分

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public int getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(int total_fee) {
		this.total_fee = total_fee;
	}
}
