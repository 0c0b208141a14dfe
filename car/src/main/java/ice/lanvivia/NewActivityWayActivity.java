package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBasePayActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.NewActivityService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.NewActivityVo;
import ice.lanvivia.myvo.PayInfo;
import ice.lanvivia.myvo.v4.NewActivityWayGiftVo;
import ice.lanvivia.myvo.v4.NewActivityWayVo;
import ice.lanvivia.view.IceMsg;
import ice.lanvivia.wxapi.vo.WeChatPayResultVo;

import java.util.List;

/**
 * 功能描述：节油大赛参赛途径
 */
public class NewActivityWayActivity extends IceBasePayActivity {

	/**
	 * Rows are the ways of entering the contest given by naVo, loaded by the QUERY step.
	 */
	private ListView lvList;

	private LayoutInflater inflater;

	private IceBaseAdapter<NewActivityWayVo> adapter;
	
	private NewActivityVo naVo;
	
	/**
	 * Set when an entry button is pressed. onActivityResult later reads its money, content and
	 * nawid, so it must still be the way the payment was made for.
	 */
	private NewActivityWayVo curWayVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The id of this contest drives both the way query and the entry submission.
		naVo = (NewActivityVo) getIntent().getSerializableExtra("newActivityInfo");
		if (naVo == null)
			finish();

		new IceTitleManager($this, R.layout.layout_only_listview, "节油大赛参赛途径");
		
		super.init($this);

		// Loading goes through the handler, so the QUERY branch runs only after init has built the
		// adapter.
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
					// The adapter shows its loading state until QUERY_RESULT arrives. There arg1
					// == 1 means success, with the list in obj.
					adapter.loadingData();
					NewActivityService.instance()
							.queryNewActivityWays(
									"获取参赛途径中,请稍候...",
									handler,
									GHF.PublicQueryEnum.QUERY_RESULT.v, naVo.getId());

					break;
				case QUERY_RESULT:
					dialog.dismiss();
					adapter.loadDataed();
					// Any result other than 1 clears the data so the empty row is shown.
					if (msg.arg1 == 1) {
						@SuppressWarnings("unchecked")
						List<NewActivityWayVo> list = (List<NewActivityWayVo>) msg.obj;

						adapter.setData(list);
					} else 
						adapter.setData(null);

					break;
				case SUBMIT_RESULT:
					dialog.dismiss();
					// arg1 codes: 1 means entered, -1 means no qualifying recharge record, -2
					// means adding the bill failed, 0 means failure. Any other value shows
					// nothing.
					if(msg.arg1 == 1) {
						IceMsg.showMsg($this, "报名成功.");
						
						// RESULT_OK tells the caller that the entry succeeded.
						setResult(RESULT_OK);
						
						NewActivityWayActivity.this.finish();
					} else if(msg.arg1 == -1){
						IceMsg.showMsg($this, "无满足条件的充值记录.");
					} else if(msg.arg1 == -2){
						IceMsg.showMsg($this, "添加账单失败.");
					} else if(msg.arg1 == 0){
						IceMsg.showMsg($this, "报名失败.");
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

		lvList = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	protected void initListener() {

		adapter = new IceBaseAdapter<NewActivityWayVo>() {

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (isEmpty())
					view = getEmptyView(inflater, "无任何参赛途径");
				else {

					TextView tvName;
					TextView tvContent;
					Button btnEntry;
					// A recycled view is reused only if it carries a holder tag. Otherwise a fresh
					// item layout is inflated.
					if (view != null && view.getTag() != null) {
						IceBaseViewHolder holder = (IceBaseViewHolder) view
								.getTag();
						tvName = holder.getTv("name");
						tvContent = holder.getTv("content");
						btnEntry = holder.getBtn("entry");
					} else {
						view = inflater.inflate(
								R.layout.layout_list_new_activity_way_item,
								null);
						IceBaseViewHolder holder = new IceBaseViewHolder();

						tvName = (TextView) view.findViewById(R.id.tv_name);
						holder.setTv("name", tvName);

						tvContent = (TextView) view
								.findViewById(R.id.tv_content);
						holder.setTv("content", tvContent);

						btnEntry = (Button) view.findViewById(R.id.btn_entry);
						holder.setBtn("entry", btnEntry);

						view.setTag(holder);
					}

					NewActivityWayVo vo = getItemVo(position);

					tvName.setText(vo.getContent());
					StringBuffer content = new StringBuffer();
					// With two gifts A and B the text becomes "获得如下赠品：\n1.A\n2.B". The trailing
					// newline is cut off below.
					if(vo.getVos() != null && vo.getVos().size() > 0){
						content.append("获得如下赠品：\n");
						int index = 1;
						for(NewActivityWayGiftVo gVo : vo.getVos()){
							content.append(index++).append(".")
								.append(gVo.getTname()).append("\n");
						}
						content.delete(content.length() - 1, content.length());
						// The gift text is stored on the way so the confirm dialog can reuse it.
						// It is only set when gifts exist, which matches the check before it is
						// appended.
						vo.setGiftStr(content.toString());
					} else {
						content.append("无赠品");
					}
					tvContent.setText(content.toString());

					// The tag carries this row's way, so the click handler knows which way was
					// chosen.
					btnEntry.setTag(vo);
					btnEntry.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							NewActivityWayActivity.this.curWayVo = (NewActivityWayVo) v.getTag();
							if(NewActivityWayActivity.this.curWayVo == null) return;
							
							// Only type 1 ways react to a click. Other types do nothing.
							if(NewActivityWayActivity.this.curWayVo.getType() == 1){
								StringBuffer tipMsg = new StringBuffer("充值")
										.append(NewActivityWayActivity.this.curWayVo.getMoney()).append("元")
										.append("参加节油大赛资格");
								if(NewActivityWayActivity.this.curWayVo.getVos() != null && NewActivityWayActivity.this.curWayVo.getVos().size() > 0){
									tipMsg.append(",并且您将").append(NewActivityWayActivity.this.curWayVo.getGiftStr());
								}
								final KingAlertDialog kDialog = new KingAlertDialog($this);
								kDialog.init(true, "您确认", tipMsg.toString(), true, "去支付", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										kDialog.dismiss();
										
										// The chosen way stays in curWayVo so its money and ids
										// are still available when the payment result returns.
										NewActivityWayActivity.this.choicePayType(NewActivityWayActivity.this.curWayVo.getMoney(), NewActivityWayActivity.this.curWayVo.getContent(), NewActivityWayActivity.this.curWayVo.getContent());
									}
								}, true).show();
							}
						}
					});
				}

				return view;
			}
		};

		lvList.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 handle two pay results. The bill number comes from
		// PayInfo.getBillnum or from the WeChat out_trade_no, with billtype 1 or 2 to match.
		// PayResult defaults to -1 when the extra is absent, so only an explicit 1 submits.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			int result = data.getIntExtra("PayResult", -1);
			if (result == 1) {
				PayInfo payInfo = (PayInfo) data
						.getSerializableExtra("PayInfo");
				if (payInfo != null) {
					BillVo vo = new BillVo();
					vo.setBillnum(payInfo.getBillnum());
					vo.setUserid(LanviVia.getUserId_2());
					vo.setMoney(curWayVo.getMoney());
					vo.setInfo(curWayVo.getContent());
					vo.setBilltype(1);
					vo.setType(1);
					vo.setState(1);
					
					// The outcome returns to the handler as SUBMIT_RESULT.
					LoginService.instance().entryEntryOil("报名中,请稍候...", handler, GHF.PublicQueryEnum.SUBMIT_RESULT.v, vo, naVo.getId(), curWayVo.getNawid());
				}
			}
		} else if(requestCode == 2 && resultCode == RESULT_OK){
			int result = data.getIntExtra("PayResult", -1);
			if(result == 1){
				WeChatPayResultVo weChatPayResultVo = (WeChatPayResultVo) data.getSerializableExtra("PayInfo");

				if(weChatPayResultVo != null){
					BillVo vo = new BillVo();
					vo.setBillnum(weChatPayResultVo.getOut_trade_no());
					vo.setUserid(LanviVia.getUserId_2());
					vo.setMoney(curWayVo.getMoney());
					vo.setInfo(curWayVo.getContent());
					vo.setBilltype(2);
					vo.setType(1);
					vo.setState(1);

					LoginService.instance().entryEntryOil("报名中,请稍候...", handler, GHF.PublicQueryEnum.SUBMIT_RESULT.v, vo, naVo.getId(), curWayVo.getNawid());
				}
			}
		}
	}
}
