/*
 * Shows the details of one road book passed in the launching Intent: it builds a "from-to" place
 * name, fills the header views and the cover image, then loads the book's records. Two async jobs
 * report back through one IceHandler. ImageService posts GET_IMAGE_RESULT with the cover bytes.
 * RoadBookRecordService posts GET_ROAD_BOOK_RECORD_RESULT with the record list, which feeds the
 * list adapter and a summed cost. The cover is first read from a per-user cache path, and a
 * downloaded cover is written back under that same path name.
 */
package ice.lanvivia.drivingcar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.drivingcar.adapter.DrivingCarSquareDetailsAdapter1;
import ice.lanvivia.drivingcar.util.MyListView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myservice.RoadBookRecordService;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookRecordsSeri;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrivingCarSquareDetailsActivity extends IceBaseActivity {
	
	// 首页底部
		private LinearLayout llSquare, llMessage, llFound, encounter;

		// 下部车迹预览
		private MyListView detailslist;
		private TextView tvArea ;
		private TextView tvMoney ;
		private TextView tvIntroduce ;
		private TextView data ;
		private TextView tvRbname;
		private ImageView iv_phone;
		private RoadBookVo roadbookVo;
		private ScrollView sv_container;
		private DrivingCarSquareDetailsAdapter1 myDrivingDetailsAdapter;
		private ArrayList<RoadBookRecordsSeri> sVos;
		private IceLoadingDialog dialog;
		IceHandler handler;
		private int type;
		private ArrayList<RoadBookRecordVo> vos;
		ImagePath pathData;
		private String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roadbookVo = (RoadBookVo) getIntent().getSerializableExtra("roadBookInfo");
		// The field's own value (0) is the fallback when the Intent carries no "type" extra.
		type = getIntent().getIntExtra("type", type);
		// The joined name is shown both as the title and in tvArea, so it must be set before
		// either reads it.
		roadbookVo.setAddrCn(AddrUtil.getInstance()
				.getAddrName(roadbookVo.getFromprovince(),
						roadbookVo.getFromcity())
				+ "-"
				+ AddrUtil.getInstance().getAddrName(
						roadbookVo.getToprovince(), roadbookVo.getTocity()));
		dialog = new IceLoadingDialog(this);
		// The handler must exist before initUI runs, because initUI hands it to ImageService for
		// the cover download.
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.RoadBookPreviewEnum.valueOf(msg.what)) {
				  case GET_ROAD_BOOK_RECORD_RESULT:
					   dialog.dismiss();
						// arg1 == 1 is taken as success; any other value leaves the list and total
						// untouched.
						if (msg.arg1 == 1) { 
							vos=(ArrayList<RoadBookRecordVo>)msg.obj;
							 
						if(vos!=null&&vos.size()>0){
							System.out.println("vos::"+vos.size());
						myDrivingDetailsAdapter=new DrivingCarSquareDetailsAdapter1(DrivingCarSquareDetailsActivity.this, vos, roadbookVo, type);
						 detailslist.setAdapter(myDrivingDetailsAdapter);
						 // Sums the cost of every record; for example, costs 12.5 and 30 give
						 // 42.5, shown as "42.5元".
						 float mon=0;
						 for(int i=0;i<vos.size();i++){
							mon+=vos.get(i).getCost();
						 }
						 System.out.println("mon::"+mon);
						 // The " | " separator only makes sense when the date view is showing and
						 // there is a cost to show; otherwise the bare amount is written.
						 if(data.getVisibility()==View.INVISIBLE || data.getVisibility()==View.GONE || mon==0){
							  tvMoney.setText(mon+"元");	}else{
						
						         System.out.println("time:::"+data.getVisibility());
							      tvMoney.setText(" | "+mon+"元");
							}
						}
						}
						break;
					case GET_IMAGE_RESULT:
						dialog.dismiss();
						if (msg.arg1 == 1) {			
							// This local array shadows the date TextView field of the same name
							// inside this case.
							byte[] data = null;
							pathData = (ImagePath) msg.obj;
							if (pathData != null) {
								data = pathData.getData();
								path = pathData.getPath();
							}
							if (data != null && data.length > 0) {
								Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
								if(bitmap!=null&&bitmap.getWidth()>0){
								// The target ImageView travels inside the ImagePath message, so
								// the handler draws on whichever view was passed to
								// getOneImageThread.
								pathData.getImage().setTag(path);
								pathData.getImage().setImageBitmap(bitmap);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
								// Writes under the same user-id/roadbook/lanvivia<rbid>.jpg name
								// that initUI reads first, so later visits skip the download.
								ImageUtils.instance().write(baos.toByteArray(), String.valueOf(LanviVia.getUserId_2())+"/roadbook/", "lanvivia"+pathData.getRbid()+".jpg");
								}
							}
						}
						break;
					default:
						break;
					}
				}
			};
		
		new DrivingTitleManager(
				DrivingCarSquareDetailsActivity.this, 
				R.layout.activity_drivingcar_square_details,
			    roadbookVo.getAddrCn(),
			    
				R.string.driving_car_my_person_photo_wall,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The serializable copies are built once, on the first click, from the
						// records already loaded, and are then reused on later clicks.
						if (sVos == null) {
							sVos = new ArrayList<RoadBookRecordsSeri>();
							for (RoadBookRecordVo vo : vos) {
								sVos.add(new RoadBookRecordsSeri().clone(vo));
							}
						}
						try {
							Intent intent = new Intent(
									DrivingCarSquareDetailsActivity.this,
									DrivingCarPhoneWallActivity.class);
							// RoadBookRecordVo is copied into RoadBookRecordsSeri so that the
							// whole list can travel as an Intent extra.
							intent.putExtra("roadBookRecord", sVos);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});	
		super.init(this);			
		// sv_container is only assigned in initUI, so this scroll to the top must come after
		// super.init.
		sv_container.smoothScrollTo(0, 0);
		// Starts the first record fetch; its result arrives in the GET_ROAD_BOOK_RECORD_RESULT
		// case above.
		RoadBookRecordService.instance().getRecords("正在获取记录信息,请稍候...",
				handler,
				GHF.RoadBookPreviewEnum.GET_ROAD_BOOK_RECORD_RESULT.v,
				roadbookVo.getRbid());
	}   

	@Override
	protected void initUI() {
		detailslist = (MyListView) findViewById(R.id.detailslist);
		sv_container = (ScrollView) findViewById(R.id.sv_container);
		
		// 首页底部
		llSquare = ((LinearLayout) findViewById(R.id.square));
		llMessage = ((LinearLayout) findViewById(R.id.message));
		llFound = ((LinearLayout) findViewById(R.id.found));
		encounter = ((LinearLayout) findViewById(R.id.encounter));
		
		tvArea = (TextView)findViewById(R.id.tv_area);
		tvArea.setText(roadbookVo.getAddrCn());
		tvMoney = (TextView)findViewById(R.id.money);
		tvIntroduce = (TextView)findViewById(R.id.introduce);
		tvIntroduce.setText(roadbookVo.getIntroduce());
		data = (TextView)findViewById(R.id.data);
		iv_phone = (ImageView)findViewById(R.id.iv_phone);
		tvRbname = (TextView)findViewById(R.id.tv_rbname);
		tvRbname.setText(roadbookVo.getRbname());
		// The cache path is built from the user id and the book id; for example, user 7 and book
		// 42 give "7/roadbook/lanvivia42.jpg".
		Bitmap bitmap = ImageUtils.instance().read(String.valueOf(LanviVia.getUserId_2())+"/roadbook/lanvivia"+String.valueOf(roadbookVo.getRbid())+".jpg");							
		if (bitmap != null&&bitmap.getWidth()>0) {
				iv_phone.setImageBitmap(bitmap);								
			}
		else{
			
			   // On a cache miss it downloads the cover, passing iv_phone and the book id so the
			   // handler can draw the image and name the cache file.
			   ImageService.instance().getOneImageThread(null, handler, GHF.RoadBookPreviewEnum.GET_IMAGE_RESULT.v,  GU.getOneQueryRBRImageUrl(roadbookVo.getRbid(), 1),iv_phone,roadbookVo.getRbid(),1);

		}
		Date date=new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
		// Formatting the time as fixed-width yyyyMMddHHmmss digits makes the long values compare
		// in the same order as the times they stand for.
		long nowTime=Long.valueOf(sdf.format(date));
		long starTime=roadbookVo.getStarttime();
		System.out.println("str::"+nowTime+"String.valueOf(dcVo2.getStarttime())::"+starTime);
		
		// Once the start time has been reached, the date view gets IET's formatting of the start
		// time against the current time, both in yyyyMMddHHmmss.
		if(starTime==nowTime || nowTime>starTime)
		{
			data.setText(IET
					.ins().format(
							String.valueOf(roadbookVo.getStarttime()),
							"yyyyMMddHHmmss",
							String.valueOf(IET
									.ins()
									.format(IET.ins()
											.getCurTime(),
											"yyyy-MM-dd HH:mm:ss",
											"yyyyMMddHHmmss")),
							"yyyyMMddHHmmss")
					);
		}
		else{
			// Hiding the date here also makes the record handler drop the " | " prefix before the
			// money text.
			data.setVisibility(View.GONE);
			
		}	
		
	}

	/**
	 * Each bottom-bar tab starts its own screen with a plain Intent and leaves this activity on
	 * the back stack.
	 */
	@Override
	protected void initListener() {

		// 首页底部
		llMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarSquareDetailsActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});
		llFound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarSquareDetailsActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});
		llSquare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(
						DrivingCarSquareDetailsActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});
		encounter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarSquareDetailsActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK reloads the records, which rebuilds the adapter and
		// recomputes the total through the handler.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				RoadBookRecordService.instance()
						.getRecords(
								"正在获取记录信息,请稍候...",
								handler,
								GHF.RoadBookPreviewEnum.GET_ROAD_BOOK_RECORD_RESULT
										.v,
										roadbookVo.getRbid());
			}
		}
	}
	
	
}
