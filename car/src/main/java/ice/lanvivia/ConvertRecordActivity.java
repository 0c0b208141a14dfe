/*
 * Lists gold-goods exchange records in pages of `limit` items, using a handler that routes three
 * message codes. QUERY asks IntegralStoreService for a page with the current lpk, state and limit.
 * QUERY_RESULT merges that page into the adapter and keeps the last item's grid in lpk for the
 * next request. SUBMIT_RESULT puts a fetched bitmap into the row image it was requested for.
 * onResume clears lpk and the list before sending QUERY, so each return to the screen reloads from
 * the first page, and the footer is tied to the QUERY code.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.IntegralStoreService;
import ice.lanvivia.myservice.v5.UserFileService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.v4.GoldCoinGoodsVo;
import ice.lanvivia.myvo.v4.GoldGoodsReceiveRecordVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.SFU;

import java.util.List;

/**
 * 兑换记录Activity
 */
public class ConvertRecordActivity extends IceBaseActivity {

	private ListView lvConvertRecord;
	private IceBaseAdapter<GoldGoodsReceiveRecordVo> adapter;
	private List<GoldGoodsReceiveRecordVo> goldGoosReceiveRecords;
	private LayoutInflater inflater;

    /**
     * Starts at -1 for the first page; afterwards it holds the grid of the last loaded record and
     * is sent as lpk with the next QUERY.
     */
    private long lpk = -1;
    private int state = -1;
    /**
     * Page size, passed both to the service request and to adapter.editData.
     */
    private int limit = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化标题管理器
		new IceTitleManager($this, R.layout.activity_only_list_no_divider,
				R.string.convert_record);
		super.init($this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PublicQueryEnum.valueOf(msg.what)) {
				case QUERY:
					// The result comes back on this same handler as QUERY_RESULT, which is why
					// that code is passed as the reply what-value.
					IntegralStoreService.instance().convertRecord(null, ConvertRecordActivity.this.handler,
							GHF.PublicQueryEnum.QUERY_RESULT.v, lpk, state, limit);
					break;
				case QUERY_RESULT:
					// editData gets back the merged list, which is stored again, and reports the
					// last record through editLastData so the next page request carries its grid.
					goldGoosReceiveRecords = adapter.editData(msg, goldGoosReceiveRecords, limit,
							new IceBaseAdapter.editDataListener<GoldGoodsReceiveRecordVo>() {
								@Override
								public void editLastData(GoldGoodsReceiveRecordVo lastobj) {
									lpk = lastobj.getGrid() ;
								}
							});
					ConvertRecordActivity.this.dialog.dismiss();
					break;
				case SUBMIT_RESULT:
					// arg1 == 1 marks a loaded image, and qiVo.getRoom() returns the ImageView
					// given to the QueryImgResultVo when getView asked for the picture.
					if (msg.arg1 == 1) {
						QueryImgResultVo qiVo = (QueryImgResultVo) msg.obj;
						if (qiVo != null) {
							ImageView ivImg = (ImageView) qiVo
									.getRoom();
							if (ivImg != null) {
								ivImg.setImageBitmap(qiVo.getBitmap());
							}
						}
					}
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
		lvConvertRecord = (ListView) findViewById(R.id.lv_list);
	}

	/**
	 * Uses handler and lvConvertRecord, so initDH and initUI must have run first.
	 */
	@Override
	protected void initListener() {
		// 初始化适配器,并修改空视图的状态和提示内容
		adapter = new IceBaseAdapter<GoldGoodsReceiveRecordVo>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// 判断是否有数据
				if (!super.isEmpty()) {
					LinearLayout llRoom;
					TextView tvGname;
					TextView tvGold;
					TextView tvState;
					ImageView ivImg;
					// A recycled row is reused only if it carries a holder tag; the empty view
					// built by getEmptyView is not treated as a recycled row here.
					if (convertView != null && convertView.getTag() != null) {
						IceBaseViewHolder holder = (IceBaseViewHolder) convertView
								.getTag();
						llRoom = holder.getLl("room");
						tvGname = holder.getTv("gname");
						tvGold = holder.getTv("gold");
						tvState = holder.getTv("state");
						ivImg = holder.getIv("img");
					} else {
						IceBaseViewHolder holder = new IceBaseViewHolder();
						convertView = ConvertRecordActivity.this.inflater.inflate(
								R.layout.layout_list_convert_record_item, null);
						llRoom = (LinearLayout) convertView
								.findViewById(R.id.ll_room);
						holder.setLl("room", llRoom);
						tvGname = (TextView) convertView
								.findViewById(R.id.tv_gname);
						holder.setTv("gname", tvGname);
						tvGold = (TextView) convertView
								.findViewById(R.id.tv_integral);
						holder.setTv("gold", tvGold);
						tvState = (TextView) convertView
								.findViewById(R.id.tv_state);
						holder.setTv("state", tvState);
						ivImg = (ImageView) convertView
								.findViewById(R.id.iv_image);
						holder.setIv("img", ivImg);
						convertView.setTag(holder);
					}

					GoldGoodsReceiveRecordVo grVo = getItemVo(position);
					if (grVo != null && grVo.getGoods() != null) {
						GoldCoinGoodsVo gVo = grVo.getGoods();
						tvGname.setText(gVo.getGname());
						// Example: money 5 and integral 100 gives the SFU-formatted coin count
						// plus "金币 + 5元". With only money above zero it shows "5元", and with only
						// integral it shows the coin text. When both are zero or less, the text is
						// not set.
						if (gVo.getMoney() > 0 && gVo.getIntegral() > 0) {
							tvGold.setText(SFU.ins().format(
									gVo.getIntegral(), 0)
									+ "金币 + " + gVo.getMoney() + "元");
						} else {
							if (gVo.getMoney() > 0) {
								tvGold.setText(gVo.getMoney() + "元");
							}
							if (gVo.getIntegral() > 0) {
								tvGold.setText(SFU.ins().format(
										gVo.getIntegral(), 0)
										+ "金币");
							}
						}
						tvState.setText(grVo.getStateSCN());
						// 获取图片
						UserFileService.instance().queryUserFile2BitMap(null,
								ConvertRecordActivity.this.handler, GHF.PublicQueryEnum.SUBMIT_RESULT.v,
								"goldgoods", gVo.getImgtime(), gVo.getIgid(),
								".png", new QueryImgResultVo(ivImg));
						// The record is stored on the row so the click handler reads it from the
						// view instead of from the position.
						llRoom.setTag(grVo);
						llRoom.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								GoldGoodsReceiveRecordVo vo = (GoldGoodsReceiveRecordVo) v
										.getTag();
								if (vo != null) {
									Intent intent = new Intent();
									// CommodityInfoActivity receives the whole record under the
									// key "userObj".
									intent.putExtra("userObj", vo);
									intent.setClass(ConvertRecordActivity.this.$this,
											CommodityInfoActivity.class);
									startActivity(intent);
								}
							}
						});
					}
				} else {
					convertView = getEmptyView(ConvertRecordActivity.this.inflater, "无数据");
				}
				return convertView;
			}
		};
		// 初始化Footer
		adapter.initFootView(lvConvertRecord, inflater, "加载更多",
				handler, GHF.PublicQueryEnum.QUERY.v);
		// 为ListView设置Adapter
		lvConvertRecord.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		lpk = -1;
		// Clearing the list with lpk = -1 means the merge in QUERY_RESULT starts from an empty
		// list.
		goldGoosReceiveRecords = null;
		handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
	}

}
