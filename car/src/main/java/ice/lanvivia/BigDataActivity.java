/*
 * Displays vehicle check summaries and a monthly fuel figure, with each row leading to further
 * screens. onCreate sets the layout, creates a loading dialog and a handler, fills the fuel text
 * from the shared LanviVia.csv record, then asks BigDataService for data with the handler and the
 * QUERY_BIG_DATA code. When that code arrives with arg1 equal to 1, the handler keeps the returned
 * BigDataVo in vo and writes the battery, collision, engine oil and fuel check texts. The battery
 * and collision click listeners read vo, so they depend on a successful reply having arrived
 * first.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.BigDataVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

/**
 * Shows the latest vehicle check results fetched once on create, plus this month's fuel use from
 * LanviVia.csv. Each row opens a detail screen or a placeholder dialog.
 */
public class BigDataActivity extends IceBaseActivity {
	/**
	 * Shared singletons: the service that runs the request, and the formatter that turns
	 * yyyyMMddHHmmss timestamps into yyyy-MM-dd.
	 */
	private static final BigDataService bSer = BigDataService.instance();
	private static final IET iet = IET.ins();
	private LinearLayout llBdataQiyouyoupin, llBdataDianpinggongkuang,
			llBdataJiyouzhiliang, llBdataShachexitong, llBdataPengzhuanglidu,
			llBdataHaoyouliangPK, llBdataJiashixiguan, llBdataErshouche;
	private TextView tvBdataQiyouyoupin, tvBdataDianpinggongkuang,
			tvBdataJiyouzhiliang, tvBdataShachexitong, tvBdataPengzhuanglidu,
			tvBdataHaoyouliangPK, tvBdataJiashixiguan, tvBdataErshouche;
	/**
	 * Holds the last successful reply and stays null until the handler gets a result with arg1
	 * equal to 1.
	 */
	private BigDataVo vo;
	/**
	 * Passed unchanged as the last argument of the bigData request.
	 */
	private int type = 11;
	private IceLoadingDialog dialog;
	private IceHandler handler;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		new IceTitleManager(this, R.layout.activity_big_data, R.string.big_data);
		super.init(this);
		SysApplication.getInstance().add(this);
		
		this.dialog = new IceLoadingDialog(this);
		this.handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.BigDataEnum.valueOf(msg.what)) {
				case QUERY_BIG_DATA:
					// The dialog is dismissed for any reply, so a failed one (arg1 not 1) only
					// closes it and leaves the texts as the layout set them.
					dialog.dismiss();
					if (msg.arg1 == 1) {
						vo = (BigDataVo) msg.obj;
						// Only the first comma-separated field of the battery value is tested
						// here; the whole string is later passed to DianpingActivity.
						String[] strs = vo.getDianping().split(",");
						// -1 and anything above 43200 both read as good, above 21600 reads as
						// fair, and the rest as a prompt to replace the battery; for example 50000
						// gives good, 30000 fair and 21600 replace.
						if (Long.parseLong(strs[0]) == -1) {
							tvBdataDianpinggongkuang.setText("当前状态：良好");
						} else if (Long.parseLong(strs[0]) > 43200) {
							tvBdataDianpinggongkuang.setText("当前状态：良好");
						} else if (Long.parseLong(strs[0]) > 21600) {
							tvBdataDianpinggongkuang.setText("当前状态：一般");
						} else if (Long.parseLong(strs[0]) <= 21600
								&& Long.parseLong(strs[0]) != -1) {
							tvBdataDianpinggongkuang.setText("建议尽快更换电池");
						}
						// Only a value of 1 counts as a collision alarm and turns the text red;
						// any other value shows that there is no data.
						if (vo.getPengzhuang() == 1) {
							tvBdataPengzhuanglidu.setText("当前有碰撞报警");
							tvBdataPengzhuanglidu.setTextColor(getResources()
									.getColor(R.color.red));
						} else {
							tvBdataPengzhuanglidu.setText("暂无数据");
						}
						// -1 marks no engine oil check; otherwise the number is turned into a
						// yyyyMMddHHmmss string and shown only as year-month-day.
						if (vo.getJiyou() != -1) {
							tvBdataJiyouzhiliang
									.setText("上次检测时间:"
											+ iet.format(vo.getJiyou() + "",
													"yyyyMMddHHmmss",
													"yyyy-MM-dd"));
						} else {
							tvBdataJiyouzhiliang
									.setText("上次检测时间:无");
						}
						// The fuel check time uses the same -1 rule and the same date format as
						// the engine oil row.
						if (vo.getQiyou() != -1) {
							tvBdataQiyouyoupin
									.setText("上次检测时间:"
											+ iet.format(vo.getQiyou() + "",
													"yyyyMMddHHmmss",
													"yyyy-MM-dd"));
						} else {
							tvBdataQiyouyoupin
									.setText("上次检测时间:无");
						}
					}
					break;
				default:
					break;
				}
			}
		};
		
		String lCkm = null;
		// Average use is fuel divided by mileage times 100, so 6.4 over 80 gives 8.00 at two
		// decimals; a missing record or zero mileage skips the division.
		if(LanviVia.csv != null && LanviVia.csv.getMtmile() != 0.0)
			lCkm = SFU.ins().format(Double.valueOf(LanviVia.csv.getMsoil()/LanviVia.csv.getMtmile()*100.0), 2);
		// Falls back to 0 when no value was computed or the formatter returned an empty string.
		if(lCkm == null || lCkm.length() <= 0)
			lCkm = "0";
		this.tvBdataHaoyouliangPK.setText("当月平均油耗:"+lCkm+"升/百公里");
		
		// The request is sent only after the handler exists, because the reply is delivered to it
		// with QUERY_BIG_DATA as its code.
		bSer.bigData("正在获取数据,请稍候...", handler,
				GHF.BigDataEnum.QUERY_BIG_DATA.v, type);
	}

	@Override
	protected void initUI() {
		llBdataQiyouyoupin = (LinearLayout) findViewById(R.id.ll_bdata_qiyouyoupin);
		llBdataDianpinggongkuang = (LinearLayout) findViewById(R.id.ll_bdata_dianpinggongkuang);
		llBdataJiyouzhiliang = (LinearLayout) findViewById(R.id.ll_bdata_jiyouzhiliang);
		llBdataShachexitong = (LinearLayout) findViewById(R.id.ll_bdata_shachexitong);
		llBdataPengzhuanglidu = (LinearLayout) findViewById(R.id.ll_bdata_pengzhuanglidu);
		llBdataHaoyouliangPK = (LinearLayout) findViewById(R.id.ll_bdata_haoyouliangPK);
		// Users with role 1 do not get the fuel comparison row.
		if(LanviVia.getUserRole() == 1)
			llBdataHaoyouliangPK.setVisibility(View.GONE);
		llBdataJiashixiguan = (LinearLayout) findViewById(R.id.ll_bdata_jiashixiguan);
		llBdataErshouche = (LinearLayout) findViewById(R.id.ll_bdata_ershouche);

		tvBdataQiyouyoupin = (TextView) findViewById(R.id.tv_bdata_qiyouyoupin);
		tvBdataDianpinggongkuang = (TextView) findViewById(R.id.tv_bdata_dianpinggongkuang);
		tvBdataJiyouzhiliang = (TextView) findViewById(R.id.tv_bdata_jiyouzhiliang);
		tvBdataShachexitong = (TextView) findViewById(R.id.tv_bdata_shachexitong);
		tvBdataPengzhuanglidu = (TextView) findViewById(R.id.tv_bdata_pengzhuanglidu);
		tvBdataHaoyouliangPK = (TextView) findViewById(R.id.tv_bdata_haoyouliangPK);
		tvBdataJiashixiguan = (TextView) findViewById(R.id.tv_bdata_jiashixiguan);
		tvBdataErshouche = (TextView) findViewById(R.id.tv_bdata_ershouche);
	}

	@Override
	protected void initListener() {
		llBdataQiyouyoupin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Both oil rows open the same detail screen and differ only in oilType: 2 here, 1
				// for engine oil.
				intent.putExtra("oilType", 2);
				intent.setClass(BigDataActivity.this, BigDataQiYouActivity.class);
				startActivity(intent);
			}
		});
		llBdataDianpinggongkuang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Forwards the full battery string from the last reply, not only the first field
				// tested in the handler.
				intent.putExtra("DianPingTimeLong", vo.getDianping());
				intent.setClass(BigDataActivity.this, DianpingActivity.class);
				startActivity(intent);
			}
		});
		llBdataJiyouzhiliang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("oilType", 1);
				intent.setClass(BigDataActivity.this, BigDataQiYouActivity.class);
				startActivity(intent);
			}
		});
		llBdataShachexitong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The brake, driving habit and used car rows all show the same dialog instead of
				// opening a screen.
				new KingAlertDialog(BigDataActivity.this).showBudding().show();
			}
		});
		llBdataPengzhuanglidu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same collision flag as the handler, so the detail screen opens only
				// when an alarm was reported.
				if (vo.getPengzhuang() == 1) {
					Intent intent = new Intent();
					intent.setClass(BigDataActivity.this,
							PengZhuangActivity.class);
					startActivity(intent);
				} else {
					IceMsg.showMsg(BigDataActivity.this, "暂无数据.");
				}
			}
		});
		llBdataHaoyouliangPK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BigDataActivity.this, HylPKActivity.class);
				startActivity(intent);
			}
		});
		llBdataJiashixiguan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new KingAlertDialog(BigDataActivity.this).showBudding().show();
			}
		});
		llBdataErshouche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new KingAlertDialog(BigDataActivity.this).showBudding().show();
			}
		});
	}

}
