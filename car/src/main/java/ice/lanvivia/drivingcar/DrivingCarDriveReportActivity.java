/*
 * Shows a grid of head photos for the user ids signed up to the road book passed in under
 * "roadBook". Each cell first reads a cached head image by id. On a miss, it asks ImageService to
 * download the image, and the reply comes back to the handler as QUERY_HEAD. The handler decodes
 * the bytes, sets them on the ImageView carried in the reply, and writes them to the roadbook
 * cache folder. Tapping any cell opens a chat keyed on the road book's own user id.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.modle.RouteBookVo;
import ice.lanvivia.drivingcar.util.MyGridView;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 组队报名查看界面
 * 
 * @ClassName: DrivingCarDriveReportActivity
 */
public class DrivingCarDriveReportActivity extends IceBaseActivity {
	
	//上个页面封装的数据
	private RouteBookVo vo;
	//显示数据集合
	private List<Long> sigups;
    //显示view
	private MyGridView listView;

	/**
	 * Shared singletons: imageUtil reads cached heads, and iSer starts the downloads.
	 */
	private ImageUtils imageUtil = ImageUtils.instance();

	private ImageService iSer = ImageService.instance();

	private LayoutInflater inflater;
	
	private IceLoadingDialog dialog;
	
	private IceHandler handler;

	private IceBaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this,
				R.layout.activity_driving_drivereport,
				R.string.message_report);
		
		inflater = LayoutInflater.from(this);

		dialog = new IceLoadingDialog(this);
		
		handler = new IceHandler(this,dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.RoadBookManEnum.valueOf(msg.what)) {
				case QUERY_HEAD:
					dialog.dismiss();
					// arg1 == 1 marks success. obj is an ImagePath carrying the bytes, the target
					// image view and rbid.
					if (msg.arg1 == 1) {
						byte[] byte_ = null;
						ImagePath pathData = (ImagePath) msg.obj;
						if (pathData != null) {
							byte_ = pathData.getData();
						}
						// Decoding yields null when the bytes are not an image, so both null and
						// zero width are skipped before anything is shown or cached.
						if (byte_ != null && byte_.length > 0) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(
									byte_, 0,
									byte_.length);
							if (bitmap != null && bitmap.getWidth() > 0) {
								pathData.getImage().setImageBitmap(bitmap);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// The PNG encoder ignores the quality value of 100. The bytes are
								// cached under the user's roadbook folder as "lanvivia" + rbid +
								// ".jpg".
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
								ImageUtils.instance().write(
										baos.toByteArray(),
										LanviVia.getUserId_2()
												+ "/roadbook/",
										"lanvivia" + pathData.getRbid()
												+ ".jpg");
							}
						}
					}

					break;
				default:
					break;
				}
			}
		};
		
		// vo and sigups are set before init, and the adapter is later built from sigups in
		// initListener.
		vo = (RouteBookVo) getIntent().getSerializableExtra("roadBook");
		sigups = vo.getSignups();
		super.init(this);
	}

	/*
	 * (non-Javadoc)
	 * @see ice.lanvivia.base.IceBaseActivity#initUI()
	 */
	@Override
	protected void initUI() {
		listView = (MyGridView) findViewById(R.id.report_listview);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The chat id comes from vo.getUserid(), so every cell opens the same conversation
				// whatever the position.
				Intent intent = new Intent(DrivingCarDriveReportActivity.this,
						DrivingCarMessageChatActivity.class);
				
				Bundle bundle = new Bundle();
				bundle.putLong("chatUid", vo.getUserid());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		
	}

	/*
	 * (non-Javadoc)
	 * @see ice.lanvivia.base.IceBaseActivity#initListener()
	 */
	@Override
	protected void initListener() {
		
		adapter = new IceBaseAdapter(sigups) {

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// A fresh row is inflated on every call without reusing the recycled view. For an
				// empty list or a non-positive id, the passed-in view is returned unchanged.
				if (!isEmpty()) {
					Long sig = (Long) getItem(position);
					if (sig > 0) {
						view = inflater
						 .inflate(R.layout.activity_driving_drivereport_item, null);
							RoundImageView imageView = (RoundImageView) view
									.findViewById(R.id.report_image1);
							// On a cache hit the image is set at once. On a miss, the download is
							// given this cell's imageView and the id so the handler can fill it
							// later.
							Bitmap bmap = imageUtil.readHead(sig.longValue());
							if (bmap != null && bmap.getWidth() > 0) {
								imageView.setImageBitmap(bmap);
							} else {
								// The download URL is derived from the signup's user id.
								String path = GU.getUserHPhotoUrl(sig);
								iSer.getImageThread(null, handler,
										GHF.RoadBookManEnum.QUERY_HEAD.v, path,
										imageView, sig.longValue());
							}
					}
					
				}
				return view;
			}
		};
		listView.setAdapter(adapter);
	}

}
