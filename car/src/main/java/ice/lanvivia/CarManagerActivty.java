/*
 * Loads the list through the handler. QUERY_CARS asks the service for the bound cars, and
 * QUERY_CARS_RESULT shows whatever the app-wide LanviVia.USER_BIND_CARS holds, not msg.obj. The
 * same message is sent at start and again after a child screen reports a change.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;

/**
 * 车辆管理: the user's cars (034); a row opens BindCarActivity with the car ("vo"), 添加 opens
 * AddCarActivity. BindCarActivity answers 1 after a bind, unbind or delete, AddCarActivity RESULT_OK
 * after adding a car, and the list is loaded again.
 */
public class CarManagerActivty extends IceBaseActivity {

	private LayoutInflater inflater;
	private ListView lvCars;
	private IceBaseAdapter<CarBaseInfoVo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		new IceTitleManager(this, R.layout.activity_car_manager, "车辆管理", R.string.car_manager_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent($this, AddCarActivity.class), 2);
			}
		});
		super.init(this);
		// The first load takes the same handler path as the reload after a child screen returns.
		handler.sendEmptyMessage(GHF.CarManagerEnum.QUERY_CARS.v);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.CarManagerEnum.valueOf(msg.what)) {
				case QUERY_CARS:
					CarService.instance().getBindCars("查询车辆中,请稍候...", handler, GHF.CarManagerEnum.QUERY_CARS_RESULT.v);
					break;
				case QUERY_CARS_RESULT:
					dialog.dismiss();
					// The result's arg1 and obj are ignored, so the rows show the app-wide list as
					// it stands at this moment.
					adapter.setData(LanviVia.USER_BIND_CARS);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		lvCars = (ListView) findViewById(R.id.lv_cars);
		// Starts with no data; while the adapter is empty, the row it draws is the shared empty
		// view with the "no cars" text.
		adapter = new IceBaseAdapter<CarBaseInfoVo>(null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (isEmpty()) {
					return getEmptyView(inflater, "还没有车辆");
				}
				CarBaseInfoVo vo = getItemVo(position);
				View view = inflater.inflate(R.layout.item_car_vertical, parent, false);
				((TextView) view.findViewById(R.id.car_item_name)).setText(vo.getCarName());
				// The tv_friend mark shows for any car whose user type is not -1.
				view.findViewById(R.id.tv_friend).setVisibility(vo.getUserType() != -1 ? View.VISIBLE : View.GONE);
				return view;
			}
		};
		lvCars.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		lvCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the empty view opens nothing.
				if (!adapter.isEmpty()) {
					Intent intent = new Intent($this, BindCarActivity.class);
					intent.putExtra("vo", adapter.getItemVo(position));
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of 1 from either request, or RESULT_OK from request 2 (adding a car),
		// reloads the list and sets the app-wide reload flag.
		if (resultCode == 1 || (requestCode == 2 && resultCode == RESULT_OK)) {
			LanviVia.RELOAD = true;
			handler.sendEmptyMessage(GHF.CarManagerEnum.QUERY_CARS.v);
		}
	}
}
