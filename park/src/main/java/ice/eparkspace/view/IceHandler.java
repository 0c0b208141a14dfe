package ice.eparkspace.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;

/**
 * 统一回调处理: the services' worker threads report here. The common codes of
 * GHF.BaseHandlerEnum come first (-1 closes the loading dialog, -2 a new key is held, -3 no key
 * could be had, -4 shows the loading dialog with msg.obj as its text); subclasses call
 * super.handleMessage and then decode their own enum.
 */
public class IceHandler extends Handler {
	private Context context;
	private IceLoadingDialog dialog;
	private int sentNum = 0;

	public IceHandler(Context context) {
		this.context = context;
	}

	public IceHandler(Context context, IceLoadingDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (GHF.BaseHandlerEnum.valueOf(msg.what)) {
		case CLOSE_DIALOG:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case RECON_OK:
			EPS.pl("重连服务器成功!");
			break;
		case RECON_FAULT:
			if (dialog != null) {
				dialog.dismiss();
			}
			IceMsg.showMsg(context, "亲,您的网络不给力,请重试.");
			break;
		case SHOW_LOADTEXT:
			if (dialog != null) {
				dialog.setMessage(msg.obj.toString());
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示加载框文本; a null text shows nothing. Posted, so a worker thread may call it too.
	 */
	public void showLoading(String text) {
		if (dialog != null && text != null) {
			Message msg = obtainMessage(GHF.BaseHandlerEnum.SHOW_LOADTEXT.v);
			msg.obj = text;
			sendMessage(msg);
		}
	}

	/**
	 * A request whose key was refused is sent once more: true while no resend is recorded and a
	 * new key is held.
	 */
	public boolean hasReSend() {
		return sentNum == 0 && EPS.hasKey();
	}

	public void setSentNum(int sentNum) {
		this.sentNum = sentNum;
	}
}
