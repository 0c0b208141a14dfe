/*
 * Shows the signed-in user's tickets as a paged list, either only usable ones or all of them,
 * chosen by the "intType" extra. onCreate picks the query state and the title, then sends QUERY to
 * the handler. The handler asks MaintianOrderService for one page, and on QUERY_RESULT it merges
 * the reply into utvs through the adapter, keeping the last ticket's query time in ltime as the
 * starting point of the next page. The adapter's footer is wired to the same handler and QUERY
 * code, and getView styles each row by ticket type and usage state.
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

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.UserTicketVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.List;

//卡券
public class MyTicketActivity extends IceBaseActivity{
	/**
	 * Shared by initUI and getView for inflating both the ticket rows and the empty-state view.
	 */
	private LayoutInflater inflater;
	
	private ListView lvList;
	private IceBaseAdapter<UserTicketVo> adapter;
	
	/**
	 * Tickets gathered across all pages so far; on every result it is replaced by what
	 * adapter.editData returns.
	 */
	private List<UserTicketVo> utvs;
	/**
	 * Paging cursor sent with each query: it starts at -1 for the first page and then holds the
	 * query time of the last ticket received.
	 */
	private long ltime = -1;
	/**
	 * Page size, passed both to the service and to editData so that both use the same number of
	 * items for a full page.
	 */
	private final int QUERY_LIMIT = 10;
	
	//0只查可用卡券|-1全部卡券
	private int state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any intType other than 0 selects state -1 (the title button sends 1), so that screen
		// lists all tickets and has no further button.
		int type = getIntent().getIntExtra("intType", 0);
		if(type == 0){
			state = 0;
		}else{
			state = -1;
		}
		if(type == 0){
			new IceTitleManager($this, R.layout.layout_only_listview_nodrivider, "卡券", R.string.all_ticket, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a second instance of this activity on the full list rather than
					// reloading the current one.
					Intent intent = new Intent();
					intent.putExtra("intType", 1);
					intent.setClass(MyTicketActivity.this.$this, MyTicketActivity.class);
					MyTicketActivity.this.startActivity(intent);
				}
			});
		}else{
			new IceTitleManager($this, R.layout.layout_only_listview_nodrivider, "全部卡券");
		}
		// The handler and the adapter must both exist before the message below is handled, because
		// QUERY touches both.
		super.init($this);
		handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
	}
	
	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog){
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PublicQueryEnum.valueOf(msg.what)) {
				case QUERY:
					// Marks the list as loading, then requests a page with user id, state, cursor
					// and page size; the reply comes back to this handler as QUERY_RESULT.
					adapter.loadingData();
					MaintianOrderService.instance().getUserTickets("获取用户券中,请稍候...", handler, GHF.PublicQueryEnum.QUERY_RESULT.v, LanviVia.getUserId_2(), state, -1, ltime, QUERY_LIMIT);
					break;
				case QUERY_RESULT:
					dialog.dismiss();
					// The callback receives the last ticket of the merged data, so the next QUERY
					// continues after it.
					utvs = adapter.editData(msg, utvs, QUERY_LIMIT, new IceBaseAdapter.editDataListener<UserTicketVo>(){
						@Override
						public void editLastData(UserTicketVo lastobj) {
							ltime = lastobj.getQueryTime();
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
		lvList = (ListView)this.findViewById(R.id.lv_list);
	}

	@Override
	protected void initListener() {
		adapter = new IceBaseAdapter<UserTicketVo>(){
			@Override
			public View getView(int position, View v, ViewGroup paret) {
				View rview = null;
				if(!adapter.isEmpty()){
					UserTicketVo vo = adapter.getItemVo(position);
					// A recycled row without a holder tag, such as the empty view, is not reused;
					// a fresh row is inflated and its widgets are stored in the holder under
					// string keys.
					if(v == null || v.getTag() == null){
						rview = inflater.inflate(R.layout.layout_list_user_ticket_item, null);
						IceBaseViewHolder holder = new IceBaseViewHolder();
						LinearLayout llTop = (LinearLayout)rview.findViewById(R.id.ll_top);
						holder.setLl("room_top", llTop);
						LinearLayout llBottom = (LinearLayout)rview.findViewById(R.id.ll_bottom);
						holder.setLl("room_bottom", llBottom);
						View vLine = rview.findViewById(R.id.v_line);
						holder.setV("room_line", vLine);
						TextView tvName = (TextView)rview.findViewById(R.id.tv_name);
						holder.setTv("name", tvName);
						TextView tvMoney = (TextView)rview.findViewById(R.id.tv_money);
						holder.setTv("money", tvMoney);
						TextView tvTime = (TextView)rview.findViewById(R.id.tv_time);
						holder.setTv("time", tvTime);
						ImageView ivIcon = (ImageView)rview.findViewById(R.id.iv_icon);
						holder.setIv("icon", ivIcon);
						rview.setTag(holder);
					}else{
						rview = v;
					}
					IceBaseViewHolder holder = (IceBaseViewHolder)rview.getTag();
					TextView tvName = holder.getTv("name");
					TextView tvMoney = holder.getTv("money");
					TextView tvTime = holder.getTv("time");
					ImageView ivIcon = holder.getIv("icon");
					LinearLayout llTop = holder.getLl("room_top");
					LinearLayout llBottom = holder.getLl("room_bottom");
					View vLine = holder.getV("room_line");
					
					StringFormatUtils formatUtils = StringFormatUtils.instance();
					
					//type:1保养优惠券|2洗车优惠券
					switch (vo.getTtype()) {
					//type:1保养优惠券|2洗车优惠券
					case 1:
						ivIcon.setImageResource(R.drawable.ticket_icon_maintain);
						break;
					case 2:
						ivIcon.setImageResource(R.drawable.ticket_icon_carwash);
						break;
					// Other ticket types set no icon.
					default:
						break;
					}
					
					tvName.setText(vo.getTname());
					// utState 0 means usable and gets the normal drawables; 1 shows as used; every
					// other value is treated as expired, and both inactive cases use the expired
					// drawables.
					switch (vo.getUtState()) {
					case 1:
						tvTime.setText("已使用");
						llTop.setBackgroundResource(R.drawable.selector_ticket_expired_background_tltr);
						vLine.setBackgroundResource(R.drawable.shape_ticket_expired_dash_line);
						llBottom.setBackgroundResource(R.drawable.selector_ticket_expired_background_blbr);
						break;
					default:
						tvTime.setText("已过期");
						llTop.setBackgroundResource(R.drawable.selector_ticket_expired_background_tltr);
						vLine.setBackgroundResource(R.drawable.shape_ticket_expired_dash_line);
						llBottom.setBackgroundResource(R.drawable.selector_ticket_expired_background_blbr);
						break;
					case 0:
						// A validityEnd of -1 means no expiry; otherwise the stored yyyyMMddHHmmss
						// value is rewritten as yyyy-MM-dd after the prefix text.
						if(vo.getValidityEnd() == -1){
							tvTime.setText("无限期");
						}else{
							tvTime.setText("有效期至"+IET.instance().format(vo.getValidityEnd(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
						}
						llTop.setBackgroundResource(R.drawable.selector_ticket_background_tltr);
						vLine.setBackgroundResource(R.drawable.shape_ticket_dash_line);
						llBottom.setBackgroundResource(R.drawable.selector_ticket_background_blbr);
						break;
					}
					
					// The amount goes through Float.valueOf and is then formatted with 2 as the
					// precision argument.
					tvMoney.setText(formatUtils.format(Float.valueOf(vo.getTmoney()), 2));
				}else{
					// While the adapter has no items, every position returns the empty-state
					// message view.
					rview = getEmptyView(inflater, "无任何用户卡券.");
				}
				return rview;
			}
		};
		// The footer is given the handler and the QUERY code, the same message that loads the
		// first page, so further loads continue from ltime.
		adapter.initFootView(lvList, inflater, "加载更多卡券", handler, GHF.PublicQueryEnum.QUERY.v);
		lvList.setAdapter(adapter);
	}
}
