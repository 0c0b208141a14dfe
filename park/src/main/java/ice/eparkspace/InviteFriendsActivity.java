/*
 * Screen for inviting friends, driven by a row of type buttons. The -1 and 0 types show a QR code
 * image with SMS and share panels. Any other type swaps these for a tree list of the user's
 * invited friends. Logged-in users get INVITE_FRIENDS_TYPE and others the no-login set. The tree
 * is loaded once, through the handler: a QUERY_INVITE_FRIENDS message starts the service query,
 * and the QUERY_INVITE_FRIENDS_RESULT reply builds the adapter. The selected type is kept in a
 * field that sendSMS and share pass to the service, so the invite content follows the current tab.
 */
package ice.eparkspace;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ice.eparkspace.adapter.SimpleTreeAdapter;
import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalTypes;
import ice.eparkspace.mylistenter.IceRadioButtonChangedListener;
import ice.eparkspace.myview.IceRadioButtons;
import ice.eparkspace.service.InviteFriendsService;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.MyInviteFriend;
import ice.eparkspace.vo.SimpleTypeVo;

import java.util.List;

import king.tree.bean.Node;
import king.tree.bean.TreeHelper;
import king.tree.bean.TreeListViewAdapter;

public class InviteFriendsActivity extends Activity {
	
	private LinearLayout llSMS,llShare,llInviteBtns;
	private RelativeLayout rlQcEpark;
	private ImageView ivQC;
	private InviteFriendsService inviteFriendsService;
	private LayoutInflater inflater;
	private IceHandler handler;
	private IceLoadingDialog dialog;
	private IceRadioButtons irbInviteFriends;
	private ListView mTree;
	private TreeListViewAdapter<MyInviteFriend> mAdapter;
	private List<MyInviteFriend> mDatas;
	private View footView;
	/**
	 * Starts at -1, the value that the QR code branch of the type listener handles first.
	 */
	private int type = -1; //默认已停车场二维码图片
	/**
	 * Set as soon as the query message is sent, whatever the result, so switching tabs later never
	 * queries again in this activity.
	 */
	private boolean loadTreed = false;
	
	/**
	 * The singleton service is captured once here and reused by sendSMS and share.
	 */
	public InviteFriendsActivity(){
		inviteFriendsService = InviteFriendsService.instance();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_ep_invite_friends,R.string.ep_invite_friends);
		//初始化变量
		inflater = LayoutInflater.from(this);
		llSMS = (LinearLayout)findViewById(R.id.ll_SMS);
		llShare = (LinearLayout)findViewById(R.id.ll_share);
		ivQC = (ImageView)findViewById(R.id.iv_qc);
		rlQcEpark = (RelativeLayout)findViewById(R.id.rl_qc_epark);
		llInviteBtns = (LinearLayout)findViewById(R.id.ll_invite_btns);
		mTree = (ListView)findViewById(R.id.lv_invite_tree);
		irbInviteFriends = (IceRadioButtons)findViewById(R.id.irb_invite_friends_type);
		if(EPS.isLogin()){
			irbInviteFriends.setButtons(GlobalTypes.INVITE_FRIENDS_TYPE, -1);
		}else{
			irbInviteFriends.setButtons(GlobalTypes.INVITE_FRIENDS_TYPE_NOLOGIN, -1);
		}
		//设置监听事件
		irbInviteFriends.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener(){
			@Override
			public void onCheckChanged(SimpleTypeVo vo) {
				type = vo.getId();
				// -1 and 0 differ only in the QR image shown; every other id is treated as the
				// friends tree tab.
				if(type==-1){
					mTree.setVisibility(View.GONE);
					rlQcEpark.setVisibility(View.VISIBLE);
					llInviteBtns.setVisibility(View.VISIBLE);
					ivQC.setImageResource(R.drawable.eparkspace_qrcode);
				}else if(type==0){
					mTree.setVisibility(View.GONE);
					rlQcEpark.setVisibility(View.VISIBLE);
					llInviteBtns.setVisibility(View.VISIBLE);
					ivQC.setImageResource(R.drawable.easycw_tecent);
				}else{
					rlQcEpark.setVisibility(View.GONE);
					llInviteBtns.setVisibility(View.GONE);
					mTree.setVisibility(View.VISIBLE);
					if(!loadTreed){
						EPS.pl("加载数结构....");
						handler.sendEmptyMessage(GHF.InviteFriends.QUERY_INVITE_FRIENDS.v);
						loadTreed = true;
					}
				}
			}
		});
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this,dialog){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Converts the int what code back into its GHF.InviteFriends constant before
				// switching.
				switch (GHF.InviteFriends.valueOf(msg.what)) {
				case QUERY_INVITE_FRIENDS:
					InviteFriendsService.instance().queryMyIInviteFriends("获取数据中,请稍候...", handler, GHF.InviteFriends.QUERY_INVITE_FRIENDS_RESULT.v);
					break;
				case QUERY_INVITE_FRIENDS_RESULT:
					if(msg.arg1==1){
						// mDatas is only assigned while still null, so a later successful result
						// does not replace the first list.
						if (mDatas == null){
							mDatas = (List<MyInviteFriend>) msg.obj;
						}
					}else{
						// On a failed query, the empty-list footer is added and the adapter is
						// still built from whatever mDatas holds.
						mTree.addFooterView(footView);
					}
					try {
						// The expand and collapse icons are set on TreeHelper before the adapter
						// is built.
						TreeHelper.setIconDrawable(R.drawable.tree_ex, R.drawable.tree_ec);
						mAdapter = new SimpleTreeAdapter<MyInviteFriend>(mTree, InviteFriendsActivity.this, mDatas, 10);
						mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener(){
							@Override
							public void onClick(Node node, int position) {
	
							}
						});
						mTree.setAdapter(mAdapter);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		//添加数据为空的底部提示
		footView = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
		footView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示短信模板列表
	 * @param view
	 */
	public void showSMS(View view){
		// The SMS and share panels exclude each other: each method hides the other panel, then
		// toggles its own.
		llShare.setVisibility(View.GONE);
		if(llSMS.getVisibility()==View.VISIBLE){
			llSMS.setVisibility(View.GONE);
		}else{
			llSMS.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示分享方式列表
	 * @param view
	 */
	public void showShare(View view){
		llSMS.setVisibility(View.GONE);
		if(llShare.getVisibility()==View.VISIBLE){
			llShare.setVisibility(View.GONE);
		}else{
			llShare.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 调用系统短信界面
	 * @param view
	 */
	public void sendSMS(View view){
		// The current tab's type chooses the SMS content; the boolean result is only logged.
		boolean b = inviteFriendsService.sendSMS(this,type);
		if(b){
			EPS.pl("邀请好友时调用系统短信界面成功！");
		}else{
			EPS.pl("邀请好友时调用系统短信界面失败！");
		}
	}
	/**
	 * 分享
	 * @param view
	 */
	public void share(View view){
		// The share target comes from the clicked view's id: the two wechat rows call
		// shareToWXAPIF with 1 and 0, and the qzone row calls shareToQQ. Other ids do nothing.
		if(view.getId()==R.id.ll_share_wechat){
			inviteFriendsService.shareToWXAPIF(this,type,1);
		}else if(view.getId()==R.id.ll_share_wechat_friend){
			inviteFriendsService.shareToWXAPIF(this,type,0);
		}else if(view.getId()==R.id.ll_share_qq_qzone){
			inviteFriendsService.shareToQQ(this,type);
		}
	}
}
