/*
 * Lists the users the current user follows. onCreate sends one DrivingCarService request, with the
 * arguments 1 and 100, whose reply comes back to this screen's handler. The handler loads the
 * reply into the adapter, or null on failure, after switching the empty-row text from the loading
 * message to the none-followed message. Each row shows a nickname, and tapping a real row opens
 * DrivingCarPersonalActivity with that user's id.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myview.IceTitleManager;

/**
 * 好友列表: the users the user follows (453), of whom one opens his personal page (to add him as a
 * friend there).
 */
public class DrivingCarFriendListActivity extends IceBaseActivity {

	private LayoutInflater inflater;
	private ListView lvFriends;
	private IceBaseAdapter<QueryUserVo> adapter;
	/**
	 * The empty-row text starts as a querying message, so the list reads as loading until the
	 * reply arrives.
	 */
	private String emptyText = "查询中...";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		new IceTitleManager(this, R.layout.layout_only_listview, "好友列表");
		super.init(this);
		SysApplication.getInstance().add(this);
		DrivingCarService.instance().ConcernedPeople("正在获取数据,请稍候...", handler, GHF.ConcernedPeople.CONCERNED_PEOPLE_SUCCESS.v, 1, 100);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (GHF.ConcernedPeople.valueOf(msg.what) == GHF.ConcernedPeople.CONCERNED_PEOPLE_SUCCESS) {
					dialog.dismiss();
					// The text is changed before setData, so any redraw after the reply already
					// uses the final wording.
					emptyText = "还没有关注的人";
					// A failed reply (arg1 other than 1) passes null, so the list shows its single
					// empty row.
					adapter.setData(msg.arg1 == 1 ? (List<QueryUserVo>) msg.obj : null);
				}
			}
		};
	}

	@Override
	protected void initUI() {
		lvFriends = (ListView) findViewById(R.id.lv_list);
		adapter = new IceBaseAdapter<QueryUserVo>((List<QueryUserVo>) null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// With no data, getView returns one message row instead of indexing the data.
				if (isEmpty()) {
					return getEmptyView(inflater, emptyText);
				}
				TextView tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				tv.setText(getItemVo(position).getNickName());
				return tv;
			}
		};
		lvFriends.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps a tap on the empty message row from reading a user that does not exist.
				if (!adapter.isEmpty()) {
					Intent intent = new Intent(DrivingCarFriendListActivity.this, DrivingCarPersonalActivity.class);
					intent.putExtra("userid", adapter.getItemVo(position).getUserid());
					startActivity(intent);
				}
			}
		});
	}
}
