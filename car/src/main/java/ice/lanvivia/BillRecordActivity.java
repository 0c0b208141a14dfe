/*
 * Lists bill records page by page and opens a detail screen for a tapped row. onCreate reads an
 * optional title and the intType filter, sets the layout, then sends QUERY to the handler. QUERY
 * asks BillService for bills using that type and the ltime cursor; QUERY_RESULT hands the reply to
 * the adapter, which updates the list and reports the last record so its addtime becomes the next
 * cursor. The list footer sends QUERY again to load more.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BillService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.List;

public class BillRecordActivity extends IceBaseActivity {
	private LayoutInflater inflater;
	private ListView lvList;
	private IceBaseAdapter<BillVo> adapter;
	private List<BillVo> bvs;

	/**
	 * Paging cursor: -1 for the first request, then the addtime of the last record received.
	 */
	private long ltime = -1;

	/**
	 * Bill type filter from the intType extra, 0 when absent, sent with every query.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = getIntent().getStringExtra("title");
		if (title == null) {
			title = "账单记录";
		}
		type = getIntent().getIntExtra("intType", 0);

		new IceTitleManager($this, R.layout.layout_only_listview, title);
		super.init($this);

		// The first load goes through the handler, so it follows the same QUERY path as the
		// load-more footer.
		handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
	}

	@Override
	protected void initDH() {
		this.dialog = new IceLoadingDialog($this);
		this.handler = new IceHandler($this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PublicQueryEnum.valueOf(msg.what)) {
				case QUERY:
					// bvs is null before the first reply, so the loading-more state is shown only
					// for later pages.
					if (bvs != null) {
						adapter.loadingMore();
					}
					BillService.getInstance().queryBills(null, handler,
							GHF.PublicQueryEnum.QUERY_RESULT.v, type,
							ltime);
					break;
				case QUERY_RESULT:
					dialog.dismiss();

					// The list returned by editData replaces bvs, and the callback moves ltime
					// forward so the next QUERY continues after this page; 15 is passed to
					// editData with each reply.
					bvs = adapter.editData(msg, bvs, 15,
							new IceBaseAdapter.editDataListener<BillVo>() {
								@Override
								public void editLastData(BillVo lastobj) {
									ltime = lastobj.getAddtime();
								}
							});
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
	}

	@Override
	protected void initListener() {
		adapter = new IceBaseAdapter<BillVo>() {
			private HolderViewVo<LinearLayout> hvRoom;
			private HolderViewVo<TextView> hvTitle, hvMoney, hvTime, hvInfo;

			@Override
			protected void initHolderViewList() {
				initView(inflater, R.layout.layout_list_bill_record_item);
				hvList.add(hvRoom = new HolderViewVo<LinearLayout>("room",
						HolderViewTypeEnum.LL, R.id.ll_room));
				hvList.add(hvTitle = new HolderViewVo<TextView>("title",
						HolderViewTypeEnum.TV, R.id.tv_title));
				hvList.add(hvMoney = new HolderViewVo<TextView>("money",
						HolderViewTypeEnum.TV, R.id.tv_money));
				hvList.add(hvTime = new HolderViewVo<TextView>("time",
						HolderViewTypeEnum.TV, R.id.tv_time));
				hvList.add(hvInfo = new HolderViewVo<TextView>("info",
						HolderViewTypeEnum.TV, R.id.tv_info));
			}

			@Override
			public View getView(int position, View view, ViewGroup arg2) {
				if (!isEmpty()) {
					view = initViews(view);
					BillVo vo = getItemVo(position);
					if (vo != null) {
						StringFormatUtils u = StringFormatUtils.instance();

						hvTitle.v.setText(vo.getInfo());
						// Type 2 with bill type 0 is shown as an outgoing amount, so 12.5 becomes
						// -12.50 and 0 stays 0. Other records get a plus sign when positive, 0
						// when zero, and plain two decimals when negative.
						if (vo.getType() == 2 && vo.getBilltype() == 0) {
							if (vo.getMoney() == 0) {
								hvMoney.v.setText(u.format(vo.getMoney(), 0));
							} else {
								hvMoney.v.setText("-"
										+ u.format(vo.getMoney(), 2));
							}
						} else if (vo.getMoney() > 0) {
							hvMoney.v.setText("+" + u.format(vo.getMoney(), 2));
						} else if (vo.getMoney() == 0) {
							hvMoney.v.setText(u.format(vo.getMoney(), 0));
						} else {
							hvMoney.v.setText(u.format(vo.getMoney(), 2));
						}

						// The text is cleared when there are no golds, so a reused row does not
						// keep an earlier count.
						if (vo.getGolds() > 0) {
							hvInfo.v.setText(vo.getGolds() + "金币");
						} else {
							hvInfo.v.setText("");
						}
						hvTime.v.setText(IET.instance().format(
								vo.getAddtime(), "yyyyMMddHHmmss",
								"yy-MM-dd HH:mm"));

						// The record is stored as the row's tag and read back on click, so a
						// recycled row opens the bill it currently shows.
						hvRoom.v.setTag(vo);
						hvRoom.v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								BillVo vo = (BillVo) view.getTag();
								if (vo != null) {
									Intent intent = new Intent();
									intent.putExtra("billInfo", vo);
									intent.setClass(BillRecordActivity.this.$this,
											BillDetailsActivity.class);
									startActivity(intent);
								}
							}
						});
					}
				} else {
					// With no data the row is replaced by an empty view carrying the no-bills
					// message.
					view = getEmptyView(inflater, "无任何账单信息.");
				}
				return view;
			}
		};

		// The footer is tied to the handler and the QUERY code, so tapping it runs the same query
		// with the current ltime.
		adapter.initFootView(lvList, inflater, "加载更多账单", handler,
				GHF.PublicQueryEnum.QUERY.v);
		adapter.loadingData();
		lvList.setAdapter(adapter);
	}
}
