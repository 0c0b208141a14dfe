/*
 * Adds a named place to the road book passed in the intent. The submit button checks that a name
 * was typed. It then builds a RoadBookRecordVo from the book's id, both text fields and the app's
 * last known position when one exists, and hands it to RoadBookService with this screen's handler.
 * When SUBMIT_RESULT comes back, arg1 of 1 closes the screen with RESULT_OK; any other value shows
 * a failure and keeps the form for another try.
 */
package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.view.IceMsg;

/**
 * 添加记录 to a road book ("roadBookInfo"): a place's name and description at the car's last
 * position (701); answers RESULT_OK once the record is stored.
 */
public class AddRecordActivity extends IceBaseActivity {

	private EditText etName, etIntroduce;
	private Button btnSubmit;
	private RoadBookVo roadBookVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The click handler later takes the book id (rbid) from this extra.
		roadBookVo = (RoadBookVo) getIntent().getSerializableExtra("roadBookInfo");
		new IceTitleManager(this, R.layout.activity_add_record, "添加记录");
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
				// Only SUBMIT_RESULT is acted on here; super.handleMessage has already run for
				// every message.
				if (GHF.PublicQueryEnum.valueOf(msg.what) == GHF.PublicQueryEnum.SUBMIT_RESULT) {
					dialog.dismiss();
					if (msg.arg1 == 1) {
						setResult(RESULT_OK);
						dialog.finish();
						finish();
					} else {
						IceMsg.showMsg($this, "添加失败,请重试.");
					}
				}
			}
		};
	}

	@Override
	protected void initUI() {
		etName = (EditText) findViewById(R.id.et_name);
		etIntroduce = (EditText) findViewById(R.id.et_introduce);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is required; an empty description is sent as an empty string.
				if (etName.getText().length() == 0) {
					IceMsg.showMsg($this, "请输入地点名称.");
					return;
				}
				RoadBookRecordVo vo = new RoadBookRecordVo();
				vo.setRbid(roadBookVo.getRbid());
				vo.setRname(etName.getText().toString());
				vo.setIntroduce(etIntroduce.getText().toString());
				// Without a known position, lat and lng are simply never set on the record.
				if (LanviVia.csv != null) {
					vo.setLat(LanviVia.csv.getLat());
					vo.setLng(LanviVia.csv.getLng());
				}
				RoadBookService.instance().addRoadBookRecord("提交中,请稍候...", handler, GHF.PublicQueryEnum.SUBMIT_RESULT.v, vo);
			}
		});
	}
}
