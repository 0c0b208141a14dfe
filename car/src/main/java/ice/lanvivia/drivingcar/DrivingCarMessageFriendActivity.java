/*
 * Shows the signed-in user's friends as a paged list with pull-to-refresh, a load-more footer, and
 * avatars loaded per row. The title bar's add icon opens DrivingCarFriendListActivity. A row tap
 * opens DrivingCarPersonalActivity. All network work goes through the IceHandler built in
 * onCreate. A QUERY_* code starts an ObtainService call, and the matching *_RESULT code returns
 * its answer on the same handler. The list field is shared by the handler, the adapter and the
 * refresh task: null means the next result is a fresh load, and otherwise results are appended.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.modle.QueryUserViewVo;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.view.DrivingPohoManager;
import ice.lanvivia.drivingcar.view.MyListView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.ObtainService;
import ice.lanvivia.utils.ImageUtils;

import java.util.List;

public class DrivingCarMessageFriendActivity extends IceBaseActivity {
	private ObtainService obs = ObtainService.instance();
	private ImageUtils imageUtil = ImageUtils.instance();
	/**
	 * Friend rows read by the adapter's getView. It stays null until a non-empty page succeeds,
	 * and pull-to-refresh sets it back to null so the next result replaces the rows instead of
	 * appending.
	 */
	private List<QueryUserVo> list;
	private MyListView listView;
	private IceLoadingDialog dialog;
	private IceBaseAdapter adapter;
	private LayoutInflater inflater;
	private View vFootView;
	private IceHandler handler;
	/**
	 * Page size sent with each friend-list request. A list shorter than this is treated as the
	 * last page, and the load-more footer is removed.
	 */
	private int limit = 5;
	/**
	 * Page number sent with each friend-list request.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingPohoManager(DrivingCarMessageFriendActivity.this,
				R.layout.activity_driving_messagefriend,
				getString(R.string.driving_friend),
				R.drawable.message_add_icon, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								DrivingCarMessageFriendActivity.this,
								DrivingCarFriendListActivity.class);
						startActivity(intent);
					}
				});
		// inflater and handler are assigned before super.init(this) because initUI inflates the
		// footer with inflater, and the adapter and scroll listener built in initListener post to
		// handler.
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);

		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg1 == 1 on a *_RESULT message means the service call succeeded, and msg.obj
				// then carries its payload.
				switch (GHF.ObtainEnum.valueOf(msg.what)) {
				case QUERY_LIST:
					obs.getFriendsList("正在加载..", handler,
							GHF.ObtainEnum.QUERY_LIST_RESULT.v, limit, page);
					break;
				case QUERY_LIST_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						List<QueryUserVo> quvo = (List<QueryUserVo>) msg.obj;
						// A non-empty page is appended when rows already exist; otherwise it
						// becomes the list and the adapter is attached. For example, with limit 5,
						// a first page of 3 rows is kept and the footer is removed because 3 < 5.
						if (quvo != null && quvo.size() > 0) {
							if (list != null && list.size() > 0) {
								list.addAll(quvo);
								adapter.notifyDataSetChanged();
								if (list.size() < limit) {
									vFootView.setVisibility(View.GONE);
									listView.removeFooterView(vFootView);
								}
							} else {
								list = quvo;
								listView.setAdapter(adapter);
								if (list.size() < limit) {
									vFootView.setVisibility(View.GONE);
									listView.removeFooterView(vFootView);
								}
							}
						} else {
							// A successful but empty page means nothing more to load, so the
							// footer is hidden and detached.
							vFootView.setVisibility(View.GONE);
							listView.removeFooterView(vFootView);
						}
					} else {
						// On failure the adapter is still attached or refreshed so the current
						// rows (or the empty row) show, and the footer is hidden and detached.
						if (list == null) {
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						vFootView.setVisibility(View.GONE);
						listView.removeFooterView(vFootView);
					}
					break;
				case QUERY_HEAD: {
					QueryUserViewVo vo = (QueryUserViewVo) msg.obj;
					// The local head cache is checked by user id first. Only on a miss is the
					// photo requested, carrying the row view so the result is drawn into that same
					// row.
					Bitmap bmap = imageUtil.readHead(vo.getVo().getUserid());
					if (bmap != null) {
						ImageView driveimg = (ImageView) vo.getView()
								.findViewById(R.id.imageview);
						driveimg.setImageBitmap(bmap);
					} else {
						obs.queryUserRPhoto(null, handler,
								GHF.ObtainEnum.QUERY_HEAD_RESULT.v, vo.getVo(),
								vo.getView());
					}
					break;
				}
				case QUERY_HEAD_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						QueryUserViewVo vo = (QueryUserViewVo) msg.obj;
						// Null bytes or data BitmapFactory cannot decode leave the row's current
						// image unchanged.
						if (vo.getBts() != null) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(
									vo.getBts(), 0, vo.getBts().length);
							if (bitmap != null) {
								ImageView driveimg = (ImageView) vo.getView()
										.findViewById(R.id.imageview);
								driveimg.setImageBitmap(bitmap);
							}
						}
					}
					break;
				default:
					break;
				}
			}

		};
		super.init(this);
		// Starts the first page load once UI and listeners are set up.
		handler.sendEmptyMessage(GHF.ObtainEnum.QUERY_LIST.v);
	}

	@Override
	protected void initUI() {
		listView = findViewById(R.id.mes_listview);
		vFootView = inflater.inflate(R.layout.layout_list_empty_item, null);
		((TextView) vFootView.findViewById(R.id.empty_data)).setText("加载更多动态");
	}

	@Override
	protected void initListener() {
		// Each call inflates a new row instead of reusing the recycled view. Every row posts a
		// QUERY_HEAD message, so its avatar fills in after the row is returned.
		adapter = new IceBaseAdapter(list) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (list != null) {
					final QueryUserVo quv = (QueryUserVo) list.get(position);
					if (quv != null) {

						view = inflater.inflate(
								R.layout.activity_driving_messagefrienditem,
								null);

						TextView name = (TextView) view
								.findViewById(R.id.fri_name);
						name.setText(quv.getNickName());

						TextView dynamics = (TextView) view
								.findViewById(R.id.fri_dynamics);
						dynamics.setText(quv.getDynamics());

						ImageView sex = (ImageView) view
								.findViewById(R.id.fri_sex);
						// Sex 0 selects the male icon; any other value shows the female icon.
						if (quv.getSex() == 0) {
							sex.setBackgroundResource(R.drawable.drive_male);
						} else {
							sex.setBackgroundResource(R.drawable.drive_female);
						}

						ImageView kana = (ImageView) view
								.findViewById(R.id.fri_kana);
						if (quv.isLanvivia()) {
							kana.setVisibility(View.VISIBLE);
						} else {
							// INVISIBLE rather than GONE keeps the badge's layout space.
							kana.setVisibility(View.INVISIBLE);
						}

						Message msg = new Message();
						msg.obj = new QueryUserViewVo(view, quv);
						msg.what = GHF.ObtainEnum.QUERY_HEAD.v;
						handler.sendMessage(msg);

						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										DrivingCarMessageFriendActivity.this,
										DrivingCarPersonalActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("userkey", quv.getUserKey());
								bundle.putInt("frienddataVo", 2);
								intent.putExtras(bundle);
								// Request code 1 lets onActivityResult reload the list when the
								// profile screen returns RESULT_OK.
								startActivityForResult(intent, 1);
							}
						});
					}
				} else {
					view = inflater
							.inflate(R.layout.layout_list_empty_item, null);
				}
				return view;
			}
		};
		// The footer is attached before setAdapter and then hidden. The QUERY_LIST_RESULT branch
		// removes it once the last page is reached or a request fails.
		listView.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);
		listView.setOnScrollListener(new IceOnScrollListener(adapter, vFootView) {
			@Override
			protected void loadMore() {
				handler.sendEmptyMessage(GHF.ObtainEnum.QUERY_LIST.v);
			}

			@Override
			public void setFirstVisibleItem(int firstVisibleItem) {
				super.setFirstVisibleItem(firstVisibleItem);
				// Pull-to-refresh is enabled only while the first row is at the top.
				listView.setRefreshable(firstVisibleItem == 0 ? true : false);
			}
		});
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							// After a one-second pause off the UI thread, list is cleared so the
							// QUERY_LIST result takes the fresh-load branch.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						list = null;
						handler.sendEmptyMessage(GHF.ObtainEnum.QUERY_LIST.v);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Runs on the UI thread after the reload has been posted and closes the
						// refresh indicator.
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}

				}.execute(null, null, null);
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			handler.sendEmptyMessage(GHF.ObtainEnum.QUERY_LIST.v);
		}
	}
}
