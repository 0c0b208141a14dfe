/*
 * Adds or edits the user's vehicle license record. When the intent carries "userObj", the screen
 * is in edit mode: the title says modify, the fields are prefilled, the record's pk goes into the
 * submission, and a new photo is optional. Tapping the image opens IceCameraActivity with request
 * 1. The returned picture is shown, its path is kept as the view tag, and its bytes are uploaded
 * for recognition; the QUERY_RESULT reply is parsed and fills the form. Submit checks nine fields
 * in order, builds a new VehicleLicenseVo and sends it with the tagged path under SUBMIT_RESULT.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceCameraActivity;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.recognition.IdentificationResultsVo;
import ice.lanvivia.myvo.v5.VehicleLicenseVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

/**
 * 添加用户行驶证信息
 */
public class AddUserVehicleLicenseActivity extends IceBaseActivity {

	private ImageView ivVLImg;
	private EditText etCarcode, etAddr, etCarType, etEngineNo, etOnwerName, etRdate, etUdate, etVcode, etBmodel;
	private Button btnSub;

	/**
	 * Null means add mode, and non-null means edit mode; the value comes from the "userObj" intent
	 * extra.
	 */
	private VehicleLicenseVo vehicleLicenseVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		vehicleLicenseVo = (VehicleLicenseVo) getIntent().getSerializableExtra("userObj");
		new IceTitleManager($this, R.layout.activity_add_user_vehicle_license, (vehicleLicenseVo == null ? "添加" : "修改") + "行驶证信息");
		super.init($this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Recognition and submission share this handler, and msg.what tells their replies
				// apart.
				switch (GHF.PublicQueryEnum.valueOf(msg.what)) {
					case QUERY_RESULT :
						AddUserVehicleLicenseActivity.this.dialog.dismiss();
						// When arg1 is not 1, the dialog closes but no message is shown and the
						// fields stay as they were.
						if (msg.arg1 == 1) {
							IdentificationResultsVo obj = (IdentificationResultsVo) msg.obj;
							if (obj.isResult()) {
								// The recognition payload is turned back into a string and parsed
								// as JSON. It then overwrites all nine fields, replacing anything
								// the user had typed.
								VehicleLicenseVo vlVo = JSON.parseObject(obj.getObj().toString(), VehicleLicenseVo.class);
								if (vlVo != null) {
									etCarcode.setText(vlVo.getCode());
									etAddr.setText(vlVo.getAddr());
									etCarType.setText(vlVo.getType());
									etEngineNo.setText(vlVo.getEngineNumber());
									etOnwerName.setText(vlVo.getOwnerName());
									etRdate.setText(vlVo.getRdate());
									etUdate.setText(vlVo.getDate());
									etVcode.setText(vlVo.getVcode());
									etBmodel.setText(vlVo.getBrandModel());
								}
							} else
								IceMsg.showMsg(AddUserVehicleLicenseActivity.this.$this, "您的图片中没有车牌或图片不清晰,无法获取到车牌信息.");
						}
						break;
					case SUBMIT_RESULT :
						if (msg.arg1 == 1) {
							IceMsg.showMsg(AddUserVehicleLicenseActivity.this.$this, "添加行驶证信息成功.");
							AddUserVehicleLicenseActivity.this.dialog.finish();
							// This reports RESULT_OK to the activity that started this screen for
							// a result.
							setResult(RESULT_OK);
							finish();
						} else {
							AddUserVehicleLicenseActivity.this.dialog.dismiss();
							IceMsg.showMsg(AddUserVehicleLicenseActivity.this.$this, "添加行驶证信息失败.");
						}
						break;
					default :
						break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		ivVLImg = (ImageView) findViewById(R.id.iv_car);
		btnSub = (Button) findViewById(R.id.btn_sub);
		etCarcode = (EditText) findViewById(R.id.et_car_code);
		etAddr = (EditText) findViewById(R.id.et_addr);
		etCarType = (EditText) findViewById(R.id.et_car_type);
		etEngineNo = (EditText) findViewById(R.id.et_engine_num);
		etOnwerName = (EditText) findViewById(R.id.et_onwer_name);
		etRdate = (EditText) findViewById(R.id.et_rdate);
		etUdate = (EditText) findViewById(R.id.et_udate);
		etVcode = (EditText) findViewById(R.id.et_vcode);
		etBmodel = (EditText) findViewById(R.id.et_brand_model);

		if (vehicleLicenseVo != null) {
			etCarcode.setText(vehicleLicenseVo.getCode());
			etAddr.setText(vehicleLicenseVo.getAddr());
			etCarType.setText(vehicleLicenseVo.getType());
			etEngineNo.setText(vehicleLicenseVo.getEngineNumber());
			etOnwerName.setText(vehicleLicenseVo.getOwnerName());
			etRdate.setText(vehicleLicenseVo.getRdate());
			etUdate.setText(vehicleLicenseVo.getDate());
			etVcode.setText(vehicleLicenseVo.getVcode());
			etBmodel.setText(vehicleLicenseVo.getBrandModel());
		}
	}

	@Override
	protected void initListener() {
		ivVLImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag and image are cleared before the camera opens, so a cancelled capture
				// leaves no photo; in add mode, submit is then blocked until a new picture
				// arrives.
				ivVLImg.setTag(null);
				ivVLImg.setImageResource(R.drawable.camera);
				startActivityForResult(IceCameraActivity.class, 1);
			}
		});
		btnSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A photo is required only in add mode; in edit mode the tag may be null, and null
				// is sent as the image path.
				if (vehicleLicenseVo == null && ivVLImg.getTag() == null) {
					IceMsg.showMsg($this, "行驶证照片不能为空.");
					return;
				}

				// Fields are checked one at a time, and the first empty one stops with its own
				// message. For example, if both plate and owner are empty, only the plate message
				// appears.
				String carcode = etCarcode.getText().toString();
				if (carcode.length() == 0) {
					IceMsg.showMsg($this, "号牌号码不能为空.");
					return;
				}

				String onwername = etOnwerName.getText().toString();
				if (onwername.length() == 0) {
					IceMsg.showMsg($this, "所有人不能为空.");
					return;
				}

				String addr = etAddr.getText().toString();
				if (addr.length() == 0) {
					IceMsg.showMsg($this, "住址不能为空.");
					return;
				}

				String cartype = etCarType.getText().toString();
				if (cartype.length() == 0) {
					IceMsg.showMsg($this, "车辆类型不能为空.");
					return;
				}
				
				String bmodel = etBmodel.getText().toString();
				if (bmodel.length() == 0) {
					IceMsg.showMsg($this, "品牌型号不能为空.");
					return;
				}

				String vcode = etVcode.getText().toString();
				if (vcode.length() == 0) {
					IceMsg.showMsg($this, "车辆识别代号(VIN)不能为空.");
					return;
				}

				String engineno = etEngineNo.getText().toString();
				if (engineno.length() == 0) {
					IceMsg.showMsg($this, "发动机号不能为空.");
					return;
				}

				String rdate = etRdate.getText().toString();
				if (rdate.length() == 0) {
					IceMsg.showMsg($this, "注册日期不能为空.");
					return;
				}

				String udate = etUdate.getText().toString();
				if (udate.length() == 0) {
					IceMsg.showMsg($this, "发证日期不能为空.");
					return;
				}

				// A fresh object is built instead of changing vehicleLicenseVo; only pk is carried
				// over, so the server can tell an edit from an add.
				VehicleLicenseVo vlVo = new VehicleLicenseVo();
				if(vehicleLicenseVo != null)
					vlVo.setPk(vehicleLicenseVo.getPk());
				vlVo.setCode(carcode);
				vlVo.setOwnerName(onwername);
				vlVo.setAddr(addr);
				vlVo.setType(cartype);
				vlVo.setVcode(vcode);
				vlVo.setEngineNumber(engineno);
				vlVo.setRdate(rdate);
				vlVo.setDate(udate);
				vlVo.setBrandModel(bmodel);

				// The tag holds the file path set in onActivityResult, which is separate from the
				// bytes sent for recognition.
				UserService.instance().addUserVehicleLicense("上传用户行驶证信息中,请稍候...", handler, GHF.PublicQueryEnum.SUBMIT_RESULT.v, vlVo, ivVLImg.getTag() == null ? null : ivVLImg.getTag().toString());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Request code 1 matches the startActivityForResult call in the image click listener.
			case 1 :
				if (resultCode == RESULT_OK) {
					String imgPath = data.getStringExtra("imgPath");
					if (!TextUtils.isEmpty(imgPath)) {
						Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
						if (bitmap != null) {
							ImageUtils.instance().zoom(bitmap, 800, 600);
							ivVLImg.setImageBitmap(bitmap);
							// The tag is set only after the file decodes, so an unreadable path
							// leaves the tag null and blocks submit in add mode.
							ivVLImg.setTag(imgPath);
							byte[] bts = IceCameraActivity.bitmap2byte(bitmap);
							// The recognition reply comes back as QUERY_RESULT and fills the form
							// through the handler.
							if (bts != null) {
								// 6: recognition type for vehicle licenses
								CarService.instance().uploadFile("识别行驶证中,请稍候...", handler, GHF.PublicQueryEnum.QUERY_RESULT.v, bts, LanviVia.getUserId_2(), 6, null);
							}
						}
					}
				}
				break;
			default :
				break;
		}
	}
}
