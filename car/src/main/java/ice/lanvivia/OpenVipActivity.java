/*
 * Lets the user pay for membership months for a phone number and then registers that membership
 * through VipService. The phone field can be filled from the contacts picker (request 1), with a
 * chooser screen when the contact has several numbers (request 2). The month field drives the
 * price shown, at 10 per month. Pressing the open button shows a payment-type dialog; the payment
 * screen returns through request 3. On a payment result of 1 the service call runs, and its reply
 * reaches the handler, which ends this screen with RESULT_OK.
 */
package ice.lanvivia;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.VipService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.PayInfo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.myvo.TelBookVo;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通会员
 * 
 */
public class OpenVipActivity extends IceBaseActivity {
	/**
	 * One shared service instance for every instance of this screen; its reply comes back through
	 * the handler built in onCreate.
	 */
	private static final VipService vipService = VipService.instance();
	private EditText etVipTel;// 开通手机
	private EditText etVipMonth;// 开通期限

	private TextView tvTelDel;// 手机号码删除
	private TextView tvTelBook;// 手机通讯录

	private TextView tv_vip_jian;// 期限减

	private TextView tv_vip_jia;// 期限加

	private TextView tvShouldMoney;// 所需支付费用

	private Button btnOpenVip;// 给他人开通会员

	private Button btnOff;// 放弃

	private IceLoadingDialog dialog;
	private IceHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 传入本页面布局和标题文字
		IceTitleManager title = new IceTitleManager(this, R.layout.activity_open_vip, R.string.vip_open_vip);
		// A user whose isvip flag is 1 gets the vip_open_vip2 title in place of the default.
		if (LanviVia.getUserVo().getIsvip() == 1) {
			title.setTitle(getResources().getString(R.string.vip_open_vip2));
		}
		dialog = new IceLoadingDialog(this);

		// handler的定义，它与handler.sendmsg()对应，用于接收Activity中发起请求后，Service
		// 发回result后的响应
		handler = new IceHandler(this, dialog) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.OpenVipEnum.valueOf(msg.what)) {
				// 开通会员结果返回
				case OPEN_VIP_RESULT:
					OpenVipActivity.this.dialog.dismiss();
					// The result is set before finish so the calling screen receives RESULT_OK.
					OpenVipActivity.this.setResult(RESULT_OK);
					// 关闭等待对话框，让用户得以继续其它操作
					OpenVipActivity.this.dialog.finish();
					OpenVipActivity.this.finish();
					break;
				default:
					break;
				}
			}
		};
		// 初始化控件与监听
		super.init(this);
		// The controls are looked up in initUI, so these lines need the views to be set before
		// they run.
		etVipTel.setText(LanviVia.getUserVo().getTelphone());
		etVipMonth.setText("3");
		// Starting price for the default 3 months: 3 × 10 = 30, padded with spaces.
		tvShouldMoney.setText(" " + 30 + " ");
		SysApplication.getInstance().add(this);
	}

	// 按ID组装页面控件对像
	@Override
	protected void initUI() {
		// 开通手机
		etVipTel = (EditText) findViewById(R.id.et_vip_tel);
		// 开通期限
		etVipMonth = (EditText) findViewById(R.id.et_vip_month);
		// 手机号码删除
		tvTelDel = (TextView) findViewById(R.id.tv_tel_del);
		// 手机通讯录
		tvTelBook = (TextView) findViewById(R.id.tv_tel_book);
		// 期限减
		tv_vip_jian = (TextView) findViewById(R.id.tv_vip_jian);
		// 期限加
		tv_vip_jia = (TextView) findViewById(R.id.tv_vip_jia);
		// 所需支付费用
		tvShouldMoney = (TextView) findViewById(R.id.tv_should_money);
		// 给他人开通会员
		btnOpenVip = (Button) findViewById(R.id.btn_open_vip);
		// 放弃
		btnOff = (Button) findViewById(R.id.btn_off);
	}

	// 设置控件监听
	@Override
	protected void initListener() {
		// 手机号码删除
		tvTelDel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				etVipTel.setText("");
			}
		});
		// 手机通讯录
		tvTelBook.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
				startActivityForResult(intent, 1);
			}
		});

		// 期限减
		tv_vip_jian.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String m = etVipMonth.getText().toString();
				// The term never drops below 1 month; an empty or non-numeric field makes parseInt
				// throw.
				if (Integer.parseInt(m) > 1) {
					etVipMonth.setText(Integer.parseInt(m) - 1 + "");
				}
				// Recomputes the price from the new month value, e.g. 3 to 2 gives 20.
				tvShouldMoney.setText(Integer.parseInt(etVipMonth.getText().toString()) * 10 + "");
			}
		});

		// 期限加
		tv_vip_jia.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String m = etVipMonth.getText().toString();
				etVipMonth.setText(Integer.parseInt(m) + 1 + "");
				tvShouldMoney.setText(Integer.parseInt(etVipMonth.getText().toString()) * 10 + "");
			}
		});

		// 当改变月份时的监听
		etVipMonth.addTextChangedListener(new OnChangeBSValue());
		// 给他人开通会员
		btnOpenVip.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// && binds tighter than ||, so the check passes either when both fields are
				// non-empty or when the price text is anything but "0".
				if (etVipTel != null && etVipTel.length() > 0 && etVipMonth != null && etVipMonth.length() > 0
						|| !"0".equals(tvShouldMoney.getText().toString())) {
					String id = tvShouldMoney.getText().toString();
					String month = etVipMonth.getText().toString();
					// The price text is carried as the vo id, and the label reads "<months>个月会员".
					SimpleTypeVo vo = new SimpleTypeVo(Integer.parseInt(id), month + "个月会员");
					choicePayType(vo);
				} else {
					IceMsg.showMsg(OpenVipActivity.this, "请将信息填写完整！");
				}
			}
		});

		// 放弃
		btnOff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 关闭等待对话框，让用户得以继续其它操作
				dialog.finish();
				OpenVipActivity.this.finish();
			}
		});
	}

	/**
	 * 月份改变时响应事件
	 */
	private class OnChangeBSValue implements TextWatcher {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Keeps the price in step with typed months: an empty field shows "0", and "12" shows 120.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String m = s.toString();
			if (m == null || m.length() <= 0) {
				tvShouldMoney.setText("0");
			} else {
				tvShouldMoney.setText(Integer.parseInt(s.toString()) * 10 + "");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reply from the contacts picker started with request code 1.
		if (requestCode == 1) {
			TelBookVo tb = new TelBookVo();
			List<String> phoneNumbers = new ArrayList<String>();
			if (resultCode == RESULT_OK && data != null) {
				Uri contactData = data.getData();
				ContentResolver cr = this.getContentResolver();
				// 获得所选的联系人
				Cursor cur = cr.query(contactData, null, null, null, null);
				// Numbers from every returned row go into one list, while the name kept is the one
				// from the last row.
				while (cur.moveToNext()) {
					// 获取联系人的ID和姓名
					int nameFieldColumnIndex = cur.getColumnIndex(PhoneLookup.DISPLAY_NAME);
					String name = cur.getString(nameFieldColumnIndex);
					tb.setName(name);
					String contactId = cur.getString(cur.getColumnIndex(PhoneLookup._ID));
					// 查找该联系人的电话号码的cursor
					Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId, null, null);
					while (phone.moveToNext()) {
						String phoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
						phoneNumbers.add(phoneNumber);
					}
					tb.setTels(phoneNumbers);
				}
				// More than one number opens InviteTelsActivity so the user can choose one (reply
				// as request 2). Exactly one number is written straight into the field as
				// "number(name)". No numbers leaves the field unchanged.
				if (phoneNumbers.size() > 1) {
					Intent intent = new Intent();
					intent.putExtra("contactsDetail", tb);
					intent.setClass(this, InviteTelsActivity.class);
					startActivityForResult(intent, 2);
				} else if (!phoneNumbers.isEmpty()) {
					etVipTel.setText(tb.getTels().get(0) + "(" + tb.getName() + ")");
				}
			}
		}else if(requestCode==2){
			if (resultCode == RESULT_OK) {
				TelBookVo tb = (TelBookVo) data.getSerializableExtra("contactsDetail");
				// The chooser's returned TelBookVo is expected to hold the chosen number first in
				// its list.
				etVipTel.setText(tb.getTels().get(0) + "(" + tb.getName() + ")");
			}
		}else if(requestCode==3){
			if (resultCode == RESULT_OK) {
				// A missing extra reads as -1, and only a value of 1 goes on to register the
				// membership.
				int result = data.getIntExtra("PayResult", -1);
				if (result == 1) {
					if (LanviVia.getUserVo().getIsvip() == 1) {
						IceMsg.showMsg(this, "续费成功");
					} else {
						IceMsg.showMsg(this, "开通成功");
					}
					
					String tel = etVipTel.getText().toString();
					String month = etVipMonth.getText().toString();
					String money = tvShouldMoney.getText().toString();
					// Sends the phone, months and price read back from the screen, so these fields
					// must still hold the values that were paid for.
					vipService.openVip("正在操作,请稍候...", handler, GHF.OpenVipEnum.OPEN_VIP_RESULT.v, Long.parseLong(tel),
							Integer.parseInt(month), Float.parseFloat(money), "开通" + month + "个月的会员");
				}
			}
		}
	}
	
	/**
	 * 弹出对话框,选择支付方式
	 * 
	 */
	private void choicePayType(final SimpleTypeVo rechargeTypeVo) {
		// Resets the shared selection so the dialog always opens with the first payment type
		// checked.
		GlobalTypes.PAY_TYPE_WHICH = 0;
		new AlertDialog.Builder(this).setCancelable(false).setTitle("请选择付款方式").setSingleChoiceItems(GlobalTypes.PAY_TYPES, // 提供选项数组
				GlobalTypes.PAY_TYPE_WHICH, // 提供被选项目编号
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Stores the tapped choice in the shared static field, which the confirm
						// button reads.
						GlobalTypes.PAY_TYPE_WHICH = which;
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface adialog, int which) {
				SimpleTypeVo vo = GlobalTypes.PAY_TYPES[GlobalTypes.PAY_TYPE_WHICH];
				// Only the payment type whose id is 0 starts a payment; any other choice closes
				// the dialog with no action.
				if (vo.getId() == 0) {
					Intent intent = new Intent();
					PayInfo payInfo = new PayInfo();
					payInfo.setPrice(rechargeTypeVo.getId());
					payInfo.setName("会员充值");
					payInfo.setDescription("CarNana会员充值" + rechargeTypeVo.toString());
					intent.putExtra("PayInfo", payInfo);
					intent.setClass(OpenVipActivity.this, Pay4AlipayActivity.class);
					// Request code 3 routes the payment screen's reply to the PayResult branch of
					// onActivityResult.
					startActivityForResult(intent, 3);
				}
			}
		}).show();
	}
}
