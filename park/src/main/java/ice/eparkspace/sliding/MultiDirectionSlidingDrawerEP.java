package ice.eparkspace.sliding;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉菜单: a content panel and its handle, as children of this layout, that slide in from one
 * side of the screen. Closed, only the handle shows at that side; a tap on the handle (unless
 * locked) or animateOpen/animateToggle slides the content in or out. When a slide ends the
 * activity given to setActiveity hears menuOpened(boolean opened, int id).
 * <p>
 * Orientation (init's first argument): 0 from the right, 1 from the bottom, 2 from the left,
 * 3 from the top. From the left or the top the content comes first in the layout and the handle
 * after it; from the right or the bottom the handle comes first.
 */
public class MultiDirectionSlidingDrawerEP extends LinearLayout {
	private static final int DURATION = 300;
	private int orientation = 2;
	private View handle;
	private View content;
	private boolean opened = false;
	private boolean locked = false;
	private Activity activity;
	private String cls;
	private int roomId;

	public MultiDirectionSlidingDrawerEP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Which side it slides in from, and the ids of its handle and content children. */
	public void init(int orientation, int handleId, int contentId) {
		this.orientation = orientation;
		setOrientation(orientation == 0 || orientation == 2 ? HORIZONTAL : VERTICAL);
		handle = findViewById(handleId);
		content = findViewById(contentId);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!locked) {
					animateToggle();
				}
			}
		});
		requestLayout();
	}

	/** The activity (of class cls) that hears menuOpened(opened, id). */
	public void setActiveity(Activity activity, String cls, int id) {
		this.activity = activity;
		this.cls = cls;
		this.roomId = id;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!opened && content != null) {
			place(closedOffset());
		}
	}

	private boolean horizontal() {
		return orientation == 0 || orientation == 2;
	}

	/** How far the drawer is moved when closed: the content's size, out of the screen's side. */
	private float closedOffset() {
		float size = horizontal() ? content.getWidth() : content.getHeight();
		return orientation >= 2 ? -size : size;
	}

	private void place(float offset) {
		if (horizontal()) {
			setTranslationX(offset);
		} else {
			setTranslationY(offset);
		}
	}

	public void animateOpen() {
		slide(true);
	}

	public void animateToggle() {
		slide(!opened);
	}

	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
	}

	private void slide(final boolean open) {
		float to = open ? 0 : closedOffset();
		Runnable end = new Runnable() {
			@Override
			public void run() {
				opened = open;
				notifyActivity();
			}
		};
		if (horizontal()) {
			animate().translationX(to).setDuration(DURATION).withEndAction(end);
		} else {
			animate().translationY(to).setDuration(DURATION).withEndAction(end);
		}
	}

	private void notifyActivity() {
		if (activity == null) {
			return;
		}
		try {
			Class.forName(cls).getMethod("menuOpened", boolean.class, int.class).invoke(activity, opened, roomId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
