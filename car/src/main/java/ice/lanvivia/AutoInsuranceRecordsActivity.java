/*
 * Lists the user's insurance policy records page by page, filtered by a two-option radio selector.
 * onCreate sends QUERY to the handler, which asks InsuranceService for records using the current
 * state and the lastAtime cursor, and the reply comes back to the same handler as QUERY_RESULT.
 * That reply is merged into irs through the adapter, and a callback stores the last record's
 * atime, so the next QUERY fired by the adapter's "load more" footer continues after it. Changing
 * the radio choice clears irs and lastAtime and queries again. The handler built in initDH uses
 * the adapter built in initListener, so both must exist before QUERY_RESULT arrives.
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
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceRadioButtonChangedListener;
import ice.lanvivia.myservice.v5.InsuranceService;
import ice.lanvivia.myview.IceRadioButtons;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.myvo.v5.InsuranceRecordVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.List;

/**
 * 保险记录
 */
public class AutoInsuranceRecordsActivity extends IceBaseActivity {
	private ListView lvList;
	private IceRadioButtons irbBtns;
	private IceBaseAdapter<InsuranceRecordVo> adapter;
	private LayoutInflater inflater;
	/**
	 * Record filter sent with each query; the radio listener sets it to 0 or 1 from the id of the
	 * chosen button.
	 */
	private int state = 0;
	/**
	 * Records loaded so far; setting it to null makes the next result start a fresh list.
	 */
	private List<InsuranceRecordVo> irs;
	/**
	 * Paging cursor: the atime of the last loaded record, passed to the service so the next page
	 * follows it; -1 is the value used for a first page.
	 */
	private long lastAtime = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager($this,
				R.layout.activity_insurance_records, "保单记录");
		super.init($this);
		// Starts loading the first page as soon as the screen is set up.
		handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);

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
					// The QUERY_RESULT code routes the service's reply back to this handler; state
					// and lastAtime are read at send time, so they must be updated before QUERY is
					// sent.
					InsuranceService.getInstance().queryInsuranceRecords(null,
							handler, GHF.PublicQueryEnum.QUERY_RESULT.v, state,
							lastAtime);
					break;
				case QUERY_RESULT:
					dialog.dismiss();
					// Hands the reply, the records so far and a page size of 10 to the adapter,
					// which returns the updated list; the callback receives the last record so
					// lastAtime advances for the next page.
					irs = adapter.editData(msg, irs, 10,
							new IceBaseAdapter.editDataListener<InsuranceRecordVo>() {
								@Override
								public void editLastData(
										InsuranceRecordVo lastobj) {
									lastAtime = lastobj.getAtime();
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
		irbBtns = (IceRadioButtons) findViewById(R.id.irb_btns);
		// Fills the selector from InsuranceRadioBtnType with index 0 preselected, matching the
		// initial state of 0.
		irbBtns.setButtons(GlobalTypes.InsuranceRadioBtnType, 0);
		lvList = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	protected void initListener() {
		adapter = new IceBaseAdapter<InsuranceRecordVo>() {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// A non-empty adapter binds a record row; otherwise the empty view with its
				// message is returned.
				if (!isEmpty()) {
					TextView tvTime;// 时间
					TextView tvCarcode;// 车牌
					TextView tvItemBase;// 基本险
					LinearLayout llItemBase;
					TextView tvItemAdd;// 附加
					LinearLayout llItemAdd;
					TextView tvItemTCI;// 交强险
					LinearLayout llItemTCI;
					TextView tvMoney;
					LinearLayout llRoom;
					LinearLayout llItemTemp;
					TextView tvItemTemp;
					LinearLayout llItemVL;
					TextView tvItemVL;
					LinearLayout llItemIdcard;
					TextView tvItemIdcard;
					TextView tvInsuranceRemark;// 说明问题

					// A recycled view is reused only when it carries a holder tag; any other view
					// is replaced by a freshly inflated row whose child views are stored in the
					// holder under string keys that the else branch reads back.
					if (view == null || view.getTag() == null) {
						view = inflater.inflate(
								R.layout.layout_list_insurance_record_item,
								null);

						IceBaseViewHolder holder = new IceBaseViewHolder();

						llRoom = (LinearLayout) view.findViewById(R.id.ll_room);
						holder.setLl("room", llRoom);

						tvTime = (TextView) view.findViewById(R.id.tv_time);
						holder.setTv("time", tvTime);

						tvCarcode = (TextView) view
								.findViewById(R.id.tv_carcode);
						holder.setTv("carcode", tvCarcode);

						llItemBase = (LinearLayout) view
								.findViewById(R.id.ll_item_base);
						holder.setLl("itemBase", llItemBase);

						tvItemBase = (TextView) view
								.findViewById(R.id.tv_item_base);
						holder.setTv("itemBase", tvItemBase);

						llItemAdd = (LinearLayout) view
								.findViewById(R.id.ll_item_add);
						holder.setLl("itemAdd", llItemAdd);

						tvItemAdd = (TextView) view.findViewById(R.id.tv_item_add);
						holder.setTv("itemAdd", tvItemAdd);

						llItemTCI = (LinearLayout) view
								.findViewById(R.id.ll_item_TCI);
						holder.setLl("itemTCI", llItemTCI);

						tvItemTCI = (TextView) view.findViewById(R.id.tv_item_TCI);
						holder.setTv("itemTCI", tvItemTCI);

						tvMoney = (TextView) view.findViewById(R.id.tv_money);
						holder.setTv("money", tvMoney);

						llItemTemp = (LinearLayout) view
								.findViewById(R.id.ll_item_temp);
						holder.setLl("itemTemp", llItemTemp);

						tvItemTemp = (TextView) view.findViewById(R.id.tv_item_temp);
						holder.setTv("itemTemp", tvItemTemp);

						llItemVL = (LinearLayout) view
								.findViewById(R.id.ll_item_vl);
						holder.setLl("itemVL", llItemVL);

						tvItemVL = (TextView) view.findViewById(R.id.tv_item_vl);
						holder.setTv("itemVL", tvItemVL);

						llItemIdcard = (LinearLayout) view
								.findViewById(R.id.ll_item_idcard);
						holder.setLl("idcard", llItemIdcard);

						tvItemIdcard = (TextView) view
								.findViewById(R.id.tv_item_idcard);
						holder.setTv("idcard", tvItemIdcard);

						tvInsuranceRemark = (TextView) view
								.findViewById(R.id.tv_insurance_remark);
						holder.setTv("remark", tvInsuranceRemark);

						view.setTag(holder);

					} else {
						IceBaseViewHolder holder = (IceBaseViewHolder) view
								.getTag();

						tvTime = holder.getTv("time");// 时间

						tvCarcode = holder.getTv("carcode");// 车牌

						tvItemBase = holder.getTv("itemBase");// 基本险

						tvItemAdd = holder.getTv("itemAdd");// 附加

						tvItemTCI = holder.getTv("itemTCI");// 交强险

						tvMoney = holder.getTv("money");

						llItemBase = holder.getLl("itemBase");

						llItemAdd = holder.getLl("itemAdd");

						llItemTCI = holder.getLl("itemTCI");

						llRoom = holder.getLl("room");

						llItemTemp = holder.getLl("itemTemp");

						tvItemTemp = holder.getTv("itemTemp");

						llItemVL = holder.getLl("itemVL");

						tvItemVL = holder.getTv("itemVL");
						llItemIdcard = holder.getLl("idcard");

						tvItemIdcard = holder.getTv("idcard");

						tvInsuranceRemark = holder.getTv("remark");
					}

					final InsuranceRecordVo vo = getItemVo(position);

					// Each optional section below is set to VISIBLE or GONE on every bind because
					// rows are recycled; skipping either branch would leave the previous record's
					// layout in place.
					tvCarcode.setText(vo.getCarcode());
					// 基本险
					if ("".equals(vo.getItemBase())) {
						llItemBase.setVisibility(View.GONE);
					} else {
						tvItemBase.setText(vo.getItemBase());
						llItemBase.setVisibility(View.VISIBLE);
					}
					// 附加险
					if ("".equals(vo.getItemAdd())) {
						llItemAdd.setVisibility(View.GONE);
					} else {
						tvItemAdd.setText(vo.getItemAdd());
						llItemAdd.setVisibility(View.VISIBLE);
					}
					// 交强险
					if ("".equals(vo.getItemTCI())) {
						llItemTCI.setVisibility(View.GONE);
					} else {
						llItemTCI.setVisibility(View.VISIBLE);
						tvItemTCI.setText(vo.getItemTCI());
					}
					// The vehicle line is shown only when a positive vlid comes with a loaded vl
					// object, and it reads as the code followed by the owner name.
					if (vo.getVlid() > 0 && vo.getVl() != null) {
						llItemVL.setVisibility(View.VISIBLE);
						tvItemVL.setText(vo.getVl().getCode() + " "
								+ vo.getVl().getOwnerName());
					} else
						llItemVL.setVisibility(View.GONE);
					if (vo.getIdcard() != null && vo.getIdcard().length() > 0) {
						llItemIdcard.setVisibility(View.VISIBLE);
						tvItemIdcard.setText(vo.getIdcard());
					} else {
						llItemIdcard.setVisibility(View.GONE);
					}
					// For hastemp 1 the text is built line by line: tempday 30 and tempmoney 5000
					// give "预期投保天数：30天" then "期望保额：5000元". A feedback line is added only when
					// rtempContent is non-empty.
					if (vo.getHastemp() == 1) {
						llItemTemp.setVisibility(View.VISIBLE);
						StringBuffer content = new StringBuffer("描述：")
								.append(vo.getTempcontent()).append("\n")
								.append("预期投保天数：").append(vo.getTempday())
								.append("天\n").append("期望保额：")
								.append(vo.getTempmoney()).append("元");
						if (vo.getRtempContent() != null
								&& vo.getRtempContent().length() > 0)
							content.append("\n").append("反馈描述：")
									.append(vo.getRtempContent());
						// The remark link appears only for a URL starting with "http". The
						// WebUrlVo is kept on the view's tag, so a click opens URLActivity with
						// the URL bound most recently.
						if (vo.getRtempurl() != null
								&& vo.getRtempurl().startsWith("http")) {
							WebUrlVo webVo = new WebUrlVo();
							webVo.setTitle("险种介绍");
							webVo.setUrl(vo.getRtempurl());
							tvInsuranceRemark.setTag(webVo);
							tvInsuranceRemark
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											WebUrlVo webVo = (WebUrlVo) v
													.getTag();
											if (webVo != null) {
												Intent intent = new Intent();
												intent.putExtra("webUrl",
														webVo);
												intent.setClass(
														AutoInsuranceRecordsActivity.this.$this,
														URLActivity.class);
												startActivity(intent);
											}
										}
									});
							tvInsuranceRemark.setVisibility(View.VISIBLE);
						} else
							tvInsuranceRemark.setVisibility(View.GONE);
						tvItemTemp.setText(content.toString());
					} else
						llItemTemp.setVisibility(View.GONE);

					llRoom.setTag(vo);
					// Clears any listener left from a recycled row, so only records in state 1
					// open the details screen.
					llRoom.setOnClickListener(null);
					
					// State 0 shows "等待反馈" in orange; state 1 shows the money formatted with 2
					// decimals in black.
					if (vo.getState() == 0) {
						tvMoney.setTextColor(getResources().getColor(
								R.color.font_color_orange));
						tvMoney.setText("等待反馈");
					} else if (vo.getState() == 1) {
						tvMoney.setTextColor(getResources().getColor(
								R.color.black));
						tvMoney.setText(StringFormatUtils.instance()
								.formatMoney(vo.getMoney(), 2));
						llRoom.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								InsuranceRecordVo vo = (InsuranceRecordVo) v
										.getTag();
								if (vo != null) {
									Intent intent = new Intent();
									intent.putExtra("insuranceRecordInfo", vo);
									intent.setClass(
											AutoInsuranceRecordsActivity.this.$this,
											AutoInsuranceRecordDetailsActivity.class);
									startActivity(intent);
								}
							}
						});
					}
					// A waiting record shows the time elapsed since atime, computed by IET from
					// atime and the current time, both in yyyyMMddHHmmss form; any other state
					// shows atime reformatted as a readable date.
					if (vo.getState() == 0)
						tvTime.setText("已等待："
								+ IET
										.ins()
										.format(vo.getAtime() + "",
												"yyyyMMddHHmmss",
												IET.ins()
														.getCurTime(
																"yyyyMMddHHmmss"),
												"yyyyMMddHHmmss"));

					else {
						tvTime.setText(IET.ins()
								.format(vo.getAtime(), "yyyyMMddHHmmss",
										"yyyy年M月d日 HH:mm:ss")
								);
					}

				} else {
					view = getEmptyView(inflater, "无保单记录");
				}
				return view;
			}

		};
		// The footer sends QUERY to the handler, which requests the next page with the current
		// lastAtime.
		adapter.initFootView(lvList, inflater, "加载更多记录", handler,
				GHF.PublicQueryEnum.QUERY.v);
		lvList.setAdapter(adapter);
		irbBtns.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener() {
			@Override
			public void onCheckChanged(SimpleTypeVo vo) {
				// Dropping irs and resetting lastAtime makes the new filter start from its first
				// page instead of appending to the old list; an id other than 0 or 1 keeps the
				// previous state.
				irs = null;
				lastAtime = -1;
				if (vo.getId() == 0)
					state = 0;
				else if (vo.getId() == 1)
					state = 1;
				handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
			}
		});
	}

}
