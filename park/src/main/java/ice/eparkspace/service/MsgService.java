package ice.eparkspace.service;

import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.MessageVo;

import java.util.HashMap;
import java.util.List;

/**
 * 消息功能处理. Request codes (the 05x range): 051 my messages, 052 mark one read.
 */
public class MsgService {
	/** Messages per page, sent as "num". */
	public static final int PAGE_SIZE = 15;
	private static MsgService ins;

	public static MsgService instance() {
		if (ins == null) {
			ins = new MsgService();
		}
		return ins;
	}

	/**
	 * 查询消息 of a type (-1 all, 0 unread, 1 read), older than endTime (null: the newest page):
	 * arg1 1 with List<MessageVo> in obj, 0 when there are none.
	 */
	public void queryMsg(String loadText, final IceHandler handler, final int what, final int type, final String endTime) {
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils s = StringFormatUtils.instance();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", s.encode(EPS.user.getUserid()));
				param.put("type", s.encode(type));
				param.put("num", s.encode(PAGE_SIZE));
				if (endTime != null) {
					param.put("endTime", s.encode(endTime));
				}
				String re = SendRequest.z(handler, "051", param);
				Message msg = handler.obtainMessage(what);
				if (re != null) {
					List<MessageVo> list = JSON.parseArray(re, MessageVo.class);
					if (list != null && list.size() > 0) {
						msg.arg1 = 1;
						msg.obj = list;
					}
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 阅读消息: arg1 1 done, obj = the view v. */
	public void readMsg(String loadText, final IceHandler handler, final int what, final long mid, final View v) {
		handler.showLoading(loadText);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("mid", StringFormatUtils.instance().encode(mid));
				String re = SendRequest.z(handler, "052", param);
				if (re == null) {
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
					return;
				}
				Message msg = handler.obtainMessage(what);
				msg.arg1 = "1".equals(re) ? 1 : 0;
				msg.obj = v;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
