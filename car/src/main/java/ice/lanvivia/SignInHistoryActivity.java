/*
 * As soon as the screen is built it asks SignService for the user's sign-in records, passing the
 * current time and LIMIT. The handler hands the list to the adapter, or null when arg1 isn't 1.
 * Each row shows the record's time as yyyy-MM-dd HH:mm followed by its record text, and an empty
 * adapter shows a single "无签到记录" row. Only this one request is made.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ice.lanvivia.myvo.SignRecordVo;
import ice.lanvivia.utils.IET;

import java.util.Date;
import java.util.List;

/**
 * 签到详情 of SignInActivity: the user's sign-ins (473), newest first, a page at a time.
 */
public class SignInHistoryActivity extends IceBaseActivity {

	/**
	 * Page size sent with the single query this screen makes.
	 */
	private static final int LIMIT = 20;
	private LayoutInflater inflater;
	private ListView lvRecords;
	private IceBaseAdapter<SignRecordVo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		new IceTitleManager(this, R.layout.layout_only_listview, "签到详情");
		super.init(this);
		// Sent after init, so the handler it receives already exists.
		SignService.instance().getSignInHistroy("查询中,请稍候...", handler, GHF.PublicQueryEnum.QUERY_RESULT.v,
				System.currentTimeMillis(), LIMIT);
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
					// Any arg1 other than 1 replaces the list with null.
					adapter.setData(msg.arg1 == 1 ? (List<SignRecordVo>) msg.obj : null);
				}
			}
		};
	}

	@Override
	protected void initUI() {
		lvRecords = (ListView) findViewById(R.id.lv_list);
		adapter = new IceBaseAdapter<SignRecordVo>(null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (isEmpty()) {
					return getEmptyView(inflater, "无签到记录");
				}
				SignRecordVo vo = getItemVo(position);
				TextView tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				// getTime is used as milliseconds for Date, and two spaces separate the time from
				// the record text.
				tv.setText(IET.ins().format(new Date(vo.getTime()), "yyyy-MM-dd HH:mm") + "  " + vo.getRecord());
				return tv;
			}
		};
		lvRecords.setAdapter(adapter);
	}

	/**
	 * No listeners are set, so the rows only display records.
	 */
	@Override
	protected void initListener() {
	}
}
