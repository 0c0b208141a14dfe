/*
 * Hosts four fragment pages behind four tab views. onCreate gives each page the activity and the
 * shared DrivingMainTitleManager, tags each tab with its index, and shows page 0. show swaps the
 * page into fl_content, marks only the matching tab as selected, then has that page take over the
 * title bar.
 */
package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IcebaseFragment;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.drivingcar.fragment.CarMomoFragment;
import ice.lanvivia.drivingcar.fragment.EncounterFragment;
import ice.lanvivia.drivingcar.fragment.MessageFragment;
import ice.lanvivia.drivingcar.fragment.SquareFragment;
import ice.lanvivia.drivingcar.view.DrivingMainTitleManager;

/**
 * 约驾's home: the module's pages (车陌陌, 邂逅, 消息, 广场) under one title bar, switched by the
 * bottom tabs; each page sets the title bar for itself when it shows (enableTitleListener).
 */
public class DrivingCarMainActivity extends FragmentActivity implements View.OnClickListener {

	private DrivingMainTitleManager dmtm;
	private IcebaseFragment[] pages;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dmtm = new DrivingMainTitleManager(this, R.layout.activity_drivingcar_main, "约驾");
		pages = new IcebaseFragment[] { new CarMomoFragment(), new EncounterFragment(), new MessageFragment(), new SquareFragment() };
		// The tabs must stay in the same order and count as the pages: the loop indexes both
		// arrays by i, and each tab's tag maps a click back to its page.
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_tab_carmomo), (TextView) findViewById(R.id.tv_tab_encounter),
				(TextView) findViewById(R.id.tv_tab_message), (TextView) findViewById(R.id.tv_tab_square) };
		for (int i = 0; i < pages.length; i++) {
			pages[i].setActivity(this);
			pages[i].setDmtm(dmtm);
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
		}
		show(0);
		SysApplication.getInstance().add(this);
	}

	@Override
	public void onClick(View v) {
		show((Integer) v.getTag());
	}

	private void show(int page) {
		// commitNow runs the replacement at once, so the page is attached before
		// enableTitleListener is called on it below.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, pages[page]).commitNow();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == page);
		}
		pages[page].enableTitleListener();
	}
}
