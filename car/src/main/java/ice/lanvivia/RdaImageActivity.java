/*
 * Fetches up to nine images, one per RFID, and shows each in its own slot, with a full-size view
 * that can be saved. onCreate reads an endpoint and a comma-separated RFID list from the intent,
 * then posts one QUERY_RDA_IMAGE message per RFID, carrying the slot number 1, 2, … in arg1. The
 * handler turns each message into a URL and asks ImageService to fetch it. The result returns as
 * QUERY_RDA_IMAGE_RESULT with the same arg1, and the bitmap and path go into the matching
 * ImageView. lookOne re-fetches a slot's stored path with slot 0, which the handler shows in a
 * dialog instead of a slot. The field path is shared and overwritten by both stages.
 */
package ice.lanvivia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.utils.ImageUtils;

import java.io.ByteArrayOutputStream;

public class RdaImageActivity extends IceBaseActivity{
	protected LayoutInflater inflater;
	private ImageView ivImage1;
	private ImageView ivImage2;
	private ImageView ivImage3;
	private ImageView ivImage4;
	private ImageView ivImage5;
	private ImageView ivImage6;
	private ImageView ivImage7;
	private ImageView ivImage8;
	private ImageView ivImage9;
	/**
	 * Holds the URL built for the latest request, then the path of the latest result; each slot
	 * keeps its own copy as its view tag.
	 */
	private String path;
	/**
	 * Endpoint from the intent, placed between GU.ApiProBaseAddr and the rfid query.
	 */
	private String url;
	private ImageService iSer = ImageService.instance();
	private IceHandler handler;
	private IceLoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.layout_list_rda_image_item, R.string.rda_image_resource);
		super.init(this);
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog){
			@SuppressWarnings("incomplete-switch")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(GHF.RDAIMAGEEnum.valueOf(msg.what)){
					case QUERY_RDA_IMAGE:
						// For url "/img" and RFID "A1", this gives GU.ApiProBaseAddr +
						// "/img?rfid=A1"; "&type=0" is appended just below before the fetch.
						path = new StringBuilder(String.valueOf(GU.ApiProBaseAddr)).append(url).append("?rfid=").append(msg.obj).toString();
						// The slot number is passed along; the result case reads it back from arg1
						// to pick the target view.
						iSer.getImageThread("正在获取,请稍候...", handler, GHF.RDAIMAGEEnum.QUERY_RDA_IMAGE_RESULT.v, new StringBuilder(String.valueOf(path)).append("&type=0").toString(), msg.arg1);
						break;
					case QUERY_RDA_IMAGE_RESULT:
						dialog.dismiss();
						byte[] data = null;
						final ImagePath pathData = (ImagePath)msg.obj;
						if(pathData!=null){
							data = pathData.getData();
							path = pathData.getPath();
						}
						final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						// arg1 1 to 9 fills that slot, and 0 opens the large view. With more than
						// nine RFIDs, the extra images are fetched and decoded but shown nowhere.
						if(msg.arg1==1){
							// The tag keeps the path so that lookOne can request this image again.
							ivImage1.setTag(path);
							ivImage1.setImageBitmap(bitmap);
						}
						if(msg.arg1==2){
							ivImage2.setTag(path);
							ivImage2.setImageBitmap(bitmap);
						}
						if(msg.arg1==3){
							ivImage3.setTag(path);
							ivImage3.setImageBitmap(bitmap);
						}
						
						if(msg.arg1==4){
							ivImage4.setTag(path);
							ivImage4.setImageBitmap(bitmap);
						}
						
						if(msg.arg1==5){
							ivImage5.setTag(path);
							ivImage5.setImageBitmap(bitmap);
						}
						
						if(msg.arg1==6){
							ivImage6.setTag(path);
							ivImage6.setImageBitmap(bitmap);
						}
						
						if(msg.arg1==7){
							ivImage7.setTag(path);
							ivImage7.setImageBitmap(bitmap);
						}
						
						if(msg.arg1==8){
							ivImage8.setTag(path);
							ivImage8.setImageBitmap(bitmap);
						}
						
						if(msg.arg1==9){
							ivImage9.setTag(path);
							ivImage9.setImageBitmap(bitmap);
						}
						if(msg.arg1==0){//单张大图查看,长按可保存
							View view = inflater.inflate(R.layout.dialog_one_image, null);
							ImageView image = (ImageView) view.findViewById(R.id.image);
							image.setImageBitmap(bitmap);
							final KingAlertDialog kKialog = new KingAlertDialog(RdaImageActivity.this);
							kKialog.init(view).show();
							// A long press opens a second dialog whose save entry writes the
							// bitmap and closes both dialogs.
							view.setOnLongClickListener(new View.OnLongClickListener() {
								
								@Override
								public boolean onLongClick(View v) {
									View view = inflater.inflate(R.layout.activity_image_operation, null);
									TextView tvSave = (TextView) view.findViewById(R.id.tv_save);
									final KingAlertDialog kDialog2 = new KingAlertDialog(RdaImageActivity.this);
									kDialog2.init(view).show();
									tvSave.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											ByteArrayOutputStream baos = new ByteArrayOutputStream();
											// PNG is lossless, so the quality value 100 has no
											// effect on the output.
											bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
											// The image is saved in the lanvivia folder under a
											// name built from the stream's hash code.
											ImageUtils.instance().write(baos.toByteArray(), "lanvivia", new StringBuilder().append(baos.hashCode()).append(".jpg").toString());
											kDialog2.dismiss();
											kKialog.dismiss();
										}
									});
									return false;
								}
							});
							// A plain tap on the enlarged image closes its dialog.
							view.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									kKialog.dismiss();
								}
							});
						}
						break;
				}
			}
		};
		
		// Both extras are put by RdaInfoActivity when one of its list rows is tapped.
		url = (String) getIntent().getSerializableExtra("gyroAlarmUrl");
		// "a,b,c" gives three requests for slots 1, 2 and 3; the extra must be present, or split
		// runs on null.
		String[] rs = ((String) getIntent().getSerializableExtra("gyroAlarmRfids")).split(",");
		for(int i = 0; i<rs.length; i++){
			// Each request goes through the handler's queue, so every fetch is started from
			// handleMessage.
			Message msg = new Message();
			msg.arg1 = i+1;
			msg.obj = rs[i];
			msg.what = GHF.RDAIMAGEEnum.QUERY_RDA_IMAGE.v;
			handler.sendMessage(msg);
		}
		
	}

	@Override
	protected void initUI() {
		ivImage1 = (ImageView) findViewById(R.id.iv_image1);
		ivImage2 = (ImageView) findViewById(R.id.iv_image2);
		ivImage3 = (ImageView) findViewById(R.id.iv_image3);
		ivImage4 = (ImageView) findViewById(R.id.iv_image4);
		ivImage5 = (ImageView) findViewById(R.id.iv_image5);
		ivImage6 = (ImageView) findViewById(R.id.iv_image6);
		ivImage7 = (ImageView) findViewById(R.id.iv_image7);
		ivImage8 = (ImageView) findViewById(R.id.iv_image8);
		ivImage9 = (ImageView) findViewById(R.id.iv_image9);
	}

	@Override
	protected void initListener() {
		
	}
	/**
	 * The view passed in is a tapped slot; slots that have not loaded an image have no tag and do
	 * nothing. Slot 0 routes the result to the enlarged-image dialog.
	 */
	public void lookOne(View view) {
		if (view != null) {
			final String path = (String) view.getTag();
			if (path != null && path.length() > 0) {
				iSer.getImageThread("正在获取,请稍候...", handler,
						GHF.RDAIMAGEEnum.QUERY_RDA_IMAGE_RESULT.v, new StringBuilder(String.valueOf(path)).append("&type=0").toString(),
						0);
			}
		}
	}
}
