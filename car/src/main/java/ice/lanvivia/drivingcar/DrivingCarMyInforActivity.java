/*
 * Shows the signed-in user's own profile: name, age, gender icon, a badge, a car logo and a head
 * photo, plus a horizontal icon strip, a list that does not scroll and four bottom navigation
 * tabs. Two IceHandler objects receive results. handlerpersonal fills the text and icons from a
 * QueryUserVo, and handler sets the head photo from either raw bytes or a ready Bitmap. Both
 * handlers are built before super.init, because initUI starts the personal-data request with
 * handlerpersonal. The head photo is read from local storage first and is requested from
 * DrivingCarService only when that read returns null.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarMyInforAdapter;
import ice.lanvivia.drivingcar.adapter.HorizontalListViewAdapter;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.util.HorizontalListView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.ImageUtils;

/**
 * @Description: (deiving my infor)
 * */
public class DrivingCarMyInforActivity extends IceBaseActivity {

	private HorizontalListView myIcon;
	private ListView myInfList;
	DrivingCarMyInforAdapter drivingCarMyInforAdapter;
	private HorizontalListViewAdapter hlva;
	private LinearLayout square;
	private LinearLayout message;
	private LinearLayout found;
	private LinearLayout encounter;
	private RelativeLayout personal;
	
	private TextView tvName,tvAge,tvBrief;
	private ImageView ivGender,ivKana;
	private ImageView myInforIcon;
	private ImageView ivKanacar;
	
	/**
	 * Loading dialog shared by both handlers; the personal-data success branch dismisses it.
	 */
	private IceLoadingDialog dialog;
	
	IceHandler handlerpersonal;
	/**
	 * Last profile received by handlerpersonal; stays null until a success message with arg1 equal
	 * to 1 arrives.
	 */
	private QueryUserVo vo;
	IceHandler handler;
	
	private ImageUtils imageUtil = ImageUtils.instance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dialog = new IceLoadingDialog(this);
		
		handlerpersonal = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to the enum and only PERSONAL_DATAENUM_SUCCESS acts; the
				// dialog is closed there even when arg1 is not 1.
				switch (GHF.PersonalDataEnum.valueOf(msg.what)) {
				case PERSONAL_DATAENUM_SUCCESS:
					DrivingCarMyInforActivity.this.dialog.dismiss();
					// arg1 of 1 marks a result with a QueryUserVo in msg.obj; any other value
					// leaves the views as they were.
					if (msg.arg1 == 1) {
						vo = (QueryUserVo)msg.obj;
						// An exception from any field stops the remaining view updates at that
						// point, but it is printed rather than thrown out of the handler.
						try {
							
							System.out.println("vo.getAge()......"+vo.getAge());
							
							tvName.setText(vo.getNickName());
							tvAge.setText(vo.getAge()+"岁");
							tvBrief.setText(vo.getDynamics());
							// A sex of 0 shows the male icon; every other value, including
							// unexpected ones, shows the female icon.
							if(vo.getSex()==0){
								ivGender.setImageResource(R.drawable.drive_male);
							}else{
								ivGender.setImageResource(R.drawable.drive_female);
							}
							
							if(vo.isLanvivia()){
								ivKana.setVisibility(View.VISIBLE);
							}else{
								ivKana.setVisibility(View.GONE);
							}
							
							// The car brand id from the profile is turned into a drawable resource
							// id by EncodeCarLogo.
							ivKanacar.setImageResource(EncodeCarLogo.getInstance().getCarLogDrawableId(vo.getBid()));
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		};
		
		handler = new IceHandler(this,dialog){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(GHF.FoundFriendEnum.valueOf(msg.what)){
				
				// The photo arrives in two forms: arg1 of 1 carries image bytes that are decoded
				// here, and arg1 of 2 carries an already decoded Bitmap; any other arg1 is
				// ignored.
				case QUERY_USER_HPHOTO_RESULT:
					if(msg.arg1 == 1){
						byte[] bts = (byte[])msg.obj;
						if(bts != null){
							// decodeByteArray returns null for bytes it cannot decode, so the null
							// check keeps the current image in that case.
							Bitmap bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
							if(bitmap != null){
								myInforIcon.setImageBitmap(bitmap);
							}
						}
					}else if(msg.arg1 == 2){
						Bitmap bitmap = (Bitmap)msg.obj;
						if(bitmap != null){
							myInforIcon.setImageBitmap(bitmap);
						}
					}
					break;
				default:
					break;
				}
				
			}
			
		};
		
		new DrivingTitleManager(this, R.layout.activity_drivingcar_my,
				R.string.driving_car_my);
		// myIcon, myInfList and myInforIcon are assigned only in initUI, so they must be set by
		// the time this returns, before the adapters and image below use them.
		super.init(this);
		
		hlva = new HorizontalListViewAdapter(this);
		hlva.notifyDataSetChanged();
		myIcon.setAdapter(hlva);
		
		drivingCarMyInforAdapter = new DrivingCarMyInforAdapter(this);
		myInfList.setAdapter(drivingCarMyInforAdapter);
		
		//禁止Listview滚动
		myInfList.setOnTouchListener(new View.OnTouchListener() {
            
            // Returning true consumes every touch, so the list never scrolls or reacts to taps and
            // shows only the rows that fit.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
		
		// The stored head image is looked up by the user's gid; only when that returns null is the
		// photo requested, with handler receiving QUERY_USER_HPHOTO_RESULT.
		Bitmap bmap = imageUtil.readHead(LanviVia.getUserVo().getGid());
		if(bmap != null){
			myInforIcon.setImageBitmap(bmap);
		}else{
			DrivingCarService.instance().queryUserHPhoto(null,handler,GHF.FoundFriendEnum.QUERY_USER_HPHOTO_RESULT.v,LanviVia.getUserId_2());
		}
		
	}

	@Override
	protected void initUI() {
		myIcon = (HorizontalListView) findViewById(R.id.myIcon);
		myInfList = (ListView) findViewById(R.id.myInfList);
		personal=(RelativeLayout) findViewById(R.id.personal);
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
		
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAge = (TextView) findViewById(R.id.tv_age);
		tvBrief = (TextView) findViewById(R.id.tv_brief);
		ivGender = (ImageView) findViewById(R.id.iv_gender);
		ivKana = (ImageView) findViewById(R.id.iv_kana);
		myInforIcon = (ImageView) findViewById(R.id.myInforIcon);
		ivKanacar = (ImageView) findViewById(R.id.iv_kanacar);
		
		// The request carries a loading message, handlerpersonal, and the user key and id; its
		// result arrives later in handlerpersonal, so the text views above must already be
		// assigned. An exception from the call is printed and leaves the profile fields empty.
		try {
			DrivingCarService.instance().personalData("正在获取数据,请稍候...", handlerpersonal, GHF.PersonalDataEnum.PERSONAL_DATAENUM_SUCCESS.v, LanviVia.getUserKey(), LanviVia.getUserId_2());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	@Override
	protected void initListener() {
		
		// Opens the personal detail screen for the current user, passing the id under userid and
		// the key under userkey.
		personal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DrivingCarMyInforActivity.this,DrivingCarPersonalActivity.class);
				intent.putExtra("userid",LanviVia.getUserId_2()); // 传递用户访问的id
				intent.putExtra("userkey",LanviVia.getUserVo().getUserKey());// 传递userkey
				startActivity(intent);
			}
		});

		// Each tab starts its screen with an empty intent and does not finish this one, so Back
		// returns here.
		message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarMyInforActivity.this,
						DrivingCarMessageActivity.class));
			}
		});
		found.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarMyInforActivity.this,
						DrivingCarFoundActivity.class));
			}
		});
		square.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarMyInforActivity.this,
						DrivingCarSquareMain.class));
			}
		});
		encounter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarMyInforActivity.this,
						DrivingCarMainActivity.class));
			}
		});

	}
}
