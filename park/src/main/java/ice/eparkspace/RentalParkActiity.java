/*
 * Lets the user publish one of three kinds of parking space: a personal space with time slots and
 * optional day, week and month rebates, a smart car park with a space count, or a shared space. A
 * vertical selector swaps which input panel is visible, and llCurParkType tracks the panel now
 * shown. The location and the time slots come back from SelectAddrActivity (request 1) and
 * SelectPtimeActivity (request 2) through onActivityResult, filling curLocation and ptimes.
 * rentalPark checks the fields and hands them to ParkService with the handler and a what code of
 * 1, 2 or 3. handleMessage then clears the matching fields when arg1 is 1 and dismisses the
 * loading dialog.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ice.eparkspace.adapter.IceAutoSelectorAdapter;
import ice.eparkspace.app.EPS;
import ice.eparkspace.service.ParkService;
import ice.eparkspace.sliding.VerticalScrollAutoSelector;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.CurLocation;
import ice.eparkspace.vo.PtimeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布车位
 */
public class RentalParkActiity extends Activity {
	/**界面控件*/
	private TextView rentalAddr;//地址
	/**
	 * Points at whichever of the three panels is visible, so the selector listener can hide it
	 * before showing the next one.
	 */
	private View llCurParkType;//当前车位类型
	private LinearLayout llIntelligentPark;//智能车位操作界面
	private LinearLayout llSharePark;//分享车位操作界面
	private ScrollView svPersonPark;//个人车位操作界面
	private ListView lvPtimes;//时间段列表
	/**
	 * Backs lvPtimes with ptimes; when ptimes is null it reports a single row that holds the
	 * empty-data prompt instead of a blank list.
	 */
	private BaseAdapter adapterPtimes;
	private EditText rentalShareCost;//分享车位租金
	private EditText rentalCommunityName;//小区名称输入框
	private EditText rentalIntelligentNum;//智能车位数量输入框
	private EditText rentalIntelligentCost;//智能车位租金输入框
	private EditText rentalPersonCost;//个人车位租金输入框
	private EditText rentalPersonCostDayRebate;//个人车位每日折扣
	private EditText rentalPersonCostWeekRebate;//个人车位周折扣
	private EditText rentalPersonCostMonthRebate;//个人车位月折扣
	private InputMethodManager imm;
	private VerticalScrollAutoSelector parkType;//车位类型选择器
	private IceLoadingDialog dialog;//进度条
	/**
	 * Null until the first slot comes back from SelectPtimeActivity, and set back to null after a
	 * successful personal publish; the adapter, selectPtime and rentalPark all treat null as no
	 * slots.
	 */
	private List<PtimeVo> ptimes;//个人车位时间段集合
	/**地址选择时定位的位置信息*/
	private CurLocation curLocation;
	/**handler执行结果*/
	private IceHandler handler;
	/**color*/
	private int colorBlack;
	/**
	 * colorBlack marks the selected park type text, and colorBlackText restores the text of the
	 * one selected before it.
	 */
	private int colorBlackText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set TitleManager
		new IceTitleManager(this, R.layout.activity_rental_park, R.string.ep_rental_park);
		//get hide input method
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		//color
		colorBlack = getResources().getColor(R.color.ep_black);
		colorBlackText = getResources().getColor(R.color.ep_black_text_AA);
		//get EditText
		rentalAddr = (TextView)findViewById(R.id.rental_addr);
		rentalShareCost = (EditText)findViewById(R.id.rental_share_cost);
		rentalCommunityName = (EditText)findViewById(R.id.rental_community_name);
		rentalIntelligentNum = (EditText)findViewById(R.id.rental_intelligent_num);
		rentalIntelligentCost = (EditText)findViewById(R.id.rental_intelligent_cost);
		rentalPersonCost = (EditText)findViewById(R.id.rental_person_cost);
		rentalPersonCostDayRebate = (EditText)findViewById(R.id.rental_person_cost_day_rebate);
		rentalPersonCostWeekRebate = (EditText)findViewById(R.id.rental_person_cost_week_rebate);
		rentalPersonCostMonthRebate = (EditText)findViewById(R.id.rental_person_cost_month_rebate);
		//get ScrollView
		svPersonPark = (ScrollView)findViewById(R.id.sv_person_park);;
		//get LinearLayout
		llIntelligentPark = (LinearLayout)findViewById(R.id.ll_intelligent_park);
		llSharePark = (LinearLayout)findViewById(R.id.ll_share_park);
		//get time slot list
		lvPtimes = (ListView)findViewById(R.id.list_ptimes);
		adapterPtimes = new BaseAdapter() {
			private LayoutInflater inflater = LayoutInflater.from(RentalParkActiity.this);
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				return ptimes==null ? null : ptimes.get(position);
			}
			@Override
			public int getCount() {
				// A null list still counts one row, so getView can draw the hint; getView must not
				// index ptimes in that case.
				return ptimes==null ? 1 : ptimes.size();
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View convertView_qw;
				if(ptimes != null){
					// A new row is inflated on every call and convertView is not reused.
					convertView_qw = inflater.inflate(R.layout.layout_list_ptime_item, null);
					PtimeVo vo = ptimes.get(position);
					TextView ptime = (TextView)convertView_qw.findViewById(R.id.ptime);
					ptime.setText(vo.toString());
					TextView pid = (TextView)convertView_qw.findViewById(R.id.ptime_id);
					// The row index is written as text into the ptime_id view, so clickPtime can
					// parse it back into an index into ptimes.
					pid.setText(String.valueOf(position));
				}else{
					convertView_qw = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
					TextView tvText =  (TextView)convertView_qw.findViewById(R.id.empty_data);
					tvText.setText("无时间段数据,请添加时间段");
				}
				return convertView_qw;
			}
		};
		lvPtimes.setAdapter(adapterPtimes);
		//set current area
		llCurParkType = svPersonPark;
		//set parkType
		String[] parktypes = {"个人车位", "智能停车场", "分享车位"};
		parkType = (VerticalScrollAutoSelector)findViewById(R.id.rental_park_type);
		final IceAutoSelectorAdapter adapterParkType = new IceAutoSelectorAdapter(this, parktypes, R.layout.layout_list_park_type_picker_item);
		parkType.setAdapter(adapterParkType);
		parkType.setOnItemSelectedListener(new VerticalScrollAutoSelector.OnItemSelectedListener(){
			@Override
			public void onItemSelected(VerticalScrollAutoSelector parent, View view, int position, int id) {
				//恢复前一个选中的View的文字颜色
				View selectView = parent.getSelectView();
				if(selectView != null){
					TextView tvText = (TextView)selectView.findViewById(R.id.text);
					tvText.setTextColor(colorBlackText);
				}
				//设置当前View的文字颜色为黑色
				TextView tvText = (TextView)view.findViewById(R.id.text);
				tvText.setTextColor(colorBlack);
				//保存当前View
				parent.setSelectView(view);
				EPS.pl(position+"..........");
				adapterParkType.getView(position);
				//隐藏输入法
				View focusView = getCurrentFocus();
				// Hides the keyboard so it does not stay open over the panel being swapped in.
				if(imm.isActive() && focusView != null){
					imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				//隐藏当前区域
				llCurParkType.setVisibility(View.GONE);
				//选择要显示的区域
				switch(position){
					case 0://个人车位
						svPersonPark.setVisibility(View.VISIBLE);
						llCurParkType = svPersonPark;
						break;
					case 1://智能停车场
						llIntelligentPark.setVisibility(View.VISIBLE);
						llCurParkType = llIntelligentPark;
						break;
					case 2://分享车位
						llSharePark.setVisibility(View.VISIBLE);
						llCurParkType = llSharePark;
						break;
				}
			}
			@Override
			public void onNothingSelected(VerticalScrollAutoSelector parent) {
				
			}
		});
		parkType.setSelection(0);
		//set progress bar
		dialog = new IceLoadingDialog(this);
		//set handler
		handler = new IceHandler(this, dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 1://发布分享车位
						// A shared-space success clears only the shared cost among the
						// type-specific fields.
						if(msg.arg1 == 1){//执行成功
							rentalShareCost.setText("");
							rentalCommunityName.setText("");
							rentalAddr.setText(R.string.ep_select_addr);
							curLocation = null;
							IceMsg.showMsg(RentalParkActiity.this, "发布分享车位成功.");
						}else{
							IceMsg.showMsg(RentalParkActiity.this, "发布分享车位失败.");
						}
						dialog.dismiss();
						break;
					case 2://发布智能停车场
						if(msg.arg1 == 1){//执行成功
							rentalIntelligentCost.setText("");
							rentalIntelligentNum.setText("");
							rentalCommunityName.setText("");
							rentalAddr.setText(R.string.ep_select_addr);
							curLocation = null;
							IceMsg.showMsg(RentalParkActiity.this, "发布智能停车场车位成功.");
						}else{
							IceMsg.showMsg(RentalParkActiity.this, "发布智能停车场车位失败.");
						}
						dialog.dismiss();
						break;
					case 3://发布个人车位
						if(msg.arg1 == 1){//执行成功
							rentalPersonCost.setText("");
							rentalPersonCostDayRebate.setText("");
							rentalPersonCostWeekRebate.setText("");
							rentalPersonCostMonthRebate.setText("");
							// Nulling ptimes and notifying the adapter brings back the empty-data
							// row.
							ptimes = null;
							adapterPtimes.notifyDataSetChanged();
							rentalCommunityName.setText("");
							rentalAddr.setText(R.string.ep_select_addr);
							curLocation = null;
							IceMsg.showMsg(RentalParkActiity.this, "发布个人车位成功.");
						}else{
							IceMsg.showMsg(RentalParkActiity.this, "发布个人车位失败.");
						}
						dialog.dismiss();
						break;
				}
			}
		};
	}
	
	/**
	 * 单击时间段区域事件
	 * @param view
	 */
	public void clickPtime(View view){
		TextView tvId = (TextView)view.findViewById(R.id.ptime_id);
		if(tvId != null){
			// The index is the text set by getView, so it is a position in ptimes.
			int position = Integer.parseInt(tvId.getText().toString());
			PtimeVo vo = ptimes.get(position);
			IceMsg.showMsg(this, vo.getStrHMS());
		}
	}
	
	/**
	 * 选择位置事件
	 * @param view
	 */
	public void selectAddr(View view){
		Intent intent = new Intent();
		intent.setClass(this, SelectAddrActivity.class);
		// Request code 1 sends the result to the location branch of onActivityResult.
		this.startActivityForResult(intent, 1);
	}
	
	/**
	 * 启动选择待租赁的个人车位时间段的Activity
	 * @param view
	 */
	public void selectPtime(View view){
		Intent intent = new Intent();
		intent.setClass(this, SelectPtimeActivity.class);
		//收集已选中的时间
		if(ptimes != null){
			// Joins each slot's getStrWeeks value with commas and then drops the trailing comma.
			// If two slots gave "1,2,3" and "4,5,6,7", sb would be "1,2,3,4,5,6,7", which splits
			// into seven pieces, so the picker is not opened.
			StringBuffer sb = new StringBuffer();
			for(PtimeVo vo : ptimes){
				sb.append(vo.getStrWeeks()).append(",");
			}
			sb.delete(sb.length()-1, sb.length());
			if(sb.toString().split(",").length == 7){
				IceMsg.showMsg(this, "无时间段可添加.");
				return;
			}
			// The joined entries go to the picker under "SelectedPtime"; with no slots yet, no
			// extra is sent.
			intent.putExtra("SelectedPtime", sb.toString());
		}
		// Request code 2 sends the chosen slot to the ptimes branch of onActivityResult.
		startActivityForResult(intent, 2);
	}
	
	/**
	 * 发布车位事件
	 * @param view
	 */
	public void rentalPark(View view){
		//检测位置是否选择
		if(curLocation == null){
			IceMsg.showMsg(this, "请选择具体位置");
			return;
		}
		//检查小区名称是否已输入
		String communityName = rentalCommunityName.getText().toString();
		if("".equals(communityName)){
			rentalCommunityName.requestFocus();
			IceMsg.showMsg(this, "请输入小区或公共场所名称");
			return;
		}
		//检测发布的类型
		String cost, num;
		// Branches on the selector position; the codes 1, 2 and 3 passed to ParkService are the
		// msg.what values the handler switches on.
		switch(parkType.getSelectedItemPosition()){
			case 2://发布分享车位
				cost = this.rentalShareCost.getText().toString();
				if("".equals(cost)){
					this.rentalShareCost.requestFocus();
					IceMsg.showMsg(this, "请输入租用金额");
				}else{
					dialog.setMessage("发布车位中,请稍候...");
					// The dialog is shown after the request is started and is dismissed by the
					// handler when the result arrives.
					ParkService.instance().addSharePark(handler, 1, curLocation, communityName, Integer.parseInt(cost));
					dialog.show();
				}
				break;
			case 1://发布智能停车场
				cost = this.rentalIntelligentCost.getText().toString();
				if("".equals(cost)){
					this.rentalIntelligentCost.requestFocus();
					IceMsg.showMsg(this, "请输入租用金额");
				}else{
					num = this.rentalIntelligentNum.getText().toString();
					if("".equals(num)){
						this.rentalIntelligentNum.requestFocus();
						IceMsg.showMsg(this, "请输入车位数量");
					}else{
						dialog.setMessage("发布车位中,请稍候...");
						ParkService.instance().addIntelligentPark(handler, 2, curLocation, communityName, Integer.parseInt(cost), Integer.parseInt(num));
						dialog.show();
					}
				}
				break;
			case 0://发布个人车位
				if(ptimes != null){
					cost = rentalPersonCost.getText().toString();
					if("".equals(cost)){
						rentalPersonCost.requestFocus();
						IceMsg.showMsg(this, "请输入租用金额");
					}else{
						// -1 marks a rebate left blank; an entered rebate is a percentage divided
						// by 100, so "85" becomes 0.85.
						float costDay = -1f;
						float costWeek = -1f;
						float costMonth = -1f;
						//day rebate
						String costDayRebate = rentalPersonCostDayRebate.getText().toString();
						if(!"".equals(costDayRebate)){
							costDay = Float.parseFloat(costDayRebate) / 100;
						}
						//week rebate
						String costWeekRebate = rentalPersonCostWeekRebate.getText().toString();
						if(!"".equals(costWeekRebate)){
							costWeek = Float.parseFloat(costWeekRebate) / 100;
						}
						//month rebate
						String costMonthRebate = rentalPersonCostMonthRebate.getText().toString();
						if(!"".equals(costMonthRebate)){
							costMonth = Float.parseFloat(costMonthRebate) / 100;
						}
						//format time slot
						StringBuffer rentTime = new StringBuffer();
						for(PtimeVo ptime : ptimes){
							rentTime.append(ptime.toStr()).append("|");
						}
						rentTime.delete(rentTime.length()-1, rentTime.length());
						//发布车位
						dialog.setMessage("发布车位中,请稍候...");
						ParkService.instance().addPersonPark(handler, 3, curLocation, communityName, Integer.parseInt(cost), costDay, costWeek, costMonth, rentTime.toString());
						dialog.show();
					}
				}else{
					IceMsg.showMsg(this, "请添加时间段.");
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 1: //获取到了选中的数据
				if(resultCode == Activity.RESULT_OK){
					// Each accepted result replaces the previous location, and the address text is
					// updated to match.
					curLocation = (CurLocation)data.getSerializableExtra("SelLocation");
					this.rentalAddr.setText(curLocation.getAddr());
				}
				break;
			case 2:
				if(resultCode == Activity.RESULT_OK){
					PtimeVo vo = (PtimeVo)data.getSerializableExtra("SelectPtimeResult");
					if(vo != null){
						// The list is created on the first returned slot; each further slot is
						// appended and the list view refreshed.
						if(ptimes == null){
							ptimes = new ArrayList<PtimeVo>();
						}
						ptimes.add(vo);
						adapterPtimes.notifyDataSetChanged();
					}
				}
				break;
		}
	}
}
