/*
 * Builds an insurance quote request form. On create it posts QUERY to the handler, which starts
 * three loads: insurance items, the user's cars and the user's vehicle licenses. Each load replies
 * with its own message code, and the handler uses the reply to fill the three item sections or one
 * of the two spinners. Every item row is a toggle kept in listTypes; the toggle's tag holds the
 * item, and the tag of its inner button holds the view holder with the row's input fields. On
 * submit, the checked rows and the filled fields are checked, turned into an InsuranceRecordVo
 * plus an encoded item string, and posted to InsuranceService, whose answer comes back as
 * ADD_INSURANCE_RECORD_RESULT.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnItemSelectedListener;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myservice.v5.InsuranceService;
import ice.lanvivia.myutil.IceInputManager;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.IceToggleButton;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.v5.InsuranceItemVo;
import ice.lanvivia.myvo.v5.InsuranceRecordVo;
import ice.lanvivia.myvo.v5.VehicleLicenseVo;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保险询价
 */
public class AutoInsuranceActivity extends IceBaseActivity {
	/**
	 * Assigned in initDH and shared by both spinner adapters and addInsuranceItem, so initDH must
	 * run before any of them.
	 */
	private LayoutInflater inflater;
	
	private LinearLayout llInsuranceBase;
	private LinearLayout llInsuranceAdditionalRish;
	private LinearLayout llInsuranceTCI;
	private LinearLayout llInsuranceItemTemp;
	private LinearLayout llInsuranceItemAdditionalRish;
	private LinearLayout llInsuranceItemBase;
	private LinearLayout llInsuranceItemTCI;
	private LinearLayout llIdcard;
	private LinearLayout llInsuranceItemCar;

	private IceToggleButton itbCar;
	private IceSpinner isCarcode;
	private EditText etTempContent;
	private EditText etTempDay;
	private EditText etTempMoney;
	private EditText etIdcard;
	
	private Button btnSub;
	private IceToggleButton itbTemp;
	
	/**
	 * Rebuilt on every QUERY_ITEMS_RESULT: it is cleared first and then filled by
	 * addInsuranceItem. The submit handler walks it to find checked items, so an empty list blocks
	 * submission.
	 */
	private List<IceToggleButton> listTypes=new ArrayList<IceToggleButton>();//保存所有保险复选框

	private IceSpinner isVehicleLicense;
	private Button btnAdd;
	private Button btnEdit;
	/**
	 * Both selections stay null until their spinner reports a selection. Index 0 of each spinner
	 * is a placeholder that the submit checks reject.
	 */
	private VehicleLicenseVo selVehicleLicense;
	private CarBaseInfoVo selCar;
	private IceInputManager itm;
	/**
	 * Sent with the item query and copied into the submitted record, so both calls use the same
	 * customer id.
	 */
	private long customid=2L;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title's right-hand button opens the quote records list.
		new IceTitleManager($this, R.layout.activity_auto_insurance, "保险询价", R.string.record, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass($this, AutoInsuranceRecordsActivity.class);
				startActivity(intent);
			}
		});
		// The handler is used on the next line, so it must already exist by then; initDH is what
		// assigns it.
		super.init($this);

		// Starts the load chain. The QUERY case then fires the item, car and license requests.
		handler.sendEmptyMessage(GHF.InsuranceEnum.QUERY.v);
	}

	@Override
	protected void initDH() {
		this.inflater=LayoutInflater.from($this);
		dialog=new IceLoadingDialog($this);
		handler=new IceHandler($this, dialog) {
			@SuppressLint("UseSparseArrays")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Maps the integer msg.what back to an InsuranceEnum constant so each request and
				// its reply are matched by name.
				switch (GHF.InsuranceEnum.valueOf(msg.what)) {
				case QUERY:
					// Asynchronous call. Its answer returns to this handler as QUERY_ITEMS_RESULT,
					// with a status in arg1 and a list of items in obj.
					InsuranceService.getInstance().queryInsuranceItems("获取保险基础信息中,请稍候...", AutoInsuranceActivity.this.handler,GHF.InsuranceEnum.QUERY_ITEMS_RESULT.v,customid);
					// Cars are fetched only while LanviVia.LOAD_MY_CARS is false. Otherwise the
					// cached list from LanviVia.getMyCars() is used and the result step is posted
					// directly.
					if(!LanviVia.LOAD_MY_CARS){
						CarService.instance().loadCars(null,AutoInsuranceActivity.this.handler,GHF.InsuranceEnum.QUERY_CARS_RESULT.v);
					}else{
						AutoInsuranceActivity.this.handler.sendEmptyMessage(GHF.InsuranceEnum.QUERY_CARS_RESULT.v);
					}
					// The license query goes out as a separate message and is handled by the
					// QUERY_VEHICLE_LICENSE case below.
					AutoInsuranceActivity.this.handler.sendEmptyMessage(GHF.InsuranceEnum.QUERY_VEHICLE_LICENSE.v);
					break;
				case QUERY_ITEMS_RESULT:
					AutoInsuranceActivity.this.dialog.dismiss();
					// Clearing here drops toggles from an earlier load, so only the rows rebuilt
					// below are checked at submit.
					listTypes.clear();
					// An arg1 of 1 means success. Any other value hides all three sections in the
					// else branch.
					if(msg.arg1==1){
						// Groups the items by getItype(). Type 1 fills the base section, 2 the
						// additional-risk section and 3 the TCI section. Example: types [1,1,3]
						// give two base rows and one TCI row, and the additional-risk section is
						// hidden.
						Map<Integer,List<InsuranceItemVo>> map =new HashMap<Integer, List<InsuranceItemVo>>();
						List<InsuranceItemVo> list=(List<InsuranceItemVo>)msg.obj;
						for(InsuranceItemVo vo:list){
							List<InsuranceItemVo> temp=map.get(vo.getItype());
							if(temp==null){
								temp=new ArrayList<InsuranceItemVo>();
								map.put(vo.getItype(), temp);
							}
							temp.add(vo);
						}
						List<InsuranceItemVo> temp=map.get(1);
						llInsuranceItemBase.removeAllViews();
						if(temp!=null&&temp.size()>0){
							llInsuranceBase.setVisibility(View.VISIBLE);
							for(InsuranceItemVo vo:temp){
								llInsuranceItemBase.addView(addInsuranceItem(vo));
							}
						}else{
							llInsuranceBase.setVisibility(View.GONE);
						}
						
						temp=map.get(2);
						llInsuranceItemAdditionalRish.removeAllViews();
						if(temp!=null&&temp.size()>0){
							llInsuranceAdditionalRish.setVisibility(View.VISIBLE);
							for(InsuranceItemVo vo:temp){
								llInsuranceItemAdditionalRish.addView(addInsuranceItem(vo));
							}
						}else{
							llInsuranceAdditionalRish.setVisibility(View.GONE);
						}
						temp=map.get(3);
						llInsuranceItemTCI.removeAllViews();
						if(temp!=null&&temp.size()>0){
							llInsuranceTCI.setVisibility(View.VISIBLE);
							for(InsuranceItemVo vo:temp){
								llInsuranceItemTCI.addView(addInsuranceItem(vo));
							}
						}else{
							llInsuranceTCI.setVisibility(View.GONE);
						}
						
						
					}else{
						llInsuranceBase.setVisibility(View.GONE);
						llInsuranceAdditionalRish.setVisibility(View.GONE);
						llInsuranceTCI.setVisibility(View.GONE);
					}
					break;
				case QUERY_CARS_RESULT:
					// Runs after a fresh car load, or at once when cached cars exist. In both
					// cases it reads the cars from LanviVia.getMyCars().
					int rowHeight=getResources().getDimensionPixelSize(R.dimen.row_height);
					List<CarBaseInfoVo> listMyCars=new ArrayList<CarBaseInfoVo>();
					// Placeholder at index 0 with pid -2. The submit check treats pid -2 as "no
					// car chosen".
					listMyCars.add(new CarBaseInfoVo("请选择投保车辆", -2L));
					if(LanviVia.getMyCars()!=null){
						listMyCars.addAll(LanviVia.getMyCars());
					}
					// Reuses recycled rows through the holder stored in the view tag. The
					// placeholder shows its toString(); a real car shows getCarFullName().
					IceBaseAdapter<CarBaseInfoVo> adapterCars=new IceBaseAdapter<CarBaseInfoVo>(listMyCars){
						@Override
						public View getView(int position, View view, ViewGroup parent) {
							CarBaseInfoVo vo=getItemVo(position);
							TextView tvCarcode;
							if(view!=null&&view.getTag()!=null){
								tvCarcode=((IceBaseViewHolder)view.getTag()).getTv("name");
							}else{
								view=AutoInsuranceActivity.this.inflater.inflate(R.layout.layout_driving_foundstart_txt_item, null);
								IceBaseViewHolder holder=new IceBaseViewHolder();
								tvCarcode=(TextView) view.findViewById(R.id.tv_text);
								holder.setTv("name", tvCarcode);
								view.setTag(holder);
							}
							if(vo.getPid()==-2L){
								tvCarcode.setText(vo.toString());
							}else{
								tvCarcode.setText(vo.getCarFullName());
							}
							return view;
						}
					};
					isCarcode.init(rowHeight, adapterCars);
					// The custom adapter and this ArrayAdapter are built over the same listMyCars.
					// A position reported to the listener therefore maps to the same car in either
					// one.
					ArrayAdapter<CarBaseInfoVo> arrayAdapter=new ArrayAdapter<CarBaseInfoVo>($this, android.R.layout.simple_spinner_item, listMyCars);
					isCarcode.setAdapter(arrayAdapter);
					break;
				case ADD_INSURANCE_RECORD_RESULT:
					AutoInsuranceActivity.this.dialog.dismiss();
					// An arg1 of 1 opens the records list after the success message. An arg1 of -1
					// reports a parameter error, and any other value reports a general failure.
					if(msg.arg1==1){
						IceMsg.showMsg($this,"添加询价成功,我们将在24小时内反馈保单价格,请在记录中查看询价结果.");
						Intent intent = new Intent();
						intent.setClass($this, AutoInsuranceRecordsActivity.class);
						startActivity(intent);
					}else if(msg.arg1==-1){
						IceMsg.showMsg($this,"参数异常,操作失败.");
					}else{
						IceMsg.showMsg($this,"添加询价失败.");
					}
					break;
				case QUERY_VEHICLE_LICENSE:
					UserService.instance().queryUserVehicleLicense("获取用户行驶证信息中,请稍候...", AutoInsuranceActivity.this.handler, GHF.InsuranceEnum.QUERY_VEHICLE_LICENSE_RESULT.v);
					break;
				case QUERY_VEHICLE_LICENSE_RESULT:
					// On failure the list keeps only the placeholder, so the spinner still works,
					// but the license checks at submit will refuse it.
					AutoInsuranceActivity.this.dialog.dismiss();
					int rowHeight2=getResources().getDimensionPixelSize(R.dimen.row_height);
					List<VehicleLicenseVo> listMyVLS=new ArrayList<VehicleLicenseVo>();
					listMyVLS.add(new VehicleLicenseVo("请选择行驶证", -2L));
					if(msg.arg1==1){
						List<VehicleLicenseVo> list=(List<VehicleLicenseVo>)msg.obj;
						listMyVLS.addAll(list);
					}
					// Uses the same holder reuse pattern as the car adapter, but every row,
					// placeholder included, shows toString().
					IceBaseAdapter<VehicleLicenseVo> adapterCars2=new IceBaseAdapter<VehicleLicenseVo>(listMyVLS){
						@Override
						public View getView(int position, View view, ViewGroup parent) {
							VehicleLicenseVo vo=getItemVo(position);
							TextView tvCarcode;
							if(view!=null&&view.getTag()!=null){
								tvCarcode=((IceBaseViewHolder)view.getTag()).getTv("name");
							}else{
								view=AutoInsuranceActivity.this.inflater.inflate(R.layout.layout_driving_foundstart_txt_item, null);
								IceBaseViewHolder holder=new IceBaseViewHolder();
								tvCarcode=(TextView) view.findViewById(R.id.tv_text);
								holder.setTv("name", tvCarcode);
								view.setTag(holder);
							}
							tvCarcode.setText(vo.toString());
							return view;
						}
					};
					isVehicleLicense.init(rowHeight2, adapterCars2);
					ArrayAdapter<VehicleLicenseVo> arrayAdapter2=new ArrayAdapter<VehicleLicenseVo>($this, android.R.layout.simple_spinner_item, listMyVLS);
					isVehicleLicense.setAdapter(arrayAdapter2);
					break;
				default: break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		// Only finds views and sets toggle labels. The item rows are added later, when the items
		// arrive.
		itm=new IceInputManager($this);
		llInsuranceBase=(LinearLayout) this.findViewById(R.id.ll_insurance_base);
		llInsuranceAdditionalRish=(LinearLayout) this.findViewById(R.id.ll_insurance_additional_rish);
		llInsuranceTCI=(LinearLayout) this.findViewById(R.id.ll_insurance_TCI);
		llInsuranceItemTemp=(LinearLayout) this.findViewById(R.id.ll_insurance_item_temp);
		llInsuranceItemAdditionalRish=(LinearLayout) this.findViewById(R.id.ll_insurance_item_additional_rish);
		llInsuranceItemBase=(LinearLayout) this.findViewById(R.id.ll_insurance_item_base);
		llInsuranceItemTCI=(LinearLayout) this.findViewById(R.id.ll_insurance_item_TCI);
		llIdcard=(LinearLayout) this.findViewById(R.id.ll_idcard);
		llInsuranceItemCar=(LinearLayout) this.findViewById(R.id.ll_item_car);
		
		itbCar=(IceToggleButton) this.findViewById(R.id.itb_car);itbCar.setText("车险");
		isCarcode=(IceSpinner) this.findViewById(R.id.is_carcode);
		btnSub=(Button) this.findViewById(R.id.btn_sub);
		itbTemp=(IceToggleButton) this.findViewById(R.id.itb_temp);itbTemp.setText("临时险");
		etTempContent=(EditText) this.findViewById(R.id.et_temp_content);
		etTempDay=(EditText) this.findViewById(R.id.et_temp_day);
		etTempMoney=(EditText) this.findViewById(R.id.et_temp_money);
		etIdcard=(EditText) this.findViewById(R.id.et_idcard);
		btnAdd=(Button) this.findViewById(R.id.btn_add);
		btnEdit=(Button) this.findViewById(R.id.btn_edit);
		this.isVehicleLicense=(IceSpinner)this.findViewById(R.id.is_vehicle_license);
	}

	@Override
	protected void initListener() {
		isCarcode.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores whatever entry is at the position, placeholder included. Submit tells the
				// two apart by pid.
				selCar=(CarBaseInfoVo) parent.getItemAtPosition(position);
			}
		});
		this.isVehicleLicense.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selVehicleLicense=(VehicleLicenseVo) parent.getItemAtPosition(position);
				// Editing is allowed only for a real license with a positive pk; the placeholder
				// leaves the edit button disabled and gray.
				if(selVehicleLicense.getPk()>0){
					btnEdit.setEnabled(true);
					btnEdit.setBackgroundResource(R.drawable.selector_btn_background_blue);
				}else{
					btnEdit.setEnabled(false);
					btnEdit.setBackgroundResource(R.drawable.selector_btn_background_gray);
				}
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 matches the check in onActivityResult, so adding a license
				// reloads the list.
				startActivityForResult(AddUserVehicleLicenseActivity.class, 1);
			}
		});
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Hands the selected license to the editor under "userObj". The button is only
				// enabled when that license has a positive pk.
				intent.putExtra("userObj", selVehicleLicense);
				intent.setClass($this, AddUserVehicleLicenseActivity.class);
				AutoInsuranceActivity.this.startActivityForResult(intent, 1);
			}
		});
		btnSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Disabled while validating. The finally block enables it again on every exit,
					// including each early return and any caught exception.
					btnSub.setEnabled(false);
					// Returns without a message when no item rows were loaded.
					if(listTypes.size()<=0) return;
					StringBuffer items=new StringBuffer();
					boolean hasAutoInsurance=false;
					if(itbCar.isChecked()){//车险
						InsuranceItemVo item;
						IceBaseViewHolder holder;
						for(IceToggleButton itBtn:listTypes){
							// Skips unchecked rows and rows without an item tag. Fields are only
							// read for rows that have a holder.
							if(!itBtn.isChecked()) continue; 
							item=(InsuranceItemVo) itBtn.getTag();
							if(item==null) continue;
							holder=(IceBaseViewHolder) itBtn.getButton().getTag();
							if(holder!=null){
								// A positive money unit means the row has a money field that must
								// be filled. Non-numeric text makes parseLong throw, and the outer
								// catch handles it by printing the stack trace.
								if(item.getMoneyunit()>0){//有保额
									String smoney=holder.getEt("money").getText().toString();
									if(smoney.length()==0){
										IceMsg.showMsg($this,"保额不能为空,请输入保额.");
										holder.getEt("money").requestFocus();
										return;
									}else{
										item.setMoney(Long.parseLong(smoney));
									}
								}
								// A non-empty unit means the row has a unit-count field that must
								// be filled, read with parseInt.
								if(item.getUnit()!=null&&item.getUnit().length()>0){//有份额
									String sunitnum=holder.getEt("unitnum").getText().toString();
									if(sunitnum.length()==0){
										IceMsg.showMsg($this,"份额不能为空,请输入份额.");
										holder.getEt("unitnum").requestFocus();
										return;
									}else{
										item.setUnitnum(Integer.parseInt(sunitnum));
									}
								}
							}
							hasAutoInsurance=true;
							// Appends "iid;money;unitnum," per checked item. Example: items 5
							// (money 1000, unitnum 0) and 7 (money 0, unitnum 2) give
							// "5;1000;0,7;0;2,", and the trailing comma is trimmed before sending.
							items.append(item.getIid()).append(";").append(item.getMoney()).append(";").append(item.getUnitnum()).append(",");
						}
					}
					
					// These defaults are what gets submitted when temporary insurance is not
					// checked: hastemp 0, tempDay -1, tempMoney -1 and an empty description.
					int hastemp=0;
					int tempDay=-1;
					String tempContent="";
					long tempMoney=-1L;
					if(itbTemp.isChecked()){
						hastemp=1;
						tempContent=etTempContent.getText().toString();
						if(tempContent.length()==0){
							IceMsg.showMsg($this,"需求描述不能为空,请填写需求描述.");
							etTempContent.requestFocus();
							return;
						}
						String sTempDay=etTempDay.getText().toString();
						if(sTempDay.length()==0){
							etTempDay.requestFocus();
							IceMsg.showMsg($this,"投保天数不能为空,请填写投保天数.");
							return;
						}else{
							tempDay=Integer.parseInt(sTempDay);
						}
						String sTempMoney=etTempMoney.getText().toString();
						if(sTempMoney.length()==0){
							IceMsg.showMsg($this,"期待保额不能为空,请填写期待保额.");
							etTempMoney.requestFocus();
							return;
						}else{
							tempMoney=Long.parseLong(sTempMoney);
						}
					}
					// The car and license checks apply only when at least one car item was
					// included.
					if(hasAutoInsurance){//包含车险内容
						if(selCar==null||selCar.getPid()==-2L){
							IceMsg.showMsg($this,"请选择投保车辆.");
							return;
						}
						if(selVehicleLicense==null||selVehicleLicense.getPk()<=0){
							IceMsg.showMsg($this,"请选择用户行驶证.");
							return;
						}
						//行驶证号牌须与所选车辆车牌一致
						if(selCar.getCarcode()!=null&&!selCar.getCarcode().equals(selVehicleLicense.getCode())){
							IceMsg.showMsg($this,"行驶证号牌号码与选择的车辆车牌不一致.");
							return;
						}
					}
					//如果车险与临险都没有选择,则提示选择投保内容
					if((itbCar.isChecked()&&items.length()>0)||(itbTemp.isChecked()&&hastemp==1)){
					}else{
						IceMsg.showMsg($this,"请选择您需要投保的内容.");
						return;
					}
					
					String idcard=etIdcard.getText().toString();
					// Only the length is checked: 15 or 18 characters pass and any other non-zero
					// length is refused.
					if(idcard.length()==0){
						IceMsg.showMsg($this,"请输入投保人身份证号码.");
						return;
					}else if(idcard.length()==15||idcard.length()==18){
					}else{
						IceMsg.showMsg($this,"请输入有效的身份证号码.");
						return;
					}
					
					// Removes the final comma left by the encoding loop.
					if(items.length()>0)
						items.delete(items.length()-1,items.length());
					
					InsuranceRecordVo irVo=new InsuranceRecordVo();
					irVo.setCarid(selCar.getCid());
					irVo.setCustomid(customid);
					irVo.setHastemp(hastemp);
					irVo.setTempcontent(tempContent);
					irVo.setTempday(tempDay);
					irVo.setTempmoney(tempMoney);
					irVo.setIdcard(idcard);
					// vlid is set only when a license entry was selected.
					if(selVehicleLicense!=null){
						irVo.setVlid(selVehicleLicense.getPk());
					}
					// Asynchronous submit. The reply is handled by the ADD_INSURANCE_RECORD_RESULT
					// case.
					InsuranceService.getInstance().addInsuranceRecord("提交中,请稍候...", handler, GHF.InsuranceEnum.ADD_INSURANCE_RECORD_RESULT.v,irVo,items.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					btnSub.setEnabled(true);
				}
			}
		});
		// Checking shows the temporary section and the ID-card row. Unchecking hides the keyboard
		// and the section but leaves the ID-card row visible.
		this.itbTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					llInsuranceItemTemp.setVisibility(View.VISIBLE);
					if(llIdcard.getVisibility()==View.GONE){
						llIdcard.setVisibility(View.VISIBLE);
					}
				}else{
					itm.hideSoftInput();
					llInsuranceItemTemp.setVisibility(View.GONE);
				}
			}
		});
		// Mirrors the temporary toggle for the car section: the ID-card row is shown on check and
		// not hidden again on uncheck.
		this.itbCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					llInsuranceItemCar.setVisibility(View.VISIBLE);
					if(llIdcard.getVisibility()==View.GONE){
						llIdcard.setVisibility(View.VISIBLE);
					}
				}else{
					itm.hideSoftInput();
					llInsuranceItemCar.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Builds one item row. It shows the money and unit inputs only when the item uses them, stores
	 * the holder keys "set", "money" and "unitnum" that the submit loop reads, and registers the
	 * toggle in listTypes.
	 */
	private View addInsuranceItem(InsuranceItemVo vo){
		View view = inflater.inflate(R.layout.layout_insurance_item,null);
		IceToggleButton itbtn = (IceToggleButton) view.findViewById(R.id.itbtn);
		itbtn.setText(vo.getIname());
		IceBaseViewHolder holder=new IceBaseViewHolder();
		LinearLayout llInsuranceSet = (LinearLayout) view.findViewById(R.id.ll_insurance_set);holder.setLl("set", llInsuranceSet);
		LinearLayout llMoneyAround = (LinearLayout) view.findViewById(R.id.ll_money_around);
		if(vo.getMoneyunit()>0){
			EditText etInsuranceMoney = (EditText) view.findViewById(R.id.et_insurance_money);
			LinearLayout llInsuranceMoney = (LinearLayout) view.findViewById(R.id.ll_insurance_money);
			holder.setEt("money", etInsuranceMoney);
			TextView tvMoneyAround = (TextView) view.findViewById(R.id.tv_money_around);
			// Equal min and max mean a fixed amount. Example: min 10 and max 10 show "保额为：10" plus
			// the unit text and hide the input row; min 10 and max 50 show the range "10-50"
			// instead.
			if(vo.getMinmoney()==vo.getMaxmoney()){
				tvMoneyAround.setText("保额为：" + vo.getMinmoney() +""+ vo.getMoneyunitCN());
				llInsuranceMoney.setVisibility(View.GONE);
			}else{
				tvMoneyAround.setText("保额范围为：" + vo.getMinmoney() +"-"+ vo.getMaxmoney() +""+ vo.getMoneyunitCN());
			}
			TextView tvMoneyUnit = (TextView) view.findViewById(R.id.tv_money_unit);
			tvMoneyUnit.setText(vo.getMoneyunitCN());
			llMoneyAround.setVisibility(View.VISIBLE);
		}
		LinearLayout llUnit = (LinearLayout) view.findViewById(R.id.ll_unit);
		if(vo.getUnit()!=null&&vo.getUnit().length()>0){
			TextView tvUnitAround = (TextView) view.findViewById(R.id.tv_unit_around);
			tvUnitAround.setText("份额范围：" + vo.getMinunit() + "-" + vo.getMaxunit() + vo.getUnit());
			TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
			tvUnit.setText(vo.getUnit());
			EditText etUnitNum = (EditText) view.findViewById(R.id.et_unit_num);
			holder.setEt("unitnum", etUnitNum);
			llUnit.setVisibility(View.VISIBLE);
		}
		// The submit loop reads this holder from getButton().getTag(). The check listener below
		// reads a holder from the tag of the view that reports the change.
		itbtn.getButton().setTag(holder);
		itbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				IceBaseViewHolder holder=(IceBaseViewHolder) buttonView.getTag();
				if(holder!=null){
					// Checking shows the row's settings; unchecking hides them and the keyboard.
					if(isChecked){
						holder.getLl("set").setVisibility(View.VISIBLE);
					}else{
						itm.hideSoftInput();
						holder.getLl("set").setVisibility(View.GONE);
					}
				}
			}
		});
		// The submit loop reads this item back and writes the parsed money and unit count into it
		// before encoding.
		itbtn.setTag(vo);
		listTypes.add(itbtn);
		return view;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used by both the add and edit buttons. Only RESULT_OK reloads the
		// licenses, which rebuilds the license spinner.
		if(requestCode==1&&resultCode==RESULT_OK){
			handler.sendEmptyMessage(GHF.InsuranceEnum.QUERY_VEHICLE_LICENSE.v);
		}
	}
}
