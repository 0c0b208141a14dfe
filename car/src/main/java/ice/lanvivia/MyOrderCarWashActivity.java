/*
 * Lists the user's car-wash orders in pages, using lastAtime as a cursor. onResume resets the
 * cursor to -1 and sends QUERY, and CarWashService replies with QUERY_RESULT. editData then merges
 * that page into the list and reports the last item, whose addtime becomes the cursor for the next
 * QUERY. The list footer sends further QUERY messages through the same handler. Tapping a row
 * opens that order's detail screen.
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
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarWashService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.v5.OrderCarWashVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;

import java.util.List;

public class MyOrderCarWashActivity extends IceBaseActivity {

	private LayoutInflater inflater;
	private ListView lvList;
	private List<OrderCarWashVo> list;
	private IceBaseAdapter<OrderCarWashVo> adapter;
	/**
	 * The paging cursor: -1 asks for the first page, and otherwise it holds the addtime of the
	 * last loaded order.
	 */
	private long lastAtime = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager($this,R.layout.layout_only_listview,"我的洗车记录");
		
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
					// Sends the current cursor so that the service returns the records that follow
					// it.
					CarWashService.getInstance().myOrderCarWash("加载洗车记录中,请稍候...", handler, GHF.PublicQueryEnum.QUERY_RESULT.v,lastAtime);
					break;
				case QUERY_RESULT:
					dialog.dismiss();
					// The result message, the shared list and 15 are all passed to editData, which
					// calls back with the last item so the cursor can move forward.
					adapter.editData(msg, list, 15, new IceBaseAdapter.editDataListener<OrderCarWashVo>() {

						@Override
						public void editLastData(OrderCarWashVo lastobj) {
							lastAtime = lastobj.getAddtime();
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
		adapter = new IceBaseAdapter<OrderCarWashVo>() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (!isEmpty()) {
					TextView tvCarcode,tvItem,tvPrice,tvAddTime,tvState,tvCustom,tvOtime;
					LinearLayout llRoom;
					// A recycled view is reused only if it carries a holder tag. Otherwise a new
					// row is inflated, and its child views are cached in the holder under string
					// keys, so later binds skip findViewById.
					if (convertView != null && convertView.getTag() != null) {
						IceBaseViewHolder holder = (IceBaseViewHolder) convertView.getTag();
						tvCarcode = holder.getTv("carcode");
						tvItem = holder.getTv("item");
						tvPrice = holder.getTv("price");
						tvAddTime = holder.getTv("addtime");
						tvState = holder.getTv("state");
						tvCustom = holder.getTv("custom");
						tvOtime = holder.getTv("otime");
						llRoom = holder.getLl("room");
					} else {
						convertView = inflater.inflate(R.layout.layout_list_order_carwash_item, null);
						IceBaseViewHolder holder = new IceBaseViewHolder();
						tvCarcode = (TextView) convertView.findViewById(R.id.tv_carcode);
						holder.setTv("carcode", tvCarcode);
						tvItem = (TextView) convertView.findViewById(R.id.tv_item);
						holder.setTv("item", tvItem);
						tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
						holder.setTv("price", tvPrice);
						tvAddTime = (TextView) convertView.findViewById(R.id.tv_addtime);
						holder.setTv("addtime", tvAddTime);
						tvState = (TextView) convertView.findViewById(R.id.tv_state);
						holder.setTv("state", tvState);
						tvCustom = (TextView) convertView.findViewById(R.id.tv_custom);
						holder.setTv("custom", tvCustom);
						tvOtime = (TextView) convertView.findViewById(R.id.tv_otime);
						holder.setTv("otime", tvOtime);
						llRoom = (LinearLayout) convertView.findViewById(R.id.ll_room);
						holder.setLl("room", llRoom);
						convertView.setTag(holder);
					}
					OrderCarWashVo vo = getItemVo(position);
					tvCarcode.setText(vo.getCarcode());
					tvCustom.setText(vo.getCustom());
					
					String state = "";
					// Because rows are recycled, a paystate outside 0 to 3 leaves the text empty
					// and keeps whatever colour the view had from its last use.
					switch (vo.getPaystate()) {
					case 0:
						state = "未付款";
						tvState.setTextColor(getResources().getColor(R.color.red));
						break;
					case 1:
						state = "已付款";
						tvState.setTextColor(getResources().getColor(R.color.blue));
						break;
					case 2:
						state = "洗车中";
						tvState.setTextColor(getResources().getColor(R.color.yellow));
						break;
					case 3:
						state = "已完成";
						tvState.setTextColor(getResources().getColor(R.color.black));
						break;
					}
					tvState.setText(state);
					
					tvItem.setText(new StringBuilder().append(vo.getTname()).append("-").append(vo.getIname()).toString());
					tvPrice.setText(SFU.ins().format(vo.getPrice(), 1));
					tvAddTime.setText(IET.ins().format(vo.getAddtime(), "yyyyMMddHHmmss", "yy-MM-dd HH:mm:ss"));
					// Both time fields are built from addtime, using different input and output
					// patterns.
					tvOtime.setText(IET.ins().format(vo.getAddtime(), "yyyyMMddHHmm", "MM-dd HH:mm"));

					// The tag is reset on every bind, so a recycled row opens the order it now
					// shows and not an earlier one.
					llRoom.setTag(vo);
					llRoom.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							OrderCarWashVo ocw = (OrderCarWashVo) v.getTag();
							if (ocw != null) {
								Intent intent = new Intent();
								intent.putExtra("userObj", ocw);
								intent.setClass(MyOrderCarWashActivity.this.$this, OrderCarWashInfoActivity.class);
								startActivity(intent);
							}
						}
					});
				} else {
					convertView = getEmptyView(inflater, "无任何洗车记录");
				}
				return convertView;
			}
		};
		// The footer is given the handler and the QUERY code, so "load more" feeds the same query
		// path. This call needs handler to be set already.
		adapter.initFootView(lvList, inflater, "加载更多", handler, GHF.PublicQueryEnum.QUERY.v);
		lvList.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the cursor makes each resume, including the first one after onCreate, reload
		// from the first page, so changes made on the detail screen show up on return.
		lastAtime = -1;
		handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
	}
}
