/*
 * Shows the settlement of a finished parking order and takes the user through paying any shortfall
 * and fetching the order's QR code. onCreate fills the labels from the BearOffVo in the
 * "settleAccounts" extra and shows either the pay button or the finish-order button, depending on
 * getNeedPay(). pay picks a payment screen, skip2pay launches it with request code 0, and
 * onActivityResult feeds the payment outcome into the handler as ORDER_PAY_RESULT. On success the
 * handler swaps the buttons and requests the QR code, which is shown in a dialog that finishes the
 * activity when closed.
 */
package ice.eparkspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalTypes;
import ice.eparkspace.myview.KingAlertDialog;
import ice.eparkspace.service.OrderInfoService;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.BearOffVo;
import ice.eparkspace.vo.PayInfo;
import ice.eparkspace.vo.SimpleTypeVo;

public class SettleAccountsActivity extends Activity
{
	
	/**
	 * Null when the extra is missing, and in that case both action buttons are hidden; the click
	 * handlers below use it without a null check.
	 */
	private BearOffVo bearOffVo = null;
	private TextView tvRentTime = null;
	private TextView tvActualRentTime = null;
	private TextView tvRentLongTime = null;
	private TextView tvActualRentLongTime = null;
	private TextView tvRentMoney = null;
	private TextView tvActualRentMoney = null;
	private TextView tvActualNeedPay = null;
	private Button btnPay = null;
	private Button btnFinishOrder = null;
	
	private IceLoadingDialog dialog = null;
	private IceHandler handler = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_ep_settle_accounts, R.string.ep_settle_accounts);
		
		//初始化UI
		initUI();

		bearOffVo = (BearOffVo)getIntent().getSerializableExtra("settleAccounts");
		
		if(bearOffVo != null)
		{
			// Start and end times are turned into strings by concatenation with "", parsed as
			// yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm:ss, with the end time on a new line
			// after a dash.
			tvRentTime.setText(TimeFactory.instance().format(bearOffVo.getStartTime() + "", "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss") + "-\n" + TimeFactory.instance().format(bearOffVo.getEndTime() + "", "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
			tvActualRentTime.setText(TimeFactory.instance().format(bearOffVo.getActualEndTime() + "", "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
			tvRentLongTime.setText(bearOffVo.getTimeLong() + "小时");
			// Multiplying by 1000L makes the product a long before it is passed to the duration
			// formatter.
			tvActualRentLongTime.setText(TimeFactory.instance().format(bearOffVo.getActualTimeLong() * 1000L));
			tvRentMoney.setText(bearOffVo.getPayed() + "元");
			tvActualRentMoney.setText(bearOffVo.getPay() + "元");
			tvActualNeedPay.setText(bearOffVo.getNeedPay() + "元");
			//如果需要补交
			if(bearOffVo.getNeedPay() > 0)
			{
				btnPay.setVisibility(View.VISIBLE);
				btnFinishOrder.setVisibility(View.GONE);
			}
			//如果不需要补交
			else
			{
				btnPay.setVisibility(View.GONE);
				btnFinishOrder.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			btnPay.setVisibility(View.GONE);
			btnFinishOrder.setVisibility(View.GONE);
		}
		
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this){
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// msg.what is mapped back to a GHF.CurOrderEnum constant, so the what values
				// posted here are that enum's .v codes.
				switch (GHF.CurOrderEnum.valueOf(msg.what))
				{
					case ORDER_PAY_RESULT:
						//补交成功.
						if(msg.arg1 == 1)
						{
							//隐藏补交按钮
							SettleAccountsActivity.this.btnPay.setVisibility(View.GONE);
							//显示获取二维码按钮
							SettleAccountsActivity.this.btnFinishOrder.setVisibility(View.VISIBLE);
							OrderInfoService.instance().queryOrderQRCode("获取二维码中,请稍候...", SettleAccountsActivity.this.handler, GHF.CurOrderEnum.QUERY_QRCODE_RESULT.v, SettleAccountsActivity.this.bearOffVo.getIid(), SettleAccountsActivity.this.bearOffVo.getUrl());
						}
						break;
					case QUERY_QRCODE_RESULT:	
						//取消对话框的显示
						SettleAccountsActivity.this.dialog.dismiss();
						// The dialog is dismissed before the outcome is checked, so the loading
						// indicator closes on failure as well as on success.
						if(msg.arg1 == 1)
						{
							//从KingAlertDialog弹出二维码,关闭后结束当前Activity
							Bitmap bit = (Bitmap)msg.obj;
							ImageView iv = new ImageView(SettleAccountsActivity.this);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							iv.setLayoutParams(params);
							iv.setImageBitmap(bit);
							KingAlertDialog alertDialog = new KingAlertDialog(SettleAccountsActivity.this).init(iv);
							alertDialog.show();
							// However the QR dialog is closed, the activity ends, so the user goes
							// back to the previous screen after viewing the code.
							alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
							{
								@Override
								public void onDismiss(DialogInterface dialog)
								{
									SettleAccountsActivity.this.finish();
								}
							});
						}
						else
						{
							IceMsg.showMsg(SettleAccountsActivity.this, "获取二维码失败.");
						}
						break;
				}
			}
		};
	}
	
	/**
	 * 初始化UI
	 */
	public void initUI()
	{
		tvRentTime = (TextView)findViewById(R.id.tv_rent_time);
		tvActualRentTime = (TextView)findViewById(R.id.tv_actual_rent_time);
		tvRentLongTime = (TextView)findViewById(R.id.tv_rent_long_time);
		tvActualRentLongTime = (TextView)findViewById(R.id.tv_actual_rent_long_time);
		tvRentMoney = (TextView)findViewById(R.id.tv_rent_money);
		tvActualRentMoney = (TextView)findViewById(R.id.tv_actual_rent_money);
		tvActualNeedPay = (TextView)findViewById(R.id.tv_actual_need_pay);
		btnPay = (Button)findViewById(R.id.btn_pay);
		btnFinishOrder = (Button)findViewById(R.id.btn_finish_order);
	}
	
	/**
	 * 点击补交费用调用
	 * @param view
	 */
	public void pay(View view)
	{
		// When the balance covers the shortfall, for example a balance of 20 against a need of 15,
		// payment goes straight to the balance screen; otherwise the user picks a method.
		if(EPS.user.getBalance() >= bearOffVo.getNeedPay())
		{
			skip2pay(Pay4BalanceActivity.class);
		}
		else
		{
			// PAY_TYPE_WHICH is a shared static selection. It is reset to 0 here so the chooser
			// starts on the first entry and the confirm button reads the latest pick.
			GlobalTypes.PAY_TYPE_WHICH = 0;
			new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle("请选择支付方式")
			.setSingleChoiceItems(GlobalTypes.PAY_TYPES, GlobalTypes.PAY_TYPE_WHICH, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					GlobalTypes.PAY_TYPE_WHICH = which;
				}
			})
			.setPositiveButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,	int which){}
			})
			.setNegativeButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,	int which)
				{
					SimpleTypeVo vo = GlobalTypes.PAY_TYPES[GlobalTypes.PAY_TYPE_WHICH];
					// Only a pay type whose id is 0 opens the Alipay screen; any other choice
					// closes the dialog without starting a payment.
					if(vo.getId() == 0)
					{
						skip2pay(Pay4AlipayActivity.class);
					}
				}
			}).show();
		}
	}
	
	private void skip2pay(Class payClass)
	{
		Intent intent = new Intent();
		//补交金额
		PayInfo payInfo = new PayInfo();
		//需要补交的金额.
		payInfo.setPrice(bearOffVo.getNeedPay());
		//车位租金,补交租金.
		payInfo.setName("车位租金");
		payInfo.setDescription("补交租金");		
		intent.putExtra("PayInfo", payInfo);
		intent.setClass(SettleAccountsActivity.this, payClass);
		// Request code 0 is what onActivityResult checks before reporting the payment.
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 获取二维码
	 * @param view
	 */
	public void finishOrder(View view)
	{
		// This sends the same request as the post-payment path, so its result reaches the
		// QUERY_QRCODE_RESULT case.
		OrderInfoService.instance().queryOrderQRCode("获取二维码中,请稍候...", handler, GHF.CurOrderEnum.QUERY_QRCODE_RESULT.v, bearOffVo.getIid(), bearOffVo.getUrl());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && resultCode == RESULT_OK)
		{
			// -1 is used when the payment screen returns no PayResult, and the handler treats that
			// as failure.
			int res = data.getIntExtra("PayResult", -1);
			// The shortfall and actual duration are reported to the order service with what 0; the
			// ORDER_PAY_RESULT message posted next is what updates this screen.
			OrderInfoService.instance().orderNeedPay(null, handler, 0, bearOffVo.getIid(), bearOffVo.getNeedPay(), bearOffVo.getActualTimeLong());
			Message msg = handler.obtainMessage(GHF.CurOrderEnum.ORDER_PAY_RESULT.v);
			msg.arg1 = res;
			handler.sendMessage(msg);
			
		}
	}
}
