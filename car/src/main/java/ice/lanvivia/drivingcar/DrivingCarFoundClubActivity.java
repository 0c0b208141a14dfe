/*
 * Lists clubs and lets the user open a search overlay, create a club, or open club details. The
 * title bar built by DrivingPohoManager shows a search icon whose listener opens a full-screen
 * dialog built from activity_driving_clubseach, and that dialog's left title control cancels it.
 * initUI attaches DrivingCarFoundClubAdapter to the list, and initListener wires the add button
 * and row clicks.
 */
package ice.lanvivia.drivingcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarFoundClubAdapter;
import ice.lanvivia.drivingcar.view.DrivingPohoManager;

/**
 * 发现俱乐部界面
 */

public class DrivingCarFoundClubActivity extends IceBaseActivity {
	
	//页面控件
	private ListView listView;
	private DrivingCarFoundClubAdapter adapter;
	//创建新俱乐部按钮
	private ImageView m_img;
	
	
	@Override
	/**
	 * activity初始化
	 * 标题栏实例化：DrivingPohoManager
	 * 	参数：1、DrivingCarFoundClubActivity.this（activity对象）
	 * 		2、int Main_Layout（界面layout）
	 * 		3、String Title_Text（标题）
	 * 		4、int Right_Btn_Bg_Res_ID（搜索按钮图片）
	 * 		5、OnClickListener（搜索按钮监听）
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		new DrivingPohoManager(this, R.layout.activity_driving_foundclub,getString(R.string.found_club), R.drawable.search, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A new dialog and layout are inflated on every tap of the search icon, so nothing
				// typed in an earlier search view is kept.
				final Dialog dialog = new Dialog(DrivingCarFoundClubActivity.this,R.style.DialogTourTheme);
				
				final View convertView = getLayoutInflater().inflate(R.layout.activity_driving_clubseach, null);
				dialog.setContentView(convertView);
				
				Window dialogWindow = dialog.getWindow();
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
				WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				// Multiplying by 1 sizes the dialog to exactly the screen: a display 1920 pixels
				// high gives a dialog 1920 pixels high, and the width follows the same rule.
				p.height = (int) (d.getHeight() * 1); // 高度设置为屏幕高度
				p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕宽度
				dialogWindow.setAttributes(p);
				dialog.show();
				
				// Looked up on convertView, so it refers to the dialog's own title bar rather than
				// the activity's.
				RelativeLayout titleleft =(RelativeLayout) convertView.findViewById(R.id.titleleftrl);
				titleleft.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Cancelling closes the dialog, and nothing from the search layout is read
						// back.
						dialog.cancel();
						
					}
				});
			}
			
		} );
		super.init(this);
	}

	@Override
	//获取页面控件
	protected void initUI() {
		listView = (ListView) findViewById(R.id.club_listview);
		//调用俱乐部的适配器
		adapter = new DrivingCarFoundClubAdapter(this);
		listView.setAdapter(adapter);
		m_img = (ImageView) findViewById(R.id.m_img);
	}

	
	@Override
	protected void initListener() {
		//“+”号按钮监听
		m_img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The add button starts the create-club screen with no extras and keeps this list
				// on the back stack.
				Intent intent = new Intent(DrivingCarFoundClubActivity.this,DrivingCarClubCreatActivity.class);
				startActivity(intent);
			}
			
		});
		
		//ListView每条item条目监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Every row opens the same details screen, because the clicked position and id are
				// not put into the intent.
				Intent intent = new Intent(DrivingCarFoundClubActivity.this,DrivingCarClubDetailsActivity.class);
				startActivity(intent);
			}
			
		});
	}

}
