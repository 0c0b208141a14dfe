/*
 * Shows a car battery condition screen. The screen takes a "seconds,type" duration from the
 * launching intent, picks a status icon and label by thresholds, and fills a history list through
 * an adapter. A message-driven handler runs the network steps: bSer posts replies back to it under
 * the given result codes. For non-tester users it also reads per-car reminder flags from
 * SharedPreferences and either shows maintenance statistics or prompts the user to record a
 * battery change or repair. Submission results then update those flags.
 */
package ice.lanvivia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.DianPingEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.DPMaintain;
import ice.lanvivia.myvo.DianPingVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.TimeFactory;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

import java.util.List;

public class DianpingActivity extends IceBaseActivity {
	/**
	 * Performs requests and replies to the handler with the message code it is passed.
	 */
	private BigDataService bSer = BigDataService.instance();
	private BaseAdapter adapterDianPingData;
	private TextView tvTimeLong;
	/**
	 * The parts of the intent extra: [0] is the duration in seconds, [1] is a type where 1 means
	 * "more than". Also read by showDianPingInfo.
	 */
	private String[] strs;
	private String timeLong;
	private TextView tvCarInfo;
	private ImageView ivFace;
	private RelativeLayout rlTimelong;
	private LayoutInflater inflater;
	/**
	 * Stays null until a successful data result arrives; while null the adapter shows a single
	 * empty row.
	 */
	private List<DianPingVo> dps;
	private ListView lvDianpings;
	private IceHandler handler;
	private IceLoadingDialog dialog;
	private KingAlertDialog alertDialog;
	private Button btnYes;
	private Button btnNo;
	private Button btnNextRemind;
	/**
	 * Cached copies of the two reminder lists from sp, read in the QUERY_DIANPING_REMIND case and
	 * reused by later cases when they append or rewrite entries.
	 */
	private String datas;
	private String cids;
	private LinearLayout llYes;
	private Button btnSubmit;
	private EditText etFun;
	private LinearLayout llChange;
	private LinearLayout llMaintain;
	private LinearLayout llOther;
	private LinearLayout llFun;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_dianpinggongkuang, R.string.bdata_dianpinggongkuang);
		// Private preference file that holds the per-car reminder lists.
		sp = getSharedPreferences("lanviviaDianPingRemind", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (DianPingEnum.valueOf(msg.what)) {
				case QUERY_DIANPING_DATA:
					// 发送请求
					bSer.dianPing("正在获取数据,请稍候...", handler, DianPingEnum.QUERY_DIANPING_DATA_RESULT.v, "", 7);
					break;
				case QUERY_DIANPING_DATA_RESULT:
					dialog.dismiss();
					// arg1 of 1 means success; any other value leaves the list unchanged.
					if (msg.arg1 == 1) {
						dps = (List<DianPingVo>) msg.obj;
						lvDianpings.setAdapter(adapterDianPingData);
						adapterDianPingData.notifyDataSetChanged();
					}
					break;
				case QUERY_DIANPING_REMIND: {
					dialog.dismiss();
					// In mode 1, a car with no record gets the statistics dialog. In mode 2, a car
					// with no record or flag 2 gets the change/repair prompt. Any other mode shows
					// nothing.
					int d = LanviVia.csv.getDpremind();
					final long curCid = LanviVia.getUserVo().getCurCid();
					int data = -1;
					// Reminder state is kept as two parallel comma-separated lists: the car ids
					// under "lanviviaDianPingRemindPid" and a flag at the same index under
					// "lanviviaDianPingRemindData". A flag of 1 means the car is done and 2 means
					// remind next time. For example, "12,34," with "1,2," gives car 34 flag 2. An
					// empty store splits to [""], so no id matches and data stays -1.
					cids = sp.getString("lanviviaDianPingRemindPid", "");
					datas = sp.getString("lanviviaDianPingRemindData", "");
					final String[] cs = cids.split(",");
					final String[] ds = datas.split(",");
					// There is no break, so if an id appears twice the last flag wins.
					for (int i = 0; i < cs.length; i++) {
						if((curCid+"").equals(cs[i])){
							data = Integer.parseInt(ds[i]);
						}
					}
					if(d==1){
						if(data==-1){//无此车记录
							bSer.queryMaintain("正在获取数据,请稍候...", handler, DianPingEnum.QUERY_DP_MAINTAIN_RESULT.v);
						}
					}else if(d==2){
						if(data==-1||data==2){//无此车记录或此车选择了下次提醒
							View view = inflater.inflate(R.layout.dialog_dp_addmaintain, null);
							btnYes = (Button) view.findViewById(R.id.btn_yes);
							btnNo = (Button) view.findViewById(R.id.btn_no);
							btnNextRemind = (Button) view.findViewById(R.id.btn_nextRemind);
							btnSubmit = (Button) view.findViewById(R.id.btn_submit);
							llYes = (LinearLayout) view.findViewById(R.id.ll_yes);
							llChange = (LinearLayout) view.findViewById(R.id.ll_change);
							llMaintain = (LinearLayout) view.findViewById(R.id.ll_maintain);
							llOther = (LinearLayout) view.findViewById(R.id.ll_other);
							llFun = (LinearLayout) view.findViewById(R.id.ll_fun);
							etFun = (EditText) view.findViewById(R.id.et_fun);
							alertDialog = new KingAlertDialog(DianpingActivity.this).init(true, "电瓶工况", view, false, null, false);
							alertDialog.show();
							btnYes.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Yes reveals the panel with the change, repair and other
									// choices.
									llYes.setVisibility(View.VISIBLE);
								}
							});
							btnNo.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									llYes.setVisibility(View.GONE);
									alertDialog.dismiss();
									Message msg = new Message();
									msg.arg1 = 1;
									msg.what = DianPingEnum.ADD_DP_MAINTAIN_RESULT.v;
									// No skips the server and feeds a synthetic success into this
									// handler, so the car is flagged 1 exactly as after a
									// submission.
									handleMessage(msg);
								}
							});
							btnNextRemind.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									llYes.setVisibility(View.GONE);
									alertDialog.dismiss();
									cids = sp.getString("lanviviaDianPingRemindPid", "");
									datas = sp.getString("lanviviaDianPingRemindData", "");
									// Sets this car's flag to 2. A car already in the id string
									// gets its entry in ds, the array split when the dialog
									// opened, overwritten. Otherwise the id and a "2" are appended
									// to both lists.
									if(cids.indexOf(LanviVia.getUserVo().getCurCid()+"")!=-1){
										for (int i = 0; i < cs.length; i++) {
											if((curCid+"").equals(cs[i])){
												ds[i] = "2";
												break;
											}
										}
										datas = "";
										// The list is rebuilt as "a,b," and committed on every
										// pass; the last commit holds the full list.
										for (int j = 0; j < ds.length; j++) {
											datas+=ds[j]+",";
											Editor edit = sp.edit();
											edit.putString("lanviviaDianPingRemindData", datas);
											edit.commit();
										}
									}else{
										Editor edit = sp.edit();
										edit.putString("lanviviaDianPingRemindPid", cids+LanviVia.getUserVo().getCurCid()+",");
										edit.putString("lanviviaDianPingRemindData", datas+"2,");
										edit.commit();
									}
								}
							});
							llChange.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									llFun.setVisibility(View.GONE);
									// Type 1 is change and 2 is repair; 3 with a note comes from
									// the submit button. All three reply with
									// ADD_DP_MAINTAIN_RESULT.
									bSer.addMaintain("正在提交数据,请稍候...", handler, DianPingEnum.ADD_DP_MAINTAIN_RESULT.v, 1, "");
								}
							});
							llMaintain.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									llFun.setVisibility(View.GONE);
									bSer.addMaintain("正在提交数据,请稍候...", handler, DianPingEnum.ADD_DP_MAINTAIN_RESULT.v, 2, "");
								}
							});
							llOther.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									llFun.setVisibility(View.VISIBLE);
								}
							});
							btnSubmit.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									String etMark = etFun.getText().toString();
									// An empty note sends no request and only shows a prompt.
									if(etMark!=null&&etMark.length()>0){
										bSer.addMaintain("正在提交数据,请稍候...", handler, DianPingEnum.ADD_DP_MAINTAIN_RESULT.v, 3, etMark);
									}else{
										IceMsg.showMsg(DianpingActivity.this, "请将信息补充完整");
									}
								}
							});
						}
					}
					break;
				}
				case QUERY_DP_MAINTAIN_RESULT:
					dialog.dismiss();
					if(msg.arg1 == 1){
						final DPMaintain vo = (DPMaintain) msg.obj;
						View view = inflater.inflate(R.layout.dialog_dp_bad_remind, null); 
						TextView tv = (TextView) view.findViewById(R.id.tv_dp_bad_remind);
						// Builds the message from the change and repair figures in the returned
						// DPMaintain.
						tv.setText("据不完全统计,在电瓶状态不好时,"+vo.getChange()+"选择更换电瓶.\n"+vo.getMaintain()+"选择维修电池。");
						KingAlertDialog kDialog = new KingAlertDialog(DianpingActivity.this);
						kDialog.init(true, "电瓶工况", view, true, new KingAlertDialog.KingAlertOnclickListener(kDialog) {
							@Override
							public void onClick(View v) {
								super.onClick(v);
								Editor edit = sp.edit();
								// Confirming appends flag 1 for a car not yet in the cached id
								// string, so mode 1 will not query again for it.
								if(cids.indexOf(LanviVia.getUserVo().getCurCid()+"")==-1){
									edit.putString("lanviviaDianPingRemindPid", cids+LanviVia.getUserVo().getCurCid()+",");
									edit.putString("lanviviaDianPingRemindData", datas+"1,");
									edit.commit();
								}
							}
						},true).show();
					}
					break;
				case ADD_DP_MAINTAIN_RESULT:
					dialog.dismiss();
					// alertDialog is assigned only in the mode 2 branch, and this result is
					// produced only by that dialog's buttons.
					alertDialog.dismiss();
					if(msg.arg1 == 1){//提交成功后,将当前车辆的标识设为1
						long cids2 = LanviVia.getUserVo().getCurCid();
						String[] cs = cids.split(",");
						String[] ds = datas.split(",");
						// A new car is appended with flag 1; otherwise its flag is overwritten.
						// Example: cids "12,34,", datas "1,2," and current car 34 give ds [1,1]
						// and datas "1,1,".
						if(cids.indexOf(cids2+"")==-1){
							Editor edit = sp.edit();
							edit.putString("lanviviaDianPingRemindPid", cids+cids2+",");
							edit.putString("lanviviaDianPingRemindData", datas+"1,");
							edit.commit();
						}else{
							for (int i = 0; i < cs.length; i++) {
								if((cids2+"").equals(cs[i])){
									ds[i] = "1";
									break;
								}
							}
							datas = "";
							for (int j = 0; j < ds.length; j++) {
								datas+=ds[j]+",";
								Editor edit = sp.edit();
								edit.putString("lanviviaDianPingRemindData", datas);
								edit.commit();
							}
						}
					}
					break;
				default:
					break;
				}
			}
		};
		// The data request is queued first, then the reminder check for non-testers. The data
		// result assigns adapterDianPingData, which is only created near the end of onCreate.
		handler.sendEmptyMessage(DianPingEnum.QUERY_DIANPING_DATA.v);
		if(!LanviVia.IS_TESTER){
			handler.sendEmptyMessage(DianPingEnum.QUERY_DIANPING_REMIND.v);
		}
		super.init(this);
		SysApplication.getInstance().add(this);
		// 时长
		timeLong = (String) getIntent().getSerializableExtra("DianPingTimeLong");
		// Example: "30000,1" shows " > " before the formatted time. Because 21600 < 30000 ≤ 43200,
		// the label reads as normal.
		strs = timeLong.split(",");// 数据格式为：时长(秒),类型(1时显示大于号)
		// Only a positive duration makes the duration row and list visible here and sets the
		// status icon.
		if (Long.parseLong(strs[0]) > 0) {
			rlTimelong.setVisibility(View.VISIBLE);
			lvDianpings.setVisibility(View.VISIBLE);
			// 格式化时长
			String timeLongStr = IET.ins().format(Long.parseLong(strs[0]), 1000L);
			if (Integer.parseInt(strs[1]) == 1) {
				tvTimeLong.setText(" > " + timeLongStr + "   " + getResources().getString(R.string.next));
			} else {
				tvTimeLong.setText(timeLongStr + "   " + getResources().getString(R.string.next));
			}
			// 根据时间长短设置电池工况图标
			if (Long.parseLong(strs[0]) > 43200) {// 大于12小时
				ivFace.setImageResource(R.drawable.dp_nice);
				tvCarInfo.setText("当前状态：良好");
			} else if (Long.parseLong(strs[0]) > 21600) {// 大于6小时小于12小时
				ivFace.setImageResource(R.drawable.dp_normal);
				tvCarInfo.setText("当前状态：一般");
			} else if (Long.parseLong(strs[0]) <= 21600) {// 6小时以下
				ivFace.setImageResource(R.drawable.dp_bad);
				tvCarInfo.setText("建议尽快更换电池");
			}
		}
		View view = inflater.inflate(R.layout.layout_list_dianping_item, null);
		// One copy of the item layout is added as a fixed header above the data rows.
		lvDianpings.addHeaderView(view);
		// 数据适配器
		adapterDianPingData = new BaseAdapter() {
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				// Returns null while no data has arrived; the single placeholder row from getCount
				// has no item.
				return dps==null ? null : dps.get(position);
			}
			@Override
			public int getCount() {
				// Reports 1 while dps is null so the empty-state row is drawn.
				return dps==null ? 1 : dps.size();
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				if(dps!=null){
					// A new row is inflated on every call; convertView is not reused.
					view = inflater.inflate(R.layout.layout_list_dianping_item, null);
					DianPingVo vo = dps.get(position);
					if(vo!=null){
						view.setTag(vo);
						TextView data = (TextView) view.findViewById(R.id.tv_dianping_left);
						TextView timeLong = (TextView) view.findViewById(R.id.tv_dianping_center);
						TextView percentage = (TextView) view.findViewById(R.id.tv_dianping_right);
						//格式化时间
						TimeFactory timeFactory = TimeFactory.instance();
						// Record times arrive as yyyyMMddHHmmss and are shown as yyyy-MM-dd
						// HH:mm:ss.
						String dataStr = timeFactory.format(vo.getTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
						data.setText(dataStr);
						//格式化时长
						String timeLongStr = IET.ins().format(vo.getTimeLong(), 1000L);
						if(vo.getType()==1){//类型为1时,在时长前增加大于号
							timeLongStr = " > " + timeLongStr;
						}
						timeLong.setText(timeLongStr);
						//格式化百分比
						if(position==dps.size()-1){//最后一个数据
							percentage.setText("");
						}else{
							StringFormatUtils instance = StringFormatUtils.instance();
							String percentageStr = instance.format(Float.valueOf(vo.getPercentage()), 0);
							int p = Integer.parseInt(percentageStr);
							if(p>0){
								percentage.setText("+"+Math.abs(p)+"%");
								percentage.setTextColor(getResources().getColor(R.color.red));
							}else if(p<0){
								percentage.setText("-"+Math.abs(p)+"%");
								percentage.setTextColor(getResources().getColor(R.color.line_green));
							}else if(p==0){
								percentage.setText(Math.abs(p)+"%");
							}
						}
					}
				}else{
					view = inflater.inflate(R.layout.layout_list_empty_item, null);
				}
				return view;
			}
		};
	}
	@Override
	protected void initUI() {
		tvCarInfo = (TextView) findViewById(R.id.tv_car_info);
		ivFace = (ImageView) findViewById(R.id.iv_face);
		rlTimelong = (RelativeLayout) findViewById(R.id.rl_timelong);
		tvTimeLong = (TextView) findViewById(R.id.tv_timeLong);
		lvDianpings = (ListView) findViewById(R.id.lv_dianpings);
	}
	@Override
	protected void initListener() {
	}
	public void showDianPingInfo(View view) {
		// Opens the detail screen only when the duration parsed in onCreate is positive; otherwise
		// shows a no-data message.
		if(Long.parseLong(strs[0])>0){
			Intent intent = new Intent();
			intent.setClass(DianpingActivity.this, DianpingInfoActivity.class);
			startActivity(intent);
		}else{
			IceMsg.showMsg(this, "当前无有效数据");
		}
	}
}
