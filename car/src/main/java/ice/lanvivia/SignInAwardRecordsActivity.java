/*
 * On creation it asks SignService for the user's award records, passing the current time, the
 * handler and QUERY_RESULT. The handler gives the adapter the returned list, or null when arg1
 * isn't 1. The adapter draws each record as one line of time and name, and a tap on a record opens
 * ReceivePrizesActivity with that record under "receivePrizesVo".
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.SignService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.AwardRecordVo;

import java.util.List;

/**
 * 领奖记录 of SignInActivity: the user's sign-in awards (475); a row opens ReceivePrizesActivity
 * with the award ("receivePrizesVo").
 */
public class SignInAwardRecordsActivity extends IceBaseActivity {

	private LayoutInflater inflater;
	private ListView lvRecords;
	private IceBaseAdapter<AwardRecordVo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		new IceTitleManager(this, R.layout.layout_only_listview, "领奖记录");
		super.init(this);
		// Started after init, because init creates the handler and the adapter that the answer
		// needs.
		SignService.instance().getSignInAwardRecords("查询中,请稍候...", handler, GHF.PublicQueryEnum.QUERY_RESULT.v,
				System.currentTimeMillis());
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (GHF.PublicQueryEnum.valueOf(msg.what) == GHF.PublicQueryEnum.QUERY_RESULT) {
					dialog.dismiss();
					// Any arg1 other than 1 passes null in place of a list, so a failed query
					// leaves the adapter with no records.
					adapter.setData(msg.arg1 == 1 ? (List<AwardRecordVo>) msg.obj : null);
				}
			}
		};
	}

	@Override
	protected void initUI() {
		lvRecords = (ListView) findViewById(R.id.lv_list);
		adapter = new IceBaseAdapter<AwardRecordVo>(null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// When the adapter holds no records, getView returns the empty view with this text
				// instead of a record line.
				if (isEmpty()) {
					return getEmptyView(inflater, "无领奖记录");
				}
				// A new row is inflated on every call; convertView is not reused.
				TextView tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				tv.setText(getItemVo(position).getTime() + " " + getItemVo(position).getName());
				return tv;
			}
		};
		lvRecords.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		lvRecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards the empty-state row, so a tap there doesn't look up a record that doesn't
				// exist.
				if (!adapter.isEmpty()) {
					Intent intent = new Intent($this, ReceivePrizesActivity.class);
					intent.putExtra("receivePrizesVo", adapter.getItemVo(position));
					startActivity(intent);
				}
			}
		});
	}
}
