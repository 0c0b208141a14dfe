/*
 * Shows a coin ranking for an invite activity, with the user's own entry, a list of ranked users,
 * a top-1 banner image and a share dialog. onCreate starts a ranking query whose result reaches
 * the shared handler, which fills the own-rank texts, stores award and the activity window,
 * requests the top-1 avatar and feeds the list to rankingAdapter. List rows ranked below three
 * request avatars that come back through the same handler. Two seconds after start a delayed
 * message triggers the share URL query, whose result invite() needs before it shares anything.
 */
package ice.lanvivia;

import android.graphics.Bitmap;
import android.graphics.Point;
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
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.InviteFriendsService;
import ice.lanvivia.myservice.TripService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.IntegralRankingItemVo;
import ice.lanvivia.myvo.IntegralRankingVo;
import ice.lanvivia.myvo.ShareUrlVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

public class InviteFriendRankingActivity extends IceBaseActivity{
	/**
	 * Shared by every asynchronous query here; msg.what, mapped through
	 * GHF.InviteFriendRankingEnum, selects the branch that handles each result.
	 */
	private IceHandler handler;
	private LayoutInflater inflater;
	private IceLoadingDialog dialog;
	private LinearLayout llActivity;
	private TextView tvRanking;
	private TextView tvMyRanking;
	private ListView lvRanking;
	private TextView tvNickName;
	private TextView tvTop1NickName;
	private TextView tvShare;
	private RelativeLayout rlTop1Head;
	/**
	 * Start and end of the activity window as yyyyMMdd digits, set from the ranking result and
	 * compared numerically with today's date in the same form.
	 */
	private long rbegin;
	private long rend;
	/**
	 * Coins the user's current rank earns; reset to 0 when the result has no entry for the user.
	 */
	private int award;
	private KingAlertDialog alertDialog;
	private InviteFriendsService inviteFriendsService = InviteFriendsService.instance();
	private IceBaseAdapter<IntegralRankingItemVo> rankingAdapter;
	/**
	 * Stays null until QUERY_SHARE_URL_RESULT succeeds; invite does nothing while it is null.
	 */
	private ShareUrlVo shareUrlVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    new IceTitleManager(this, R.layout.activity_invite_friend_ranking, R.string.invite_friend_ranking);
	    // Built before the handler because the handler is given it, and the ranking branch
	    // dismisses it.
	    dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.InviteFriendRankingEnum.valueOf(msg.what)) {
					case QUERY_RANGING_RESULT:
						InviteFriendRankingActivity.this.dialog.dismiss();
						// arg1 of 1 marks success; on any other value the views stay unchanged,
						// though the loading dialog has already been dismissed.
						if(msg.arg1 == 1){
							IntegralRankingVo vo = (IntegralRankingVo) msg.obj;
							if(vo != null){
								IntegralRankingItemVo itemVo = vo.getMyRanking();
								if(itemVo != null){
									tvRanking.setText(itemVo.getIntegral() + "金币");
									tvMyRanking.setText("第" + itemVo.getRanking() + "名");
									tvNickName.setText(itemVo.getNickname());
									award = itemVo.getAward();
								}else{
									// No entry for this user: show the logged-in nickname with
									// zero coins, and a zero award so the claim dialog reports
									// nothing to claim.
									tvNickName.setText(LanviVia.getUserVo().getNickName());
									tvRanking.setText("0金币");
									tvMyRanking.setText("暂无排名");
									award = 0;
								}
								rbegin = vo.getRbegin();
								rend = vo.getRend();
								if(vo.getIrs() != null && vo.getIrs().size() > 0){
									// The first list element is treated as rank one; its avatar is
									// requested without a target view because the result becomes
									// the rlTop1Head background.
									IntegralRankingItemVo top1Item = vo.getIrs().get(0);
									tvTop1NickName.setText(top1Item.getShowName());
									DrivingCarService.instance().queryUserHPhoto(null, handler, GHF.InviteFriendRankingEnum.QUERY_TOP1_HEAD_RESULT.v, top1Item.getUserid(), new QueryImgResultVo());
								}
								rankingAdapter.setData(vo.getIrs());
							}
						}
						break;
					case QUERY_HEAD_RESULT:
						QueryImgResultVo res = (QueryImgResultVo) msg.obj;
						// The room is the row's RoundImageView passed in when the avatar was
						// requested, so the bitmap lands in the row that asked for it.
						if(res != null && res.getBitmap() != null && res.getRoom() != null){
							((RoundImageView)res.getRoom()).setImageBitmap(res.getBitmap());
						}
						break;
					case QUERY_TOP1_HEAD_RESULT: //rl_top1_head
						QueryImgResultVo res2 = (QueryImgResultVo) msg.obj;
						if(res2 != null && res2.getBitmap() != null){
							int roomWidth =  DisplayUtil.getWindowManager(InviteFriendRankingActivity.this.$this).getDefaultDisplay().getWidth();
							// Keeps the aspect ratio at screen width: a 200x100 bitmap on a
							// 1080-wide screen gives 100*1080/200 = 540.
							int roomHeight = (int)(res2.getBitmap().getHeight() * roomWidth * 1.0f / res2.getBitmap().getWidth());
							
							// Only narrower bitmaps are scaled up; wider ones are used as they
							// are, and a null zoom result keeps the original.
							if(res2.getBitmap().getWidth() < roomWidth){
								Bitmap temp = ImageUtils.instance().zoom(res2.getBitmap(), new Point(roomWidth, roomHeight));
								if(temp != null){
									res2.setBitmap(temp);
								}
							}
							BitmapDrawable bitmapdrawable = new BitmapDrawable(res2.getBitmap());
							// CLAMP stretches the edge pixels instead of repeating the image when
							// the layout is larger than the bitmap.
							bitmapdrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
							rlTop1Head.setBackgroundDrawable(bitmapdrawable);
						}
						break;
					case QUERY_SHARE_URL: //分享的地址
						// Type 5 is the same share type invite passes to the share calls.
						UserService.instance().queryShareUrlVo(null, handler, GHF.InviteFriendRankingEnum.QUERY_SHARE_URL_RESULT.v, 5);
						break;
					case QUERY_SHARE_URL_RESULT:
						if(msg.arg1 == 1){
							shareUrlVo = (ShareUrlVo)msg.obj;
						}
						break;
					default:
						break;
				}
			}
		};
		super.init($this);
		// The result branch writes to the views and rankingAdapter assigned in initUI, so they
		// must exist by the time QUERY_RANGING_RESULT arrives.
		TripService.instance().queryRanking("正在获取数据,请稍候...", handler, GHF.InviteFriendRankingEnum.QUERY_RANGING_RESULT.v, LanviVia.getUserId_2(), 1);
		// The share URL request is deferred by 2000 ms; the QUERY_SHARE_URL branch sends the
		// actual request when this message arrives.
		handler.sendEmptyMessageDelayed(GHF.InviteFriendRankingEnum.QUERY_SHARE_URL.v, 2000);
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from($this);
		tvRanking = (TextView) findViewById(R.id.tv_ranking);
		lvRanking = (ListView) findViewById(R.id.lv_ranking);
		tvMyRanking = (TextView) findViewById(R.id.tv_my_ranking);
		tvTop1NickName = (TextView) findViewById(R.id.tv_top1_name);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		llActivity = (LinearLayout) findViewById(R.id.ll_activity);
		rlTop1Head = (RelativeLayout) findViewById(R.id.rl_top1_head);
		tvShare = (TextView) findViewById(R.id.tv_share);
		
		rankingAdapter = new IceBaseAdapter<IntegralRankingItemVo>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				// An empty adapter yields a single placeholder view carrying the no-ranking text.
				if(!super.isEmpty()){
					IntegralRankingItemVo vo = getItemVo(position);
					// Each call inflates a new row without reusing convertView, so every call for
					// a rank above three sends a new avatar request.
					view = inflater.inflate(R.layout.layout_list_integral_ranking_item, null);
					RoundImageView ivRanking = (RoundImageView)view.findViewById(R.id.rv_head);
					TextView tvIntegralRanking = (TextView) view.findViewById(R.id.tv_integral_ranking);
					TextView tvName = (TextView) view.findViewById(R.id.tv_name);
					TextView tvWard = (TextView) view.findViewById(R.id.tv_award);
					ImageView  ivHead = (ImageView) view.findViewById(R.id.iv_ranking);
					tvIntegralRanking.setText(String.valueOf(vo.getRanking()));
					tvName.setText(vo.getShowName());
					tvWard.setText(vo.getIntegral() + "金币");
					
					// -1 means keep the default text colour; ranks one to three get a medal image
					// and colour in place of the avatar view.
					int color = -1;
					if(vo.getRanking() == 1){
						color = getResources().getColor(R.color.ranking_top_1);
						ivHead.setImageResource(R.drawable.ranking_1);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					}else if(vo.getRanking() == 2){
						color = getResources().getColor(R.color.ranking_top_2);
						ivHead.setImageResource(R.drawable.ranking_2);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					}else if(vo.getRanking() == 3){
						color = getResources().getColor(R.color.ranking_top_3);
						ivHead.setImageResource(R.drawable.ranking_3);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					}else{
						// The QueryImgResultVo carries ivRanking so the QUERY_HEAD_RESULT branch
						// knows which view to fill.
						DrivingCarService.instance().queryUserHPhoto(null, handler, GHF.InviteFriendRankingEnum.QUERY_HEAD_RESULT.v, vo.getUserid(), new QueryImgResultVo(ivRanking));
					}
					if(color != -1)tvWard.setTextColor(color);
				}else{
					view = getEmptyView(inflater, "无排名");
				}
				return view;
			}
		};
		lvRanking.setAdapter(rankingAdapter);
		
		llActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog on each click; the field keeps the latest one so closeDialog can
				// dismiss it.
				alertDialog = new KingAlertDialog($this);
				View alertView = inflater.inflate(R.layout.dialog_ranking_activity, null);
				TextView tvQueryIntegral = (TextView) alertView.findViewById(R.id.tv_query_integral);
				TextView tvText = (TextView) alertView.findViewById(R.id.tv_text);
				tvText.setText("您当前排名可获得"+ award +"金币");
				TextView queryTime = (TextView) alertView.findViewById(R.id.query_time);
				queryTime.setText(IET.ins().format(rbegin, "yyyyMMdd", "yyyy-MM-dd") + "至" +
						IET.ins().format(rend, "yyyyMMdd", "yyyy-MM-dd"));
				// Fixed-width yyyyMMdd digits order the same way as dates, so a plain numeric
				// comparison with rbegin and rend tests the window.
				long t = Long.parseLong(IET.ins().getCurTime("yyyyMMdd"));
				// 不在活动时间内则置灰领取按钮
				if(t > rend || t < rbegin){
					tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
					tvQueryIntegral.setClickable(false);
				}
				
				tvQueryIntegral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A zero or negative award message wins over the date message when both
						// apply.
						if(award <= 0){
							IceMsg.showMsg($this, "亲,您当前无可领取金币，请继续努力喔~");
						}else if(t > rend || t < rbegin){
							IceMsg.showMsg($this, "亲,还未到领取时间，请继续努力喔~");
						}
					}
				});
				alertDialog.init(alertView).show();
			}
		});
	}

	@Override
	protected void initListener() {
		tvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share dialog; its channel buttons lead to invite and its close button to
				// closeDialog.
				alertDialog = new KingAlertDialog(InviteFriendRankingActivity.this);
				View alertView = inflater.inflate(R.layout.dialog_sign_in_invite, null);
				alertDialog.init(alertView, true).show();
			}
		});
	}
	
	/**
	 * Dismisses whichever alert dialog was created last, ranking or share.
	 */
	public void closeDialog(View view) {
		if(alertDialog != null) alertDialog.dismiss();
    }
	
	// 邀请好友
		public void invite(View view){
			// Must match the type used when the share URL was queried.
			int type = 5;
			if(shareUrlVo != null){
				switch (view.getId()) {
				// The third argument is 0 for ll_sign_wechat and 1 for ll_sign_circle_of_friends;
				// the QQ and Qzone buttons make the same shareToQQ call.
				case R.id.ll_sign_wechat: 
					inviteFriendsService.shareToWXAPIF(InviteFriendRankingActivity.this, type, 0, shareUrlVo); 
					break;
				case R.id.ll_sign_circle_of_friends: 
					inviteFriendsService.shareToWXAPIF(InviteFriendRankingActivity.this, type, 1, shareUrlVo); 
					break;
				case R.id.ll_sign_qq: 
					inviteFriendsService.shareToQQ(InviteFriendRankingActivity.this, type, shareUrlVo); 
					break;
				case R.id.ll_sign_qzone: 
					inviteFriendsService.shareToQQ(InviteFriendRankingActivity.this, type, shareUrlVo); 
					break;
				default: break;}
			}
		}
}
