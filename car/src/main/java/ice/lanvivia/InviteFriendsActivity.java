/*
 * Invite-friends screen where one radio group switches between four panels: a QR code image for
 * option ids -1 and 0, a tree of invited friends for id 1, and a coin ranking board for any other
 * id. Two IceHandler instances carry the asynchronous results. handler loads the friend tree;
 * handlerRanking fills in head photos, the share URL, the ranking data and the outcome of an award
 * claim. The tree and the ranking each load at most once, guarded by loadTreed and isRanking. The
 * award dialog and the share buttons read irVo, award, rbegin, rend and shareUrlVo, so they depend
 * on the ranking panel having been opened and its results having arrived.
 */
package ice.lanvivia;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.myadapter.SimpleTreeAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceRadioButtonChangedListener;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.InviteFriendsService;
import ice.lanvivia.myservice.TripService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceRadioButtons;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.IntegralRankingItemVo;
import ice.lanvivia.myvo.IntegralRankingVo;
import ice.lanvivia.myvo.MyInviteFriend;
import ice.lanvivia.myvo.ShareUrlVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.util.List;

import king.tree.bean.Node;
import king.tree.bean.TreeHelper;
import king.tree.bean.TreeListViewAdapter;

/**
 * 邀请好友界面
 */
public class InviteFriendsActivity extends IceBaseActivity {

	
	private LinearLayout 					llSMS;				//发送短信界面
	private LinearLayout 					llShare;			//分享界面
	private View							footView;			//列表尾部
	private ImageView 						ivQC;				//二维码
	private RelativeLayout 					rlQcEpark;			//二维码区域
	private LinearLayout 					llInviteBtns;		//邀请好友到的按钮区域(二维码)
	private ListView 						mTree;				//树结构
	private TreeListViewAdapter<MyInviteFriend> mAdapter;		//适配器
	private LayoutInflater 					inflater;			//视图加载器
	private List<MyInviteFriend> 			mDatas;				//数据集合
	private IceRadioButtons 				irbInviteFriends;	//邀请好友单选按钮
	/**
	 * Shared service singleton used by invite(), sendSMS() and share().
	 */
	private InviteFriendsService 			inviteFriendsService = InviteFriendsService.instance();	//邀请好友服务		
	/**
	 * Id of the option last picked in irbInviteFriends, passed as the share type to sendSMS() and
	 * share(); -1 is also the id of the first QR branch in initListener.
	 */
	private int 							type = -1;		//分享的类型
	/**
	 * Stays null until QUERY_SHARE_URL_RESULT succeeds; invite() does nothing while it is null.
	 */
	private ShareUrlVo 						shareUrlVo;		//分享对象	
	/**
	 * Set when the request is sent, not when the result comes back, so switching tabs again never
	 * repeats the request.
	 */
	private boolean							loadTreed = false;	//是否已加载邀请列表
	private IceHandler 						handler;		
	private IceLoadingDialog 				dialog; 			//对话框			
	private ListView 						lvRanking;			//排名
	private IceBaseAdapter<IntegralRankingItemVo> rankingAdapter;	//排名适配器
	private RoundImageView 					rvHead;				//头像
	private TextView 						tvNickName;			//昵称
	private boolean 						isRanking;			//是否已加载排名
	private TextView 						tvRanking;			//金币的排名(个人)
	private TextView 						tvMyRanking;			//名次
	private LinearLayout 					llActivity;			//排行奖励
	private TextView 						tvQueryIntegral;	//领取奖励按钮
	private RelativeLayout 					rlTop1Head;			//最上面的排名
	private TextView 						tvTop1NickName;		//名称
	private TextView 						tvShare;			//分享
	private Button 							btnGoAttention;
	private View 							ranking;			//排名区域
	/**
	 * Start of the claim period as a yyyyMMdd number, compared numerically with today's date in
	 * the award dialog.
	 */
	private long rbegin;
	private long rend;
	/**
	 * Coins the user can claim; set to 0 when the user has no ranking entry.
	 */
	private int award;
	private KingAlertDialog					alertDialog;
	/**
	 * Stays null until a successful QUERY_RANGING_RESULT; the award dialog reads it without a null
	 * check.
	 */
	private IntegralRankingVo irVo;									//排行数据
	private IceHandler 	handlerRanking;
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		new IceTitleManager(this, R.layout.activity_invite_friends, R.string.invite_friends);
		
		dialog = new IceLoadingDialog(this);
		// A two-step flow: QUERY_INVITE_FRIENDS starts the service call, and the service answers
		// with QUERY_INVITE_FRIENDS_RESULT carrying the list.
		handler = new IceHandler(this,dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.InviteFriends rc = GHF.InviteFriends.valueOf(msg.what);
				switch (rc) {
				case QUERY_INVITE_FRIENDS://数据
					InviteFriendsService.instance().queryMyIInviteFriends("获取数据中,请稍候...", handler, 
							GHF.InviteFriends.QUERY_INVITE_FRIENDS_RESULT.v);
					break;
				case QUERY_INVITE_FRIENDS_RESULT://数据
					// arg1 == 1 means success, and only the first successful list is kept; on any
					// other arg1 the hidden footer view is added to the tree.
					if(msg.arg1 == 1){
						if(mDatas == null){
							mDatas = (List<MyInviteFriend>)msg.obj;
						}
					}else{
						mTree.addFooterView(footView);
					}
					LanviVia.pl(mDatas.toString());
					try {
						// The two tree icons are registered with TreeHelper before the adapter is
						// built.
						TreeHelper.setIconDrawable(R.drawable.tree_ex, R.drawable.tree_ec);
						mAdapter = new SimpleTreeAdapter<MyInviteFriend>(mTree, InviteFriendsActivity.this,mDatas, 10);
						mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
							@Override
							public void onClick(Node node, int position) {
								
							}
						});
						
						mTree.setAdapter(mAdapter);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// The loading dialog is closed on both the success and the failure path.
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		// Handles every reply for the ranking panel. Each request passes this handler plus one of
		// the InviteFriendRankingEnum values, and the reply comes back through that value.
		handlerRanking = new IceHandler($this, dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.InviteFriendRankingEnum iree = GHF.InviteFriendRankingEnum.valueOf(msg.what);
 				switch (iree) {
				case QUERY_HEAD_RESULT:
					QueryImgResultVo res = (QueryImgResultVo) msg.obj;
					// getRoom() is the view sent along with the request, so a reply only fills the
					// avatar it was asked for, and only when both the bitmap and the view are
					// present.
					if (res != null && res.getBitmap() != null && res.getRoom() != null) {
						((RoundImageView) res.getRoom()).setImageBitmap(res.getBitmap());
					}
					break;
				case QUERY_TOP1_HEAD_RESULT://第一名头像
					QueryImgResultVo res2 = (QueryImgResultVo) msg.obj;
					if (res2 != null && res2.getBitmap() != null) {
						// roomHeight is the bitmap height scaled to the screen width, and
						// resImgHeight is the part of the source height that fits rlTop1Head.
						// Example: a 400x300 bitmap on an 800-wide screen gives roomHeight 600;
						// with rlTop1Head 300 tall, resImgHeight = 300*300/600 = 150 and startY =
						// (300-150)/2 = 75, which centers the crop vertically.
						int roomWidth = DisplayUtil.getWindowManager(InviteFriendsActivity.this.$this).getDefaultDisplay().getWidth();
						int roomHeight = (int) (res2.getBitmap().getHeight() * roomWidth * 1.f / res2.getBitmap().getWidth());
						int roomImgHeight = rlTop1Head.getHeight();
						int resImgHeight = res2.getBitmap().getHeight() * roomImgHeight / roomHeight;
						int startX = 0, startY = 0;
						if (resImgHeight < res2.getBitmap().getHeight()) {
							startY = (res2.getBitmap().getHeight() - resImgHeight) / 2;
						}
						// Only bitmaps narrower than the screen are zoomed; if zoom returns null,
						// the original bitmap is kept.
						if (res2.getBitmap().getWidth() < roomWidth) {// 图片宽度小于屏幕宽度时缩放
							Bitmap temp = ImageUtils.instance().zoom(res2.getBitmap(), roomWidth, roomHeight, startX, startY);
							if (temp != null) {
								res2.setBitmap(temp);
							}
						}
						BitmapDrawable bitmapdrawable = new BitmapDrawable(res2.getBitmap());
						// CLAMP repeats the edge pixels when the drawable is smaller than the
						// header view, instead of tiling the image.
						bitmapdrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
						rlTop1Head.setBackgroundDrawable(bitmapdrawable);
					}
					break;
				case QUERY_SHARE_URL:
					// Share type 5 is the same type that invite() passes when sharing this URL.
					UserService.instance().queryShareUrlVo(null, handlerRanking, GHF.InviteFriendRankingEnum.QUERY_SHARE_URL_RESULT.v,5);
					break;
				case QUERY_SHARE_URL_RESULT:
					if(msg.arg1 == 1){
						shareUrlVo = (ShareUrlVo) msg.obj;
					}
					break;
				case QUERY_RANGING_RESULT:
					// The loading dialog is closed before the result is checked, so failures also
					// clear it.
					dialog.dismiss();
					if(msg.arg1== 1){
						irVo = (IntegralRankingVo) msg.obj;
						if(irVo!=null){
							IntegralRankingItemVo itemVo = irVo.getMyRanking();
							// A null own entry means the user is not on the board, so the user's
							// own nickname is shown and award becomes 0; the claim button then
							// shows the no-coins message.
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
							// Only the first list entry fills the top header; its photo comes back
							// as QUERY_TOP1_HEAD_RESULT.
							if(irVo.getIrs() !=null && irVo.getIrs().size()>0){
								IntegralRankingItemVo intergralItem = irVo.getIrs().get(0);
								tvTop1NickName.setText(intergralItem.getShowName());
								DrivingCarService.instance().queryUserHPhoto(null, handlerRanking,GHF.InviteFriendRankingEnum.QUERY_TOP1_HEAD_RESULT.v,intergralItem.getUserid(), new QueryImgResultVo());
							}
							rankingAdapter.setData(irVo.getIrs());
						}
					}
					break;
				// arg1 codes: 0 means failure, 1 means claimed, 2 means outside the claim period,
				// 3 means not on the board, 4 means already claimed. Codes 1 and 4 grey out and
				// disable tvQueryIntegral, which is the button in the most recently opened award
				// dialog. Any other code shows an empty message.
				case RECEIVE_RANDING_AWARD_RESULT:
					dialog.dismiss();
					String tipMsg = "";
					switch(msg.arg1){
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
					}
					IceMsg.showMsg(InviteFriendsActivity.this.$this, tipMsg);
					// The award dialog is closed whatever the outcome.
					if(alertDialog!= null){
						alertDialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		llSMS = (LinearLayout) findViewById(R.id.ll_SMS);
		llShare = (LinearLayout) findViewById(R.id.ll_share);
		ivQC = (ImageView) findViewById(R.id.iv_qc);
		rlQcEpark = (RelativeLayout) findViewById(R.id.rl_qc_epark);
		llInviteBtns = (LinearLayout) findViewById(R.id.ll_invite_btns);
		mTree = (ListView) findViewById(R.id.lv_invite_tree);
		// Inflated without a parent and kept hidden; it is attached to the tree only when loading
		// the friends fails.
		footView = inflater.inflate(R.layout.layout_list_empty_item, null);
		footView.setVisibility(View.GONE);
		irbInviteFriends = (IceRadioButtons) findViewById(R.id.irb_invite_friends_type);
		// The option ids from INVITE_FRIENDS_TYPE select the branches in initListener.
		irbInviteFriends.setButtons(GlobalTypes.INVITE_FRIENDS_TYPE,-1);
		ranking = findViewById(R.id.ranking);//排名
		tvRanking = (TextView)findViewById(R.id.tv_ranking);
		lvRanking = (ListView) findViewById(R.id.lv_ranking);
		tvMyRanking = (TextView) findViewById(R.id.tv_my_ranking);
		tvTop1NickName = (TextView) findViewById(R.id.tv_top1_name);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		llActivity = (LinearLayout) findViewById(R.id.ll_activity);
		rlTop1Head = (RelativeLayout) findViewById(R.id.rl_top1_head);
		tvShare = (TextView) findViewById(R.id.tv_share);
		rvHead = (RoundImageView) findViewById(R.id.rv_head);
		btnGoAttention  = (Button) findViewById(R.id.btn_go_attention);
		// getView inflates a new row on every call and never reuses the view passed in.
		rankingAdapter = new IceBaseAdapter<IntegralRankingItemVo>(){
			@Override
			public View getView(int position, View view,ViewGroup parent) {
				View view1;
				if(!super.isEmpty()){//不是空
					IntegralRankingItemVo vo = getItemVo(position);
					view1 = inflater.inflate(R.layout.layout_list_integral_ranking_item, null);
					RoundImageView ivRanking = (RoundImageView)view1.findViewById(R.id.rv_head);
					TextView tvIntegralRanking = (TextView) view1.findViewById(R.id.tv_integral_ranking);//排名
					TextView tvName = (TextView) view1.findViewById(R.id.tv_name);//姓名
					TextView tvWard = (TextView) view1.findViewById(R.id.tv_award);//奖励!
					ImageView ivHead = (ImageView) view1.findViewById(R.id.iv_ranking);
					
					tvIntegralRanking.setText(String.valueOf(vo.getRanking()));
					tvName.setText(vo.getShowName2());
					tvWard.setText(vo.getIntegral()+"金币");
					
					// -1 means no award color. Ranks 1 to 3 swap the avatar for a medal image and
					// color the coin text.
					int color = -1;
					if(vo.getRanking() == 1){
						color = getResources().getColor(R.color.ranking_top_1);
						ivHead.setImageResource(R.drawable.ranking_1);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
						
					}else if(vo.getRanking() == 2){
						ivHead.setImageResource(R.drawable.ranking_2);
						color = getResources().getColor(R.color.ranking_top_2);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					}else if(vo.getRanking() == 3){
						ivHead.setImageResource(R.drawable.ranking_3);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
						color = getResources().getColor(R.color.ranking_top_3);
					}else{
						// For ranks beyond 3, each bind sends a photo request carrying this row's
						// avatar view; the reply arrives as QUERY_HEAD_RESULT.
						DrivingCarService.instance().queryUserHPhoto(null, handlerRanking,GHF.InviteFriendRankingEnum.QUERY_HEAD_RESULT.v, vo.getUserid(), new QueryImgResultVo(ivRanking));
					}
					if(color != -1){
						tvWard.setTextColor(color);
					}
				}else{
					// With an empty adapter, a placeholder row is shown instead.
					view1 = getEmptyView(inflater, "无排名");
				}
				return view1;
			}
		};
		lvRanking.setAdapter(rankingAdapter);
		llActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click, and tvQueryIntegral is re-pointed at this
				// dialog's button, so award results update the latest dialog.
				alertDialog = new KingAlertDialog(InviteFriendsActivity.this.$this);
				View alertView = inflater.inflate(R.layout.dialog_ranking_activity, null);
				tvQueryIntegral = (TextView) alertView.findViewById(R.id.tv_query_integral);
				TextView tvText = (TextView) alertView.findViewById(R.id.tv_text);
				tvText.setText("您当前排名可获得" + award+"金币");
				TextView queryTime = (TextView) alertView.findViewById(R.id.query_time);
				queryTime.setText(IET.ins().format(rbegin, "yyyyMMdd", "yyyy-MM-dd")+"至"+IET.ins().format(rend, "yyyyMMdd", "yyyy-MM-dd"));
				// Comparing numbers works because yyyyMMdd digits sort in date order; days outside
				// the range rbegin to rend grey the button.
				long t = Long.parseLong(IET.ins().getCurTime("yyyyMMdd"));
				if(t > rend || t < rbegin){//不在领取时间范围内
					tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
					tvQueryIntegral.setClickable(false);
				}
				// The claimed flag comes from the ranking data loaded earlier; it is not queried
				// again here.
				if(irVo.getMyRanking() != null && irVo.getMyRanking().getIsReceive() == 1){//已领取
					tvQueryIntegral.setText("已领取");
					tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
					tvQueryIntegral.setEnabled(false);
				}
				tvQueryIntegral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if(irVo.getMyRanking() != null && irVo.getMyRanking().getIsReceive() == 1){//已领取
							tvQueryIntegral.setText("已领取");
							tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
							tvQueryIntegral.setEnabled(false);
						}
						// The checks run in order: no coins, then whether claiming is open
						// (getIsQuery() == 1), and only then the claim request, which replies with
						// RECEIVE_RANDING_AWARD_RESULT.
						if(award <= 0){
							IceMsg.showMsg(InviteFriendsActivity.this.$this, "亲,您当前无可领取金币，请继续努力喔~");
						}else{
							if(irVo.getIsQuery() != 1){//查询未开放
								IceMsg.showMsg(InviteFriendsActivity.this.$this, "亲,还未到领取时间，请继续努力喔~");
							}else{
								TripService.instance().receiveRankingAward("领取排行榜奖励中,请稍候...", handlerRanking, GHF.InviteFriendRankingEnum.RECEIVE_RANDING_AWARD_RESULT.v,0);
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
		
		//邀请发送方式的单选框
		irbInviteFriends.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener() {
			@Override
			public void onCheckChanged(SimpleTypeVo vo) {
				// The option id selects which of the four panels is shown; every branch hides
				// btnGoAttention.
				type = vo.getId();
				if (type == -1) {
					mTree.setVisibility(View.GONE);
					rlQcEpark.setVisibility(View.VISIBLE);
					llInviteBtns.setVisibility(View.VISIBLE);
					ivQC.setImageResource(R.drawable.lanvivia_qrcode);
					ranking.setVisibility(View.GONE);
					btnGoAttention.setVisibility(View.GONE);
				} else if (type == 0) {
					mTree.setVisibility(View.GONE);
					rlQcEpark.setVisibility(View.VISIBLE);
					llInviteBtns.setVisibility(View.VISIBLE);
					ivQC.setImageResource(R.drawable.lanvivia_tecent);
					ranking.setVisibility(View.GONE);
					btnGoAttention.setVisibility(View.GONE);
				} else if (type == 1) {
					rlQcEpark.setVisibility(View.GONE);
					llInviteBtns.setVisibility(View.GONE);
					mTree.setVisibility(View.VISIBLE);
					ranking.setVisibility(View.GONE);
					btnGoAttention.setVisibility(View.GONE);
					// The friend tree is requested once, by posting to handler, the first time
					// option 1 is picked.
					if (!loadTreed) {
						LanviVia.pl("加载数结构....");
						handler.sendEmptyMessage(GHF.InviteFriends.QUERY_INVITE_FRIENDS.v);
						loadTreed = true;
					}
				} else {
					rlQcEpark.setVisibility(View.GONE);
					llInviteBtns.setVisibility(View.GONE);
					mTree.setVisibility(View.GONE);
					ranking.setVisibility(View.VISIBLE);
					btnGoAttention.setVisibility(View.GONE);
					// On the first visit this sends three requests: the user's own head photo into
					// rvHead, the ranking list, and the share URL after a 2000 ms delay.
					if (!isRanking) {// 排名开关(只开启一次)
						isRanking = true;
						//加载头像
						DrivingCarService.instance().queryUserHPhoto(null, handlerRanking, GHF.InviteFriendRankingEnum.QUERY_HEAD_RESULT.v,LanviVia.getUserId_2(), new QueryImgResultVo(rvHead));
						TripService.instance().queryRanking("正在获取数据,请稍候...", handlerRanking, GHF.InviteFriendRankingEnum.QUERY_RANGING_RESULT.v,LanviVia.getUserId_2(),1);
						//获取分享对象
						handlerRanking.sendEmptyMessageDelayed(GHF.InviteFriendRankingEnum.QUERY_SHARE_URL.v, 2000);
					}
				} 
			}
		});
		
		tvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the share dialog; closeDialog() closes it through the same alertDialog
				// field.
				alertDialog = new KingAlertDialog(InviteFriendsActivity.this);
				View alertView = inflater.inflate(R.layout.dialog_sign_in_invite, null);
				alertDialog.init(alertView,true).show();
				
			}
		});
        btnGoAttention.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
 				
				// Builds a WeChat SDK JumpToBizProfile request and sends it through
				// LanviVia.wxApi.
				JumpToBizProfile.Req req = new JumpToBizProfile.Req();
				req.toUserName = "YOUR_OFFICIAL_ACCOUNT_ID"; // 公众号原始ID
				req.profileType = 0; 
				req.extMsg = "extMsg";
				LanviVia.wxApi.sendReq(req);// 执行请求，跳转到公众号的资料页
			}
		});
        
	}
	
	/**
	 * 点击关闭对话框方法
	 * @param view
	 */
	public void closeDialog(View view){
		// alertDialog holds whichever dialog was opened last, either the share dialog or the award
		// dialog.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}
	
	/**
	 * @param view
	 * 方法描述：点击分享
	 */
	public void invite(View view){
		// This local type shadows the field, so sharing here always uses type 5, the same type
		// used to fetch shareUrlVo.
		int type = 5;// 分享类型
		if (shareUrlVo != null) {
			switch(view.getId()){
			case R.id.ll_sign_wechat:
				// The third argument follows share(): 0 for a WeChat friend, 1 for the circle of
				// friends.
				inviteFriendsService.shareToWXAPIF(this, type,0,shareUrlVo);
				break;
			case R.id.ll_sign_circle_of_friends:
				inviteFriendsService.shareToWXAPIF(this, type,1,shareUrlVo);
				break;
			// The QQ and QZone entries make the same call.
			case R.id.ll_sign_qq:
				inviteFriendsService.shareToQQ(this, type,shareUrlVo);
				break;
			case R.id.ll_sign_qzone:
				inviteFriendsService.shareToQQ(this, type,shareUrlVo);
				break;
			}
			
		}
	}
	

	/**
	 * 显示短信布局
	 * @param view
	 */
	public void showSMS(View view){
		// The SMS and share panels exclusively toggle each other: opening one always hides the
		// other.
		llShare.setVisibility(View.GONE);
		if(llSMS.getVisibility() == View.VISIBLE){
			llSMS.setVisibility(View.GONE);
		}else{
			llSMS.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 方法描述：显示分享的布局
	 * @param view
	 */
	public void showShare(View view){
		llSMS.setVisibility(View.GONE);
		if(llShare.getVisibility() == View.VISIBLE){
			llShare.setVisibility(View.GONE);
		}else{
			llShare.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 方法描述：发送短信(邀请好友)
	 * @param view
	 */
	public void sendSMS(View view){
		// The boolean result is only logged; nothing is shown to the user.
		boolean b = inviteFriendsService.sendSMS(this, type);
		if(b){
			LanviVia.pl("邀请好友时调用系统短信界面成功！");
		}else{
			LanviVia.pl("邀请好友时调用系统短信界面失败！");
		}
	}
	
	/**
	 * 方法描述：分享窗口
	 * @param view
	 */
	public void share(View view){
		// Unlike invite(), this passes the field type and a null ShareUrlVo.
		if (view.getId() == R.id.ll_share_wechat) {// 分享到朋友圈
			inviteFriendsService.shareToWXAPIF(this, type,1,null);
		} else if (view.getId() == R.id.ll_share_wechat_friend) {// 微信好友
			inviteFriendsService.shareToWXAPIF(this, type,0,null);
		} else if (view.getId() == R.id.ll_share_qq_qzone) {// QQ空间
			inviteFriendsService.shareToQQ(this, type,null);
		}
	}
	
}
