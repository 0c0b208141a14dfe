/*
 * Steps a value from a start toward an end in fixed increments, posting each value to a Handler
 * about every 100 ms. changeVal sets a new range and wakes the thread. The thread sleeps while
 * endVal is -1 and again once the end has been sent, and killThread ends the loop. The range
 * fields are written under the object's lock and read by the loop.
 */
package ice.lanvivia.th;

import android.os.Handler;
import android.os.Message;

public class ChangeValueThread extends Thread {

	private double startVal;
	// 永远不可能达到此值
	private double endVal = -1;
	private double currVal;

	private double oldVal;

	// 阶梯差
	private float cNum;

	private boolean skip = false;
	
	private Handler handler;
	private boolean ended = false;
	
	public ChangeValueThread(float cNum, Handler handler){
		this.cNum = cNum;
		this.handler = handler;
	}
	
	
	@Override
	public void run() {
		while (!skip) {
			if(endVal == -1){
				waitT(-1);
				continue;
			}
			final Message msg = new Message();
			// Each message clamps currVal to endVal, e.g. start 0, end 1, step 0.3 sends 0, 0.3,
			// 0.6, 0.9, then 1.0 clamped from 1.2.
			if(startVal < endVal){
				msg.obj = currVal > endVal ? endVal : currVal;
			}else{
				msg.obj = currVal < endVal ? endVal : currVal;
			}
			handler.sendMessage(msg);
			// 递减时 cNum 为负数
			if((startVal < endVal && currVal + cNum > endVal) || 
					(startVal > endVal && currVal + cNum < endVal)){
				// The first overshoot still steps past the end so the next pass sends the clamped
				// endVal once; after that the thread waits for changeVal or killThread.
				if(ended){
					waitT(-1);
				}else{
					currVal += cNum;
					ended = true;
				}
			}else{
				currVal += cNum;
				waitT(100);
			}
		}
	}

	/**
	 * A non-positive time waits until notify is called; a positive one also returns after that
	 * many ms.
	 */
	private void waitT(long time) {
		try {
			synchronized (this) {
				if(time > 0){
					this.wait(time);
				}else{
					this.wait();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void changeVal(double sVal, double eVal) {
		synchronized (this) {
			this.startVal = sVal;
			this.endVal = eVal;
			this.currVal = sVal;
			ended = false;
			// The step's sign follows the range direction, and equal start and end give a negative
			// step.
			this.cNum = sVal < eVal ? Math.abs(cNum) : 0 - Math.abs(cNum);
			this.notify();
		}
	}

	public double getOldVal() {
		return oldVal;
	}

	public void setOldVal(double oldVal) {
		this.oldVal = oldVal;
	}
	
	public void killThread(){
		synchronized (this) {
			skip = true;
			this.notify();
		}
	}
}
