/*
 * Shows the signed-in user's profile and lets them change their avatar. onCreate builds the title
 * bar, whose action opens the edit screen, and a handler for three kinds of result: profile data,
 * the stored avatar, and the avatar upload outcome. It then requests the first two for the current
 * user id. Tapping the avatar offers the camera screen or a system image picker. onActivityResult
 * decodes the chosen image into the shared byte array bts, uploads it at once and shows it; the
 * upload label resends bts, and returning from the edit screen reloads the profile.
 */
package ice.lanvivia;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myview.IceCameraActivity;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserSettingEditActivity extends IceBaseActivity {
	
	private TextView txUserEmotion; // 情感状态
	private ImageUtils imageUtil = ImageUtils.instance();
	private TextView txUserSex;// 性别
	private TextView txUserAge;// 年龄层
	private TextView txUserCharacter;// 性格
	private TextView txUname;// 用户名
	private TextView tvPhone;// 手机号码
	private TextView tvInterest;// 兴趣爱好
	private TextView tvDating;// 约会喜好
	private TextView txEmail;
	private TextView txQQ;// QQ号码
	private TextView txUploadHead;// 上传头像
	private RoundImageView rimgDataHead;
	private LayoutInflater inflater;
	private IceLoadingDialog dialog;
	private LoginService loginSer = LoginService.instance();
	/**
	 * Personality labels found in the profile's comma-separated code list; every value is true,
	 * and only the key set is shown.
	 */
	private HashMap<String, Boolean> mapstr = new HashMap<String, Boolean>();
	/**
	 * Encoded bytes of the last picked avatar, null until an image is picked; set in
	 * onActivityResult, sent by the upload label, and written to local storage after a successful
	 * upload.
	 */
	private byte[] bts = null;
	private  IceHandler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title action opens the profile edit screen with request code 3, whose OK result
		// triggers a reload in onActivityResult.
		new IceTitleManager(this,R.layout.activity_user_setting_edit,
				getString(R.string.setting_option_user), R.string.rdm_edit, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(UserSettingEditActivity.this, UserSettingActivity.class);
						startActivityForResult(intent, 3);
						
					}
				});
		inflater = LayoutInflater.from(this);
		super.init(this);
		dialog = new IceLoadingDialog(this);
		// Created before the two requests at the end of onCreate because both post their results
		// to it; msg.what selects the result kind and arg1 its outcome.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.UserSetingEnum.valueOf(msg.what)) {
				case GET_USER_DATA_RESULT:
					UserSettingEditActivity.this.dialog.dismiss();
					// arg1 of 1 marks a loaded profile in msg.obj; any other value leaves the
					// fields as they were, with only the loading dialog dismissed.
					if(msg.arg1 == 1){
						QueryUserVo	vo = (QueryUserVo) msg.obj;
						txUname.setText(vo.getNickName());
						// The phone number is read from the cached logged-in user object, not from
						// the returned profile.
						tvPhone.setText(LanviVia.getUserVo().getTelphone());
						if(vo.getInterest() !=null){
							tvInterest.setText(vo.getInterest());
						}else{
							tvInterest.setText("无");
						}
						if(vo.getLiketype()!= null){
							tvDating.setText(vo.getLiketype());
						}else{
							tvDating.setText("无");
						}
						if(vo.getEmail()!= null){
							txEmail.setText(vo.getEmail());
						}else{
							txEmail.setText("无");
						}
						// A number of 0 counts as unset and shows the same placeholder as a null
						// text field.
						if(vo.getQQ() == 0){
							txQQ.setText("无");
						}else{
							txQQ.setText(vo.getQQ()+"");
						}
						// Codes outside the handled ones (sex other than 0, 1 or -1; age outside 1
						// to 8; status outside 1 to 5) leave the view's previous text unchanged.
						// Status 4 reuses the same string as sex -1.
						if(vo.getSex() == 0){
							txUserSex.setText(R.string.user_sex_man);
						}else if(vo.getSex() == 1){
							txUserSex.setText(R.string.user_sex_woman);
						}else if(vo.getSex() == -1){
							txUserSex.setText(R.string.user_sex_secret);
						}
						if(vo.getNewAge() ==1){
							txUserAge.setText(R.string.user_data_ancient);
						}else if(vo.getNewAge() ==2){
							txUserAge.setText(R.string.user_data_old);
						}else if(vo.getNewAge() == 3){
							txUserAge.setText(R.string.user_data_seven);
						}else if(vo.getNewAge() == 4){
							txUserAge.setText(R.string.user_data_eight);
						}else if(vo.getNewAge() == 5){
							txUserAge.setText(R.string.user_data_nine);
						}else if(vo.getNewAge() == 6){
							txUserAge.setText(R.string.user_data_zero);
						}else if(vo.getNewAge() == 7){
							txUserAge.setText(R.string.user_data_milk);
						}else if(vo.getNewAge() == 8){
							txUserAge.setText(R.string.user_data_war);
						}
						if(vo.getAffectivestatus() == 1){
							txUserEmotion.setText(R.string.user_data_single);
						}else if(vo.getAffectivestatus() == 2){
							txUserEmotion.setText(R.string.user_data_love);
						}else if(vo.getAffectivestatus() == 3){
							txUserEmotion.setText(R.string.user_data_married);
						}else if(vo.getAffectivestatus() == 4){
							txUserEmotion.setText(R.string.user_sex_secret);
						}else if (vo.getAffectivestatus() == 5) {
							txUserEmotion.setText(R.string.user_data_celibate);
						}
						String chara = vo.getCharacter();
						if(chara!=null){
							// The field holds codes 1 to 19 separated by commas, each mapped to a
							// fixed label key; unknown codes are skipped. For example "2,9" adds
							// two keys, later shown as one comma-joined string.
							String [] spli = chara.split(",");
							for (int i = 0; i < spli.length; i++) {
								String str = spli[i];
								if(str.equals("1")){
									mapstr.put("腐女", true);
								}else if(str.equals("2")){
									mapstr.put("文艺青年", true);
								}else if(str.equals("3")){
									mapstr.put("宅男", true);
								}else if(str.equals("4")){
									mapstr.put("闷骚", true);
								}else if(str.equals("5")){
									mapstr.put("高富帅", true);
								}else if(str.equals("6")){
									mapstr.put("白富美", true);
								}else if(str.equals("7")){
									mapstr.put("暖男", true);
								}else if(str.equals("8")){
									mapstr.put("小资", true);
								}else if(str.equals("9")){
									mapstr.put("程序猿", true);
								}else if(str.equals("10")){
									mapstr.put("驴友", true);
								}else if(str.equals("11")){
									mapstr.put("蛇精病", true);
								}else if(str.equals("12")){
									mapstr.put("单身狗", true);
								}else if(str.equals("13")){
									mapstr.put("小公举", true);
								}else if(str.equals("14")){
									mapstr.put("铲屎官", true);
								}else if(str.equals("15")){
									mapstr.put("小鲜肉", true);
								}else if(str.equals("16")){
									mapstr.put("成熟", true);
								}else if(str.equals("17")){
									mapstr.put("稳重", true);
								}else if(str.equals("18")){
									mapstr.put("低调", true);
								}else if(str.equals("19")){
									mapstr.put("小清新", true);
								}
							}
							txUserCharacter.setText(listToString(mapstr));
						}
					}
					break;
				case GET_USER_INFO_RESULT:
					if(msg.arg1 == 1){
						// This local shadows the field bts, which is why the upload case below
						// reaches the field through UserSettingEditActivity.this.
						byte [] bts =  (byte[]) msg.obj;
						if(bts!=null){
							Bitmap bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
							if (bitmap != null) {
								rimgDataHead.setImageBitmap(bitmap);
							}
						}
					}else if(msg.arg1 == 2){
						// arg1 of 2 delivers an already decoded Bitmap instead of raw bytes.
						Bitmap bitmap = (Bitmap) msg.obj;
						if(bitmap!=null){
							rimgDataHead.setImageBitmap(bitmap);
						}
					}
					
					break;
				case UPDATE_USER_DATA_RESULT:
					UserSettingEditActivity.this.dialog.dismiss();
					if(msg.arg1 ==1){
						IceMsg.showMsg(UserSettingEditActivity.this, "上传成功");
						// Saves the uploaded bytes locally under the user id followed by .jpg.
						ImageUtils.instance().writeHphoto(UserSettingEditActivity.this.bts, LanviVia.getUserId_2()+".jpg");
						//上传头像成功后,把头像改变状态改为true
						LanviVia.HEAD_IMG_CHANGE = true;
						
					}else{
						IceMsg.showMsg(UserSettingEditActivity.this, "上传失败");
					}
					
					break;
				default:
					break;
				}
			}
		};
		// The profile request shows a loading message while the avatar request passes no message
		// text, and only the profile reply dismisses the dialog.
		DrivingCarService.instance().personalData("正在获取数据,请稍候...", handler,
				GHF.UserSetingEnum.GET_USER_DATA_RESULT.v, Long.valueOf(LanviVia.getUserId_2()));
		DrivingCarService
				.instance()
				.queryUserHPhoto(null, handler,
						GHF.UserSetingEnum.GET_USER_INFO_RESULT.v,
						LanviVia.getUserId_2());
	}
	
 
	
	
	//初始化UI
	@Override
	protected void initUI() {
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		txUname = (TextView) findViewById(R.id.tx_uname);
		txUserSex = (TextView) findViewById(R.id.tx_user_sex);
		txUserAge = (TextView) findViewById(R.id.tx_user_age);
		txUserEmotion = (TextView) findViewById(R.id.tx_user_emotion);
		txUserCharacter = (TextView) findViewById(R.id.tx_user_character);
		tvInterest = (TextView) findViewById(R.id.tv_interest);
		tvDating = (TextView) findViewById(R.id.tv_dating);
		txEmail= (TextView) findViewById(R.id.tx_email);
		txQQ = (TextView) findViewById(R.id.tx_QQ);
		rimgDataHead = (RoundImageView) findViewById(R.id.rimg_data_head);
		txUploadHead = (TextView) findViewById(R.id.tx_upload_head);
	}
	/**
	 * Joins the map's keys with commas in the map's iteration order and ignores the Boolean
	 * values. Keys A and B give "A,B"; an empty map gives an empty string and a null map returns
	 * null.
	 */
	public static String listToString(Map<String, Boolean> stringList) {
		if (stringList != null) {
			StringBuilder result = new StringBuilder();
			// Becomes true after the first key, so the separator goes only between keys.
			boolean flag = false;
			Set<String> set = stringList.keySet();
			for (String string : set) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(string);
			}

			return result.toString();
		}
		return null;
	}

	@Override
	protected void initListener() {

		rimgDataHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new two-option dialog; either option dismisses it and starts a
				// screen for result, code 1 for the camera screen and code 2 for the content
				// picker.
				View view = inflater.inflate(R.layout.dialog_two_texttview,
						null);
				final KingAlertDialog dialog = new KingAlertDialog(
						UserSettingEditActivity.this).init(view);
				dialog.show();
				TextView tvPhotograph = (TextView) dialog
						.findViewById(R.id.tv_photograph);
				TextView tvPhotoAlbum = (TextView) dialog
						.findViewById(R.id.tv_photo_album);
				tvPhotograph.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// 创建Intent，切换Activity
						Intent intent = new Intent();
						intent.setClass(UserSettingEditActivity.this,
								IceCameraActivity.class);
						// 切换，并返回结果
						UserSettingEditActivity.this.startActivityForResult(
								intent, 1);
					}
				});
				tvPhotoAlbum.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						// Accepts any image type from an app handling ACTION_GET_CONTENT; the
						// returned data Uri is read in onActivityResult.
						intent.setType("image/*"); 
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, 2);

					}
				});
			}
		});
		txUploadHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-sends the last picked image; picking an image already uploads it once, so
				// this repeats that upload.
				if(bts!=null){
					ImageUtils.instance().deleteFile(bts, LanviVia.getUserId_2()+".jpg");
					 loginSer.addHeadPortrait("正在上传头像,请稍候...", handler, GHF.UserSetingEnum.UPDATE_USER_DATA_RESULT.v, bts);
				}else{
					IceMsg.showMsg(UserSettingEditActivity.this, "您没有选择头像");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; a cancelled pick leaves bts and the avatar unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// 拍照返回
				String imgPath = data.getStringExtra("imgPath");
				if (!TextUtils.isEmpty(imgPath)) {
					Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
					if (bitmap != null) {
						// bts is replaced only when decoding succeeds; the upload starts
						// immediately, and its outcome arrives as UPDATE_USER_DATA_RESULT.
						bts = imageUtil.Bitmap2Bytes(bitmap);
						if (bts != null) {
							ImageUtils.instance().deleteFile(bts, LanviVia.getUserId_2()+".jpg");
							loginSer.addHeadPortrait("正在上传头像,请稍候...", handler, GHF.UserSetingEnum.UPDATE_USER_DATA_RESULT.v, bts);
						}
						rimgDataHead.setImageBitmap(bitmap);
						// The path is kept as the view's tag; nothing in this class reads it back.
						rimgDataHead.setTag(imgPath);
					}
				}
			} else if (requestCode == 2) {
				// 相册返回
				Uri uri = data.getData();
				ContentResolver cr = getContentResolver();
				try {
					// The picked Uri is opened through the content resolver; if the file is
					// missing, only a stack trace is printed and the view stays as it was.
					Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
					if (bitmap != null) {
						bts = imageUtil.Bitmap2Bytes(bitmap);
						if (bts != null) {
							ImageUtils.instance().deleteFile(bts, LanviVia.getUserId_2()+".jpg");
							loginSer.addHeadPortrait("正在上传头像,请稍候...", handler, GHF.UserSetingEnum.UPDATE_USER_DATA_RESULT.v, bts);
						}
						rimgDataHead.setImageBitmap(bitmap);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Code 3 is the edit screen started from the title bar; the profile is fetched again
			// so edited values appear.
			if (requestCode == 3) {
				// 编辑资料返回，重新获取数据
				DrivingCarService.instance().personalData("正在获取数据,请稍候...", handler,
						GHF.UserSetingEnum.GET_USER_DATA_RESULT.v, Long.valueOf(LanviVia.getUserId_2()));
			}
		}
	}
}
