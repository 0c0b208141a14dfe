/*
 * Lists the current user's chat partners, each row showing a nickname, the latest content and a
 * time. The rows are loaded through LastChatLogDbUtils for the id from LanviVia.getUserId_2().
 * initUI loads the list and initListener wraps it in an adapter, and onStart reloads it from the
 * database each time the fragment starts. Tapping a row opens the chat screen for that partner.
 * Long-pressing asks for confirmation, deletes that partner's records and refreshes the list from
 * the database.
 */
package ice.lanvivia.drivingcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.app.receiver.vo.ChatVo;
import ice.lanvivia.base.IcebaseFragment;
import ice.lanvivia.db.LastChatLogDbUtils;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.utils.IET;

import java.util.List;

/**
 * 我的消息Fregment
 */
public class DrivingCarMessageTwoFregment extends IcebaseFragment {
	private ListView listView;
	private List<ChatVo> vo;
	private IceBaseAdapter baseAdapter;
	private LastChatLogDbUtils lcdu;
	private Context context;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated on every call, but the initUIed guard runs init only on the first
		// call.
		baseView = inflater.inflate(R.layout.activity_driving_vpagetwo, null);
		// The application context is used for the database helper and for inflating rows, so
		// neither holds on to the activity.
		context = getActivity().getApplicationContext();
		this.inflater = inflater;
		if (!initUIed) {
			initUIed = true;
			super.init(getActivity());
		}
		return baseView;
	}

	@Override
	protected void initUI() {
		listView = (ListView) baseView.findViewById(R.id.listview);
		lcdu = new LastChatLogDbUtils(context);
		vo=lcdu.getAllChatVo(LanviVia.getUserId_2());
	}

	@Override
	protected void initListener() {
		// vo is the list loaded in initUI, so initUI must have run before the adapter is built
		// here.
		baseAdapter = new IceBaseAdapter(vo) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// With no data, a single placeholder view showing the empty-list message is
				// returned in place of a row.
				if (!isEmpty()) {
					final ChatVo chatVo = (ChatVo) this.getItem(position);
					if (chatVo != null) {
						// A fresh row is inflated on every call, and the view passed in for reuse
						// is ignored.
						view = LayoutInflater.from(context).inflate(
								R.layout.activity_driving_vpageoneitem, null);
						TextView name = (TextView) view
								.findViewById(R.id.message_name);
						name.setText(chatVo.getChatNickName());
						name.setTextColor(DrivingCarMessageTwoFregment.this
								.getResources().getColor(R.color.black));
						TextView content = (TextView) view
								.findViewById(R.id.message_content);
						content.setText(chatVo.getChatContent());
						content.setTextColor(DrivingCarMessageTwoFregment.this
								.getResources().getColor(R.color.black));
						TextView time = (TextView) view
								.findViewById(R.id.message_time);
						// chatTime is turned into its decimal string, parsed as a yyyyMMddHHmmss
						// timestamp and shown as yyyy-MM-dd HH:mm:ss.
						time.setText(IET
								.ins()
								.format(String.valueOf(chatVo.getChatTime()),
										"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
						time.setTextColor(DrivingCarMessageTwoFregment.this
								.getResources().getColor(R.color.black));

						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										DrivingCarMessageChatActivity.class);
								Bundle bundle = new Bundle();
								// The partner's uid and nickname travel under the keys "chatUid"
								// and "NickName".
								bundle.putLong("chatUid", chatVo.getChatuid());
								bundle.putString("NickName",
										chatVo.getChatNickName());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						view.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								KingAlertDialog kdialog = new KingAlertDialog(
										DrivingCarMessageTwoFregment.this
												.getActivity());
								kdialog.init(
										"确定要删除吗？",
										true,
										new KingAlertDialog.KingAlertOnclickListener(kdialog) {
											@Override
											public void onClick(View v) {
												super.onClick(v);
												// After the delete, the whole list is reread from
												// the database instead of removing one item locally,
												// and then notifyDataSetChanged redraws the rows.
												lcdu.deleteAllChatVo(chatVo);
												List<ChatVo> cvo=lcdu.getAllChatVo(LanviVia.getUserId_2());
												baseAdapter.setData(cvo);
												baseAdapter
														.notifyDataSetChanged();
											}
										}, true).show();
								// Returning false leaves the long press unconsumed.
								return false;
							}
						});
					}
				} else {
					view = getEmptyView(inflater, "无任何聊天对象");
				}
				return view;
			}
		};
		listView.setAdapter(baseAdapter);
	}

	@Override
	public void enableTitleListener() {
	}

	@Override
	public void onStart() {
		super.onStart();
		// lcdu and baseAdapter are created in initUI and initListener, so those must have run
		// before onStart. Reloading here brings in chats that changed while the fragment was
		// stopped.
		List<ChatVo> cvo=lcdu.getAllChatVo(LanviVia.getUserId_2());
		baseAdapter.setData(cvo);
	}
}
