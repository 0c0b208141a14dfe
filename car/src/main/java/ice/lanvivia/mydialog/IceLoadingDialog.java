/*
 * Loading dialog that cannot be cancelled by the user, stays up at least one second, and closes
 * itself on a timeout. A main handler updates the message text, performs delayed dismissals and
 * spins the progress view in a self-rescheduling loop. Each show starts a fresh CheckDialogThread
 * bound to checkHandler, and dismiss or finish stops it. dismiss keeps the minimum display time,
 * while finish closes at once.
 */
package ice.lanvivia.mydialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myview.IceGossView;
import ice.lanvivia.view.th.CheckDialogThread;

/**
 * 加载等待Dialog
 */
public class IceLoadingDialog extends Dialog {
	private IceHandler handler;
	private TextView tvMsg;
	/** 最小显示时间 */
	private static final long delayedTime = 1000l;
	private CharSequence cMsg;
	private long showTime;
	private IceGossView igvScore;
	private Activity mContext;
	
	/**
	 * Receives messages from the CheckDialogThread created in show; what 1 is its timeout signal
	 * and closes the dialog through the overridden dismiss.
	 */
	private IceHandler checkHandler = new IceHandler(mContext) {
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				//超时则自动退出，以防止数据一直接收不到而导致加载不了
				dismiss();
			}
		}
	};
	private CheckDialogThread cdTh;
	
	public IceLoadingDialog(Activity context) {
		super(context, R.style.DialogNoBgTheme);
		this.mContext = context;
		setCancelable(false);
		handler = new IceHandler(mContext) {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// What 1 applies the latest message, what 2 retries a dismissal delayed by the
				// minimum-time rule, and what 3 advances the spinner.
				switch(msg.what) {
					case 1 : {
						if(null != tvMsg) {
							tvMsg.setText(cMsg);
						}
						break;
					}
					case 2 : {
						dismiss();
						break;
					}
					case 3 : {
						igvScore.setProgressAnimateStartAngle(igvScore.getProgressAnimateStartAngle() + 3);
						// Reposts itself every 10 ms, so the spinner advances about 3 degrees per
						// tick, roughly 300 degrees a second.
						handler.sendEmptyMessageDelayed(3, 10);
						break;
					}
				}
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_only_message);
		initUI();
		handler.sendEmptyMessage(3);
	}
	
	private void initUI() {
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvMsg.setText(cMsg);
		igvScore = (IceGossView) findViewById(R.id.igv_score);
		igvScore.setNumber(-1);
	}
	
	public void setMessage(CharSequence message) {
		// Before onCreate, tvMsg is null, so the message is skipped by case 1 and applied later by
		// initUI.
		cMsg = message;
		handler.sendEmptyMessage(1);
	}
	
	//显示加载Dialog
	@Override
	public void show() {
		// When the owning activity is finishing, nothing is shown and any running watchdog is
		// stopped.
		if(mContext.isFinishing()) {
			if(cdTh != null) {
				cdTh.killTh();
				cdTh = null;
			}
		} else {
			showTime = System.currentTimeMillis();
			if(!super.isShowing()) {
				super.show();
			}
			//防止数据一直接收不到而导致加载不了
			if(cdTh != null) {
				cdTh.killTh();
				cdTh = null;
			}
			cdTh = new CheckDialogThread(checkHandler);
			cdTh.start();
		}
	}
	
	@Override
	public void dismiss() {
		if(super.isShowing() && !mContext.isFinishing()) {
			long ltime = System.currentTimeMillis() - showTime;
			// For example, shown at 0 ms and dismissed at 300 ms, message 2 fires 700 ms later and
			// calls dismiss again, which closes once more than 1000 ms have passed. A negative
			// elapsed time closes at once.
			if (ltime <= delayedTime && ltime >= 0) {
				handler.sendEmptyMessageDelayed(2, delayedTime - ltime);
			} else {
				super.dismiss();
			}
		}
		if(cdTh != null) {
			cdTh.killTh();
			cdTh = null;
		}
	}
	
	/**
	 * 马上销毁掉loading
	 */
	public void finish() {
		// Skips the minimum-display rule and closes immediately.
		if(super.isShowing()) {
			super.dismiss();
		}
		if(cdTh != null) {
			cdTh.killTh();
			cdTh = null;
		}
	}
}
