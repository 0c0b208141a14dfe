/*
 * Adapter for VerticalScrollAutoSelector whose rows are consecutive integers from start to end
 * inclusive. Each getView call inflates a new row, stores the raw int as the tag of R.id.text and
 * sets its text from SFU.encode. Rows are recorded in views for lookup by getView(int). resetData
 * rebuilds both the numbers and the views list.
 */
package ice.lanvivia.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.myview.VerticalScrollAutoSelector;
import ice.lanvivia.utils.SFU;

import java.util.ArrayList;
import java.util.List;

public class IceNumberAutoSelectorAdapter extends VerticalScrollAutoSelector.AutoSelectorAdapter
{

	private LayoutInflater inflater;

	private int[] datas;

	private List<View> views;

	private int itemResId;

	private int	showItemCount	= 0;

	public IceNumberAutoSelectorAdapter(Context context, int start, int end, int showItemCount, int itemResId)
	{
		this.inflater = LayoutInflater.from(context);
		this.views = new ArrayList<View>();
		// For start 1 and end 12 the array holds 1 through 12 in 12 slots; end equal to start
		// minus one gives an empty array, and a smaller end gives a negative size, which throws.
		this.datas = new int[end-start+1];
		int j=0;
		for(int i=start;i<=end;i++)
		{
			this.datas[j++] = i;
		}
		this.itemResId = itemResId;
		this.showItemCount = showItemCount;
	}
	
	/**
	 * 重置数据
	 * @param start
	 * @param end
	 */
	public void resetData(int start, int end)
	{
		this.views = new ArrayList<View>();
		this.datas = new int[end-start+1];
		int j=0;
		for(int i=start;i<=end;i++)
		{
			this.datas[j++] = i;
		}
	}



	@Override
	public int getItemsCountPerGroup()
	{
		return showItemCount;
	}

	@Override
	public int getCount()
	{

		return this.datas == null ? 0 : this.datas.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the int boxed as an Integer.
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

		View view = inflater.inflate(itemResId, null);

		// Positions past the data keep the inflated layout with no text or tag, but they are still
		// recorded in views.
		if(i<datas.length)
		{

			SFU sfu = SFU.ins();
			
			TextView text = (TextView) view.findViewById(R.id.text);
			
			// The tag keeps the plain number, so code reading the row does not depend on the shown
			// text.
			text.setTag(datas[i]);
			
			text.setText(sfu.encode(Integer.valueOf(datas[i])));
		}

		this.views.add(view);

		return view;
	}

	public View getView(int i)
	{

		return this.views == null ? null : this.views.get(i);
	}
}
