package ice.eparkspace;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.eparkspace.global.GHF;
import ice.eparkspace.service.OrderInfoService;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceAlertDialog;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.ParkOrderVo;

public class OrderInfoActivity extends Activity {
	private TextView tvOrderTime;
	private TextView tvCarCode;
	private TextView tvUname;
	private TextView tvParkType;
	private TextView tvRentLongTime;
	private TextView tvCost;
	private TextView tvOrderState;
	
	//退款按钮布局
	private RelativeLayout rlDrawback;
	
	//加载框
	private IceLoadingDialog dialog;
	
	//处理句柄
	private IceHandler handler;
	
	//获取可能的参数
	private long iid = -1L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//自定义标头
		new IceTitleManager(this, R.layout.activity_order_info, R.string.ep_order_info);
		
		//绑定指定数据
		ParkOrderVo po = (ParkOrderVo) getIntent().getSerializableExtra("parkOrderInfo");
		if(po != null)
		{
			tvOrderTime = (TextView)findViewById(R.id.tv_order_time);
			tvOrderTime.setText(TimeFactory.instance().format(po.getIstarttime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
			tvCarCode = (TextView)findViewById(R.id.tv_order_car_code);
			tvCarCode.setText(po.getCarCode());
			tvUname = (TextView)findViewById(R.id.tv_order_uname);
			tvUname.setText(po.getRentName());
			tvParkType = (TextView)findViewById(R.id.tv_park_type);
			tvParkType.setText(po.getTypeCN());
			tvRentLongTime = (TextView)findViewById(R.id.tv_rent_long_time);
			tvRentLongTime.setText(po.getRentTimeLong());
			tvCost = (TextView)findViewById(R.id.tv_cost);
			tvCost.setText(StringFormatUtils.instance().format(po.getMoney(), 2));
			tvOrderState = (TextView)findViewById(R.id.tv_order_state);
			tvOrderState.setText(po.getStateCN());
			//待退款标识的情况下才显示
			rlDrawback = (RelativeLayout)findViewById(R.id.rl_drawback);
			if (po.getState() == 1)
			{
				rlDrawback.setVisibility(View.VISIBLE);
			}
			
			//保存订单编号
			iid = po.getIid();
		}
		
		//加载
		dialog = new IceLoadingDialog(OrderInfoActivity.this);
		//获取并保存加载框句柄
		handler=new IceHandler(OrderInfoActivity.this, dialog){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.OrderInfoEnum.valueOf(msg.what)) {
				case DRAW_BACK_RESULT:
				{
					//退款成功，提示并关闭页面
					if(msg.arg1 == 1)
					{
						//显示提示信息
						IceMsg.showMsg(OrderInfoActivity.this, "退款完成.");
						handler.sendEmptyMessage(GHF.OrderInfoEnum.FINISH_WIN.v);
					}
					break;
				}
				case FINISH_WIN:
				{
					//退出当前页面
					finish();
					break;
				}
				default:
					break;
				}
				
			}
		};
	}

	public void drawBack(View view) {
		if (iid != -1L)
		{
			new IceAlertDialog(OrderInfoActivity.this).setMessage("确定要退款给租户吗？")
			.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// 取消，不做处理
						}
					})
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//进行退款处理
					OrderInfoService.instance().drawBack("退款中,请稍候...", 
							handler, GHF.OrderInfoEnum.DRAW_BACK_RESULT.v, iid);
				}
			})
			.show();
		}
	}
}
