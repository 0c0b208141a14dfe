/*
 * Shows car series for a chosen brand. On creation it requests all brands and the series of brand
 * id 1, and each tap on a brand row requests that brand's series again. Brand results land in
 * listCarBrands through handlera. Series results go through handlerb, which rebuilds the adapter
 * of the series list. Tapping a row only recolors it or prints ids, and the cancel button closes
 * the screen.
 */
package ice.lanvivia.drivingcar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarMeetSearchModelsAdapter;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.myvo.CarSeralVo;

import java.util.List;

public class DrivingCarMeetSearchTypeActivity extends IceBaseActivity {
	private ListView type, brand;
	private IceLoadingDialog dialog;
	private List<CarBrandVo> listCarBrands;
	private List<CarSeralVo> listCarModels;
	private DrivingCarMeetSearchModelsAdapter modelsAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this,
				R.layout.activity_driving_meetsearchtype,getString(R.string.search),
				R.string.confrim_dialog_cancel, new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}
				}, R.string.confrim_dialog_confirmation, new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog = new IceLoadingDialog(this);
		super.init(this);
		// The brand request uses a CreatInfoEnum code and the series request a SelectCarTypeEnum
		// code, each matching the enum that its target handler uses to decode msg.what.
		DrivingCarService.instance().getAllCarBrands("获取所有车辆品牌中,请稍候...",
				GHF.CreatInfoEnum.GET_CAR_BRAND_RESULT.v, handlera);
		// 列表显示CAR车款
		 DrivingCarService.instance().getAllCarSerials("获取车款中,请稍候...",
		 GHF.SelectCarTypeEnum.GET_CARSERIAL_RESULT.v, handlerb, 1);
	}
	@Override
	protected void initUI() {
		type=(ListView)findViewById(R.id.type);
		brand=(ListView)findViewById(R.id.brand);
	}

	@Override
	protected void initListener() {
		brand.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A brand whose bid is -1 triggers no request, so the series list keeps showing
				// the previous brand's series.
				if(listCarBrands.get(arg2).getBid() != -1){
					DrivingCarService.instance().getAllCarSerials(
							"获取车款中,请稍候...", GHF.SelectCarTypeEnum.GET_CARSERIAL_RESULT.v,
							handlerb,
							listCarBrands.get(arg2).getBid());
				}
				arg1.setBackgroundResource(R.color.black);
			}

		});
		
		type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("listCarModelslistCarModels::::"
						+ listCarModels.get(arg2).getSid()+"listCarBrands.get(arg2).getBid()::::"+ listCarBrands.get(arg2).getBid());
				arg1.setBackgroundResource(R.color.blue);
			}

		});		
	}
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so both handlers
	 * exist when onCreate sends its requests; dialog is read through the activity field only when
	 * a message arrives.
	 */
	IceHandler handlera = new IceHandler(
			DrivingCarMeetSearchTypeActivity.this,dialog) {


		@SuppressLint("InflateParams")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (GHF.CreatInfoEnum.valueOf(msg.what)) {
			case GET_CAR_BRAND_RESULT:
				DrivingCarMeetSearchTypeActivity.this.dialog.dismiss();
				// arg1 == 1 marks a successful load; on any other value listCarBrands keeps its
				// earlier contents.
				if (msg.arg1 == 1) {
					listCarBrands = (List<CarBrandVo>) msg.obj;
				}
				break;
			default:
				break;
			}
		}

	};
	IceHandler handlerb = new IceHandler(
			DrivingCarMeetSearchTypeActivity.this,dialog) {

		@SuppressLint("InflateParams")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// In this handler GET_CARSERIAL_RESULT carries series, not brands; each successful
			// result replaces listCarModels and the adapter of the type list.
			switch (GHF.SelectCarTypeEnum.valueOf(msg.what)) {
			case GET_CARSERIAL_RESULT:
				DrivingCarMeetSearchTypeActivity.this.dialog.dismiss();
				if (msg.arg1 == 1) {
					listCarModels = (List<CarSeralVo>) msg.obj;

					modelsAdapter = new DrivingCarMeetSearchModelsAdapter(
							DrivingCarMeetSearchTypeActivity.this, listCarModels);
					type.setAdapter(modelsAdapter);
				}

				break;
			default:
				break;
			}
		}

	};
	

}
