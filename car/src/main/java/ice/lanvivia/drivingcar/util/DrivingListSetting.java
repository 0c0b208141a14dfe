/*
 * Maps a list position to one of three entries: 0 for concern, 1 for fans and 2 for settings. One
 * constructor draws that entry's icon and label into the given views, the other opens that entry's
 * activity; all work happens in the constructor and the object keeps no state. Any other position
 * does nothing.
 */
package ice.lanvivia.drivingcar.util;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.drivingcar.DrivingCarConcernActivity;
import ice.lanvivia.drivingcar.DrivingCarFansActivity;
import ice.lanvivia.drivingcar.DrivingCarSettingActivity;

/**
 * 新的开车界面的车友信息的处理
 */
public class DrivingListSetting {

	public DrivingListSetting(int position, Context context, ImageView ivdrivinglist,
			TextView tvdrivinglist) {
		if (position == 0) {
			ivdrivinglist.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_concern));
			tvdrivinglist.setText(R.string.driving_car_concern);

		}
		if (position == 1) {
			ivdrivinglist.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_fans));
			tvdrivinglist.setText(R.string.driving_car_fans);

		}
		if (position == 2) {
			ivdrivinglist.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_setting));
			tvdrivinglist.setText(R.string.driving_car_setting);

		}
	}

	/**
	 * The intents carry no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity; Android
	 * rejects starting them from other contexts.
	 */
	public DrivingListSetting(int position, Context context, RelativeLayout infor) {
		if (position == 0) {
			Intent intent = new Intent(context,
					DrivingCarConcernActivity.class);
			context.startActivity(intent);
		}
		if (position == 1) {
			Intent intent = new Intent(context, DrivingCarFansActivity.class);
			context.startActivity(intent);
		}
		if (position == 2) {
			Intent intent = new Intent(context, DrivingCarSettingActivity.class);
			context.startActivity(intent);
		}
	}

}
