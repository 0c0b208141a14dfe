/*
 * Shows the list of gold-earning tasks, grouped into titled sections by each task's tname, and
 * opens the matching page when a task row is tapped. The task list comes from the "moreTask"
 * intent extra when present; otherwise a QUERY_TASK message asks IntegralStoreService for it, and
 * the QUERY_TASK_RESULT reply feeds the same editData path. editData fills the shared map and
 * hands each group to addLinView, which builds one vertical block per section and wires the click
 * behaviour for each row.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.IntegralStoreService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.myvo.v4.EarnGoldWayVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MoreTaskActivity extends IceBaseActivity {
	private LinearLayout llMoreTask;
	private LayoutInflater inflater;
	/**
	 * Groups tasks by tname; editData fills it and then reads it back to build one section per
	 * key.
	 */
	private Map<String, List<EarnGoldWayVo>> map = new HashMap<String, List<EarnGoldWayVo>>();
	private List<EarnGoldWayVo> earnGoldWayVos;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		@SuppressWarnings("unused")
		IceTitleManager titleManager = new IceTitleManager(this, R.layout.activity_more_task, R.string.is_more_task);
		// May be null when the caller passed no list, in which case the list is fetched through
		// the handler below.
		earnGoldWayVos = (List<EarnGoldWayVo>) getIntent().getSerializableExtra("moreTask");
		
		super.init(this);
		dialog = new IceLoadingDialog(this);
		// QUERY_TASK starts the service call, and the service answers with QUERY_TASK_RESULT, so
		// the fetch and its reply both pass through this one handler.
		handler = new IceHandler(this, dialog){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(GHF.IntegralStoreEnum.valueOf(msg.what)){
				case QUERY_TASK:
					IntegralStoreService.instance().queryTask(null, handler, GHF.IntegralStoreEnum.QUERY_TASK_RESULT.v);
					break;
				case QUERY_TASK_RESULT:
					// arg1 equal to 1 marks a successful query, with the task list carried in obj.
					if(msg.arg1==1){
						earnGoldWayVos = (List<EarnGoldWayVo>) msg.obj;
						if(earnGoldWayVos!=null){
							editData();
						}
					}
					break;
				default:
					break;
				}
			}
			
		};
		// editData needs inflater and llMoreTask, which initUI sets, so it runs here, after
		// super.init.
		if(earnGoldWayVos!=null){
			editData();
		}else{
			handler.sendEmptyMessage(GHF.IntegralStoreEnum.QUERY_TASK.v);
		}
	}
	
	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		llMoreTask = (LinearLayout) findViewById(R.id.ll_more_task);
	}
	@Override
	protected void initListener() {
		
	}
	
	@SuppressWarnings("deprecation")
	public void editData() {

		// Tasks with tnames A, B, A give map {A: [first, third], B: [second]}, so two sections are
		// built and the order within each group follows the input.
		for (final EarnGoldWayVo earnGoldWayVo : earnGoldWayVos) {
			if (map.get(earnGoldWayVo.getTname()) == null) {
				List<EarnGoldWayVo> list = new ArrayList<EarnGoldWayVo>();
				map.put(earnGoldWayVo.getTname(), list);
			}
			map.get(earnGoldWayVo.getTname()).add(earnGoldWayVo);
		}
		if (map != null && map.size() > 0) {
			// Sections come out in HashMap key order, not the order in which the tnames first
			// appeared.
			Iterator<String> it = map.keySet().iterator();
			while (it.hasNext()) {
				String tn = it.next();
				View view = addLinView(tn, map.get(tn));
				llMoreTask.addView(view);
			}
		}
	}
	/**
	 * Builds one header row coloured with the tname, followed by one clickable row per task, all
	 * reusing the same item layout.
	 */
	public View addLinView(String tn,List<EarnGoldWayVo> list ){
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		View headView = inflater.inflate(R.layout.layout_list_text_left_gb_item, null);
		TextView tv = (TextView) headView.findViewById(R.id.empty_data);
		tv.setText(tn);
		tv.setTextColor(getResources().getColor(R.color.yellow_FE8B07));
		linearLayout.addView(headView);
		for(final EarnGoldWayVo earnGoldWayVo:list){
			
			View view = inflater.inflate(R.layout.layout_list_text_left_gb_item, null);
			TextView tvText = (TextView) view.findViewById(R.id.empty_data);
			tvText.setText(earnGoldWayVo.getTitle());
			TextView tvGold = (TextView) view.findViewById(R.id.gold);
			// A gold value of -1 leaves the gold text as the layout supplies it instead of showing
			// an amount.
			if(earnGoldWayVo.getGold()!=-1){
				tvGold.setText(earnGoldWayVo.getGold()+"金币");
			}
			TextView tvNext = (TextView) view.findViewById(R.id.next);
			tvGold.setVisibility(View.VISIBLE);
			tvNext.setVisibility(View.VISIBLE);
			linearLayout.addView(view);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Skip type 1 opens URLActivity with a WebUrlVo holding the task's title and
					// url; any type other than 1 or 2 makes the tap do nothing.
					if(earnGoldWayVo.getSkipType()==1){//H5
						Intent intent = new Intent();
						WebUrlVo temp = new WebUrlVo();
						temp.setTitle(earnGoldWayVo.getTitle()+"");
						temp.setUrl(earnGoldWayVo.getUrl());
						intent.putExtra("webUrl", temp);
						intent.setClass(MoreTaskActivity.this, URLActivity.class);
						startActivity(intent);
					}else if(earnGoldWayVo.getSkipType()==2){ //跳本地页面 直接全类名跳转
						Intent intent = new Intent();
						// Here url holds a full class name, which the intent targets within this
						// app's package.
						intent.setClassName(MoreTaskActivity.this, earnGoldWayVo.getUrl());
						startActivity(intent);
					}
				}
			});
		}
		return linearLayout;
	}
}
