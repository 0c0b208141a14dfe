/*
 * Shows a paged list of collision alarms fetched through BigDataService, with a title button that
 * opens PengZhuangHistoryActivity. onCreate builds the adapter, the result handler and a "load
 * more" footer before sending the first query, so both exist when the asynchronous result arrives.
 * Each QUERY_PZ_DATA_RESULT message either starts the list (while vos is null) or appends a page.
 * etime holds the alarm time of the last sorted row and is sent as the cursor for the next page.
 * The footer is removed once a page comes back with fewer than num rows, which ends paging.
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

public class PengZhuangActivity extends IceBaseActivity {
	private ListView lvPzList;
	private BigDataService bSer = BigDataService.instance();
	/**
	 * Stays null until the first successful result; while null the adapter reports one row and
	 * shows the empty-message layout.
	 */
	private List<GyroAlarmVo> vos;
	private BaseAdapter adapterPzHistory;
	private TimeFactory timeFactory = TimeFactory.instance();
	private IET iet = IET.ins();
	private LayoutInflater inflater;
	private IceHandler handler;
	private IceLoadingDialog dialog;
	/**
	 * Page size sent with every query; a page shorter than this means nothing more to load, e.g. 9
	 * rows against 15 removes the footer.
	 */
	private int num = 15;
	private View vFootView;
	/**
	 * Alarm time of the last row of the latest page after sorting; it is 0 until the first page
	 * arrives and is passed by loadMore as the paging cursor.
	 */
	private long etime;

	@Override
	protected void initUI() {
		lvPzList = (ListView) findViewById(R.id.lv_pz_list);
	}

	@Override
	protected void initListener() {

	}

	/**
	 * Passed unchanged as the type argument of every query.
	 */
	private int type = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_bd_pengzhuang, getResources()
				.getString(R.string.bdata_pengzhuanglidu), R.string.pz_history,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(PengZhuangActivity.this,PengZhuangHistoryActivity.class);
						startActivity(intent);
					}
				});
		super.init(this);

		inflater = LayoutInflater.from(this);

		adapterPzHistory = new BaseAdapter() {

			@Override
			public View getView(final int position, final View view,
								ViewGroup parent) {
				// Inflates a fresh row on every call, ignoring the recycled view, and stores the
				// alarm in the row's tag so the click listener can read it back.
				View v = null;
				if (vos != null) {

					v = PengZhuangActivity.this.inflater.inflate(R.layout.layout_list_pengzhuang, null);
					GyroAlarmVo vo = vos.get(position);
					v.setTag(vo);
					TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
					TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
					TextView tvInfo = (TextView) v.findViewById(R.id.tv_info);
					TextView tvAddr = (TextView) v.findViewById(R.id.tv_addr);
					tvTitle.setText("碰撞报警");

					long dates1 = timeFactory.str2Date(iet.getCurTime(), "yyyy-MM-dd HH:mm:ss").getTime();
					long dates2 = timeFactory.str2Date(vo.getAtime() + "", "yyyyMMddHHmmss").getTime();

					// 10 * 60 * 60 * 1000 is 36,000,000 ms, ten hours. An older alarm shows as
					// "MM-dd HH:mm"; a newer one, e.g. three hours old, shows the text IET.format
					// builds from alarm time and current time, followed by 之前.
					if (dates1 - dates2 > 10 * 60 * 60 * 1000) {
						tvTime.setText(TimeFactory.instance().format(vo.getAtime()
								+ "", "yyyyMMddHHmmss", "MM-dd HH:mm"));
					} else {
						tvTime.setText(IET.ins().format(vo.getAtime()
								+ "", "yyyyMMddHHmmss", IET.ins().getCurTime(),
								"yyyy-MM-dd HH:mm:ss") + "之前");
					}

					tvInfo.setText("您的[" + vo.getCarCode() + "]发生碰撞");
					tvAddr.setText(vo.getAddr());
					v.setTag(vo);
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							GyroAlarmVo vo = (GyroAlarmVo) v.getTag();
							intent.setClass(PengZhuangActivity.this, PengZhuangInfoActivity.class);
							// The whole alarm object travels as the "gyroAlarm" extra for the
							// detail screen.
							intent.putExtra("gyroAlarm", vo);
							PengZhuangActivity.this.startActivity(intent);
						}
					});
				} else {
					v = PengZhuangActivity.this.inflater.inflate(R.layout.layout_list_empty_item, null);
					TextView tvEmpty = (TextView) v
							.findViewById(R.id.empty_data);
					tvEmpty.setText("无任何消息数据");
				}
				return v;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return vos == null ? null : vos.get(position);
			}

			@Override
			public int getCount() {
				// Returning 1 while vos is null lets the list show the placeholder row instead of
				// staying blank.
				return vos == null ? 1 : vos.size();
			}
		};

		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.PZEnum en = GHF.PZEnum.valueOf(msg.what);
				switch (en) {
					case QUERY_PZ_DATA_RESULT:
						dialog.dismiss();
						// An arg1 of 1 marks a successful query; any other value falls to the last
						// branch, which ends paging.
						if (msg.arg1 == 1) {
							if (vos == null) {
								// The footer, hidden at start, becomes visible once the first
								// successful answer arrives.
								vFootView.setVisibility(View.VISIBLE);
								vos = (List<GyroAlarmVo>) msg.obj;
								if (vos != null && vos.size() > 0) {
									Collections.sort(vos,new GyroAlarmVoComparator());
									etime = vos.get(vos.size() - 1).getAtime();
									lvPzList.setAdapter(adapterPzHistory);
									adapterPzHistory.notifyDataSetChanged();
									// A first page shorter than num means there is no later page,
									// so the footer is dropped.
									if (vos.size() < num) {
										lvPzList.removeFooterView(vFootView);
									}
								}
							} else {
								List<GyroAlarmVo> vs = (List<GyroAlarmVo>) msg.obj;
								if (vs != null && vs.size() > 0) {
									Collections.sort(vs,new GyroAlarmVoComparator());
									etime = vs.get(vs.size() - 1).getAtime();
									vos.addAll(vs);
									adapterPzHistory.notifyDataSetChanged();
									if (vs.size() < num) {
										lvPzList.removeFooterView(vFootView);
									}
								} else {
									// An empty later page also ends paging.
									lvPzList.removeFooterView(vFootView);
								}
							}
						} else {
							if (vos == null) {
								// With no data yet, attaching the adapter shows the single empty
								// row because getCount returns 1.
								lvPzList.setAdapter(adapterPzHistory);
							} else {
								adapterPzHistory.notifyDataSetChanged();
							}
							lvPzList.removeFooterView(vFootView);
						}
						break;
				}
			}
		};

		vFootView = inflater.inflate(R.layout.layout_list_empty_item, null);
		TextView tvEmpty = (TextView) vFootView.findViewById(R.id.empty_data);
		tvEmpty.setText("加载更多数据");

		// Added before any setAdapter call, as ListView requires footers first on older Android
		// versions, then hidden until data comes.
		lvPzList.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);

		lvPzList.setOnScrollListener(new IceOnScrollListener(adapterPzHistory,
				vFootView) {
			@Override
			protected void loadMore() {
				// Asks for the next num alarms after etime; the fourth argument here is 0, where
				// the history screen sends 1.
				bSer.queryPengZhuang("正在获取数据,请稍候...", handler,
						GHF.PZEnum.QUERY_PZ_DATA_RESULT.v, 0, type,
						num, etime);
			}
		});

		// The first page is requested with 0L as the cursor, since etime has no value yet.
		bSer.queryPengZhuang("正在获取数据,请稍候...", handler,
				GHF.PZEnum.QUERY_PZ_DATA_RESULT.v, 0, type, num, 0L);
	}
}
