package ice.lanvivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a phone for the car app under Robolectric, and nothing of the app's: starts
 * the launcher activity of the manifest, builds each activity that the app starts and puts it on
 * top, destroys what the app finishes, runs the main looper along the clock, and reads and touches
 * what is on the screen (the top activity and its shown dialogs).
 */
public class Host {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Every activity class the host has built, in order. */
	public final List<String> started = new ArrayList<String>();
	/** What happened since it was last read: activities started, intents for outside the app, toasts. */
	public final List<String> events = new ArrayList<String>();
	private int toastsSeen = 0;

	/** Starts the manifest's launcher activity and runs for ms. */
	public Activity launch(long ms) {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		shadowOf(app).clearNextStartedActivities();
		start(intent);
		run(ms);
		return top();
	}

	/** Runs the main looper and the app's threads for ms of the clock, following the app's activities. */
	public void run(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Runs until the top activity is of that class (true) or ms have gone by (false). */
	public boolean runUntilTop(Class<? extends Activity> cls, long ms) {
		for (long t = 0; t < ms; t += 100) {
			if (top() != null && top().getClass() == cls) {
				return true;
			}
			run(100);
		}
		return top() != null && top().getClass() == cls;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	private void start(Intent intent) {
		ComponentName c = intent.getComponent();
		Class<? extends Activity> cls = null;
		if (c != null && app.getPackageName().equals(c.getPackageName())) {
			try {
				cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
			} catch (Exception e) {
				cls = null;
			}
		}
		if (cls == null) {
			events.add("(for outside the app: " + intent + ")");
			return;
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
		started.add(cls.getName());
		events.add("-> " + cls.getName());
	}

	private void follow() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			start(next);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				if (wasTop) {
					c.pause();
				}
				if (wasTop && i > 0) {
					deliverResult(c.get(), stack.get(i - 1).get());
				}
				c.stop().destroy();
				stack.remove(i);
				if (wasTop && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
			}
		}
		List<Toast> toasts = shadowOf(app).getShownToasts();
		if (toastsSeen < toasts.size()) {
			toastsSeen = toasts.size();
			events.add("(toast) " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Hands a finished activity's result to the activity below, when that one started it for a result (as Android does). */
	private void deliverResult(Activity finished, Activity below) {
		try {
			shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		} catch (RuntimeException e) {
			// started without asking for a result
		}
	}

	/** The root views on the screen: the top activity's window, then the dialogs that show over it. */
	public List<View> roots() {
		List<View> roots = new ArrayList<View>();
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// an activity's dialog shows with its activity; one of the application's shows over all
			if (d.isShowing() && d.getWindow() != null && (d.getOwnerActivity() == null || d.getOwnerActivity() == top())) {
				roots.add(d.getWindow().getDecorView());
			}
		}
		return roots;
	}

	/** The views one can touch or type into, in screen order: shown, enabled, clickable or an edit field. */
	public List<View> targets() {
		List<View> out = new ArrayList<View>();
		for (View root : roots()) {
			collect(root, out);
		}
		return out;
	}

	private void collect(View v, List<View> out) {
		if (!v.isShown()) {
			return;
		}
		if (v.isEnabled() && (v instanceof EditText || v.isClickable() || v.hasOnClickListeners())) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** What a view says: its text (or an edit field's hint), else the texts inside it, its description or its id's name. */
	public String label(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		if (sb.length() == 0 && v.getContentDescription() != null) {
			sb.append(v.getContentDescription());
		}
		if (sb.length() == 0 && v.getId() != View.NO_ID) {
			try {
				sb.append('#').append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception e) {
				sb.append('#').append(v.getId());
			}
		}
		return sb.toString().trim();
	}

	private void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			if (v instanceof CompoundButton) {
				sb.append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ");
			}
			CharSequence s = tv.getText();
			if (s.length() == 0 && v instanceof EditText && tv.getHint() != null) {
				s = "(" + tv.getHint() + ")";
			}
			if (s.length() > 0) {
				sb.append(s).append(' ');
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	/** All texts that show, one per line. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (View root : roots()) {
			lines(root, out);
		}
		return out;
	}

	private void lines(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			String s = label(v);
			if (s.length() > 0 && !s.startsWith("#")) {
				out.add(s);
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				lines(g.getChildAt(i), out);
			}
		}
	}

	/** Taps the target whose label is or starts with text. */
	public void tap(String text) {
		for (View v : targets()) {
			String l = label(v);
			if (l.equals(text) || l.startsWith(text + " ")) {
				tap(v);
				return;
			}
		}
		throw new AssertionError("nothing to tap saying \"" + text + "\" on " + texts());
	}

	public void tap(View v) {
		v.performClick();
		run(300);
	}

	/** Types into the edit field of that id. */
	public void type(int id, String text) {
		for (View v : targets()) {
			if (v.getId() == id && v instanceof EditText) {
				type(v, text);
				return;
			}
		}
		throw new AssertionError("no edit field " + id + " on " + texts());
	}

	public void type(View v, String text) {
		((EditText) v).setText(text);
		run(100);
	}

	/** Presses and lets go of the back key. */
	public void back() {
		Activity a = top();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(300);
	}

	/** Drags a finger across the middle of the screen, to the left (the next page) or to the right. */
	public void swipe(boolean toLeft) {
		View root = top().getWindow().getDecorView();
		float w = root.getWidth(), y = root.getHeight() / 2f;
		float from = toLeft ? w * 0.8f : w * 0.2f, to = toLeft ? w * 0.2f : w * 0.8f;
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, to, y, 0));
		run(600);
	}
}
