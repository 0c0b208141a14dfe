/*
 * Shows the collision alarm history as a paged list loaded through BigDataService, using the same
 * adapter, handler and footer flow as PengZhuangActivity. It has no title button and sends 1
 * instead of 0 as the fourth query argument. onCreate creates the adapter, the handler and the
 * footer before the first query, so an early result finds all three set up. Each result either
 * starts vos or appends to it. etime carries the last sorted alarm time into the next loadMore
 * call. The footer disappears as soon as a page comes back short, empty or failed.
 */
package ice.lanvivia;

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
import ice.lanvivia.comparator.GyroAlarmVoComparator;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.GyroAlarmVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.TimeFactory;

import java.util.Collections;
import java.util.List;

public class PengZhuangHistoryActivity extends IceBaseActivity {
	private ListView lvPzList;
	private BigDataService bSer = BigDataService.instance();
	/**
	 * Null until the first successful answer; while null, getCount returns 1 and getView shows the
	 * "无任何消息数据" row.
	 */
	private List<GyroAlarmVo> vos;
	private BaseAdapter adapterPzHistory;
	private TimeFactory timeFactory = TimeFactory.instance();
	private IET iet = IET.ins();
	private LayoutInflater inflater;
	private IceHandler handler;
	private IceLoadingDialog dialog;
	/**
	 * Rows asked for per query; a returned page smaller than this, e.g. 4 of 15, is taken as the
	 * last one.
	 */
	private int num = 15;
	private View vFootView;
	/**
	 * Paging cursor: the alarm time of the last row of the most recent page after sorting, 0
	 * before any page.
	 */
	private long etime;

	@Override
	protected void initUI() {
		this.lvPzList = ((ListView) findViewById(R.id.lv_pz_list));
	}

	protected void initListener() {
	}

	/**
	 * Forwarded as the type argument of both queries.
	 */
	private int type = 11;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new IceTitleManager(this, R.layout.activity_bd_pengzhuang,
				R.string.bdata_pengzhuanglidu_history);

		super.init(this);

		this.inflater = LayoutInflater.from(this);

		this.adapterPzHistory = new BaseAdapter() {
			public View getView(int position, View view,
								ViewGroup parent) {
				// Every call inflates a new row rather than reusing the passed view; the alarm is
				// stored as the tag for the click handler.
				View v = null;
				if (PengZhuangHistoryActivity.this.vos != null) {
					v = PengZhuangHistoryActivity.this.inflater.inflate(
							R.layout.layout_list_pengzhuang, null);
					GyroAlarmVo vo = (GyroAlarmVo) PengZhuangHistoryActivity.this.vos.get(position);
					v.setTag(vo);
					TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
					TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
					TextView tvInfo = (TextView) v.findViewById(R.id.tv_info);
					TextView tvAddr = (TextView) v.findViewById(R.id.tv_addr);
					tvTitle.setText("碰撞报警");

					long dates1 = PengZhuangHistoryActivity.this.timeFactory.str2Date(PengZhuangHistoryActivity.this.iet.getCurTime(), "yyyy-MM-dd HH:mm:ss").getTime();
					long dates2 = PengZhuangHistoryActivity.this.timeFactory.str2Date(vo.getAtime() + "","yyyyMMddHHmmss").getTime();

					// The threshold is 36,000,000 ms, ten hours. An alarm 12 hours old gets the
					// "MM-dd HH:mm" form, while one 2 hours old gets IET.format's text from alarm
					// and current time plus 之前.
					if (dates1 - dates2 > 10 * 60 * 60 * 1000)
						tvTime.setText(TimeFactory.instance().format(vo.getAtime() + "","yyyyMMddHHmmss", "MM-dd HH:mm"));
					else {
						tvTime.setText(new StringBuilder().append(IET.ins().format(vo.getAtime() + "","yyyyMMddHHmmss", IET.ins().getCurTime(),"yyyy-MM-dd HH:mm:ss")).append("之前").toString());
					}

					tvInfo.setText("您的[" + vo.getCarCode() + "]发生碰撞");
					tvAddr.setText(vo.getAddr());
					v.setTag(vo);
					v.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							// Reads the alarm back from the clicked row's tag rather than from the
							// list position.
							GyroAlarmVo vo = (GyroAlarmVo) v.getTag();
							intent.setClass(PengZhuangHistoryActivity.this,PengZhuangInfoActivity.class);
							// The detail screen receives the full alarm under the "gyroAlarm" key.
							intent.putExtra("gyroAlarm", vo);
							PengZhuangHistoryActivity.this.startActivity(intent);
						}
					});
				} else {
					v = PengZhuangHistoryActivity.this.inflater.inflate(
							R.layout.layout_list_empty_item, null);
					TextView tvEmpty = (TextView) v.findViewById(R.id.empty_data);
					tvEmpty.setText("无任何消息数据");
				}
				return v;
			}

			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				return PengZhuangHistoryActivity.this.vos == null ? null: PengZhuangHistoryActivity.this.vos.get(position);
			}

			public int getCount() {
				// Reporting 1 row for a null list is what lets the placeholder row appear after a
				// failed first query.
				return PengZhuangHistoryActivity.this.vos == null ? 1: PengZhuangHistoryActivity.this.vos.size();
			}
		};
		this.dialog = new IceLoadingDialog(this);

		this.handler = new IceHandler(this, this.dialog) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.PZEnum en = GHF.PZEnum.valueOf(msg.what);
				switch (en) {
					case QUERY_PZ_DATA_RESULT:
						PengZhuangHistoryActivity.this.dialog.dismiss();
						// Only arg1 == 1 counts as success; anything else goes to the branch that
						// shows current data and drops the footer.
						if (msg.arg1 == 1) {
							if (PengZhuangHistoryActivity.this.vos == null) {
								// First successful answer: the hidden footer now shows as the
								// "load more" row.
								PengZhuangHistoryActivity.this.vFootView.setVisibility(View.VISIBLE);

								PengZhuangHistoryActivity.this.vos = (List<GyroAlarmVo>) msg.obj;

								if ((PengZhuangHistoryActivity.this.vos != null)&& (PengZhuangHistoryActivity.this.vos.size() > 0)) {

									// Each page is sorted before its last row is read, so etime
									// depends on GyroAlarmVoComparator's order.
									Collections.sort(PengZhuangHistoryActivity.this.vos,new GyroAlarmVoComparator());

									PengZhuangHistoryActivity.this.etime = ((GyroAlarmVo) PengZhuangHistoryActivity.this.vos.get(PengZhuangHistoryActivity.this.vos.size() - 1)).getAtime();

									PengZhuangHistoryActivity.this.lvPzList.setAdapter(PengZhuangHistoryActivity.this.adapterPzHistory);

									PengZhuangHistoryActivity.this.adapterPzHistory.notifyDataSetChanged();

									// A short first page means the server has nothing more, so the
									// footer is removed at once.
									if (PengZhuangHistoryActivity.this.vos.size() < PengZhuangHistoryActivity.this.num) {

										PengZhuangHistoryActivity.this.lvPzList.removeFooterView(PengZhuangHistoryActivity.this.vFootView);
									}
								}
							} else {
								List<GyroAlarmVo> vs = (List<GyroAlarmVo>) msg.obj;
								if ((vs != null) && (vs.size() > 0)) {
									// Later pages are sorted on their own and then appended, so
									// ordering holds within a page rather than across the whole
									// list.
									Collections.sort(vs,new GyroAlarmVoComparator());
									PengZhuangHistoryActivity.this.etime = ((GyroAlarmVo) vs.get(vs.size() - 1)).getAtime();
									PengZhuangHistoryActivity.this.vos.addAll(vs);
									PengZhuangHistoryActivity.this.adapterPzHistory.notifyDataSetChanged();
									if (vs.size() < PengZhuangHistoryActivity.this.num) {

										PengZhuangHistoryActivity.this.lvPzList.removeFooterView(PengZhuangHistoryActivity.this.vFootView);
									}
								} else {
									// An empty later page ends paging by removing the footer.
									PengZhuangHistoryActivity.this.lvPzList.removeFooterView(PengZhuangHistoryActivity.this.vFootView);
								}
							}
						} else {
							// A failure before any data attaches the adapter so the empty row
							// appears; a later failure just refreshes what is shown.
							if (PengZhuangHistoryActivity.this.vos == null)
								PengZhuangHistoryActivity.this.lvPzList.setAdapter(PengZhuangHistoryActivity.this.adapterPzHistory);
							else {
								PengZhuangHistoryActivity.this.adapterPzHistory.notifyDataSetChanged();
							}
							PengZhuangHistoryActivity.this.lvPzList.removeFooterView(PengZhuangHistoryActivity.this.vFootView);
						}

						break;
				}
			}
		};
		this.vFootView = this.inflater.inflate(R.layout.layout_list_empty_item, null);

		TextView tvEmpty = (TextView) this.vFootView.findViewById(R.id.empty_data);

		tvEmpty.setText("加载更多数据");

		// The footer is registered before the adapter is attached, which older Android ListView
		// versions require, then hidden until the first result.
		this.lvPzList.addFooterView(this.vFootView);
		this.vFootView.setVisibility(View.GONE);

		this.lvPzList.setOnScrollListener(new IceOnScrollListener(
				this.adapterPzHistory, this.vFootView) {
			protected void loadMore() {
				// Fetches the next num alarms after etime with 1 as the fourth argument; the
				// result goes to the handler above.
				PengZhuangHistoryActivity.this.bSer.queryPengZhuang("正在获取数据,请稍候...",
						PengZhuangHistoryActivity.this.handler,
						GHF.PZEnum.QUERY_PZ_DATA_RESULT.v, 1,
						PengZhuangHistoryActivity.this.type,
						PengZhuangHistoryActivity.this.num,
						PengZhuangHistoryActivity.this.etime);
			}
		});
		// Initial request uses 0L as the cursor because no page has set etime yet.
		this.bSer.queryPengZhuang("正在获取数据,请稍候...", this.handler,
				GHF.PZEnum.QUERY_PZ_DATA_RESULT.v, 1, this.type,
				this.num, 0L);
	}
}
