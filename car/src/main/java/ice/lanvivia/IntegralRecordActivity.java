/*
 * Shows the user's gold coin screen with three tabs picked through irbIntegral: type 0 is the
 * safe-driving ranking, type 1 the paged coin change records, and type 2 the coin withdrawal
 * records. Two IceHandler instances carry the replies from the service calls. handler drives only
 * the record paging, using ltime as the cursor. handlerRanking receives the ranking, avatar
 * bitmaps, share URL, buy options, award claim and withdrawal results, and writes them into shared
 * fields such as irVo, award, rbegin, rend and shareUrlVo. The isRankingQuery and isRecordQuery
 * flags keep the first load of those two tabs to a single request, while the withdrawal tab
 * reloads each time it is chosen.
 */
package ice.lanvivia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.maintain.MaintainOrderPaymentActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceRadioButtonChangedListener;
import ice.lanvivia.myservice.BillService;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.InviteFriendsService;
import ice.lanvivia.myservice.TripService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceRadioButtons;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.BuyIntegralVo;
import ice.lanvivia.myvo.IntegralRankingItemVo;
import ice.lanvivia.myvo.IntegralRankingVo;
import ice.lanvivia.myvo.IntegralWithdrawVo;
import ice.lanvivia.myvo.MyIntegralWithdrawVo;
import ice.lanvivia.myvo.ShareUrlVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.myvo.v4.IntegralChangeVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

import java.util.List;

/**
 * 金币记录
 *
 */
public class IntegralRecordActivity extends IceBaseActivity{
	/**
	 * Cursor for record paging: -1 for the first page, then the time of the last loaded item, set
	 * in editLastData.
	 */
	private long ltime = -1;
	/**
	 * Selected tab id, -1 until a radio button fires; onActivityResult sets it to 2 after a
	 * withdrawal.
	 */
	private int type = -1;
	private IceBaseAdapter<IntegralChangeVo> adapter;
	private InviteFriendsService inviteFriendsService = InviteFriendsService.instance();
	private LayoutInflater inflater;
	private IceLoadingDialog dialog;
	private List<IntegralChangeVo> ivs;
	private TextView tvRanking,tvMoreTask,tvMyRanking,tvNickName,tvTop1NickName,
									tvShare,tvQueryIntegral,tvBuyIntegral,tvIntegralWithdraw,
									tvIntegralWithdrawRule;
	private RoundImageView rvHead;
	private IceRadioButtons irbIntegral;
	private ListView lvRanking,lvList,lvIntegralWithdrawList;
	private View ranking;
	private LinearLayout llActivity;
	/**
	 * Award of the user's current ranking, read by the claim dialog; set to 0 when the ranking
	 * reply has no entry for the user.
	 */
	private int award;
	/**
	 * Set before the first request of each tab so that switching tabs back and forth does not
	 * query again.
	 */
	private boolean isRankingQuery = false,isRecordQuery = false;
	private RelativeLayout rlTop1Head,rlIntegralWithdraw;
	/**
	 * Claim window bounds as yyyyMMdd numbers from the ranking reply, shown in the claim dialog
	 * and compared with today.
	 */
	private long rbegin,rend;
	private IceBaseAdapter<IntegralRankingItemVo> rankingAdapter;
	private KingAlertDialog alertDialog;
	/**
	 * Options from the last buy-coins reply, each rendered as one row in the purchase dialog.
	 */
	private List<BuyIntegralVo> buyIntegralsVos;
	private IceBaseAdapter<IntegralWithdrawVo> integralWithdrawadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title manager is created before anything else because it takes the activity layout
		// id.
		new IceTitleManager($this, R.layout.activity_integral, "金币记录");
		dialog = new IceLoadingDialog($this);
		// handlerRanking is assigned before super.init and before the ranking requests below,
		// which all deliver to it.
		handlerRanking = new IceHandler($this,dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to the enum with valueOf, so only the values handled
				// here are acted on and any other value falls to default.
				switch (GHF.InviteFriendRankingEnum.valueOf(msg.what)) {
				case QUERY_RANGING_RESULT:
					dialog.dismiss();
					// arg1 == 1 marks a successful reply; on other values the dialog is closed but
					// the views stay unchanged.
					if(msg.arg1 == 1){
						irVo = (IntegralRankingVo) msg.obj;
						if(irVo != null){
							IntegralRankingItemVo itemVo = irVo.getMyRanking();
							if(itemVo != null){
								tvRanking.setText(itemVo.getIntegral()+"金币");
								tvMyRanking.setText("第"+itemVo.getRanking()+"名");
								tvNickName.setText(itemVo.getNickname());
								award = itemVo.getAward();
							}else{
								tvNickName.setText(LanviVia.getUserVo().getNickName());
								tvRanking.setText("0金币");
								tvMyRanking.setText("暂无排名");
								award = 0;
							}
							rbegin = irVo.getRbegin();
							rend = irVo.getRend();
							// The first list item is taken as the top entry; its avatar is fetched
							// with an empty QueryImgResultVo because it becomes a background and
							// not an image view.
							if(irVo.getIrs() != null && irVo.getIrs().size() > 0){
								IntegralRankingItemVo top1Item = irVo.getIrs().get(0);
								tvTop1NickName.setText(top1Item.getShowName());
								DrivingCarService.instance().queryUserHPhoto(null, handlerRanking, GHF.InviteFriendRankingEnum.QUERY_TOP1_HEAD_RESULT.v, top1Item.getUserid(), new QueryImgResultVo());
							}
							// The list is handed to the adapter even when empty, so the adapter
							// can show its "无排名" view.
							rankingAdapter.setData(irVo.getIrs());
						}
					}
					break;
				case QUERY_HEAD_RESULT://头像
				{
					// The target view travels inside the result (room), so one message type serves
					// both the user's own head and each ranking row's head.
					QueryImgResultVo res = (QueryImgResultVo) msg.obj;
					if(res != null){
						if(res.getBitmap() != null && res.getRoom() != null){
							((RoundImageView)res.getRoom()).setImageBitmap(res.getBitmap());
						}
					}
				}
					break;
				case QUERY_TOP1_HEAD_RESULT:
				{//设置拉伸图片作为背景
					QueryImgResultVo res = (QueryImgResultVo) msg.obj;
					if(res != null && res.getBitmap() != null){
						// Scales the bitmap to screen width and crops it vertically to the header
						// height. Example: a 400x300 bitmap on a 1080-wide screen gives roomHeight
						// 300*1080/400 = 810; with a header 405 high, resImgHeight = 300*405/810 =
						// 150, which is below 300, so startY = (300-150)/2 = 75.
						int roomWidth = DisplayUtil.getWindowManager($this).getDefaultDisplay().getWidth();
						int roomHeight = (int) (res.getBitmap().getHeight() * roomWidth * 1f / res.getBitmap().getWidth());
						int roomImgHeight = rlTop1Head.getHeight();
						int resImgHeight = res.getBitmap().getHeight() * roomImgHeight / roomHeight;
						int startX = 0,startY = 0;
						if(resImgHeight < res.getBitmap().getHeight()){
							startY = (res.getBitmap().getHeight() - resImgHeight) / 2;
						}
						// zoom is called only when the bitmap is narrower than the screen; if it
						// returns null, the unscaled bitmap is kept.
						if(res.getBitmap().getWidth() < roomWidth){
							Bitmap temp = ImageUtils.instance().zoom(res.getBitmap(), roomWidth, roomHeight, startX, startY);
							if(temp != null){
								res.setBitmap(temp);
							}
						}
						BitmapDrawable bitmapdrawable = new BitmapDrawable(res.getBitmap());
						// CLAMP on both axes stretches the edge pixels instead of repeating the
						// image when the drawable is larger than the bitmap.
						bitmapdrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
						rlTop1Head.setBackgroundDrawable(bitmapdrawable);
						 
					}
				}
					break;
				case QUERY_SHARE_URL:
					// Reached from the delayed message sent after the first ranking query; the
					// reply fills shareUrlVo, which invite() needs before it shares anything.
					UserService.instance().queryShareUrlVo(null, handlerRanking, GHF.InviteFriendRankingEnum.QUERY_SHARE_URL_RESULT.v, 6);
					break;
				case QUERY_SHARE_URL_RESULT:
					if(msg.arg1 == 1){
						shareUrlVo = (ShareUrlVo) msg.obj;
					}
					break;
				case QUERY_BUY_INTEGRALS:
					dialog.dismiss();
					if(msg.arg1 == 1){
						buyIntegralsVos = (List<BuyIntegralVo>) msg.obj;
						// The purchase dialog is built only once the options arrive; it replaces
						// any earlier alertDialog, which closeDialog and the payment result then
						// act on.
						alertDialog = new KingAlertDialog(IntegralRecordActivity.this);
						alertDialog.getLLView();
						View alertView = inflater.inflate(R.layout.layout_only_linearlayout_vertical, null);
						// Height is read before show and applied after it, setting the window to
						// half the screen height; the rows are added afterwards into the
						// already-shown layout.
						android.view.WindowManager.LayoutParams params=alertDialog.getWindow().getAttributes();
						int height =(int)(DisplayUtil.getWindowManager($this).getDefaultDisplay().getHeight()*0.5);
						alertDialog.init(alertView,true).show();
						params.height = height;
						alertDialog.getWindow().setAttributes(params);
						
						addBuyIntegralViews((LinearLayout) alertView, buyIntegralsVos);
					}
					break;
				case RECEIVE_RANDING_AWARD_RESULT:
					dialog.dismiss();
					String tipMsg = "";
					// Result codes from the claim request: 1 is success and 4 is already claimed,
					// and both grey out and disable the claim button. 0, 2 and 3 only show a
					// message, and any other code shows an empty message.
					switch (msg.arg1) {
					case 0:
						tipMsg = "领取失败.";						
						break;
					case 1:
						tipMsg = "领取排行奖励成功.";
						tvQueryIntegral.setText("已领取");
						tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
						tvQueryIntegral.setEnabled(false);
						break;
					case 2:
						tipMsg = "不再领取时间内.";
						break;
					case 3:
						tipMsg = "您没有进入排行榜.";
						break;
					case 4:
						tipMsg = "已领取排行奖励";
						tvQueryIntegral.setText("已领取");
						tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
						tvQueryIntegral.setEnabled(false);
						break;
					default:
						break;
					}
					IceMsg.showMsg($this, tipMsg);
					// The claim dialog is closed whatever the result.
					if(alertDialog != null){
						alertDialog.dismiss();
					}
					break;
				case QUERY_INTEGRAL_WITHDRAW_RESULT:
					dialog.dismiss();
					MyIntegralWithdrawVo myIntegralWithdrawVo = (MyIntegralWithdrawVo) msg.obj;
					if(myIntegralWithdrawVo != null){
						integralWithdrawadapter.setData(myIntegralWithdrawVo.getIws());
						// The list of ids on the withdraw button's tag is read back by its click
						// listener; an empty or missing list also greys the button.
						tvIntegralWithdraw.setTag(myIntegralWithdrawVo.getLs());
						if(myIntegralWithdrawVo.getLs() == null || myIntegralWithdrawVo.getLs().size() <= 0){
							tvIntegralWithdraw.setBackgroundResource(R.drawable.shape_sign_btn_gray);
						}
					}
					break;
				default:
					break;
				}
			}
		};
		super.init($this);
		// The ranking tab is index 0 in setButtons, so its data is loaded here on create, and the
		// flag stops the tab listener from loading it again.
		if(!isRankingQuery){
			isRankingQuery = true;
			DrivingCarService.instance().queryUserHPhoto(null, handlerRanking, GHF.InviteFriendRankingEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2(), new QueryImgResultVo(rvHead));				
			TripService.instance().queryRanking("正在获取数据,请稍候...", handlerRanking, GHF.InviteFriendRankingEnum.QUERY_RANGING_RESULT.v, LanviVia.getUserId_2(),-1);
			// The share URL is requested 2000 ms later through a message to the same handler, not
			// in parallel with the ranking query.
			handlerRanking.sendEmptyMessageDelayed(GHF.InviteFriendRankingEnum.QUERY_SHARE_URL.v, 2000);//稍微延时后加载
		}
	}
	
	
	/**
	 * Clears the container first, so calling again with a new list replaces the rows instead of
	 * appending to them.
	 */
	protected void addBuyIntegralViews(LinearLayout view,
			List<BuyIntegralVo> vos) {
		view.removeAllViews();
		for(final BuyIntegralVo vo : vos){
			view.addView(addBuyIntegralView(vo));
		}
	}


	private View addBuyIntegralView(final BuyIntegralVo vo) {
		View view = inflater.inflate(R.layout.layout_list_buy_integral, null);
		TextView tvNum = (TextView) view.findViewById(R.id.tv_buy_num);
		tvNum.setText(vo.getNum()+"金币");
		
		TextView tvPresent = (TextView) view.findViewById(R.id.tv_buy_present);
		tvPresent.setText("送"+vo.getPresent()+"金币");
		// INVISIBLE, not GONE, hides a zero bonus while keeping its space, so the rows stay
		// aligned.
		if(vo.getPresent() == 0){
			tvPresent.setVisibility(View.INVISIBLE);
		}
		TextView tvMoney = (TextView) view.findViewById(R.id.tv_buy);
		tvMoney.setText(" ￥ "+vo.getMoney());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The payment screen gets the gold order type and the chosen option; request code
				// 1 returns to onActivityResult, which reloads the ranking on success.
				intent.putExtra("orderPaymentType", GHF.OrderTypeEnum.GOLD.v);  	  
                intent.putExtra("orderPaymentObject", vo);
                intent.setClass($this, MaintainOrderPaymentActivity.class);
                startActivityForResult(intent, 1);
                if(alertDialog != null){
					alertDialog.dismiss();
				}
			}
		});
		return view;
	}


	@Override
	protected void initDH() {
		// The loading dialog is stored on the base class field, and the same field is passed to
		// the new handler.
		super.dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this,dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PublicQueryEnum.valueOf(msg.what)) {
				case QUERY:
					// Marks the adapter as loading before the request; the request passes the
					// current ltime so that each QUERY fetches the next page.
					adapter.loadingData();
					BillService.getInstance().queryIntegrals("获取金币记录中,请稍候...", handler, GHF.PublicQueryEnum.QUERY_RESULT.v,ltime);
					break;
				case QUERY_RESULT:
					dialog.dismiss();
					// editData merges the reply into ivs with a page size argument of 15, and the
					// listener moves ltime to the last item's time, parsed as a long from its time
					// string.
					ivs = adapter.editData(msg, ivs, 15, new IceBaseAdapter.editDataListener<IntegralChangeVo>() {
						
						@Override
						public void editLastData(IntegralChangeVo lastobj) {
							ltime = Long.parseLong(lastobj.getTime());
							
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
		
		ranking = findViewById(R.id.ranking);
		rvHead = (RoundImageView) findViewById(R.id.rv_head);
		irbIntegral = (IceRadioButtons) findViewById(R.id.irb_integral);
		// Tab ids come from SimpleTypeVo.getId(), and the branches below expect 0, 1 and 2; the
		// other view groups are hidden in each branch so that only one section shows.
		irbIntegral.setButtons(GlobalTypes.INTEGRAL_TYPE, 0);
		irbIntegral.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener() {
			@Override
			public void onCheckChanged(SimpleTypeVo vo) {
				type = vo.getId();
				if(type == 1){
					lvList.setVisibility(View.VISIBLE);
					ranking.setVisibility(View.GONE);
					rlIntegralWithdraw.setVisibility(View.GONE);
					if(!isRecordQuery){
						isRecordQuery = true;
						handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
					}
				}else if(type == 0){
					lvList.setVisibility(View.GONE);
					ranking.setVisibility(View.VISIBLE);
					rlIntegralWithdraw.setVisibility(View.GONE);
					if(!isRankingQuery){
						isRankingQuery = true;
						DrivingCarService.instance().queryUserHPhoto(null, handlerRanking, GHF.InviteFriendRankingEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2(), new QueryImgResultVo(rvHead));						
						TripService.instance().queryRanking("正在获取数据,请稍候...", handlerRanking, GHF.InviteFriendRankingEnum.QUERY_RANGING_RESULT.v, LanviVia.getUserId_2(),-1);
						handlerRanking.sendEmptyMessageDelayed(GHF.InviteFriendRankingEnum.QUERY_SHARE_URL.v, 2000);//稍微延时后加载
					}
				}else if(type == 2){
					lvList.setVisibility(View.GONE);
					ranking.setVisibility(View.GONE);
					rlIntegralWithdraw.setVisibility(View.VISIBLE);
					// Unlike the other tabs, this one has no flag, so each selection reloads the
					// withdrawal list.
					BillService.getInstance().queryIntegralWithdraws("正在获取您的金币提现记录,请稍候...", handlerRanking, GHF.InviteFriendRankingEnum.QUERY_INTEGRAL_WITHDRAW_RESULT.v);
				}
			}
		});
		tvRanking = (TextView) findViewById(R.id.tv_ranking);
		tvMoreTask = (TextView) findViewById(R.id.tv_more_task);
		tvMoreTask.setVisibility(View.VISIBLE);
		lvRanking = (ListView) findViewById(R.id.lv_ranking);
		tvMyRanking = (TextView) findViewById(R.id.tv_my_ranking);
		tvTop1NickName = (TextView) findViewById(R.id.tv_top1_name);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		llActivity = (LinearLayout) findViewById(R.id.ll_activity);
		rlTop1Head = (RelativeLayout) findViewById(R.id.rl_top1_head);
		tvShare = (TextView) findViewById(R.id.tv_share);
		tvBuyIntegral = (TextView) findViewById(R.id.tv_buy);
		tvBuyIntegral.setVisibility(View.VISIBLE);
		
		rlIntegralWithdraw = (RelativeLayout) findViewById(R.id.rl_integral_withdraw);
		lvIntegralWithdrawList = (ListView) findViewById(R.id.lv_integral_withdraw);
		tvIntegralWithdraw = (TextView) findViewById(R.id.tv_integral_withdraw);
		tvIntegralWithdrawRule = (TextView) findViewById(R.id.tv_integral_withdraw_rule);
		
		
		// Rows are inflated fresh on each call instead of reusing the passed view, because avatar
		// requests keep a reference to the row's RoundImageView.
		rankingAdapter = new IceBaseAdapter<IntegralRankingItemVo>(){
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if(!super.isEmpty()){
					IntegralRankingItemVo vo = (IntegralRankingItemVo) getItemVo(position);
					view = inflater.inflate(R.layout.layout_list_integral_ranking_item, null);
					RoundImageView ivRanking = (RoundImageView) view.findViewById(R.id.rv_head);			
					TextView tvIntegralRanking,tvName,tvWard;
					tvIntegralRanking = (TextView) view.findViewById(R.id.tv_integral_ranking);
					tvName = (TextView) view.findViewById(R.id.tv_name);
					tvWard = (TextView) view.findViewById(R.id.tv_award);
					ImageView ivHead = (ImageView) view.findViewById(R.id.iv_ranking);
					
					tvIntegralRanking.setText(vo.getRanking()+"");
					tvName.setText(vo.getShowName2());
					tvWard.setText(vo.getIntegral()+"金币");
					int color = -1;
					// Places 1 to 3 get a medal image and color in place of an avatar; color stays
					// -1 for the other rows so their award text keeps the layout color.
					if(vo.getRanking() == 1){
						color =getResources().getColor(R.color.ranking_top_1);
						ivHead.setImageResource(R.drawable.ranking_1);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					}else if(vo.getRanking() == 2){
						color =getResources().getColor(R.color.ranking_top_2);
						ivHead.setImageResource(R.drawable.ranking_2);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					}else if(vo.getRanking() == 3){
						color =getResources().getColor(R.color.ranking_top_3);
						ivHead.setImageResource(R.drawable.ranking_3);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					}else{
						// Lower ranks load the avatar asynchronously; QUERY_HEAD_RESULT sets it on
						// this row's image view when both the bitmap and the view are present.
						DrivingCarService.instance().queryUserHPhoto(null, handlerRanking, GHF.InviteFriendRankingEnum.QUERY_HEAD_RESULT.v, vo.getUserid(), new QueryImgResultVo(ivRanking));	
					}
					if(color != -1)
						tvWard.setTextColor(color);
				}else{
					view = getEmptyView(inflater,"无排名");
				}
				return view;
			}
		};
		lvRanking.setAdapter(rankingAdapter);
		tvMoreTask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass($this, MoreTaskActivity.class);
				startActivity(intent);
			}
		});
		llActivity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click builds a new claim dialog and reassigns tvQueryIntegral, so the claim
				// result handler updates the button of the latest dialog.
				alertDialog = new KingAlertDialog($this);
				View alertView = inflater.inflate(R.layout.dialog_ranking_activity, null);
				tvQueryIntegral = (TextView) alertView.findViewById(R.id.tv_query_integral);
				TextView tvText = (TextView) alertView.findViewById(R.id.tv_text);
				tvText.setText("您当前排名可获得"+award+"金币");
				TextView queryTime = (TextView) alertView.findViewById(R.id.query_time);
				queryTime.setText(IET.ins().format(rbegin, "yyyyMMdd", "yyyy-MM-dd")+"至"+IET.ins().format(rend, "yyyyMMdd", "yyyy-MM-dd"));
				// Today as a yyyyMMdd number compares correctly with rbegin and rend because that
				// digit order sorts like the date.
				long t = Long.parseLong(IET.ins().getCurTime("yyyyMMdd"));
				if(t > rend || t < rbegin){
					tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
					tvQueryIntegral.setClickable(false);
				}
				// A received flag of 1 on the user's entry shows the button as already claimed
				// before any request is made.
				if(irVo.getMyRanking() != null && irVo.getMyRanking().getIsReceive() == 1){
					tvQueryIntegral.setText("已领取");
					tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
					tvQueryIntegral.setEnabled(false);
				}
				tvQueryIntegral.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(irVo.getMyRanking() != null && irVo.getMyRanking().getIsReceive() == 1){
							tvQueryIntegral.setText("已领取");
							tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
							tvQueryIntegral.setEnabled(false);
						}
						// Checks run in order: no award, then irVo.getIsQuery() != 1 as not yet
						// claimable, and only then the claim request, whose reply is handled in
						// RECEIVE_RANDING_AWARD_RESULT.
						if(award <= 0){
							IceMsg.showMsg($this, "亲,您当前无可领取金币，请继续努力喔~");
						}else{
							if(irVo.getIsQuery() != 1){
								IceMsg.showMsg($this, "亲,还未到领取时间，请继续努力喔~");
							}else{
								TripService.instance().receiveRankingAward("领取排行榜奖励中,请稍候...", handlerRanking, GHF.InviteFriendRankingEnum.RECEIVE_RANDING_AWARD_RESULT.v, -1);
							}
						}
					}
				});
				alertDialog.init(alertView).show();
			}
		});
	}
	@Override
	protected void initListener() {
		adapter = new IceBaseAdapter<IntegralChangeVo>(){
			
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// An empty adapter returns its empty view, which has no tag, so the next real row
				// inflates a new layout instead of reusing it.
				if(isEmpty()){
					view = getEmptyView(inflater, "无任何金币记录");
				}else{
					IntegralChangeVo vo = (IntegralChangeVo) getItemVo(position);
					TextView tvTitle,tvMoney,tvTime;
					// Views that carry an IceBaseViewHolder tag are reused, and their text views
					// are taken from the holder by key.
					if(view == null || view.getTag() == null){
						view = inflater.inflate(R.layout.layout_list_bill_record_item, null);
						TextView moenyUnit = (TextView) view.findViewById(R.id.tv_money_unit);
						moenyUnit.setText("金币");
						
						IceBaseViewHolder holder = new IceBaseViewHolder();
						tvTitle = (TextView) view.findViewById(R.id.tv_title);
						holder.setTv("title", tvTitle);
						tvMoney = (TextView) view.findViewById(R.id.tv_money);
						holder.setTv("money", tvMoney);
						tvTime = (TextView) view.findViewById(R.id.tv_time);
						holder.setTv("time", tvTime);
						TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
						holder.setTv("info", tvInfo);
						view.setTag(holder);
					}else{
						IceBaseViewHolder holder = (IceBaseViewHolder) view.getTag();
						tvTitle = holder.getTv("title");;
						tvMoney = holder.getTv("money");
						tvTime = holder.getTv("time");
						holder.getTv("info");
					}
					StringFormatUtils u = StringFormatUtils.instance();
					tvTitle.setText(vo.getImark());
					// Gains get an explicit "+"; zero and losses are printed as formatted, with
					// any sign coming from the value itself.
					if(vo.getIntegralChange() > 0){
						tvMoney.setText("+"+u.format(vo.getIntegralChange(), 0));
					}else{
						tvMoney.setText(u.format(vo.getIntegralChange(), 0));
					}
					// Converts the record time from yyyyMMddHHmmss to a short yy-MM-dd HH:mm
					// display.
					tvTime.setText(IET.instance().format(vo.getTime(), "yyyyMMddHHmmss", "yy-MM-dd HH:mm"));
				}
				return view;
			}
		};
		// The footer is wired to send QUERY on handler, the same message the record tab sends for
		// its first page.
		adapter.initFootView(lvList, inflater, "加载更多金币记录", handler, GHF.PublicQueryEnum.QUERY.v);
		lvList.setAdapter(adapter);
		
		integralWithdrawadapter = new IceBaseAdapter<IntegralWithdrawVo>(){
			
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if(isEmpty()){
					view = getEmptyView(inflater, "无任何金币提现记录");
				}else{
					IntegralWithdrawVo vo = (IntegralWithdrawVo) getItemVo(position);
					TextView tvTitle,tvMoney,tvTime;
					if(view == null || view.getTag() == null){
						view = inflater.inflate(R.layout.layout_list_bill_record_item, null);
						TextView moenyUnit = (TextView) view.findViewById(R.id.tv_money_unit);
						// Same row layout as the coin records, but the unit label is blanked
						// because the title already names coins and yuan.
						moenyUnit.setText("");
						
						IceBaseViewHolder holder = new IceBaseViewHolder();
						tvTitle = (TextView) view.findViewById(R.id.tv_title);
						holder.setTv("title", tvTitle);
						tvMoney = (TextView) view.findViewById(R.id.tv_money);
						holder.setTv("money", tvMoney);
						tvTime = (TextView) view.findViewById(R.id.tv_time);
						holder.setTv("time", tvTime);
						TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
						holder.setTv("info", tvInfo);
						view.setTag(holder);
					}else{
						IceBaseViewHolder holder = (IceBaseViewHolder) view.getTag();
						tvTitle = holder.getTv("title");;
						tvMoney = holder.getTv("money");
						tvTime = holder.getTv("time");
						holder.getTv("info");
					}
					StringFormatUtils.instance();
					tvTitle.setText(vo.getIntegral()+"金币,提现"+vo.getMoney()+"元");
					// States 0, 1 and 2 map to applied, approved and paid out.
					if(vo.getState() == 0){
						tvMoney.setText("申请成功");
					}else if(vo.getState() == 1){
						tvMoney.setText("已通过");
					}else if(vo.getState() == 2){
						tvMoney.setText("提现成功");
					}
					
					tvTime.setText(IET.instance().format(vo.getAddtime(), "yyyyMMddHHmmss", "yy-MM-dd HH:mm"));
				}
				return view;
			}
		};
		lvIntegralWithdrawList.setAdapter(integralWithdrawadapter);
		tvIntegralWithdrawRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KingAlertDialog alertDialog = new KingAlertDialog($this);
				// A local dialog is used here, so this rules popup does not replace the
				// alertDialog field used by closeDialog.
				alertDialog.init("金币提现规则:\n每季度安全驾驶总排名前十可获取一次金币提现的资格。", true, "知道了", new KingAlertDialog.KingAlertOnclickListener(alertDialog){
					@Override
					public void onClick(View v) {
						super.onClick(v);
					}
				}, false);
				alertDialog.show();
			}
		});
		tvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog = new KingAlertDialog(IntegralRecordActivity.this);
				View alertView = inflater.inflate(R.layout.dialog_sign_in_invite, null);
				alertDialog.init(alertView,true).show();
			}
		});
		tvBuyIntegral.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Buy options go to handlerRanking, whose QUERY_BUY_INTEGRALS branch builds the
				// purchase dialog.
				BillService.getInstance().queryBuyIntegrals("", handlerRanking, GHF.InviteFriendRankingEnum.QUERY_BUY_INTEGRALS.v);
			}
		});
		
		tvIntegralWithdraw.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// The tag holds the withdrawal-eligible ids from the last withdrawal reply; ids
				// are joined with a trailing comma, so [3, 7] becomes "3,7,".
				List<Long> ls = (List<Long>) tvIntegralWithdraw.getTag();
				if(ls != null && ls.size() > 0){
					String strs = "";
					for(Long l : ls){
						strs += l+",";
					}
					Intent intent = new Intent();
					intent.putExtra("integralWithdraw", strs);
					intent.setClass($this, IntegralWithdrawActivity.class);
					// Request code 2 makes onActivityResult show and reload the withdrawal tab
					// whatever the result code.
					startActivityForResult(intent, 2);
				}else{
					IceMsg.showMsg($this, "您暂无金币提现的资格.");
					tvIntegralWithdraw.setBackgroundResource(R.drawable.shape_sign_btn_gray);
				}
			}
		});
	}
	/**
	 * Public with a View argument, a signature that fits an XML onClick handler; it closes
	 * whichever dialog alertDialog last held.
	 */
	public void closeDialog(View view){
		if(alertDialog != null){
			alertDialog.dismiss();
		}
	}
	private IceHandler handlerRanking;
	private IntegralRankingVo irVo;
	private ShareUrlVo shareUrlVo;
	/**
	 * Does nothing until the delayed share URL reply has set shareUrlVo. The WeChat ids differ
	 * only in the third argument, 0 or 1, and both QQ ids make the same call. The share type 6
	 * matches the one used in the share URL query.
	 */
	public void invite(View view){
		int type = 6;
		if(shareUrlVo != null){
			switch (view.getId()) {
			case R.id.ll_sign_wechat:
				inviteFriendsService.shareToWXAPIF(this,type,0,shareUrlVo);
				break;
			case R.id.ll_sign_circle_of_friends:
				inviteFriendsService.shareToWXAPIF(this,type,1,shareUrlVo);	
				break;
			case R.id.ll_sign_qq:
				inviteFriendsService.shareToQQ(this,type,shareUrlVo);
				break;
			case R.id.ll_sign_qzone:
				inviteFriendsService.shareToQQ(this,type,shareUrlVo);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * requestCode:1 订单支付
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The ranking is reloaded only if a dialog was open, which is the case when the purchase
		// started from the buy dialog's rows.
		if(requestCode == 1){
			if(resultCode == Activity.RESULT_OK){
				if(alertDialog != null){
					alertDialog.dismiss();
					lvList.setVisibility(View.GONE);
					ranking.setVisibility(View.VISIBLE);
					// The flag is set and the list cleared before the new query, so stale rows are
					// not shown and the tab listener does not request again.
					isRankingQuery = true;
					rankingAdapter.setData(null);
					TripService.instance().queryRanking("正在获取数据,请稍候...", handlerRanking, GHF.InviteFriendRankingEnum.QUERY_RANGING_RESULT.v, LanviVia.getUserId_2(),-1);
				}
			}
		}else if(requestCode == 2){//金币提现
			// After a withdrawal the withdrawal section is shown directly and its list reloaded,
			// so the new request shows up.
			type = 2;
			lvList.setVisibility(View.GONE);
			ranking.setVisibility(View.GONE);
			rlIntegralWithdraw.setVisibility(View.VISIBLE);
			BillService.getInstance().queryIntegralWithdraws("正在获取您的金币提现记录,请稍候...", handlerRanking, GHF.InviteFriendRankingEnum.QUERY_INTEGRAL_WITHDRAW_RESULT.v);
		}
	}
	
}
