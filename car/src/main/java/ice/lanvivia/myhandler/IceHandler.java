package ice.lanvivia.myhandler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.view.IceMsg;

/**
 * Codes handled here: -1 dismisses the loading dialog, -2 only logs, -3 shows a retry prompt, and
 * -4 shows the dialog with msg.obj as its text.
 */
public class IceHandler extends Handler {
	private IceLoadingDialog dialog;
	private Context activity;
	private int sendNum = 0;

	public IceHandler(Context activity) {
		this.activity = activity;
	}

	public IceHandler(Context activity, IceLoadingDialog dialog) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// 网络不给力,提示重试
			case -3:
				IceMsg.showMsg(activity, "亲,您的网络不给力,请重试.");
				break;
			// 重连
			case -2:
				LanviVia.pl("重连服务器成功!");
				break;
			// 消失加载框
			case -1:
				if (dialog != null) dialog.dismiss();
				break;
			// 加载框显示文本
			case -4:
				if (dialog != null) {
					dialog.setMessage(msg.obj.toString());
					dialog.show();
				}
				break;
			default:
				break;
		}
	}

	public void setSentNum(int sentNum) {
		this.sendNum = sentNum;
	}

	/**
	 * True only while no retry is recorded and LanviVia.hasKey() holds. setSentNum(1) turns it off
	 * until it is set back to 0.
	 */
	public boolean hasReSend() {
		return sendNum == 0 && LanviVia.hasKey();
	}

	/**
	 * 显示加载框文本
	 *
	 * @param msg
	 */
	public void showLoading(String msg) {
		if (dialog != null && msg != null) {
			Message msgObj = this.obtainMessage(-4);
			msgObj.obj = msg;
			// This runs directly on the calling thread, not through the queue, so the dialog is up
			// before the caller continues.
			this.handleMessage(msgObj);
		}
	}

}
