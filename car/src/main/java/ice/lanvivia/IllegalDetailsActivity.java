/*
 * Shows the full details of one violation, passed in by IllegalActivity as a serialized
 * RegulationVo under the "infor" key.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.illegal.modle.RegulationVo;
import ice.lanvivia.myview.IceTitleManager;

/**
 * 违章详情
 *
 */
public class IllegalDetailsActivity extends IceBaseActivity {
	private TextView illeagelArea;
	private TextView illeagelContent;
	private TextView illeagelTime;
	private TextView illeagelType;
	private TextView tvPoints;
	private TextView tvIlleagelmoney;
	private TextView tvPopnum;
	private RegulationVo infor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_illegal_details,getResources().getString(R.string.illegal_details));
		super.init(this);
		// The views must already be bound by initUI when these setText calls run.
		infor = (RegulationVo) getIntent().getSerializableExtra("infor");
		illeagelArea.setText(infor.getArea());
		illeagelContent.setText(infor.getAct());
		illeagelTime.setText(infor.getDate());
		illeagelType.setText(infor.getHandled());
		// The points are joined with "" because setText(int) would take the number as a resource
		// id.
		tvPoints.setText(infor.getFen()+"");
		tvIlleagelmoney.setText(infor.getMoney());
	}

	@Override
	protected void initUI() {
		illeagelArea = (TextView) findViewById(R.id.illeagel_area);//违章区域
		illeagelContent = (TextView) findViewById(R.id.illeagel_content);//违章行为
		illeagelTime = (TextView) findViewById(R.id.illeagel_time);//违章时间
		illeagelType = (TextView) findViewById(R.id.illeagel_type);//处理状态
		tvPoints = (TextView) findViewById(R.id.tv_points);//扣分
		tvIlleagelmoney = (TextView) findViewById(R.id.tv_illeagelmoney);//罚款
		tvPopnum = (TextView) findViewById(R.id.tv_popnum);
	}

	@Override
	protected void initListener() {

	}

}
