/*
 * Shows a club's details with a members row that opens DrivingCarClubAddMemberActivity. onCreate
 * resolves the found_club title with getString, passes it with the layout to DrivingTitleManager,
 * then calls super.init.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarClubAddDetailsActivity extends IceBaseActivity {

	private RelativeLayout memeber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this,
				R.layout.activity_driving_clubadddetails,
				getString(R.string.found_club));
		super.init(DrivingCarClubAddDetailsActivity.this);
	}

	@Override
	protected void initUI() {
		memeber = (RelativeLayout) findViewById(R.id.rel_memeber);
	}

	@Override
	protected void initListener() {
		// The listener reads the memeber field, so initUI must have assigned it first. The Intent
		// carries no extras, so nothing identifying the club is passed to the member screen.
		memeber.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 俱乐部成员
				Intent intent = new Intent(DrivingCarClubAddDetailsActivity.this,DrivingCarClubAddMemberActivity.class);
				startActivity(intent);
			}
		});
	}

}
