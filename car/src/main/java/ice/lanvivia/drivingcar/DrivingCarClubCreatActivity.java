/*
 * Shows the create-club screen with a title bar holding two text actions, labelled by
 * confrim_dialog_cancel and confrim_dialog_confirmation. initUI and initListener are empty, so all
 * behaviour lives in the title callbacks passed in onCreate.
 */
package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.view.View;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarClubCreatActivity extends IceBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_driving_clubcreat,
				getString(R.string.found_create),
				R.string.confrim_dialog_cancel, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// finish() closes this activity without setting a result, returning to
						// whichever screen started it.
						DrivingCarClubCreatActivity.this.finish();

					}

				}, R.string.confrim_dialog_confirmation, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
		super.init(DrivingCarClubCreatActivity.this);
	}

	@Override
	protected void initUI() {

	}

	@Override
	protected void initListener() {

	}

}
