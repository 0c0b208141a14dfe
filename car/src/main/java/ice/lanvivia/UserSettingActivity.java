/*
 * Loads the signed-in user's profile, fills this settings screen from it, tracks the user's edits
 * and sends them back as an update. onCreate builds an IceHandler and then asks DrivingCarService
 * for the profile data. The handler's GET_USER_DATA_RESULT branch checks the radio buttons and
 * checkboxes and fills the text fields. The click and checked-change listeners keep four pieces of
 * state current: sex, inage, inaffectivestatus and the code set in mapint. AddIntData packs that
 * state into a UserVo and a CreatDataVo for LoginService, and a successful UPDATE_USER_INDO_RESULT
 * closes the screen with RESULT_OK.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.view.FlowRadioGroup;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.UserSetingEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CreatDataVo;
import ice.lanvivia.view.IceMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *用户设置Activity
 */
public class UserSettingActivity extends IceBaseActivity implements
		OnClickListener
{
	// 昵称
	private EditText etUname;
	// 邮箱
	private EditText etEmail;
	// QQ
	private EditText etQQ;
	// 男
	private TextView rdbMan;
	// 女
	private TextView rdbWoman;
	// 未公开
	private TextView dataSecret;
	// 电话
	private TextView tvPhone;
	// 男约装
	LinearLayout llMan;
	// 约妞装
	LinearLayout llWoman;
	// 编辑手机号
	private Button btnUpdatePhone;
	// 确定
	private Button btnUpdate;
	// 取消
	private Button btnCancel;
	// 单选按钮第一个框
	private FlowRadioGroup radiogroupOne;
	// 上古
	private RadioButton radioAncient;
	// 老
	private RadioButton radioOld;
	// 7
	private RadioButton radioSeven;
	// 8
	private RadioButton radioEight;
	// 9
	private RadioButton radioNine;
	// 0
	private RadioButton radioZero;
	// 奶瓶
	private RadioButton radioMilk;
	// 战
	private RadioButton radioWar;
	// 性别
	private int sex;
	// 年代
	private int inage;
	// 感情状态
	private int inaffectivestatus;
	// 兴趣
	private EditText tvInterest;
	// 约会类型
	private EditText tvDating;

	/**
	 * Group of relationship-status buttons; its checked-change listener turns the chosen button
	 * into inaffectivestatus codes 1 to 5.
	 */
	private FlowRadioGroup radiogroipTwo;
	// 单身(第二个单选按钮)
	private RadioButton radioSingle;
	// 恋爱
	private RadioButton radioLove;
	// 已婚
	private RadioButton radioMarried;

	/**
	 * Relationship-status code 4, both when loading (getAffectivestatus()==4) and when choosing.
	 */
	private RadioButton radioSecret;
	// 独身
	private RadioButton radioCelibate;

	/**
	 * Set of selected character codes 1 to 19, kept as keys. Values are only ever true, and
	 * listToint reads only the keys, so removing a key is the only way to deselect. It is filled
	 * by the loaded character string and then updated by onClick.
	 */
	private HashMap<Integer, Boolean> mapint = new HashMap<Integer, Boolean>();
	// 腐女
	private CheckBox checkFujoshi;
	// 青春
	private CheckBox checkYoung;
	// 御宅
	private CheckBox checkOtaku;

	/**
	 * Character code 4.
	 */
	private CheckBox checkMensao;

	/**
	 * Character code 5.
	 */
	private CheckBox checkShuai;
	// 美
	private CheckBox checkBeauty;
	// 暖
	private CheckBox checkWarm;

	/**
	 * Character code 8.
	 */
	private CheckBox checkPetty;
	// 程
	private CheckBox checkProgram;
	// 朋
	private CheckBox checkFriends;
	// 病
	private CheckBox checkDisease;
	// 单
	private CheckBox checkSingle;
	// 小
	private CheckBox checkSmall;
	// 官
	private CheckBox checkOfficer;
	// 肉
	private CheckBox checkMeat;
	 // 成
	private CheckBox checkMature;
	// 稳
	private CheckBox checkStable;
	// 简
	private CheckBox checkProfile;
	// 鲜
	private CheckBox checkFresh;

	/**
	 * Progress dialog shared with the handler; each result branch dismisses it, and finish() is
	 * called on it before the activity closes.
	 */
	private IceLoadingDialog dialog;

	/**
	 * Receives service results; msg.what carries a UserSetingEnum code and arg1==1 marks success.
	 */
	private IceHandler handler;

	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set by IceTitleManager before super.init runs, so later view lookups can
		// find their views in this layout.
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_user_setting,
				R.string.setting_option_user);
		super.init(this);
		// 初始化进度对话框
		dialog = new IceLoadingDialog(this);
		
		// The handler must exist before the personalData request below, because that request is
		// given the handler to report back through.
		handler = new IceHandler(UserSettingActivity.this, this.dialog)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// valueOf turns the integer code back into its enum case; cases not listed below
				// are ignored.
				switch (UserSetingEnum.valueOf(msg.what))
				{
				case UPDATE_USER_INDO_RESULT:
				{
					// 隐藏进度框
					dialog.dismiss();
					if(msg.arg1==1)
					{
						IceMsg.showMsg(UserSettingActivity.this, "修改成功.");
						// RESULT_OK tells the calling screen the profile changed, and
						// LanviVia.RELOGIN is raised before the screen closes.
						UserSettingActivity.this.setResult(RESULT_OK);
						dialog.finish();
						LanviVia.RELOGIN=true;
						finish();
					}
					else
					{
						IceMsg.showMsg(UserSettingActivity.this, "亲,您的网络不给力,请重试.");
					}
					
				}
					break;
				// Stores the returned UserVo as the current user and closes the screen; a failed
				// result only dismisses the dialog.
				case GET_USER_INFO_RESULT:
				{
					dialog.dismiss();
					if(msg.arg1==1)
					{
						final UserVo vo=(UserVo)msg.obj;
						LanviVia.setUser(vo);
						dialog.finish();
						finish();
					}
				}
					break;
				case GET_USER_DATA_RESULT:
				{
					dialog.dismiss();
					if(msg.arg1==1)
					{
						// The payload is the profile record; its numeric codes select the radio
						// buttons that match the codes the listeners produce.
						final QueryUserVo qvo=(QueryUserVo)msg.obj;
						if(qvo!=null){
							// newAge 0 and 1 both select radioAncient, and 2 to 8 select the next
							// buttons in order. For example, 4 checks radioEight, which the group
							// listener reports as inage 4. Any other value leaves the group as it
							// is.
							if(qvo.getNewAge()==0)
							{
								radioAncient.setChecked(true);
							}
							else if(qvo.getNewAge()==1)
							{
								radioAncient.setChecked(true);
							}
							else if(qvo.getNewAge()==2)
							{
								radioOld.setChecked(true);
							}
							else if(qvo.getNewAge()==3)
							{
								radioSeven.setChecked(true);
							}
							else if(qvo.getNewAge()==4)
							{
								radioEight.setChecked(true);
							}
							else if(qvo.getNewAge()==5)
							{
								radioNine.setChecked(true);
							}
							else if(qvo.getNewAge()==6)
							{
								radioZero.setChecked(true);
							}
							else if(qvo.getNewAge()==7)
							{
								radioMilk.setChecked(true);
							}
							else if(qvo.getNewAge()==8)
							{
								radioWar.setChecked(true);
							}
							// Affective status 0 and 1 both select radioSingle, and 2 to 5 map to
							// love, married, radioSecret and celibate. Other values leave the
							// group unchanged.
							if(qvo.getAffectivestatus()==0)
							{
								radioSingle.setChecked(true);
							}
							else if(qvo.getAffectivestatus()==1)
							{
								radioSingle.setChecked(true);
							}
							else if(qvo.getAffectivestatus()==2)
							{
								radioLove.setChecked(true);
							}
							else if(qvo.getAffectivestatus()==3)
							{
								radioMarried.setChecked(true);
							}
							else if(qvo.getAffectivestatus()==4)
							{
								radioSecret.setChecked(true);
							}
							else if(qvo.getAffectivestatus()==5)
							{
								radioCelibate.setChecked(true);
							}
							// Character codes arrive as comma-separated numbers. For example,
							// "2,9,15" checks checkYoung, checkProgram and checkMeat and puts keys
							// 2, 9 and 15 in mapint. Tokens must match exactly, so " 9" or "20"
							// select nothing.
							String chara=qvo.getCharacter();
							
							if(chara!=null)
							{
								String[] spli=chara.split(",");
								for(int i=0;i<spli.length;i++){
									String str=spli[i];
									if(str.equals("1"))
									{
										checkFujoshi.setChecked(true);
										mapint.put(1, true);
									}
									else if(str.equals("2")){
										checkYoung.setChecked(true);
										mapint.put(2, true);
									}
									else if(str.equals("3")){
										checkOtaku.setChecked(true);
										mapint.put(3, true);
									}
									else if(str.equals("4")){
										checkMensao.setChecked(true);
										mapint.put(4, true);
									}
									else if(str.equals("5")){
										checkShuai.setChecked(true);
										mapint.put(5, true);
									}
									else if(str.equals("6")){
										checkBeauty.setChecked(true);
										mapint.put(6, true);
									}
									else if(str.equals("7")){
										checkWarm.setChecked(true);
										mapint.put(7, true);
									}
									else if(str.equals("8")){
										checkPetty.setChecked(true);
										mapint.put(8, true);
									}
									else if(str.equals("9")){
										checkProgram.setChecked(true);
										mapint.put(9, true);
									}
									else if(str.equals("10")){
										checkFriends.setChecked(true);
										mapint.put(10, true);
									}
									else if(str.equals("11")){
										checkDisease.setChecked(true);
										mapint.put(11, true);
									}
									else if(str.equals("12")){
										checkSingle.setChecked(true);
										mapint.put(12, true);
									}
									else if(str.equals("13")){
										checkSmall.setChecked(true);
										mapint.put(13, true);
									}
									else if(str.equals("14")){
										checkOfficer.setChecked(true);
										mapint.put(14, true);
									}
									else if(str.equals("15")){
										checkMeat.setChecked(true);
										mapint.put(15, true);
									}
									else if(str.equals("16")){
										checkMature.setChecked(true);
										mapint.put(16, true);
									}
									else if(str.equals("17")){
										checkStable.setChecked(true);
										mapint.put(17, true);
									}
									else if(str.equals("18")){
										checkProfile.setChecked(true);
										mapint.put(18, true);
									}
									else if(str.equals("19")){
										checkFresh.setChecked(true);
										mapint.put(19, true);
									}
								}
							}
							else if(chara==null){
								// With no character string at all, code 1 is checked and recorded
								// as the default.
								checkFujoshi.setChecked(true);
								mapint.put(1, true);
							}
							tvInterest.setText(qvo.getInterest());
							tvDating.setText(qvo.getLiketype());
							
							// Nickname, email, QQ and sex are copied into the global user first,
							// so the fields below read the fresh values. The numeric QQ becomes
							// text here, so 0 turns into "0".
							LanviVia.getUserVo().setUname(qvo.getNickName());
							LanviVia.getUserVo().setEmail(qvo.getEmail());
							LanviVia.getUserVo().setQQ(String.valueOf(qvo.getQQ()));
							LanviVia.getUserVo().setSex(qvo.getSex());
							// When LanviVia.IS_TESTER is set, the text fields and sex indicator
							// are left unfilled.
							if(!LanviVia.IS_TESTER)
							{
								if(LanviVia.getUserVo()!=null)
								{
									etUname.setText(LanviVia.getUserVo().getUname());
									tvPhone.setText(LanviVia.getUserVo().getTelphone());
									// A null email or a QQ of 0 counts as unset and shows the
									// input hint instead of a value.
									if(qvo.getEmail()==null){
										etEmail.setHint(R.string.please_enter_email);
									}
									else 
									{
										etEmail.setText(LanviVia.getUserVo().getEmail());
									}
									if(qvo.getQQ()==0)
									{
										etQQ.setHint(R.string.please_enter_QQ);
									}
									else 
									{
										etQQ.setText(LanviVia.getUserVo().getQQ());
									}
									
									// Only the indicator for the loaded sex gets the "on"
									// background; the field sex is set to match, so an unchanged
									// form sends the same value back.
									if(LanviVia.getUserVo().getSex()==0)
									{
										rdbMan.setBackgroundResource(android.R.drawable.radiobutton_on_background);
										sex=0;
									}
									else if(LanviVia.getUserVo().getSex()==1)
									{
										rdbWoman.setBackgroundResource(android.R.drawable.radiobutton_on_background);
										sex=1;
									}
									else if(LanviVia.getUserVo().getSex()==-1)
									{
										dataSecret.setBackgroundResource(android.R.drawable.radiobutton_on_background);
										sex=-1;
									}
								}
							}
						}
						else if(qvo==null)
						{
							// A successful result with no payload only shows a loading notice and
							// fills nothing.
							IceMsg.showMsg(UserSettingActivity.this, "正在加载...");
						}
					}
					
				}
					break;
				}

			}
		};
		// 获取用户资料
		DrivingCarService.instance().personalData("正在获取数据,请稍候...",handler,UserSetingEnum.GET_USER_DATA_RESULT.v,Long.valueOf(LanviVia.getUserId_2()));
		// Registers this activity with SysApplication's list.
		SysApplication.getInstance().add(this);
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initUI()
	{
		// Looks up every view the listeners and handler use; these calls need the layout installed
		// in onCreate.
		etUname = (EditText) super.findViewById(R.id.et_uname);
		etEmail = (EditText) super.findViewById(R.id.et_email);
		etQQ = (EditText) super.findViewById(R.id.et_QQ);
		rdbMan = (TextView) super.findViewById(R.id.rda_man);
		rdbWoman = (TextView) super.findViewById(R.id.rda_woman);
		tvPhone = (TextView) super.findViewById(R.id.tv_phone);
		dataSecret = (TextView) super.findViewById(R.id.data_secret);
		llMan = (LinearLayout) super.findViewById(R.id.ll_man);
		llWoman = (LinearLayout) super.findViewById(R.id.ll_woman);
		btnUpdatePhone = (Button) super.findViewById(R.id.btn_update_phone);
		btnUpdate = (Button) super.findViewById(R.id.btn_update);
		btnCancel = (Button) super.findViewById(R.id.btn_cancel);
		radiogroupOne = (FlowRadioGroup) super.findViewById(R.id.radiogroup_one);
		radioAncient = (RadioButton) super.findViewById(R.id.radio_ancient);
		radioOld = (RadioButton) super.findViewById(R.id.radio_old);
		radioSeven = (RadioButton) super.findViewById(R.id.radio_seven);
		radioEight = (RadioButton) super.findViewById(R.id.radio_eight);
		radioNine = (RadioButton) super.findViewById(R.id.radio_nine);
		radioZero = (RadioButton) super.findViewById(R.id.radio_zero);
		radioMilk = (RadioButton) super.findViewById(R.id.radio_milk);
		radioWar = (RadioButton) super.findViewById(R.id.radio_war);
		
		tvInterest = (EditText) super.findViewById(R.id.tv_interest);
		tvDating = (EditText) super.findViewById(R.id.tv_dating);
		
		radiogroipTwo = (FlowRadioGroup) super.findViewById(R.id.radiogroip_two);
		radioSingle = (RadioButton) super.findViewById(R.id.radio_single);
		radioLove = (RadioButton) super.findViewById(R.id.radio_love);
		radioMarried = (RadioButton) super.findViewById(R.id.radio_married);
		radioSecret = (RadioButton) super.findViewById(R.id.radio_secret);
		radioCelibate = (RadioButton) super.findViewById(R.id.radio_celibate);
		
		// Each checkbox uses this activity as its click listener, so onClick can update mapint
		// when the box is toggled.
		checkFujoshi = (CheckBox) super.findViewById(R.id.check_fujoshi);
		checkFujoshi.setOnClickListener(this);
		checkYoung = (CheckBox) super.findViewById(R.id.check_young);
		checkYoung.setOnClickListener(this);
		checkOtaku = (CheckBox) super.findViewById(R.id.check_otaku);
		checkOtaku.setOnClickListener(this);
		checkMensao = (CheckBox) super.findViewById(R.id.check_mensao);
		checkMensao.setOnClickListener(this);
		checkShuai = (CheckBox) super.findViewById(R.id.check_shuai);
		checkShuai.setOnClickListener(this);
		checkBeauty = (CheckBox) super.findViewById(R.id.check_beauty);
		checkBeauty.setOnClickListener(this);
		checkWarm = (CheckBox) super.findViewById(R.id.check_warm);
		checkWarm.setOnClickListener(this);
		checkPetty = (CheckBox) super.findViewById(R.id.check_petty);
		checkPetty.setOnClickListener(this);
		checkProgram = (CheckBox) super.findViewById(R.id.check_program);
		checkProgram.setOnClickListener(this);
		checkFriends = (CheckBox) super.findViewById(R.id.check_friends);
		checkFriends.setOnClickListener(this);
		checkDisease = (CheckBox) super.findViewById(R.id.check_disease);
		checkDisease.setOnClickListener(this);
		checkSingle = (CheckBox) super.findViewById(R.id.check_single);
		checkSingle.setOnClickListener(this);
		checkSmall = (CheckBox) super.findViewById(R.id.check_small);
		checkSmall.setOnClickListener(this);
		checkOfficer = (CheckBox) super.findViewById(R.id.check_officer);
		checkOfficer.setOnClickListener(this);
		checkMeat = (CheckBox) super.findViewById(R.id.check_meat);
		checkMeat.setOnClickListener(this);
		checkMature = (CheckBox) super.findViewById(R.id.check_mature);
		checkMature.setOnClickListener(this);
		checkStable = (CheckBox) super.findViewById(R.id.check_stable);
		checkStable.setOnClickListener(this);
		checkProfile = (CheckBox) super.findViewById(R.id.check_profile);
		checkProfile.setOnClickListener(this);
		checkFresh = (CheckBox) super.findViewById(R.id.check_fresh);
		checkFresh.setOnClickListener(this);
	}

	@Override
	protected void initListener()
	{
		//男约装
		llMan.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The three sex indicators act as one group by hand: the chosen one is drawn on
				// and the other two off. Each tap sets sex to 0, 1 or -1.
				rdbMan.setBackgroundResource(android.R.drawable.radiobutton_on_background);
				rdbWoman.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				dataSecret.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				sex=0;
			}
		});
		//约妞装
		llWoman.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				rdbWoman.setBackgroundResource(android.R.drawable.radiobutton_on_background);
				rdbMan.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				dataSecret.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				sex=1;
			}
		});
		//未公开
		dataSecret.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dataSecret.setBackgroundResource(android.R.drawable.radiobutton_on_background);
				rdbWoman.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				rdbMan.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				sex=-1;
			}
		});
		// Age-era codes 1 to 8 here are the same numbers the loader reads from getNewAge. inage
		// keeps its previous value if the checked id matches none of the buttons.
		radiogroupOne.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (radioAncient.getId()==checkedId) {
						inage=1;
					}
					else if (radioOld.getId()==checkedId) {
						inage=2;
					}
					else if (radioSeven.getId()==checkedId) {
						inage=3;
					}
					else if (radioEight.getId()==checkedId) {
						inage=4;
					}
					else if (radioNine.getId()==checkedId) {
						inage=5;
					}
					else if (radioZero.getId()==checkedId) {
						inage=6;
					}
					else if (radioMilk.getId()==checkedId) {
						inage=7;
					}
					else if (radioWar.getId()==checkedId) {
						inage=8;
					}
			}
		});
		// Relationship codes 1 to 5 match the loader's getAffectivestatus values 1 to 5.
		radiogroipTwo.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (radioSingle.getId()==checkedId) {
						inaffectivestatus=1;
					}
					else if (radioLove.getId()==checkedId) {
						inaffectivestatus=2;
					}
					else if (radioMarried.getId()==checkedId) {
						inaffectivestatus=3;
					}
					else if (radioSecret.getId()==checkedId) {
						inaffectivestatus=4;
					}
					else if (radioCelibate.getId()==checkedId) {
						inaffectivestatus=5;
					}
			}
		});
		// Leaves without sending anything; the dialog is finished before the activity.
		btnCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.finish();
				finish();
			}
		});
		// Opens LoginActivity in phone-update mode with the user's key; request code 1 is the one
		// onActivityResult accepts.
		btnUpdatePhone.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("tipUpdateSimcodeUserKey",LanviVia.getUserVo().getUserKey());
				intent.putExtra("updatePhoneType", true);
				intent.setClass(UserSettingActivity.this, LoginActivity.class);
				
				startActivityForResult(intent, 1);
			}
		});
		
		btnUpdate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AddIntData(v);
			}
		});
	}
	
	/**
	 * Nickname is the only required field: if it is empty, a prompt is shown and no request is
	 * sent. Otherwise the tracked radio codes, texts and mapint keys go into a CreatDataVo, and
	 * the name, email, QQ and sex go into a UserVo.
	 */
	public void AddIntData(View view)
	{
		if(etUname.getText().toString().equals(""))
				{
					IceMsg.showMsg(UserSettingActivity.this, "请将信息补充完整.");
				}
		else
		{
			final CreatDataVo datavo=new CreatDataVo();
			// These codes stay 0 unless a radio group has reported a check.
			datavo.setAffectivestatus(this.inaffectivestatus);
			datavo.setIntage(this.inage);
			if(tvInterest.getText().toString()==null)
			{
				datavo.setInterest("");
			}
			else {
				datavo.setInterest(tvInterest.getText().toString());
			}
			
			if(tvDating.getText().toString()==null)
			{
				datavo.setLiketype("");
			}
			else {
				datavo.setLiketype(tvDating.getText().toString());
			}
			System.out.println("listToint(mapint)::::::"+listToint(mapint));
			// Sends the selected codes as a comma-joined string. An empty mapint gives an empty
			// string.
			datavo.setCharacter(listToint(mapint));
			
			final UserVo uvo=new UserVo();
			uvo.setUname(etUname.getText().toString());
			uvo.setEmail(etEmail.getText().toString());
			String QQ=etQQ.getText().toString();
			// An empty QQ is sent as "0", the value the loader treats as unset and shows as a
			// hint.
			if(QQ.equals("")){
				uvo.setQQ("0");
			}else {
				uvo.setQQ(QQ);
			}
			
			// sex is whatever the loader or the last indicator tap set; the int field is 0 if
			// neither happened.
			uvo.setSex(sex);
				
			// 修改用户信息
			LoginService.instance().updateUserInfo("正在提交中...", handler,
					UserSetingEnum.UPDATE_USER_INDO_RESULT.v, uvo,datavo);
		}
	}
	
	// 将map转换成字符串
	public static String listToint(Map<Integer, Boolean> intlist)
	{
		// A null map gives null rather than an empty string.
		if (intlist == null)
			return null;
		StringBuilder result = new StringBuilder();
		// The flag puts a comma before every key except the first. For example, keys 2, 9 and 15
		// give "2,9,15", and no keys give "".
		boolean flag = false;
		Set<Integer> set = intlist.keySet();
		// The order of the codes follows the map's key iteration, not the order the boxes were
		// ticked.
		for (Integer intager : set)
		{
			if (flag)
				result.append(",");
			else
				flag = true;
			result.append(intager);
		}
		return result.toString();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only an OK result for request code 1, the phone update, is handled. The new number is
		// shown and stored in the global user.
		if (resultCode == RESULT_OK && requestCode == 1)
		{
			// 获取返回的手机号
			String phone = data.getStringExtra("updatePhoneValue");
			this.tvPhone.setText(phone);
			LanviVia.getUserVo().setTelphone(phone);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Each checkbox id maps to the same fixed code the loader uses, from check_fujoshi = 1 to
		// check_fresh = 19. A checked box adds its key and an unchecked box removes it. Removing a
		// key that is absent does nothing, and ids not listed are ignored.
		switch (v.getId()) {
		case R.id.check_fujoshi:
			if(this.checkFujoshi.isChecked()){
				mapint.put(1, true);
			}
			else {
				mapint.remove(1);
			}
			break;
		case R.id.check_young:
			if(this.checkYoung.isChecked()){
				mapint.put(2, true);
			}
			else {
				mapint.remove(2);
			}
			break;
		case R.id.check_otaku:
			if(this.checkOtaku.isChecked()){
				mapint.put(3, true);
			}
			else {
				mapint.remove(3);
			}
			break;
		case R.id.check_mensao:
			if(this.checkMensao.isChecked()){
				mapint.put(4, true);
			}
			else {
				mapint.remove(4);
			}
			break;
		case R.id.check_shuai:
			if(this.checkShuai.isChecked()){
				mapint.put(5, true);
			}
			else {
				mapint.remove(5);
			}
			break;
		case R.id.check_beauty:
			if(this.checkBeauty.isChecked()){
				mapint.put(6, true);
			}
			else {
				mapint.remove(6);
			}
			break;
		case R.id.check_warm:
			if(this.checkWarm.isChecked()){
				mapint.put(7, true);
			}
			else {
				mapint.remove(7);
			}
			break;
		case R.id.check_petty:
			if(this.checkPetty.isChecked()){
				mapint.put(8, true);
			}
			else {
				mapint.remove(8);
			}
			break;
		case R.id.check_program:
			if(this.checkProgram.isChecked()){
				mapint.put(9, true);
			}
			else {
				mapint.remove(9);
			}
			break;
		case R.id.check_friends:
			if(this.checkFriends.isChecked()){
				mapint.put(10, true);
			}
			else {
				mapint.remove(10);
			}
			break;
		case R.id.check_disease:
			if(this.checkDisease.isChecked()){
				mapint.put(11, true);
			}
			else {
				mapint.remove(11);
			}
			break;
		case R.id.check_single:
			if(this.checkSingle.isChecked()){
				mapint.put(12, true);
			}
			else {
				mapint.remove(12);
			}
			break;
		case R.id.check_small:
			if(this.checkSmall.isChecked()){
				mapint.put(13, true);
			}
			else {
				mapint.remove(13);
			}
			break;
		case R.id.check_officer:
			if(this.checkOfficer.isChecked()){
				mapint.put(14, true);
			}
			else {
				mapint.remove(14);
			}
			break;
		case R.id.check_meat:
			if(this.checkMeat.isChecked()){
				mapint.put(15, true);
			}
			else {
				mapint.remove(15);
			}
			break;
		case R.id.check_mature:
			if(this.checkMature.isChecked()){
				mapint.put(16, true);
			}
			else {
				mapint.remove(16);
			}
			break;
		case R.id.check_stable:
			if(this.checkStable.isChecked()){
				mapint.put(17, true);
			}
			else {
				mapint.remove(17);
			}
			break;
		case R.id.check_profile:
			if(this.checkProfile.isChecked()){
				mapint.put(18, true);
			}
			else {
				mapint.remove(18);
			}
			break;
		case R.id.check_fresh:
			if(this.checkFresh.isChecked()){
				mapint.put(19, true);
			}
			else {
				mapint.remove(19);
			}
			break;

		default:
			break;
		}
	}

	
	
}
