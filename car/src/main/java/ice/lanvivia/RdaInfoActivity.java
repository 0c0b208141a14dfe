/*
 * Lists the records for one alarm id and opens RdaImageActivity for the row tapped. onCreate reads
 * the id from the intent, builds the handler and adapter, then posts QUERY_RDA_INFO to the
 * handler, which asks BigDataService for the list. The result returns as QUERY_RDA_INFO_RESULT: a
 * non-empty list is stored in rdas and the adapter is attached; failure or an empty list shows the
 * empty footer instead.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.PengZhuangOutVo;

import java.util.List;

public class RdaInfoActivity extends IceBaseActivity{
	private IceHandler handler;
	private IceLoadingDialog dialog;
	private LayoutInflater inflater;
	private ListView lvRdaInfos;
	private View vFootView;
	private BaseAdapter adapterRdas;
	private List<PengZhuangOutVo> rdas;
	private long aid;
	private BigDataService bSer = BigDataService.instance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_rda_info, R.string.remote_damage_assessment);
		super.init(this);
		inflater = LayoutInflater.from(this);
		// This extra must be present: unboxing a missing value to long throws.
		aid = (Long) getIntent().getSerializableExtra("gyroAlarmidToRda");
		// Inflated once and added as the footer whenever no records can be shown.
		vFootView = inflater.inflate(R.layout.layout_list_empty_item, null);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog){
			@SuppressWarnings({ "incomplete-switch", "unchecked" })
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(GHF.RDAINFOEnum.valueOf(msg.what)){
					case QUERY_RDA_INFO:
						bSer.queryRdaInfo("正在获取,请稍候...", handler, GHF.RDAINFOEnum.QUERY_RDA_INFO_RESULT.v, aid);
						break;
					case QUERY_RDA_INFO_RESULT:
						dialog.dismiss();
						if(msg.arg1 == 1){
							// The adapter reads this field directly, so it is set before the
							// adapter is attached.
							rdas = (List<PengZhuangOutVo>) msg.obj;
							if(rdas!=null && rdas.size()>0){
								lvRdaInfos.setAdapter(adapterRdas);
							}else{
								lvRdaInfos.addFooterView(vFootView);
							}
						}else{
							lvRdaInfos.addFooterView(vFootView);
						}
						break;
				}
			}
		};
		adapterRdas = new BaseAdapter(){
			@Override
			public int getCount() {
				// Reports one row while rdas is null; getView then returns the given view
				// unchanged.
				return rdas==null?1:rdas.size();
			}
			
			@Override
			public Object getItem(int position) {
				return rdas==null?null:rdas.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if(rdas!=null){
					// A fresh row is inflated on every call; the recycled view passed in is not
					// reused.
					view = inflater.inflate(R.layout.layout_list_rda_base_item, null);
					final PengZhuangOutVo vo = rdas.get(position);
					TextView tvRdaTime = (TextView) view.findViewById(R.id.tv_rda_time);
					TextView tvRdaAddr = (TextView) view.findViewById(R.id.tv_rda_addr);
					TextView tvRdaMark = (TextView) view.findViewById(R.id.tv_rda_mark);
					// StringBuilder turns addTime into text whatever its type.
					tvRdaTime.setText(new StringBuilder().append(vo.getAddTime()).toString());
					tvRdaAddr.setText(vo.getAddr());
					tvRdaMark.setText(vo.getMark());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// RdaImageActivity reads these as its endpoint and its comma-separated
							// RFID list.
							intent.putExtra("gyroAlarmUrl", vo.getUrl());
							intent.putExtra("gyroAlarmRfids", vo.getRfids());
							intent.setClass(RdaInfoActivity.this, RdaImageActivity.class);
							startActivity(intent);
						}
					});
				}
				return view;
			}
		};
		// Starts the query through the handler, after the adapter exists.
		handler.sendEmptyMessage(GHF.RDAINFOEnum.QUERY_RDA_INFO.v);
	}

	@Override
	protected void initUI() {
		lvRdaInfos = (ListView) findViewById(R.id.lv_rda_infos);
	}

	@Override
	protected void initListener() {
		
	}
	
}
