/*
 * Lets the user pick one voucher from their list and returns it to the calling screen. onCreate
 * reads the voucher type, sets up a handler and asks MaintianOrderService for the user's vouchers.
 * The GET_TICKETS reply either fills the adapter or shows the empty tip. Row taps toggle
 * currentPos, which getView reads for the highlighted background and the confirm button reads for
 * the result. Confirm returns the chosen UserTicketVo under "ticket" with RESULT_OK, and cancel
 * returns result 0.
 */
package ice.lanvivia.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.UserTicketVo;
import ice.lanvivia.utils.IET;

import java.io.Serializable;
import java.util.List;

/**
 * 选择抵用券列表
 */
public class TicketSelectActivity extends IceBaseActivity {
	private ListView lvTickets;
	private LayoutInflater inflater;
	private IceBaseAdapter<UserTicketVo> adapter;

	private Button btnOK;
	private Button btnCancel;
	private TextView emptyTip;
	/**
	 * Index of the highlighted row, or -1 when none is chosen; the confirm button refuses to
	 * finish while it is -1.
	 */
	private int currentPos = -1;
	
	/**
	 * Voucher type sent with the request; it comes from the "intType" extra and falls back to 1
	 * when that extra is absent.
	 */
	private int ttype = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ttype = getIntent().getIntExtra("intType", 1);
		new IceTitleManager($this, R.layout.activity_ticket_select, "选择抵用券");
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.MaintainOrderEnum.valueOf(msg.what)) {
				case GET_TICKETS:
					TicketSelectActivity.this.dialog.dismiss();
					// An arg1 of 1 marks a successful load with a List<UserTicketVo> in obj; any
					// other value leaves the list untouched and only shows the empty tip.
					if (msg.arg1 == 1) {
						adapter.setData((List<UserTicketVo>) msg.obj);
					} else {
						emptyTip.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		};
		// The handler above dereferences adapter and emptyTip, so both must be assigned before the
		// request below can deliver a GET_TICKETS reply.
		init(this);
		MaintianOrderService.instance().getUserTickets("获取抵用券中...", handler,
				GHF.MaintainOrderEnum.GET_TICKETS.v, LanviVia.getUserId_2(),ttype);
		
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		lvTickets = (ListView) findViewById(R.id.tickets_ticket_list);
		emptyTip = (TextView) findViewById(R.id.tickets_empty_tips);
		btnOK = (Button) findViewById(R.id.ticket_btn_select);
		btnCancel = (Button) findViewById(R.id.ticket_btn_cancel);
	}

	@Override
	protected void initListener() {
		
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (currentPos == -1) {
					Toast.makeText(
							$this,
							"请选择抵用券",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					Intent data = new Intent();
					// The caller reads the extra back as a Serializable, so this cast requires
					// UserTicketVo to be Serializable or it throws ClassCastException.
					data.putExtra("ticket", (Serializable)adapter.getItemVo(currentPos));
					setResult(RESULT_OK,data);
					finish();
				} 
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 0 is the value of Activity.RESULT_CANCELED, so the caller sees a cancel with no
				// data.
				setResult(0);
				finish();
			}
		});
		
		lvTickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// 再次点击已选中项则取消选择
				if (position != currentPos) {
					// Tapping row 2 and then row 4 moves the selection to 4; tapping row 4 again
					// falls to the else branch and clears it.
					currentPos = position;
				}else {
					currentPos = -1;
				}
				// Redraws the visible rows so getView moves the highlighted background to the new
				// currentPos.
				adapter.notifyDataSetChanged();
			}
		});

		adapter = new IceBaseAdapter<UserTicketVo>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a row is inflated and its child views cached in a ViewHolder
				// tag only once, and later calls reuse that holder.
				if (convertView == null) {
					convertView = TicketSelectActivity.this.inflater.inflate(
							R.layout.layout_list_ticket_item, null);
					ViewHolder holder = new ViewHolder();
					holder.tname = (TextView) convertView
							.findViewById(R.id.ticket_tname);
					holder.tprice = (TextView) convertView
							.findViewById(R.id.ticket_tmoney);
					holder.tQueryTime = (TextView) convertView
							.findViewById(R.id.ticket_tquery_time);
					holder.tVaildFor = (TextView) convertView
							.findViewById(R.id.ticket_tVaildFor);
					holder.tvMinMoney = (TextView) convertView.findViewById(R.id.tv_minmoney);
					convertView.setTag(holder);
				}
				ViewHolder holder = (ViewHolder) convertView.getTag();
				UserTicketVo vo = getItemVo(position);
				if (vo != null) {
					convertView.setVisibility(View.VISIBLE);
					holder.tname.setText(vo.getTname());
					holder.tprice.setText("￥"+vo.getTmoney());
					// Converts the raw query time from the compact yyyyMMddHHmmss form into a
					// readable Chinese date pattern; appending "" turns the result into a String.
					holder.tQueryTime.setText(IET.instance().format(
							vo.getQueryTime(), "yyyyMMddHHmmss",
							"yyyy年M月d日 HH:mm:ss")
							+ "");
					// A bound of -1 on either end means no expiry and is shown as 永久; otherwise
					// the two raw values are joined with 至.
					if (vo.getValidityStart() == -1
							|| vo.getValidityEnd() == -1) {
						holder.tVaildFor.setText("永久");
					} else {
						holder.tVaildFor
								.setText(vo.getValidityStart() + "至" + vo.getValidityEnd());
					}
					// Both branches set a background because a recycled row may still carry the
					// highlight of the row it showed before.
					if(position == currentPos){
						convertView.setBackgroundResource(R.drawable.shape_ticket_list_item_check);
					}else {
						convertView.setBackgroundResource(R.drawable.shape_ticket_list_item);
					}
					// A minimum spend above 0 shows the threshold line; otherwise the line is
					// hidden with GONE, which also resets any state left on a recycled row.
					if (vo.getMinmoney() > 0) {
						holder.tvMinMoney.setVisibility(View.VISIBLE);
						holder.tvMinMoney.setText("满" + vo.getMinmoney() + "元可用");
					} else {
						holder.tvMinMoney.setVisibility(View.GONE);
					}
				} else {
					// A null item hides the row instead of showing the old text of a recycled
					// view.
					convertView.setVisibility(View.GONE);
				}
				return convertView;
			}

			class ViewHolder {
				TextView tname;
				TextView tprice;
				TextView tQueryTime;
				TextView tVaildFor;
				TextView tvMinMoney;
			}

		};
		lvTickets.setAdapter(adapter);
	}
}
