/*
 * Shows a user's road books: a header card for one road book, and a two-column list of the rest
 * that loads page by page. All network results and load requests go through the handler built in
 * onCreate. An ADD_NUM message asks DrivingCarService for the next page, keyed by endTime and
 * limit. The page comes back as QUERY_MY_ROADBOOK_RESULT and is added to voad. freshData then
 * rebuilds the header and the list rows from all of voad. Pull-to-refresh and a successful return
 * from the edit screen both clear voad and endTime, so the next result is treated as the first
 * page.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.UpdateRoadBookActivity;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.drivingcar.adapter.DrivingCarMyDrivingAdapter;
import ice.lanvivia.drivingcar.modle.RouteBookVoRow;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.drivingcar.view.MyListView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @function:我的行程
 */
public class DrivingCarMyDrivingActivity extends IceBaseActivity{
	
	private LinearLayout drivingEdit;		//编辑
	
	private LinearLayout square; 			//广场
	
	private LinearLayout message;			//消息
	
	private LinearLayout found; 			//发现
	
	private LinearLayout encounter; 		//遇见
	
	private MyListView mydrivingListView;	//listView
	
	private View vFootView;
	
	private IceLoadingDialog dialog;		//数据加载框
	
	private IceHandler handler;
	
	private DrivingCarMyDrivingAdapter adapter;
	/**
	 * Null when the adapter is built in initListener; freshData replaces it with a new list on
	 * each run and passes it on through adapter.setData.
	 */
	private List<RouteBookVoRow> rows;
	
	private TextView tvRbname;		//路书名称
	
	private TextView tvCity;		//城市
	
	private TextView tvDate;		//时间
	
	private TextView tvTime;		//时间
	
	private TextView tvMoney;
	
	private RelativeLayout drivingDetails;		// 查看详情
	
	private ImageView drivingicon; //图标
	
	private TextView tvNow;
	
	private long userid;
	
	/**
	 * All pages received so far. Null means the next QUERY_MY_ROADBOOK_RESULT is handled as a
	 * first page rather than appended.
	 */
	private List<RoadBookVo> voad;
	
	private int currentPage = 0;

	/**
	 * Page size sent with each query. A page with fewer items than this hides the load-more
	 * footer.
	 */
	private int limit = 10;
	
	/**
	 * Paging cursor: the endtime of the last item of the latest page, turned into a string. It is
	 * empty for the first request.
	 */
	private String endTime = ""; 
	
	/**
	 * Road book shown in the header and passed to the details and edit screens. freshData resets
	 * it to an empty RoadBookVo first, so if no item has an rbstate other than 1, those screens
	 * receive an empty object.
	 */
	private RoadBookVo vo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to a GHF.RoadBookManEnum constant, so every request must
				// post one of these values.
				switch (GHF.RoadBookManEnum.valueOf(msg.what)) {
					case QUERY_MY_ROADBOOK_RESULT:
						dialog.dismiss();
						//查询自己的路书，分页查询
						byte result = msg.arg1 == 1 ? (byte) 1 : 0;
						if (result == 1) {
							// First page: show the footer, keep the list itself as voad, and take
							// the cursor from its last element.
							if (voad == null) {
								vFootView.setVisibility(View.VISIBLE);
								voad = (List<RoadBookVo>)msg.obj;
								endTime = voad.get(voad.size() - 1).getEndtime()+"";
								freshData();
								// Example: with limit 10, a page of 7 means no further pages, so
								// the footer is hidden.
								if (voad.size() < limit) {
									vFootView.setVisibility(View.GONE);
								}
							} else {
								// Later page: it is appended to voad and freshData rebuilds every
								// row from the whole accumulated list; the cursor moves to this
								// page's last item.
								List<RoadBookVo> tempVos = (List<RoadBookVo>)msg.obj;
								if (tempVos.size() < limit) {
									vFootView.setVisibility(View.GONE);	
								}
								voad.addAll(tempVos);
								freshData();
								endTime = tempVos.get(tempVos.size() - 1).getEndtime() + "";
							}
							
						} else {
								vFootView.setVisibility(View.GONE);
						}
						break;
					case QUERY_IMAGE_RESULT:
							//图标
						if (msg.arg1 == 1) {
							byte[] bts = (byte[]) msg.obj;
							if (bts != null) {
								Bitmap bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
								if (bitmap != null) {
									drivingicon.setImageBitmap(bitmap);
								} 
							}
						} else if (msg.arg1 == 2) {
							Bitmap bitmap = (Bitmap) msg.obj;
							if (bitmap != null) {
								drivingicon.setImageBitmap(bitmap);
							}
						}
						break;
					case GET_CUR_ROAD_BOOK_RESULT:
						//获取当前路书
						byte resul = msg.arg1 == 1 ? (byte) 1 : 0;
						if(resul == 1) {
							vo = (RoadBookVo)msg.obj;
							tvCity.setText(AddrUtil.getInstance().getAddrName(vo.getFromprovince(), vo.getFromcity()) + "-" +
								AddrUtil.getInstance().getAddrName(vo.getToprovince(), vo.getTocity()));
							String startTime = IET.ins().format(
									String.valueOf(vo.getStarttime()), "yyyyMMddHHmmss", "yyyy-MM-dd");
							if (startTime != null) {
								tvTime.setText(startTime + "|");
							} else {
								tvTime.setVisibility(View.GONE);
							}
							
							// Looks for a locally cached image for this rbid first; only on a miss
							// does it ask the service, which answers with QUERY_IMAGE_RESULT to
							// this handler.
							Bitmap bmap = ImageUtils.instance().readHead(vo.getRbid());
							if (bmap != null) {
								drivingicon.setImageBitmap(bmap);
							} else {
								DrivingCarService.instance().queryUserHPhoto(null, handler, 
										GHF.RoadBookManEnum.QUERY_IMAGE_RESULT.v, vo.getRbid());
							}
							tvDate.setText(IET.ins().format(String.valueOf(vo.getStarttime()), "yyyyMMddHHmmss",
									String.valueOf(IET.ins().format(IET.ins().getCurTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")), "yyyyMMddHHmmss"));
						} 
						
						break;
					case ADD_NUM:
						// Asks for the next page using the current limit and endTime. This message
						// is posted by onCreate, by loadMore, by pull-to-refresh and after a
						// successful edit.
						DrivingCarService.instance().queryMyRoadBook(
								"正在获取数据,请稍候...", handler,
								GHF.RoadBookManEnum.QUERY_MY_ROADBOOK_RESULT.v, userid,
								limit, endTime);
						break;
					default:
						break;
				}
			}
		};
		
		// The handler already exists at this point. DrivingTitleManager receives the layout before
		// super.init runs, and the findViewById calls in initUI depend on that layout.
		super.onCreate(savedInstanceState);

		new DrivingTitleManager(this, R.layout.activity_drivingcar_mydriving, R.string.driving_car_my_driving);
		
		super.init(this);
		try {
			// If the intent has no extras, the resulting exception is caught here: userid stays 0
			// and no first page is requested.
			Bundle bundle = getIntent().getExtras();
			userid = bundle.getLong("userid");
			handler.sendEmptyMessage(GHF.RoadBookManEnum.ADD_NUM.v);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}

	@Override
	protected void initUI() {
		drivingDetails = (RelativeLayout)findViewById(R.id.drivingdetails);
		drivingEdit = (LinearLayout)findViewById(R.id.drivingedit);
		square = (LinearLayout)findViewById(R.id.square);
		message = (LinearLayout)findViewById(R.id.message);
		found = (LinearLayout)findViewById(R.id.found);
		encounter = (LinearLayout)findViewById(R.id.encounter);
		mydrivingListView = (MyListView)findViewById(R.id.mydriving_list_view);
		tvRbname = (TextView)findViewById(R.id.tv_rbname);
		tvCity = (TextView)findViewById(R.id.tv_city);
		tvDate = (TextView)findViewById(R.id.tv_date);
		tvTime = (TextView)findViewById(R.id.tv_time);
		drivingicon = (ImageView)findViewById(R.id.drivingicon);
		tvNow = (TextView)findViewById(R.id.tv_now);
		// The header stays hidden until freshData finds an item whose rbstate is not 1.
		drivingDetails.setVisibility(View.GONE);
		tvNow.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		//listView适配器
		adapter = new DrivingCarMyDrivingAdapter(this, R.layout.fargment_newest, rows);
		
		vFootView = LayoutInflater.from(this).inflate(
				R.layout.layout_list_empty_item, null);
		((TextView) vFootView.findViewById(R.id.empty_data))
				.setText("加载更多数据");
		// The footer is attached before setAdapter is called further down. It stays hidden until a
		// first page arrives.
		mydrivingListView.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);
		// 滚动监听
		mydrivingListView.setOnScrollListener(new IceOnScrollListener(adapter,
				vFootView) {
			@Override
			protected void loadMore() {
				handler.sendEmptyMessage(GHF.RoadBookManEnum.ADD_NUM.v);
			}

			@Override
			public void setFirstVisibleItem(int firstVisibleItem) {
				super.setFirstVisibleItem(firstVisibleItem);
				// 只有在列表第一行条目显示的时候才能进行下拉刷新
				mydrivingListView.setRefreshable(firstVisibleItem == 0);
			}
		});
		// 刷新监听
		mydrivingListView
				.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Waits one second in the background, clears the cursor and the list, and
						// posts ADD_NUM. onPostExecute then only ends the refresh indicator; the
						// new rows arrive later through the handler.
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								endTime = "";
								voad = null;
								handler.sendEmptyMessage(GHF.RoadBookManEnum.ADD_NUM.v);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								adapter.notifyDataSetChanged();
								mydrivingListView.onRefreshComplete();
							}
						}.execute(null, null, null);
					}
				});
		
		mydrivingListView.setAdapter(adapter);
		
		//查看详情
		drivingDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarMyDrivingActivity.this, DrivingCarMyDrivingDetailsActivity.class);
				System.out.println("dcVo2:::"+vo);
				intent.putExtra("roadBookInfo", vo);
				startActivity(intent);
			}
		});
		
		//编辑
		drivingEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("roadBookInfo", vo);
				intent.setClass(DrivingCarMyDrivingActivity.this, UpdateRoadBookActivity.class);
				// Request code 1 is the one onActivityResult checks before it reloads the list.
				startActivityForResult(intent, 1);
			}
		});
		
		//消息
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarMyDrivingActivity.this, DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});
		
		//发现
		found.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarMyDrivingActivity.this, DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});
		
		//广场
		square.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarMyDrivingActivity.this, DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});
		
		//遇见
		encounter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarMyDrivingActivity.this, DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}
	
	//从列表数据中移除路书
	public void removeItem(RoadBookVo routeBookVo) {
		if (voad != null) {
			voad.remove(routeBookVo);
		}		
	}
	/**
	 * Rebuilds the header and the rows from voad. Items with rbstate 1 become list entries; any
	 * other item fills the header when the page belongs to the signed-in user.
	 */
	public void freshData() {
		
		vo = new RoadBookVo();
		rows = new ArrayList<RouteBookVoRow>();
		if (voad != null) {
			if (voad.size() >= 0) {
				//将正在进行的路书分出来
				List<RoadBookVo> temp = new ArrayList<RoadBookVo>();
				drivingDetails.setVisibility(View.GONE);
				tvNow.setVisibility(View.GONE);
				for (int i = 0; i < voad.size(); i++) {
					int getRbstate = voad.get(i).getRbstate();
					RouteBookVoRow routeBookVoRow = new RouteBookVoRow();
					System.out.println("voad.get(i).getRbstate():::"+voad.get(i).getRbstate());
					// On the signed-in user's own page every rbstate 1 item is listed; for another
					// user only items with isshare equal to 2 are listed.
					if (getRbstate == 1) {
						if (userid == LanviVia.getUserId_2()) {
							temp.add(voad.get(i));
						} else {
							if (voad.get(i).getIsshare() == 2) {
								temp.add(voad.get(i));
							} else {
								temp.remove(voad.get(i));
							}
						}
					} else {
						// The details card is made visible even for another user, but only the
						// owner's header is filled in. If several items qualify, the last one in
						// voad ends up in vo.
						drivingDetails.setVisibility(View.VISIBLE);
						tvNow.setVisibility(View.VISIBLE);
						if (userid == LanviVia.getUserId_2()) {					
							vo = voad.get(i);
							tvNow.setVisibility(View.VISIBLE);
							//查看详情
							drivingDetails.setVisibility(View.VISIBLE);
							//路书名称
							System.out.println("dcVo2.getFromprovince()::"+vo.getFromprovince()+",,,,,,,,,,"+vo.getRbname());
							tvRbname.setText(vo.getRbname());
							//城市
							try {
								tvCity.setText(AddrUtil.getInstance().
										getAddrName(vo.getFromprovince(), vo.getFromcity()) + "-" + AddrUtil.getInstance().getAddrName(vo.getToprovince(), vo.getTocity()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							//时间
							try {
								String startTime = IET.ins().format(
										String.valueOf(vo.getStarttime()), "yyyyMMddHHmmss", "yyyy-MM-dd");
								if (startTime != null) {
									tvTime.setText(startTime + "启程");
								} else {
									tvTime.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							//图标
							try {
								Bitmap bmap = ImageUtils.instance().readHead(vo.getRbid());
								if (bmap != null) {
									drivingicon.setImageBitmap(bmap);
								} else {
									DrivingCarService.instance().queryUserHPhoto(null, handler, 
											GHF.RoadBookManEnum.QUERY_IMAGE_RESULT.v, vo.getRbid());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
							    Date date = new Date();
							    SimpleDateFormat sdf = new  SimpleDateFormat("yyyyMMddHHmmss");
							    // The current time is formatted as yyyyMMddHHmmss digits and
							    // parsed to a long, so it compares numerically with getStarttime,
							    // which is in the same layout.
							    long str = Long.valueOf(sdf.format(date));
							    long starTime = vo.getStarttime();
							    System.out.println("str::"+str+"String.valueOf(dcVo2.getStarttime())::"+starTime);
							    // The date line is hidden only when the start time is strictly
							    // later than now; a start time equal to or earlier than now shows
							    // it.
							    if (starTime != str && str <= starTime) {
							    	tvDate.setVisibility(View.GONE);  
							    } else {
									System.out.println("/////////////////////////////");
							    	tvDate.setVisibility(View.VISIBLE);
							    	tvDate.setText(IET.ins().format(String.valueOf(vo.getStarttime()), "yyyyMMddHHmmss",
											String.valueOf(IET.ins().format(IET.ins().getCurTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")), "yyyyMMddHHmmss"));
							    }
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							tvNow.setVisibility(View.GONE);
						} 
						
					}
					
				}
				
				// Pairs the listed items into rows. Example: 5 items give rows (0,1), (2,3) and
				// (4, no right item), so 3 rows.
				for (int i = 0; i < temp.size(); i = i + 2) {
					RouteBookVoRow routeBookVoRow = new RouteBookVoRow();
					routeBookVoRow.setItemLeft(temp.get(i));
					if ((i + 1) < temp.size()) {
						routeBookVoRow.setItemRight(temp.get(i + 1));
					}
					rows.add(routeBookVoRow);
				}
				adapter.setData(rows);
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful edit, the list is reloaded from its first page.
		if (requestCode == 1 && resultCode == RESULT_OK) {
				//更新路书实现，重新加载路书
				voad = null;
				endTime = "";
				handler.sendEmptyMessage(GHF.RoadBookManEnum.ADD_NUM.v);
		}
	}
		
	
}
