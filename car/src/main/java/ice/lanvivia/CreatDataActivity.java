/*
 * Collects a new user's profile (head image, gender, age band, relationship status, birthday,
 * interests, preferred type and character tags) and submits it to the services. Widget listeners
 * write each pick into fields. Text labels go into age, affectivestatus and list. Numeric codes go
 * into sex, inage, inaffectivestatus and mapInt. The chosen image goes into bts as bytes. The
 * finish button calls AddIntData, which sends the user record and the numeric profile through
 * LoginService. The handler then uploads bts if an image was picked and opens the main screen. The
 * listeners set in initListener use the views looked up in initUI.
 */
package ice.lanvivia;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.view.FlowRadioGroup;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.ObtainService;
import ice.lanvivia.myview.IceCameraActivity;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CreatDataVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnClickListener itself so that one onClick method serves all nineteen character
 * checkboxes. The other views get their own anonymous listeners.
 */
public class CreatDataActivity extends IceBaseActivity implements
		OnClickListener {

	/**
	 * Used only to inflate the two-choice layout for picking a head image.
	 */
	private LayoutInflater inflater;

	/**
	 * Loading dialog passed to the handler. Every result branch of the handler dismisses it before
	 * acting on the reply.
	 */
	private IceLoadingDialog dialog;
	private IceHandler handler;

	private ImageUtils imageUtil = ImageUtils.instance();
	private ObtainService obs = ObtainService.instance();
	private LoginService loginSer = LoginService.instance();
	/**
	 * Bytes of the most recently picked head image, written by onActivityResult. It stays null
	 * until an image is decoded, and while it is null the handler skips the upload step and goes
	 * straight to the main screen.
	 */
	private byte[] bts = null;

	private RoundImageView rimgDataHead;

	private LinearLayout llDataMan;

	private TextView dataMan;

	private LinearLayout llDataWoman;

	private TextView dataWoman;

	private LinearLayout llDataSecret;

	private TextView dataSecret;

	/**
	 * Read from the "QueryUserVo" intent extra and sent by AddIntData. The extra must be present,
	 * because AddIntData calls a setter on this field without a null check.
	 */
	private UserVo userVo;

	private TextView tvDataBirth;

	private RadioGroup radiogroupOne;

	private RadioButton radioAncient;

	private RadioButton radioOld;

	private RadioButton radioSeven;

	private RadioButton radioEight;

	private RadioButton radioNine;

	private RadioButton radioZero;

	private RadioButton radioMilk;

	private RadioButton radioWar;

	private FlowRadioGroup radiogroipTwo;

	private RadioButton radioSingle;

	private RadioButton radioLove;

	private RadioButton radioMarried;

	private RadioButton radioSecret;

	private RadioButton radioCelibate;

	private EditText tvInterest;

	private EditText tvDating;
	private CheckBox checkFujoshi;
	private CheckBox checkYoung;
	private CheckBox checkOtaku;
	private CheckBox checkMensao;
	private CheckBox checkShuai;
	private CheckBox checkBeauty;
	private CheckBox checkWarm;
	private CheckBox checkPetty;
	private CheckBox checkProgram;
	private CheckBox checkFriends;
	private CheckBox checkDisease;
	private CheckBox checkSingle;
	private CheckBox checkSmall;
	private CheckBox checkOfficer;
	private CheckBox checkMeat;
	private CheckBox checkMature;
	private CheckBox checkStable;
	private CheckBox checkProfile;
	private CheckBox checkFresh;
	private Button btnFinish;
	/**
	 * Labels of the ticked character checkboxes in tick order. AddData joins them with commas
	 * through listToString.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Keys are the character codes 1 to 19 of the ticked checkboxes. The value is always true and
	 * is never read, because listToint uses only the key set.
	 */
	private HashMap<Integer, Boolean> mapInt = new HashMap<Integer, Boolean>();

	/**
	 * 0 means secret, which is also the default before any row is tapped. 1 means man and 2 means
	 * woman. The three gender row listeners set it.
	 */
	private int sex;

	/**
	 * Text label of the chosen age band, sent by AddData. inage holds the matching code from 1 to
	 * 8 for AddIntData.
	 */
	private String age;

	/**
	 * Text label of the chosen relationship status. inaffectivestatus holds the matching code from
	 * 1 to 5 that AddIntData sends.
	 */
	private  String affectivestatus;
	
	private int inage;
	private  int inaffectivestatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Installs the layout together with the title bar. The title's action button opens the
		 // main activity by class name without calling finish, so this screen stays on the back
		 // stack.
		 new DrivingTitleManager(this, R.layout.activity_creat_data,
		 getString(R.string.create_info),
		 R.string.user_duser_skip, new OnClickListener() {
		
		 @Override
		 public void onClick(View v) {
		 Intent intent = new Intent();
		 intent.setClassName(CreatDataActivity.this,
		 LanviVia.getMainClassName());
		 startActivity(intent);
		 }
		 });
		inflater = LayoutInflater.from(this);
		super.init(this);
		// Must be non-null before the finish button is pressed, since AddIntData calls setQQ on
		// it.
		userVo = (UserVo) getIntent().getSerializableExtra("QueryUserVo");
		dialog = new IceLoadingDialog(this);
		// Converts msg.what to a CreatInfoEnum and branches on it. ADD_HEAD_PORTRAIT_RESULT and
		// GET_CAR_BRAND_RESULT form a two-step chain started by AddIntData. GET_CARS_RESULT
		// answers AddData.
		handler = new IceHandler(this, dialog) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.CreatInfoEnum.valueOf(msg.what)) {
				// Reply to AddData. msg.obj is a numeric string that is trimmed and parsed: " 1 "
				// becomes 1, which is greater than 0, so the main screen opens and this activity
				// finishes. A value of 0 or below shows the update-failed text. A null obj only
				// shows the submitting text.
				case GET_CARS_RESULT:
					dialog.dismiss();
					String obj = (String) msg.obj;
					if (obj != null) {
						Integer inte = Integer.parseInt(obj.trim());
						if (inte > 0) {
							Intent intent = new Intent();
							intent.setClassName(CreatDataActivity.this,
									LanviVia.getMainClassName());
							startActivity(intent);
							dialog.finish();
							finish();
						} else {
							IceMsg.showMsg(CreatDataActivity.this, "更新失败");
						}
					} else {
						IceMsg.showMsg(CreatDataActivity.this, "正在提交...");
					}
					break;
				// Second step of the chain, the reply to the head image upload. arg1 equal to 1
				// opens the main screen and any other value shows the failure text. This activity
				// is not finished in either case.
				case GET_CAR_BRAND_RESULT:
					dialog.dismiss();
					int reCode = msg.arg1;
					if (reCode == 1) {
						Intent intent = new Intent();
						intent.setClassName(CreatDataActivity.this,
								LanviVia.getMainClassName());
						startActivity(intent);
					} else {
						IceMsg.showMsg(CreatDataActivity.this, "提交失败");
					}
					break;
				// First step of the chain, the reply to updateUserInfo. When arg1 is 1, the code
				// uploads bts under GET_CAR_BRAND_RESULT if an image was picked, or opens the main
				// screen directly if none was. Any other arg1 only dismisses the dialog, leaving
				// the user on this form.
				case ADD_HEAD_PORTRAIT_RESULT:
					dialog.dismiss();
					int recode = msg.arg1;
					if (recode == 1) {
						System.out.println("bts:::::::::::::" + bts);
						if (bts != null) {
							loginSer.addHeadPortrait("正在上传头像,请稍候...", handler,
									GHF.CreatInfoEnum.GET_CAR_BRAND_RESULT.v, bts);
						} else {
							Intent intent = new Intent();
							intent.setClassName(CreatDataActivity.this,
									LanviVia.getMainClassName());
							startActivity(intent);
						}
					}
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		rimgDataHead = (RoundImageView) findViewById(R.id.rimg_data_head);
		llDataMan = (LinearLayout) findViewById(R.id.ll_dataMan);
		dataMan = (TextView) findViewById(R.id.dataMan);
		llDataWoman = (LinearLayout) findViewById(R.id.ll_dataWoman);
		dataWoman = (TextView) findViewById(R.id.dataWoman);
		llDataSecret = (LinearLayout) findViewById(R.id.ll_data_secret);
		dataSecret = (TextView) findViewById(R.id.data_secret);
		tvDataBirth = (TextView) findViewById(R.id.tv_data_birth);
		radiogroupOne = (RadioGroup) findViewById(R.id.radiogroup_one);
		radioAncient = (RadioButton) findViewById(R.id.radio_ancient);
		radioOld = (RadioButton) findViewById(R.id.radio_old);
		radioSeven = (RadioButton) findViewById(R.id.radio_seven);
		radioEight = (RadioButton) findViewById(R.id.radio_eight);
		 radioNine = (RadioButton) findViewById(R.id.radio_nine);
		 // RadioGroup listeners fire only on a change. If the layout preselects this button, age
		 // and inage are copied here, so a submit that never touches the group still sends this
		 // band instead of null and 0.
		 if(radioNine.isChecked()){
			 age="90后";
		 }
		 if(radioNine.isChecked()){
			 inage=5;
		 }
		radioZero = (RadioButton) findViewById(R.id.radio_zero);
		radioMilk = (RadioButton) findViewById(R.id.radio_milk);
		radioWar = (RadioButton) findViewById(R.id.radio_war);
		radiogroipTwo = (FlowRadioGroup) findViewById(R.id.radiogroip_two);
		radioSingle = (RadioButton) findViewById(R.id.radio_single);
		radioLove = (RadioButton) findViewById(R.id.radio_love);
		radioMarried = (RadioButton) findViewById(R.id.radio_married);
		radioSecret = (RadioButton) findViewById(R.id.radio_secret);
		// Seeds the relationship fields for the same reason as the age seeding above, using code
		// 4, which matches the listener below.
		if(radioSecret.isChecked()){
			affectivestatus="保密";
		}
		if(radioSecret.isChecked()){
			inaffectivestatus=4;
		}
		radioCelibate = (RadioButton) findViewById(R.id.radio_celibate);
		tvInterest = (EditText) findViewById(R.id.tv_interest);
		tvDating = (EditText) findViewById(R.id.tv_dating);
		checkFujoshi = (CheckBox) findViewById(R.id.check_fujoshi);
		checkFujoshi.setOnClickListener(this);
		checkYoung = (CheckBox) findViewById(R.id.check_young);
		checkYoung.setOnClickListener(this);
		checkOtaku = (CheckBox) findViewById(R.id.check_otaku);
		checkOtaku.setOnClickListener(this);
		checkMensao = (CheckBox) findViewById(R.id.check_mensao);
		checkMensao.setOnClickListener(this);
		checkShuai = (CheckBox) findViewById(R.id.check_shuai);
		checkShuai.setOnClickListener(this);
		checkBeauty = (CheckBox) findViewById(R.id.check_beauty);
		checkBeauty.setOnClickListener(this);
		checkWarm = (CheckBox) findViewById(R.id.check_warm);
		checkWarm.setOnClickListener(this);
		checkPetty = (CheckBox) findViewById(R.id.check_petty);
		checkPetty.setOnClickListener(this);
		checkProgram = (CheckBox) findViewById(R.id.check_program);
		// Seeds list and mapInt from this box's initial checked state, because onClick runs only
		// on a user click. Code 9 must stay equal to the code that onClick uses for this box.
		if (checkProgram.isChecked()) {
			list.add(checkProgram.getText().toString());
		} else {
			list.remove(checkProgram.getText().toString());
		}
		if (checkProgram.isChecked()) {
			mapInt.put(9, true);
		} else {
			mapInt.remove(9);
		}
		checkProgram.setOnClickListener(this);
		checkFriends = (CheckBox) findViewById(R.id.check_friends);
		checkFriends.setOnClickListener(this);
		checkDisease = (CheckBox) findViewById(R.id.check_disease);
		checkDisease.setOnClickListener(this);
		checkSingle = (CheckBox) findViewById(R.id.check_single);
		checkSingle.setOnClickListener(this);
		checkSmall = (CheckBox) findViewById(R.id.check_small);
		checkSmall.setOnClickListener(this);
		checkOfficer = (CheckBox) findViewById(R.id.check_officer);
		checkOfficer.setOnClickListener(this);
		checkMeat = (CheckBox) findViewById(R.id.check_meat);
		checkMeat.setOnClickListener(this);
		checkMature = (CheckBox) findViewById(R.id.check_mature);
		checkMature.setOnClickListener(this);
		checkStable = (CheckBox) findViewById(R.id.check_stable);
		checkStable.setOnClickListener(this);
		checkProfile = (CheckBox) findViewById(R.id.check_profile);
		checkProfile.setOnClickListener(this);
		checkFresh = (CheckBox) findViewById(R.id.check_fresh);
		checkFresh.setOnClickListener(this);
		btnFinish = (Button) findViewById(R.id.btn_finish);
	}

	@Override
	protected void initListener() {
		btnFinish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddIntData(v);
			}
		});
		llDataSecret.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The three gender rows act as one hand-made radio group. The tapped row's text
				// gets the checked drawable, the other two get the unchecked drawable, and sex
				// takes that row's code.
				dataSecret.setBackgroundResource(android.R.drawable.radiobutton_on_background);
				dataMan.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				dataWoman.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				sex = 0;
			}
		});
		llDataMan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dataMan.setBackgroundResource(android.R.drawable.radiobutton_on_background);
				dataWoman.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				dataSecret.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				sex = 1;
			}
		});
		llDataWoman.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dataWoman.setBackgroundResource(android.R.drawable.radiobutton_on_background);
				dataMan.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				dataSecret.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				sex = 2;
			}
		});
		radiogroupOne
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps the checked id to a label and a code from 1 to 8, in order from
						// radioAncient to radioWar. An id that matches no button leaves both
						// fields unchanged.
						if (radioAncient.getId() == checkedId) {
							age = "古人";
							inage=1;
						} else if (radioOld.getId() == checkedId) {
							age = "老年人";
							inage=2;
						} else if (radioSeven.getId() == checkedId) {
							age = "70后";
							inage=3;
						} else if (radioEight.getId() == checkedId) {
							age = "80后";
							inage=4;
						} else if (radioNine.getId() == checkedId) {
							age = "90后";
							inage=5;
						} else if (radioZero.getId() == checkedId) {
							age = "00后";
							inage=6;
						} else if (radioMilk.getId() == checkedId) {
							age = "刚断奶";
							inage=7;
						} else if (radioWar.getId() == checkedId) {
							age = "未来战士";
							inage=8;
						}

					}
				});
		radiogroipTwo
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps the checked id to a label and a code from 1 to 5, in order from
						// radioSingle to radioCelibate. An unmatched id leaves the previous
						// values.
						if (radioSingle.getId() == checkedId) {
							affectivestatus = "单身求勾搭";
							inaffectivestatus=1;
						} else if (radioLove.getId() == checkedId) {
							affectivestatus = "热恋中";
							inaffectivestatus=2;
						} else if (radioMarried.getId() == checkedId) {
							affectivestatus = "已婚";
							inaffectivestatus=3;
						} else if (radioSecret.getId() == checkedId) {
							affectivestatus = "保密";
							inaffectivestatus=4;
						} else if (radioCelibate.getId() == checkedId) {
							affectivestatus = "独身主义";
							inaffectivestatus=5;
						}

					}
				});
		// A single Calendar is shared by every click on the birthday field. It starts at the
		// current date and afterwards keeps the last birthday parsed from the text, and it seeds
		// the picker.
		Calendar ca = Calendar.getInstance(); 
		tvDataBirth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String bir = tvDataBirth.getText().toString();
				// Parsing is skipped when the text is empty or still shows the placeholder, so the
				// picker keeps its previous date. The pattern must match the text that onDateSet
				// writes, with the month and day unpadded.
				if (bir != null && !"".equals(bir) && !"请选择生日".equals(bir)) {
					ca.setTime(IET.ins().str2Date(bir, "yyyy年M月d日"));
				}
				DatePickerDialog dialog = new DatePickerDialog(
						CreatDataActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// The tag holds a compact yyyyMMdd form with the month and day
								// padded. monthOfYear is zero-based, so year 1995, monthOfYear 2
								// and dayOfMonth 7 give "19950307". The visible text for the same
								// date is "1995年3月7日".
								tvDataBirth.setTag(new StringBuilder().append(
										year).append(
										(monthOfYear + 1) < 10 ? "0"
												+ (monthOfYear + 1)
												: (monthOfYear + 1)).append(
										(dayOfMonth < 10) ? "0" + dayOfMonth
												: dayOfMonth).toString());
								StringBuffer sb = new StringBuffer().append(
										year).append("年").append(
										monthOfYear + 1).append("月").append(
										dayOfMonth).append("日");
								tvDataBirth.setText(sb.toString());
							}
						}, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca
								.get(Calendar.DATE));
				dialog.show();
				// Sets the picker's maximum date to now, which blocks birthdays in the future.
				dialog.getDatePicker().setMaxDate(new Date().getTime());
			}
		});
		rimgDataHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows a two-choice dialog. The camera choice uses request code 1 and the album
				// choice uses code 2, and onActivityResult tells the two apart by these codes.
				View view = inflater.inflate(R.layout.dialog_two_texttview,
						null);
				final KingAlertDialog dialog = new KingAlertDialog(
						CreatDataActivity.this).init(view);
				dialog.show();
				TextView tvPhotograph = (TextView) dialog
						.findViewById(R.id.tv_photograph);
				TextView tvPhotoAlbum = (TextView) dialog
						.findViewById(R.id.tv_photo_album);

				tvPhotograph.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(CreatDataActivity.this,
								IceCameraActivity.class);
						startActivityForResult(intent, 1);
					}
				});
				tvPhotoAlbum.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						/* 开启Pictures画面Type设定为image */
						intent.setType("image/*");
						/* 使用Intent.ACTION_GET_CONTENT这个Action */
						intent.setAction(Intent.ACTION_GET_CONTENT);
						/* 取得相片后返回本画面 */
						startActivityForResult(intent, 2);

					}
				});

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, so bts and the shown image keep their
		// earlier values.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// IceCameraActivity returns a file path in the "imgPath" extra. An empty path or
				// an undecodable file leaves bts unchanged. The view's tag keeps the path.
				String imgPath = data.getStringExtra("imgPath");
				if (!TextUtils.isEmpty(imgPath)) {
					Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
					if (bitmap != null) {
						bts = imageUtil.Bitmap2Bytes(bitmap);
						rimgDataHead.setImageBitmap(bitmap);
						rimgDataHead.setTag(imgPath);
					}
				}
			} else if (requestCode == 2) {
				// The album picker returns a content Uri, which is decoded from the stream that
				// the ContentResolver opens. No tag is set on this path, so the tag can still hold
				// an earlier camera path.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					if (bitmap != null) {
						bts = imageUtil.Bitmap2Bytes(bitmap);
						rimgDataHead.setImageBitmap(bitmap);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Submits the text form of the profile: gender code, age label, interest, preferred type and
	 * the comma-joined checkbox labels. It goes through ObtainService, and the reply arrives as
	 * GET_CARS_RESULT.
	 */
	public void AddData(View view) {
		CreatDataVo vo = new CreatDataVo();
		vo.setGender(sex);
		vo.setAge(age);
		if (tvInterest.getText().toString() == null) {
			vo.setInterest("");
		} else {
			vo.setInterest(tvInterest.getText().toString());
		}
		if (tvDating.getText().toString() == null) {
			vo.setLiketype("");
		} else {
			vo.setLiketype(tvDating.getText().toString());
		}
		vo.setCharlabel(CreatDataActivity.listToString(list));
		obs.updateData("正在提交中...", handler,
				GHF.CreatInfoEnum.GET_CARS_RESULT.v, vo);
	}
	/**
	 * Called by the finish button. Submits the numeric form of the profile, relationship and age
	 * codes plus the comma-joined character codes, together with userVo. The
	 * ADD_HEAD_PORTRAIT_RESULT reply starts the upload-then-navigate chain in the handler.
	 */
	public void AddIntData(View view) {
		CreatDataVo datavo = new CreatDataVo();
		datavo.setAffectivestatus(inaffectivestatus);
		datavo.setIntage(inage);
		if (tvInterest.getText().toString() == null) {
			datavo.setInterest("");
		} else {
			datavo.setInterest(tvInterest.getText().toString());
		}
		if (tvDating.getText().toString() == null) {
			datavo.setLiketype("");
		} else {
			datavo.setLiketype(tvDating.getText().toString());
		}
		System.out.println("listToint(mapInt)::::::"+listToint(mapInt));
		datavo.setCharacter(CreatDataActivity.listToint(mapInt));
		userVo.setQQ("-1");
		LoginService.instance().updateUserInfo("正在提交中...", handler,
				GHF.CreatInfoEnum.ADD_HEAD_PORTRAIT_RESULT.v, userVo, datavo);
	}

	/**
	 * Joins the items with commas and no spaces. The flag skips the separator before the first
	 * item, so ["a","b"] gives "a,b". An empty list gives "" and a null list gives null.
	 */
	public static String listToString(List<String> stringList) {
		if (stringList != null) {
			StringBuilder result = new StringBuilder();
			boolean flag = false;
			for (String string : stringList) {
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

	/**
	 * Joins only the keys, using the same separator rule. Keys 3 and 9 give a string such as
	 * "3,9". The order follows the HashMap's iteration order, not the order in which boxes were
	 * ticked. An empty map gives "" and a null map gives null.
	 */
	public static String listToint(Map<Integer, Boolean> intlist) {
		if (intlist != null) {
			StringBuilder result = new StringBuilder();
			
			Set<Integer> set = intlist.keySet();
			boolean flag = false;
			for (Integer intager : set) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(intager);
			}
			return result.toString();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_fujoshi:
			if (checkFujoshi.isChecked()) {

				list.add(checkFujoshi.getText().toString());
			} else {
				list.remove(checkFujoshi.getText().toString());
			}
			if (checkFujoshi.isChecked()) {
				mapInt.put(1, true);
			} else {
				mapInt.remove(1);
			}
			break;
		case R.id.check_young:
			if (checkYoung.isChecked()) {

				list.add(checkYoung.getText().toString());
			} else {
				list.remove(checkYoung.getText().toString());
			}
			if (checkYoung.isChecked()) {
				mapInt.put(2, true);
			} else {
				mapInt.remove(2);
			}
			break;
		case R.id.check_otaku:
			if (checkOtaku.isChecked()) {

				list.add(checkOtaku.getText().toString());
			} else {
				list.remove(checkOtaku.getText().toString());
			}
			if (checkOtaku.isChecked()) {
				mapInt.put(3, true);
			} else {
				mapInt.remove(3);
			}
			break;
		case R.id.check_mensao:
			if (checkMensao.isChecked()) {

				list.add(checkMensao.getText().toString());
			} else {
				list.remove(checkMensao.getText().toString());
			}
			if (checkMensao.isChecked()) {
				mapInt.put(4, true);
			} else {
				mapInt.remove(4);
			}
			break;
		case R.id.check_shuai:
			if (checkShuai.isChecked()) {

				list.add(checkShuai.getText().toString());
			} else {
				list.remove(checkShuai.getText().toString());
			}
			if (checkShuai.isChecked()) {
				mapInt.put(5, true);
			} else {
				mapInt.remove(5);
			}
			break;
		case R.id.check_beauty:
			if (checkBeauty.isChecked()) {

				list.add(checkBeauty.getText().toString());
			} else {
				list.remove(checkBeauty.getText().toString());
			}
			if (checkBeauty.isChecked()) {
				mapInt.put(6, true);
			} else {
				mapInt.remove(6);
			}
			break;
		case R.id.check_warm:
			if (checkWarm.isChecked()) {

				list.add(checkWarm.getText().toString());
			} else {
				list.remove(checkWarm.getText().toString());
			}
			if (checkWarm.isChecked()) {
				mapInt.put(7, true);
			} else {
				mapInt.remove(7);
			}
			break;
		case R.id.check_petty:
			if (checkPetty.isChecked()) {

				list.add(checkPetty.getText().toString());
			} else {
				list.remove(checkPetty.getText().toString());
			}
			if (checkPetty.isChecked()) {
				mapInt.put(8, true);
			} else {
				mapInt.remove(8);
			}
			break;
		case R.id.check_program:
			if (checkProgram.isChecked()) {

				list.add(checkProgram.getText().toString());
			} else {
				list.remove(checkProgram.getText().toString());
			}
			if (checkProgram.isChecked()) {
				mapInt.put(9, true);
			} else {
				mapInt.remove(9);
			}
			break;
		case R.id.check_friends:
			if (checkFriends.isChecked()) {

				list.add(checkFriends.getText().toString());
			} else {
				list.remove(checkFriends.getText().toString());
			}
			if (checkFriends.isChecked()) {
				mapInt.put(10, true);
			} else {
				mapInt.remove(10);
			}
			break;
		case R.id.check_disease:
			if (checkDisease.isChecked()) {

				list.add(checkDisease.getText().toString());
			} else {
				list.remove(checkDisease.getText().toString());
			}
			if (checkDisease.isChecked()) {
				mapInt.put(11, true);
			} else {
				mapInt.remove(11);
			}
			break;
		case R.id.check_single:
			if (checkSingle.isChecked()) {

				list.add(checkSingle.getText().toString());
			} else {
				list.remove(checkSingle.getText().toString());
			}
			if (checkSingle.isChecked()) {
				mapInt.put(12, true);
			} else {
				mapInt.remove(12);
			}
			break;
		case R.id.check_small:
			if (checkSmall.isChecked()) {

				list.add(checkSmall.getText().toString());
			} else {
				list.remove(checkSmall.getText().toString());
			}
			if (checkSmall.isChecked()) {
				mapInt.put(13, true);
			} else {
				mapInt.remove(13);
			}
			break;
		case R.id.check_officer:
			if (checkOfficer.isChecked()) {

				list.add(checkOfficer.getText().toString());
			} else {
				list.remove(checkOfficer.getText().toString());
			}
			if (checkOfficer.isChecked()) {
				mapInt.put(14, true);
			} else {
				mapInt.remove(14);
			}
			break;
		case R.id.check_meat:
			if (checkMeat.isChecked()) {

				list.add(checkMeat.getText().toString());
			} else {
				list.remove(checkMeat.getText().toString());
			}
			if (checkMeat.isChecked()) {
				mapInt.put(15, true);
			} else {
				mapInt.remove(15);
			}
			break;
		case R.id.check_mature:
			if (checkMature.isChecked()) {

				list.add(checkMature.getText().toString());
			} else {
				list.remove(checkMature.getText().toString());
			}
			if (checkMature.isChecked()) {
				mapInt.put(16, true);
			} else {
				mapInt.remove(16);
			}
			break;
		case R.id.check_stable:
			if (checkStable.isChecked()) {

				list.add(checkStable.getText().toString());
			} else {
				list.remove(checkStable.getText().toString());
			}
			if (checkStable.isChecked()) {
				mapInt.put(17, true);
			} else {
				mapInt.remove(17);
			}
			break;
		case R.id.check_profile:
			if (checkProfile.isChecked()) {

				list.add(checkProfile.getText().toString());
			} else {
				list.remove(checkProfile.getText().toString());
			}
			if (checkProfile.isChecked()) {
				mapInt.put(18, true);
			} else {
				mapInt.remove(18);
			}
			break;
		case R.id.check_fresh:
			if (checkFresh.isChecked()) {

				list.add(checkFresh.getText().toString());
			} else {
				list.remove(checkFresh.getText().toString());
			}
			if (checkFresh.isChecked()) {
				mapInt.put(19, true);
			} else {
				mapInt.remove(19);
			}
			break;

		default:
			break;
		}

	}

}
