/*
 * Shows a club's member list. initUI finds member_list and attaches a DrivingCarClubMemberAdapter
 * created with this activity as context, and no listeners are registered.
 */
package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.widget.ListView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarClubMemberAdapter;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarClubMemberActivity extends IceBaseActivity {
	private ListView listView;
	private DrivingCarClubMemberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_driving_clubmember,
				R.string.found_club);
		super.init(DrivingCarClubMemberActivity.this);
	}

	@Override
	protected void initUI() {
		listView = (ListView) findViewById(R.id.member_list);
		// The adapter is created once per activity instance, right after listView is found, and
		// gets nothing from the Intent.
		adapter = new DrivingCarClubMemberAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {

	}

}
