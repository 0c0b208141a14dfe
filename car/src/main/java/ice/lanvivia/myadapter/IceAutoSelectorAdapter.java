/*
 * Adapter for VerticalScrollAutoSelector that shows one string per row and keeps every row view it
 * creates. Each getView call inflates a new row from itemResId, puts the string in its R.id.text
 * view and adds the row to the views list. getView(int) later returns rows from that list by
 * creation order. setDatas swaps the strings and starts a new, empty views list.
 */
package ice.lanvivia.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.myview.VerticalScrollAutoSelector;

import java.util.ArrayList;
import java.util.List;

public class IceAutoSelectorAdapter extends VerticalScrollAutoSelector.AutoSelectorAdapter
{

	private LayoutInflater inflater;

	private String[] datas;

	private List<View> views;

	private int itemResId;

	/**
	 * Returned by getItemsCountPerGroup; 0 until the constructor sets it.
	 */
	private int	itemGroup	= 0;

	public IceAutoSelectorAdapter(Context context, String[] datas, int itemGroup, int itemResId)
	{
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.views = new ArrayList<View>();
		this.itemResId = itemResId;
		this.itemGroup = itemGroup;
	}
	
	public void setDatas(String[] datas)
	{
		this.datas = datas;
		this.views = new ArrayList<View>();
	}

	@Override
	public int getItemsCountPerGroup()
	{
		return itemGroup;
	}

	@Override
	public int getCount()
	{

		return this.datas == null ? 0 : this.datas.length;
	}

	@Override
	public Object getItem(int position)
	{
		return this.datas == null ? null : this.datas[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup)
	{

		// convertView is not reused, so every call inflates and records a new row.
		View view = inflater.inflate(itemResId, null);

		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(datas[i]);

		this.views.add(view);

		return view;
	}

	public View getView(int i)
	{

		// Index i means the i-th row inflated since the last setDatas; this matches position i
		// only when rows were created in order 0, 1, 2, and so on.
		return this.views == null ? null : this.views.get(i);
	}
}
