/*
 * Lists the user's messages in one fragment page, newest data fetched in pages through MsgService,
 * with a load-more footer. Each page is sorted with MessageVoComparator, and the last item's mtime
 * is kept in endTime and sent with the next queryMsg call. Tapping an unread message opens its
 * detail screen and also asks MsgService to mark it read. The READ_MSG_RESULT reply then flips the
 * row to read and redraws it. A RESULT_OK return from a detail screen triggers another query.
 */
package ice.lanvivia.drivingcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.NewMsgInfoActivity;
import ice.lanvivia.R;
import ice.lanvivia.base.IcebaseFragment;
import ice.lanvivia.comparator.MessageVoComparator;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.MsgService;
import ice.lanvivia.myvo.MessageVo;
import ice.lanvivia.utils.IET;

import java.util.Collections;
import java.util.List;

public class DrivingCarMessageOneFragment extends IcebaseFragment {
	private ListView listView;
	private LayoutInflater inflater;
	private Context context;
	private View vFootView;
	private MsgService mgs = new MsgService();
	private List<MessageVo> mvs;
	/**
	 * mtime of the last message after sorting, sent with every queryMsg call; it is null until the
	 * first page arrives.
	 */
	private String endTime;
	private IceBaseAdapter<MessageVo> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.activity_driving_vpageone, null);
		context = getActivity().getApplicationContext();
		this.inflater = inflater;
		// initUIed stops init from running again on later onCreateView calls, while baseView and
		// inflater are still replaced each time.
		if (!initUIed) {
			initUIed = true;
			super.init(getActivity());
		}
		return baseView;
	}

	@Override
	protected void initUI() {
		listView = baseView.findViewById(R.id.listview);
		vFootView = inflater.inflate(R.layout.layout_list_empty_item, null);
		((TextView) vFootView.findViewById(R.id.empty_data)).setText("加载更多消息");
		// The first page is requested as soon as the list view and footer exist.
		handler.sendEmptyMessage(GHF.MyMsgEnum.QUERY_MESSAGE.v);
	}

	@Override
	protected void initListener() {
		adapter = new IceBaseAdapter<MessageVo>() {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// When the adapter reports no items, a single placeholder row with the
				// empty-message text is returned.
				if (!isEmpty()) {
					MessageVo mgsvo = getItemVo(position);
					if (mgsvo != null) {
						view = inflater.inflate(
								R.layout.activity_driving_vpageoneitem, null);
						TextView name = (TextView) view
								.findViewById(R.id.message_name);
						name.setText(mgsvo.getTypeCN());
						name.setTextColor(mgsvo.getTypeColor());

						TextView content = (TextView) view
								.findViewById(R.id.message_content);
						content.setText(mgsvo.getMcontent());

						TextView time = (TextView) view
								.findViewById(R.id.message_time);
						// mtime is held in yyyyMMddHHmmss form and reformatted with separators for
						// display.
						time.setText(IET.ins().format(
								String.valueOf(mgsvo.getMtime()),
								"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
						// Mstate 1 marks a read message and grays its time and content.
						if (mgsvo.getMstate() == 1) {
							time
									.setTextColor(getResources().getColor(
											R.color.gray_A0));
							content.setTextColor(getResources().getColor(
									R.color.gray_A0));
						}
						// Type 100 unread messages open FriendInforActivity with the alarm id;
						// read ones open NewMsgInfoActivity. Type 101 always opens
						// NewMsgInfoActivity. Any other type gets no click handler.
						if (mgsvo.getMtype() == 100) {
							view.setTag(mgsvo);
							if (mgsvo.getMstate() == 0) {
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MessageVo vo = (MessageVo) v.getTag();
										if (vo != null) {
											Intent intent = new Intent();
											intent.setClass(context,
													FriendInforActivity.class);
											intent.putExtra("gyroAlarmid", vo
													.getAid());
											startActivityForResult(intent, 1);
											// The clicked view is passed along so READ_MSG_RESULT
											// can take this MessageVo back from its tag and mark
											// it read.
											MsgService.instance()
													.readMsg(
															"改变消息状态中,请稍候...",
															handler,
															GHF.MyMsgEnum.READ_MSG_RESULT.v,
															vo, v);
										}
									}
								});
							} else {
								view.setTag(mgsvo);
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										MessageVo vo = (MessageVo) v.getTag();
										intent.putExtra("messageInfo", vo);
										intent.setClass(context,
												NewMsgInfoActivity.class);
										startActivityForResult(intent, 1);
									}
								});
							}
						} else if (mgsvo.getMtype() == 101) {
							view.setTag(mgsvo);
							if (mgsvo.getMstate() == 0) {
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MessageVo vo = (MessageVo) v.getTag();
										if (vo != null) {
											Intent intent = new Intent();
											intent.setClass(context,
													NewMsgInfoActivity.class);
											intent.putExtra("messageInfo", vo);
											startActivityForResult(intent, 1);
											MsgService.instance()
													.readMsg(
															"改变消息状态中,请稍候...",
															handler,
															GHF.MyMsgEnum.READ_MSG_RESULT.v,
															vo, v);
										}
									}
								});
							} else {
								view.setTag(mgsvo);
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										MessageVo vo = (MessageVo) v.getTag();
										intent.putExtra("messageInfo", vo);
										intent.setClass(context,
												NewMsgInfoActivity.class);
										startActivityForResult(intent, 1);
									}
								});
							}
						}
					}
				} else {
					view = getEmptyView(inflater, "无任何消息数据");
				}
				return view;
			}
		};

		// The footer starts hidden and is shown only when the first page arrives.
		listView.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);

		listView.setOnScrollListener(new IceOnScrollListener(adapter,
				vFootView) {
			@Override
			protected void loadMore() {
				// Each load-more request reuses endTime from the last loaded page.
				handler.sendEmptyMessage(GHF.MyMsgEnum.QUERY_MESSAGE.v);
			}

		});

		listView.setAdapter(adapter);
	}

	@Override
	public void enableTitleListener() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Requests again with the current endTime, so a returning detail screen refreshes
			// through the same path as load-more.
			handler.sendEmptyMessage(GHF.MyMsgEnum.QUERY_MESSAGE.v);
		}
	}

	/**
	 * Built as a field initializer, so it already exists when init runs and initUI posts the first
	 * query.
	 */
	IceHandler handler = new IceHandler(activity) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (GHF.MyMsgEnum.valueOf(msg.what)) {
			case QUERY_MESSAGE:
				// Asks for 6 messages per call, starting from endTime.
				mgs.queryMsg(null, handler, GHF.MyMsgEnum.QUERY_MESSAGE_RESULT.v,
						6, endTime);
				break;
			case QUERY_MESSAGE_RESULT:
				if (msg.arg1 == 1) {
					// Later pages are sorted on their own and then appended, so order is kept
					// within each page, not across the whole list.
					if (mvs != null && mvs.size() > 0) {
						List<MessageVo> list = (List<MessageVo>) msg.obj;
						Collections.sort(list, new MessageVoComparator());
						endTime = list.get(list.size() - 1).getMtime();
						mvs.addAll(list);
						adapter.setData(mvs);
					} else {
						// On the first page the footer is shown, then removed if fewer than 15
						// messages came back. For example, a 6-message first page drops it.
						vFootView.setVisibility(View.VISIBLE);
						mvs = (List<MessageVo>) msg.obj;
						Collections.sort(mvs, new MessageVoComparator());
						endTime = mvs.get(mvs.size() - 1).getMtime();
						adapter.setData(mvs);
						if (mvs.size() < 15) {
							listView.removeFooterView(vFootView);
						}
					}
				} else {
					// A failed query detaches the footer.
					listView.removeFooterView(vFootView);
				}
				break;
			case READ_MSG_RESULT:
				if (msg.arg1 == 1) {
					if (null != msg.obj) {
						View v = (View) msg.obj;
						MessageVo vo = (MessageVo) v.getTag();
						// Marks the tagged message read; the redraw then applies the gray read
						// colors.
						vo.setMstate(1);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case FOR_LISTVIEW:
				if (msg.arg1 == 1) {
					if (null != msg.obj) {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
