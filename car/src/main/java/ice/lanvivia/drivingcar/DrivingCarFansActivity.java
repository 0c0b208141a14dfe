/*
 * Shows a paged list of followed users in a pull-to-refresh list, with a "load more" footer and a
 * bottom navigation bar. Every load goes through the handler: ADD_NUM asks DrivingCarService for a
 * page of size limit, and the service reply comes back to the same handler as
 * CONCERNED_PEOPLE_SUCCESS, with a list in obj and a success flag in arg1. The vos field is the
 * shared state. When it is null the next reply replaces the list, and otherwise replies are
 * appended. The first onCreate, scrolling to the end and pulling down all start a load the same
 * way.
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
import ice.lanvivia.drivingcar.adapter.DrivingCarFansAdapter;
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
 * 关注人
 */

public class DrivingCarFansActivity extends IceBaseActivity {
	
	//页面控件
	private MyListView fans;
	
	//底部控件
	private LinearLayout message;
	private LinearLayout found;
	private LinearLayout square;
	private LinearLayout encounter;
	
	private DrivingCarFansAdapter adapter;
	//加载图
	private IceLoadingDialog dialog;
	IceHandler handler;
	//查询条数
	private int limit = 1;
	//当前页
	private int page = 1;
	//底部视图
	private View vFootView;
	//数据集合
	private List<QueryUserVo> vos;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created first, because the scroll and refresh listeners and the last call in onCreate
		// all post to this field.
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this,dialog){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (GHF.ConcernedPeople.valueOf(msg.what)) {
				case CONCERNED_PEOPLE_SUCCESS:
					dialog.dismiss();
					// arg1 == 1 marks a successful reply. An empty or null list still counts as
					// success but ends paging by removing the footer.
					if(msg.arg1==1){
						@SuppressWarnings("unchecked")
						List<QueryUserVo> quvo =(List<QueryUserVo>)msg.obj;
						if(quvo != null && quvo.size() >0){
							// Append path: earlier rows exist, so the new page is added to vos,
							// which was handed to the adapter via setData, and only a redraw is
							// needed.
							if(vos != null && vos.size() >0){
								vos.addAll(quvo);
								adapter.notifyDataSetChanged();
								if(vos.size() < limit){
									vFootView.setVisibility(View.GONE);
									fans.removeFooterView(vFootView);
								}
							}else{
								// First page, or first page after a refresh: the reply list
								// becomes vos, goes to the adapter, and the adapter is attached to
								// the list view here.
								vos = quvo;
								adapter.setData(vos);
								fans.setAdapter(adapter);
								if(vos.size() < limit){
									vFootView.setVisibility(View.GONE);
									fans.removeFooterView(vFootView);
								}
							}
						}else{
							vFootView.setVisibility(View.GONE);
							fans.removeFooterView(vFootView);
						}
					}else{
						// Failed reply: if nothing was ever loaded, the adapter is attached so the
						// list is not left without one; otherwise the current rows are redrawn.
						// Either way paging stops.
						if(vos==null){
							fans.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						vFootView.setVisibility(View.GONE);
						fans.removeFooterView(vFootView);
					}
					break;
				case ADD_NUM:
					// Requests the current page and passes this handler and the success code, so
					// the reply arrives as CONCERNED_PEOPLE_SUCCESS.
					DrivingCarService.instance().FansPeople("正在获取数据,请稍候...", handler, GHF.ConcernedPeople.CONCERNED_PEOPLE_SUCCESS.v, page,limit);
					break;
				default:
					break;
				}
			};
		};
		
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_drivingcar_fans, R.string.driving_car_fans);
		super.init(this);
		// Starts the first load through the same path that scrolling and refresh use.
		handler.sendEmptyMessage(GHF.ConcernedPeople.ADD_NUM.v);
	}

	@Override
	protected void initUI() {
		fans = (MyListView) findViewById(R.id.fans);
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
	}
	
	@Override
	protected void initListener() {
		// vos is still null at this point; the adapter gets its rows later through setData.
		adapter = new DrivingCarFansAdapter(this,vos);
		final LayoutInflater inflater = LayoutInflater.from(this);  
		vFootView =  inflater.inflate(R.layout.layout_list_empty_item, null);  
		TextView txt = (TextView) vFootView.findViewById(R.id.empty_data);
		txt.setText("加载更多动态");
		// The footer is added and then hidden. It stays registered until a reply shows nothing
		// more to load, and then it is removed; refresh does not add it back.
		fans.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);
		fans.setOnScrollListener(new IceOnScrollListener(adapter,vFootView){
			@Override
			protected void loadMore() {
				handler.sendEmptyMessage(GHF.ConcernedPeople.ADD_NUM.v);
			}
			// Pull-to-refresh is enabled only while the first row is at the top: firstVisibleItem
			// 0 enables it, and 3 disables it.
			public void setFirstVisibleItem(int firstVisibleItem) {
				super.setFirstVisibleItem(firstVisibleItem);
				fans.setRefreshable(firstVisibleItem == 0);
			};
		});
		//下拉刷新监听器
		fans.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {
						try {
							// Waits one second on the worker thread, so the refresh indicator
							// stays up at least that long. Clearing vos afterwards makes the next
							// reply take the replace path instead of appending.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 清空已有数据
						vos = null;
						// 发起下次查询请求
						handler.sendEmptyMessage(GHF.ConcernedPeople.ADD_NUM.v);
						return null;
					}
					// Runs on the UI thread once the request is posted, not once the reply
					// arrives, so the old rows may still show until the new page comes back.
					protected void onPostExecute(Void result) {
						//提示适配器更新
						adapter.notifyDataSetChanged();
						// 通知下拉刷新已经完成
						fans.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
		
		
		
		//跳转我的消息
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each bottom-bar entry starts its screen with a plain intent and does not finish
				// this one, so it stays on the back stack.
				startActivity(new Intent(DrivingCarFansActivity.this,DrivingCarMessageActivity.class));
			}
		});
		
		//跳转发现
		found.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarFansActivity.this, DrivingCarFoundActivity.class));
			}
		});
		
		//跳转驾友圈
		square.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				startActivity(new Intent(DrivingCarFansActivity.this,DrivingCarSquareMain.class));
			}
		});
		
		//随便逛逛
		encounter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarFansActivity.this,DrivingCarMainActivity.class));
			}
		});
		
	}
	
	
}
