package ice.lanvivia.myview.ext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ext.SatelliteMenuTextItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卫星菜单: a round main button in the bottom right corner; opening the menu spreads the items
 * on a quarter circle above and left of it, the first item straight above. A tap on an item
 * closes the menu and reports the item's id.
 */
public class SatelliteTextMenu extends FrameLayout {

	public interface SateliteClickedListener {
		void eventOccured(int id);
	}

	private TextView mainButton;
	private List<TextView> itemViews = new ArrayList<TextView>();
	private SateliteClickedListener itemClickedListener;
	private boolean expanded = false;
	private int buttonSize;
	private int radius;

	public SatelliteTextMenu(Context context) {
		super(context);
		init(context);
	}

	public SatelliteTextMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		buttonSize = (int) (48 * density);
		radius = (int) (110 * density);
		setMinimumWidth(radius + buttonSize);
		setMinimumHeight(radius + buttonSize);
		setClipChildren(false);
		mainButton = makeButton(context, "路书", Color.parseColor("#ff00bfac"));
		addView(mainButton, new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.RIGHT));
	}

	private TextView makeButton(Context context, String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(color);
		tv.setBackgroundDrawable(bg);
		return tv;
	}

	public void addItems(List<SatelliteMenuTextItem> items) {
		int count = items.size();
		for (int i = 0; i < count; i++) {
			final SatelliteMenuTextItem item = items.get(i);
			TextView tv = makeButton(getContext(), item.getText(), Color.parseColor("#ff3399ff"));
			// Spread from straight above (90°) to straight left (180°).
			double angle = Math.toRadians(count == 1 ? 90 : 90 + 90.0 * i / (count - 1));
			tv.setTranslationX((float) (radius * Math.cos(angle)));
			tv.setTranslationY((float) (-radius * Math.sin(angle)));
			tv.setVisibility(expanded ? View.VISIBLE : View.GONE);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					execMenuOnclick();
					if (itemClickedListener != null) {
						itemClickedListener.eventOccured(item.getId());
					}
				}
			});
			itemViews.add(tv);
			addView(tv, new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.RIGHT));
		}
		mainButton.bringToFront();
	}

	public void addMainOnclickListener(OnClickListener listener) {
		mainButton.setOnClickListener(listener);
	}

	public void setOnItemClickedListener(SateliteClickedListener listener) {
		this.itemClickedListener = listener;
	}

	/** Opens the menu when it is closed, closes it when it is open. */
	public void execMenuOnclick() {
		expanded = !expanded;
		for (TextView tv : itemViews) {
			tv.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}
}
