/*
 * Lists the user's points changes page by page. The first query in onCreate and each loadMore from
 * the scroll listener pass endTime, the time of the last loaded item, and every result comes back
 * to the handler as QUERY_RESULT. The first page attaches the adapter and shows the load-more
 * footer, and later pages are appended to scores. Each row's view tag holds its item, which
 * showDetailInfo passes on to the detail page.
 */
package ice.eparkspace;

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
import ice.eparkspace.vo.IntegralChangeVo;

import java.util.List;

/**
 * 我的积分.<br>
 * 点击列表项显示积分变化详情.<br>
 */
public class MyScoreActivity extends Activity {
	private List<IntegralChangeVo> scores;// 我的积分
	private BaseAdapter adapterScore;// 我的积分列表的适配器
	private LayoutInflater inflater;
	private ListView lvScore;// 积分展示列表
	private IceLoadingDialog dialog;
	private View vFootView;

	private IceHandler handler;
	/**
	 * Null for the first request; after each successful page it holds the time of the page's last
	 * item.
	 */
	private String endTime = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_only_list, R.string.ep_my_score);
		inflater = LayoutInflater.from(this);
		lvScore = (ListView) findViewById(R.id.lv_list);
		adapterScore = new BaseAdapter() {
			public View getView(int position, View view, ViewGroup parent) {
				// While scores is null, getCount returns 1, so this placeholder row is the only
				// one shown.
				if (scores != null) {
					IntegralChangeVo vo = scores.get(position);
					view = inflater.inflate(R.layout.layout_list_payment_item, null);
					// showDetailInfo reads this tag back to find the item.
					view.setTag(vo);
					TextView tvType = (TextView) view.findViewById(R.id.type);
					tvType.setText(vo.getTypeCN());
					tvType.setTextColor(getResources().getColor(vo.getTypeColor()));
					TextView tvTime = (TextView) view.findViewById(R.id.time);
					// Times arrive as yyyyMMddHHmmss and are shown as MM-dd HH:mm.
					tvTime.setText(TimeFactory.instance().format(vo.getTime(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
					TextView tvChange = (TextView) view.findViewById(R.id.change);
					tvChange.setText(vo.getChangeCN());
					TextView tvBalance = (TextView) view.findViewById(R.id.balance);
					tvBalance.setText(vo.getIntegralCN());
				} else {
					view = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
					((TextView) view.findViewById(R.id.empty_data)).setText("无任何积分数据.");
				}
				return view;
			}
			public long getItemId(int position) {
				return position;
			}
			public Object getItem(int position) {
				return scores == null ? null : scores.get(position);
			}
			public int getCount() {
				return scores == null ? 1 : scores.size();
			}
		};
		vFootView = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
		((TextView) vFootView.findViewById(R.id.empty_data))
				.setText("加载更多消息");
		lvScore.addFooterView(vFootView);
		// Hidden until the first page arrives.
		vFootView.setVisibility(View.GONE);
		lvScore.setOnScrollListener(new IceOnScrollListener(adapterScore,vFootView) {
					protected void loadMore() {
						LoginService.instance().queryScores("加载更多我的积分中,请稍候...",
								handler, GHF.MyScoreEnum.QUERY_RESULT.v, endTime);
					}
		});
		
		dialog = new IceLoadingDialog(this);

		handler = new IceHandler(this, dialog) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.MyScoreEnum.valueOf(msg.what)) {
				case QUERY_RESULT:// 查询结果
					if (msg.arg1 == 1) {
						// The adapter is attached only now, so the placeholder appears only when
						// the first query fails.
						if (scores == null) {
							vFootView.setVisibility(View.VISIBLE);
							scores = (List<IntegralChangeVo>) msg.obj;
							endTime = scores.get(scores.size()-1).getTime();
							lvScore.setAdapter(adapterScore);
							// A page shorter than 15 items is taken as the last one and the footer
							// is removed. For example, a first page of 9 items loads nothing more.
							if (scores.size() < 15) {
								lvScore.removeFooterView(vFootView);
							}
						} else {
							List<IntegralChangeVo> list = (List<IntegralChangeVo>)msg.obj;
							endTime = list.get(list.size()-1).getTime();
							scores.addAll(list);
							adapterScore.notifyDataSetChanged();
						}
					} else {
						// On failure, the footer is removed so scrolling triggers no further
						// loads.
						if (scores == null) {
							lvScore.setAdapter(adapterScore);
						} else {
							adapterScore.notifyDataSetChanged();
						}
						lvScore.removeFooterView(vFootView);
					}
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		// endTime is still null here, so this asks for the newest page.
		LoginService.instance().queryScores("查询我的积分中,请稍候...", handler, GHF.MyScoreEnum.QUERY_RESULT.v, endTime);
	}

	/************************************************************************************/
	/** 显示某一积分变化详细信息 */
	public void showDetailInfo(View view) {
		IntegralChangeVo vo = (IntegralChangeVo)view.getTag();
		Intent intent = new Intent();
		intent.putExtra("scoreChangeInfo", vo);
		intent.setClass(this, ScoreDetailActivity.class);
		startActivity(intent);
	}
	/************************************************************************************/
}
