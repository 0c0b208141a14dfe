package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarInfoVo;
import ice.lanvivia.view.IceMsg;

/**
 * 编辑车辆 of BindCarActivity ("cid"): the car's plate and owner (024), saved with 026; answers
 * RESULT_OK with the plate ("carcode").
 */
public class AddCarActivity extends IceBaseActivity {

	private EditText etCarCode, etOname;
	private Button btnSave;
	private CarInfoVo cvo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_add_car, "编辑车辆");
		super.init(this);
		CarService.instance().getCarInfoByCid("获取车辆信息中,请稍候...", handler, GHF.AddCarEnum.GET_CAR_INFO_RESULT.v,
				getIntent().getLongExtra("cid", -1));
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.AddCarEnum.valueOf(msg.what)) {
				case GET_CAR_INFO_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						cvo = (CarInfoVo) msg.obj;
						etCarCode.setText(cvo.getCarcode());
						etOname.setText(cvo.getOname());
					}
					break;
				case UPDATE_CAR_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						Intent data = new Intent();
						data.putExtra("carcode", (CharSequence) cvo.getCarcode());
						setResult(RESULT_OK, data);
						dialog.finish();
						finish();
					} else {
						IceMsg.showMsg($this, "保存失败,请重试.");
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
		etCarCode = (EditText) findViewById(R.id.et_car_code);
		etOname = (EditText) findViewById(R.id.et_oname);
		btnSave = (Button) findViewById(R.id.btn_save);
	}

	@Override
	protected void initListener() {
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cvo != null && etCarCode.getText().length() > 0) {
					cvo.setCarcode(etCarCode.getText().toString());
					cvo.setOname(etOname.getText().toString());
					CarService.instance().updateCar("保存中,请稍候...", handler, GHF.AddCarEnum.UPDATE_CAR_RESULT.v, cvo);
				}
			}
		});
	}
}
