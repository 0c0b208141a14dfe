package ice.eparkspace.service;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalUrl;
import ice.eparkspace.utils.SendUrl;
import ice.eparkspace.view.IceHandler;

import java.util.HashMap;

/**
 * The request steps of the services written for this app (ParkService, CarInfoService,
 * MsgService, VersionService, LatLng2StrService): GlobalUrl.encodeUrl, SendUrl,
 * ReConnetService.checkKey and the reply's "z". When the key was refused, checkKey fetches a new
 * one and the request is sent once more if the handler allows a resend. No reply closes the
 * loading dialog (CLOSE_DIALOG).
 */
class SendRequest {

	/** The reply's "z", or null when there is no reply, no key or no "z"; on the calling thread. */
	static String z(IceHandler handler, String code, HashMap<String, String> params) {
		String str = new SendUrl().sendUrl(GlobalUrl.encodeUrl(code, params));
		if (str == null) {
			return null;
		}
		EPS.pl(str);
		if (ReConnetService.instance().checkKey(handler, str)) {
			return JSON.parseObject(str).getString("z");
		}
		if (handler != null && handler.hasReSend()) {
			handler.setSentNum(1);
			return z(handler, code, params);
		}
		return null;
	}

	/** On a new thread: answers what with arg1 = the numeric "z" (0 when it isn't one) and arg2. */
	static void result(final IceHandler handler, final int what, final String code, final HashMap<String, String> params,
			final int arg2) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String re = z(handler, code, params);
				if (re == null) {
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
					return;
				}
				Message msg = handler.obtainMessage(what);
				try {
					msg.arg1 = Integer.parseInt(re);
				} catch (NumberFormatException e) {
					msg.arg1 = 0;
				}
				msg.arg2 = arg2;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** On a new thread: answers what with obj = "z" parsed as type (a List of them when list). */
	static void object(final IceHandler handler, final int what, final String code, final HashMap<String, String> params,
			final Class<?> type, final boolean list) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String re = z(handler, code, params);
				if (re == null) {
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
					return;
				}
				Message msg = handler.obtainMessage(what);
				msg.obj = list ? JSON.parseArray(re, type) : JSON.parseObject(re, type);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
