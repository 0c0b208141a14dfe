/*
 * Checks whether AddrUtil has its province and city data loaded, on a worker thread, and reports
 * the answer to an IceHandler as a message under the caller's what code.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.myhandler.IceHandler;

/**
 * 地区数据: 在后台加载省市数据(AddrUtil)
 */
public class LocDataService {
	private static LocDataService ins;

	public static LocDataService getInstance() {
		if (ins == null) {
			ins = new LocDataService();
		}
		return ins;
	}

	/**
	 * 加载省市数据: arg1 为 1 表示已加载, obj 为调用者传入的 obj
	 */
	public void loadAddr(final String loadText, final IceHandler handler, final int what, final Object obj) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				Message msg = handler.obtainMessage(what);
				// The check and the send both run on the worker thread; arg1 carries the flag and
				// obj just echoes the caller's value back.
				msg.arg1 = AddrUtil.getInstance().loadSuccess() ? 1 : 0;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
