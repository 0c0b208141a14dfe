/*
 * Lets the user add a new delivery address, or edit one passed in the intent extra "userObj",
 * using three linked province, city and county spinners fed from AddrUtils2. onCreate reads that
 * address, builds the titled layout and posts QUERY to the handler, which re-posts itself every
 * second until the address data is loaded and then fills the province spinner. Choosing a province
 * fills the city spinner, and choosing a city fills the county spinner. When editing, the initCity
 * and initCounty flags let the first of those selections restore the saved city and county once.
 * Submitting checks the fields, builds a UserAddrVo and passes it to CityService, whose
 * SUBMIT_RESULT reply closes the screen.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.citys.AddrUtils2;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.data.citys.CityService;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnItemSelectedListener;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.IceToggleButton;
import ice.lanvivia.myvo.v4.UserAddrVo;
import ice.lanvivia.view.IceMsg;

import java.util.List;

public class PostAddrEditActivity extends IceBaseActivity {
	/**
	 * Null means adding; that null check picks the title and the success message, and decides
	 * whether an address id is copied on submit.
	 */
	private UserAddrVo uaVo ; 
	private IceToggleButton itbDefAddr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uaVo = (UserAddrVo) this.getIntent().getSerializableExtra("userObj"); 
		new IceTitleManager($this,R.layout.activity_post_addr_edit,uaVo == null ? "添加新地址":"编辑地址");
		super.init($this);
		handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
	}
	private int rowHeight;
	private AddrUtils2 addrU = AddrUtils2.getInstance();
	private IceSpinner isProvince ,isCity ,isCounty;
	private EditText etName ,etTel ,etAddr ;
	private Button btnSub ;
	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PublicQueryEnum.valueOf(msg.what)) {
				case QUERY:
					// Polls at 1000 ms intervals with no retry limit, so the province list is
					// filled only once loaded data exists.
					if(addrU.isLoadDataed()){ 
						handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY_RESULT.v);
					}else{
						handler.sendEmptyMessageDelayed(GHF.PublicQueryEnum.QUERY.v, 1000L);
					}
					
					break;

				case QUERY_RESULT:
					// The same list goes to adapterProvince and to a plain ArrayAdapter set on the
					// spinner.
					List<AddrVo> addrList = addrU.getBaseAddrs();
					adapterProvince.setData(addrList);
					ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>(
							$this,
							android.R.layout.simple_spinner_item, addrList);
					isProvince.setAdapter(adapter);
					if(uaVo != null){
						AddrVo vo = addrU.getAddrVo(uaVo.getAddrprovince());
						if(vo != null){
							// getI() is used as the spinner position; the resulting selection
							// fires the province listener, which then fills the city list.
							isProvince.setSelection(vo.getI());
						}
					}
					break;

				case SUBMIT_RESULT:
					dialog.dismiss();
					// Any arg1 other than 1 only dismisses the dialog and leaves the screen open.
					if(msg.arg1 == 1){
						IceMsg.showMsg($this, uaVo == null ? "添加地址成功." : "编辑地址成功.");
						if(itbDefAddr.isChecked()){
							// msg.obj must hold a Long id; the current address is only replaced
							// for a positive id and a logged-in user.
							long aid = (Long)msg.obj ;
							if(aid > 0 && LanviVia.getUserVo() != null){
								LanviVia.getUserVo().setCurAddr(aid); 
							}
						}
						setResult(RESULT_OK);
						finish();
					}
					break;
				default:
					break;
				}
			}
		};
	}
	private IceBaseAdapter<AddrVo> adapterProvince, adapterCity, adapterCounty;

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from($this);
		rowHeight= getResources().getDimensionPixelSize(R.dimen.row_height);
		itbDefAddr = (IceToggleButton) findViewById(R.id.itb_default_addr);itbDefAddr.setText("设为默认地址");
		isProvince = (IceSpinner) findViewById(R.id.is_province);isCity = (IceSpinner) findViewById(R.id.is_city);
		isCounty = (IceSpinner) findViewById(R.id.is_county);
		etName = (EditText) findViewById(R.id.et_name);
		etTel =  (EditText) findViewById(R.id.et_tel);
		etAddr = (EditText) findViewById(R.id.et_addr);
		btnSub = (Button) findViewById(R.id.btn);
		adapterProvince = new IceBaseAdapter<AddrVo>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view ; 
				// An empty adapter shows a loading placeholder instead of inflating a row.
				if (!this.isEmpty()) {
					AddrVo vo = getItemVo(position);
					view = inflater.inflate(
							R.layout.layout_list_aleft_tv_item, null);
					TextView tv = (TextView) view.findViewById(R.id.tv_text);
					tv.setText(vo.toString());
				} else {
					view = getEmptyView(inflater, "加载数据中...");
				}
				return view;
			}
		};
		isProvince.init(rowHeight,adapterProvince);
		adapterCity = new IceBaseAdapter<AddrVo>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				if (!this.isEmpty()) {
					AddrVo vo = getItemVo(position);
					view = inflater.inflate(
							R.layout.layout_list_aleft_tv_item, null);
					TextView tv = (TextView) view.findViewById(R.id.tv_text);
					tv.setText(vo.toString());
				} else {
					view = getEmptyView(inflater, "无数据");
				}
				return view;
			}
		};
		isCity.init(rowHeight,adapterCity);
		adapterCounty = new IceBaseAdapter<AddrVo>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				if (!this.isEmpty()) {
					AddrVo vo = getItemVo(position);
					view = inflater.inflate(
							R.layout.layout_list_aleft_tv_item, null);
					TextView tv = (TextView) view.findViewById(R.id.tv_text);
					tv.setText(vo.toString());
				} else {
					view = getEmptyView(inflater, "无数据");
				}
				return view;
			}

		};
		isCounty.init(rowHeight,adapterCounty);
		if(uaVo != null){
			// The tel value is appended to an empty string because setText is given text here.
			etTel.setText(uaVo.getTel()+"");
			etName.setText(uaVo.getName());
			etAddr.setText(uaVo.getAddress());
			// The toggle starts checked only when this address's aid equals the user's current
			// address id.
			if(LanviVia.getUserVo() != null && LanviVia.getUserVo().getCurAddr() == uaVo.getAid()){
				itbDefAddr.setCheched(true);
			}
		}else{
			// Marking both restores as done keeps the listeners from reading the saved city and
			// county from a null uaVo.
			initCity = true ;initCounty = true;
			if(LanviVia.getUserVo() != null && LanviVia.getUserVo().getTelphone() != null){
				etTel .setText(LanviVia.getUserVo().getTelphone());
			}
		}
	}
	/**
	 * These stay false only when editing, so the first city and county list loads select the saved
	 * values and later loads do not.
	 */
	private boolean initCity = false, initCounty = false;
	@Override
	protected void initListener() {
		isProvince.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The chosen item is looked up again by its value getV(), and the returned record
				// supplies the child list getC() used for the cities.
				avProvince = (AddrVo) parent.getItemAtPosition(position);
				if (avProvince != null) {
					avProvince = addrU.getAddrVo(avProvince.getV());
					if (avProvince != null) {
						List<AddrVo> list = avProvince.getC();
						ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>($this, 
								android.R.layout.simple_spinner_item, list);
						adapterCity.setData(list);
						isCity.setAdapter(adapter);
						// Clears the city and county choices, so those from the previous province
						// are not submitted unless they are chosen again.
						avCity = null;avCounty = null;
						if(!initCity){
							initCity = true;
							AddrVo vo = addrU.getAddrVo(uaVo.getAddrprovince(), uaVo.getAddrcity());
							if(vo != null){
								isCity.setSelection(vo.getI());
							}
						}
					} 
				} 
			}
		});
		isCity.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				avCity = (AddrVo) parent.getItemAtPosition(position);
				// The county list is rebuilt only for a city that has children.
				if (avCity != null && avCity.getC() != null) {
					List<AddrVo> list = avCity.getC();
					ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>($this, 
							android.R.layout.simple_spinner_item, list);
					adapterCounty.setData(list);
					isCounty.setAdapter(adapter);
					avCounty = null;
					if(!initCounty){
						initCounty = true;
						AddrVo vo = addrU.getAddrVo(uaVo.getAddrprovince(), uaVo.getAddrcity(),uaVo.getAddrcounty());
						if(vo != null){
							isCounty.setSelection(vo.getI());
						}
					}
				}  
			}

		});
		isCounty.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				avCounty = (AddrVo) parent.getItemAtPosition(position);
			}
		});
		btnSub.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				String name = etName.getText().toString();
				// Checks run in order (name, phone, detail, province); the first empty one shows
				// its message and nothing is sent.
				if(name.length() == 0){
					IceMsg.showMsg($this, "收货人不能为空.");
				}else{
					String tel = etTel.getText().toString();
					if(tel.length() == 0){
						IceMsg.showMsg($this, "联系电话不能为空.");
					}else{
						String addr = etAddr.getText().toString();
						if(addr.length() == 0){
							IceMsg.showMsg($this, "详细不能为空.");
						}else{
							if(avProvince == null){
								IceMsg.showMsg($this, "省/直辖市不能为空.");
							}else{
								UserAddrVo vo = new UserAddrVo();
								vo.setName(name); 
								// The phone text must parse as a long.
								vo.setTel(Long.parseLong(tel));
								vo.setAddress(addr);
								vo.setAddrprovince(avProvince.getV());
								// City and county are optional and stay unset when nothing is
								// selected.
								if(avCity != null){
									vo.setAddrcity(avCity.getV());
								}
								if(avCounty != null){
									vo.setAddrcounty(avCounty.getV());
								}
								// The existing aid is copied only when editing; a new address
								// leaves it unset.
								if(uaVo != null){
									vo.setAid(uaVo.getAid());
								}
								vo.setDefAddr(itbDefAddr.isChecked());
								// The service's reply returns to this handler as SUBMIT_RESULT.
								CityService.getInstance().addUserAddr("提交中,请稍候...", handler, GHF.PublicQueryEnum.SUBMIT_RESULT.v, vo);
							}
						}
					}
				}
			}
		});
		
	}
	/**
	 * The current selections, written by the spinner listeners and read by the submit button.
	 */
	private AddrVo avProvince, avCity, avCounty;

}
