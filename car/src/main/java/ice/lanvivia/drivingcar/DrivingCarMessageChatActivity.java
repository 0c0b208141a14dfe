/*
 * Runs a one-to-one chat screen. It fetches history through ChatLogService, stores it in the local
 * chat database, and shows it in a ListView. IceHandler receives both service results: fetched
 * logs are written to the database, then the whole conversation is read back from the database and
 * shown. A sent message is appended to the adapter's list and written to the database only when
 * the service reports success; failure codes show a toast. Long-pressing a row deletes that record
 * from the database and fetches again. The handler uses `adapter` and `lvChat`, which are assigned
 * in initListener and initUI.
 */
package ice.lanvivia.drivingcar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.app.receiver.vo.ChatLogVo;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.db.ChatLogDbUtils;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ChatLogService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DrivingCarMessageChatActivity extends IceBaseActivity {
	private long senduid = -1;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	/**
	 * Id of the other party, used as receiver when sending and as the partner key when reading the
	 * database.
	 */
	private long chatUid = -1;
	/**
	 * Row layouts: index 0 for the user's own messages and index 1 for the other party's, chosen
	 * by vo.isMe().
	 */
	private int[] layout = new int[] { R.layout.activity_driving_messagechat_me,
			R.layout.activity_driving_messagechat_other };
	protected EditText etSendContent;
	protected IceBaseAdapter adapter;
	protected Button btnSend;
	protected ListView lvChat;
	private LayoutInflater inflater;
	private String NickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to LanviVia.CUR_SEND_UID when the intent carries no "chatUid".
		chatUid = getIntent().getLongExtra("chatUid", LanviVia.CUR_SEND_UID);
		NickName = getIntent().getStringExtra("NickName");
		// A missing nickname becomes empty, so the title concatenation below does not show "null".
		if (NickName == null) {
			NickName = "";
		}
		@SuppressWarnings("unused")
		DrivingTitleManager mmanager = new DrivingTitleManager(DrivingCarMessageChatActivity.this,
				R.layout.activity_driving_messagechat, NickName+getString(R.string.driving_chat),
				R.string.driving_car_my_edit_null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to the enum value that was passed to the service call.
				GHF.MessageChatEnum messageChat = GHF.MessageChatEnum.valueOf(msg.what);
				switch (messageChat) {
				case GET_CHATLOG_RESULT:
					ChatLogDbUtils dbU = new ChatLogDbUtils(DrivingCarMessageChatActivity.this);
					// Only a result with arg1 == 1 inserts the fetched list. In either case the
					// display is rebuilt from the database, so earlier stored messages still show
					// when the fetch fails.
					if (msg.arg1 == 1) {
						@SuppressWarnings("unchecked")
						List<ChatLogVo> vos = (List<ChatLogVo>) msg.obj;
						dbU.insertDatas(vos);
					}
					// 再从数据库取数据出来显示
					List<ChatLogVo> lvos = dbU.getData(LanviVia.getUserId_2(), chatUid);
					dbU.closeDb();
					adapter.setData(lvos);	
					
					// Scrolls to the newest message at the end of the list.
					lvChat.setSelection(adapter.getCount() - 1);
					dialog.dismiss();
					break;
				case ADD_CHAT_LOG_RESULT:
					System.out.println("msg.arg1:::::::::::::"+msg.arg1);
					if (msg.arg1 == 1) {
						// 显示操作 读取vo：
						ChatLogVo vo = (ChatLogVo) msg.obj;
						@SuppressWarnings("unchecked")
						List<ChatLogVo> lvos2 = (List<ChatLogVo>) adapter.getDatas();
						if (null == lvos2) {
							lvos2 = new ArrayList<ChatLogVo>();
						}
						lvos2.add(vo);

						adapter.setData(lvos2);
						lvChat.setSelection(adapter.getCount() - 1);
						// 同时写数据库
						ChatLogDbUtils dbU2 = new ChatLogDbUtils(DrivingCarMessageChatActivity.this);
						dbU2.insertData(vo);
						dbU2.closeDb();
					} else if (msg.arg1 == 0) {
						Toast.makeText(DrivingCarMessageChatActivity.this, "发送消息失败", 0).show();
					}else if (msg.arg1 == -1) {
						Toast.makeText(DrivingCarMessageChatActivity.this, "用户标识异常", 0).show();
						
					}else if (msg.arg1 == -2) {
						Toast.makeText(DrivingCarMessageChatActivity.this, "不能给自己发消息", 0).show();
						
					}else if (msg.arg1 == -3) {
						Toast.makeText(DrivingCarMessageChatActivity.this, "好友屏蔽了你,发送消息失败", 0).show();
						
					}
					break;
				}
			}
		};
		super.init(this);
		// Initial load. The handler's GET_CHATLOG_RESULT branch fills the list and dismisses the
		// dialog.
		ChatLogService.instance().getChatLogs("获取聊天记录中,请稍候...", handler,
				GHF.MessageChatEnum.GET_CHATLOG_RESULT.v, LanviVia.getUserId_2(),
				chatUid, 0);
	}

	protected void initUI() {
		btnSend = (Button) findViewById(R.id.chat_bottom_sendbutton);
		etSendContent = (EditText) findViewById(R.id.chat_bottom_edittext);
		lvChat = (ListView) findViewById(R.id.chat_list);
	}

	protected void initListener() {
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = etSendContent.getText().toString();
				// Only a fully empty input is skipped; whitespace-only text is still sent. The
				// field is cleared before the service replies, so the text is lost if sending
				// fails.
				if (0 != content.length()) {
					etSendContent.setText("");
					ChatLogVo vo = new ChatLogVo();
					vo.setSendUid(LanviVia.getUserId_2());
					// The 14-digit yyyyMMddHHmmss string is stored as a long, so numeric order
					// matches time order.
					vo.setSendTime(Long.parseLong(IET.instance().getCurTime("yyyyMMddHHmmss")));
					vo.setSendContent(content);
					vo.setReceiveUid(chatUid);
					vo.setReceiveState(0);
					vo.setSendNickName(NickName);
					vo.setMe(true);//从发送这儿看 指的是我在发
					ChatLogService.instance().addChatLog(handler, GHF.MessageChatEnum.ADD_CHAT_LOG_RESULT.v,
							vo);

				}
			}
		});

		// convertView is ignored. Instead, each ChatLogVo caches its own inflated row, so a
		// message is inflated and bound only the first time it is shown.
		adapter = new IceBaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				if (!isEmpty()) {
					ChatLogVo vo = (ChatLogVo) getItem(position);
					if (null == vo.getView()) {
						// Own and received messages use different layouts, both holding iv_head
						// and et_text.
						view = inflater.inflate(layout[vo.isMe() ? 0 : 1], null);
						RoundImageView iv = (RoundImageView) view.findViewById(R.id.iv_head);
						Bitmap bitmap = ImageUtils.instance().readHead(vo.getSendUid());
						//使用了RoundImageView 来做头像图片 所以 需要调用自定有圆角渲染的 RoundImageView 
						if (null != bitmap) {
							iv.setImageBitmap(bitmap);
						}
						TextView tv = (TextView) view.findViewById(R.id.et_text);
						tv.setText(vo.getSendContent());
						vo.setView(view);
						
						view.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								KingAlertDialog kdialog = new KingAlertDialog(DrivingCarMessageChatActivity.this);
								// 长按删除聊天记录
								kdialog.init("确定要删除吗？",true, new KingAlertDialog.KingAlertOnclickListener(kdialog){
									@Override
									public void onClick(View v) {
										super.onClick(v);
										ChatLogDbUtils db = new ChatLogDbUtils(DrivingCarMessageChatActivity.this);
										// Removes only the local record. The refetch then runs
										// through GET_CHATLOG_RESULT, which re-reads the database
										// and redraws the list.
										db.deleteData(vo);
										// 重新获取聊天记录
										ChatLogService.instance().getChatLogs("获取聊天记录中,请稍候...",handler, GHF.MessageChatEnum.GET_CHATLOG_RESULT.v, 
												LanviVia.getUserId_2(),chatUid, 0);
									}
								}, true).show();
								// Returning false leaves the long-press unconsumed by this
								// listener.
								return false;
							}
						});
					} else {
						view = vo.getView();
					}
				}else {
					// When the adapter has no data, it renders the base adapter's empty view
					// instead of a message row.
					view = getEmptyView(inflater);
				}
				return view;
			}
		};
		lvChat.setAdapter(adapter);
	}
}
