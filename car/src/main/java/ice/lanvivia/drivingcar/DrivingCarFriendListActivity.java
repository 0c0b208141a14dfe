package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.myview.IceTitleManager;

/**
 * 好友列表: the user's driving-car friends, as LanviVia loads them (453).
 */
public class DrivingCarFriendListActivity extends IceBaseActivity {

	private LayoutInflater inflater;
	private ListView lvFriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		LanviVia.loadFriends();
		new IceTitleManager(this, R.layout.layout_only_listview, "好友列表");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		lvFriends = (ListView) findViewById(R.id.lv_list);
		lvFriends.setAdapter(new IceBaseAdapter<QueryUserVo>(LanviVia.getFrinds()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (isEmpty()) {
					return getEmptyView(inflater, LanviVia.friendsLoaded() ? "还没有好友" : "查询好友中...");
				}
				TextView tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				tv.setText(getItemVo(position).getNickName());
				return tv;
			}
		});
	}

	@Override
	protected void initListener() {
	}
}
