/*
 * Lists the user's cars and lets one be made current. onCreate wires a list adapter over the cars
 * field, then requests the list through CarInfoService with what 1 while a loading dialog shows.
 * Replies arrive at the handler: what 1 replaces cars, and what 2 reports setting the current car.
 * Adding a car goes through AddCarEPActivity, and a RESULT_OK return reloads the list the same
 * way.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.app.EPS;
import ice.eparkspace.service.CarInfoService;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.CarInfoVo;

import java.util.List;

/**
 * 车辆管理界面
 */
public class CarManagerEPActivity extends Activity {

	private ListView lvCars;

	/**
	 * Stays null until the first what 1 reply; until then the adapter reports zero rows.
	 */
	private List<CarInfoVo> cars;

	private BaseAdapter adapter;

	private IceHandler handler;

	private IceLoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_ep_car_manager, R.string.ep_car_ms_title);
		lvCars = (ListView) findViewById(R.id.lv_cars);
		adapter = new BaseAdapter() {
			private LayoutInflater inflater = LayoutInflater.from(CarManagerEPActivity.this);

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return cars == null ? null : cars.get(position);
			}

			@Override
			public int getCount() {
				return cars == null ? 0 : cars.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (cars != null) {
					CarInfoVo vo = cars.get(position);
					// convertView is never reused: every call inflates a fresh row, so no state
					// such as the check mark carries over between rows.
					convertView = inflater.inflate(R.layout.layout_list_cars_item, null);
					TextView carCode = (TextView) convertView.findViewById(R.id.car_code);
					carCode.setText(vo.getCarcode());
					TextView carBrand = (TextView) convertView.findViewById(R.id.car_brand);
					TextView carId = (TextView) convertView.findViewById(R.id.car_id);
					carId.setText(String.valueOf(vo.getCarid()));
					View checked = convertView.findViewById(R.id.car_cur_checked);
					// The check mark shows on the row whose car id equals EPS.user's car id.
					if (vo.getCarid() == EPS.user.getCarid()) {
						checked.setVisibility(View.VISIBLE);
					}
					carBrand.setText(vo.getCarbrand());
				}
				return convertView;
			}
		};
		lvCars.setAdapter(adapter);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					cars = (List<CarInfoVo>) msg.obj;
					adapter.notifyDataSetChanged();
					dialog.dismiss();
					break;
				case 2:
					if (msg.arg1 == 1) {
						EPS.curCarUpdate = true;
						// Only arg1 1 counts as success; redrawing makes every row compare again
						// with EPS.user's car id.
						adapter.notifyDataSetChanged();
					}
					dialog.dismiss();
					break;

				default:
					break;
				}
			};
		};
		dialog.setMessage("加载车辆信息中,请稍候...");
		CarInfoService.instance().getCarinfos(handler, 1);
		dialog.show();
	}

	public void addCar(View v) {
		Intent intent = new Intent();
		intent.setClass(this, AddCarEPActivity.class);
		startActivityForResult(intent, 0);
	}

	public void setCurCar(View v) {
		// Reads the id from the car_id text inside the clicked view, which getView filled with
		// String.valueOf of a long, so parseLong gets digits.
		TextView tvCarId = (TextView) v.findViewById(R.id.car_id);
		String carId = tvCarId.getText().toString();
		if ("".equals(carId)) {
			return;
		}
		dialog.setMessage("设置当前车辆中,请稍候...");
		CarInfoService.instance().setCurCar(handler, 2, Long.parseLong(carId));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; any RESULT_OK return reloads, and AddCarEPActivity sets it
		// only when the add reply's arg1 is not 0.
		if (resultCode == RESULT_OK) {
			dialog.setMessage("加载车辆信息中,请稍候...");
			CarInfoService.instance().getCarinfos(handler, 1);
			dialog.show();
		}
	}
}
