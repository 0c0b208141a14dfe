/*
 * Creates or edits one road-book record. It reads an optional existing record and its road book
 * from the launching Intent, reshapes the form for the chosen record type, and collects either
 * photos in the static Bimp.tempSelectBitmap list or a voice clip from RecordDialog. Every service
 * call reports back to the one IceHandler under a GHF.AddRoadBookRecordEnum code, so its switch
 * drives the flow: save the record, then upload images or voice against the returned record id,
 * then finish. In quick-add mode a new photo or recording starts a five-second countdown that
 * submits unless the user touches a field.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBDLocationActivity;
import ice.lanvivia.drivingcar.DynamicAlbumActivity;
import ice.lanvivia.drivingcar.GalleryActivity;
import ice.lanvivia.drivingcar.util.Bimp;
import ice.lanvivia.drivingcar.util.FileUtils;
import ice.lanvivia.drivingcar.util.ImageItem;
import ice.lanvivia.drivingcar.util.PublicWay;
import ice.lanvivia.drivingcar.util.Res;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.mydialog.RecordDialog;
import ice.lanvivia.mydialog.listener.RecordResultListener;
import ice.lanvivia.mydialog.vo.VoiceVo;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnItemSelectedListener;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myservice.RoadBookRecordService;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myutil.IceInputManager;
import ice.lanvivia.myutil.TimeUtils;
import ice.lanvivia.myutil.VoiceUtils;
import ice.lanvivia.myview.IceCameraActivity;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.IEN;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.MyUtils;
import ice.lanvivia.utils.vo.BaiduAddressInfo;
import ice.lanvivia.view.IceMsg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields that onCreate fills after super.init(this) are assigned in initUI, so that init call
 * has to come before any of them are used.
 */
public class AddRoadBookRecordActivity extends IceBDLocationActivity{
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private View parentView;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private IceSpinner isType;
	private LayoutInflater inflater;
	private IceInputManager iim;
	/**
	 * Shows the address that GisService resolves from lat and lng; both coordinates start at -1,
	 * meaning no position yet, and addRoadBookRecord sends whatever value they hold.
	 */
	private TextView tvPosition;
	//纬度
	private double lat = -1;
	//经度
	private double lng = -1;
	//记录类型
	private SimpleTypeVo stType;
	private EditText etRbrName,etIntroduce,etCost;
	/**
	 * Road book the record belongs to: taken from the edited record, else from the road book
	 * passed in, else from LanviVia's current road book; it stays 0 if none of these exist.
	 */
	private long rbid;
	//添加记录菜单ID
	private int addRecordMethodId = -1;
	/**
	 * Single handler for every asynchronous result on this screen; messages are told apart by
	 * msg.what through GHF.AddRoadBookRecordEnum.valueOf.
	 */
	private IceHandler handler;
	private IceLoadingDialog dialog;
	/**
	 * uploadImgSize counts image uploads started by the latest save and uploadedImgSize counts
	 * their UPLOAD_IMG_RESULT replies; the screen closes when the two are equal, e.g. after the
	 * third reply when three new photos were sent.
	 */
	private int uploadImgSize = 0,uploadedImgSize = 0;
	/**
	 * Set from the quickAddRoadBookRecord extra; when true, a new camera photo or a recording
	 * longer than zero starts autoSubmit.
	 */
	private boolean quick_add = false;
	private TextView tvBtnOk;
	/**
	 * A non-null value here means edit mode; its rid is reused on save and its stored images and
	 * voice are loaded into the form.
	 */
	private RoadBookRecordVo rdRecordVo;
	private RoadBookVo roadBookVo;
	private LinearLayout llService,llStar,llCost,llIntroduce,llBaseRoom,llRbrName,llVoice;
	private TextView tvDelText,tvRbName,tvRbrName,tvVoiceTip;
	private TextView tvTitleStar,tvTitleService,tvTitleCost;
	//语音长度
	private long mVoiceTimeLong = 0;
	//语音地址
	private String mVoicePath = null;
	//是否是修改
	private boolean isUpdate = false;
	/**
	 * Ids of images already stored for the record, filled by GET_IMG_IDS_RESULT; at save time kept
	 * ids are removed from it and any ids left over are deleted on the server.
	 */
	private Map<Long,Boolean> oldImgMap;
	//取消自动提交
	private boolean cancelAutoSubmit = false,countDowning = false;
	/**
	 * Builds the handler before super.init so that callbacks raised during setup have a target,
	 * then either loads the edited record or starts location and applies the menu shortcut.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rdRecordVo = (RoadBookRecordVo) this.getIntent().getSerializableExtra("roadBookRecord");
		roadBookVo = (RoadBookVo) this.getIntent().getSerializableExtra("roadBookInfo");
		this.quick_add = this.getIntent().getBooleanExtra("quickAddRoadBookRecord",false);
		if (rdRecordVo != null){
			isUpdate = true;
		}
		// The selection list is static and shared with the album and gallery screens, so it is
		// emptied here to keep earlier photos from showing or being uploaded.
		Bimp.clear();
		new IceTitleManager(this,R.layout.activity_add_road_book_record,(isUpdate ? "修改":"添加")+"路书记录");/**标题栏管理器*/
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.inflater = LayoutInflater.from(this);
		this.dialog = new IceLoadingDialog(this);
		this.addRecordMethodId = this.getIntent().getIntExtra("addRoadBookRecordMethodId",-1);
		this.handler = new IceHandler(this,dialog){
			@SuppressLint("UseSparseArrays")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(GHF.AddRoadBookRecordEnum.valueOf(msg.what)){
				case GIS2VO_RESULT:
				// arg1 of 1 means the reverse lookup succeeded; on failure the position text is
				// left unchanged.
				if (msg.arg1 == 1){
					BaiduAddressInfo info = (BaiduAddressInfo) msg.obj;
					tvPosition.setText(info.toString());
				}
				break;
				case ADD_ROAD_BOOK_RECORD_RESULT:
					// The record is saved first; its returned vo carries the rid that every later
					// image or voice upload is attached to.
					dialog.dismiss();
					if (msg.arg1 == 1){
						RoadBookRecordVo vo = (RoadBookRecordVo) msg.obj;
						//如果是语音类型
						if (stType.getId() == 8){
							//上传语音文件
							if (mVoicePath != null && mVoiceTimeLong > 0){
								// Upload runs only when both a path and a positive length exist;
								// its reply carries the record id used to rename the local file.
								RoadBookService.instance().addRouteBookVoice("正在上传录音文件,请稍候...", handler, GHF.AddRoadBookRecordEnum.UPLOAD_VOICE_RESULT.v, vo.getRid(),mVoicePath);
							}
						}else{
							if (Bimp.tempSelectBitmap.size() > 0){
								uploadImgSize = 0;
								uploadedImgSize = 0;
								// Items of type 2 are images that were already stored; any other
								// item is new and gets uploaded.
								final int imsize = Bimp.tempSelectBitmap.size();
								// Same map object as oldImgMap, so removals here also change the
								// field.
								final Map<Long,Boolean> oldImgs = oldImgMap;
								//循环遍历集合得到需要上传的图片
								for (int i = 0; i < imsize; i++) {
									ImageItem imgVo = Bimp.tempSelectBitmap.get(i);
									//如果是修改
									if (isUpdate && imgVo.getType() == 2){
										// Removing the key marks the stored image as kept, so it
										// is neither uploaded again nor deleted below.
										oldImgs.remove(imgVo.getKey());
									}else if (imgVo != null){
										uploadImgSize++;
										// Each upload sends the record id, the constant 2 and the
										// item's list index; the progress text numbers images by
										// upload count, not by index.
										RoadBookService.instance().addRouteBookImage("正在上传第"+uploadImgSize+"张图片，请稍候...", handler, GHF.AddRoadBookRecordEnum.UPLOAD_IMG_RESULT.v, imgVo, vo.getRid(),2,i);
									}
								}
								//删除旧的图片
								if (oldImgs != null && oldImgs.size() > 0){
									for (Long key:oldImgs.keySet()){
										// Ids still in the map belong to stored images the user no
										// longer has selected, so one delete request is sent for
										// each.
										RoadBookRecordService.instance().removeRecordImage(handler, GHF.AddRoadBookRecordEnum.DEL_RECORD_IMG_RESULT.v, key);
									}
								}
							}
						}
						Intent data = new Intent();
						data.putExtra("result", 1);
						// The result is set before uploads finish so the caller receives result 1
						// even when an upload reply is what closes the screen.
						AddRoadBookRecordActivity.this.setResult(RESULT_OK,data);
						//无图片和语音需要上传
						if (uploadImgSize == 0 && mVoiceTimeLong == 0){
							IceMsg.showMsg(AddRoadBookRecordActivity.this,(isUpdate ? "修改":"添加") + "记录成功.");
							dialog.finish();
							AddRoadBookRecordActivity.this.finish();
						}
					}else{
						IceMsg.showMsg(AddRoadBookRecordActivity.this,"亲,您的网络不给力,请重试.");
					}
					break;
				case UPLOAD_IMG_RESULT:
					// Every reply counts toward the total whether or not that upload succeeded.
					uploadedImgSize++;
					dialog.dismiss();
					if (uploadImgSize == uploadedImgSize){
						IceMsg.showMsg(AddRoadBookRecordActivity.this,"添加成功.");
						dialog.finish();
						AddRoadBookRecordActivity.this.finish();
					}
					break;
				case GET_IMG_IDS_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1){
						// The server returns ids joined by commas: "12,40" gives two ids, "12"
						// gives one, and an empty string gives none, leaving oldImgMap empty.
						String ids = msg.obj.toString(); 
						String[] imgIds = null;
						if (ids.indexOf(",") != -1){
							imgIds = ids.split(",");
						}else if (ids.length() > 0){
							imgIds = new String[1];
							imgIds[0] = ids;
						}
						oldImgMap = new HashMap<Long,Boolean>();
						//已有的图片集合
						if (imgIds != null){
							for (String id:imgIds) {
								oldImgMap.put(Long.parseLong(id), true);
							}
						}
						if (imgIds != null){
							boolean hasNewImage = false;
							for (String imgId:imgIds) {
								// Cached copy under the temp image path, the user id and
								// roadbook/record/imgs/lanvivia<id>.jpg; GET_IMG_RESULT writes new
								// downloads to this same place.
								String path = ImageUtils.instance().getTempImgPath()+LanviVia.getUserId_2()+"/roadbook/record/imgs/lanvivia"+imgId+".jpg";
								Bitmap bm = ImageUtils.instance().read(path);
								if (bm != null && bm.getWidth() > 0){
									ImageItem ptImg = new ImageItem();
									ptImg.setBitmap(bm);
									ptImg.setType(2);
									ptImg.setKey(Long.parseLong(imgId));
									Bimp.tempSelectBitmap.add(ptImg);
									hasNewImage = true;
								}else{
									// A missing or unreadable cached copy is downloaded instead;
									// the id is passed along so the reply can be keyed to it.
									ImageService.instance().getImageThread(handler, GHF.AddRoadBookRecordEnum.GET_IMG_RESULT.v, GU.getQueryRBRImageUrl(Long.parseLong(imgId),2), Long.parseLong(imgId));
								}
							}
							if (hasNewImage){
								adapter.update();
							}
						}
					}
					break;
				case GET_IMG_RESULT:
					ImagePath imgPath = (ImagePath) msg.obj;
					byte[] data = null;
					if (imgPath != null){
						data = imgPath.getData();
					}
					if (data != null && data.length > 0){
						// Downloaded bytes become a type 2 item keyed by the id passed with the
						// download, then are written to the cache as PNG at quality 100 under the
						// name read by GET_IMG_IDS_RESULT.
						Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (bm != null && bm.getWidth() > 0){
							ImageItem ptImg = new ImageItem();
							ptImg.setBitmap(bm);
							ptImg.setType(2);
							ptImg.setKey(imgPath.getRbid());
							Bimp.tempSelectBitmap.add(ptImg);
							adapter.update();
							//存储图片到本地
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
							ImageUtils.instance().write(baos.toByteArray(), LanviVia.getUserId_2()+"/roadbook/record/imgs/", "lanvivia"+imgPath.getRbid()+".jpg");
						}
					}
					break;
				case UPLOAD_VOICE_RESULT:
					//上传语音成功
					if (msg.arg1 == 1){
						handler.showLoading("处理录音文件中,请稍候...");
						// After a voice upload the local file's base name is replaced by the
						// record id, e.g. .../tmp123.amr with rid 57 becomes .../57.amr, and the
						// screen closes.
						long rid = (Long)msg.obj;
						//重命名本地录音文件
						String oldPath = (String) mVoicePath;
						if (oldPath != null){
							String oldFileName = null;
							int idx = oldPath.lastIndexOf(File.separator);
							if (idx != -1){
								// Takes the text between the last separator and the last dot as
								// the old base name; a path with no separator skips the rename.
								oldFileName = oldPath.substring(idx+1, oldPath.lastIndexOf("."));
							}
							if (oldFileName != null){
								String newPath = oldPath.replace(oldFileName,String.valueOf(rid));
								VoiceUtils.instance().rename(oldPath, newPath);
								llVoice.setTag(newPath);
							}
						}
						dialog.dismiss();
						AddRoadBookRecordActivity.this.finish();
					}else{
						dialog.dismiss();
					}
					break;
					//从本地获取录音文件
				case GET_VOICE_FILE:
					// Looks for a local voice file for this record; if there is none it downloads
					// one, otherwise it posts a success message itself, so both routes end in
					// GET_VOICE_FILE_RESULT.
					String path = VoiceUtils.instance().getVoiceFilePath(rdRecordVo.getRid());
					if (!new File(path).isFile()){
						ImageService.instance().getVoiceThread("获取语音文件中,请稍候...", handler, GHF.AddRoadBookRecordEnum.GET_VOICE_FILE_RESULT.v, rdRecordVo.getRid());
					}else{
						Message nMsg = handler.obtainMessage(GHF.AddRoadBookRecordEnum.GET_VOICE_FILE_RESULT.v);
						nMsg.arg1 = 1;
						VoiceVo vo = new VoiceVo();
						vo.setPath(path);
						nMsg.obj = vo;
						handler.sendMessage(nMsg);
					}
					break;
				case GET_VOICE_FILE_RESULT:
					//获取语音文件成功
					if (msg.arg1 == 1){
						VoiceVo vo = (VoiceVo) msg.obj;
						// The length comes from mVoiceTimeLong, set from the stored record before
						// GET_VOICE_FILE was sent; the VoiceVo goes into the tag so RecordDialog
						// can reopen it.
						vo.setTimeLong(mVoiceTimeLong);
						mVoicePath = vo.getPath();
						tvVoiceTip.setText(TimeUtils.instance().format(mVoiceTimeLong));
						llVoice.setTag(vo);
					}
					break;
					//自动提交  arg1:秒
				case AUTO_SUBMIT:
					// Each tick carries the seconds left: starting at 5, the button shows 5 down
					// to 1 one second apart and submits at 0. The cancel flag is checked on every
					// tick, so a touch stops it at the next one.
					if (AddRoadBookRecordActivity.this.cancelAutoSubmit){
						countDowning = false;
						tvBtnOk.setText("确定");
					}else{
						if (msg.arg1 == 0){
							countDowning = false;
							tvBtnOk.setText("确定");
							addRoadBookRecord(null);
						}else{
							tvBtnOk.setText(msg.arg1+"秒后自动提交");
							Message msg1 = handler.obtainMessage(GHF.AddRoadBookRecordEnum.AUTO_SUBMIT.v);
							msg1.arg1 = msg.arg1-1;
							handler.sendMessageDelayed(msg1, 1000);
						}
					}
					break;
				}
			}
		};
		super.init(this);
		if (!isUpdate){
			super.initBDLocation(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// Fixes with a negative direction are skipped; the first accepted fix sets lat
					// and lng, asks for its address and stops the client, so only one fix is used.
					if (location.getDirection() < 0){
						return;
					}
					lng = location.getLongitude();
					lat = location.getLatitude();
					GisService.instance().latLng2Vo(handler, GHF.AddRoadBookRecordEnum.GIS2VO_RESULT.v, lat, lng);
					stopClient();
				}
			});
		}
		if (isUpdate){
			// Only positive stored coordinates are copied; anything else leaves -1 and skips the
			// address lookup.
			if (rdRecordVo.getLat() > 0){
				lat = rdRecordVo.getLat();
			}
			if (rdRecordVo.getLng() > 0){
				lng = rdRecordVo.getLng();
			}
			if (lat > 0 && lng > 0){
				GisService.instance().latLng2Vo(handler, GHF.AddRoadBookRecordEnum.GIS2VO_RESULT.v, lat, lng);
			}
			if (rdRecordVo.getCost() > 0){
				etCost.setText(String.valueOf(rdRecordVo.getCost()));
			}
			tvRbName.setText(roadBookVo.getRbname());
			if (rdRecordVo.getIntroduce() != null){
				etIntroduce.setText(rdRecordVo.getIntroduce());
			}
			if (rdRecordVo.getRname() != null){
				etRbrName.setText(rdRecordVo.getRname());
			}
			rbid = rdRecordVo.getRbid();
			// For a type 7 record the type spinner is locked and the introduction box is fixed at
			// 150dp and disabled.
			if (rdRecordVo.getType() == 7){
				isType.setEnabled(false);
				LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,MyUtils.dip2px(this, 150));
				llIntroduce.setLayoutParams(params);
				etIntroduce.setEnabled(false);
			}else if (rdRecordVo.getType() == 8 ){
				// The length must be set before GET_VOICE_FILE is handled, because that case
				// copies it into the VoiceVo.
				mVoiceTimeLong = rdRecordVo.getVoiceTime();
				handler.sendEmptyMessage(GHF.AddRoadBookRecordEnum.GET_VOICE_FILE.v);
			}
			//获取图片
			RoadBookRecordService.instance().getImgIds("获取图片中,请稍候...", handler, GHF.AddRoadBookRecordEnum.GET_IMG_IDS_RESULT.v, rdRecordVo.getRid(), 2);
		}else{
			// In add mode location starts, the menu shortcut is applied, and then the road book is
			// chosen.
			super.startClient();
			editMethodId();
			if (!isUpdate){
				if (roadBookVo != null){
					rbid = roadBookVo.getRbid();
					tvRbName.setText(roadBookVo.getRbname());
				}else if (LanviVia.getCurRoadBook() != null){
					rbid = LanviVia.getCurRoadBook().getRbid();
					tvRbName.setText(LanviVia.getCurRoadBook().getRbname());
				}
			}
		}
		// Used only as the anchor for pop.showAtLocation.
		parentView = inflater.inflate(R.layout.activity_drivingcar_release_dynamics, null);
		Res.init(this);
		// Registered so that the back key can finish every screen in PublicWay.activityList
		// together.
		PublicWay.activityList.add(this);
	}

	
	@Override
	protected void initUI() {
		this.iim = new IceInputManager(this);
		pop = new PopupWindow(this);//拍照上传功能布局
		View view = inflater.inflate(R.layout.phone_item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable background together with outside-touchable lets a touch outside
		// the popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openCamera();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AddRoadBookRecordActivity.this,
						DynamicAlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in_phone, R.anim.activity_translate_out_phone);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		noScrollgridview = (GridView) this.findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell at index equal to the list size is the add button and opens the photo
				// popup; any other cell opens GalleryActivity at that index.
				if (position == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							AddRoadBookRecordActivity.this, R.anim.activity_translate_in_phone));

					iim.hideSoftInput();
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(AddRoadBookRecordActivity.this,
							GalleryActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		tvDelText = (TextView) this.findViewById(R.id.tv_del_text);
		tvRbName = (TextView) this.findViewById(R.id.tv_rb_name);
		etRbrName = (EditText) this.findViewById(R.id.et_rbr_name);
		etRbrName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
	 			cancelAutoSubmit();
			}
		});
		tvRbrName = (TextView) this.findViewById(R.id.tv_rbr_name); 
		llRbrName= (LinearLayout) this.findViewById(R.id.ll_rbr_name);
		tvPosition = (TextView) this.findViewById(R.id.tv_rbr_position);
		//初始化类型下拉框
		int row_Height = getResources().getDimensionPixelSize(R.dimen.row_height);
		isType = (IceSpinner) this.findViewById(R.id.is_rbr_type);
		List<SimpleTypeVo> list = new ArrayList<SimpleTypeVo>();
		for (SimpleTypeVo st:GlobalTypes.ROAD_BOOK_RECORD_TYPES){
			list.add(st);
		}
		// IceSpinner draws its own rows from this adapter; an empty type list shows a single "no
		// record types" view instead.
		this.isType.init(row_Height, new IceBaseAdapter<SimpleTypeVo>(list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (!isEmpty()){
					SimpleTypeVo vo = getItemVo(position);
					if (vo != null){
						view = inflater.inflate(R.layout.layout_list_aleft_tv_item, null);
						TextView tv = (TextView) view.findViewById(R.id.tv_text);
						tv.setText(vo.toString());
					}
				}else{
					view = getEmptyView(inflater, "无记录类型");
				}
				return view;
			}
		});
		// This local adapter hides the grid adapter field inside initUI.
		ArrayAdapter<SimpleTypeVo> adapter = new ArrayAdapter<SimpleTypeVo>(this, android.R.layout.simple_spinner_item, list);
		this.isType.setAdapter(adapter);
		if (isUpdate){
			// Uses the stored type number directly as the list position.
			this.isType.setSelection(rdRecordVo.getType());
		}
		llIntroduce = (LinearLayout) this.findViewById(R.id.ll_introduce);
		etIntroduce = (EditText) this.findViewById(R.id.et_rbr_introduce);
		etIntroduce.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				cancelAutoSubmit();
			}
		});
		llVoice= (LinearLayout) this.findViewById(R.id.rl_voice);
		tvBtnOk = (TextView) this.findViewById(R.id.tv_btn_ok);
		llStar = (LinearLayout) this.findViewById(R.id.ll_star);
		llService = (LinearLayout) this.findViewById(R.id.ll_service);
		llCost = (LinearLayout) this.findViewById(R.id.ll_cost);
		etCost = (EditText) this.findViewById(R.id.et_rbr_cost);
		tvTitleStar = (TextView) this.findViewById(R.id.tv_title_star);
		tvTitleService = (TextView) this.findViewById(R.id.tv_title_service);
		tvTitleCost = (TextView) this.findViewById(R.id.tv_title_cost);
		tvVoiceTip = (TextView) this.findViewById(R.id.tv_voice_tip);
		tvVoiceTip.setText("点击进入录音");
		if (isUpdate){
			tvBtnOk.setText("确定修改");
		}
		llBaseRoom = (LinearLayout) this.findViewById(R.id.ll_base_room);
		// Touching the base area stops a running auto-submit countdown, just as tapping the name
		// or introduction fields does.
		llBaseRoom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelAutoSubmit();
			}
		});
	}

	@Override
	protected void initListener() {
		//初始化类型下拉框监听器
		this.isType.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
	 			// stType stays null until the first selection fires, and addRoadBookRecord and the
	 			// save reply both read it.
	 			cancelAutoSubmit();
				stType = (SimpleTypeVo) parent.getItemAtPosition(position);
				editRecordType(stType.getId());
			}
			
		});
		this.llVoice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAddRecord();
			}
		});
	}
	
	/** 开始添加记录(语音) */
	private void startAddRecord(){
		// Voice state is cleared before the dialog opens, so it stays empty unless the dialog
		// calls back; the old VoiceVo stays in the tag and is handed to the dialog.
		cancelAutoSubmit();
		mVoicePath = null;
		mVoiceTimeLong = 0;
		RecordDialog rDialog = new RecordDialog(AddRoadBookRecordActivity.this, null, new RecordResultListener(){
			@Override
			public void dialogForResult(View view, String viocePath,long timeLong) {
				mVoicePath = viocePath;
				mVoiceTimeLong = timeLong;
				if (timeLong > 0){
					tvVoiceTip.setText(TimeUtils.instance().format(timeLong));
				}else{
					tvVoiceTip.setText("点击进入录音");
				}
				VoiceVo vo = new VoiceVo();
				vo.setPath(viocePath);
				vo.setTimeLong(timeLong);
				llVoice.setTag(vo);
				// Only a recording with positive length starts the quick-add countdown.
				if (AddRoadBookRecordActivity.this.quick_add && timeLong > 0){
					AddRoadBookRecordActivity.this.autoSubmit();
				}
			}
			
		},llVoice.getTag() == null ? null:(VoiceVo)llVoice.getTag());
		rDialog.show();
	}
	
	/** 编辑记录类型 */
	private void editRecordType(int type){
		// This switch only relabels fields for types 0 to 6; the chain below sets visibility,
		// where 7 and 8 hide the image grid, 2, 3 and 5 show star and service rows, and 0, 1 and 4
		// fall into the last branch.
		switch(type){
			case 0:
				tvRbrName.setText("景点名称：");
				tvTitleCost.setText("景点花费：");
				break;
			case 1:
				tvRbrName.setText("景区名称：");
				tvTitleCost.setText("景区花费：");
				break;
			case 2:
				tvRbrName.setText("酒店名称：");
				tvTitleStar.setText("酒店星级：");
				tvTitleService.setText("酒店服务：");
				tvTitleCost.setText("酒店花费：");
				break;
			case 3:
				tvRbrName.setText("餐厅名称：");
				tvTitleStar.setText("餐厅星级：");
				tvTitleService.setText("餐厅服务：");
				tvTitleCost.setText("餐厅花费：");
				break;
			case 4:
				tvRbrName.setText("商场名称：");
				tvTitleCost.setText("购物花费：");
				break;
			case 5:
				tvRbrName.setText("场所名称：");
				tvTitleStar.setText("场所星级：");
				tvTitleService.setText("场所服务：");
				tvTitleCost.setText("场所花费：");
				break;
			case 6:
				tvTitleCost.setText("交通花费：");
				break;
		}
		if (type == 7){
			this.tvDelText.setVisibility(View.GONE);
			this.noScrollgridview.setVisibility(View.GONE);
			this.llVoice.setVisibility(View.GONE);
			this.llStar.setVisibility(View.GONE);
			this.llService.setVisibility(View.GONE);
			this.llCost.setVisibility(View.GONE);
			this.llRbrName.setVisibility(View.GONE);
		}else if (type == 8){
			this.llVoice.setVisibility(View.VISIBLE);
			this.llRbrName.setVisibility(View.GONE);
			this.tvDelText.setVisibility(View.GONE);
			this.noScrollgridview.setVisibility(View.GONE);
			this.llStar.setVisibility(View.GONE);
			this.llService.setVisibility(View.GONE);
			this.llCost.setVisibility(View.GONE);
		}else if (type == 2 || type == 3 || type == 5){
			this.llVoice.setVisibility(View.GONE);
			this.llRbrName.setVisibility(View.VISIBLE);
			this.tvDelText.setVisibility(View.VISIBLE);
			this.noScrollgridview.setVisibility(View.VISIBLE);
			this.llStar.setVisibility(View.VISIBLE);
			this.llService.setVisibility(View.VISIBLE);
			this.llCost.setVisibility(View.VISIBLE);
		}else if (type == 6){
			this.llCost.setVisibility(View.VISIBLE);
			this.llRbrName.setVisibility(View.GONE);
			this.llStar.setVisibility(View.GONE);
			this.llService.setVisibility(View.GONE);
			this.llVoice.setVisibility(View.GONE);
		}else{
			this.llCost.setVisibility(View.VISIBLE);
			this.tvDelText.setVisibility(View.VISIBLE);
			this.noScrollgridview.setVisibility(View.VISIBLE);
			this.llRbrName.setVisibility(View.VISIBLE);
			this.llVoice.setVisibility(View.GONE);
			this.llStar.setVisibility(View.GONE);
			this.llService.setVisibility(View.GONE);
		}
	}
	
	//自动提交
	private void autoSubmit(){
		// Clears an earlier cancel so it cannot stop the new countdown, then posts the first tick
		// with 5 seconds.
		countDowning = true;
		cancelAutoSubmit = false;
		Message msg = this.handler.obtainMessage(GHF.AddRoadBookRecordEnum.AUTO_SUBMIT.v);
		msg.arg1 = 5;
		handler.sendMessage(msg);
	}

	/** 编辑添加记录菜单ID */
	private void editMethodId(){
		// An absent extra gives -1, which falls to default. PICTURE opens the camera from a
		// background thread after 100 ms; VOICE selects position 8, locks the spinner and opens
		// the recorder at once.
		switch(GHF.RoadBookMenuIdEnum.valueOf(addRecordMethodId)){
			case PICTURE://图片
				this.isType.setSelection(0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						openCamera();
					}
				}).start();
				break;
			case TEXT://文字
				this.isType.setSelection(0);
				break;
			case VOICE://语音
				this.isType.setSelection(8);
				this.isType.setEnabled(false);
				this.tvDelText.setVisibility(View.GONE);
				this.noScrollgridview.setVisibility(View.GONE);
				this.llVoice.setVisibility(View.VISIBLE);
				startAddRecord();
				break;
			default :
				break;
		}
	}
	
	/** 打开照相机 */
	private void openCamera(){
		cancelAutoSubmit();
		Intent intent = new Intent();
		intent.setClass(this, IceCameraActivity.class);
		// The photo comes back through onActivityResult under CAMERA_REQUESTCODE.
		startActivityForResult(intent,GHF.AddRoadBookRecordARCEnum.CAMERA_REQUESTCODE.v);
	}
	/** 添加路书记录 */
	public void addRoadBookRecord(View view){
		// A voice record with no positive length shows a message and sends nothing; other types
		// send a voice time of -1. The auto-submit tick calls this with a null view.
		RoadBookRecordVo vo = new RoadBookRecordVo();
		if (stType.getId() == 8){
			if (mVoiceTimeLong > 0){
				vo.setVoiceTime(mVoiceTimeLong);
			}else{
				IceMsg.showMsg(this, "请先添加语音.");
				return;
			}
		}else{
			vo.setVoiceTime(-1);
		}
		vo.setIntroduce(this.etIntroduce.getText().toString());
		vo.setRbid(rbid);
		vo.setLat(lat);
		vo.setLng(lng);
		vo.setType(this.stType.getId());
		vo.setRname(this.etRbrName.getText().toString());
		float cost = IEN.instance().str2Float(etCost.getText().toString());
		vo.setCost(cost);
		// Edit mode keeps the existing rid; both requests reply with ADD_ROAD_BOOK_RECORD_RESULT.
		if (isUpdate){
			vo.setRid(rdRecordVo.getRid());
			RoadBookService.instance().updateRoadBookRecord("更新记录中,请稍候...", handler, GHF.AddRoadBookRecordEnum.ADD_ROAD_BOOK_RECORD_RESULT.v, vo);
		}else{
			RoadBookService.instance().addRoadBookRecord("添加记录中,请稍候...", handler, GHF.AddRoadBookRecordEnum.ADD_ROAD_BOOK_RECORD_RESULT.v, vo);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(GHF.AddRoadBookRecordARCEnum.valueOf(requestCode)){
		case CAMERA_REQUESTCODE:
			// A photo is accepted only while fewer than 9 are selected and the camera returned
			// RESULT_OK; it is saved through FileUtils under a millisecond-timestamp name and
			// added untyped, so the next save uploads it.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				String path = (String) data.getExtras().get("imgPath");
				Bitmap bm = BitmapFactory.decodeFile(path);
				if (bm != null){
					FileUtils.saveBitmap(bm, fileName);
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					Bimp.tempSelectBitmap.add(takePhoto);
					adapter.update();
					if (this.quick_add){
						this.autoSubmit();
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code. For back, with screens registered it clears Bimp and
		// finishes each one; the lines after that loop run only when the list is empty.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PublicWay.activityList != null && PublicWay.activityList.size() > 0){
				for (int i = 0; i < PublicWay.activityList.size(); i++) {
					if (PublicWay.activityList.get(i) != null){
						Bimp.clear();
						PublicWay.activityList.get(i).finish();
					}
				}
				return true;
			}
			dialog.finish();
			this.finish();
		}
		return true;
	}

	@Override
	protected void onRestart() {
		// The album and gallery screens can change the shared list, so the grid is refreshed on
		// return.
		adapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Bimp.clear();
	}
	
	//取消自动提交
	private void cancelAutoSubmit(){
		if (countDowning){
			cancelAutoSubmit = true;
		}
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// With 8 items the add cell is dropped; otherwise the count is the list size plus one,
			// e.g. 3 photos give 4 cells.
			if (Bimp.tempSelectBitmap.size() == 8) {
				return Bimp.tempSelectBitmap.size();
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		private int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.phone_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				// The add cell would be hidden if it were the ninth cell.
				if (position == 8) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Runs on the main thread; message 1 refreshes the activity's grid adapter field.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading() {
			// A worker thread raises Bimp.max one step at a time until it equals the list size and
			// posts a refresh for each step and once at the end. For example, with max 2 and 4
			// items it posts three refreshes.
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

}
