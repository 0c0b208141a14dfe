package ice.lanvivia;

import android.os.Bundle;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarStateVo;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

/**
 * 里程&油耗: this month's mileage, fuel, average consumption and fuel cost of the current car, from
 * the car state the main screen loaded (312, LanviVia.csv).
 */
public class MilesandOilActivity extends IceBaseActivity {

	private TextView tvMileage, tvOil, tvAvgOil, tvOilPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_milesandoil, LanviVia.getCurCarName());
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		tvMileage = (TextView) findViewById(R.id.tv_mileage);
		tvOil = (TextView) findViewById(R.id.tv_oil);
		tvAvgOil = (TextView) findViewById(R.id.tv_avg_oil);
		tvOilPrice = (TextView) findViewById(R.id.tv_oil_price);
		CarStateVo csv = LanviVia.csv;
		StringFormatUtils f = StringFormatUtils.instance();
		if (csv != null) {
			tvMileage.setText("本月里程：" + f.format(csv.getMtmile(), 1) + "公里");
			tvOil.setText("本月油耗：" + f.format(csv.getMsoil(), 1) + "升");
			tvAvgOil.setText("平均油耗：" + (csv.getMtmile() > 0 ? f.format(csv.getMsoil() / csv.getMtmile() * 100, 1) : "-") + "升/百公里");
			tvOilPrice.setText("本月油费：" + f.format(csv.getMsoilPrice(), 1) + "元");
		}
	}

	@Override
	protected void initListener() {
	}
}
