/*
 * Shows one road-book record read-only. The title is taken from the roadBookInfo extra. initUI
 * fills four text views from the roadBookRecord extra, marking the name when type is 1, and there
 * are no listeners.
 */
package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.RoadBookRecordVosSeri;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;

/**
 * A place of a road book ("roadBookRecord" of "roadBookInfo"): its name, description, cost and
 * time; "type" 1 is a place the user added, 2 another's.
 */
public class AddRoadRecordActivity extends IceBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RoadBookVo roadBookVo = (RoadBookVo) getIntent().getSerializableExtra("roadBookInfo");
		new IceTitleManager(this, R.layout.activity_add_road_record, roadBookVo.getRbname());
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		// The record's addtime is reformatted from a 14-digit yyyyMMddHHmmss stamp to yyyy-MM-dd
		// HH:mm for display.
		RoadBookRecordVosSeri vo = (RoadBookRecordVosSeri) getIntent().getSerializableExtra("roadBookRecord");
		// A missing "type" extra counts as 2, so the name is shown without the added-by-me tag.
		int type = getIntent().getIntExtra("type", 2);
		((TextView) findViewById(R.id.tv_name)).setText(vo.getRname() + (type == 1 ? "（我添加的地点）" : ""));
		((TextView) findViewById(R.id.tv_introduce)).setText(vo.getIntroduce());
		((TextView) findViewById(R.id.tv_cost)).setText("费用：" + vo.getCost() + "元");
		((TextView) findViewById(R.id.tv_time)).setText(IET.ins().format(String.valueOf(vo.getAddtime()), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
	}

	@Override
	protected void initListener() {
	}
}
