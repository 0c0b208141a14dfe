package ice.eparkspace;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.service.MsgService;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.MessageVo;

public class NewMessageActivity extends Activity {
	//消息列表
	private ListView lvNewMassage;
	private BaseAdapter adapterNewMassage;
	
	//加载框
	private IceLoadingDialog dialog;
	
	//处理句柄
	private IceHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_ep_new_massage, R.string.ep_new_message);
		
		lvNewMassage = (ListView)findViewById(R.id.lv_new_message);
		//初始化消息列表显示类
		adapterNewMassage=new BaseAdapter(){
			private LayoutInflater inflater=LayoutInflater.from(NewMessageActivity.this);
			
			@Override
			public View getView(int index,View convertView, ViewGroup arg2) {
				//如果没有数据显示空列表行
				if(EPS.newMsgList.size()>0)
				{
					convertView=inflater.inflate(R.layout.layout_ep_list_message_item, null);
					MessageVo msgVo = (MessageVo) EPS.newMsgList.get(index);
					TextView tvType = (TextView)convertView.findViewById(R.id.msg_type);
					tvType.setText(msgVo.getTypeCN());
					tvType.setTextColor(getResources().getColor(msgVo.getTypeColor()));
					View vReaded = convertView.findViewById(R.id.v_readed);
					vReaded.setVisibility(TextView.VISIBLE);
					TextView tvTime = (TextView)convertView.findViewById(R.id.msg_time);
					tvTime.setText(TimeFactory.instance().format(msgVo.getMtime(), "yyyyMMddHHmmss", "HH:mm"));
					TextView tvContent = (TextView)convertView.findViewById(R.id.msg_content);
					tvContent.setText(msgVo.getMcontent());
					TextView tvId = (TextView)convertView.findViewById(R.id.msg_id);
					tvId.setText(StringFormatUtils.instance().encode(index));
					//设置点击事件
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							readMsg(v);
						}
					});
				}
				else
				{	
					convertView=inflater.inflate(R.layout.layout_ep_list_empty_item, null);
					TextView tvEmpty=(TextView)convertView.findViewById(R.id.empty_data);
					tvEmpty.setText("无消息");
				}
					
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				if(EPS.newMsgList.size()==0)
					return null;
				return EPS.newMsgList.get(position);
			}
			
			@Override
			public int getCount() {
				if(EPS.newMsgList.size()==0)
					return 1;
				return EPS.newMsgList.size();
			}
		};
		lvNewMassage.setAdapter(adapterNewMassage);
		
		dialog = new IceLoadingDialog(NewMessageActivity.this);
		handler=new IceHandler(NewMessageActivity.this, dialog){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.NewMsgEnum.valueOf(msg.what)) {
				case CHANGE_MASSAGE_STATE_READ:
					//修改消息状态
					//如果列表为空，退出界面
					if(EPS.newMsgList.size() == 0)
					{	
						dialog.dismiss();
						handler.sendEmptyMessage(GHF.NewMsgEnum.FINISH_WIN.v);
					}
					else
					{					
						adapterNewMassage.notifyDataSetChanged();
						//关闭加载框
						dialog.dismiss();
					}
					break;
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
		//清除托盘中编号为0的通知
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(0);
	}
	
	public void readMsg(View v){
		TextView tvId = (TextView)v.findViewById(R.id.msg_id);
		if (tvId != null){
			int index = Integer.parseInt(tvId.getText().toString());
		
			if(EPS.newMsgList.size() >0){
				MessageVo msgVo = EPS.newMsgList.remove(index);
				if (msgVo.getMtype() == 3 || msgVo.getMtype() == 4 || msgVo.getMtype() == 6)
					EPS.userUpdate = true;
				MsgService.instance().readMsg("改变消息状态中,请稍候...", 
						handler, GHF.NewMsgEnum.CHANGE_MASSAGE_STATE_READ.v, msgVo.getMid(), null);
			}
		}
	}
}
