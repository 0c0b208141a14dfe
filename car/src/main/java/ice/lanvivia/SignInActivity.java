/*
 * Activity screen for the user's sign-in status: the remaining sign-in count, the rule text, a
 * list of sign awards with progress bars and sign or claim buttons, the awards already won, and
 * recent sign-in history. Every service result comes back through the single IceHandler built in
 * initDH, which dispatches on GHF.SignInEnum. In each result case, arg1 == 1 means success and obj
 * carries the payload. onCreate asks for sign-in info at once, then history after one second and
 * the share URL after two. The stimes value cached from the latest info result gates both the row
 * buttons and their click handler.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.stat.StatService;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.comparator.SignInfoComparator;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.InviteFriendsService;
import ice.lanvivia.myservice.SignService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.ShareUrlVo;
import ice.lanvivia.myvo.SignInfoVo;
import ice.lanvivia.myvo.SignRecordVo;
import ice.lanvivia.myvo.UserSignVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class SignInActivity extends IceBaseActivity{
	private SignService sSer=SignService.instance();
	private InviteFriendsService inviteFriendsService=InviteFriendsService.instance();
	private SFU decimalFormatter=SFU.ins();
	private IET dateFormatter=IET.ins();
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private IceBaseAdapter<SignInfoVo> adapter;
	private LayoutInflater inflater;
	private LinearLayout llGetHistrory;
	private LinearLayout llSignHistory;
	private TextView tvSignResidueNum;
	private Button btnMoreParticulars;
	private Button btnTellFriend;
	private ListView lvMyAwards;
	private TextView tvRule;
	private KingAlertDialog alertDialog;
	/**
	 * Number of records in the last successful history result; the more-details button refuses to
	 * open the history screen while this is 0.
	 */
	private int signRecordSize=0;
	private ShareUrlVo shareUrlVo;
	/**
	 * time starts at -1 and limit at 3, and both are passed unchanged to every history request.
	 */
	private long time=-1;
	private int limit=3;
	/**
	 * Remaining sign-in count from the latest info result; it stays 0 until that result arrives,
	 * so rows that have not reached their goal show gray buttons until then.
	 */
	private int stimes=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar's right button shows an error dialog in tester mode; otherwise it asks for
		// the award record count, whose result decides between opening the records screen and
		// showing a dialog.
		new IceTitleManager(this, R.layout.activity_signin, "签到详情", R.drawable.sign_in_get,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LanviVia.IS_TESTER) {
					alertDialog=new KingAlertDialog(SignInActivity.this);
					View view=inflater.inflate(R.layout.dialog_sign_in_error, null);
					alertDialog.init(view).show();
				}else {
					sSer.getSignInAwardRecordNum("获取领奖记录数中,请稍候...", handler, GHF.SignInEnum.GET_SIGN_IN_AWARD_RECORD_NUM_RESULT.v);
				}
			}
		},true);
		inflater=LayoutInflater.from(this);
		// handler is assigned only in initDH, so the requests below need init to have created it
		// first.
		super.init(this);
		sSer.getSignInInfo("获取签到信息中,请稍候...", handler, GHF.SignInEnum.QUERY_SIGN_IN_INFO_RESULT.v);
		// The delays stagger the history and share-URL requests behind the sign-in info request.
		handler.sendEmptyMessageDelayed(GHF.SignInEnum.QUERY_SIGN_IN_HISTORY.v, 1000);
		handler.sendEmptyMessageDelayed(GHF.SignInEnum.QUERY_SHARE_URL.v, 2000);
	}
	@Override
	protected void initDH() {
		dialog=new IceLoadingDialog(this);
		handler=new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.SignInEnum signEnum=GHF.SignInEnum.valueOf(msg.what);
				switch(signEnum) {
				case QUERY_SIGN_IN_INFO_RESULT:
					// Ends the adapter's loading state whether or not the request succeeded,
					// pairing with loadingData in initListener.
					adapter.loadDataed();
					if(msg.arg1==1) {
						UserSignVo usVo=(UserSignVo)msg.obj;
						if(usVo!=null) {
							stimes=usVo.getStimes();
							writeUserSignVo(usVo);
						}
					}
					dialog.dismiss();
					break;
				case SIGN_IN_RESULT:
					if(msg.arg1==1) {
						IceMsg.showMsg(SignInActivity.this, "恭喜您,签到成功.");
						handler.sendEmptyMessageDelayed(GHF.SignInEnum.QUERY_SIGN_IN_HISTORY.v, 1000);
					}else {
						// An arg1 of -1 means no sign-ins are left; any other failure code is
						// reported as a network problem.
						if(msg.arg1==-1) {
							IceMsg.showMsg(SignInActivity.this, "对不起,您当前无签到次数.");
						}else {
							IceMsg.showMsg(SignInActivity.this, "亲,您的网络不给力,请重试.");
						}
					}
					// Info is reloaded after every sign-in attempt, success or not, so the count
					// and progress bars refresh.
					sSer.getSignInInfo("获取签到信息中,请稍候...", handler, GHF.SignInEnum.QUERY_SIGN_IN_INFO_RESULT.v);
					dialog.dismiss();
					break;
				case QUERY_SIGN_IN_HISTORY:
					sSer.getSignInHistroy("获取签到记录中,请稍候...", handler, GHF.SignInEnum.QUERY_SIGN_IN_HISTORY_RESULT.v,time,limit);
					break;
				case QUERY_SIGN_IN_HISTORY_RESULT:
					if (msg.arg1 == 1) {
						// Old rows are removed only on success, so a failed request leaves the
						// previous history on screen.
						llSignHistory.removeAllViews();
						@SuppressWarnings("unchecked")
						List<SignRecordVo> srvs=(List<SignRecordVo>) msg.obj;
						if(srvs!=null&&srvs.size()>0) {
							llSignHistory.setBackgroundResource(R.drawable.selector_row_line_top);
							// The header row reuses the history row layout with fixed column
							// labels.
							View listItem=inflater.inflate(R.layout.layout_list_sign_history, null);
							TextView tvTime=(TextView) listItem.findViewById(R.id.tv_sign_date);
							TextView tvInfo=(TextView) listItem.findViewById(R.id.tv_sign_info);
							tvTime.setText("日期");
							tvInfo.setText("详情");
							llSignHistory.addView(listItem);
							// Counts every record received, including null entries that
							// addSignInView turns into no row.
							signRecordSize=srvs.size();
							for (SignRecordVo signRecordVo : srvs) {
								View signInView=addSignInView(signRecordVo);
								if(signInView!=null) {
									llSignHistory.addView(signInView);
								}
							}
						}else {
							llSignHistory.setBackgroundResource(R.drawable.selector_row_line_bottom);
							signRecordSize=0;
							View view=inflater.inflate(R.layout.layout_list_empty_item, null);
							llSignHistory.addView(view);
						}
					}
					dialog.dismiss();
					break;
				case GET_SIGN_IN_AWARD_RESULT:
					if(msg.arg1==1) {
						IceMsg.showMsg(SignInActivity.this, "恭喜您,领取成功.");
						sSer.getSignInAwardRecordNum("获取领奖记录数中,请稍候...", handler, GHF.SignInEnum.GET_SIGN_IN_AWARD_RECORD_NUM_RESULT.v);
					}else {
						IceMsg.showMsg(SignInActivity.this, "亲,您的网络不给力,请重试.");
					}
					dialog.dismiss();
					break;
				case GET_SIGN_IN_AWARD_RECORD_NUM_RESULT:
					// Dismissed first because both branches leave this screen's loading state
					// behind.
					dialog.dismiss();
					if(msg.arg1==1) {
						// The payload must be a Long; a positive count opens the award records
						// screen, and zero shows a "no prize yet" message.
						long count=(Long)msg.obj;
						if(count>0) {
							Intent intent=new Intent();
							intent.setClass(SignInActivity.this, SignInAwardRecordsActivity.class);
							startActivity(intent);
						}else {
							alertDialog=new KingAlertDialog(SignInActivity.this);
							View view=inflater.inflate(R.layout.dialog_sign_in_error, null);
							TextView text=(TextView) view.findViewById(R.id.tv_error_info);
							text.setText("您没有成功领到奖品,\n还需继续努力哦~");
							alertDialog.init(view).show();
						}
					}
					break;
				case QUERY_SIGN_AWARD_ICON_RESULT:{
					// The icon loader stores the Bitmap in the ImageView's tag and posts the
					// ImageView itself; this case copies the tag into the image.
					ImageView iv=(ImageView) msg.obj;
					if (iv!=null&&iv.getTag()!=null) {
						Bitmap bit=(Bitmap) iv.getTag();
						if (bit!=null) {
							iv.setImageBitmap(bit);
						}
					}
					break;
				}
				case QUERY_SHARE_URL:
					UserService.instance().queryShareUrlVo(null, handler, GHF.SignInEnum.QUERY_SHARE_URL_RESULT.v,2);
					break;
				case QUERY_SHARE_URL_RESULT:
					if(msg.arg1==1) {
						// On failure shareUrlVo keeps its old value, and invite does nothing while
						// it is null.
						shareUrlVo=((ShareUrlVo)msg.obj);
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
		llGetHistrory=(LinearLayout) findViewById(R.id.lv_get_histrory);
		llSignHistory=(LinearLayout) findViewById(R.id.ll_sign_history);
		tvSignResidueNum=(TextView) findViewById(R.id.tv_sign_residue_num);
		btnMoreParticulars=(Button) findViewById(R.id.btn_more_particulars);
		btnTellFriend=(Button) findViewById(R.id.btn_tell_friend);
		lvMyAwards=(ListView) findViewById(R.id.lv_my_awards);
		tvRule=(TextView) findViewById(R.id.tv_rule);
	}

	@Override
	protected void initListener() {
		adapter=new IceBaseAdapter<SignInfoVo>() {
			@Override
			public View getView(int position, View convertView,ViewGroup parent) {
				View view=null;
				if(!isEmpty()) {
					SignInfoVo vo=getItemVo(position);
					ImageView ivIcon=null;
					ProgressBar pb=null;
					TextView tvInfo=null;
					Button btnSign=null;
					// A recycled row is reused only when it carries a holder tag; otherwise a
					// fresh row is inflated and its views are cached in a new holder.
					if (convertView!=null&&convertView.getTag()!=null) {
						view=convertView;
						IceBaseViewHolder holder=(IceBaseViewHolder)view.getTag();
						ivIcon=holder.getIv("icon");
						pb=(ProgressBar) holder.getV("pb");
						tvInfo=holder.getTv("info");
						btnSign=holder.getBtn("btn");
					}else {
						view=inflater.inflate(R.layout.layout_list_sign_award_item, null);
						IceBaseViewHolder holder=new IceBaseViewHolder();
						ivIcon=(ImageView) view.findViewById(R.id.iv_icon);
						holder.setIv("icon", ivIcon);
						pb=(ProgressBar) view.findViewById(R.id.pb);
						holder.setV("pb", pb);
						tvInfo=(TextView) view.findViewById(R.id.tv_info);
						holder.setTv("info", tvInfo);
						btnSign=(Button) view.findViewById(R.id.btn_sign);
						holder.setBtn("btn", btnSign);
						view.setTag(holder);
					}
					// Progress is counted in whole steps of minUnit. For example, max 5.0, cval
					// 2.0 and minUnit 0.5 give a bar maximum of 10 and progress 4.
					int max=(int) (vo.getMax()/vo.getMinUnit());
					int curPro=(int) (vo.getCval()/vo.getMinUnit());
					pb.setMax(max);
					pb.setProgress(curPro);
					// The number of decimals shown comes from minUnit. For example, a minUnit of
					// 0.1 gives 1/0.1 = 10, whose text "10" has length 2, minus 1 gives 1 decimal
					// place. A minUnit of 1 gives 0 decimals.
					int len=(int) (1.0F/vo.getMinUnit());
					len=String.valueOf(len).length()-1;
					StringBuffer info=new StringBuffer().append(decimalFormatter.format(Float.valueOf(vo.getCval()), len)).append("/").append(decimalFormatter.format(Float.valueOf(vo.getMax()), len)).append(vo.getUnit());
					tvInfo.setText(info.toString());
					// A row whose goal is reached is labelled "领取", and the click handler reads
					// this text to choose between claiming and signing.
					if (vo.getCval()>=vo.getMax()) {
						btnSign.setText("领取");
					}
					// The button is disabled when no sign-ins remain and the goal is unmet. It is
					// also disabled when the user has no bound cars, except for award id 3.
					if(stimes<=0&&vo.getCval()<vo.getMax()) {
						btnSign.setBackgroundResource(R.drawable.shape_sign_btn_gray);
						btnSign.setClickable(false);
					}else if((LanviVia.getMyBindCars()==null||LanviVia.getMyBindCars().size()==0)&&vo.getAid()!=3) {
						btnSign.setBackgroundResource(R.drawable.shape_sign_btn_gray);
						btnSign.setClickable(false);
					}else {
						btnSign.setBackgroundResource(R.drawable.selector_sign_btn);
						btnSign.setClickable(true);
						// The row's item is stored on the button so the shared listener signature
						// reads the current item at click time.
						btnSign.setTag(vo);
						btnSign.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Rapid repeat taps are ignored so the request is not sent twice.
								if(!ViewUtil.isFastDoubleClick()) {
									SignInfoVo vo=(SignInfoVo) v.getTag();
									if(LanviVia.IS_TESTER) {
										alertDialog=new KingAlertDialog(SignInActivity.this);
										View view=inflater.inflate(R.layout.dialog_sign_in_error, null);
										alertDialog.init(view).show();
									}else {
										// The count is checked again at click time because stimes
										// may have changed since the row was drawn.
										if (stimes<1&&vo.getCval()<vo.getMax()) {
											IceMsg.showMsg(SignInActivity.this, "对不起,您当前当前没有签到次数或未满足领取条件.");
											return;
										}
										Properties pro=new Properties();
										// The property records whether this was a claim or a
										// sign-in, for the custom "button_click" event sent to
										// StatService.
										if ("领取".equals(((Button)v).getText().toString())) {
											pro.put("name", "receive");
											sSer.getSignInAward("领奖中,请稍候...", handler, GHF.SignInEnum.GET_SIGN_IN_AWARD_RESULT.v,vo.getAid());
										}else {
											pro.put("name", "sign_in");
											sSer.signIn("签到中,请稍候...", handler, GHF.SignInEnum.SIGN_IN_RESULT.v,vo.getAid());
										}
										StatService.trackCustomKVEvent(SignInActivity.this, "button_click", pro);
									}
								}
							}
						});
					}
					// An icon is requested on every getView call; the bitmap arrives later through
					// QUERY_SIGN_AWARD_ICON_RESULT.
					SignService.getSignAwardIcon(handler, GHF.SignInEnum.QUERY_SIGN_AWARD_ICON_RESULT.v, ivIcon, vo.getAid());
				}else {
					view=this.getEmptyView(inflater, "无签到列表");
				}
				
				return view;
			}
		};
		// The adapter stays in its loading state until the first QUERY_SIGN_IN_INFO_RESULT calls
		// loadDataed.
		adapter.loadingData();
		lvMyAwards.setAdapter(adapter);

		btnMoreParticulars.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(signRecordSize==0) {
					IceMsg.showMsg(SignInActivity.this, "当前无更多详情.");
					return;
				}
				Intent intent=new Intent();
				intent.setClass(SignInActivity.this, SignInHistoryActivity.class);
				startActivity(intent);
			}
		});
		
		btnTellFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog=new KingAlertDialog(SignInActivity.this);
				View view=inflater.inflate(R.layout.dialog_sign_in_invite, null);
				alertDialog.init(view,true).show();
			}
		});
	}
	/**
	 * Returns null for a null record, and the history loop skips null rows.
	 */
	public View addSignInView(SignRecordVo signRecordVo) {
		View view=null;
		if(signRecordVo!=null) {
			view=inflater.inflate(R.layout.layout_list_sign_history, null);
			TextView tvTime=(TextView) view.findViewById(R.id.tv_sign_date);
			TextView tvInfo=(TextView) view.findViewById(R.id.tv_sign_info);
			// The numeric record time is formatted as text, parsed as yyyyMMdd and shown as
			// yyyy-MM-dd.
			tvTime.setText(dateFormatter.format(new StringBuilder(String.valueOf(signRecordVo.getTime())).toString(), "yyyyMMdd", "yyyy-MM-dd"));
			tvInfo.setText(signRecordVo.getRecord());
		}
		return view;
	}
	
	/**
	 * Sorts the signs list in place with SignInfoComparator before handing it to the adapter; a
	 * null list clears the adapter. The awards list is rebuilt on every call, with a placeholder
	 * row when it is empty.
	 */
	private void writeUserSignVo(UserSignVo vo) {
		if(vo!=null) {
			tvSignResidueNum.setText("剩余次数:"+vo.getStimes()+"次");
			tvRule.setText(vo.getRule());
			if (vo.getSigns()!=null) {
				List<SignInfoVo> list=vo.getSigns();
				Collections.sort(list, new SignInfoComparator());
				adapter.setData(list);
			}else {
				adapter.setData(null);
			}
			llGetHistrory.removeAllViews();
			if (vo.getAwards()!=null&&vo.getAwards().size()>0) {
				for (String str : vo.getAwards()) {
					View view=inflater.inflate(R.layout.layout_list_aleft_tv_item, null);
					TextView tv=(TextView) view.findViewById(R.id.tv_text);
					tv.setText(str);
					llGetHistrory.addView(view);
				}
			}else {
				View view=inflater.inflate(R.layout.layout_list_empty_item, null);
				llGetHistrory.addView(view);
			}
		}
	}
	
	/**
	 * Every dialog created here overwrites alertDialog, so this dismisses only the most recently
	 * created one.
	 */
	public void closeDialog(View view) {
		if(alertDialog!=null) {
			alertDialog.dismiss();
		}
	}
	/**
	 * Share type is fixed at 2. The two WeChat targets differ only in the third argument (0 or 1),
	 * while the QQ and Qzone views make identical calls. Unknown view ids and a not-yet-loaded
	 * share URL both do nothing.
	 */
	public void invite(View view) {
		int type=2;
		if(shareUrlVo!=null) {
			switch(view.getId()) {
				case R.id.ll_sign_wechat:
					inviteFriendsService.shareToWXAPIF(this, type,0, shareUrlVo);
					break;
				case R.id.ll_sign_circle_of_friends:
					inviteFriendsService.shareToWXAPIF(this, type, 1, shareUrlVo);
					break;
				case R.id.ll_sign_qq:
					inviteFriendsService.shareToQQ(this, type, shareUrlVo);
					break;
				case R.id.ll_sign_qzone:
					inviteFriendsService.shareToQQ(this, type, shareUrlVo);
					break;
			}
		}
	}
}
