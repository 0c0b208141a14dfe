/*
 * Shows the signed-in user's VIP status and links to the VIP feature pages. onCreate fills the
 * name and expiry rows from the shared user object in LanviVia: the expiry row shows only when
 * isvip is 1. The open/renew button starts OpenVipActivity for a result. When that result is
 * RESULT_OK and a user id is known, onActivityResult asks UserService for fresh user info. The
 * handler then writes isvip and the expiry time back into the shared user object and switches the
 * screen to its renewal state. Five feature rows each start VIPFunctionActivity with an int code
 * from 1 to 5 under the "VipFunction" extra.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;

public class VIPActivity extends IceBaseActivity{

	/**
	 * One static UserService shared by every instance of this screen; it is only used for the
	 * refresh after a purchase returns.
	 */
	private static final UserService uSer = UserService.instance();
	private TextView tvVipUname;
	private TextView tvOpenVip;
	private TextView tvExpireTime;
	private LinearLayout LLVipDataAnalyze,llExpireTime;
	private LinearLayout llVipRoad, llVipCargroup, llVipLongTrack, llVipLeague;
	
	/**
	 * Holds the last feature code sent; each click overwrites it just before it goes into the
	 * intent, so it carries no state between clicks.
	 */
	private int function;
	private View vExpireTime;
	private IceHandler handler;
	private IceLoadingDialog  dialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new IceTitleManager(this, R.layout.activity_vip, R.string.vip_manager);
		
		dialog = new IceLoadingDialog(this);
		
		// The handler gets the loading dialog and must exist before onActivityResult can run,
		// because that method passes this field as the reply target.
		handler = new IceHandler(this, dialog) {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// msg.what is mapped back to a VipManagerEnum value; only QUERY_USER_RESULT is
				// handled and every other value falls through to default.
				switch (GHF.VipManagerEnum.valueOf(msg.what)) {
				
				case QUERY_USER_RESULT:

					// The dialog is dismissed for every reply, success or not, so the loading
					// spinner does not stay up after a failed query.
					dialog.dismiss();
					// arg1 == 1 marks a successful query; any other value leaves the screen as it
					// was.
					if (msg.arg1 == 1) {
						
						UserVo vo = (UserVo) msg.obj;
						if (null != vo) {
							// Copying into LanviVia's user object lets later reads, such as the
							// isvip check in onCreate, see the new status without another request.
							LanviVia.getUserVo().setIsvip(vo.getIsvip());
							LanviVia.getUserVo().setVipEtime(vo.getVipEtime());
						}
						
						
						tvExpireTime.setText(vo.getVipEtime());
						
						// Puts the screen into the renewal state that onCreate shows for an
						// existing VIP: the button becomes "renew" and the expiry row appears.
						tvOpenVip.setText("续费");
						llExpireTime.setVisibility(View.VISIBLE);
					}
					break;
					default:
						break;
				}
			
			}
		};
		
		// The view fields read below are assigned in initUI, and they are first read only after
		// this call.
		super.init(this);
		
		// The display name falls back to the phone number when the user name is null or empty; for
		// example, a name of "" shows the phone number instead.
		UserVo vo = LanviVia.getUserVo();
		if (null != vo) {
			if (null != vo.getUname() && vo.getUname().length() >0) {
				tvVipUname.setText(vo.getUname());
			} else {
				tvVipUname.setText(vo.getTelphone());
			}
		}
		
		// Only isvip == 1 counts as VIP; any other value, such as 0, hides both the expiry row and
		// its separator view and leaves the button text from the layout.
		if(LanviVia.getUserVo().getIsvip() == 1){
			llExpireTime.setVisibility(View.VISIBLE);
			tvExpireTime.setText(LanviVia.getUserVo().getVipEtime());
			vExpireTime.setVisibility(View.VISIBLE);
			tvOpenVip.setText(R.string.vip_renew);
		}else{
			llExpireTime.setVisibility(View.GONE);
			vExpireTime.setVisibility(View.GONE);
		}
		
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		tvVipUname = (TextView) findViewById(R.id.tv_vip_uname);
		tvOpenVip = (TextView) findViewById(R.id.tv_open_vip);
		tvExpireTime = (TextView) findViewById(R.id.tv_expire_time);
		
		llExpireTime = (LinearLayout) findViewById(R.id.ll_expire_time);
		vExpireTime = findViewById(R.id.v_expire_time);
		
		llVipRoad = (LinearLayout) findViewById(R.id.ll_vip_road);
		llVipCargroup = (LinearLayout) findViewById(R.id.ll_vip_cargroup);
		llVipLongTrack = (LinearLayout) findViewById(R.id.ll_vip_long_track);
		llVipLeague = (LinearLayout) findViewById(R.id.ll_vip_league);
		LLVipDataAnalyze = (LinearLayout) findViewById(R.id.LL_vip_data_analyze);
		
	}

	@Override
	protected void initListener() {
		// Request code 1 here is the code onActivityResult checks before refreshing the user info.
		tvOpenVip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VIPActivity.this, OpenVipActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
		// The feature codes are 1 road, 2 car group, 3 long track, 4 league and 5 data analysis.
		// They must match the branches in VIPFunctionActivity.onCreate, or the page keeps its
		// defaults.
		llVipRoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VIPActivity.this, VIPFunctionActivity.class);
				function = 1;
				intent.putExtra("VipFunction", function);
				startActivity(intent);
			}
		});
		
		llVipCargroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VIPActivity.this, VIPFunctionActivity.class);
				function = 2;
				intent.putExtra("VipFunction", function);
				startActivity(intent);
				
			}
		});
		
		llVipLongTrack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(VIPActivity.this, VIPFunctionActivity.class);
				function = 3;
				intent.putExtra("VipFunction", function);
				startActivity(intent);
				
			}
		});
		
		llVipLeague.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VIPActivity.this, VIPFunctionActivity.class);
				function = 4;
				intent.putExtra("VipFunction", function);
				startActivity(intent);
			}
		});
		
		LLVipDataAnalyze.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VIPActivity.this, VIPFunctionActivity.class);
				function = 5;
				intent.putExtra("VipFunction", function);
				startActivity(intent);
			}
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a return from OpenVipActivity (request code 1) with RESULT_OK triggers a refresh; a
		// cancelled purchase leaves the screen unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			
			// A user id of -1L means no user id is known, so no query is sent. The request passes
			// a loading message, this handler and the QUERY_USER_RESULT code, so the reply lands
			// in the case above.
			if (LanviVia.getUserId_2() != -1L) {
				
				//获取用户信息
				uSer.getUserInfoByUserid("获取用户信息中...", handler, GHF.VipManagerEnum.QUERY_USER_RESULT.v, LanviVia.getUserId_2());
			} 
		}
	}
}
