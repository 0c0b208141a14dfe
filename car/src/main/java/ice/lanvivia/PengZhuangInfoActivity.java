/*
 * Shows the details of one collision alarm and lets the user act on it. The alarm arrives either
 * as a GyroAlarmVo in the Intent, which is shown at once, or as an id that BigDataService queries,
 * with the result posted back to the handler under QUERY_PZ_INFO_RESULT. updateGyroAlarmInfo fills
 * the views and stores aid, lat and lng. The click listeners then pass those values on to the map,
 * remote assessment and assessment list screens, or to the state-change request. Marking the alarm
 * done posts CHANGE_PZ_STATE_RESULT, which closes this screen.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.GyroAlarmVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.TimeFactory;
import ice.lanvivia.view.IceMsg;

/**
 * 碰撞详情
 * 
 */
public class PengZhuangInfoActivity extends IceBaseActivity {

	private BigDataService bSer = BigDataService.instance();
	private TimeFactory timeFactory = TimeFactory.instance();
	private IET dateFormatter = IET.ins();

	private IceLoadingDialog dialog;
	private IceHandler handler;

	/**
	 * aid, lat and lng stay zero until updateGyroAlarmInfo copies them from a GyroAlarmVo, and
	 * every listener below reads them at click time.
	 */
	private long aid;
	private double lat;
	private double lng;
	
	private GyroAlarmVo vo;
	private TextView tvPzType, tvPzTime, tvPzUser, tvPzContent,tvPzPotency,tvPzDir,tvPzAddr,tvPzLookMap,tvPzLookRda;
	private Button btnFinish, btnBuffetFee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_bd_pengzhuang_info,
				R.string.bdata_pengzhuanglidu_info);
		super.init(this);
		dialog = new IceLoadingDialog(this);
		// Service results come back on this handler. msg.what is mapped back to a PZINFOEnum
		// constant, so the codes passed to the service calls must be the v values of that enum.
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PZINFOEnum.valueOf(msg.what)) {
				case QUERY_PZ_INFO_RESULT:
					PengZhuangInfoActivity.this.dialog.dismiss();
					// An arg1 of 1 marks a successful query whose obj holds the GyroAlarmVo. Any
					// other value only closes the dialog and leaves the views empty.
					if (msg.arg1 == 1) {
						GyroAlarmVo vo = (GyroAlarmVo) msg.obj;
						updateGyroAlarmInfo(vo);
					}
					break;
				case CHANGE_PZ_STATE_RESULT:
					// A state-change result ends the screen whatever arg1 holds.
					PengZhuangInfoActivity.this.dialog.finish();
					PengZhuangInfoActivity.this.finish();
					break;
				default:
					break;
				}
			}
		};
		
		/**
		 * 如果Intent有数据,则直接显示,
		 * 否则,再联网查询碰撞信息
		 */
		vo = (GyroAlarmVo) this.getIntent().getSerializableExtra("gyroAlarm");
		if (vo != null) {
			updateGyroAlarmInfo(vo);
		}else {
			long aid = (Long)this.getIntent().getSerializableExtra("gyroAlarmid");
			// An id of 0 means there is nothing to look up, so no request is sent and the views
			// stay blank.
			if (aid!=0) {
				bSer.queryPengZhuangInfo("正在查询信息,请稍候...", handler,
						GHF.PZINFOEnum.QUERY_PZ_INFO_RESULT.v,
						aid);
			}
		}
	}

	@Override
	protected void initUI() {
		tvPzType = (TextView) findViewById(R.id.tv_pz_type);// 警报类型
		tvPzTime = (TextView) findViewById(R.id.tv_pz_time);// 报警时间
		tvPzUser = (TextView) findViewById(R.id.tv_pz_user);// 尊敬的...
		tvPzContent = (TextView) findViewById(R.id.tv_pz_content);// 您的爱车...
		tvPzPotency = (TextView)findViewById(R.id.tv_pz_potency);//碰撞能量
		tvPzDir = (TextView)findViewById(R.id.tv_pz_dir);//碰撞方向
		tvPzAddr = (TextView)findViewById(R.id.tv_pz_addr);//碰撞位置
		tvPzLookMap = (TextView)findViewById(R.id.tv_pz_look_map);//地图查看
		tvPzLookRda = (TextView)findViewById(R.id.tv_pz_look_rda);//查看自助定损

		btnFinish = (Button) findViewById(R.id.btn_finish);
		btnBuffetFee = (Button) findViewById(R.id.btn_buffet_fee);//远程定损
	}

	@Override
	protected void initListener() {
		btnBuffetFee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tester accounts only get a message. Members go to RemoteDamageAssessmentActivity
				// with the current alarm id.
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(PengZhuangInfoActivity.this,
							"请使用会员账号登录.");
				} else {
					Intent intent = new Intent();
					intent.putExtra("gyroAlarmidToRda", aid);
					intent.setClass(PengZhuangInfoActivity.this,
							RemoteDamageAssessmentActivity.class);
					startActivity(intent);
				}
			}
		});

		btnFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(PengZhuangInfoActivity.this,
							"请使用会员账号登录.");
				} else {
					// Asks the service to set this alarm's state to 1, the handled value tested in
					// updateGyroAlarmInfo. The reply arrives as CHANGE_PZ_STATE_RESULT.
					bSer.queryPengZhuangChangeState(
							"正在操作,请稍候...",
							handler,
							GHF.PZINFOEnum.CHANGE_PZ_STATE_RESULT
									.v, aid, 1);
				}
			}
		});
		
		tvPzLookMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero in either coordinate counts as no fix, so the map screen opens only when
				// both values are set.
				if (lat != 0 && lng != 0) {
					Intent intent = new Intent();
					intent.putExtra("gyroAlarmLat", lat);
					intent.putExtra("gyroAlarmLng", lng);
					intent.setClass(PengZhuangInfoActivity.this, PZOnMapActivity.class);
					startActivity(intent);
				}else {
					IceMsg.showMsg(PengZhuangInfoActivity.this,
							"对不起,无法定位!");
				}
			}
		});

		tvPzLookRda.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the vo field, which is set from the Intent extra. The assessment list
				// opens only when getRdas() is above zero.
				if (vo!=null&&vo.getRdas()>0) {
					Intent intent = new Intent();
					intent.putExtra("gyroAlarmidToRda", aid);
					intent.setClass(PengZhuangInfoActivity.this, RdaInfoActivity.class);
					startActivity(intent);
				}else {
					IceMsg.showMsg(PengZhuangInfoActivity.this,
							"您暂未上传任何自助定损信息.");
				}
			}
		});
	}

	/**
	 * Called from onCreate with the Intent value and from the handler with the queried value; a
	 * null vo changes nothing.
	 */
	public void updateGyroAlarmInfo(GyroAlarmVo vo) {
		if (vo != null) {
			aid = vo.getGaid();
			lat = vo.getLat();
			lng = vo.getLng();
			tvPzType.setText("碰撞报警");
			
			/*
			 * 十小时内显示多久之前,超过十小时显示具体时间
			 */
			if (timeFactory.str2Date(
					dateFormatter.getCurTime(), "yyyy-MM-dd HH:mm:ss")
					.getTime()
					- timeFactory.str2Date(
							vo.getAtime() + "", "yyyyMMddHHmmss")
							.getTime() > 1000 * 60 * 60 * 10) {
				// Both times are parsed to milliseconds, with atime read as a yyyyMMddHHmmss
				// number. An alarm eleven hours old gives 39,600,000 ms, over the 36,000,000
				// limit, so this absolute MM-dd HH:mm branch runs. An alarm two hours old gives
				// 7,200,000 ms and takes the relative branch below.
				tvPzTime.setText(TimeFactory.instance().format(
						vo.getAtime() + "", "yyyyMMddHHmmss",
						"MM-dd HH:mm"));
			} else {
				tvPzTime.setText(
						IET
								.ins()
								.format(vo.getAtime() + "",
										"yyyyMMddHHmmss",
										IET.ins()
												.getCurTime(),
										"yyyy-MM-dd HH:mm:ss") + "之前");
			}
			
			String user;
			// Greets the user by user name when one is set, otherwise by phone number.
			if (LanviVia.getUserVo().getUname() != null
					&& LanviVia.getUserVo().getUname().length() > 0) {
				user = LanviVia.getUserVo().getUname();
			} else {
				user = LanviVia.getUserVo().getTelphone();
			}
			tvPzUser.setText("尊敬的" + user + "用户:");
			
			tvPzContent.setText("您的车牌为[" + vo.getCarCode() + "]的爱车发生碰撞.");
			//碰撞三要素
			tvPzPotency.setText(vo.getPotency()+"");
			tvPzDir.setText(vo.getDir()+"");
			// With no address the map link is greyed out, but its listener still decides by lat
			// and lng alone.
			if(vo.getAddr()!=null&&vo.getAddr().length()>0){
				tvPzAddr.setText(vo.getAddr());
			}else {
				tvPzAddr.setText("无法定位");
				tvPzLookMap.setTextColor(getResources().getColor(R.color.gray));
			}
			/*
			 * state为0:未处理,state为1:已处理
			 */
			if (vo.getState() == 1) {
				// State 1 hides both action buttons and state 0 shows them. Any other state leaves
				// visibility as the layout set it. The assessment link is shown in both handled
				// cases.
				btnFinish.setVisibility(View.GONE);
				btnBuffetFee.setVisibility(View.GONE);
				tvPzLookRda.setVisibility(View.VISIBLE);
			} else if (vo.getState() == 0) {
				btnFinish.setVisibility(View.VISIBLE);
				btnBuffetFee.setVisibility(View.VISIBLE);
				tvPzLookRda.setVisibility(View.VISIBLE);
			}
		}
	}

}
