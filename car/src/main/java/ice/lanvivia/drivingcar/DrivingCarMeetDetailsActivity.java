/*
 * Shows a list of nearby users fetched through DrivingCarService, using filter values passed in by
 * the previous screen. onCreate builds the result handler and the title bar, reads the intent
 * extras, then requests data. The service reports back to the handler with a status in arg1. The
 * title's search icon opens a popup that either re-runs the query with a gender choice or opens
 * the custom search screen, and the footer and map icon open other screens. The location and
 * filter fields are shared by the first request and every popup query, and the popupWindow field
 * is shared by the title click and the popup's close button.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarMeetDetailsAdapter;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;

import java.util.List;

/*
 * 相遇版本 列表数据
 */
public class DrivingCarMeetDetailsActivity extends IceBaseActivity{
	
	private ListView meet_list;
	private DrivingCarMeetDetailsAdapter adapter;
	private PopupWindow popupWindow ;
	// 底部部分: 广场 消息 发现 相遇
	private LinearLayout square,message,found,encounter;
	
	/**
	 * Holds the most recent list delivered by a successful query; it is replaced on each success.
	 */
	private List<QueryUserVo> vos;
	
	private IceLoadingDialog dialog;
	private ImageView ivMeetmap;   //地图图片
	/**
	 * Receives the getNearCar results for both the first load and the popup queries, because every
	 * request passes this handler and GET_NEAR_CAR as the message code.
	 */
	IceHandler handler;
	
		// 上页面传过来的筛选条件, -1 表示未设置
		private int allText  = -1;
		private int agelowSmall  = -1;
		private int agelowBig  = -1;
		private long  bid  = -1;
		private long  mds  = -1;
		private double lat;                  //上页面传过来的纬度
		private double lng;                   //上页面传过来的经度
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.GetNearCarEnum.valueOf(msg.what)) {
				// 获取附近车辆结果
				case GET_NEAR_CAR:   
					// The loading dialog is closed for every status, so failures do not leave it
					// on screen.
					dialog.dismiss();
					// Status values in arg1: 1 means success with the list in obj, 0 means the
					// query failed, 2 means no matches, and 3 means a bad user identifier. Any
					// other value only closes the dialog.
					if(msg.arg1==1){
						vos=(List<QueryUserVo>) msg.obj;
							meet_list.setAdapter(adapter);
						}else if(msg.arg1==0){
							Toast.makeText(DrivingCarMeetDetailsActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
						}else if(msg.arg1==2){
							Toast.makeText(DrivingCarMeetDetailsActivity.this, "无满足条件结果", Toast.LENGTH_SHORT).show();
						}else if(msg.arg1==3){
							Toast.makeText(DrivingCarMeetDetailsActivity.this, "用户标识异常", Toast.LENGTH_SHORT).show();
						}
						break;
				default:
					break;
				}
			}
		};
		
		// The search icon builds or reuses the filter popup and shows it 26 pixels below the icon.
		// The second icon opens the personal info screen.
		new DrivingTitleManager(this, R.layout.activity_driving_meetdetails, getResources().getString(R.string.encounter),R.drawable.search ,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getPopupWindow();
						popupWindow.showAsDropDown(v, 0, 26);
					}
		},R.drawable.mymodule,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转个人信息页面
				Intent intent=new Intent(DrivingCarMeetDetailsActivity.this,DrivingCarMyInforActivity.class);
				DrivingCarMeetDetailsActivity.this.startActivity(intent);
			}
		},0,0);
		
		// Runs after the title manager has been given the layout id.
		super.init(this);
		
		//获取接收传过来的值 
		try {
			Intent intent = this.getIntent();
			//对应传过来 的key
			lat  = intent.getDoubleExtra("lat", lat);
			lng = intent.getDoubleExtra("lng", lng);
			allText  = intent.getIntExtra("allText", allText);
			agelowSmall  = intent.getIntExtra("agelowSmall", agelowSmall);
			agelowBig  = intent.getIntExtra("agelowBig", agelowBig);
			bid  = intent.getLongExtra("bid", bid);
			mds  = intent.getLongExtra("mds", mds);
		} catch (Exception e) {
		}
		
		// The first query uses every filter exactly as received, including -1 for unset ones.
		DrivingCarService.instance().getNearCar("正在获取数据,请稍候...", handler, GHF.GetNearCarEnum.GET_NEAR_CAR.v,lat, lng,allText,agelowSmall,agelowBig,bid,mds);
	}

	@Override
	protected void initUI() {
		meet_list=(ListView) findViewById(R.id.meet_list);
		//底部部分
		square=(LinearLayout) findViewById(R.id.square);
		message=(LinearLayout) findViewById(R.id.message);
		found=(LinearLayout) findViewById(R.id.found);
		encounter=(LinearLayout) findViewById(R.id.encounter);
		ivMeetmap=(ImageView) findViewById(R.id.iv_meetmap);
	}

	@Override
	protected void initListener() {
		// 底部部分
		encounter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DrivingCarMeetDetailsActivity.this,DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(DrivingCarMeetDetailsActivity.this,DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});
		found.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DrivingCarMeetDetailsActivity.this,DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});
		// 广场
		square.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DrivingCarMeetDetailsActivity.this,DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});
		// 返回相遇地图
		ivMeetmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DrivingCarMeetDetailsActivity.this,DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * A fresh popup is built only while the field is null, and only the popup's close button sets
	 * it back to null. Otherwise the existing popup is dismissed here, and the caller then shows
	 * that same instance again.
	 */
	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	
	/**
	 * Builds a full-screen focusable popup, dims the activity to 0.4 alpha, and wires each option.
	 * The dismiss listener restores full opacity whenever the popup closes for any reason.
	 */
	protected void initPopuptWindow() {
		   // 获取弹窗布局的视图 
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_drivingcar_ss, null, false);
		// 创建PopupWindow实例,宽度和高度均为MATCH_PARENT
		popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		backgroundAlpha(0.4f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		TextView custom = (TextView) popupWindow_view.findViewById(R.id.custom);

		TextView tvAllPop = (TextView) popupWindow_view
				.findViewById(R.id.tv_all_pop);
		TextView tvMalePop = (TextView) popupWindow_view
				.findViewById(R.id.tv_male_pop);
		TextView tvFemalePop = (TextView) popupWindow_view
				.findViewById(R.id.tv_female_pop);

		TextView tvDelect = (TextView) popupWindow_view
				.findViewById(R.id.tv_delect);
		
		// Opens the search screen with typePage 0 and finishes this activity, so it does not stay
		// on the back stack.
		custom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarMeetDetailsActivity.this,DrivingCarMeetSearchActivity.class);
				Bundle bundle = new Bundle();
	            bundle.putInt("typePage", 0);
	            intent.putExtras(bundle);
				startActivity(intent);
				popupWindow.dismiss();
				
				finish();
			}
		});
		
		tvAllPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The popup queries keep the received coordinates and age range but reset the bid
				// and mds filters to -1. This option sends -1 in the allText slot.
				DrivingCarService.instance().getNearCar("正在获取数据,请稍候...", handler, GHF.GetNearCarEnum.GET_NEAR_CAR.v,lat, lng,-1,agelowSmall,agelowBig,-1,-1);
				popupWindow.dismiss();
			}
			
		});
		tvMalePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends 0 in the allText slot. The results arrive through the same handler as the
				// first load.
				DrivingCarService.instance().getNearCar("正在获取数据,请稍候...", handler, GHF.GetNearCarEnum.GET_NEAR_CAR.v,lat, lng,0,agelowSmall,agelowBig,-1,-1);
				popupWindow.dismiss();
			}
		});
		tvFemalePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends 1 in the allText slot, with the other arguments the same as the other two
				// options.
				DrivingCarService.instance().getNearCar("正在获取数据,请稍候...", handler, GHF.GetNearCarEnum.GET_NEAR_CAR.v,lat, lng,1,agelowSmall,agelowBig,-1,-1);
				popupWindow.dismiss();
			}
		});

		tvDelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the field makes the next search click build a new popup instead of
				// reusing this one.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				
			}
		});

	}
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    // Changes the alpha of the whole activity window, not the popup, so the screen behind the
	    // popup appears dimmed.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha; //0.0-1.0
	    getWindow().setAttributes(lp);
	}
	/**
	 * Undoes the 0.4 dimming set when the popup was built.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss()
		{
			backgroundAlpha(1f);
		}
	}
}
