/*
 * Shows a coin ranking screen. On creation it requests the ranking for the current user, and one
 * handler applies the result to the user's own rank header, the first-place banner and a list
 * adapter. The same handler receives avatar images: it stretches the first-place picture to screen
 * width for the banner background and puts the other pictures into list rows. Period bounds and
 * the user's award from the result are kept in fields that the claim dialog reads later. A share
 * URL is fetched two seconds after start, and invite does nothing until it arrives.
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

public class IntegralRecordRankingActivity extends IceBaseActivity {
    
    /**
     * Singleton fetched once in the constructor; invite uses it for every share call.
     */
    private InviteFriendsService inviteFriendsService;
    
    private IceBaseAdapter<IntegralRankingItemVo> rankingAdapter;
    private LayoutInflater inflater;
    private IceHandler handlerRanking;
    
    private LinearLayout llActivity;
    
    private TextView tvShare;
    private TextView tvMyRanking;
    private TextView tvNickName;
    /**
     * 我的排名积分
     */
    private TextView tvRanking;
    private TextView tvTop1NickName;
    private RelativeLayout rlTop1Head;
    
    /**
     * Stays null until the delayed share URL query succeeds, so invite ignores clicks before then.
     */
    private ShareUrlVo shareUrlVo;
    private IceLoadingDialog dialog;
    private ListView lvRanking;
    
    /**
     * Holds whichever dialog was opened last, either the claim dialog or the share dialog, so
     * closeDialog dismisses only that most recent one.
     */
    private KingAlertDialog  alertDialog;
    
    /**
     * rbegin and rend hold the ranking period as yyyyMMdd-shaped longs from the ranking result;
     * they are formatted with that pattern and compared numerically against today's date.
     */
    private long rbegin;
    private long rend;
    /**
     * Coins the user's current rank would earn; it is set to 0 when the user has no ranking entry.
     */
    private int award;
    
    public IntegralRecordRankingActivity() {
        super();
        inviteFriendsService = InviteFriendsService.instance();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IceTitleManager(this,
                R.layout.activity_invite_friend_ranking,
                R.string.invite_friend_ranking);
        // The loading dialog is shared with the handler and dismissed when the ranking result
        // arrives.
        dialog = new IceLoadingDialog($this);
        handlerRanking = new IceHandler($this, dialog) {
            
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what carries the .v code of an InviteFriendRankingEnum constant, and each
                // query below passes one of these as its reply code.
                switch (GHF.InviteFriendRankingEnum.valueOf(msg.what)) {
                    case QUERY_RANGING_RESULT:
                        // Dismissed before the success check, so a failed query also clears the
                        // loading dialog.
                        IntegralRecordRankingActivity.this.dialog.dismiss();
                        // Only arg1 of 1 counts as a result to show; any other value leaves the
                        // header and list as they were.
                        if (msg.arg1 == 1) {
                            IntegralRankingVo vo = (IntegralRankingVo) msg.obj;
                            if (vo != null) {
                                IntegralRankingItemVo itemVo = vo.getMyRanking();
                                if (itemVo != null) {
                                    // For example, an integral of 120 shows as "120金币", and a rank
                                    // of 5 below shows as "第5名".
                                    tvRanking.setText(new StringBuilder().append(itemVo.getIntegral()).append("金币").toString());
                                    tvMyRanking.setText("第"+itemVo.getRanking()+"名");
                                    tvNickName.setText(itemVo.getNickname());
                                    award = itemVo.getAward();
                                }else {
                                    // With no own entry, the header falls back to the logged-in
                                    // user's nickname and zero coins. The award is set to 0, so
                                    // the claim dialog reports nothing to claim.
                                    tvNickName.setText(LanviVia.getUserVo().getNickName());
                                    tvRanking.setText("0金币");
                                    tvMyRanking.setText("暂无排名");
                                    award = 0;
                                }
                                // Stored for the claim dialog opened from ll_activity, which
                                // formats and compares these bounds.
                                rbegin = vo.getRbegin();
                                rend = vo.getRend();
                                if(vo.getIrs() != null && vo.getIrs().size() > 0){
                                    // The first element of irs is taken as first place; its avatar
                                    // is requested with an empty QueryImgResultVo because the
                                    // picture becomes the banner background rather than going into
                                    // a view.
                                    IntegralRankingItemVo top1Item = vo.getIrs().get(0);
                                    tvTop1NickName.setText(top1Item.getShowName());
                                    DrivingCarService.instance().queryUserHPhoto(null,handlerRanking,GHF.InviteFriendRankingEnum.QUERY_TOP1_HEAD_RESULT.v,top1Item.getUserid(),new QueryImgResultVo());
                                }
                                rankingAdapter.setData(vo.getIrs());
                            }
                        }
                        break;
                    case QUERY_SHARE_URL:
                        UserService.instance().queryShareUrlVo(null,
                                handlerRanking,
                                GHF.InviteFriendRankingEnum.QUERY_SHARE_URL_RESULT.v,
                                6);
                        break;
                    case QUERY_SHARE_URL_RESULT:
                        if (msg.arg1 == 1) {
                            shareUrlVo = (ShareUrlVo) msg.obj;
                        }
                        break;
                    case QUERY_HEAD_RESULT:
                        // Reply for rows ranked below three. The request carried the row's
                        // RoundImageView as its room, so the bitmap is set there once both parts
                        // are present.
                        QueryImgResultVo res = (QueryImgResultVo) msg.obj;
                        if(res != null){
                            if(res.getBitmap() != null && res.getRoom() != null){
                              ((RoundImageView) res.getRoom()).setImageBitmap(res.getBitmap());
                            }
                        }
                        break;
                    case QUERY_TOP1_HEAD_RESULT:
                        QueryImgResultVo res_2 = (QueryImgResultVo) msg.obj;
                        if(res_2 != null){
                            if(res_2.getBitmap() != null){
                              int roomWidth = DisplayUtil.getWindowManager(IntegralRecordRankingActivity.this.$this).getDefaultDisplay().getWidth();
                              // Keeps the aspect ratio at screen width. For example, a 540x300
                              // bitmap on a 1080-wide screen gives 300*1080/540 = 600, and since
                              // 540 < 1080 it is zoomed to 1080x600.
                              int roomHeight = (int) (res_2.getBitmap().getHeight() * roomWidth * 1.0f / res_2.getBitmap().getWidth());
                              // Only narrower images are zoomed; if zoom returns null, the
                              // original bitmap is used.
                              if(res_2.getBitmap().getWidth() < roomWidth){
                                  Bitmap temp = ImageUtils.instance().zoom(res_2.getBitmap(),
                                          new Point(roomWidth, roomHeight));
                                  if(temp != null){
                                      res_2.setBitmap(temp);
                                  }
                              }
                              BitmapDrawable bitmapdrawable = new BitmapDrawable(res_2.getBitmap());
                              // CLAMP repeats edge pixels wherever the layout is larger than the
                              // bitmap, instead of tiling the image.
                              bitmapdrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                              rlTop1Head.setBackgroundDrawable(bitmapdrawable);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            
        };
        super.init($this);
        // Sent after init; its result branch writes to tvRanking and rankingAdapter, which initUI
        // assigns.
        TripService.instance().queryRanking("正在获取数据,请稍候...",
                handlerRanking,
                GHF.InviteFriendRankingEnum.QUERY_RANGING_RESULT.v,
                LanviVia.getUserId_2(),
                -1);
        // The share URL request goes through the handler itself after 2000 ms, and the
        // QUERY_SHARE_URL branch then issues the actual query.
        handlerRanking.sendEmptyMessageDelayed(GHF.InviteFriendRankingEnum.QUERY_SHARE_URL.v, 2000);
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
            public View getView(int position,
                    View view,
                    ViewGroup parent) {
                // When the adapter has no data, a single empty view with the text "无排名" is
                // returned instead of a row.
                if (!super.isEmpty()) {
                    IntegralRankingItemVo vo = getItemVo(position);
                    // A new row is inflated on every call instead of reusing the passed view, so
                    // each row rebinds its content from scratch.
                    view = inflater.inflate(R.layout.layout_list_integral_ranking_item,
                            null);
                    RoundImageView ivRanking = (RoundImageView) view.findViewById(R.id.rv_head);
                    TextView tvIntegralRanking = (TextView) view.findViewById(R.id.tv_integral_ranking);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvWard = (TextView) view.findViewById(R.id.tv_award);
                    ImageView ivHead = (ImageView) view.findViewById(R.id.iv_ranking);
                    tvIntegralRanking.setText(String.valueOf(vo.getRanking()));
                    tvName.setText(vo.getShowName());
                    tvWard.setText(new StringBuilder().append(vo.getIntegral()).append("金币")
                            .toString());
                    // -1 means no top-three colour, so rows ranked below three keep the award text
                    // colour from the row layout.
                    int color = -1;
                    // Ranks 1 to 3 hide the round avatar and show a rank badge image with a
                    // matching colour.
                    if (vo.getRanking() == 1) {
                        color = getResources().getColor(R.color.ranking_top_1);
                        ivHead.setImageResource(R.drawable.ranking_1);
                        ivHead.setVisibility(View.VISIBLE);
                        ivRanking.setVisibility(View.GONE);
                    }else if (vo.getRanking() == 2) {
                        color = getResources().getColor(R.color.ranking_top_2);
                        ivHead.setImageResource(R.drawable.ranking_2);
                        ivHead.setVisibility(View.VISIBLE);
                        ivRanking.setVisibility(View.GONE);
                    }else if (vo.getRanking() == 3) {
                        color = getResources().getColor(R.color.ranking_top_3);
                        ivHead.setImageResource(R.drawable.ranking_3);
                        ivHead.setVisibility(View.VISIBLE);
                        ivRanking.setVisibility(View.GONE);
                    }else {
                        // Lower ranks request the avatar asynchronously; the reply comes back as
                        // QUERY_HEAD_RESULT, carrying this row's ivRanking as its room.
                        DrivingCarService.instance().queryUserHPhoto(null,handlerRanking,GHF.InviteFriendRankingEnum.QUERY_HEAD_RESULT.v,vo.getUserid(),new QueryImgResultVo(ivRanking));
                    }
                    if (color != -1) {
                        tvWard.setTextColor(color);
                    }
                }else {
                    view = getEmptyView(inflater, "无排名");
                }
                return view;
            }
        };
        lvRanking.setAdapter(rankingAdapter);
        llActivity.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                // Builds a claim dialog each time it is tapped, showing the award and the ranking
                // period read from the latest ranking result.
                alertDialog = new KingAlertDialog(IntegralRecordRankingActivity.this.$this);
                View alertView = inflater.inflate(R.layout.dialog_ranking_activity,null);
                TextView tvQueryIntegral = (TextView) alertView.findViewById(R.id.tv_query_integral);
                TextView tvText = (TextView) alertView.findViewById(R.id.tv_text);
                tvText.setText("您当前排名可获得"+award+"金币");
                TextView queryTime = (TextView) alertView.findViewById(R.id.query_time);
                // Each bound is reformatted from yyyyMMdd to yyyy-MM-dd and joined with "至".
                queryTime.setText(new StringBuilder().append(IET.ins().format(rbegin, "yyyyMMdd", "yyyy-MM-dd")).append("至").append(IET.ins().format(rend, "yyyyMMdd", "yyyy-MM-dd"))
                        .toString());
                // Today as an eight-digit yyyyMMdd number, so numeric order matches day order and
                // it can be compared directly with rbegin and rend. It is final so the inner
                // listener can read it.
                final long t = Long.parseLong(IET.ins().getCurTime("yyyyMMdd"));
                // Outside the period, the claim button is greyed and marked not clickable.
                if(t > rend || t < rbegin){
                    tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
                    tvQueryIntegral.setClickable(false);
                }
                tvQueryIntegral.setOnClickListener(new View.OnClickListener() {
                    
                    @Override public void onClick(View v) {
                        // The award is checked first, so when there are no coins and the date is
                        // outside the period, only the no-coins message is shown.
                        if(award <= 0){
                            IceMsg.showMsg(IntegralRecordRankingActivity.this.$this, "亲,您当前无可领取金币，请继续努力喔~");
                        }else if(t > rend || t < rbegin){
                            IceMsg.showMsg(IntegralRecordRankingActivity.this.$this, "亲,还未到领取时间，请继续努力喔~");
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
                // Opens the share dialog; its layout's buttons lead to invite and closeDialog.
                alertDialog = new KingAlertDialog(IntegralRecordRankingActivity.this);
                View alertView = inflater.inflate(R.layout.dialog_sign_in_invite,
                        null);
                alertDialog.init(alertView, true).show();
            }
        });
    }

    
    public void closeDialog(View view) {
        // Guards against a tap before either dialog has been created.
        if(alertDialog != null){
            alertDialog.dismiss();
        }
    }
    
    /**
     * 邀请好友
     * 
     * @param view
     */
    public void invite(View view) {
        // Same type value that was passed to queryShareUrlVo when the share URL was fetched.
        int type = 6;
        if (shareUrlVo != null) {
            switch (view.getId()) {
                case R.id.ll_sign_wechat:
                    // shareToWXAPIF is called with 0 for the ll_sign_wechat button and 1 for
                    // ll_sign_circle_of_friends, and these are otherwise the same call.
                    inviteFriendsService.shareToWXAPIF(this, type, 0,
                            shareUrlVo);
                    break;
                case R.id.ll_sign_circle_of_friends:
                    inviteFriendsService.shareToWXAPIF(this, type, 1,
                            shareUrlVo);
                    break;
                case R.id.ll_sign_qq:
                    inviteFriendsService.shareToQQ(this, type, shareUrlVo);
                    break;
                // The ll_sign_qzone button makes the same shareToQQ call as ll_sign_qq.
                case R.id.ll_sign_qzone:
                    inviteFriendsService.shareToQQ(this, type, shareUrlVo);
                    break;
                default:
                    break;
            }
        }
    }
}
