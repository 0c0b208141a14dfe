/*
 * Builds each tree row in code, with no layout file: a horizontal row holding an icon and then the
 * node's name. The base adapter calls getConvertView with the node for a position and possibly a
 * row to reuse. A ViewHolder stored in the row's tag avoids looking up the child views again.
 */
package ice.lanvivia.myadapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import king.tree.bean.Node;
import king.tree.bean.TreeListViewAdapter;

import java.util.List;

/**
 * The tree list's rows: the node's expand/collapse icon (none for a leaf) and its name.
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	/**
	 * Passes the tree view, data and starting expand level straight to the base constructor, which
	 * declares IllegalAccessException.
	 */
	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Builds a row only when there is none to reuse. A reused row already carries its holder
		// in its tag.
		if (convertView == null) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			holder = new ViewHolder();
			holder.icon = new ImageView(mContext);
			holder.label = new TextView(mContext);
			// Opaque dark grey.
			holder.label.setTextColor(0xff333333);
			// The icon box is 24 dp square, for example 48 px on a screen of density 2.
			int size = (int) (24 * mContext.getResources().getDisplayMetrics().density);
			row.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
			row.addView(holder.label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An icon of -1 means none. INVISIBLE rather than GONE keeps the icon's width, so the
		// names still line up with rows that have an icon.
		if (node.getIcon() == -1) {
			holder.icon.setVisibility(View.INVISIBLE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			// Set on every bind, because a reused row may still show another node's icon.
			holder.icon.setImageResource(node.getIcon());
		}
		holder.label.setText(node.getName());
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView label;
	}
}
