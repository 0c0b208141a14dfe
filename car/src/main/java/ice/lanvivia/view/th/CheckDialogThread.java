/*
 * Timeout thread: run waits up to 30000 ms on the thread's own monitor, then sends empty message 1
 * to checkHandler unless killTh has set skip; killTh also wakes the wait early.
 */
package ice.lanvivia.view.th;

import android.os.Handler;

/**
 * 检测进度对话框的线程
 */
public class CheckDialogThread extends Thread {
	private Handler checkHandler;
	private boolean skip = false;
	private final int timeOut = 30000;

	public CheckDialogThread(Handler checkHandler) {
		super();
		this.checkHandler = checkHandler;
	}

	@Override
	public void run() {
		waitT(timeOut);
		if (!skip) {
			checkHandler.sendEmptyMessage(1);
		}
	}

	private void waitT(long millis) {
		synchronized (this) {
			try {
				this.wait(millis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void killTh() {
		synchronized (this) {
			skip = true;
			this.notify();
		}
	}
}
