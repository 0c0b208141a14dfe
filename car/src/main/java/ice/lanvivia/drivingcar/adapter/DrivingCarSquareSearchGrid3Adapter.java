/*
 * Shows one checkbox per SimpleTypeVo as a third multi-select filter, storing checked choices as
 * 1-based position strings in the static list3 shared by all instances. getView recycles rows
 * through a ViewHolder tag, relabels the checkbox and attaches a fresh listener. Checking changes
 * the background, appends position+1 and calls SquareFragment.resetSearch3Listener. Unchecking
 * reduces list3 to one randomly kept entry. clearCk unchecks every box gathered in the static
 * ckList.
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
import ice.lanvivia.drivingcar.fragment.SquareFragment;
import ice.lanvivia.myvo.SimpleTypeVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DrivingCarSquareSearchGrid3Adapter extends BaseAdapter {
	private static Context context;//上下文
	private List<SimpleTypeVo> list;
	/**
	 * Entries are position+1 as text, so the first item is "1"; duplicates are not filtered out.
	 */
	public static final ArrayList<String> list3=new ArrayList<String>();  //存放选中的项目
	/**
	 * Appended to on every bind, including recycled rows, so one checkbox can appear more than
	 * once.
	 */
	private static List<CheckBox> ckList=new ArrayList<CheckBox>();// 用来控制CheckBox的选中状况
	private boolean type;
	private SquareFragment squareFragment;
	/**
	 * Sized from list3's length at construction.
	 */
	String[] array=new String[list3.size()];

	public DrivingCarSquareSearchGrid3Adapter(Context context,
			List<SimpleTypeVo> list,boolean type,SquareFragment squareFragment) {
		this.context = context;
		this.list = list;
		this.type=type;
		this.squareFragment=squareFragment;
		
	}

	/**
	 * Turning a checked box off fires its listener, so each such box also passes through the
	 * trimming branch.
	 */
	public static void clearCk(){
		for (CheckBox checkBox : ckList) {
			checkBox.setChecked(false);
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as the item, with a constant id of 0.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and gets a holder stored in its tag; a recycled row reads
		// its holder back.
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

		holder.squaresearch_checkbox.setText(list.get(position).toString());
		final LinearLayout squaresearchll=holder.squaresearchll;
		final CheckBox squaresearchbox=holder.squaresearch_checkbox;
		// Forces the unselected background until this adapter's type flips to true on the first
		// check.
		if (!type) {
			squaresearchll.setBackgroundResource(R.drawable.square_search_bg_selectno);	
		}
		ckList.add(holder.squaresearch_checkbox);
		// Set again on each bind so the captured position and background view match the current
		// row.
		holder.squaresearch_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked){
					type=true;
					squaresearchll.setBackgroundResource(R.drawable.square_search_bg_select);		
		           list3.add(position+1+"");  
		           System.out.println(list3);
		           squareFragment.resetSearch3Listener();
				}else{
					Random rd=new Random();
					squaresearchll.setBackgroundResource(R.drawable.square_search_bg_selectno);
					// 取消选中时随机移除，只保留一项
					for(int i=0;i<list3.size();i++){
							// Drops random entries until one is left, regardless of which box was
							// unchecked; the outer loop exits after one pass and never runs on an
							// empty list.
							while(list3.size()>1){
								list3.remove(rd.nextInt(list3.size()));
							}
							System.out.println(list3);
							break;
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
