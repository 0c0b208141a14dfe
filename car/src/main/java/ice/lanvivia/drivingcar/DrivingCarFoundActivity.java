/*
 * A menu page linking to the club, friend and drive screens, plus part of the bottom bar. The
 * activity itself is the click listener for the bottom message and square entries and dispatches
 * on view id, while the three menu rows get their own anonymous listeners. The found tab icon is
 * switched to its green image to mark this screen as the current one.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

/**
 * 发现二级菜单
 */
public class DrivingCarFoundActivity extends IceBaseActivity implements
		View.OnClickListener {
	private RelativeLayout club;
	private RelativeLayout friend;
	private RelativeLayout drive;
	//底部导航部分
	private LinearLayout message;
	private LinearLayout square;
	/**
	 * Reused by the bottom-bar handler; each click overwrites it with a new intent.
	 */
	private Intent intent;
	private ImageView found;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this,R.layout.activity_driving_found,R.string.found_name);
		super.init(this);
	}

	@Override
	protected void initUI() {
		 club =(RelativeLayout)findViewById(R.id.club);
		 friend =(RelativeLayout)findViewById(R.id.friend);
		 drive =(RelativeLayout)findViewById(R.id.drive);
		 //底部导航部分
		 square = (LinearLayout) findViewById(R.id.square);
		 // The bottom-bar listeners are attached here in initUI, while the menu rows are wired
		 // later in initListener.
		 square.setOnClickListener(this);
		 message = (LinearLayout) findViewById(R.id.message);
		 message.setOnClickListener(this);
		 found = (ImageView) findViewById(R.id.found_icon);
		 // The icon is a separate view from the tab container, and no click listener is set on the
		 // found tab here.
		 found.setBackgroundResource(R.drawable.bottom_found_green);
		
	}

	@Override
	protected void initListener() {
		
//俱乐部按钮监听事件
		club.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DrivingCarFoundActivity.this, DrivingCarFoundClubActivity.class);
				startActivity(intent);
			}
		});

//车友按钮监听事件
		friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DrivingCarFoundActivity.this, DrivingCarFoundFriendActivity.class);
				// Passes dynamicType 1 in the extras; the club and drive rows start their screens
				// without extras.
				intent.putExtra("dynamicType", 1);
				startActivity(intent);
			}
		});

//驾饭按钮监听事件
		drive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DrivingCarFoundActivity.this, DrivingCarFoundDriveActivity.class);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * 底部导航栏跳转事件
	 */
	@Override
	public void onClick(View v) {
		// Only the message and square ids are handled. Any other view that routes its clicks here
		// does nothing.
		switch (v.getId()) {
		
		//打开消息界面
		case R.id.message:
			intent = new Intent(DrivingCarFoundActivity.this,  
				DrivingCarMessageActivity.class);  
			DrivingCarFoundActivity.this.startActivity(intent);  
			break;
		//打开驾友圈
		case R.id.square:
			intent = new Intent(DrivingCarFoundActivity.this,  
					DrivingCarSquareMain.class);  
			DrivingCarFoundActivity.this.startActivity(intent);
			break;
			
		default:
			break;
			
		}
	}
}
