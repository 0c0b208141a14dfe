/*
 * Shows a form for adding one maintenance record: the date, the place, the cost and one or more
 * maintenance projects, plus the device location if a fix arrives. initUI builds the project
 * picker, whose checkboxes keep two parallel maps of selected names and ids; initListener wires
 * the date picker, which stores the display text and a yyyyMMdd tag on the same view. AddStart
 * checks the fields, builds a MaimtainHistroyVo from the views and maps, and hands it to
 * MaintainService with the handler. The handler then closes the activity with RESULT_OK when the
 * reply reports success.
 */
package ice.lanvivia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBDLocationActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintainService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.MaimtainHistroyVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.IEN;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

// 添加保养记录
public class MaintainAddActivity extends IceBDLocationActivity {

	private MaintainService ms = MaintainService.instance();
	private TextView tvAddTime;
	private EditText etAddPlace;
	private EditText etAddCost;
	/**
	 * Coordinates start at -1 and are sent unchanged if no accepted location fix arrives before
	 * saving.
	 */
	private double lat = -1d;
	private double lng = -1d;
	private StringBuffer sb;
	private StringBuffer numSb;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private Button addSave;
	private TextView project;
	private KingAlertDialog kDialogw;
	/**
	 * Selected projects keyed by name; only key presence matters, since values are always true and
	 * unchecked entries are removed.
	 */
	private Map<String, Boolean> strMap = new HashMap<String, Boolean>();
	/**
	 * Same selection keyed by project id; AddStart joins these keys into the proid sent to the
	 * service.
	 */
	private Map<Integer, Boolean> intMap = new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_maintain_add,
				R.string.rbm_add);
		super.init(this);
		super.initBDLocation(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation loc) {
				// Fixes with a negative direction are ignored, and the client keeps running until
				// a fix passes this check.
				if (loc.getDirection() < 0) {
					return;
				}
				lng = loc.getLongitude();
				lat = loc.getLatitude();
				System.out.println("lat:::" + lat);
				System.out.println("lng:::" + lng);
				// Only the first accepted fix is kept, because the client stops here.
				stopClient();
			}
		});

		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.MaintainEnum m = GHF.MaintainEnum.valueOf(msg.what);
				switch (m) {
				case QUERY_MINTAIN_RESULT:
					MaintainAddActivity.this.dialog.dismiss();
					// A reply with any arg1 other than 1 only dismisses the loading dialog; no
					// message is shown and the form stays open.
					if (msg.arg1 == 1) {
						IceMsg.showMsg(MaintainAddActivity.this, "保存成功.");
						setResult(RESULT_OK);
						MaintainAddActivity.this.dialog.finish();
						finish();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		tvAddTime = (TextView) findViewById(R.id.tv_add_time);
		etAddPlace = (EditText) findViewById(R.id.et_add_place);
		project = (TextView) findViewById(R.id.project_spinner);
		kDialogw = new KingAlertDialog(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.maintain_item_add, null);
		ListView listModel = (ListView) view.findViewById(R.id.list_model);

		List<SimpleTypeVo> list = new ArrayList<SimpleTypeVo>();
		for (SimpleTypeVo vo : GlobalTypes.MAINTENANCE_PROJECT) {
			list.add(vo);
		}
		// The first maintenance project is preselected in both the label and the maps, so
		// list.get(0) needs a non-empty MAINTENANCE_PROJECT.
		project.setText(list.get(0).getName());
		strMap.put(list.get(0).getName(), true);
		intMap.put(list.get(0).getId(), true);
		IceBaseAdapter adapterTheme = new IceBaseAdapter(list) {
			@Override
			public View getView(int pos, View convertView, ViewGroup parent) {
				final SimpleTypeVo vo = (SimpleTypeVo) getItem(pos);
				// A new row is inflated on every call, so each checkbox starts unchecked and is
				// only ticked when its text matches a selected name.
				View v = MaintainAddActivity.this.getLayoutInflater().inflate(
						R.layout.layout_maintain_add_txt_item, null);
				final CheckBox tv = (CheckBox) v.findViewById(R.id.tv_text);
				// The listener is attached before setChecked below, so restoring a checked row
				// fires it and puts the same entries back into both maps.
				tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							strMap.put(vo.getName(), true);
							intMap.put(vo.getId(), true);
						} else {
							strMap.remove(vo.getName());
							intMap.remove(Integer.valueOf(vo.getId()));
						}

					}
				});
				tv.setText(vo.toString());

				Set<String> set = strMap.keySet();

				for (String str : set) {
					if (strMap.get(str)) {
						if (tv.getText().toString().equals(str)) {
							tv.setChecked(true);
						}
					}
				}

				return v;
			}
		};

		listModel.setAdapter(adapterTheme);
		final Button butConfirmation = (Button) view
				.findViewById(R.id.but_confirmation);
		butConfirmation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Names are joined in HashMap key order, which need not match the list order.
				project.setText(listToString(strMap));
				kDialogw.dismiss();
			}
		});

		project.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kDialogw.init(view).show();

			}
		});

		etAddCost = (EditText) findViewById(R.id.et_add_cost);

		addSave = (Button) findViewById(R.id.add_save);
		addSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddStart(v);
			}
		});
	}

	@Override
	protected void initListener() {
		Calendar ca = Calendar.getInstance(Locale.CHINA);

		// 刷新于当前时间
		tvAddTime.setText(IET.instance().getCurTime("yyyy年MM月dd日"));
		tvAddTime.setTag(IET.instance().getCurTime("yyyyMMdd"));

		tvAddTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker always opens on the date held in ca, captured when initListener ran,
				// not on the last date chosen.
				AlertDialog dialog = new DatePickerDialog(MaintainAddActivity.this,
						R.style.DatePickerDialogTheme,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String month;
								String d;
								// The month arrives zero-based and both parts are zero-padded;
								// monthOfYear 2 and dayOfMonth 5 give "03" and "05", so the tag
								// ends in "0305" after the year.
								if (monthOfYear + 1 < 10) {
									month = "0" + (monthOfYear + 1);
								} else {
									month = (monthOfYear + 1) + "";
								}

								if (dayOfMonth < 10) {
									d = "0" + dayOfMonth;
								} else {
									d = dayOfMonth + "";
								}
								sb = new StringBuffer().append(year).append("年")
										.append(month).append("月").append(d)
										.append("日");
								numSb = new StringBuffer().append(year)
										.append(month).append(d);
								tvAddTime.setText(sb.toString());
								// AddStart parses this digit-only tag as a long, so the tag must
								// keep the yyyyMMdd form.
								tvAddTime.setTag(numSb.toString());
							}
						}, ca.get(Calendar.YEAR), // 传入年份
						ca.get(Calendar.MONTH), // 传入月份 从0开始起
						ca.get(Calendar.DAY_OF_MONTH));// 传入天数
				dialog.show();
			}
		});
	}

	/*
	 * 添加保养记录
	 */
	public void AddStart(View view) {
		MaimtainHistroyVo vo = new MaimtainHistroyVo();

		// 地点、金额或项目为空时提示
		if (etAddPlace.getText().toString().equals("")
				|| etAddCost.getText().toString().equals("")
				|| listToint(intMap).equals("")) {
			IceMsg.showMsg(this, "请填写完整");
			return;
		}
		vo.setCid(LanviVia.getCurCid());

		vo.setMainadd(etAddPlace.getText().toString());

		// Maintime is the yyyyMMdd number itself, such as year, month and day digits run together,
		// not a timestamp in milliseconds.
		long addTime = Long.parseLong(tvAddTime.getTag().toString());
		vo.setMaintime(addTime);

		float fCost = IEN.instance().str2Float(
				etAddCost.getText().toString());
		vo.setMoney(fCost);
		System.out.println("listToint(intMap):::::::::" + listToint(intMap));
		vo.setProid(listToint(intMap));
		vo.setLat(lat);
		vo.setLng(lng);

		ms.addMaintainRecord("正在保存,请稍候...", handler,
				GHF.MaintainEnum.QUERY_MINTAIN_RESULT.v, vo);
	}

	/*
	 * 将Map的int型键拼接为String
	 */
	public static String listToint(Map<Integer, Boolean> intlist) {
		// A null map gives null and an empty map gives an empty string.
		if (intlist != null) {

			StringBuilder result = new StringBuilder();
			Set<Integer> set = intlist.keySet();
			boolean flag = false;

			for (Integer intager : set) {
				// The flag skips the comma before the first key, so keys 2 and 5 join as "2,5";
				// the order follows the map's key set.
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(intager);
			}
			return result.toString();
		}
		return null;
	}

	/*
	 * 将Map的string型键拼接为String
	 */
	public static String listToString(Map<String, Boolean> stringList) {
		// Works like listToint on the name keys: null gives null, empty gives an empty string, and
		// later names are comma-prefixed.
		if (stringList != null) {

			StringBuilder result = new StringBuilder();
			Set<String> set = stringList.keySet();
			boolean flag = false;

			for (String string : set) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(string);
			}
			return result.toString();
		}
		return null;
	}
}
