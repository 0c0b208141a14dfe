/*
 * Shows the user's payout accounts in a list, returns the one the user taps to the calling screen,
 * and lets the user add an account and then reloads the list. The first list comes from the
 * "userAccounts" intent extra. After the add screen closes, the list is cleared and a
 * QUERY_USER_ACCOUNT message is sent to the handler. The handler then asks UserService for the
 * accounts, and the QUERY_USER_ACCOUNT_RESULT reply fills the adapter again.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.IntegralWithdrawEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myvo.UserAccountVo;
import ice.lanvivia.myview.IceTitleManager;

import java.util.List;

/**
 * @ClassName: UserAccountActivity
 * @Description: 我的账户列表
 *
 */
public class UserAccountActivity extends IceBaseActivity {

	private LayoutInflater inflater;
	private IceBaseAdapter<UserAccountVo> userAccountAdapter;
	private ListView lvUserAccount;
	private LinearLayout llAddUserAccount;
	//用户账户集合
	private List<UserAccountVo> userAccounts;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager($this, R.layout.activity_user_account, R.string.user_account);
		// Read before super.init, so the list is already set for anything that init triggers.
		userAccounts = (List<UserAccountVo>) getIntent().getSerializableExtra("userAccounts");
		super.init($this);
		// The dialog and handler are built after super.init, so nothing run from init can use
		// them.
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (IntegralWithdrawEnum.valueOf(msg.what)) {
				case QUERY_USER_ACCOUNT://获取用户账户信息
					UserService.instance().queryUserAccounts("正在获取账户信息,请稍候...", UserAccountActivity.this.handler, IntegralWithdrawEnum.QUERY_USER_ACCOUNT_RESULT.v);
					break;
				case QUERY_USER_ACCOUNT_RESULT://获取账户结果
					// The dialog closes on every reply, but the list is only replaced when arg1 is
					// 1; on any other value it keeps its current data, which is empty after a
					// return from the add screen.
					UserAccountActivity.this.dialog.dismiss();
					if(msg.arg1 == 1)
					{
						userAccounts = (List<UserAccountVo>) msg.obj;
						userAccountAdapter.setData(userAccounts);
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
		inflater = LayoutInflater.from($this);
		lvUserAccount = (ListView) findViewById(R.id.lv_user_account);
		llAddUserAccount = (LinearLayout) findViewById(R.id.ll_add_user_account);
		userAccountAdapter = new IceBaseAdapter<UserAccountVo>() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				//声明控件容器
				View view = null;
				// When there is no data, the adapter shows a placeholder row reading "no account
				// records" instead of an account row.
				if(isEmpty()) {
					view = getEmptyView(inflater, "无账户记录");
				}else {
					final UserAccountVo vo = getItemVo(position);
					view = inflater.inflate(R.layout.layout_list_user_account_item, null);
					ImageView ivUserAccounticon = (ImageView) view.findViewById(R.id.iv_user_account_icon);//账户图标
					TextView tvAccountType = (TextView) view.findViewById(R.id.tv_account_type);//账户类型
					TextView tvAccountNum = (TextView) view.findViewById(R.id.tv_account_num);//账户号码
					// Type 1 rows show the number alone. Type 2 rows add the holder name, so
					// number "6222" and name "Li" give "6222(Li)". Rows of any other type keep the
					// layout's default text and icon.
					if(vo.getType() == 1)//支付宝账户
					{
						tvAccountType.setText("支付宝账号");
						ivUserAccounticon.setImageDrawable(getResources().getDrawable(R.drawable.iw_alipay));
						tvAccountNum.setText(vo.getNum());
					}else if(vo.getType() == 2)//银行卡账户
					{
						tvAccountType.setText("银行卡");
						ivUserAccounticon.setImageDrawable(getResources().getDrawable(R.drawable.iw_bankcard));
						tvAccountNum.setText(vo.getNum() +"("+vo.getName() +")");						
					}
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//将用户账户实体对象作为intent参数返回
							Intent intent = new Intent();
							// Despite the key name, the extra holds the whole account object, not
							// just an id.
							intent.putExtra("userAccountId",vo);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				}
				return view;
			}
		};
		lvUserAccount.setAdapter(userAccountAdapter);
		userAccountAdapter.setData(userAccounts);
	}

	@Override
	protected void initListener() {
		llAddUserAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass($this, AddUserAccountActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the add screen, including a cancel, triggers a reload.
		if(requestCode == 1)
		{
			// The list is emptied first, so old entries are not shown while the new query runs.
			userAccounts = null;
			userAccountAdapter.setData(null);
			handler.sendEmptyMessage(IntegralWithdrawEnum.QUERY_USER_ACCOUNT.v);
		}
		
	}
}
