/*
 * Lets the user edit a car's SIM card number, pre-filled from the intent, and submit it through
 * BindCarService, or ask the service to obtain it automatically. Service results come back to the
 * handler as messages whose arg1 carries a status code. A successful change returns the new number
 * to the caller with RESULT_OK and closes the screen.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.ValidateUtil;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BindCarService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.view.IceMsg;

public class ChangeSimCodeActivity extends IceBaseActivity {
	private EditText etSimCode;
	private Button btnEnterChange;
	private TextView tvAutoGain;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private CarBaseInfoVo vo;
	private String oldSimCode; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_change_simcode,R.string.edit_simcode);
		super.init(this);
		vo = (CarBaseInfoVo) getIntent().getSerializableExtra("carBaseinfo");
		oldSimCode = getIntent().getStringExtra("simCode");
		// etSimCode is assigned only in initUI, so this line relies on init having called it just
		// before.
		etSimCode.setText(oldSimCode);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.ChangeSimCodeEnum.valueOf(msg.what)) {
				case CHANGESIMCODE_RESULT:
					// -1 means a network failure and 1 success; any other code only dismisses the
					// dialog below.
					switch (msg.arg1) {
					case -1:
						IceMsg.showMsg(ChangeSimCodeActivity.this, "亲,您的网络不给力,请重试.");
						break;
					case 1:
						IceMsg.showMsg(ChangeSimCodeActivity.this, "修改成功.");
						// The text field's current value is returned as "simCode" for the caller
						// to pick up in its result handler.
						Intent intent = new Intent();
						intent.putExtra("simCode",etSimCode.getText().toString());
						setResult(RESULT_OK,intent);
						dialog.finish();
						finish();
					break;
					}
					dialog.dismiss();
					break;
				case AUTO_GAIN_SIM_CODE_RESULT:
					dialog.dismiss();
					// 1 means the request went through and a callback is pending, -1 that the
					// ignition is off, -2 that no valid data was obtained.
					switch(msg.arg1){
					case 1:
						IceMsg.showMsg(ChangeSimCodeActivity.this,"操作成功,请等待回拨！");
						break;
					case -1:
						IceMsg.showMsg(ChangeSimCodeActivity.this,"未点火(请在点火后使用此功能)");
						break;
					case -2:
						IceMsg.showMsg(ChangeSimCodeActivity.this,"暂未获取到有效数据.");
						break;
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
		etSimCode = (EditText)findViewById(R.id.etSimCode);
		btnEnterChange = (Button)findViewById(R.id.btnChangeSimCode);
		tvAutoGain =  (TextView)findViewById(R.id.tv_auto_gain);
	}
	@Override
	protected void initListener() {
		btnEnterChange.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String simCode = etSimCode.getText().toString();
				// A blank number is rejected locally with a short toast and no request is sent.
				if(ValidateUtil.isBlank(simCode)){
					Toast.makeText(ChangeSimCodeActivity.this, "sim卡号不能为空", 0).show();
				}else{
					
					// The car is identified to the service by vo.getPid(), taken from the
					// "carBaseinfo" extra.
					BindCarService.instance().changeSimCode("修改sim卡号中,请稍候...", handler,
							GHF.BindCarEnum.BIND_RESULT.v, simCode, vo.getPid());
				}
			}
		});
		tvAutoGain.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Auto-gain ignores the text field; it only reports the outcome through the
				// handler.
				BindCarService.instance().autoGainSimCode("正在操作,请稍候...",handler,
						GHF.ChangeSimCodeEnum.AUTO_GAIN_SIM_CODE_RESULT.v);
			}
		});
	}

}
