package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.RouteBookService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.view.IceMsg;

/**
 * 远程定损 of a collision alarm ("gyroAlarmidToRda"): the user's description of the damage, sent
 * with the car's last position (702).
 */
public class RemoteDamageAssessmentActivity extends IceBaseActivity {

	private EditText etMark;
	private Button btnSubmit;
	private long gaid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gaid = getIntent().getLongExtra("gyroAlarmidToRda", -1);
		new IceTitleManager(this, R.layout.activity_remote_damage_assessment, "远程定损");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (GHF.RemoteDamageAssessmentEnum.valueOf(msg.what) == GHF.RemoteDamageAssessmentEnum.SUBMIT_BASE_INFO_RESULT) {
					dialog.dismiss();
					if (msg.arg1 == 1) {
						IceMsg.showMsg($this, "提交成功,请等待定损结果.");
						dialog.finish();
						finish();
					} else {
						IceMsg.showMsg($this, "提交失败,请重试.");
					}
				}
			}
		};
	}

	@Override
	protected void initUI() {
		etMark = (EditText) findViewById(R.id.et_mark);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (etMark.getText().length() == 0) {
					IceMsg.showMsg($this, "请描述车辆受损情况.");
				} else {
					double lat = LanviVia.csv == null ? 0 : LanviVia.csv.getLat();
					double lng = LanviVia.csv == null ? 0 : LanviVia.csv.getLng();
					RouteBookService.instance().rdaBaseInfo("提交中,请稍候...", handler,
							GHF.RemoteDamageAssessmentEnum.SUBMIT_BASE_INFO_RESULT.v, etMark.getText().toString(), lng, lat, gaid);
				}
			}
		});
	}
}
