/*
 * Shows a scrolling photo wall of road book records passed in through the launching Intent, with
 * up to four images per row. Each row built by the adapter posts a GET_RECORDS message; the
 * handler then asks RoadBookRecordService for the record's image ids and fills the row's four
 * ImageViews. Each image comes from a local file if one exists, otherwise from a network download
 * that comes back as GET_IMAGE_RESULT. The row View travels inside ImagePath so that each
 * asynchronous result can find the row it belongs to.
 */
package ice.lanvivia.drivingcar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.drivingcar.view.MyListView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ObtainService;
import ice.lanvivia.myservice.RoadBookRecordService;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookRecordsSeri;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DrivingCarPhoneWallActivity extends IceBaseActivity {

	/**
	 * Bitmap file reader used as a local cache check before any image download.
	 */
	private ImageUtils imageUtil = ImageUtils.instance();
	
	private MyListView listphonewall;
	private LayoutInflater inflater;
	/**
	 * Rows of the wall; the adapter reads directly from this list.
	 */
	private List<RoadBookRecordsSeri> records;
	private IceHandler handler;
	private IceBaseAdapter adapter;
	private IceLoadingDialog dialog;
	private RoadBookRecordService roadBookRecordService = RoadBookRecordService.instance();

	private ObtainService obtainService = ObtainService.instance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be an ArrayList of RoadBookRecordsSeri, or the cast throws; a missing
		// extra leaves records null.
		records = (ArrayList<RoadBookRecordsSeri>) (getIntent().getSerializableExtra("roadBookRecord"));
		new DrivingTitleManager(this,R.layout.activity_drivingcar_phonewall_list, R.string.driving_car_phonewell);
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this,dialog) {
 
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message code must map to a RoadBookRecordsEnum value, since the switch
				// converts msg.what first.
				switch (GHF.RoadBookRecordsEnum.valueOf(msg.what)) {
				case GET_RECORDS:
					ImagePath vo = (ImagePath) msg.obj;
					if (vo!=null) {
						// Requests the image ids for record rid; the reply is posted back as
						// GET_RECORDS_RESULT carrying the same row view.
						roadBookRecordService.getImgIds("正在刷新,请稍候...", handler,
								GHF.RoadBookRecordsEnum.GET_RECORDS_RESULT.v, vo.getVo().getRid(),vo.getVo(), 2L,vo.getView());
					}
					break;
				case GET_RECORDS_RESULT:
					dialog.dismiss();
					// arg1 == 1 marks a successful id lookup; any other value leaves the row
					// without images.
					if(msg.arg1==1){
						final ImagePath vo2 = (ImagePath) msg.obj;
						if(vo2!=null){
							String id = vo2.getIds();
							   // Ids arrive comma-separated, e.g. "12,,34": 12 fills slot 1, the
							   // empty entry hides record_ll, and 34 fills slot 2.
							   String[] str= id.split(",");
							View view=vo2.getView();
							
							// Slot counter from 1 to 4; it advances only for non-empty ids, and
							// ids past the fourth match no ImageView.
							int i =1;
							for (String s : str) {
								ImageView imageView1 = (ImageView) view.findViewById(R.id.ivimage1);
     							ImageView imageView2 = (ImageView) view.findViewById(R.id.ivimage2);
								ImageView imageView3 = (ImageView) view.findViewById(R.id.ivimage3);
								ImageView imageView4 = (ImageView) view.findViewById(R.id.ivimage4);
								if(s !=null&& s.length() >0){
									// Looks for a cached file at QUERYUSERRECORD + "1/" + id +
									// ".jpg"; the id must parse as a long or parseLong throws.
									Bitmap bitmap = imageUtil.readFile(ObtainService.QUERYUSERRECORD+1+"/"+Long.parseLong(s)+".jpg");
									if (bitmap != null) {
										
										if (i == 1) {
											imageView1.setImageBitmap(bitmap);
											imageView1.setVisibility(View.VISIBLE);
										}
										if (i == 2) {
											imageView2.setImageBitmap(bitmap);
											imageView2.setVisibility(View.VISIBLE);
										}
										if (i == 3) {
											imageView3.setImageBitmap(bitmap);
											imageView3.setVisibility(View.VISIBLE);
										}
										if (i == 4) {
											imageView4.setImageBitmap(bitmap);
											imageView4.setVisibility(View.VISIBLE);
										}
									}else{
									// No cached bitmap, so the image is downloaded; the slot
									// number i goes with the request, and the result handler reads
									// the slot back from arg2.
									String url=GU.getQueryRBRImageUrl(Long.parseLong(s), 2);
									obtainService.queryUserPicture(
											null, handler,
											GHF.RoadBookRecordsEnum.GET_IMAGE_RESULT.v,
											url,
											vo2.getVo(), 
											i,
											1,
											Long.parseLong(s),
											view);
									}
								i++;
								}else{
									// Setting visibility to 8 (View.GONE) hides the whole image
									// strip for an empty id.
									LinearLayout record_ll = (LinearLayout) view.findViewById(R.id.record_ll);
									record_ll.setVisibility(8);
								}
								}
							}
						}
					
					break;
				case GET_IMAGE_RESULT:
					
					final ImagePath vo3 = (ImagePath) msg.obj;
					
					final View view=vo3.getVo().getView();
					ImageView imageView1 = (ImageView) view.findViewById(R.id.ivimage1);
					ImageView imageView2 = (ImageView) view.findViewById(R.id.ivimage2);
					ImageView imageView3 = (ImageView) view.findViewById(R.id.ivimage3);
					ImageView imageView4 = (ImageView) view.findViewById(R.id.ivimage4);
					// arg1 == 2 marks downloaded bytes in getData(); arg2 picks which of the four
					// slots receives the decoded bitmap.
					if (vo3 != null&&msg.arg1==2) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								vo3.getData(), 0, vo3.getData().length);
						if (bitmap != null) {
							if (msg.arg2 == 1) {
								imageView1.setImageBitmap(bitmap);
								imageView1.setVisibility(View.VISIBLE);
							}
							if (msg.arg2 == 2) {
								imageView2.setImageBitmap(bitmap);
								imageView2.setVisibility(View.VISIBLE);
							}
							if (msg.arg2 == 3) {
								imageView3.setImageBitmap(bitmap);
								imageView3.setVisibility(View.VISIBLE);
							}
							if (msg.arg2 == 4) {
								imageView4.setImageBitmap(bitmap);
								imageView4.setVisibility(View.VISIBLE);
							}
						}
					} 
					break;
				default:
					break;
				}

			}
		};
		// The handler has to exist before any row is built, because getView posts its messages to
		// it.
		super.init(this);
	}

	@Override
	protected void initUI() {		
		listphonewall = (MyListView) findViewById(R.id.listphonewall);
	}

	int list =0;
	@Override
	protected void initListener() {
		adapter = new IceBaseAdapter(records) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				 View view;
				// An empty adapter shows a single placeholder row reading "无数据" (no data).
				if (!isEmpty()) {
					RoadBookRecordsSeri voSeri = (RoadBookRecordsSeri) getItem(position);
					RoadBookRecordVo vo = new RoadBookRecordVo().clone(voSeri);
					// A record that already carries a row View reuses it, so its images are not
					// requested again.
					if (vo.getView()==null) {
							view=inflater.inflate(R.layout.activity_drivingcar_phonewall, null);
							System.out.println("vo.getScenictype()::"+vo.getType());
							// Records of type 7 are hidden; they are not given a view and request
							// no images.
							if(7 == vo.getType())
							{
								view.setVisibility(View.GONE);
							}
							else
							{
								vo.setView(view);
								TextView wallRname = (TextView) view.findViewById(R.id.wall_rname);
								wallRname.setText(vo.getRname());
								TextView wallTime = (TextView) view.findViewById(R.id.wall_time);
								// Converts addtime from yyyyMMddHHmmss to yyyy-MM-dd for display.
								wallTime.setText(IET.ins().format(vo.getAddtime()+"", "yyyyMMddHHmmss", "yyyy-MM-dd"));
								Message msg = new Message();
								msg.obj = new ImagePath(vo, view);
								msg.what = GHF.RoadBookRecordsEnum.GET_RECORDS.v;
								// Image loading is handed to the handler rather than done inside
								// getView.
								handler.sendMessage(msg);	
							}
					}else{
						view = vo.getView();
					}
										
				} else {
					view = getEmptyView(inflater, "无数据");
				}
				return view;
			}
		};
		listphonewall.setAdapter(adapter);
		

	}

}
