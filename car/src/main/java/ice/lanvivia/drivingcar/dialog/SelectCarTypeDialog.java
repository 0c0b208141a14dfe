/*
 * Lets the user pick a car in three steps: brand, then serial, then model. Brands come from the
 * constructor; choosing one asks CarTypeService for that brand's serials, and the answer returns
 * as a Message to the handler, which fills and shows the serial spinner; a serial loads models the
 * same way. Each selection clears the levels below it. The caller's listener gets onClick with
 * which set to 0, and it reads the current choices through the getters.
 */
package ice.lanvivia.drivingcar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnItemSelectedListener;
import ice.lanvivia.myservice.CarTypeService;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.myvo.CarModelVo;
import ice.lanvivia.myvo.CarSeralVo;

import java.util.List;

public class SelectCarTypeDialog extends Dialog {

	private Activity context;
	private LayoutInflater inflater;
	private DialogInterface.OnClickListener listener;
	private List<CarBrandVo> carBrands;
	private IceSpinner isCarBrand;
	private IceSpinner isCarSerial;
	private IceSpinner isCarModel;
	private IceLoadingDialog dialog;
	private CarBrandVo carBrand;
	private CarSeralVo carSerial;
	private CarModelVo carModel;
	/**
	 * Pixel height of one spinner row, read in onCreate and handed to every spinner's init.
	 */
	private int rowHeight = 0;
	/**
	 * Counts model selections and is never reset, so every model selection after the first one
	 * also dismisses.
	 */
	private int num = 0;

	private IceHandler handler;

	public SelectCarTypeDialog(Activity context, List<CarBrandVo> cartypes, DialogInterface.OnClickListener listener) {
		super(context, R.style.DialogCornersTheme);
		this.context = context;
		this.carBrands = cartypes;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sel_car_type);

		this.inflater = LayoutInflater.from(context);
		// Must be read before initUI, because the brand spinner's init uses rowHeight.
		this.rowHeight = context.getResources().getDimensionPixelSize(R.dimen.row_height);
		this.dialog = new IceLoadingDialog(context);

		// Built before initListener so the service calls receive a non-null handler; each result
		// case dismisses the loading dialog passed in here.
		this.handler = new IceHandler(context, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The service is given the enum's int code (.v) as msg.what, and valueOf maps it
				// back to the enum here.
				switch (GHF.SelectCarTypeEnum.valueOf(msg.what)) {
				case GET_CARSERIAL_RESULT:
					SelectCarTypeDialog.this.dialog.dismiss();
					// arg1 of 1 means msg.obj holds the serial list. Any other value hides both
					// lower spinners, reports the current brand to the listener with serial and
					// model still null, and closes this dialog.
					if (msg.arg1 == 1) {
						List<CarSeralVo> serialList = (List<CarSeralVo>) msg.obj;
						IceBaseAdapter adapterTheme = new IceBaseAdapter(serialList) {
							@Override
							public View getView(int position, View view, ViewGroup parent) {
								CarSeralVo vo = (CarSeralVo) getItem(position);
								View view1 = SelectCarTypeDialog.this.inflater.inflate(R.layout.layout_list_aleft_tv_item, null);
								view1.setTag(vo);
								TextView tv = (TextView) view1.findViewById(R.id.tv_text);
								tv.setText(vo.getSname());
								return view1;
							};
						};
						// The spinner gets two adapters over the same list: the IceBaseAdapter
						// through init, whose rows show getSname, and an ArrayAdapter through
						// setAdapter.
						isCarSerial.init(rowHeight, adapterTheme);
						ArrayAdapter<CarSeralVo> adapter = new ArrayAdapter<CarSeralVo>(SelectCarTypeDialog.this.context,
								android.R.layout.simple_spinner_item, serialList);
						isCarSerial.setAdapter(adapter);
						isCarSerial.setVisibility(View.VISIBLE);
					} else {
						isCarSerial.setVisibility(View.INVISIBLE);
						isCarModel.setVisibility(View.INVISIBLE);
						SelectCarTypeDialog.this.listener.onClick(SelectCarTypeDialog.this, 0);
						SelectCarTypeDialog.this.dismiss();
					}
					break;
				case GET_CARMODEL_RESULT:
					SelectCarTypeDialog.this.dialog.dismiss();
					// Same contract as the serial result: 1 carries the model list, and anything
					// else closes the dialog with carModel still null.
					if (msg.arg1 == 1) {
						List<CarModelVo> modelList = (List<CarModelVo>) msg.obj;
						IceBaseAdapter adapterTheme = new IceBaseAdapter(modelList) {
							@Override
							public View getView(int position, View view, ViewGroup parent) {
								CarModelVo vo = (CarModelVo) getItem(position);
								View view1 = SelectCarTypeDialog.this.inflater.inflate(R.layout.layout_list_aleft_tv_item, null);
								view1.setTag(vo);
								TextView tv = (TextView) view1.findViewById(R.id.tv_text);
								tv.setText(vo.getMname());
								return view1;
							};
						};
						// As with serials, rows show getMname and the ArrayAdapter backs the
						// selection.
						isCarModel.init(rowHeight, adapterTheme);
						ArrayAdapter<CarModelVo> adapter = new ArrayAdapter<CarModelVo>(SelectCarTypeDialog.this.context,
								android.R.layout.simple_spinner_item, modelList);
						isCarModel.setAdapter(adapter);
						isCarModel.setVisibility(View.VISIBLE);
					} else {
						isCarModel.setVisibility(View.INVISIBLE);
						SelectCarTypeDialog.this.listener.onClick(SelectCarTypeDialog.this, 0);
						SelectCarTypeDialog.this.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};

		initUI();
		initListener();
	}

	private void initUI() {
		isCarBrand = (IceSpinner) findViewById(R.id.is_carbrand);
		IceBaseAdapter adapterTheme = new IceBaseAdapter(carBrands) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				CarBrandVo vo = (CarBrandVo) getItem(position);
				View view1 = SelectCarTypeDialog.this.inflater.inflate(R.layout.layout_list_aleft_tv_item, null);
				view1.setTag(vo);
				TextView tv = (TextView) view1.findViewById(R.id.tv_text);
				tv.setText(vo.getBname());
				return view1;
			};
		};
		isCarBrand.init(rowHeight, adapterTheme);
		ArrayAdapter<CarBrandVo> adapter = new ArrayAdapter<CarBrandVo>(context,
				android.R.layout.simple_spinner_item, carBrands);

		isCarBrand.setAdapter(adapter);

		isCarSerial = (IceSpinner) findViewById(R.id.is_carserial);
		// Serial and model stay hidden until a lookup for the level above returns a list.
		isCarSerial.setVisibility(View.INVISIBLE);
		isCarModel = (IceSpinner) findViewById(R.id.is_carmodel);
		isCarModel.setVisibility(View.INVISIBLE);
	}

	private void initListener() {
		isCarBrand.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A new brand hides the lower spinners and clears carSerial and carModel, so stale
				// choices from the previous brand never reach the listener.
				carBrand = (CarBrandVo) parent.getItemAtPosition(position);

				isCarSerial.setVisibility(View.INVISIBLE);
				isCarModel.setVisibility(View.INVISIBLE);
				carSerial = null;
				carModel = null;

				// A bid of -1 sends no request, so both lower spinners stay hidden and carSerial
				// and carModel stay null.
				if (carBrand.getBid() != -1L) {
					// Passes a loading text, the result code that comes back as msg.what, the
					// handler, and the brand id.
					CarTypeService.instance().getAllCarSerials("获取车款中,请稍候...",
							GHF.SelectCarTypeEnum.GET_CARSERIAL_RESULT.v, handler, carBrand.getBid());
				}
			}
		});

		isCarSerial.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				carSerial = (CarSeralVo) parent.getItemAtPosition(position);

				isCarModel.setVisibility(View.INVISIBLE);
				carModel = null;
				// A sid of -1 sends no request, leaving the model spinner hidden.
				if (carSerial.getSid() != -1L) {
					CarTypeService.instance().getAllCarModels("获取车型中,请稍候...",
							GHF.SelectCarTypeEnum.GET_CARMODEL_RESULT.v, handler, carSerial.getSid());
				}
			}
		});

		isCarModel.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				carModel = (CarModelVo) parent.getItemAtPosition(position);
				// The listener hears about every model selection, including the first one, which
				// does not close the dialog.
				listener.onClick(SelectCarTypeDialog.this, 0);
				// Only close the dialog from the second selection on
				if(num > 0){
					SelectCarTypeDialog.this.dismiss();
				}
				num++;
			}
		});
	}

	/**
	 * Returns null until a serial is selected, and again after a brand change clears it.
	 */
	public CarSeralVo getCarSerial() {
		return carSerial;
	}

	public CarBrandVo getCarBrand() {
		return carBrand;
	}

	public CarModelVo getCarModel() {
		return carModel;
	}

}
