/*
 * Books a car wash at the service factory passed in the "repairFactoryInfo" extra. The user picks
 * a car, a wash item, a date and a time, and the confirm button sends the order. Cars load
 * asynchronously: onCreate posts QUERY, and the handler either calls CarService or goes straight
 * to QUERY_RESULT to fill the car spinner. The spinner listeners keep the current choices in
 * selCar and selItem, and picker activities return the date and time to text labels. The confirm
 * click reads these, builds an OrderCarWashVo for CarWashService, and the reply arrives as
 * SUBMIT_RESULT.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import ice.lanvivia.myservice.CarWashService;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.RepairFactoryVo;
import ice.lanvivia.myvo.v5.CarWashServicePriceVo;
import ice.lanvivia.myvo.v5.OrderCarWashVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 洗车预约
 */
public class OrderCarWashActivity extends IceBaseActivity{

	// 服务厂信息
	private RepairFactoryVo rfVo;
	//选中的车辆
	private CarBaseInfoVo selCar;
	//选中项目
	private CarWashServicePriceVo selItem;
	
	/**
	 * Set in initUI and used by both spinner adapters to inflate row views, so it must exist
	 * before either list is drawn.
	 */
	private LayoutInflater inflater;
	private TextView tvCustom; // 厂商名称
	private IceSpinner isCarcode; // 车牌
	private IceSpinner isItems; // 预约项目
	private Button btnOrderConfirm; // 确认预约
	private LinearLayout llOrderDate; // 预约日期
	private LinearLayout llOrderTime; // 预约时间
	private TextView tvOrderDate; // 预约日期
	private TextView tvOrderTime; // 预约时间
	
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell a date result
	 * from a time result.
	 */
	private final int REQUEST_DATE = 0; // 选择预约日期
	private final int REQUEST_TIME = 1; // 选择预约时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取汽车服务厂传递过来的对象信息
		this.rfVo = (RepairFactoryVo)getIntent().getSerializableExtra("repairFactoryInfo");
		// Without the factory object the page cannot work, because initUI reads its name and
		// service list, so it closes before any layout or handler is set up.
		if(this.rfVo == null){
			//参数异常结束页面
			finish();
		}else{
			new IceTitleManager($this, R.layout.activity_order_carwash, R.string.order_carwash);
			// The QUERY message on the next line goes through handler, which only initDH assigns
			// here, so it must be sent after this call.
			super.init($this);
			//加载车辆
			handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
		}
	}
	
	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message codes are mapped back to the enum, so every what value sent to this
				// handler must be one of the PublicQueryEnum values.
				switch (GHF.PublicQueryEnum.valueOf(msg.what)) {
					//请求车辆
					case QUERY:
						// When cars are not yet cached, CarService replies to this same handler
						// with QUERY_RESULT, so both branches end in the same case.
						if(!LanviVia.LOAD_MY_CARS){//异步加载当前用户的车信息
							CarService.instance().loadCars(null, 
									OrderCarWashActivity.this.handler, GHF.PublicQueryEnum.QUERY_RESULT.v);
						}else{
							//已经加载过,直接进行页面加载数据
							OrderCarWashActivity.this.handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY_RESULT.v);
						}
						break;
					//车辆信息处理
					case QUERY_RESULT:
						final int rowHeight = getResources().getDimensionPixelSize(R.dimen.row_height);
				    	//车
						List<CarBaseInfoVo> listMyCars = new ArrayList<CarBaseInfoVo>();
						// A placeholder row with pid -2 sits at position 0, so the spinner starts
						// on a prompt. The confirm check treats pid -2 as no car chosen.
						listMyCars.add(new CarBaseInfoVo("请选择车辆", -2L));
						// A null car list still leaves the placeholder, so the spinner never ends
						// up empty.
						if(LanviVia.getMyCars() != null){
							listMyCars.addAll(LanviVia.getMyCars());
						}
						//车
						IceBaseAdapter<CarBaseInfoVo> adapterCars = 
								new IceBaseAdapter<CarBaseInfoVo>(listMyCars){
							@Override
							public View getView(int position,View convertView,ViewGroup parent){
								CarBaseInfoVo vo = getItemVo(position);
								View ret = convertView;
								TextView tvCarcode = null;
								// A recycled row reuses its TextView from the tag holder. Only a
								// fresh or untagged view is inflated and tagged.
								if(convertView != null && convertView.getTag() != null){
									tvCarcode = ((IceBaseViewHolder)convertView.getTag()).getTv("name");
								}else{
									convertView = OrderCarWashActivity.this.inflater.inflate(R.layout.layout_driving_foundstart_txt_item, null);
									IceBaseViewHolder holder = new IceBaseViewHolder();
									tvCarcode = (TextView) convertView
											.findViewById(R.id.tv_text);
									holder.setTv("name",tvCarcode);
									convertView.setTag(holder);
								}
								//提示项显示提示文字,其余显示车辆全称
								if(vo.getPid() == -2 ){
									tvCarcode.setText(vo.toString());
								}else{
									tvCarcode.setText(vo.getCarFullName());
								}
								ret = convertView;
								return ret;
							}
						};
						// Both the custom adapter and the plain ArrayAdapter are built over the
						// same listMyCars, so positions and the item returned to the listener
						// refer to one list.
						isCarcode.init(rowHeight, adapterCars);
						ArrayAdapter<CarBaseInfoVo> arrayAdapter = new ArrayAdapter<CarBaseInfoVo>(
								OrderCarWashActivity.this.$this,
								android.R.layout.simple_spinner_item, listMyCars);
						isCarcode.setAdapter(arrayAdapter);
						break;
					//提交预约结果
					case SUBMIT_RESULT:
						// The loading dialog is closed first so it goes away whatever the result.
						// arg1 of 1 means success, -1 a parameter error, and any other value a
						// general failure.
						OrderCarWashActivity.this.dialog.dismiss();
						if(msg.arg1 == 1){
							//预约成功
							OrderCarWashVo vo = (OrderCarWashVo)msg.obj;
							Intent intent = new Intent();
							intent.setClass(OrderCarWashActivity.this.$this, OrderCarWashInfoActivity.class);
							intent.putExtra("userObj", vo);
							intent.putExtra("carWashInfo", rfVo);
							startActivity(intent);
						}else if (msg.arg1 == -1){
							IceMsg.showMsg(OrderCarWashActivity.this.$this, "参数异常,提交失败.");
						}else{
							IceMsg.showMsg(OrderCarWashActivity.this.$this, "提交预约失败.");
						}
						break;
				}
			}
			
		};
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from($this);
		tvCustom = (TextView)findViewById(R.id.tv_custom);
		tvCustom.setText(this.rfVo.getRname());
		isCarcode = (IceSpinner)findViewById(R.id.is_carcode);
		isItems = (IceSpinner)findViewById(R.id.is_item);
		this.btnOrderConfirm = (Button)findViewById(R.id.btn_order_confirm);
		llOrderDate = (LinearLayout)findViewById(R.id.ll_order_date);
		llOrderTime = (LinearLayout)findViewById(R.id.ll_order_time);
		tvOrderDate = (TextView)findViewById(R.id.tv_order_date);
		tvOrderTime = (TextView)findViewById(R.id.tv_order_time);
		
		final int rowHeight = getResources().getDimensionPixelSize(R.dimen.row_height);
		//服务项目
		List<CarWashServicePriceVo> listMyCars = new ArrayList<CarWashServicePriceVo>();
		// Position 0 is a prompt row. The confirm button treats a customid of -1 as no service
		// chosen.
		listMyCars.add(new CarWashServicePriceVo("请选择服务项目", -1L));
		// The factory's price list is appended after the prompt, so the list always has at least
		// one row.
		listMyCars.addAll(this.rfVo.getCwps());
		IceBaseAdapter<CarWashServicePriceVo> adapterCars = 
				new IceBaseAdapter<CarWashServicePriceVo>(listMyCars){
			@Override
			public View getView(int position,View convertView,ViewGroup parent){
				CarWashServicePriceVo vo = getItemVo(position);
				View ret = convertView;
				TextView tvCarcode = null;
				if(convertView != null && convertView.getTag() != null){
					tvCarcode = ((IceBaseViewHolder)convertView.getTag()).getTv("name");
				}else{
					convertView = OrderCarWashActivity.this.inflater.inflate(R.layout.layout_driving_foundstart_txt_item, null);
					IceBaseViewHolder holder = new IceBaseViewHolder();
					tvCarcode = (TextView) convertView
							.findViewById(R.id.tv_text);
					holder.setTv("name",tvCarcode);
					convertView.setTag(holder);
				}
				tvCarcode.setText(vo.toString());
				ret = convertView;
				return ret;
			}
		};
		isItems.init(rowHeight, adapterCars);
		ArrayAdapter<CarWashServicePriceVo> arrayAdapter = new ArrayAdapter<CarWashServicePriceVo>(
				$this,
				android.R.layout.simple_spinner_item, listMyCars);
		isItems.setAdapter(arrayAdapter);
	}

	@Override
	protected void initListener() {
		/*车辆*/
		this.isCarcode.setOnItemSelectedListener(new IceOnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// selCar and selItem stay null until a selection event fires, which is why the
				// confirm check tests for null as well as the placeholder ids.
				selCar = (CarBaseInfoVo)arg0.getItemAtPosition(arg2);
			}
		});
		/*服务项目*/
		this.isItems.setOnItemSelectedListener(new IceOnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				selItem = (CarWashServicePriceVo)arg0.getItemAtPosition(arg2);
			}
		});
		/*确认预约*/
		this.btnOrderConfirm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//校验车
				if(selCar == null || selCar.getPid() == -2){
					IceMsg.showMsg($this, "请选择车辆.");
				}else if(selItem == null || selItem.getCustomid() == -1){//服务项目
					IceMsg.showMsg($this, "请选择服务项目.");
				}else{
					//选择日期
					String sdate = tvOrderDate.getText().toString();
					// Only the exact prompt text counts as unset. Any other label content is taken
					// as a date chosen through onActivityResult.
					if("请选择日期".equals(sdate)){
						IceMsg.showMsg($this, "请选择预约日期.");
					}else{
						//选择时间
						String stime = tvOrderTime.getText().toString();
						if("请选择时间".equals(stime)){
							IceMsg.showMsg($this, "请选择预约时间.");
						}else{
							OrderCarWashVo vo = new OrderCarWashVo();
							// The date label in yyyy年M月d日 form and the HH:mm time are joined and
							// reformatted into a 12-digit yyyyMMddHHmm string, so a time of 09:30
							// supplies the last four digits 0930 before parseLong turns it into a
							// number.
							String sotime = IET.ins().format(sdate+stime, "yyyy年M月d日HH:mm", "yyyyMMddHHmm");
							vo.setOtime(Long.parseLong(sotime));
							vo.setUserid(LanviVia.getUserId_2());
							vo.setCarid(selCar.getCid());
							vo.setCustomid(selItem.getCustomid());
							vo.setItemid(selItem.getItemid());
							vo.setTypeid(selItem.getTypeid());
							// The result comes back asynchronously as SUBMIT_RESULT on this
							// handler, and the string is the text shown while waiting.
							CarWashService.getInstance().orderCarWash("提交预约信息中,请稍候...",
									OrderCarWashActivity.this.handler, GHF.PublicQueryEnum.SUBMIT_RESULT.v, vo);
						}
					}
				}
			}
		});
		/*预约日期*/
		llOrderDate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The picker opens on today's date, formatted the same way that onActivityResult
				// parses the result.
				intent.putExtra("chooseDateInit", IET.ins().getCurTime("yyyy年M月d日"));
				intent.setClass($this, ChooseDateActivity.class);
				startActivityForResult(intent, REQUEST_DATE);
			}
		});
		/*预约时间*/
		llOrderTime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("chooseTimeInit","09:00");
				intent.setClass($this, ChooseTimeHMActivity.class);
				startActivityForResult(intent, REQUEST_TIME);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current label unchanged.
		if (resultCode == RESULT_OK) {
			//当日期选择页面返回时,回传处理
			switch (requestCode) {
			case REQUEST_DATE:
				String date = data.getExtras().getString("chooseDateResult");
				Date cdate = IET.ins().parse(date, "yyyy年M月d日");
				// Today is parsed from its own day-only text, so both values sit at the start of a
				// day. A date equal to today passes, and only earlier dates reset the label to the
				// prompt.
				Date minDate = IET.ins().parse(IET.ins().getCurTime("yyyy年M月d日"), "yyyy年M月d日");
				if(cdate.getTime() < minDate.getTime()){
					tvOrderDate.setText(R.string.choose_date);
					IceMsg.showMsg($this, "预约日期必须为当天后,请重新选择.");
				}else{
					tvOrderDate.setText(date);
				}
				break;
			//当时间页面返回时进行回传处理
			case REQUEST_TIME:
				String time = data.getExtras().getString("chooseTimeResult");
				String[] times = time.split(":");
				// Only the hour is checked, so hours 9 through 22 are accepted. For example, 22:45
				// is kept, while 08:59 and 23:00 reset the label.
				if(Integer.parseInt(times[0]) < 9){
					tvOrderTime.setText(R.string.choose_time);
					IceMsg.showMsg($this, "预约时间必须为09:00以后,请重新选择.");
				}else if(Integer.parseInt(times[0]) > 22){
					tvOrderTime.setText(R.string.choose_time);
					IceMsg.showMsg($this, "预约时间必须为22:00以前,请重新选择.");
				}else{
					tvOrderTime.setText(time);
				}
				
				break;
			}
		}
	}
}
