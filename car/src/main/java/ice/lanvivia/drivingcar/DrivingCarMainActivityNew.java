package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ice.lanvivia.R;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.drivingcar.fragment.CarMomoFragment;
import ice.lanvivia.drivingcar.view.DrivingMainTitleManager;

/**
 * 车陌陌 of the 玩趣 main screen: the driving-car module's own page (CarMomoFragment) on its own,
 * whose buttons lead on to the module's other screens.
 */
public class DrivingCarMainActivityNew extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrivingMainTitleManager dmtm = new DrivingMainTitleManager(this, R.layout.activity_drivingcar_main_car, "车陌陌");
		CarMomoFragment page = new CarMomoFragment();
		page.setActivity(this);
		page.setDmtm(dmtm);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, page).commitNow();
		page.enableTitleListener();
		SysApplication.getInstance().add(this);
	}
}
