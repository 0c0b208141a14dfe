// Stand-in for the WeChat SDK's IWXAPI implementation. There is no WeChat here. sendReq answers
// the way WeChat does, by starting the app's own entry activity (<package>.wxapi.WXEntryActivity,
// <package>.wxapi.WXPayEntryActivity for pay) when the app declares it; the activity passes its
// Intent to handleIntent, which hands the answer to its IWXAPIEventHandler.onResp:
//   SendAuth.Req (sign-in): ERR_OK with code = system property stub.wx.code, or ERR_USER_CANCEL
//                           when that is unset; state is echoed.
//   SendMessageToWX.Req (share): ERR_OK when the request holds a message with content, else ERR_COMM.
//   PayReq: billing, never pays: ERR_COMM "payment not available".
//   JumpToBizProfile.Req: WeChat only shows the page; no answer.
// The answer Intent's extras: _stub_wx_type, _stub_wx_errCode, _stub_wx_errStr,
// _stub_wx_transaction, _stub_wx_code, _stub_wx_state.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

class WXApiStub implements IWXAPI {

	private static final String EXTRA_TYPE = "_stub_wx_type";
	private static final String EXTRA_ERR_CODE = "_stub_wx_errCode";
	private static final String EXTRA_ERR_STR = "_stub_wx_errStr";
	private static final String EXTRA_TRANSACTION = "_stub_wx_transaction";
	private static final String EXTRA_CODE = "_stub_wx_code";
	private static final String EXTRA_STATE = "_stub_wx_state";

	private final Context context;

	WXApiStub(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	public boolean registerApp(String appId) {
		return appId != null && appId.length() > 0;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		Intent answer = new Intent();
		answer.putExtra(EXTRA_TYPE, req.getType());
		answer.putExtra(EXTRA_TRANSACTION, req.transaction);
		String entry = ".wxapi.WXEntryActivity";
		if (req instanceof SendAuth.Req) {
			String code = System.getProperty("stub.wx.code");
			answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			if (code != null && code.length() > 0) {
				answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				answer.putExtra(EXTRA_CODE, code);
			} else {
				answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			}
		} else if (req instanceof SendMessageToWX.Req) {
			SendMessageToWX.Req share = (SendMessageToWX.Req) req;
			boolean ok = share.message != null && share.message.mediaObject != null;
			answer.putExtra(EXTRA_ERR_CODE, ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM);
		} else if (req instanceof PayReq) {
			answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			answer.putExtra(EXTRA_ERR_STR, "payment not available");
			entry = ".wxapi.WXPayEntryActivity";
		} else {
			return true;
		}
		String pkg = context.getPackageName();
		answer.setClassName(pkg, pkg + entry);
		answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context.getPackageManager().resolveActivity(answer, 0) != null) {
			context.startActivity(answer);
		}
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
			return false;
		}
		final int type = intent.getIntExtra(EXTRA_TYPE, 0);
		BaseResp resp;
		if (type == SendAuth.TYPE) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(EXTRA_CODE);
			auth.state = intent.getStringExtra(EXTRA_STATE);
			resp = auth;
		} else if (type == SendMessageToWX.TYPE) {
			resp = new SendMessageToWX.Resp();
		} else {
			resp = new BaseResp() {
				@Override
				public int getType() {
					return type;
				}
			};
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
