/*
 * Lets the user pick search filters (sex, an age band, and a car brand and series) and returns
 * them to the calling activity as one comma-separated string. On creation it asks
 * DrivingCarService for all brands and for the series of brand id 1. Both replies come back
 * through one IceHandler, which fills the brand list, the series list and the auto-complete array.
 * Clicks on the lists, the sex and age views and the auto-complete box only update the selection
 * fields. Nothing is returned until the confirm button packs those fields into the result intent.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarMeetSearchBrandAdapter;
import ice.lanvivia.drivingcar.adapter.DrivingCarMeetSearchModelsAdapter;
import ice.lanvivia.drivingcar.util.SideBar;
import ice.lanvivia.drivingcar.util.SideBar.OnTouchingLetterChangedListener;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.myvo.CarSeralVo;

import java.util.List;

public class DrivingCarMeetSearchActivity extends IceBaseActivity {
	private LinearLayout malelayout;//男
	private LinearLayout femalelayout;
	private TextView tv_agelow;//年龄低
	private TextView tv_agein;//年龄中
	private TextView tv_agehigh;//年龄高
	private ListView type, brand;
	private AutoCompleteTextView editAutoSearch;
	private IceHandler handler;
	private SideBar sideBar;
	private List<CarBrandVo> listCarBrands;
	private List<CarSeralVo> listCarModels;
	private DrivingCarMeetSearchBrandAdapter brandAdapter;
	private DrivingCarMeetSearchModelsAdapter modelsAdapter;
	private IceLoadingDialog dialog;
	private TextView all;
	/**
	 * Each filter field starts at -1, and that value goes into the result string unchanged when
	 * the user never picks that filter.
	 */
	private long bid =-1; //品牌id
	private long mid =-1;//车款
	private int selectedSex =-1;//默认全部性别
	/**
	 * Lower and upper bounds of the age band, always set as a pair (20/30, 30/40 or 40/50) by the
	 * three age views; no view sets them back to -1.
	 */
	private int selectedMainAge = -1;
	private int selectedMaxAge = -1;
	/**
	 * Array form of the current series list, filled by the handler and read each time the
	 * auto-complete box is clicked.
	 */
	private CarSeralVo[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new DrivingTitleManager(this,
				R.layout.activity_driving_meetsearch,getString(R.string.search),
				R.string.confrim_dialog_cancel, new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}
				}, R.string.confrim_dialog_confirmation, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The fields are joined in the order sex, min age, max age, brand id,
						// series id, so the receiver must split on commas in that order; with no
						// choices the value is "-1,-1,-1,-1,-1", while female, 30–40, brand 5 and
						// series 12 give "1,30,40,5,12".
						Intent intent = new Intent();
						intent.putExtra("seachCondition", selectedSex+","+
								selectedMainAge +","+selectedMaxAge+","+bid+","+mid);
						setResult(RESULT_OK, intent);
						finish();
					}
				});

		super.init(this);
		handler = new IceHandler(DrivingCarMeetSearchActivity.this,dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Both service calls reply to this handler, and msg.what picks which list is
				// refreshed; arg1 == 1 marks a successful load, and any other value leaves the old
				// list and adapter in place.
				switch (GHF.SelectCarTypeEnum.valueOf(msg.what)) {
				case GET_CARSERIAL_RESULT:
					// The dialog is read through the activity field when the message is handled,
					// because it is only created after this handler.
					DrivingCarMeetSearchActivity.this.dialog.dismiss();

					if (msg.arg1 == 1) {
						listCarBrands = (List<CarBrandVo>) msg.obj;
						brandAdapter = new DrivingCarMeetSearchBrandAdapter(
								DrivingCarMeetSearchActivity.this, listCarBrands);
						brand.setAdapter(brandAdapter);
					}

					break;
				case GET_CARMODEL_RESULT:
					DrivingCarMeetSearchActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						listCarModels = (List<CarSeralVo>) msg.obj;

						modelsAdapter = new DrivingCarMeetSearchModelsAdapter(
								DrivingCarMeetSearchActivity.this, listCarModels);
						type.setAdapter(modelsAdapter);
					// Keeps an array copy of the model list for the auto-complete adapter, which
					// is built from items when the box is clicked (a brand without series keeps the last).
					items = new CarSeralVo[listCarModels.size()];
					listCarModels.toArray(items);
					}
					break;
				default:
					break;
				}
			}

		};
		// Created before the two requests below are issued, so the handler's dismiss finds it; the
		// second request passes 1 as the brand id, so the series list starts with brand 1's series
		// before any brand is tapped.
		dialog = new IceLoadingDialog(this);
		// 列表显示CAR品牌
		DrivingCarService.instance().getAllCarBrands("获取所有车辆品牌中,请稍候...",
				GHF.SelectCarTypeEnum.GET_CARSERIAL_RESULT.v, handler);
		// 列表显示CAR车款
		DrivingCarService.instance().getAllCarSerials("获取车款中,请稍候...",
				GHF.SelectCarTypeEnum.GET_CARMODEL_RESULT.v, handler, 1);

	}

	@Override
	protected void initUI() {
		all = (TextView) findViewById(R.id.all);
		malelayout = (LinearLayout) findViewById(R.id.male_layout);
		femalelayout = (LinearLayout) findViewById(R.id.female_layout);
		tv_agelow = (TextView) findViewById(R.id.tv_agelow);
		tv_agein = (TextView) findViewById(R.id.tv_agein);
		tv_agehigh = (TextView) findViewById(R.id.tv_agehigh);

		type = (ListView) findViewById(R.id.type);
		brand = (ListView) findViewById(R.id.brand);
		editAutoSearch = (AutoCompleteTextView) findViewById(R.id.edit_auto);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		// Jumps the brand list to the first brand whose index letter matches the touched letter;
		// when the adapter returns -1, no brand starts with that letter and the list stays where
		// it is.
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = brandAdapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							brand.setSelection(position);
						}
					}
				});

	}

	@Override
	protected void initListener() {

		// The suggestion adapter is rebuilt from items on every click of the box, so it offers the
		// series of the brand loaded most recently; a threshold of 1 shows suggestions after one
		// typed character.
		editAutoSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final ArrayAdapter<CarSeralVo> adapter = new ArrayAdapter<CarSeralVo>(DrivingCarMeetSearchActivity.this,
						R.layout.activity_auto_down,R.id.contentTextView,items);
				
				editAutoSearch.setThreshold(1);
				editAutoSearch.setAdapter(adapter);
				
				editAutoSearch.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is a position in the filtered suggestion list, so the series is
						// read from the adapter rather than from items or listCarModels.
						mid = adapter.getItem(arg2).getSid();

					}
				});
			}
		});
		
		// The three sex views act as one radio group: the chosen view gets driving_search_bg and
		// the other two get driving_search_type.
		all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedSex =-1;
				all.setBackgroundResource(R.color.driving_search_bg);
                malelayout.setBackgroundResource(R.color.driving_search_type);
                femalelayout.setBackgroundResource(R.color.driving_search_type);
			}
		});
		
		malelayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedSex =0;
				all.setBackgroundResource(R.color.driving_search_type);
				malelayout.setBackgroundResource(R.color.driving_search_bg);
				femalelayout.setBackgroundResource(R.color.driving_search_type);
			}
		});
		
		femalelayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedSex =1;
				all.setBackgroundResource(R.color.driving_search_type);
				malelayout.setBackgroundResource(R.color.driving_search_type);
				femalelayout.setBackgroundResource(R.color.driving_search_bg);
			}
		});
		
		
		

		// The age views use the same highlight scheme as the sex views and set both bounds
		// together, so the pair always describes one band.
		tv_agelow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedMainAge = 20;
                selectedMaxAge = 30;
				tv_agelow.setBackgroundResource(R.color.driving_search_bg);
				tv_agein.setBackgroundResource(R.color.driving_search_type);
				tv_agehigh.setBackgroundResource(R.color.driving_search_type);
			}
		});
		tv_agein.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedMainAge = 30;
                selectedMaxAge = 40;
				tv_agelow.setBackgroundResource(R.color.driving_search_type);
				tv_agein.setBackgroundResource(R.color.driving_search_bg);
				tv_agehigh.setBackgroundResource(R.color.driving_search_type);
			}
		});
		tv_agehigh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedMainAge = 40;
                selectedMaxAge = 50;
				tv_agelow.setBackgroundResource(R.color.driving_search_type);
				tv_agein.setBackgroundResource(R.color.driving_search_type);
				tv_agehigh.setBackgroundResource(R.color.driving_search_bg);
			}
		});
		

		brand.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Invalidating the data set redraws the rows so the adapter can show the new
				// selected position.
				brandAdapter.setSelectedPosition(arg2);
				brandAdapter.notifyDataSetInvalidated();

				// 根据取到的bid获取车款
				if (listCarBrands.get(arg2).getBid() != -1) {
					// An entry with bid -1 fetches no series, so the series list and mid keep
					// their previous values; bid is still updated below, which sends -1 as the
					// brand filter.
					DrivingCarService.instance().getAllCarSerials(
							"获取车款中,请稍候...", GHF.SelectCarTypeEnum.GET_CARMODEL_RESULT.v, handler,listCarBrands.get(arg2).getBid());
				}
				bid = listCarBrands.get(arg2).getBid();

			}

		});

		type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				modelsAdapter.setSelectedPosition(arg2);
				modelsAdapter.notifyDataSetInvalidated();
				// mid is the series id at the tapped position of the list currently shown; a later
				// auto-complete pick or series tap overwrites it.
				mid = listCarModels.get(arg2).getSid();

			}

		});
	}

}
