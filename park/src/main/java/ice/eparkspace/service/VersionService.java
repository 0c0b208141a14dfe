package ice.eparkspace.service;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.AppVersionVo;

/**
 * 版本检测. Request code 008: the newest version of this app on the server (AppVersionVo).
 */
public class VersionService {
	private static VersionService ins;

	public static VersionService instance() {
		if (ins == null) {
			ins = new VersionService();
		}
		return ins;
	}

	/**
	 * Keeps the server's version in EPS.ServerAppVersion: arg1 1 when it is newer than cur (a
	 * null cur is never older), else 0.
	 */
	public void getVersion(String loadText, final IceHandler handler, final int what, final AppVersionVo cur) {
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String re = SendRequest.z(handler, "008", null);
				if (re == null) {
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
					return;
				}
				EPS.ServerAppVersion = JSON.parseObject(re, AppVersionVo.class);
				Message msg = handler.obtainMessage(what);
				if (cur != null && EPS.ServerAppVersion != null && EPS.ServerAppVersion.getVersionCode() > cur.getVersionCode()) {
					msg.arg1 = 1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
