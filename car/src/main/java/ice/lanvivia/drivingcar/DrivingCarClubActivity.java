/*
 * Shows the club screen: two MyListView lists fed by DrivingCarClubCreateAdapter and
 * DrivingCarClubAddAdapter, a search icon in the title, and the shared bottom bar. onCreate builds
 * the title and calls super.init, then creates both adapters and attaches them. Because of that
 * order, the lists must already be looked up when the adapters are set.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarClubAddAdapter;
import ice.lanvivia.drivingcar.adapter.DrivingCarClubCreateAdapter;
import ice.lanvivia.drivingcar.util.MyListView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarClubActivity extends IceBaseActivity {

	private MyListView clubCreate;

	private MyListView clubAdd;

	private DrivingCarClubCreateAdapter drivingCarClubCreateAdapter;

	private DrivingCarClubAddAdapter drivingCarClubAddAdapter;

	private LinearLayout square;

	private LinearLayout message;

	private LinearLayout found;

	private LinearLayout encounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_drivingcar_club,
				getResources().getString(R.string.driving_car_my_club),
				R.drawable.search, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});
		super.init(DrivingCarClubActivity.this);
		// clubCreate and clubAdd are assigned only in initUI. Attaching adapters here therefore
		// relies on super.init having run initUI, and moving these lines above super.init would
		// hit null fields. Each adapter is given this activity as its context.
		drivingCarClubAddAdapter = new DrivingCarClubAddAdapter(this);
		drivingCarClubCreateAdapter = new DrivingCarClubCreateAdapter(this);

		clubCreate.setAdapter(drivingCarClubCreateAdapter);
		clubAdd.setAdapter(drivingCarClubAddAdapter);
		// Only clubAdd is made non-focusable; clubCreate keeps its default focus behaviour.
		clubAdd.setFocusable(false);// 解决listview自动获取焦点
	}

	@Override
	protected void initUI() {
		clubCreate = (MyListView) findViewById(R.id.clubcreate);
		clubAdd = (MyListView) findViewById(R.id.clubadd);
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
	}

	@Override
	protected void initListener() {
		// These are the same four bottom-bar shortcuts as on the account and change-password
		// screens, each starting an explicit Intent with no flags or extras.
		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 消息
				Intent intent = new Intent(DrivingCarClubActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});

		found.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发现
				Intent intent = new Intent(DrivingCarClubActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});

		square.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 广场
				Intent intent = new Intent(DrivingCarClubActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});

		encounter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 约车
				Intent intent = new Intent(DrivingCarClubActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}

}
