/*
 * Collects a car's basic details in a guided setup flow and submits them. The details are a plate
 * made of a chosen prefix plus typed text, an owner name, a brand, series and model picked in a
 * right-side drawer, and a fuel type. Every drawer list comes through one handler: each pick calls
 * getCarType with the next level number, and the GET_TYPE_RESULT branch uses arg2 to choose the
 * list and adapter to show. Picks are kept in the carType fields and sCarType, which the Next
 * button reads before calling addCar. On success, ADD_CAR_RESULT moves on to the extend step.
 */
package ice.lanvivia.myfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.GuideContainerActivity;
import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.common.CarConstants;
import ice.lanvivia.drivingcar.util.MyGridView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.GuideBaseInfoFragmentEnum;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceNumberKeyListener;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myutil.IceInputManager;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.myvo.CarInfoVo;
import ice.lanvivia.myvo.CarModelVo;
import ice.lanvivia.myvo.CarSeralVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.oi.CarTypeCharSequence;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

public class GuideBaseInfoFragment extends Fragment {

	/**
	 * Set in onAttach by a cast, so any host that is not a GuideContainerActivity throws
	 * ClassCastException there; it also holds the CarInfoVo passed between steps.
	 */
	private GuideContainerActivity mActivity;

	private View includeHotView;
	private EditText etCarCode;
	private TextView tvTitle;
	private ListView lvCarType;
	private LinearLayout llCarType24, llCarType3, llCarType35, llCarType4, llCarType7, llCarType9, llCarType81, llCarType98;
	private LinearLayout llDrawerBack;

	private TextView tvCarcodeFirst;

	private EditText etOname;
	private TextView tvHotCarType;
	private TextView tvCarType;
	private TextView tvOilType;
	private RelativeLayout rlCarType, rlOilType;

	private Button btnNext;
	private Button btnPrev;

	/**
	 * Shared instance returned by every newInstance call, so the selection fields below keep their
	 * values each time the fragment is shown again.
	 */
	private static GuideBaseInfoFragment ins;

	/**
	 * Static plate-prefix choices, filled once from GlobalTypes.ADDCAR_MODELS and used by both the
	 * default prefix and the popup grid.
	 */
	private static List<SimpleTypeVo> carCodeFirstList = new ArrayList<SimpleTypeVo>();

	private DrawerLayout mDrawerLayout = null; // 抽屉

	private IceBaseAdapter carBandAdapter; // 汽车品牌显示 adapter
	private IceBaseAdapter carSeralAdapter; // 汽车系列显示 adapter
	private IceBaseAdapter carModelAdapter; // 汽车型号显示 adapter
	private IceBaseAdapter carOilTypeAdapter;

	/**
	 * Backing lists for the drawer adapters; each is replaced by the matching handler result,
	 * except cos, which is built once and then reused.
	 */
	private List<CarBrandVo> cbs;
	private List<CarSeralVo> css;
	private List<CarModelVo> cms;
	private List<CarTypeCharSequence> cos;

	private IceLoadingDialog dialog;
	private IceHandler handler;
	private IceInputManager iim;
	private CarService cSer = CarService.instance();

	/**
	 * Value 5 marks the fuel-type list; the drawer back button reads this field to decide which
	 * level to reload or whether to close.
	 */
	private int mDrawerLayoutType = 0;// 1是汽车品牌 2是汽车系列 3是汽车型号

	/**
	 * A value of -1 means no pick yet; Next requires both brand and series but not the model, and
	 * carTypeMid starts at 0 until a brand or series pick sets it to -1.
	 */
	private long carTypeBid = -1; // 汽车型号车品牌的ID
	private long carTypeSid = -1; // 汽车型号车系列的ID
	private long carTypeMid; // 汽车型号车型号的ID

	private String sCarType; // 车型中文选择
	/**
	 * Stays null until a fuel row is tapped, and Next refuses to build a car while it is null.
	 */
	private CarTypeCharSequence ctcsOilType; // 用户选择的油料类型

	/**
	 * Only the first call creates the fragment and fills the prefix list; the size check keeps
	 * entries from being added twice, and later calls return the same object.
	 */
	public static GuideBaseInfoFragment newInstance() {
		if (ins == null) {
			Bundle args = new Bundle();
			ins = new GuideBaseInfoFragment();
			ins.setArguments(args);
			if (carCodeFirstList.size() == 0) {
				for (SimpleTypeVo simpleTypeVo : GlobalTypes.ADDCAR_MODELS) {
					carCodeFirstList.add(simpleTypeVo);
				}
			}
		}
		return ins;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (GuideContainerActivity) activity;
		iim = new IceInputManager(mActivity);
		dialog = new IceLoadingDialog(mActivity);
		// Runs the base IceHandler logic first, then maps msg.what back to the enum to route the
		// reply.
		handler = new IceHandler(mActivity, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GuideBaseInfoFragmentEnum.valueOf(msg.what)) {
				case GET_TYPE_RESULT:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// arg1 of 1 is the only value that opens and fills the drawer; any other value
					// only dismisses the loading dialog.
					if (msg.arg1 == 1) {
						// The drawer opens before the list is checked, so an empty or null result
						// closes it again rather than leaving an empty panel.
						mDrawerLayout.openDrawer(Gravity.RIGHT);
						switch (msg.arg2) {
						case 1:
							mDrawerLayoutType = 1;
							cbs = (List<CarBrandVo>) msg.obj;
							// The hot-brand shortcut panel is shown only at the brand level and
							// hidden for series, model and fuel lists.
							includeHotView.setVisibility(View.VISIBLE);
							tvHotCarType.setVisibility(View.VISIBLE);
							if (cbs != null && cbs.size() > 0) {
								lvCarType.setAdapter(carBandAdapter);
								carBandAdapter.setData(cbs);
							} else {
								mDrawerLayout.closeDrawer(Gravity.RIGHT);
							}
							break;
						case 2:
							mDrawerLayoutType = 2;
							includeHotView.setVisibility(View.GONE);
							tvHotCarType.setVisibility(View.GONE);
							css = (List<CarSeralVo>) msg.obj;
							if (css != null && css.size() > 0) {
								lvCarType.setAdapter(carSeralAdapter);
								carSeralAdapter.setData(css);
							} else {
								mDrawerLayout.closeDrawer(Gravity.RIGHT);
							}
							break;
						case 3:
							mDrawerLayoutType = 3;
							cms = (List<CarModelVo>) msg.obj;
							includeHotView.setVisibility(View.GONE);
							tvHotCarType.setVisibility(View.GONE);
							if (cms != null && cms.size() > 0) {
								lvCarType.setAdapter(carModelAdapter);
								carModelAdapter.setData(cms);
							} else {
								mDrawerLayout.closeDrawer(Gravity.RIGHT);
							}
							break;
						case 5:
							mDrawerLayoutType = 5;
							CarTypeCharSequence[] cs = (CarTypeCharSequence[]) msg.obj;
							includeHotView.setVisibility(View.GONE);
							tvHotCarType.setVisibility(View.GONE);
							// The fuel list is copied from msg.obj only on the first open. For
							// example, the first tap copies the CarConstants.csOilTypes array, and
							// later taps reuse that list and ignore the array they carry.
							if (cos == null) {
								cos = new ArrayList<CarTypeCharSequence>();
								if (cs != null && cs.length > 0) {
									for (int i = 0; i < cs.length; i++) {
										cos.add(cs[i]);
									}
								}
							}
							lvCarType.setAdapter(carOilTypeAdapter);
							carOilTypeAdapter.setData(cos);
						}
					}
					break;
				case ADD_CAR_RESULT:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (msg.arg1 == 1) {
						// obj is unboxed from a Long, so a null id would throw here; the id goes
						// into the CarInfoVo stored at Next before the extend fragment is shown.
						long cid = (Long)msg.obj;
						mActivity.getCarInfo().setCid(cid);
						mActivity.switchFragment(GuideExtendInfoFragment.newInstance(), "extend", true);
					}
					break;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
		View view = inflater.inflate(R.layout.fragment_guide_info_base, container, false);
		btnNext = (Button) view.findViewById(R.id.base_btn_next);
		btnPrev = (Button) view.findViewById(R.id.base_btn_prev);
		etCarCode = (EditText) view.findViewById(R.id.base_carcode);
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		etOname = (EditText) view.findViewById(R.id.base_oname);
		tvCarType = (TextView) view.findViewById(R.id.base_cartype);
		tvOilType = (TextView) view.findViewById(R.id.base_oiltype);
		tvCarcodeFirst = (TextView) view.findViewById(R.id.tv_carcode_first);
		// The default prefix is the entry at index 3, so the prefix list must hold at least four
		// entries or this throws IndexOutOfBoundsException.
		tvCarcodeFirst.setText(carCodeFirstList.get(3).getName());

		lvCarType = (ListView) view.findViewById(R.id.left_drawer);
		includeHotView = view.findViewById(R.id.include_hot_view);
		tvHotCarType = (TextView) view.findViewById(R.id.tv_hot_car_type);
		rlCarType = (RelativeLayout) view.findViewById(R.id.rl_cartype);
		rlOilType = (RelativeLayout) view.findViewById(R.id.rl_oil_type);

		llCarType24 = (LinearLayout) view.findViewById(R.id.ll_car_type_24);
		llCarType35 = (LinearLayout) view.findViewById(R.id.ll_car_type_35);
		llCarType3 = (LinearLayout) view.findViewById(R.id.ll_car_type_3);
		llCarType9 = (LinearLayout) view.findViewById(R.id.ll_car_type_9);
		llCarType4 = (LinearLayout) view.findViewById(R.id.ll_car_type_4);
		llCarType7 = (LinearLayout) view.findViewById(R.id.ll_car_type_7);
		llCarType81 = (LinearLayout) view.findViewById(R.id.ll_car_type_81);
		llCarType98 = (LinearLayout) view.findViewById(R.id.ll_car_type_98);

		View vTitle = view.findViewById(R.id.include_title);
		tvTitle = (TextView) vTitle.findViewById(R.id.titleText);
		tvTitle.setText("请选择");
		tvTitle.setTextColor(getResources().getColor(R.color.white));
		llDrawerBack = (LinearLayout) vTitle.findViewById(R.id.ll_title_left);

		// Each getView inflates a fresh row without reusing convertView. Tapping a brand records
		// its id and name, clears the series and model picks, and asks for level 2 under that
		// brand.
		carBandAdapter = new IceBaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				if (cbs != null && cbs.size() > 0) {
					final CarBrandVo cbv = cbs.get(position);
					view = inflater.inflate(R.layout.activity_add_car_type, parent, false);
					TextView tvCarBrand = (TextView) view.findViewById(R.id.tv_carbrand);
					ImageView ivCarLogo = (ImageView) view.findViewById(R.id.iv_car_logo);
					final LinearLayout llCarbrand = (LinearLayout) view.findViewById(R.id.ll_carbrand);
					tvCarBrand.setText(cbv.getBname());
					// The logo drawable is chosen from the brand id, not from the brand name.
					ivCarLogo.setImageResource(EncodeCarLogo.getInstance().getCarLogDrawableId(cbv.getBid()));
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							llCarbrand.setBackgroundResource(R.color.blue);
							carTypeBid = cbv.getBid();
							sCarType = cbv.getBname();// 记录已经选择的品牌，用于显示字符串
							carTypeSid = -1;
							carTypeMid = -1;
							cSer.getCarType(null, handler, GuideBaseInfoFragmentEnum.GET_TYPE_RESULT.v, 2, carTypeBid);
						}
					});
				} else {
					view = inflater.inflate(R.layout.layout_list_empty_item, parent, false);
				}
				return view;
			}
		};

		// A series tap sets carTypeSid, clears the model pick and asks for level 3 under that
		// series.
		carSeralAdapter = new IceBaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				if (css != null && css.size() > 0) {
					final CarSeralVo csv = css.get(position);
					view = inflater.inflate(R.layout.activity_add_car_type, parent, false);
					TextView tvCarBrand = (TextView) view.findViewById(R.id.tv_carbrand);
					ImageView ivCarLogo = (ImageView) view.findViewById(R.id.iv_car_logo);
					final LinearLayout llCarbrand = (LinearLayout) view.findViewById(R.id.ll_carbrand);
					tvCarBrand.setText(csv.getSname());
					ivCarLogo.setVisibility(View.GONE);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							llCarbrand.setBackgroundResource(R.color.blue);
							carTypeSid = csv.getSid();
							// Brand and series names are joined with no separator; brand "A" and
							// series "B3" show as "AB3".
							tvCarType.setText(sCarType + csv.getSname());// 设置查看车型的详细信息：品牌和系列
							carTypeMid = -1;
							cSer.getCarType(null, handler, GuideBaseInfoFragmentEnum.GET_TYPE_RESULT.v, 3, carTypeSid);
						}
					});
				} else {
					view = inflater.inflate(R.layout.layout_list_empty_item, parent, false);
				}
				return view;
			}
		};

		// A model tap only stores the model id and closes the drawer, so tvCarType keeps showing
		// the brand and series text.
		carModelAdapter = new IceBaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				if (cms != null && cms.size() > 0) {
					final CarModelVo cmv = cms.get(position);
					view = inflater.inflate(R.layout.activity_add_car_type, parent, false);
					TextView tvCarBrand = (TextView) view.findViewById(R.id.tv_carbrand);
					ImageView ivCarLogo = (ImageView) view.findViewById(R.id.iv_car_logo);
					final LinearLayout llCarbrand = (LinearLayout) view.findViewById(R.id.ll_carbrand);
					tvCarBrand.setText(cmv.getMname());
					ivCarLogo.setVisibility(View.GONE);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							llCarbrand.setBackgroundResource(R.color.blue);
							carTypeMid = cmv.getMid();
							mDrawerLayout.closeDrawer(Gravity.RIGHT);
						}
					});
				} else {
					view = inflater.inflate(R.layout.layout_list_empty_item, parent, false);
				}
				return view;
			}
		};
		
		carOilTypeAdapter = new IceBaseAdapter(){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				if (cos != null && cos.size() > 0) {
					CarTypeCharSequence ctcs = cos.get(position);
					view = inflater.inflate(R.layout.activity_add_car_type, parent, false);
					TextView tvCarBrand = (TextView) view.findViewById(R.id.tv_carbrand);
					ImageView ivCarLogo = (ImageView) view.findViewById(R.id.iv_car_logo);
					final LinearLayout llCarbrand = (LinearLayout) view.findViewById(R.id.ll_carbrand);
					tvCarBrand.setText(ctcs.toString());
					ivCarLogo.setVisibility(View.GONE);
					// The row's entry is stored as the view tag and read back in onClick, so each
					// click acts on the entry of its own row.
					view.setTag(ctcs);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							llCarbrand.setBackgroundResource(R.color.blue);
							ctcsOilType = (CarTypeCharSequence) v.getTag();
							tvOilType.setText(ctcsOilType.toString());
							mDrawerLayout.closeDrawer(Gravity.RIGHT);
						}
					});
				} else {
					view = inflater.inflate(R.layout.layout_list_empty_item, parent, false);
				}
				return view;
			}
		};

		// 设置字体 iconfont
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
		// One asset font is loaded once and applied to the three icon text views below.
		TextView iconfont = (TextView) view.findViewById(R.id.base_tv_tips_icon);
		iconfont.setTypeface(font);

		TextView tvOilTypeSel = (TextView) view.findViewById(R.id.tv_oil_type_sel);
		tvOilTypeSel.setTypeface(font);
		TextView tvCarTypeSel = (TextView) view.findViewById(R.id.tv_car_type_sel);
		tvCarTypeSel.setTypeface(font);

		// Must run after every view above is found, because it attaches listeners to those fields.
		initEvent();

		return view;
	}

	private void initEvent() {

		btnNext.setOnClickListener(new OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View view) {

				// The keyboard is hidden before any message can be shown.
				iim.hideSoftInput();

				String carcode = etCarCode.getText().toString();// 车牌号

				// Only emptiness is checked here; which characters can be typed is left to the key
				// listener set in initEvent.
				if (carcode.length() == 0) {
					IceMsg.showMsg(mActivity, "车牌号不能为空,请输入车牌号.");
				} else {

					String oname = etOname.getText().toString();

					// The series id is set only after a brand is chosen, so this pair means a
					// series was reached; the model may still be unset.
					if (carTypeBid != -1 && carTypeSid != -1) {
						if (ctcsOilType == null) {
							IceMsg.showMsg(mActivity, "请选择燃油类型.");
						} else {
							CarInfoVo car = new CarInfoVo();
							// The plate is the prefix text plus the upper-cased input; a prefix P
							// and typed "ab123" give "PAB123".
							car.setCarcode(tvCarcodeFirst.getText().toString() + carcode.toUpperCase());
							car.setOname(oname);
							car.setBid(carTypeBid);
							car.setSid(carTypeSid);
							car.setMid(carTypeMid);
							car.setDisplacement(2f);
							car.setGid(LanviVia.getUserId_2());//获取用户id
							// The fuel entry's long id is narrowed to int for the car record.
							car.setOilType((int)ctcsOilType.getId());

							// Stored before the request, so the ADD_CAR_RESULT branch sets the new
							// cid on this same object.
							mActivity.setCarInfo(car);
							
							// The reply is routed to the ADD_CAR_RESULT case of the handler
							// through the what value passed here.
							cSer.addCar("", handler, GuideBaseInfoFragmentEnum.ADD_CAR_RESULT.v, car);
						}
					} else {
						IceMsg.showMsg(mActivity, "请选择车辆型号.");
					}
				}
			}
		});

		btnPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns to the previous step by popping the activity's fragment back stack.
				mActivity.getSupportFragmentManager().popBackStack();
			}
		});
		
		// No service call is made for fuel types. The click posts its own success message with
		// level 5 and the constant array, reusing the handler path that server replies take.
		rlOilType.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				iim.hideSoftInput();
				Message msg = new Message();
				msg.what = GuideBaseInfoFragmentEnum.GET_TYPE_RESULT.v;
				msg.arg1 = 1;
				msg.arg2 = 5;
				msg.obj = CarConstants.csOilTypes;
				handler.sendMessage(msg);
			}
		});

		tvCarcodeFirst.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopwindow();
			}
		});

		// The drawer title's back arrow steps up one level. Brand and fuel lists close the drawer,
		// series reloads brands, and models reload the series of the current brand; at level 3
		// with brand 24 it reloads the series of brand 24.
		llDrawerBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDrawerLayoutType == 1 || mDrawerLayoutType == 5) {
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
				} else if (mDrawerLayoutType == 2) {
					cSer.getCarType(null, handler, GuideBaseInfoFragmentEnum.GET_TYPE_RESULT.v, 1, -1L);
				} else if (mDrawerLayoutType == 3) {
					cSer.getCarType(null, handler, GuideBaseInfoFragmentEnum.GET_TYPE_RESULT.v, 2, carTypeBid);
				}
			}
		});

		rlCarType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iim.hideSoftInput();
				// Level 1 lists brands, and -1L is passed as the parent id because brands have
				// none.
				cSer.getCarType("", handler, GuideBaseInfoFragmentEnum.GET_TYPE_RESULT.v, 1, -1L);
			}
		});

		etCarCode.setKeyListener(new IceNumberKeyListener());

		// Each hot-brand tile carries a fixed label and brand id and asks for that brand's series
		// directly. Unlike a brand row, it leaves carTypeSid and carTypeMid as they are.
		llCarType24.setOnClickListener(new CarBrandOnClickListener("大众", 24));
		llCarType3.setOnClickListener(new CarBrandOnClickListener("奥迪", 3));
		llCarType35.setOnClickListener(new CarBrandOnClickListener("丰田", 35));
		llCarType4.setOnClickListener(new CarBrandOnClickListener("宝马", 4));
		llCarType7.setOnClickListener(new CarBrandOnClickListener("奔驰", 7));
		llCarType9.setOnClickListener(new CarBrandOnClickListener("本田", 9));
		llCarType81.setOnClickListener(new CarBrandOnClickListener("路虎", 81));
		llCarType98.setOnClickListener(new CarBrandOnClickListener("日产", 98));
		
	}

	/**
	 * Shows the plate-prefix grid in a focusable popup; picking a cell or pressing the popup's
	 * button closes it.
	 */
	private void showPopwindow() {
		// 利用layoutInflater获得View
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.addcar_item_popupwindows, null);

		final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 设置popWindow弹出窗体可点击
		window.setFocusable(true);

		BitmapDrawable dw = new BitmapDrawable();
		window.setBackgroundDrawable(dw);

		// The anchor is looked up in the activity's view tree, so the prefix view must already be
		// attached when this runs.
		window.showAtLocation((View) mActivity.findViewById(R.id.tv_carcode_first), Gravity.BOTTOM, 0, 0);
		Button butAddcarPop = (Button) view.findViewById(R.id.but_addcar_pop);
		butAddcarPop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		MyGridView addcarGrid = (MyGridView) view.findViewById(R.id.addcar_grid);
		// ArrayAdapter labels each cell with the SimpleTypeVo's toString, using the pop item
		// layout.
		ArrayAdapter<SimpleTypeVo> simpleadapter = new ArrayAdapter<SimpleTypeVo>(mActivity, R.layout.layout_addcar_pop_item, carCodeFirstList);

		addcarGrid.setAdapter(simpleadapter);
		addcarGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The grid position indexes the same list the adapter shows, so the chosen name
				// matches the tapped cell.
				tvCarcodeFirst.setText(carCodeFirstList.get(arg2).getName());
				window.dismiss();
			}
		});
	}

	/**
	 * Click handler for a hot-brand tile. It sets the brand name and id the same way a brand row
	 * does, then asks for level 2 under that id.
	 */
	private class CarBrandOnClickListener implements OnClickListener {
		private String name;
		private long id;

		public CarBrandOnClickListener(String name, long id) {
			this.name = name;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			sCarType = name;
			carTypeBid = id;
			cSer.getCarType(null, handler, GuideBaseInfoFragmentEnum.GET_TYPE_RESULT.v, 2, id);
		}
	}
}
