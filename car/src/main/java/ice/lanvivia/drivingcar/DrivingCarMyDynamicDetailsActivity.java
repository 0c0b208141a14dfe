/*
 * Shows a dynamic's details as a grid and a list, each given an adapter built from the context
 * alone, plus four areas that open other driving screens. onCreate sets the layout and title, and
 * attaches both adapters only after init, because the grid and list fields are assigned in initUI.
 * No data is read from the launching intent or passed to the screens it opens.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarMyDynamicDetailsListAdapter;
import ice.lanvivia.drivingcar.adapter.DrivingCarMyDynamicGrisViewAdapter;
import ice.lanvivia.drivingcar.util.MyGridView;
import ice.lanvivia.drivingcar.util.MyListView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

/**
 * 悠闲开车动态详细
 * 
 */
public class DrivingCarMyDynamicDetailsActivity extends IceBaseActivity {

	private LinearLayout square, message, found, encounter;
	MyGridView dynamicgrid;
	private MyListView detailslist;
	private DrivingCarMyDynamicDetailsListAdapter drivingCarMyDynamicDetailsListAdapter;
	DrivingCarMyDynamicGrisViewAdapter drivingCarMyDynamicGrisViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this,
				R.layout.activity_drivingcar_dynamic_details,
				R.string.driving_car_my_dynamic);
		super.init(this);
		// Neither adapter receives any data from this screen.
		drivingCarMyDynamicGrisViewAdapter = new DrivingCarMyDynamicGrisViewAdapter(
				this);
		dynamicgrid.setAdapter(drivingCarMyDynamicGrisViewAdapter);
		drivingCarMyDynamicDetailsListAdapter = new DrivingCarMyDynamicDetailsListAdapter(
				this);
		detailslist.setAdapter(drivingCarMyDynamicDetailsListAdapter);
	}

	@Override
	protected void initUI() {
		// Both views must be assigned here, before onCreate sets their adapters.
		dynamicgrid = (MyGridView) findViewById(R.id.dynamicgrid);
		detailslist = (MyListView) findViewById(R.id.detailslist);
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
	}

	@Override
	protected void initListener() {
		// Each area opens its screen with an intent carrying no extras, and this activity is not
		// finished.
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(
						DrivingCarMyDynamicDetailsActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});

		found.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(
						DrivingCarMyDynamicDetailsActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});

		square.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(
						DrivingCarMyDynamicDetailsActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});
		encounter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(
						DrivingCarMyDynamicDetailsActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}

}
