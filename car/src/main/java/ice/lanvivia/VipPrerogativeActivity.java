/*
 * Lists the five VIP features without any user status. Each row starts VIPFunctionActivity with
 * its feature code in the "VipFunction" extra. The rows and codes match those in VIPActivity, so
 * both screens open the same description pages.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myview.IceTitleManager;

public class VipPrerogativeActivity extends IceBaseActivity {

	/**
	 * The five feature rows are looked up by the same view ids that VIPActivity uses for its rows.
	 */
	private LinearLayout llVipRoad, llVipCargroup, llVipLongTrack, llVipLeague,llVipDataAnalyze;
	
	/**
	 * Holds the last feature code sent; every click sets it before it goes into the intent, so its
	 * earlier value never matters.
	 */
	private int function;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_vip_prerogative, R.string.vip_prerogative_introduce);
		
		super.init(this);
	}

	@Override
	protected void initUI() {
		llVipRoad = (LinearLayout) findViewById(R.id.ll_vip_road);
		llVipCargroup = (LinearLayout) findViewById(R.id.ll_vip_cargroup);
		llVipLongTrack = (LinearLayout) findViewById(R.id.ll_vip_long_track);
		llVipLeague = (LinearLayout) findViewById(R.id.ll_vip_league);
		llVipDataAnalyze = (LinearLayout)findViewById(R.id.LL_vip_data_analyze);

	}

	@Override
	protected void initListener() {
		
		// Code 1 selects the road-record page; the codes here must match the branches in
		// VIPFunctionActivity.onCreate.
		llVipRoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VipPrerogativeActivity.this, VIPFunctionActivity.class);
				function = 1;
				intent.putExtra("VipFunction", function);
				startActivity(intent);
			}
		});

		// Code 2 selects the car-group management page.
		llVipCargroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VipPrerogativeActivity.this, VIPFunctionActivity.class);
				function = 2;
				intent.putExtra("VipFunction", function);
				startActivity(intent);

			}
		});

		// Code 3 selects the long-track history page.
		llVipLongTrack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(VipPrerogativeActivity.this, VIPFunctionActivity.class);
				function = 3;
				intent.putExtra("VipFunction", function);
				startActivity(intent);

			}
		});

		// Code 4 selects the league page.
		llVipLeague.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VipPrerogativeActivity.this, VIPFunctionActivity.class);
				function = 4;
				intent.putExtra("VipFunction", function);
				startActivity(intent);
			}
		});
		
		// Code 5 selects the data-analysis page, the last branch in VIPFunctionActivity.
		llVipDataAnalyze.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VipPrerogativeActivity.this, VIPFunctionActivity.class);
				function=5;
				intent.putExtra("VipFunction", function);
				startActivity(intent);
			}
		});
	}

}
