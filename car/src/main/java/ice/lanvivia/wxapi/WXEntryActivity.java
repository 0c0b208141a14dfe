/*
 * Receives WeChat SDK callbacks: each incoming intent, at creation or later, is handed to
 * LanviVia.wxApi, which calls back onReq or onResp, and the activity finishes afterwards. A
 * successful share only shows a toast, while a successful login hands the auth code to
 * LoginActivity.handler.
 */
package ice.lanvivia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import ice.lanvivia.LoginActivity;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GHF;

/**
 * 微信平台交互接口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private Context context = this;
	private void handleIntent(Intent intent) {
		LanviVia.wxApi.handleIntent(intent, this);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one that started
        // the activity.
        setIntent(intent);
        handleIntent(intent);
    }
    
    @Override
    public void onReq(BaseReq req) {
    	finish();
    }

	@Override
	public void onResp(BaseResp resp) {
		Message msg = new Message();
		msg.arg1 = resp.errCode;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// 2: 发送消息到微信(分享)的回应
			if (2 == resp.getType()) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
				break;
			}
			// Any OK response whose type is not 2 is cast to SendAuth.Resp; failed codes skip the
			// switch and just finish.
			String code = ((SendAuth.Resp) resp).code;
			this.getIntent().putExtra("aaaa", 11111);
			msg.obj = code;
			msg.what = GHF.LoginEnum.WXCHAT_SUCCESS.v;
			LoginActivity.handler.sendMessage(msg);
			break;
		}
		finish();
	}
}
