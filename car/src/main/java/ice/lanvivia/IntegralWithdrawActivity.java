/*
 * Lets the user turn gold coins into a cash withdrawal paid to a chosen payout account. On create
 * it reads the comma-separated withdrawal ids from the intent, then posts QUERY_USER_ACCOUNT to
 * its own handler, which asks UserService for the accounts and gets them back as
 * QUERY_USER_ACCOUNT_RESULT. The chosen account's aid is kept as the tag of the account row: the
 * first account fills it, a pick from UserAccountActivity replaces it, and confirming sends a
 * withdrawal only when it is set. The typed coin count is shown live in yuan, and the confirm
 * handler parses that shown text back as the money amount.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BillService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myvo.UserAccountVo;
import ice.lanvivia.view.IceMsg;
import ice.lanvivia.myview.IceTitleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 金币提现
 * 
 */
public class IntegralWithdrawActivity extends IceBaseActivity {
	private ImageView ivUserAccounticon;// 账户图标
	private TextView tvAccountType;// 账户类型
	private TextView tvAccountNum;// 账号
	private LinearLayout llUserAccount;// 用户账户
	private EditText etWithdrawIntegral;// 提现金币
	private TextView tvCanIntegralWithdraw;// 最多提现的金币
	private TextView tvWithdrawMoney;// 你将提现多少钱
	private TextView tvOk;// 完成

	/**
	 * Last account list from the service; passed whole to UserAccountActivity and may be null
	 * before the query returns.
	 */
	private List<UserAccountVo> userAccounts;

	private IceHandler handler;
	private IceLoadingDialog dialog;

	/**
	 * Ids parsed from the "integralWithdraw" extra; only the first one is sent with a withdrawal.
	 */
	private List<String> irList;// 存放提现id
	private String irids; // 提现id Intent附带

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_integral_withdraw,
				R.string.integral_withdraw);
		irids = getIntent().getStringExtra("integralWithdraw");
		
		// A null or empty extra means no withdrawal right; finish() only schedules closing, so the
		// rest of onCreate still runs.
		if(irids!=null&&irids.length()>0){
			// For example "12,34" gives irList ["12","34"]; irList stays null until the first id
			// is added.
			String[] ids = irids.split(",");
			if(ids.length>0){
				for(int i =0;i<ids.length;i++){
					if(irList==null){
						irList = new ArrayList<String>();
					}
					irList.add(ids[i]);
				}
			}
		} else {
			IceMsg.showMsg(IntegralWithdrawActivity.this, "您暂无金币提现的资格." );
			IntegralWithdrawActivity.this.finish();
		}
		dialog = new IceLoadingDialog(IntegralWithdrawActivity.this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what carries the enum's v value and is mapped back to the constant here, so
				// every code sent to this handler must come from GHF.IntegralWithdrawEnum.
				switch (GHF.IntegralWithdrawEnum.valueOf(msg.what)) {
				case QUERY_USER_ACCOUNT:// 获取用户账号信息
					// The service replies to this same handler with QUERY_USER_ACCOUNT_RESULT, so
					// the loading dialog is dismissed in that case.
					UserService
							.instance()
							.queryUserAccounts(
									"正在获取您的账号信息,请稍候...",
									IntegralWithdrawActivity.this.handler,
									GHF.IntegralWithdrawEnum.QUERY_USER_ACCOUNT_RESULT.v);
					break;
				case QUERY_USER_ACCOUNT_RESULT:// 查询用户账号结果处理
					IntegralWithdrawActivity.this.dialog.dismiss();
					// arg1 of 1 marks success; on any other value the row keeps whatever it showed
					// before.
					if (msg.arg1 == 1) {
						IntegralWithdrawActivity.this.userAccounts = (List<UserAccountVo>) msg.obj;
						if (IntegralWithdrawActivity.this.userAccounts != null
								&& IntegralWithdrawActivity.this.userAccounts
										.size() > 0) {
							final UserAccountVo vo = IntegralWithdrawActivity.this.userAccounts
									.get(0);
							// The aid stored as the row's tag is what the confirm button later
							// parses as the account id.
							llUserAccount.setTag(vo.getAid());
							if (vo.getType() == 1) {
								tvAccountType.setText("支付宝账号");
								ivUserAccounticon
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.iw_alipay));
							} else if (vo.getType() == 2) {
								tvAccountType.setText("银行卡");
								ivUserAccounticon
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.iw_bankcard));
							}
							tvAccountNum.setText(vo.getNum());// 账户
						} else {
							// With no accounts the tag stays unset, so confirming shows "请选择您的账户."
							// until one is added.
							ivUserAccounticon.setImageDrawable(getResources()
									.getDrawable(R.drawable.iw_bankcard));
							tvAccountType.setText("点击添加账户信息");
						}
					}
					break;
				case INTEGRAL_WITHDRAW_RESULT:
					IntegralWithdrawActivity.this.dialog.dismiss();
					// On success the global RELOGIN flag is set and the screen closes; on failure
					// obj holds a Long code, where -1, -2 and -3 get their own messages and any
					// other value is treated as a network error.
					if(msg.arg1==1){
						IceMsg.showMsg(IntegralWithdrawActivity.this, "申请成功,请耐心等待,我们会在24小时之内审核完成。" );
						LanviVia.RELOGIN = true;
						IntegralWithdrawActivity.this.finish();
					}else {
						long id = (Long)msg.obj;
						if(id==-1l){
							IceMsg.showMsg(IntegralWithdrawActivity.this, "您暂无资格申请金币提现." );
						}else if(id==-2l){
							IceMsg.showMsg(IntegralWithdrawActivity.this, "金币不足." );
						}else if(id==-3l){
							IceMsg.showMsg(IntegralWithdrawActivity.this, "账户不存在." );
						}else{
							IceMsg.showMsg(IntegralWithdrawActivity.this, "亲,网络不给力,请重试.." );
						}
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		handler.sendEmptyMessage(GHF.IntegralWithdrawEnum.QUERY_USER_ACCOUNT.v);// 查询用户账号
	}

	@Override
	protected void initUI() {
		ivUserAccounticon = (ImageView) findViewById(R.id.iv_user_account_icon);
		tvAccountType = (TextView) findViewById(R.id.tv_account_type);
		tvAccountNum = (TextView) findViewById(R.id.tv_account_num);
		llUserAccount = (LinearLayout) findViewById(R.id.ll_user_account);
		etWithdrawIntegral = (EditText) findViewById(R.id.et_withdraw_integral);
		tvCanIntegralWithdraw = (TextView) findViewById(R.id.tv_can_integral_withdraw);
		// The cap comes from the cached user's integral at the time the views are bound.
		tvCanIntegralWithdraw.setText("当前最多可提现"+LanviVia.getUserVo().getIntegral()+"金币");
		tvWithdrawMoney = (TextView) findViewById(R.id.tv_withdraw_money);
		tvOk = (TextView) findViewById(R.id.tv_ok);
	}

	@Override
	protected void initListener() {
		llUserAccount.setOnClickListener(new View.OnClickListener() {// 用户账户
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("userAccounts",
								(Serializable) IntegralWithdrawActivity.this.userAccounts);
						intent.setClass(IntegralWithdrawActivity.this,
								UserAccountActivity.class);
						startActivityForResult(intent, 1);
					}
				});
		etWithdrawIntegral.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String num = etWithdrawIntegral.getText().toString();
				if (num != null && num.length() > 0) {
					// Coins map to yuan at 100 to 1: typing "250" shows "2.5元".
					tvWithdrawMoney.setText(Float.parseFloat(num) / 100 + "元");
				}else{
					tvWithdrawMoney.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {// 完成
					@Override
					public void onClick(View v) {
						
						String num = etWithdrawIntegral.getText()
								.toString();// 提现金币
						String m = tvWithdrawMoney.getText()
								.toString();// 提现的金额
						
						// 判断提现金币的正确性
						if(num!=null&&num.length()>0){
							// The amount must parse as an int, and zero is rejected before the cap
							// check.
							int inum = Integer.parseInt(num);
							if(inum==0){
								IceMsg.showMsg(IntegralWithdrawActivity.this, "体现金币数必须大于0." );
							}else{
								// Drops the trailing "元" from the shown amount, so "2.5元" becomes
								// "2.5", which is then parsed as the float money value.
								m = m.substring(0,m.length()-1);
								// 判断提现金币数是否小于金币数
								if(Integer.parseInt(num)>LanviVia.getUserVo().getIntegral()){
									IceMsg.showMsg(IntegralWithdrawActivity.this, "提现金币须小于当前最大金币数." );
								}else{
									// 选择账户
									if(llUserAccount.getTag()!=null){
										
										// Sends the first withdrawal id, the tagged account aid,
										// the coin count and the yuan amount; the reply comes back
										// as INTEGRAL_WITHDRAW_RESULT.
										BillService.getInstance().integralWithdraw("正在操作,请稍候...", handler, GHF.IntegralWithdrawEnum.INTEGRAL_WITHDRAW_RESULT.v
												, Long.parseLong(irList.get(0)),Long.parseLong(llUserAccount.getTag().toString()),Long.parseLong(num),Float.parseFloat(m));
										
									}else{
										IceMsg.showMsg(IntegralWithdrawActivity.this, "请选择您的账户." );
									}
								}
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the account picker opened from the account row.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				UserAccountVo vo = (UserAccountVo) data
						.getSerializableExtra("userAccountId");
				llUserAccount.setTag(vo.getAid());
				if (vo.getType() == 1) {// 支付宝
					tvAccountType.setText("支付宝账号");
					ivUserAccounticon.setImageDrawable(getResources()
							.getDrawable(R.drawable.iw_alipay));
					tvAccountNum.setText(vo.getNum());// 账户
				} else if (vo.getType() == 2) {// 银行卡
					tvAccountType.setText("银行卡");
					ivUserAccounticon.setImageDrawable(getResources()
							.getDrawable(R.drawable.iw_bankcard));
					tvAccountNum.setText(vo.getNum() + "(" + vo.getName() + ")");// 账户
				}
				tvAccountNum.setText(vo.getNum());
			} else {
				// Any result other than RESULT_OK reloads the account list through the handler,
				// starting the query flow again.
				handler.sendEmptyMessage(GHF.IntegralWithdrawEnum.QUERY_USER_ACCOUNT.v);// 查询用户账号
			}
		}
	}

}
