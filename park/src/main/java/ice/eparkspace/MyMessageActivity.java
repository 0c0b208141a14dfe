/*
 * Shows the user's messages filtered by a type chosen with radio buttons, loading them page by
 * page. Every load goes through one handler: a QUERY_MESSAGE message calls MsgService.queryMsg
 * with the current type and endTime cursor, and the QUERY_MESSAGE_RESULT reply either starts the
 * list or appends to it. The radio listener, the scroll listener's loadMore and onCreate all start
 * loads the same way. Clicking an unread row asks MsgService to mark it read, and the
 * READ_MSG_RESULT reply updates that message in place.
 */
package ice.eparkspace;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalTypes;
import ice.eparkspace.mylistenter.IceOnScrollListener;
import ice.eparkspace.mylistenter.IceRadioButtonChangedListener;
import ice.eparkspace.myview.IceRadioButtons;
import ice.eparkspace.service.MsgService;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.MessageVo;
import ice.eparkspace.vo.SimpleTypeVo;

import java.util.List;

public class MyMessageActivity extends Activity{

	private LayoutInflater inflater;
	private IceRadioButtons irbMsgType;
	private BaseAdapter adapterMsg;
	private ListView lvMsg;
	private View vFootView;
	/**
	 * Null until the first successful page arrives. While null, the adapter shows a single
	 * placeholder row, and the result handler uses null to tell a first page from a later one.
	 */
	private List<MessageVo> msges;
	/**
	 * Message category sent with every query. It starts at -1, the same value the radio buttons
	 * are set up with, and is replaced by the chosen option's id.
	 */
	private int type = -1;
	/**
	 * Paging cursor: the mtime of the last message in the latest batch, sent with the next query;
	 * null asks for the first page.
	 */
	private String endTime;
	
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_ep_my_message, R.string.ep_my_message);
		inflater = LayoutInflater.from(this);
		
		irbMsgType = (IceRadioButtons) findViewById(R.id.irb_msg_type);
		irbMsgType.setButtons(GlobalTypes.MESSAGE_TYPE, -1);
		irbMsgType.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener() {
			
			@Override
			public void onCheckChanged(SimpleTypeVo vo) {
				// Clearing the list and the cursor first makes the coming result take the
				// first-page branch. The footer is removed before it is added again so it appears
				// once, even after a short page or a failed query removed it.
				msges = null;
				endTime = null;
				adapterMsg.notifyDataSetChanged();
				lvMsg.removeFooterView(vFootView);
				type = vo.getId();
				lvMsg.addFooterView(vFootView);
				vFootView.setVisibility(View.GONE);
				handler.sendEmptyMessage(GHF.MyMsgEnum.QUERY_MESSAGE.v);
			}
		});
		
		lvMsg = (ListView) findViewById(R.id.lv_msg);
		adapterMsg = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				// A fresh row is inflated on every call, so the tag and the click listener always
				// match the current message.
				if(msges != null) {
					view = inflater.inflate(R.layout.layout_ep_list_message_item, null);
					MessageVo vo = msges.get(position);
					view.setTag(vo);
					if(vo.getMstate() == 0) {	// 未读消息
						view.findViewById(R.id.v_readed).setVisibility(View.VISIBLE);
						// Only unread rows get a click handler. The row view is passed to readMsg
						// and comes back as the result's obj, so the handler can reach the message
						// through the view's tag.
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MessageVo vo = (MessageVo)v.getTag();
								if(vo != null) {
									MsgService.instance().readMsg("改变消息状态中,请稍候...", handler, GHF.MyMsgEnum.READ_MSG_RESULT.v, vo.getMid(), v);
								}
							}
							
						});
					}
					TextView tv = (TextView) view.findViewById(R.id.msg_type);
					tv.setText(vo.getTypeCN());
					tv.setTextColor(getResources().getColor(vo.getTypeColor()));
					tv = (TextView) view.findViewById(R.id.msg_time);
					// Turns the 14-digit stored timestamp into a short month-day hour:minute
					// label.
					tv.setText(TimeFactory.instance().format(vo.getMtime(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
					tv = (TextView) view.findViewById(R.id.msg_content);
					tv.setText(vo.getMcontent());
				} else{
					view = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
					TextView t = (TextView)view.findViewById(R.id.empty_data);
					t.setText("无任何消息数据");
				}
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return msges == null ? null : msges.get(position);
			}
			
			@Override
			public int getCount() {
				// One placeholder row when nothing is loaded, so the empty-data text is shown.
				return msges == null ? 1 : msges.size();
			}
		};
		
		// The footer is added before any adapter is set on the list, and it stays hidden until a
		// first page arrives.
		vFootView = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
		((TextView)vFootView.findViewById(R.id.empty_data)).setText("加载更多消息");
		lvMsg.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);
		lvMsg.setOnScrollListener(new IceOnScrollListener(adapterMsg, vFootView) {

			@Override
			protected void loadMore() {
				handler.sendEmptyMessage(GHF.MyMsgEnum.QUERY_MESSAGE.v);
			}
		});
		
		dialog = new IceLoadingDialog(this);
		
		
		handler = new IceHandler(this, dialog) {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(GHF.MyMsgEnum.valueOf(msg.what)) {
				case QUERY_MESSAGE:
					// Uses the current type and endTime, so the same message serves the first
					// load, a type switch and load-more.
					MsgService.instance().queryMsg("查询消息中,请稍候...", handler, GHF.MyMsgEnum.QUERY_MESSAGE_RESULT.v, type, endTime);
					break;
				case QUERY_MESSAGE_RESULT:
					if(msg.arg1 == 1) {
						if(msges == null) {
							vFootView.setVisibility(View.VISIBLE);
							msges = (List<MessageVo>) msg.obj;
							// A successful result must hold at least one message, because the last
							// one's mtime becomes the next cursor.
							endTime = msges.get(msges.size()-1).getMtime();
							lvMsg.setAdapter(adapterMsg);
							// A first page of fewer than 15 messages drops the footer, so no
							// further load is offered.
							if(msges.size() < 15) {
								lvMsg.removeFooterView(vFootView);
							}
						}else {
							List<MessageVo> vos = (List<MessageVo>) msg.obj;
							endTime = vos.get(vos.size() -1).getMtime();
							msges.addAll(vos);
							adapterMsg.notifyDataSetChanged();
						}
					}else{
						// Any arg1 other than 1 ends paging. If nothing was loaded, the adapter is
						// attached and shows the placeholder row; the footer is removed either
						// way.
						if(msges == null) {
							lvMsg.setAdapter(adapterMsg);
						} else {
							adapterMsg.notifyDataSetChanged();
						}
						lvMsg.removeFooterView(vFootView);
					}
					dialog.dismiss();
					break;
				case READ_MSG_RESULT:
					// obj is the clicked row view. Its tag gives the message to mark as read
					// before the list is redrawn.
					if(msg.arg1 == 1 && msg.obj != null) {
						View v = (View) msg.obj;
						MessageVo vo = (MessageVo) v.getTag();
						vo.setMstate(1);	// 将消息改成已读消息
						adapterMsg.notifyDataSetChanged();
					}
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		// Initial load, with type -1 and no cursor.
		handler.sendEmptyMessage(GHF.MyMsgEnum.QUERY_MESSAGE.v);
	}
}
