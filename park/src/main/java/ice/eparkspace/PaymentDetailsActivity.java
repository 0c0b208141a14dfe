package ice.eparkspace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.global.GHF;
import ice.eparkspace.mylistenter.IceOnScrollListener;
import ice.eparkspace.service.LoginService;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.BalanceChangeVo;

import java.util.List;

/**
 * 收支明细: my balance changes, 15 a page (LoginService.queryChangeBalance, request 007), the
 * older ones as the list is scrolled to its end; a row (android:onClick showDetailInfo) opens
 * BillDetailEPActivity.
 */
@SuppressLint("HandlerLeak")
public class PaymentDetailsActivity extends Activity {
	private List<BalanceChangeVo> bills;
	private BaseAdapter adapterBill;
	private LayoutInflater inflater;
	private ListView lvBill;
	private View vFootView;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	/** Time of the last loaded row, the paging cursor; null asks for the newest page. */
	private String endTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_only_list, R.string.ep_payment_details);
		inflater = LayoutInflater.from(this);
		lvBill = (ListView) findViewById(R.id.lv_list);
		adapterBill = new BaseAdapter() {
			public View getView(int position, View view, ViewGroup parent) {
				if (bills != null) {
					BalanceChangeVo vo = bills.get(position);
					view = inflater.inflate(R.layout.layout_list_payment_item, null);
					view.setTag(vo);
					TextView tvType = (TextView) view.findViewById(R.id.type);
					tvType.setText(vo.getTypeCN());
					tvType.setTextColor(getResources().getColor(vo.getTypeColor()));
					TextView tvTime = (TextView) view.findViewById(R.id.time);
					tvTime.setText(TimeFactory.instance().format(vo.getTime(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
					((TextView) view.findViewById(R.id.change)).setText(vo.getChangeCN());
					((TextView) view.findViewById(R.id.balance)).setText(vo.getBalanceCN());
				} else {
					view = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
					((TextView) view.findViewById(R.id.empty_data)).setText("无任何收支记录.");
				}
				return view;
			}

			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				return bills == null ? null : bills.get(position);
			}

			public int getCount() {
				return bills == null ? 1 : bills.size();
			}
		};
		vFootView = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
		((TextView) vFootView.findViewById(R.id.empty_data)).setText("加载更多收支记录");
		lvBill.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);
		lvBill.setOnScrollListener(new IceOnScrollListener(adapterBill, vFootView) {
			protected void loadMore() {
				LoginService.instance().queryChangeBalance("加载更多收支记录中,请稍候...", handler,
						GHF.PaymentDetailsEnum.QUERY_RESULT.v, endTime);
			}
		});
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PaymentDetailsEnum.valueOf(msg.what)) {
				case QUERY_RESULT:
					if (msg.arg1 == 1) {
						List<BalanceChangeVo> list = (List<BalanceChangeVo>) msg.obj;
						endTime = list.get(list.size() - 1).getTime();
						if (bills == null) {
							bills = list;
							vFootView.setVisibility(View.VISIBLE);
							lvBill.setAdapter(adapterBill);
							if (bills.size() < LoginService.PAGE_SIZE) {
								lvBill.removeFooterView(vFootView);
							}
						} else {
							bills.addAll(list);
							adapterBill.notifyDataSetChanged();
						}
					} else {
						if (bills == null) {
							lvBill.setAdapter(adapterBill);
						}
						lvBill.removeFooterView(vFootView);
					}
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		LoginService.instance().queryChangeBalance("查询收支明细中,请稍候...", handler, GHF.PaymentDetailsEnum.QUERY_RESULT.v, endTime);
	}

	/** 显示一条收支详情 */
	public void showDetailInfo(View view) {
		Intent intent = new Intent();
		intent.putExtra("blanceChangeInfo", (BalanceChangeVo) view.getTag());
		intent.setClass(this, BillDetailEPActivity.class);
		startActivity(intent);
	}
}
