/*
 * Shows the details of one fault code, taken from the FaultCodeCensusVo passed as the "faultCode"
 * intent extra: the code, the day it was recorded, how many times it occurred, and the short and
 * long descriptions from its FaultCodeVo.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.faultcodes.FaultCodeVo;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.FaultCodeCensusVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

/**
 * 故障码详情
 * 
 */
public class FaultCodeDetailActivity extends IceBaseActivity {
	private TextView tvCode;
	private TextView tvTime;
	private TextView tvTimes;
	private TextView tvAbbreviat;
	private TextView tvDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title adds the current car's name from LanviVia.
		new IceTitleManager(this, R.layout.activity_fault_code_detail, "故障码详情-"
				+ LanviVia.getCurCarName());
		super.init(this);
	}

	@Override
	protected void initUI() {
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvTimes = (TextView) findViewById(R.id.tv_times);
		tvAbbreviat = (TextView) findViewById(R.id.tv_abbreviat);
		tvDetail = (TextView) findViewById(R.id.tv_detail);
	}

	@Override
	protected void initListener() {
		// The views are filled here, not in initUI. If the extra is missing, every field keeps
		// what the layout defines.
		FaultCodeCensusVo faultCodeVoTmp = (FaultCodeCensusVo) getIntent()
				.getSerializableExtra("faultCode");
		if (faultCodeVoTmp != null) {
			tvCode.setText(faultCodeVoTmp.getCode());
			final IET formatter = IET.ins();
			// Reformats a yyyyMMdd date into the Chinese year-month-day form, without leading
			// zeros on the month and day.
			String timeTmp = formatter.format(faultCodeVoTmp.getSfcstime(),
					"yyyyMMdd", "yyyy年M月d日");
			tvTime.setText(timeTmp);
			// The count is formatted with zero decimal places, and 次 (times) is added after it.
			String numTmpTmp = StringFormatUtils.instance().format(faultCodeVoTmp.getNum(), 0);
			String numTmp = numTmpTmp + "次";
			tvTimes.setText(numTmp);
			FaultCodeVo faultCodeVo = faultCodeVoTmp.getDesc();
			// A null description string is shown as empty text. A null FaultCodeVo leaves both
			// description views as they are.
			if (faultCodeVo != null) {
				if (faultCodeVo.getDescAbbreviat() != null) {
					tvAbbreviat.setText(faultCodeVo.getDescAbbreviat());
				} else {
					tvAbbreviat.setText("");
				}
				if (faultCodeVo.getDescDetail() != null) {
					tvDetail.setText(faultCodeVo.getDescDetail());
				} else {
					tvDetail.setText("");
				}

			}

		}
	}

}
