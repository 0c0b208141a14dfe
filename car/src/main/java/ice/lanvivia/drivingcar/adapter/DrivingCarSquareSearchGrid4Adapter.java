/*
 * Shows a fixed grid of nine checkboxes whose labels come from the inflated layout, since getView
 * sets no text. Checking a box changes its background and appends its label to the static list4,
 * which every instance shares. Unchecking removes the first entry equal to that label. Rows are
 * recycled through a ViewHolder tag, and each bind replaces the listener.
 */
package ice.lanvivia.drivingcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import ice.lanvivia.R;

import java.util.ArrayList;

public class DrivingCarSquareSearchGrid4Adapter extends BaseAdapter {
	private static Context context;//上下文
	/**
	 * Holds checkbox labels, not positions, and can hold the same label more than once.
	 */
	public static final ArrayList<String> list4=new ArrayList<String>();  //存放选中的项目
	/**
	 * Sized from list4's length when the adapter is built.
	 */
	String[] array=new String[list4.size()];
	
	public DrivingCarSquareSearchGrid4Adapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The grid always has nine cells, independent of any data list.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, and every id is 0.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.activity_drivingcar_square_searchpager, null);
		holder.squaresearch_checkbox = (CheckBox) convertView
				.findViewById(R.id.squaresearch_checkbox);
		holder.squaresearchll=(LinearLayout) convertView.findViewById(R.id.squaresearchll);
		convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LinearLayout squaresearchll=holder.squaresearchll;
		final CheckBox squaresearchbox=holder.squaresearch_checkbox;
			// Replaced on each bind so that position and the background view refer to the current
			// row.
			holder.squaresearch_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					if (isChecked){
						squaresearchll.setBackgroundResource(R.drawable.square_search_bg_select);		
			           // Stores the label as shown, so list4 depends on the text defined in the
			           // layout.
			           list4.add(squaresearchbox.getText().toString());  
			           System.out.println(list4);
					}else{
						squaresearchll.setBackgroundResource(R.drawable.square_search_bg_selectno);
			           // Only the first matching label is removed, and the loop stops there; a
			           // label with no match leaves list4 unchanged.
			           for(int i=0;i<list4.size();i++){
			        	   if (list4.get(i).equals(squaresearchbox.getText().toString())) {
								System.out.println(position);
			        		   list4.remove(list4.get(i));
			        		   System.out.println(list4);
			        		   break;
						   }	
			           }	
					}
				}
			});

		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout squaresearchll;//背景
		private CheckBox squaresearch_checkbox;//checkbox

	}
}
