/*
 * Shows a member list. initUI finds member_list and attaches a DrivingCarClubAddMemberAdapter
 * built with this activity as context, and initListener registers nothing.
 */
package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.widget.ListView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarClubAddMemberAdapter;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarClubAddMemberActivity extends IceBaseActivity {
	private ListView listView;
	private DrivingCarClubAddMemberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this,
				R.layout.activity_driving_clubaddmember, R.string.found_club);
		super.init(DrivingCarClubAddMemberActivity.this);
	}

	@Override
	protected void initUI() {
		listView = (ListView) findViewById(R.id.member_list);
		// The adapter is created from the context alone, and this activity reads nothing from its
		// Intent.
		adapter = new DrivingCarClubAddMemberAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {

	}

}
