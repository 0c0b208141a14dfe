/*
 * Serializable holder for a WeChat Pay unified order reply. The field names match the reply's
 * underscore keys: return code and message, nonce, prepay id and order number.
 */
package ice.lanvivia.wxapi.vo;

import java.io.Serializable;

/**
 * 微信统一下单结果
 */
public class WeChatUnifiedResultVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The return code and message are kept as raw strings, and checking them is left to whoever
	 * reads this object.
	 */
	private String return_code;
	private String return_msg;
	private String nonce_str;
	private String prepay_id;
	private String out_trade_no;

	public String getReturn_code() {
		return return_code;
	}

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
}
