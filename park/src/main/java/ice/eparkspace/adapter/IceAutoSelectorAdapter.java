package ice.eparkspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ice.eparkspace.R;
import ice.eparkspace.sliding.VerticalScrollAutoSelector;

/**
 * 文本选择器适配器: one row per text, from the item layout (its TextView "text").
 */
public class IceAutoSelectorAdapter extends VerticalScrollAutoSelector.AutoSelectorAdapter {
	private LayoutInflater inflater;
	private String[] datas;
	private View[] views;
	private int itemResId;

	public IceAutoSelectorAdapter(Context context, String[] datas, int itemResId) {
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.views = new View[datas.length];
		this.itemResId = itemResId;
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(itemResId, parent, false);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(datas[position]);
		views[position] = view;
		return view;
	}

	/** The row last made for that position, or null. */
	public View getView(int position) {
		return views[position];
	}
}
