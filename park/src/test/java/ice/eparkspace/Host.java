package ice.eparkspace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a phone for the park app under Robolectric, none of the app's: starts the
 * manifest's launcher activity, builds each activity the app starts and puts it on top, destroys
 * what the app finishes (resuming the one below), runs the main looper along the clock while the
 * app's threads work, and reads and touches what shows (the top activity and its dialogs).
 */
public class Host {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** What happened since it was last read: activities started, intents for outside the app, toasts. */
	public final List<String> events = new ArrayList<String>();
	private int toastsSeen = 0;
	/** The activities started for a result (startActivityForResult). */
	private final List<ActivityController<? extends Activity>> forResult = new ArrayList<ActivityController<? extends Activity>>();

	/** Starts the launcher activity and runs for ms. */
	public Activity launch(long ms) {
		shadowOf(app).clearNextStartedActivities();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		run(ms);
		return top();
	}

	/** Runs the main looper for ms of the clock, letting the app's threads work in between. */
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

	/** Runs until the condition holds or 10 s have gone by in real time; whether it holds. */
	public boolean runUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(100);
		}
		return condition.getAsBoolean();
	}

	/** Runs until the top activity is of that class; whether it is. */
	public boolean runUntilTop(final Class<? extends Activity> cls) {
		return runUntil(() -> top() != null && top().getClass() == cls);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Starts the activity of the intent as the app would (one outside the app is only noted). */
	public void start(Intent intent) {
		ComponentName c = intent.getComponent();
		Class<? extends Activity> cls = null;
		try {
			if (c != null && app.getPackageName().equals(c.getPackageName())) {
				// an activity-alias of the manifest starts its target activity
				String target = app.getPackageManager().getActivityInfo(c, 0).targetActivity;
				cls = Class.forName(target != null ? target : c.getClassName()).asSubclass(Activity.class);
			}
		} catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
			cls = null;
		}
		if (cls == null) {
			events.add("(for outside the app: " + intent + ")");
			return;
		}
		ActivityController<? extends Activity> below = top() == null ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
		events.add("-> " + cls.getName());
	}

	private void follow() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// the request code of that start (a second list, kept in step with the intents)
			ShadowActivity.IntentForResult r = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
			int before = stack.size();
			start(next);
			if (r != null && r.requestCode >= 0 && stack.size() > before && before > 0) {
				forResult.add(stack.get(stack.size() - 1));
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				if (wasTop) {
					c.pause();
				}
				c.stop().destroy();
				stack.remove(i);
				if (forResult.remove(c) && i > 0) {
					// the result goes to the activity that started it for one, before it resumes
					shadowOf(stack.get(i - 1).get()).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
							shadowOf(c.get()).getResultIntent());
				}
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

	/** The top activity's window, then its dialogs that show. */
	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				roots.add(d.getWindow().getDecorView());
			}
		}
		return roots;
	}

	/** What one can touch or type into, in screen order. */
	public List<View> targets() {
		List<View> out = new ArrayList<View>();
		for (View root : roots()) {
			collect(root, out, true);
		}
		return out;
	}

	/** Every text that shows, one per view. */
	public List<String> texts() {
		List<View> views = new ArrayList<View>();
		for (View root : roots()) {
			collect(root, views, false);
		}
		List<String> out = new ArrayList<String>();
		for (View v : views) {
			String s = label(v);
			if (s.length() > 0 && !s.startsWith("#")) {
				out.add(s);
			}
		}
		return out;
	}

	/** Only what shows on the screen: not hidden, not scrolled or slid out of sight. */
	private void collect(View v, List<View> out, boolean targets) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (targets ? v.isEnabled() && (v instanceof EditText || v.hasOnClickListeners())
				: v instanceof TextView) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out, targets);
			}
		}
	}

	/** A view's text (an empty edit field: its hint), else the texts inside it, its description or its id's name. */
	public String label(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			CharSequence s = ((TextView) v).getText();
			sb.append(s.length() == 0 && v instanceof EditText ? "(" + ((EditText) v).getHint() + ")" : s);
		} else {
			List<View> inside = new ArrayList<View>();
			collect(v, inside, false);
			for (View t : inside) {
				sb.append(((TextView) t).getText()).append(' ');
			}
		}
		if (sb.toString().trim().length() == 0 && v.getContentDescription() != null) {
			sb.append(v.getContentDescription());
		}
		if (sb.toString().trim().length() == 0 && v.getId() != View.NO_ID) {
			sb.append('#').append(v.getResources().getResourceEntryName(v.getId()));
		}
		return sb.toString().trim();
	}

	/** Taps the target whose label is text. */
	public void tap(String text) {
		for (View v : targets()) {
			if (label(v).equals(text)) {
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

	/** Types into the edit field (it takes the focus), once no dialog is in the way. */
	public void type(View v, String text) {
		runUntil(() -> roots().size() == 1);
		v.requestFocus();
		// Robolectric's activity reports as its focus what the host sets
		shadowOf(top()).setCurrentFocus(v);
		((EditText) v).setText(text);
		run(100);
	}

	/** Presses and lets go of the back key. */
	public void back() {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(300);
	}

	/** Drags a finger across the middle of the screen, to the left (the next page) or to the right. */
	public void swipe(boolean toLeft) {
		View root = top().getWindow().getDecorView();
		float w = root.getWidth(), y = root.getHeight() / 2f;
		float from = toLeft ? w * 0.9f : w * 0.1f, to = toLeft ? w * 0.1f : w * 0.9f;
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, to, y, 0));
		run(600);
	}
}
