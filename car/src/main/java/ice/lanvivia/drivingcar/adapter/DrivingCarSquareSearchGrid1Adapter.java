/*
 * Lays out one checkbox per SimpleTypeVo, labelled with its toString, as a multi-select search
 * filter. Checked choices are stored as 1-based position strings in the static list1, shared by
 * every instance and read outside this class. Checking a box swaps its background and calls
 * SquareFragment.resetSearch1Listener. Unchecking trims list1 to a single random entry. The static
 * ckList collects bound checkboxes so that clearCk can uncheck them all.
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

public class DrivingCarSquareSearchGrid1Adapter extends BaseAdapter {
	private static Context context;//上下文
	private List<SimpleTypeVo> listtime;
	/**
	 * Static and shared across instances: holds checked positions as 1-based strings, so position
	 * 0 is stored as "1".
	 */
	public static final ArrayList<String> list1=new ArrayList<String>();  //存放选中的项目
	/**
	 * Each bound checkbox is appended here; nothing removes entries.
	 */
	private static List<CheckBox> ckList=new ArrayList<CheckBox>();
	private boolean type;
	private SquareFragment squareFragment;
	/**
	 * Sized from list1's length at the moment the adapter is built.
	 */
	String[] array=new String[list1.size()];
	public DrivingCarSquareSearchGrid1Adapter(Context context,
			List<SimpleTypeVo> listtime,boolean type,SquareFragment squareFragment) {
		this.context = context;
		this.listtime = listtime;
		this.type=type;
		this.squareFragment=squareFragment;
	}

	/**
	 * setChecked(false) fires the listener only for boxes that were checked, so clearing also runs
	 * the trimming branch on list1.
	 */
	public static void clearCk(){
		for (CheckBox checkBox : ckList) {
			checkBox.setChecked(false);
		}
	}
	
	@Override
	public int getCount() {
		return listtime.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself, and getItemId is fixed at 0.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each bind adds
		// another checkbox to ckList.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.activity_drivingcar_square_searchpager, null);
		holder.squaresearch_checkbox = (CheckBox) convertView
				.findViewById(R.id.squaresearch_checkbox);
		holder.squaresearchll=(LinearLayout) convertView.findViewById(R.id.squaresearchll);
		holder.squaresearch_checkbox.setText(listtime.get(position).toString());
		final LinearLayout squaresearchll=holder.squaresearchll;
		final CheckBox squaresearchbox=holder.squaresearch_checkbox;
		// While type is false, the unselected background is forced; once any box here has been
		// checked, type stays true and the layout's background is left alone.
		if (!type) {
			squaresearchll.setBackgroundResource(R.drawable.square_search_bg_selectno);	
		}
		ckList.add(holder.squaresearch_checkbox);
		holder.squaresearch_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if (isChecked){
					type=true;
					squaresearchll.setBackgroundResource(R.drawable.square_search_bg_select);		
		           list1.add(position+1+"");  
		           System.out.println(list1);
		           squareFragment.resetSearch1Listener();
				}else{
					Random rd=new Random();
					squaresearchll.setBackgroundResource(R.drawable.square_search_bg_selectno);
					// 取消选中时随机移除，只保留一项
					for(int i=0;i<list1.size();i++){
							// This box's own entry is not removed: random entries are dropped
							// until one remains, so ["1","3","5"] ends as any one of them; the
							// outer loop runs at most once and not at all on an empty list.
							while(list1.size()>1){
								list1.remove(rd.nextInt(list1.size()));
							}
							System.out.println(list1);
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
