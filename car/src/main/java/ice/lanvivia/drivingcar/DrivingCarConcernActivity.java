/*
 * Shows a paged list of followed users with a "load more" footer and pull-to-refresh, plus four
 * header tabs that open other driving-car screens. Every fetch goes through the handler. An
 * ADD_NUM message asks DrivingCarService for the page at page/limit, and the service answers with
 * a CONCERNED_PEOPLE_SUCCESS message whose arg1 gives the status and whose obj holds the list.
 * Replies are appended to vos. The footer is detached when a reply is empty or failed, or when the
 * total held is under limit.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarConcernAdapter;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.drivingcar.view.MyListView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.DrivingCarService;

import java.util.List;

/**
 * 
 * @ClassName: DrivingCarConcernActivity
 * @Description: 开车上街关注
 * 
 */
public class DrivingCarConcernActivity extends IceBaseActivity {
	/**
	 * 内容加载器
	 */
	IceHandler handler;
	/**
	 * 内容加载显示
	 */
	private IceLoadingDialog dialog;
	/**
	 * 页码数
	 */
	private int page = 1;
	/**
	 * 页面滑动加载数
	 */
	private int limit = 1;
	/**
	 * 加载更多显示视图
	 */
	private View vFootView;
	/**
	 * 关注数据列表
	 */
	private List<QueryUserVo> vos;
	/**
	 * 头部动态控件
	 */
	private LinearLayout square,message,found,encounter;

	/**
	 * 列表控件
	 */
	private MyListView listView;
	/**
	 * 关注适配器
	 */
	private DrivingCarConcernAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The dialog is built first because the handler takes it and dismisses it on each success
		// reply.
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to the enum, so only codes that this enum defines reach
				// these cases.
				switch (GHF.ConcernedPeople.valueOf(msg.what)) {
				case CONCERNED_PEOPLE_SUCCESS:
					dialog.dismiss();
					// arg1 == 1 marks a successful reply with the list in obj; any other value
					// drops the footer and redraws whatever is already held.
					if (msg.arg1 == 1) {
						List<QueryUserVo> quvo = (List<QueryUserVo>) msg.obj;
						if (quvo != null && quvo.size() > 0) {
							// If data is already held, this reply is a further page, so it is
							// appended in place. With limit 1, a non-empty reply never makes
							// vos.size() < limit true, so the footer stays until an empty reply
							// arrives.
							if (vos != null && vos.size() > 0) {
								vos.addAll(quvo);
								adapter.notifyDataSetChanged();
								if (vos.size() < limit) {
									vFootView.setVisibility(View.GONE);
									listView.removeFooterView(vFootView);
								}
							} else {
								// If nothing is held, as on first load or after a refresh has
								// cleared vos, the reply becomes the adapter's data and the
								// adapter is attached.
								vos = quvo;
								adapter.setData(vos);
								listView.setAdapter(adapter);
								if (vos.size() < limit) {
									vFootView.setVisibility(View.GONE);
									listView.removeFooterView(vFootView);
								}
							}
						} else {
							// An empty reply means there are no more rows, so the footer is hidden
							// and detached.
							vFootView.setVisibility(View.GONE);
							listView.removeFooterView(vFootView);
						}
					} else {
						// On failure with nothing loaded, the adapter has never been attached, so
						// it is attached here to show the empty list.
						if (vos == null) {
							listView.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						vFootView.setVisibility(View.GONE);
						listView.removeFooterView(vFootView);
					}
					break;
				case ADD_NUM:
					// The request carries the current page and limit, and its reply comes back to
					// this same handler under the CONCERNED_PEOPLE_SUCCESS code.
					DrivingCarService.instance().ConcernedPeople("正在获取数据,请稍候...", handler,
							GHF.ConcernedPeople.CONCERNED_PEOPLE_SUCCESS.v,
							page, limit);
					break;
				default:
					break;
				}
			}

		};
		super.onCreate(savedInstanceState);
		// The title manager is given this screen's layout and title string.
		new DrivingTitleManager(this, R.layout.activity_drivingcar_concern,
				R.string.driving_car_concern);
		super.init(this);
		// The first fetch is only posted after init has run.
		handler.sendEmptyMessage(GHF.ConcernedPeople.ADD_NUM.v);
	}

	/*
	 * (non-Javadoc)
	 * @see ice.lanvivia.base.IceBaseActivity#initUI()
	 */
	@Override
	protected void initUI() {
		listView = (MyListView) findViewById(R.id.concern);
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
	}

	/*
	 * (non-Javadoc)
	 * @see ice.lanvivia.base.IceBaseActivity#initListener()
	 */
	@Override
	protected void initListener() {
		vFootView = LayoutInflater.from(this).inflate(
				R.layout.layout_list_empty_item, null);
		TextView foot = (TextView) vFootView.findViewById(R.id.empty_data);
		foot.setText("加载更多动态");
		// vos is still null here; data reaches the adapter later through setData in the handler.
		adapter = new DrivingCarConcernAdapter(this, vos);
		// The footer is added before any adapter is set, because older Android ListView versions
		// accept footers only before setAdapter. It starts hidden.
		listView.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);
		listView.setOnScrollListener(new IceOnScrollListener(adapter, vFootView) {
			@Override
			protected void loadMore() {
				handler.sendEmptyMessage(GHF.ConcernedPeople.ADD_NUM.v);
			}
			@Override
			public void setFirstVisibleItem(int firstVisibleItem) {
				super.setFirstVisibleItem(firstVisibleItem);
				// Pull-to-refresh is allowed only while the top row is the first one visible.
				listView.setRefreshable(firstVisibleItem == 0);
			}
		});

		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh waits one second off the UI thread. It then clears vos so that the
				// next reply is treated as a first page, and posts ADD_NUM. onPostExecute runs on
				// the UI thread to redraw and end the refresh state.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						vos = null;
						handler.sendEmptyMessage(GHF.ConcernedPeople.ADD_NUM.v);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
		// Each header tab starts another driving-car screen with no extras.
		message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarConcernActivity.this, DrivingCarMessageActivity.class));
				
			}
		});
		found.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarConcernActivity.this, DrivingCarFoundActivity.class));
				
			}
		});
		square.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarConcernActivity.this,
						DrivingCarSquareMain.class));
				
			}
		});
		encounter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarConcernActivity.this, DrivingCarMainActivity.class));
				
			}
		});

	}

}
