/*
 * Shows a description page for one VIP feature. The page is chosen by the int "VipFunction" extra
 * sent by VIPActivity and VipPrerogativeActivity: codes 1 to 5 each set their own title string and
 * intro text. LanviVia.getAppTypeCN() is inserted into the first three texts.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myview.IceTitleManager;

public class VIPFunctionActivity extends IceBaseActivity {

	private TextView tvVipFunctionIntro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing extra defaults to 1, so the page then shows the road-record feature.
		int titleResID = getIntent().getIntExtra("VipFunction", 1);
		// The road title is only the initial title; the branches below replace it for codes 2 to
		// 5.
		IceTitleManager title = new IceTitleManager(this, R.layout.activity_vip_function, R.string.vip_function_road);
		
		// tvVipFunctionIntro is assigned in initUI and is only used after this call.
		super.init(this);
		
		// Any code outside 1 to 5 matches no branch, so the page keeps the road title and the
		// intro text from the layout.
		if (titleResID == 1) {
			title.setTitle(getResources().getString(R.string.vip_function_road));
			tvVipFunctionIntro.setText("成为高贵的"+LanviVia.getAppTypeCN()+"VIP用户，享受随时随地记录驾车出行的点点滴滴，自动汇总每段旅途中行驶路线、油耗花费以及您拍摄的路途美景和心情感悟，并且您可以把路途中的精彩分享到社区、微信、微博等。");
		} else if (titleResID == 2) {
			title.setTitle(getResources().getString(R.string.vip_function_cargroup));
			tvVipFunctionIntro.setText("VIP用户尊享车队管理特权，通过扫描二维码把其他车辆添加到自己车队，通过"+LanviVia.getAppTypeCN()+"随时查看车队内所有车辆的车况、油耗、行驶轨迹等详细信息，帮助政企单位和大型车队进行管理。");
		} else if (titleResID == 3) {
			title.setTitle(getResources().getString(R.string.vip_function_long_track));
			tvVipFunctionIntro.setText("忘记开车去过哪儿，一点查询便了然。"+LanviVia.getAppTypeCN()+"自动数据云端存储，VIP用户比普通用户拥有更久远的行车轨迹、油耗和驾驶分析等信息记录。");
		} else if (titleResID == 4) {
			title.setTitle(getResources().getString(R.string.vip_function_league));
			tvVipFunctionIntro.setText("成为VIP用户加入我们的汽车商城，或者加盟我们的线下渠道代理。让维修保养、汽车配件、汽车用品、汽车周边、车险、洗车服务等汽车后市场精密结合，实现车联世界的合作共赢。");
		} else if (titleResID == 5) {
			title.setTitle(getResources().getString(R.string.vip_function_data_analyze));
			tvVipFunctionIntro.setText("成为VIP用户可以享有数据分析和大数据比对功能，如所在城市加油站油品、驾驶油耗全国PK等。");
		}
	}

	@Override
	protected void initUI() {
		tvVipFunctionIntro = (TextView) findViewById(R.id.tv_vip_function_intro);
	}

	/**
	 * The page is read-only, so there are no listeners to register.
	 */
	@Override
	protected void initListener() {
	}

	
}
