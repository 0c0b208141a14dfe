/*
 * Either starts from a blank CarInfoVo owned by the current user, or, given a car id, loads that
 * car and then its type names before the user edits it. The car type is chosen through three
 * nested dialogs. Picking a brand stores its id and asks for that brand's series, picking a series
 * asks for its models, and picking a model completes the choice and closes the dialog. Every
 * server call answers on the shared handler, whose cases fill cvo and the views. Saving checks the
 * plate and the model, then adds or updates depending on whether a car id was given.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ValidateUtil;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.myvo.CarInfoVo;
import ice.lanvivia.myvo.CarModelVo;
import ice.lanvivia.myvo.CarSeralVo;
import ice.lanvivia.myvo.CarTypes;
import ice.lanvivia.view.IceMsg;

/**
 * 添加车辆 (CarManagerActivty, no "cid": 021) or 编辑车辆 (BindCarActivity, "cid": 024 and the car
 * type names 014, saved with 026): plate, owner and the car type chosen brand, series, model
 * (011/013/012). Answers RESULT_OK with the plate ("carcode").
 */
public class AddCarActivity extends IceBaseActivity {

	private LayoutInflater inflater;
	private EditText etCarCode, etOname;
	private TextView tvCarType;
	private Button btnSave;
	private CarInfoVo cvo;
	/**
	 * The car id from the intent, -1 when absent. Any value above zero means edit mode, which
	 * picks the title, the initial load and whether saving updates or adds.
	 */
	private long cid;
	/**
	 * Kept from the brand and series picks so that the model pick can build the full "brand·series
	 * model" label.
	 */
	private String brandName, serialName;
	/**
	 * The one open choice dialog; showTypes dismisses it before opening the next level.
	 */
	private KingAlertDialog typeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		cid = getIntent().getLongExtra("cid", -1);
		new IceTitleManager(this, R.layout.activity_add_car, cid > 0 ? "编辑车辆" : "添加车辆");
		super.init(this);
		// In edit mode cvo stays null until the car info arrives, so the car-type and save clicks
		// do nothing before that. After a failed load they stay inactive.
		if (cid > 0) {
			CarService.instance().getCarInfoByCid("获取车辆信息中,请稍候...", handler, GHF.AddCarEnum.GET_CAR_INFO_RESULT.v, cid);
		} else {
			cvo = new CarInfoVo();
			cvo.setGid(LanviVia.getUserId_2());
			cvo.setPid(-1);
		}
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.AddCarEnum.valueOf(msg.what)) {
				case GET_CAR_INFO_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						cvo = (CarInfoVo) msg.obj;
						etCarCode.setText(cvo.getCarcode());
						etOname.setText(cvo.getOname());
						// The type names are requested only after the car has loaded, because the
						// request takes the loaded car's id and object.
						CarService.instance().getCartypes(handler, GHF.AddCarEnum.GET_CARTYPES_RESULT.v, cvo.getCid(), cvo);
					}
					break;
				case GET_CARTYPES_RESULT:
					if (msg.arg1 == 1) {
						CarTypes types = (CarTypes) msg.obj;
						// All three parts must be present; otherwise the label keeps the text it
						// already had.
						if (types.getCbv() != null && types.getCsv() != null && types.getCmv() != null) {
							tvCarType.setText(types.getCbv().getBname() + "·" + types.getCsv().getSname() + " " + types.getCmv().getMname());
						}
					}
					break;
				// arg2 carries the level the list was asked for (1 brand, 2 series, 3 model),
				// which sets the dialog title; obj is that level's list.
				case GET_TYPE_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						showTypes(msg.arg2, (List<?>) msg.obj);
					} else {
						IceMsg.showMsg($this, "亲,您的网络不给力,请重试.");
					}
					break;
				case ADD_CAR_RESULT:
				// Adding and updating are handled alike. On success the app-wide reload flag is
				// set and the plate goes back in "carcode", so the caller can refresh.
				case UPDATE_CAR_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						LanviVia.RELOAD = true;
						Intent data = new Intent();
						// The cast selects the CharSequence overload of putExtra, so the plate is
						// stored as a CharSequence extra.
						data.putExtra("carcode", (CharSequence) cvo.getCarcode());
						setResult(RESULT_OK, data);
						dialog.finish();
						finish();
					} else {
						IceMsg.showMsg($this, "保存失败,请重试.");
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/** The brands (1), series (2) or models (3) to choose from; a choice asks for the next level. */
	private void showTypes(final int level, final List<?> types) {
		// Closing the previous level first keeps at most one choice dialog open. With an empty
		// list a message is shown and no dialog stays open.
		if (typeDialog != null) {
			typeDialog.dismiss();
		}
		if (types.isEmpty()) {
			IceMsg.showMsg($this, "暂无车型数据.");
			return;
		}
		IceBaseAdapter<Object> adapter = new IceBaseAdapter<Object>((List<Object>) types) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final Object vo = getItemVo(position);
				View view = inflater.inflate(R.layout.layout_driving_foundstart_txt_item, parent, false);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				// The item's type decides which name is shown; anything that is neither a brand
				// nor a series is treated as a model.
				tv.setText(vo instanceof CarBrandVo ? ((CarBrandVo) vo).getBname()
						: vo instanceof CarSeralVo ? ((CarSeralVo) vo).getSname() : ((CarModelVo) vo).getMname());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Trace: tapping a brand sets bid and asks for level 2 with that bid.
						// Tapping a series sets sid and asks for level 3 with that sid. Tapping a
						// model sets mid, which the save check needs above zero.
						if (vo instanceof CarBrandVo) {
							brandName = ((CarBrandVo) vo).getBname();
							cvo.setBid(((CarBrandVo) vo).getBid());
							CarService.instance().getCarType("获取车系中,请稍候...", handler, GHF.AddCarEnum.GET_TYPE_RESULT.v, 2, cvo.getBid());
						} else if (vo instanceof CarSeralVo) {
							serialName = ((CarSeralVo) vo).getSname();
							cvo.setSid(((CarSeralVo) vo).getSid());
							CarService.instance().getCarType("获取车型中,请稍候...", handler, GHF.AddCarEnum.GET_TYPE_RESULT.v, 3, cvo.getSid());
						} else {
							cvo.setMid(((CarModelVo) vo).getMid());
							tvCarType.setText(brandName + "·" + serialName + " " + ((CarModelVo) vo).getMname());
							// Only the model pick closes the dialog here; the earlier picks are
							// closed when the next level's list reaches showTypes.
							typeDialog.dismiss();
						}
					}
				});
				return view;
			}
		};
		typeDialog = new KingAlertDialog(this);
		typeDialog.init(inflater, adapter, level == 1 ? "请选择品牌" : level == 2 ? "请选择车系" : "请选择车型").show();
	}

	@Override
	protected void initUI() {
		etCarCode = (EditText) findViewById(R.id.et_car_code);
		etOname = (EditText) findViewById(R.id.et_oname);
		tvCarType = (TextView) findViewById(R.id.tv_car_type);
		btnSave = (Button) findViewById(R.id.btn_save);
	}

	@Override
	protected void initListener() {
		tvCarType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cvo != null) {
					// Always starts at the brands (level 1, parent 0), so changing the type means
					// picking all three levels again.
					CarService.instance().getCarType("获取品牌中,请稍候...", handler, GHF.AddCarEnum.GET_TYPE_RESULT.v, 1, 0);
				}
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cvo == null) {
					return;
				}
				if (ValidateUtil.isBlank(etCarCode.getText().toString())) {
					IceMsg.showMsg($this, "车牌号不能为空,请输入车牌号.");
				} else if (cvo.getMid() <= 0) {
					IceMsg.showMsg($this, "请选择车辆型号.");
				} else {
					// The plate is trimmed before saving, while the owner name is saved as typed.
					cvo.setCarcode(etCarCode.getText().toString().trim());
					cvo.setOname(etOname.getText().toString());
					if (cid > 0) {
						CarService.instance().updateCar("保存中,请稍候...", handler, GHF.AddCarEnum.UPDATE_CAR_RESULT.v, cvo);
					} else {
						CarService.instance().addCar("保存中,请稍候...", handler, GHF.AddCarEnum.ADD_CAR_RESULT.v, cvo);
					}
				}
			}
		});
	}
}
