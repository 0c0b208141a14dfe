package ice.eparkspace.service;

import com.alibaba.fastjson.JSON;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.view.IceHandler;

/**
 * 校验连接密钥: every reply carries "v", false when the server no longer knows the key. Then the
 * key is fetched again (request 000) and the handler hears RECON_OK or RECON_FAULT.
 */
public class ReConnetService {
	private static ReConnetService ins;

	public static ReConnetService instance() {
		if (ins == null) {
			ins = new ReConnetService();
		}
		return ins;
	}

	/** 重新获取密钥并通知结果; runs on the caller's (worker) thread. */
	private void conn(IceHandler handler) {
		EPS.getDesKey();
		if (handler != null) {
			handler.sendEmptyMessage(EPS.hasKey() ? GHF.BaseHandlerEnum.RECON_OK.v : GHF.BaseHandlerEnum.RECON_FAULT.v);
		}
	}

	/** True when the reply's "v" is true; a reply that doesn't parse is false. */
	public boolean checkKey(IceHandler handler, String res) {
		boolean ck = false;
		try {
			ck = JSON.parseObject(res).getBooleanValue("v");
			if (!ck) {
				EPS.desKey = null;
				conn(handler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ck;
	}

	public boolean checkKey(String res) {
		return checkKey(null, res);
	}
}
