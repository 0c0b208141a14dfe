package ice.lanvivia;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.comparator.MessageVoComparator;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MsgService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.MessageVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.TimeFactory;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists new messages. Tapping one removes it from the list, marks it read on the server and opens
 * its details. The screen closes after the last one.
 */
public class NewMessageActivity extends IceBaseActivity {

	private ListView lvNewMassage;

	private BaseAdapter adapterNewMassage;

	/**
	 * The list is sorted with MessageVoComparator each time a row is bound, so row positions refer
	 * to the sorted order.
	 */
	private List<MessageVo> msgs = new ArrayList<MessageVo>();

	private IceHandler handler;

	private IceLoadingDialog dialog;
	
	private TimeFactory timeFactory = TimeFactory.instance();
	private IET iet = IET.ins();
	
	private MessageVo lastMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new IceTitleManager(this, R.layout.activity_new_massage,
				R.string.new_message);

		super.init(this);
		
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.NewMsgEnum.valueOf(msg.what)) {
				case CHANGE_MASSAGE_STATE_READ:

					MessageVo vo = (MessageVo) msg.obj;
					Intent intent = new Intent();
					intent.putExtra("messageInfo", vo);
					intent.setClass(NewMessageActivity.this,
							NewMsgInfoActivity.class);
					startActivity(intent);

					// readMsg already removed the message, so an empty list means the last one was
					// just read.
					if (msgs.size() == 0) {
						dialog.dismiss();
						handler.sendEmptyMessage(GHF.NewMsgEnum.FINISH_WIN.v);
					} else {
						adapterNewMassage.notifyDataSetChanged();
						dialog.dismiss();
					}
					break;
				case FINISH_WIN:
					dialog.finish();

					NewMessageActivity.this.finish();
					break;
				case QUERY_NEW_MESSAGE_LIST_RESULT:
					msgs.addAll((List<MessageVo>) msg.obj);
					adapterNewMassage.notifyDataSetChanged();
					break;
				case QUERY_NEW_MESSAGE_LIST:

					MsgService.instance().getMsg(handler, GHF.NewMsgEnum.QUERY_NEW_MESSAGE_LIST_RESULT.v, lastMsg == null ? "" : lastMsg.getMtime(), 0);
					
					break;
				default:
					break;
				}
			}
		};
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// Opening this screen clears the notification with id 0.
		notificationManager.cancel(0);

		handler.sendEmptyMessage(GHF.NewMsgEnum.QUERY_NEW_MESSAGE_LIST.v);

		
	}

	public void readMsg(View view) {
		TextView tvId = (TextView) view.findViewById(R.id.msg_id);
		if (tvId != null) {
			// msg_id holds the row position written in getView. It indexes msgs to pick the
			// message.
			int position = Integer.parseInt(tvId.getText().toString());
			if (msgs.size() > 0) {

				// The message leaves the list before the server call. The handler then opens it
				// and refreshes or closes the screen.
				MessageVo vo = msgs.remove(position);
				
				MsgService.instance().readMsg("改变消息状态中,请稍候...", handler,
						GHF.NewMsgEnum.CHANGE_MASSAGE_STATE_READ.v, vo, null);
			}
		}
	}

	@Override
	protected void initUI() {
		lvNewMassage = (ListView) findViewById(R.id.lv_new_message);

		adapterNewMassage = new BaseAdapter() {

			private LayoutInflater inflater = LayoutInflater
					.from(NewMessageActivity.this);

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// With no messages getCount returns 1, so a single "无消息" row is shown.
				if (msgs.size() > 0) {
					Collections.sort(msgs, new MessageVoComparator());
					// Every row is inflated anew. The recycled view passed in is ignored.
					view = inflater.inflate(R.layout.layout_list_message_item,
							null);
					MessageVo vo = msgs.get(position);

					TextView tvType = (TextView) view
							.findViewById(R.id.msg_type);
					tvType.setText(vo.getTypeCN());
					tvType.setTextColor(getResources().getColor(vo.getTypeColor()));
					
					// The current time is "yyyy-MM-dd HH:mm:ss" and mtime is "yyyyMMddHHmmss".
					// 3600000 * 24 = 86400000 ms, which is one day.
					TextView tvTime = (TextView) view
							.findViewById(R.id.msg_time);
					
					// older than one day: show the date, otherwise the elapsed time
					if (timeFactory.str2Date(iet.getCurTime(), "yyyy-MM-dd HH:mm:ss").getTime() - 
							timeFactory.str2Date(vo.getMtime(), "yyyyMMddHHmmss").getTime() > 
							3600000 * 24) 
						tvTime.setText(TimeFactory.instance().format(vo.getMtime(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
					else 
						tvTime.setText(IET.ins().format(vo.getMtime(), "yyyyMMddHHmmss", IET.ins().getCurTime(), "yyyy-MM-dd HH:mm:ss") + "之前");
					
					TextView tvContent = (TextView) view
							.findViewById(R.id.msg_content);
					tvContent.setText(vo.getMcontent());

					TextView tvId = (TextView) view
							.findViewById(R.id.msg_id);
					// The position is stored so readMsg can find the message when the row is
					// clicked.
					tvId.setText(StringFormatUtils.instance().encode(position));

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							readMsg(v);

						}
					});
				} else {
					view = inflater.inflate(R.layout.layout_list_empty_item,
							null);
					((TextView) view.findViewById(R.id.empty_data))
							.setText("无消息");
				}

				return view;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return msgs.size() == 0 ? null : msgs.get(position);
			}

			@Override
			public int getCount() {
				// One placeholder row is shown when there are no messages.
				return msgs.size() == 0 ? 1 : msgs.size();
			}
		};

		lvNewMassage.setAdapter(adapterNewMassage);

	}

	@Override
	protected void initListener() {
	}

}
