/*
 * Shows a paged list of the user's messages of one selected type, lets them open a message, and in
 * edit mode lets them bulk-select messages to delete or mark read. Work flows through the
 * IceHandler: a QUERY_MESSAGE message calls MsgService.queryMsg with the current type and endTime,
 * and the matching result message merges the page into msges and moves endTime forward. Edit mode
 * has no flag of its own; it is the title bar's right text, which the title listeners, the adapter
 * and the FOR_LISTVIEW case all read. A successful read sets changed, which onDestroy turns into
 * RESULT_OK.
 */
package ice.lanvivia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceRadioButtonChangedListener;
import ice.lanvivia.myservice.MsgService;
import ice.lanvivia.myview.IceRadioButtons;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.MessageVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.TimeFactory;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends IceBaseActivity {

	private IceTitleManager itm;

	private IceHandler handler;

	/**
	 * The service object whose calls post their results back to handler under the GHF.MyMsgEnum
	 * code passed to each call.
	 */
	private MsgService mSer = MsgService.instance();

	private IceLoadingDialog dialog;

	private ListView lvMsg;

	private IceBaseAdapter<MessageVo> adapterMsg;

	/**
	 * Messages loaded so far across all pages; null means nothing has loaded for the current type
	 * yet, which decides whether QUERY_MESSAGE shows the load-more state.
	 */
	private List<MessageVo> msges;

	private IceRadioButtons irbMsgType;

	private LinearLayout llDel;

	private TimeFactory timeFactory = TimeFactory.instance();
	private IET iet = IET.ins();

	/**
	 * Message type id sent with each query and used as the initially selected radio button; 3 is
	 * used both here and when the activity is not opened through the message-open extra.
	 */
	private int type = 3;

	/**
	 * Paging cursor: the mtime of the last loaded message, sent with the next query; null asks for
	 * the first page.
	 */
	private String endTime;
	private LayoutInflater inflater;
	private SharedPreferences sp;

	private Button btnDel;
	private Button btnRead;

	/**
	 * 消息打开方式
	 */
	private boolean messageOpenType = false;
	/**
	 * Set only when a read request succeeds, so the caller learns through the activity result that
	 * read states changed.
	 */
	private boolean changed = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itm = new IceTitleManager(this, R.layout.activity_my_message,
				getResources().getString(R.string.my_message),
				R.string.prev, new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						// The left button doubles as "select all" while in edit mode (its text is
						// then "全选") and as the back button otherwise.
						String leftTitle = itm.getLeftTitle();
						if ("全选".equals(leftTitle)) {
							if (msges != null && msges.size() > 0) {
								for (MessageVo vo : msges) {
									vo.setChecked(true);
								}
								adapterMsg.notifyDataSetChanged();
							}
						} else {
							dialog.finish();
							finish();
						}
					}
				}, R.string.msg_edit, new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						String rightTitle = itm.getRightTitle();
						// The right button text is the edit-mode flag: "编辑" means edit mode is
						// off, so this branch turns it on; anything else turns it off and clears
						// every checked mark.
						if ("编辑".equals(rightTitle)) {
							itm.setRightText("取消");
							llDel.setVisibility(View.VISIBLE);
							itm.setLeftText("全选");
							itm.setLeftTextSize(16);
							handler.sendEmptyMessage(GHF.MyMsgEnum.FOR_LISTVIEW.v);
						} else {
							itm.setRightText("编辑");
							llDel.setVisibility(View.GONE);
							itm.setLeftText(getResources().getString(
									R.string.prev));
							itm.setLeftTextSize(20);
							handler.sendEmptyMessage(GHF.MyMsgEnum.FOR_LISTVIEW.v);
							if (msges != null && msges.size() > 0) {
								for (MessageVo msg : msges) {

									msg.setChecked(false);
								}

								adapterMsg.notifyDataSetChanged();
							}
						}
					}
				});

		// The extra key is read exactly as spelled here. When it is absent or false, the type is
		// forced back to 3 and the notification's new-message count is cleared.
		messageOpenType = getIntent().getBooleanExtra("meassageOpenType",
				false);
		if (!messageOpenType) {

			type = 3;
			LanviVia.clearNotificationNewMsgNum();
		}

		// inflater, llDel and handler are the values set in initUI and initDH, and the adapter and
		// footer below use them, so those must be set by this point.
		super.init(this);
		sp = getSharedPreferences("carOnMapNearRemind", 0);
		irbMsgType = (IceRadioButtons) findViewById(R.id.irb_msg_type);
		irbMsgType.setButtons(GlobalTypes.MESSAGE_TYPE, type);
		irbMsgType
				.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener() {

					@Override
					public void onCheckChanged(final SimpleTypeVo vo) {
						// Switching type resets paging: with msges and endTime both null, the next
						// query starts from the first page and is not treated as a load-more.
						msges = null;
						endTime = null;
						adapterMsg.loadingData();
						adapterMsg.setData(null);
						adapterMsg.resetFootView();
						type = vo.getId();
						handler.sendEmptyMessage(GHF.MyMsgEnum.QUERY_MESSAGE.v);
					}
				});
		lvMsg = (ListView) findViewById(R.id.lv_msg);
		adapterMsg = new IceBaseAdapter<MessageVo>() {

			private HolderViewVo<TextView> hvTime;
			private HolderViewVo<TextView> hvType;
			private HolderViewVo<TextView> hvContent;
			private HolderViewVo<LinearLayout> hvRoom;
			private HolderViewVo<CheckBox> hvCb;

			@Override
			protected void initHolderViewList() {
				initView(inflater,
						R.layout.layout_list_message_item);
				hvList.add(hvType = new HolderViewVo<TextView>("type",
						HolderViewTypeEnum.TV, R.id.msg_type));
				hvList.add(hvTime = new HolderViewVo<TextView>("time",
						HolderViewTypeEnum.TV, R.id.msg_time));
				hvList.add(hvContent = new HolderViewVo<TextView>("content",
						HolderViewTypeEnum.TV, R.id.msg_content));
				hvList.add(hvRoom = new HolderViewVo<LinearLayout>("room",
						HolderViewTypeEnum.LL, R.id.ll_room));
				hvList.add(hvCb = new HolderViewVo<CheckBox>("cb",
						HolderViewTypeEnum.V, R.id.cb_all));
			}

			@Override
			public View getView(final int position, final View view,
					final ViewGroup parent) {

				View view1;
				// An empty adapter renders a single placeholder row instead of message rows.
				if (!isEmpty()) {

					view1 = initViews(view);
					final MessageVo vo = getItemVo(position);
					// 绑定事件

					hvRoom.v.setTag(vo);
					// Unread rows (mstate 0) also ask the service to mark the message read,
					// passing the row view so the result case can flip that row's state; read rows
					// only open the detail screen.
					if (vo.getMstate() == 0) {
						hvRoom.v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(final View v) {
								MessageVo vo = (MessageVo) v.getTag();

								if (vo != null) {
									Intent intent = new Intent();
									intent.putExtra("messageInfo", vo);
									intent.setClass(MyMessageActivity.this,
											NewMsgInfoActivity.class);
									startActivityForResult(intent, 1);
									MsgService.instance().readMsg(
											"改变消息状态中,请稍候...", handler,
											GHF.MyMsgEnum.READ_MSG_RESULT.v, vo, v);
								}
							}
						});

					} else {
						hvRoom.v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								MessageVo vo = (MessageVo) v.getTag();
								intent.putExtra("messageInfo", vo);
								intent.setClass(MyMessageActivity.this,
										NewMsgInfoActivity.class);
								startActivityForResult(intent, 1);
							}
						});
					}
					hvType.v.setText(vo.getTypeCN());

					// Messages older than 24 hours (86,400,000 ms) get an absolute "MM-dd HH:mm"
					// time; for example, an age of 90,000,000 ms takes this branch. Newer ones get
					// a relative time with "之前" appended. Note that mtime uses yyyyMMddHHmmss,
					// while the current time uses yyyy-MM-dd HH:mm:ss.
					if (timeFactory
							.str2Date(iet.getCurTime(), "yyyy-MM-dd HH:mm:ss")
							.getTime()
							- timeFactory
									.str2Date(vo.getMtime(),
											"yyyyMMddHHmmss").getTime() > 24 * 60 * 60 * 1000) {
						hvTime.v.setText(TimeFactory
								.instance()
								.format(vo.getMtime(),
											"yyyyMMddHHmmss", "MM-dd HH:mm"));
					} else {
						hvTime.v.setText(IET.ins().format(vo.getMtime(),
								"yyyyMMddHHmmss", IET.ins().getCurTime(), "yyyy-MM-dd HH:mm:ss")+ "之前");
					}

					String mcontent = vo.getMcontent();
					if (mcontent != null) {
						// Only the text before the first '{' is shown; for example, "Car
						// moved{...}" displays as "Car moved".
						if (mcontent.indexOf("{") != -1) {
							String substring1 = mcontent.substring(0,
									mcontent.indexOf("{"));
							hvContent.v.setText(substring1);
						} else {
							hvContent.v.setText(mcontent);
						}
					} else {
						hvContent.v.setText("");
					}
					// mstate 1 marks a read message and grays all three texts; any other value
					// uses the unread colors.
					if (vo.getMstate() == 1) {
						hvType.v.setTextColor(getResources().getColor(
								R.color.gray_A0));
						hvTime.v.setTextColor(getResources().getColor(
								R.color.gray_A0));
						hvContent.v.setTextColor(getResources().getColor(R.color.gray_A0));
					} else {
						hvType.v.setTextColor(getResources().getColor(
								R.color.absolute_black));
						hvTime.v.setTextColor(getResources().getColor(
								R.color.tv_time_999));
						hvContent.v.setTextColor(getResources().getColor(R.color.tv_time_666));
					}
					hvCb.v.setChecked(vo.isChecked());
					// Checkbox visibility follows the edit-mode title, so rows created or recycled
					// while scrolling match the mode that FOR_LISTVIEW applied to the rows already
					// on screen.
					if ("取消".equals(itm.getRightTitle())) {
						hvCb.v.setVisibility(View.VISIBLE);
					} else {
						hvCb.v.setVisibility(View.GONE);
					}
					// The check state is written back to this row's MessageVo, which the
					// select-all, delete and mark-read actions read.
					hvCb.v
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										final CompoundButton buttonView,
										final boolean isChecked) {
									vo.setChecked(isChecked);
								}
							});
					// For type 9 messages, this message's aid is removed from the comma-separated
					// id list in preferences. For example, "12,34," with aid 34 becomes ["12","0"]
					// after the first loop and "12," after the second; each non-empty id kept gets
					// a trailing comma.
					if (vo.getMtype() == 9) { // 判断是否是车在身边的消息内容,把车在身边的提醒的车去除。
						String pidNearRmind = sp.getString("carOnMapNearRemind", "");
						String[] pids = pidNearRmind.split(",");
						for (int i = 0; i < pids.length; i++) {
							if( pids[i] != null && pids[i].length()>0 && Long.parseLong(pids[i]) == vo.getAid()) {
								pids[i] = 0+"";
							}
						}
						pidNearRmind = "";
						for (int i = 0; i < pids.length; i++) {
							if (pids[i] != null && pids[i].length() > 0 && Integer.parseInt(pids[i]) != 0) {
								pidNearRmind += pids[i] + ",";
							}
						}
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("carOnMapNearRemind", pidNearRmind);
						edit.commit();
					}
				} else {
					view1 = getEmptyView(inflater,
							"无任何消息数据");
				}
				return view1;
			}
		};
		// The footer row posts QUERY_MESSAGE to handler, so "load more" uses the same path as the
		// first load, with endTime as the cursor.
		adapterMsg.initFootView(lvMsg, inflater, "加载更多消息", handler,
				GHF.MyMsgEnum.QUERY_MESSAGE.v);
		lvMsg.setAdapter(adapterMsg);
		handler.sendEmptyMessage(GHF.MyMsgEnum.QUERY_MESSAGE.v);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				switch (GHF.MyMsgEnum.valueOf(msg.what)) {
				case QUERY_MESSAGE:
					// A non-null list means this query fetches a further page, so the adapter
					// shows its loading-more state.
					if (msges != null) {
						adapterMsg.loadingMore();
					}
					mSer.queryMsg(null, handler,
							GHF.MyMsgEnum.QUERY_MESSAGE_RESULT.v, type, endTime);
					break;

				case QUERY_MESSAGE_RESULT:
					// The result is merged into msges (15 is passed as the count argument). The
					// callback receives the last item, whose mtime becomes the cursor for the next
					// page.
					msges = adapterMsg.editData(msg, msges, 15,
							new IceBaseAdapter.editDataListener<MessageVo>() {
								@Override
								public void editLastData(
										final MessageVo lastobj) {
									endTime = lastobj.getMtime();
								}
							});
					dialog.dismiss();
					break;
				case READ_MSG_RESULT:
					// arg1 == 1 signals success; obj is the row view passed to readMsg in getView,
					// and its tag holds the message to mark read.
					if (msg.arg1 == 1) {
						changed = true;
						if (msg.obj != null) {
							View v = (View) msg.obj;
							MessageVo vo = (MessageVo) v.getTag();
							vo.setMstate(1);
							adapterMsg.notifyDataSetChanged();
						}
						
					}
					dialog.dismiss();
					break;
				case FOR_LISTVIEW:

					// Only views currently attached to the ListView are updated here; off-screen
					// rows get the right visibility when getView rebuilds them.
					if ("取消".equals(itm.getRightTitle())) {
						for (int i = 0; i < lvMsg.getChildCount(); i++) {
							View view = lvMsg.getChildAt(i);
							if (view!= null&&view.findViewById(R.id.cb_all)!=null) {
								view.findViewById(R.id.cb_all).setVisibility(View.VISIBLE);
							}
						}
					} else {
						for (int i = 0; i < lvMsg.getChildCount(); i++) {
							View view = lvMsg.getChildAt(i);
							if (view!= null&&view.findViewById(R.id.cb_all)!=null) {
								view.findViewById(R.id.cb_all).setVisibility(View.GONE);
							}
						}
					}
					break;
				case DEL_MSG_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						IceMsg.showMsg(MyMessageActivity.this, "删除成功!");
						List<MessageVo> vos = new ArrayList<MessageVo>();
						IceMsg.showMsg(MyMessageActivity.this, "操作成功!");
						// After a successful delete, the checked messages are dropped locally by
						// keeping only the unchecked ones, with no reload from the server.
						for (MessageVo vo : msges) {
							if (!vo.isChecked()) {
								vos.add(vo);
							}
						}
						msges = vos;
						adapterMsg.setData(msges);
					}
					break;
				case READ_ALL_MSG_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						changed = true;
						IceMsg.showMsg(MyMessageActivity.this, "操作成功!");
						// Checked messages are marked read in place; their checked flags are left
						// set.
						for (MessageVo vo : msges) {
							if (vo.isChecked()) {
								vo.setMstate(1);
							}
						}
						adapterMsg.notifyDataSetChanged();
					}
					break;
				case AGIN_IN_RESULT:
					// Reached after the detail screen returns RESULT_OK. The list is replaced with
					// an empty, non-null list, so the requery is handled as a load-more.
					msges = new ArrayList<MessageVo>();
					adapterMsg.loadingData();
					adapterMsg.notifyDataSetChanged();
					handler.sendEmptyMessage(GHF.MyMsgEnum.QUERY_MESSAGE.v);
					break;
				default:
					break;
			}
			}
		};
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		llDel = (LinearLayout) findViewById(R.id.ll_del);
		btnDel = (Button) findViewById(R.id.btn_del);
		btnRead = (Button) findViewById(R.id.btn_read);
	}

	/**
	 * Returns the attached child when pos is on screen, otherwise asks the adapter for a new,
	 * unattached view. For example, with first visible 10 and 5 children, positions 10 to 14 map
	 * to children 0 to 4.
	 */
	public View getViewByPosition(final int pos, final ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;
		View childAt = null;
		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			childAt = listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			childAt = listView.getChildAt(childIndex);
		}
		return childAt;
	}

	@Override
	protected void initListener() {
		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Checked message ids are joined with a trailing comma, e.g. "3,7,"; an empty
				// string means nothing is checked, and the service is not called.
				String mids = "";
				if (msges != null && msges.size() > 0) {
					for (MessageVo vo : msges) {
						if (vo.isChecked()) {
							mids += vo.getMid() + ",";
						}
					}
					if (mids.length() > 0) {
						mSer.delMsg(
								"正在操作,请稍候...", handler,
								GHF.MyMsgEnum.DEL_MSG_RESULT.v,
								mids);
					} else {
						IceMsg.showMsg(MyMessageActivity.this,
								"请选择您要删除的消息！");
					}
				} else {
					IceMsg.showMsg(MyMessageActivity.this,
							"请选择您要删除的消息！");
				}
			}
		});
		btnRead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Same id collection as delete, but sent to readMsg with READ_ALL_MSG_RESULT, so
				// the result case marks the checked messages read.
				String mids = "";
				if (msges != null && msges.size() > 0) {
					for (MessageVo vo : msges) {
						if (vo.isChecked()) {
							mids += vo.getMid() + ",";
						}
					}
					if (mids.length() > 0) {
						mSer.readMsg(
								"正在操作,请稍候...", handler,
								GHF.MyMsgEnum.READ_ALL_MSG_RESULT.v,
								mids);
					} else {
						IceMsg.showMsg(MyMessageActivity.this,
								"请选择您要操作的消息！");
					}
				} else {
					IceMsg.showMsg(MyMessageActivity.this,
							"请选择您要操作的消息！");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request code 1 is the one used when opening NewMsgInfoActivity from a row; an OK result
		// triggers a full reload of the list.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			handler.sendEmptyMessage(GHF.MyMsgEnum.AGIN_IN_RESULT.v);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// RESULT_OK is set only if some read request succeeded during this screen's lifetime.
		if(changed){
			setResult(Activity.RESULT_OK);
		}
	}
}
