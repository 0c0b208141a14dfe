package ice.eparkspace.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import king.tree.bean.Node;
import king.tree.bean.TreeListViewAdapter;

/**
 * 树形列表适配器: a row per shown node, its expand/collapse icon (none for a leaf) and its label.
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = new ImageView(mContext);
		if (node.getIcon() == -1) {
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setImageResource(node.getIcon());
		}
		row.addView(icon, new LinearLayout.LayoutParams(48, 48));
		TextView label = new TextView(mContext);
		label.setText(node.getName());
		row.addView(label);
		return row;
	}
}
