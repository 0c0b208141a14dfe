/*
 * Logs each request URL through EPS.pl and then fetches it as UTF-8 text, or reads raw image
 * bytes, using the inherited helpers.
 */
package ice.eparkspace.utils;

import ice.eparkspace.app.EPS;

/**
 * 发送请求的工具包
 */
public class SendUrl extends IceSendUrlBasic {
	public String sendUrl(String surl) {
		EPS.pl(surl);
		return super.sendurl(surl, "utf-8");
	}

	public byte[] readImg(String surl) {
		return super.readUrl(surl);
	}
}
