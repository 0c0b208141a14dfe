/*
 * Shows club details with two rows. The members row opens DrivingCarClubMemberActivity. The
 * change-group row opens a full-screen dialog built from activity_driving_clubchangegroup, created
 * anew on every tap and closed through its own title-left area.
 */
package ice.lanvivia.drivingcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarClubDetailsActivity extends IceBaseActivity {

	private RelativeLayout changegroup;

	private RelativeLayout memeber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_driving_clubdetails,
				R.string.found_club);
		super.init(DrivingCarClubDetailsActivity.this);
	}

	@Override
	protected void initUI() {
		memeber = (RelativeLayout) findViewById(R.id.rel_memeber);
		changegroup = (RelativeLayout) findViewById(R.id.change_group);
	}

	@Override
	protected void initListener() {
		memeber.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 俱乐部成员
				Intent intent = new Intent(DrivingCarClubDetailsActivity.this,
						DrivingCarClubMemberActivity.class);
				startActivity(intent);
			}
		});

		changegroup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 切换分组
				final Dialog dialog = new Dialog(
						DrivingCarClubDetailsActivity.this,
						R.style.DialogTourTheme);

				View convertView = getLayoutInflater().inflate(
						R.layout.activity_driving_clubchangegroup, null);
				dialog.setContentView(convertView);

				Window dialogWindow = dialog.getWindow();
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
				WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参值
				// The window attributes are sized from the display and applied before show(), so
				// the dialog opens already covering the whole screen. For example, on a 1080×1920
				// display, p.width becomes 1080 and p.height 1920.
				p.height = (int) d.getHeight(); // 高度设置为屏幕
				p.width = (int) d.getWidth(); // 宽度设置为屏幕
				dialogWindow.setAttributes(p);
				dialog.show();

				// Views inside the dialog belong to convertView, not to the activity, so they are
				// looked up on it. The final dialog reference lets the inner listener cancel this
				// same instance.
				RelativeLayout titleleft = (RelativeLayout) convertView
						.findViewById(R.id.rl_title_left);
				titleleft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
			}
		});
	}

}
