/*
 * Serializable parameter set for a WeChat unified order. Field names keep the snake_case of those
 * parameters. The three-argument constructor fills only body, total_fee and notify_url; appid,
 * mch_id, nonce_str, sign, out_trade_no, spbill_create_ip and trade_type stay null until their
 * setters run.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 微信统一下单参数
 */
public class WeChatPayVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appid;
	private String mch_id;
	private String nonce_str;
	private String sign;
	private String body;
	private String out_trade_no;
	/**
	 * An integer count of fen, so an amount of 12.50 yuan is 1250 here; any fraction of a fen
	 * cannot be stored.
	 */
	private int total_fee;// 分
	private String spbill_create_ip;
	private String notify_url;
	private String trade_type;

	/**
	 * Leaves every field null or 0, for code that fills the object through setters.
	 */
	public WeChatPayVo() {
	}

	public WeChatPayVo(String body, int total_fee, String notify_url) {
		this.body = body;
		this.total_fee = total_fee;
		this.notify_url = notify_url;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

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

	public String getSpbill_create_ip() {
		return spbill_create_ip;
	}

	public void setSpbill_create_ip(String spbill_create_ip) {
		this.spbill_create_ip = spbill_create_ip;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
}
