/*
 * Polls GisService on a background thread for the GPS position of the id set by setPid, and
 * delivers each non-null result to registered listeners on the main thread. run loops until kill
 * sets skip, fetching once every scanSpan milliseconds. While pid is -1 or the client is paused,
 * it waits with no timeout. pause, reStart and kill share the object's monitor with waitInterval
 * and call notify to wake the loop.
 */
package ice.lanvivia.map.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ice.lanvivia.myservice.GisService;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于接受定位结果
 * 
 */
@SuppressLint("HandlerLeak")
public final class CarLocationClient extends Thread {

	private List<CarLocationListener> listeners;
	private Handler carLocationHandler;
	private long scanSpan;
	/**
	 * Set only by kill; it ends the run loop and stops listener delivery in the handler.
	 */
	private boolean skip = false;
	private boolean paused = false;
	/**
	 * -1 means no target, and run then waits until it is woken.
	 */
	private long pid = -1;

	public CarLocationClient(Context context) {
		carLocationHandler = new CarLocationHandler(context.getMainLooper());
		listeners = new ArrayList<CarLocationListener>();
	}

	@Override
	public void run() {
		while (!skip) {
			if (pid == -1 || paused) {
				waitInterval(-1);
			} else {
				CarLoaction vo = GisService.instance().getCurGpsInfo(pid);
				if (vo != null) {
					Message message = carLocationHandler.obtainMessage();
					message.obj = vo;
					message.sendToTarget();
				}
				waitInterval(scanSpan);
			}
		}
	}

	public long getScanSpan() {
		return scanSpan;
	}

	public boolean isStarted() {
		return !skip;
	}

	public void registerLocationListener(CarLocationListener ls) {
		listeners.add(ls);
	}

	public void removeLocationListener(CarLocationListener ls) {
		listeners.remove(ls);
	}

	/**
	 * A time of 0 or less, including the default scanSpan of 0, waits until notify instead of
	 * timing out; a notify from pause, reStart or kill also cuts a timed wait short.
	 */
	private void waitInterval(long time) {
		synchronized (this) {
			try {
				if (time > 0) {
					wait(time);
				} else {
					wait();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Does not notify, so a loop waiting because pid was -1 keeps waiting until reStart, pause or
	 * kill wakes it.
	 */
	public void setPid(long pid) {
		this.pid = pid;
	}

	public void setScanSpan(long scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void reStart() {
		synchronized (this) {
			paused = false;
			notify();
		}
	}

	public void pause() {
		synchronized (this) {
			paused = true;
			notify();
		}
	}

	public boolean isPause() {
		return paused;
	}

	public void kill() {
		synchronized (this) {
			skip = true;
			notify();
		}
	}

	private class CarLocationHandler extends Handler {
		public CarLocationHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			CarLoaction loc = (CarLoaction) message.obj;
			for (CarLocationListener ls : listeners) {
				// Checking skip here drops results still queued on the main looper after kill.
				if (ls != null && !skip) {
					ls.OnReceiveLoaction(loc);
				}
			}
		}
	}

}
