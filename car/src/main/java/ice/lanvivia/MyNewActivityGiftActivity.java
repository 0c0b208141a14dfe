/*
 * Shows the gift list for the activity passed in the "newActivityInfo" extra, or, when that extra
 * is absent, the user's exchanged goods, with different titles, row layouts and empty texts for
 * each mode. A QUERY message asks NewActivityService for the data, and the service answers with a
 * RESULT message that fills the adapter. Each row's button acts on the gift's giftOpt code: 1
 * opens the prize-claim screen, and 2 opens a coupon or maintenance screen. A claim that returns
 * RESULT_OK triggers a full reload.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.maintain.MaintainActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.NewActivityService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.NewActivityVo;
import ice.lanvivia.myvo.v4.NewActivityGiftQvo;
import ice.lanvivia.utils.IET;

import java.util.List;

public class MyNewActivityGiftActivity extends IceBaseActivity {
	private LayoutInflater inflater;
	private ListView lvList;

	private IceBaseAdapter<NewActivityGiftQvo> adapter;// 活动礼品适配器

	/**
	 * Null means goods-exchange mode. Every later branch between the two modes tests this field.
	 */
	private NewActivityVo navo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before super.init, so that the title, the query id and the row layouts all see the
		// same mode.
		navo = (NewActivityVo) getIntent().getSerializableExtra("newActivityInfo");

		String title = "我的活动赠品";
		if (navo == null) {
			title = "商品兑换";
		}
		new IceTitleManager($this, R.layout.activity_my_gifts, title);
		super.init($this);

		// handler and adapter are assigned in initDH and initListener, so this first load message
		// must not be sent before those fields exist.
		handler.sendEmptyMessage(GHF.MyNewActivityGiftEnum.QUERY_MY_NEW_ACTIVITY_GIFT.v);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.MyNewActivityGiftEnum.valueOf(msg.what)) {
				case QUERY_MY_NEW_ACTIVITY_GIFT_RESULT:
					// Ends the loading state before new data arrives. This is needed on failure
					// too, so that setData(null) shows the empty view.
					adapter.loadDataed();
					// arg1 == 1 marks success, and obj then carries the list. Any other value
					// clears the list, so an earlier result is not left on screen after a failed
					// reload.
					if (msg.arg1 == 1) {
						@SuppressWarnings("unchecked")
						List<NewActivityGiftQvo> list = (List<NewActivityGiftQvo>) msg.obj;
						adapter.setData(list);
					} else {
						adapter.setData(null);
					}
					dialog.dismiss();
					break;
				case QUERY_MY_NEW_ACTIVITY_GIFT:
					adapter.loadingData();
					// The service sends its reply to this handler with the RESULT code. In goods
					// mode, -1 is sent in place of an activity id.
					NewActivityService.instance().queryNewActivityGifts("获取赠品信息中,请稍候...", handler, GHF.MyNewActivityGiftEnum.QUERY_MY_NEW_ACTIVITY_GIFT_RESULT.v, navo == null ? -1 : navo.getId());
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from($this);
		lvList = (ListView) findViewById(R.id.lv_list);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (navo != null) {
			// String.valueOf turns a null title into the text "null" rather than throwing.
			tvTitle.setText(new StringBuilder(String.valueOf(navo.getTitle())).append("赠品").toString());
		} else {
			tvTitle.setText("我兑换的商品");
		}
	}

	@Override
	protected void initListener() {
		adapter = new IceBaseAdapter<NewActivityGiftQvo>() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh view is inflated for every row and never recycled. Hiding the pick-up
				// line or the button with GONE therefore cannot carry over to another row.
				if (!isEmpty()) {
					if (navo == null) {
						convertView = inflater.inflate(R.layout.layout_list_new_activity_goods_item, null);
					} else {
						convertView = inflater.inflate(R.layout.layout_list_new_activity_gift_item, null);
					}

					NewActivityGiftQvo vo = getItemVo(position);

					TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
					tvName.setText(vo.getGiftName());

					TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
					tvType.setText(vo.getTypeCN());

					TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
					tvTime.setText(IET.instance().format(vo.getAddtime(), "yyyy-MM-dd HH:mm:ss"));

					TextView tvPickUpTime = (TextView) convertView.findViewById(R.id.tv_pickup_time);
					// A pick-up time of 0 or less means none is set, and the whole pick-up line is
					// hidden.
					if (vo.getPickuptime() > 0) {
						tvPickUpTime.setText(IET.instance().format(vo.getPickuptime(), "yyyy-MM-dd HH:mm:ss"));
					} else {
						LinearLayout llPickUpTime = (LinearLayout) convertView.findViewById(R.id.ll_pick_up_time);
						llPickUpTime.setVisibility(View.GONE);
					}

					TextView tvState = (TextView) convertView.findViewById(R.id.tv_state);
					tvState.setText(vo.getStateCN());

					Button btnOpt = (Button) convertView.findViewById(R.id.btn_opt);
					btnOpt.setText(vo.getGiftOptCN());
					// The tag holds this row's gift, so the click handler reads the gift from the
					// clicked view instead of capturing the loop variable.
					btnOpt.setTag(vo);
					if (vo.getGiftOpt() > 0) {
						btnOpt.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NewActivityGiftQvo vo = (NewActivityGiftQvo) v.getTag();
								if (vo != null) {
									switch (vo.getGiftOpt()) {
									case 1:
										Intent intent1 = new Intent();
										intent1.putExtra("receivePrizesSupportType", 2);
										intent1.putExtra("receivePrizesType", 2);
										intent1.putExtra("newActivityGiftInfo", vo);
										intent1.setClass(MyNewActivityGiftActivity.this.$this, ReceivePrizesActivity.class);
										// Request code 1 is the one that onActivityResult watches
										// to reload the list after a successful claim.
										startActivityForResult(intent1, 1);
										break;
									case 2:
										// Type 1 goes to the general maintenance screen without
										// passing the gift. Every other type passes the gift to
										// the ticket screen.
										if (vo.getTtype() == 1) {// 保养券
											Intent intent2 = new Intent();
											intent2.setClass(MyNewActivityGiftActivity.this.$this, MaintainActivity.class);
											startActivity(intent2);
										} else {
											Intent intent3 = new Intent();
											intent3.putExtra("newActivityGiftInfo", vo);
											intent3.setClass(MyNewActivityGiftActivity.this.$this, UseTickerActivity.class);
											startActivity(intent3);
										}

										break;
									default:
										break;
									}
								}
							}
						});
					} else {
						// A giftOpt of 0 or below means no action is available, so no listener is
						// attached and the button is hidden.
						btnOpt.setVisibility(View.GONE);
					}
				} else {
					String emptyText = "无任何商品信息";
					if (navo != null) {
						emptyText = "无任何活动赠品信息";
					}
					convertView = getEmptyView(inflater, emptyText);
				}
				return convertView;
			}
		};
		adapter.loadingData();
		lvList.setAdapter(adapter);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Only a successful claim reloads the list. A cancel, or any other request code,
				// leaves the current list as it is.
				handler.sendEmptyMessage(GHF.MyNewActivityGiftEnum.QUERY_MY_NEW_ACTIVITY_GIFT.v);
			}
			break;
		}
	}

}
