/*
 * Shows the logged-in user's name, phone and current car from EPS.user, and lets the user log out,
 * open car management or rename themselves. Car details are fetched through CarInfoService and
 * name changes are sent through LoginService, and both answer through one IceHandler. A what of 1
 * fills the car label, and a what of 2 sets EPS.userUpdate on success. Each request shows the
 * shared loading dialog, and the handler dismisses it.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.base.vo.UserVo;

import ice.eparkspace.app.EPS;
import ice.eparkspace.service.CarInfoService;
import ice.eparkspace.service.LoginService;
import ice.eparkspace.view.IceAlertDialog;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.CarInfoVo;
import ice.eparkspace.vo.EditTextParam;

/**
 * 用户信息界面
 */
public class UserActivity extends Activity
{
	private TextView userName = null;
	private TextView userTel = null;
	private TextView userCurCar = null;

	private IceHandler handler = null;
	private IceLoadingDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_user, R.string.ep_user_info);
		// The preferences handle is kept in sp, which is declared below onCreate, so loginOut can
		// remove the stored user key.
		sp = getSharedPreferences("UserInfo",
				MODE_PRIVATE);
		//用户名
		userName = (TextView) findViewById(R.id.user_name);
		userName.setText(EPS.user.getUname());
		//手机号
		userTel = (TextView) findViewById(R.id.user_tel);
		userTel.setText(EPS.user.getMobilePhone());
		//当前车辆显示
		userCurCar = (TextView) findViewById(R.id.user_cur_car);
		dialog = new IceLoadingDialog(this);
		//处理获取车辆信息和上传用户信息
		handler = new IceHandler(this, dialog)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 1:
					CarInfoVo vo = (CarInfoVo) msg.obj;
					UserActivity.this.userCurCar.setText(vo.getCarcode());
					UserActivity.this.dialog.dismiss();
					break;
				//上传用户信息
				case 2:
					//如果成功就设置EPS.userUpdate标识.
					if (msg.arg1 == 1)
					{
						EPS.userUpdate = true;
					}
					UserActivity.this.dialog.dismiss();
					break;
				}
			}
		};
		// This placeholder stays until the car query answers, and it stays for good when the car
		// id is 0 or less, because no query is sent.
		userCurCar.setText("...");
		//当前车不为0,通过车唯一id获取车辆信息
		if (EPS.user.getCarid() > 0)
		{
			dialog.setMessage("获取车辆信息中,请稍候...");
			CarInfoService.instance().getCarInfo(handler, 1,
					EPS.user.getCarid());
			dialog.show();
		}

	}

	private SharedPreferences sp;

	/**
	 * 退出登陆
	 * @param view
	 */
	public void loginOut(View view)
	{
		new IceAlertDialog(this).init("确定要退出登陆吗?", true)
				.setNeutralButton("确定退出", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// commit writes synchronously, so the key is gone before EPS.clear() and
						// finish run.
						SharedPreferences.Editor edit = sp.edit();
						edit.remove("eparkUserKey");
						edit.commit();
						EPS.clear();
						finish();
					}
				}).show();
	}
	
	/**
	 * 车管理
	 * @param view
	 */
	public void carManager(View view)
	{
		Intent intent = new Intent();
		intent.setClass(this, CarManagerEPActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 编辑昵称.
	 * @param view
	 */
	public void editUserName(View view)
	{
		Intent intent = new Intent();
		EditTextParam param = new EditTextParam(R.string.ep_uname_title, EPS.user.getUname());
		intent.putExtra("EditTextParam", param);
		intent.setClass(UserActivity.this, EditTextActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * 显示界面的时候,判断当前车是否改变.然后更新.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume also runs right after onCreate, so on first display the car can be requested
		// twice when carid > 0 and curCarUpdate both hold.
		if(EPS.curCarUpdate)
		{
			dialog.setMessage("获取车辆信息中,请稍候...");
			CarInfoService.instance().getCarInfo(handler, 1, EPS.user.getCarid());
			dialog.show();
		}
	}
	
	//返回编辑用户名
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the rename screen is started for a result, so requestCode is not checked here.
		if(resultCode == RESULT_OK)
		{
			String newText = data.getStringExtra("EditTextResult");
			// An update is sent only when the name really changed, and it carries the current sex
			// and user id along with the new name; EPS.user itself is not modified here.
			if(!newText.equals(EPS.user.getUname()))
			{
				dialog.setMessage("修改称谓中,请稍候...");
				UserVo uv = new UserVo();
				uv.setUname(newText);
				uv.setUsex(EPS.user.getUsex());
				uv.setUserid(EPS.user.getUserid());
				LoginService.instance().updateUser(handler, 2, uv);
				dialog.show();
			}
		}
	}
}
