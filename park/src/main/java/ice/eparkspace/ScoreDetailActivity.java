/*
 * Shows the details of one points change passed in the "scoreChangeInfo" extra: the change and the
 * resulting total, both formatted by StringFormatUtils with argument 2, the remark, and the time
 * converted from yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.IntegralChangeVo;

/**
 * 积分详细
 */
public class ScoreDetailActivity extends Activity {
	/**界面控件*/
	private TextView tvScoreChange;
	private TextView tvsmark;
	private TextView tvScore;
	private TextView tvScoreTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set TitleManager
		new IceTitleManager(this, R.layout.activity_score_detail, R.string.ep_score_detail);
		//get TextView
		tvScoreChange = (TextView)findViewById(R.id.tv_score_change);
		tvsmark = (TextView)findViewById(R.id.tv_smark);
		tvScore = (TextView)findViewById(R.id.tv_score);
		tvScoreTime = (TextView)findViewById(R.id.tv_score_time);
		//get Info
		Intent intent = getIntent();
		// The caller must put the IntegralChangeVo in the starting intent; every field below is
		// read from it.
		IntegralChangeVo vo = (IntegralChangeVo)intent.getSerializableExtra("scoreChangeInfo");
		//set Text
		tvScoreChange.setText(StringFormatUtils.instance().format(vo.getIntegralChange(), 2));
		tvsmark.setText(vo.getImark());
		tvScore.setText(StringFormatUtils.instance().format(vo.getIntegral(), 2)+"分");
		// The stored time is parsed with the first pattern and printed with the second, which adds
		// dashes, a space and colons.
		tvScoreTime.setText(TimeFactory.instance().format(vo.getTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
	}
}
