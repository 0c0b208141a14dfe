/*
 * Lets the user tick days of the week and build a list of hour-minute periods, then returns both
 * packed in a PtimeVo. Days passed in through the "SelectedPtime" extra are greyed out. Each
 * period comes from SelectHourMinuteActivity, started for a result with request code 0, and
 * onActivityResult appends it to ptimes and refreshes the list. ptimes stays null until the first
 * period arrives, and that null state drives the placeholder row, the add check and the finish
 * check.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.HourMinuteVo;
import ice.eparkspace.vo.PtimeVo;

import java.util.ArrayList;
import java.util.List;

/**
 *  选择时间段列表界面.
 *  
 *  UI:<p>
 *  1.选择一周内的有效时间,周一,周二,周三...<p>
 *  2.时间段列表.用户可以添加时间段.<p>
 *
 *  流程:<p>
 *  1.时间段列表默认为空.一个有效时间变应该是,几天中的几个时间段.
 *  	如周一到周五的00:00-11:59,周六日的09:00-15:59.
 *  2.点击添加时间段按钮,跳转到时间段选择界面,获得一个有效时间段后,添加到时间段列表.
 *  		注意,时间段的有效性手动保证,如不同时间变不能有交集,同一天的时间段不能有交集.
 *  3.点击完成,把时间段列表返回.
 *
 */
public class SelectPtimeActivity extends Activity
{
	private CheckBox cbMon = null;
	private CheckBox cbTue = null;
	private CheckBox cbWed = null;
	private CheckBox cbThu = null;
	private CheckBox cbFri = null;
	private CheckBox cbSat = null;
	private CheckBox cbSun = null;
	private ListView lvPtime = null;
	// 时间段适配器
	private BaseAdapter adapterPtime = null;
	/**
	 * Periods in the order they were added; addPtime treats the last element as the latest period
	 * when deciding whether another can follow.
	 */
	private List<HourMinuteVo> ptimes = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_select_ptime, R.string.ep_select_ptime);
		
		cbMon = (CheckBox)findViewById(R.id.monday);
		cbTue = (CheckBox)findViewById(R.id.tuesday);
		cbWed = (CheckBox)findViewById(R.id.wednesday);
		cbThu = (CheckBox)findViewById(R.id.thursday);
		cbFri = (CheckBox)findViewById(R.id.friday);
		cbSat = (CheckBox)findViewById(R.id.saturday);
		cbSun = (CheckBox)findViewById(R.id.sunday);
		
		//处理已选中的周的CheckBox
		String weeks = getIntent().getStringExtra("SelectedPtime");
		// The extra is a comma-separated list of day numbers, 1 for Monday to 7 for Sunday; for
		// example "1,3" disables the Monday and Wednesday boxes. Numbers outside 1-7 match no case
		// and are ignored, while a non-numeric token makes parseInt throw.
		if(weeks != null)
		{
			String[] ws = weeks.split(",");
			for(String week : ws)
			{
				switch (Integer.parseInt(week))
				{
					case 1:
						cbMon.setEnabled(false);
						break;
					case 2:
						cbTue.setEnabled(false);
						break;
					case 3:
						cbWed.setEnabled(false);
						break;
					case 4:
						cbThu.setEnabled(false);
						break;
					case 5:
						cbFri.setEnabled(false);
						break;
					case 6:
						cbSat.setEnabled(false);
						break;
					case 7:
						cbSun.setEnabled(false);
						break;
				}
			}
		}
		
		//处理时间段列表
		lvPtime = (ListView)findViewById(R.id.list_ptime);
		adapterPtime = new BaseAdapter()
		{
			private LayoutInflater inflater = LayoutInflater.from(SelectPtimeActivity.this);
			public long getItemId(int position)
			{
				return position;
			}
			public Object getItem(int position)
			{
				return ptimes == null ? null : ptimes.get(position);
			}
			public int getCount()
			{
				// With no periods yet the list reports one row, so getView can draw the empty-data
				// placeholder instead of showing nothing.
				return ptimes == null ? 1 : ptimes.size();
			};
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View itemView;
				// Each call inflates a fresh row, and the row text comes from
				// HourMinuteVo.toString().
				if(ptimes != null)
				{
					itemView = inflater.inflate(R.layout.layout_list_ptime_item, null);
					HourMinuteVo vo = ptimes.get(position);
					TextView ptime = (TextView)itemView.findViewById(R.id.ptime);
					ptime.setText(vo.toString());
				}
				else
				{
					itemView = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
					TextView emptyDate = (TextView)itemView.findViewById(R.id.empty_data);
					emptyDate.setText("无时间段数据,请添加时间段.");
				}
				return itemView;
			}
		};
		lvPtime.setAdapter(adapterPtime);
	}
	
	/**
	 * 点击时间段列表
	 * @param view
	 */
	public void clickPtime(View view){}
	
	/**
	 * 添加一个时间段.
	 * @param view
	 */
	public void addPtime(View view)
	{
		Intent intent = new Intent();
		//如果在此之前已经添加了时间段
		if(ptimes != null)
		{
			//取出最后一个时间段
			HourMinuteVo vo = ptimes.get(ptimes.size() - 1);
			//如果最后一个时间段是满时段,那么就不能再添加时间段了.
			if(vo.getIEndHour() == 24)
			{
				IceMsg.showMsg(this, "无可用时间段添加.");
				return;
			}
			//用于时间段选择界面的时间段有效性校验
			intent.putExtra("LastHourMinute", vo);
		}
		intent.setClass(this, SelectHourMinuteActivity.class);
		//弹出时时间段选择界面
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 根据选中weeks的结果获取天的列表
	 * @return
	 */
	private List<Integer> getWeeks()
	{
		// Day numbers are added in Monday-to-Sunday order, 1 to 7, matching the numbering read
		// from the "SelectedPtime" extra; ticking Tuesday and Saturday yields [2, 6].
		List<Integer> list = new ArrayList<Integer>();
		if(cbMon.isChecked())
		{
			list.add(1);
		}
		if(cbTue.isChecked())
		{
			list.add(2);
		}
		if(cbWed.isChecked())
		{
			list.add(3);
		}
		if(cbThu.isChecked())
		{
			list.add(4);
		}
		if(cbFri.isChecked())
		{
			list.add(5);
		}
		if(cbSat.isChecked())
		{
			list.add(6);
		}
		if(cbSun.isChecked())
		{
			list.add(7);
		}

		return list;
	}
	
	/**
	 * 完成时调用,保存返回结果,finish当前Activity.
	 * @param view
	 */
	public void okBtn(View view)
	{
		//不为空是必须的
		if(ptimes != null)
		{
			//获取天的选中结果
			List<Integer> weeks = getWeeks();
			// A period list and at least one ticked day are both required before the result is
			// returned under "SelectPtimeResult" with RESULT_OK.
			if(weeks.size() > 0)
			{
				PtimeVo vo = new PtimeVo();
				vo.setWeeks(weeks);
				vo.setHms(ptimes);
				Intent intent = new Intent();	
				intent.putExtra("SelectPtimeResult", vo);
				setResult(RESULT_OK, intent);
				finish();
			}
			else
			{
				IceMsg.showMsg(this, "请选择周期");
			}

		}
		else
		{
			IceMsg.showMsg(this, "请先选择时间段.");
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//添加了时间段.
		if(requestCode == 0 && resultCode == RESULT_OK)
		{
			HourMinuteVo vo = (HourMinuteVo)data.getSerializableExtra("HourMinuteResult");
			// Creating the list here switches the adapter from the placeholder row to real rows on
			// the notifyDataSetChanged that follows.
			if(ptimes == null)
			{
				ptimes = new ArrayList<HourMinuteVo>();
			}
			ptimes.add(vo);
			adapterPtime.notifyDataSetChanged();
		}
	}
}
