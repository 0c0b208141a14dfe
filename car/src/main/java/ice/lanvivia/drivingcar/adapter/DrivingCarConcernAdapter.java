/*
 * Builds the rows of a list of followed users, and each row shows a nickname, a sex icon, an
 * optional badge, a head image and a dynamics text. The head image is read from the local cache
 * when present; otherwise DrivingCarService is asked for it, and the IceHandler created in getView
 * puts the reply into that row's ImageView. Tapping a row opens DrivingCarPersonalActivity with
 * the user key. Tapping the row's concernLittlerl area opens a full-screen option popup for
 * delete, add friend, send message and close. The popup dims the activity window until it is
 * dismissed, and addhandler turns the service's add and delete results into toasts.
 */
package ice.lanvivia.drivingcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.R;
import ice.lanvivia.drivingcar.DrivingCarMessageChatActivity;
import ice.lanvivia.drivingcar.DrivingCarPersonalActivity;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.util.HorizontalListView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.utils.ImageUtils;

import java.util.List;

public class DrivingCarConcernAdapter extends IceBaseAdapter {

	/**
	 * Static, so every adapter instance, and the addhandler field initializer, share the activity
	 * from the most recent constructor call.
	 */
	private static Activity context;
	private LayoutInflater  inflater;
	private List<QueryUserVo> vos ;
	/**
	 * The horizontal list and its adapter are held in fields, not in ViewHolder, and are replaced
	 * only when a new row view is inflated.
	 */
	private HorizontalListViewAdapter hlva;
	private HorizontalListView myIconFans;
	private IceLoadingDialog dialog;
	private ImageUtils imageUtil = ImageUtils.instance();
	private PopupWindow popupWindow;
	public DrivingCarConcernAdapter(Activity context, List<QueryUserVo> vos) {
		super();
		this.context = context;
		this.setData(vos);
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaced on every getView call by a handler bound to that call's head ImageView; the photo
	 * request passes whatever handler the field holds at that moment.
	 */
	IceHandler handler;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data, the whole list shows one empty view carrying the no-followers message.
		if(!isEmpty()){
			final QueryUserVo vos=(QueryUserVo) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.adapter_drivingcar_concern_item, null);
				myIconFans = (HorizontalListView)convertView.findViewById(R.id.myIconFans);
				holder.tvConcernName = (TextView)convertView.findViewById(R.id.tv_concern_name);
				holder.ivConcernSex = (ImageView)convertView.findViewById(R.id.iv_concern_sex);
				holder.ivConcernKana = (ImageView)convertView.findViewById(R.id.iv_concern_kana);
				holder.tvConcernBrief = (TextView)convertView.findViewById(R.id.tv_concern_brief);
				holder.concernLittlerl=(RelativeLayout)convertView.findViewById(R.id.concernLittlerl);
				holder.concernHead=(ImageView)convertView.findViewById(R.id.concernHead);
				hlva=new HorizontalListViewAdapter(context);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			final ImageView concernHead=holder.concernHead;
			try{
				holder.tvConcernName.setText(vos.getNickName());
				// Sex 1 selects the female icon and 0 the male icon; any other value leaves a
				// recycled row's previous background in place.
				if(vos.getSex()==1){
					holder.ivConcernSex.setBackgroundResource(R.drawable.drive_female);
				}else if(vos.getSex()==0){
					holder.ivConcernSex.setBackgroundResource(R.drawable.drive_male);
				}
				if(vos.isLanvivia()==true){
					holder.ivConcernKana.setVisibility(View.VISIBLE);
				}else{
					holder.ivConcernKana.setVisibility(View.GONE);
				}
				// A null bitmap means the head is not cached, so it is requested asynchronously
				// and the reply arrives with result code QUERY_USER_HPHOTO_RESULT.
				Bitmap bmap=imageUtil.readHead(vos.getUserid());
				if(bmap!=null){
					holder.concernHead.setImageBitmap(bmap);
				}else{
					DrivingCarService.instance().queryUserHPhoto(null,handler, GHF.FoundFriendEnum.QUERY_USER_HPHOTO_RESULT.v, vos.getUserid());
				}
				holder.tvConcernBrief.setText(vos.getDynamics());
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// Returning false leaves the touch unconsumed, so the horizontal list still scrolls
			// and handles its own clicks.
			myIconFans.setOnTouchListener(new View.OnTouchListener() {  
				@Override
				public boolean onTouch(View v, MotionEvent event) {  
					return false;  
				}  
			});
			// This holds a final reference to the row so that the click listener can anchor the
			// popup under that row's concernLittle view.
			final View view=convertView;
			holder.concernLittlerl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is built only when the field is null; when one already exists,
					// this call just dismisses it and the following showAsDropDown reuses that
					// existing window.
					DrivingCarConcernAdapter.this.getPopupWindow(vos.getUserid(),vos.getNickName(),vos.getUserKey(),vos.getBooleanFri());
					popupWindow.showAsDropDown(view.findViewById(R.id.concernLittle), 0, 0);
				}
			});
			myIconFans.setAdapter(hlva);
			
			handler=new IceHandler(context,dialog){	
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// If BitmapFactory cannot decode the bytes it returns null, and the image is
					// left as it was; any arg1 other than 1 or 2 is ignored.
					switch (GHF.FoundFriendEnum.valueOf(msg.what)) {
					case QUERY_USER_HPHOTO_RESULT:
						if(msg.arg1==1){//byte[]
							byte[] bts=(byte[]) msg.obj;
							if(bts!=null){
								Bitmap bitmap=BitmapFactory.decodeByteArray(bts, 0, bts.length);
								if(bitmap!=null){
									concernHead.setImageBitmap(bitmap);
								}
							}
						}else if(msg.arg1==2){//bitmap
							Bitmap bitmap=(Bitmap) msg.obj;
							if(bitmap!=null){
								concernHead.setImageBitmap(bitmap);
							}
						}
						break;
					default:
						break;
					}
				}
			};
			
			convertView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					try{
						Intent intent = new Intent(context, DrivingCarPersonalActivity.class);
						intent.putExtra("userkey", vos.getUserKey());
						context.startActivity(intent);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}else{
			convertView = getEmptyView(inflater, "亲，还没有关注人哦!");
		}
		return convertView;
	}

	/**
	 * Sets the opacity of the whole activity window, to 0.4 while the popup is open and back to 1
	 * when it is dismissed.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().setAttributes(lp);
	}

	/**
	 * Registered on each new popup so that every way of dismissing it, including a tap outside the
	 * focusable window, restores full opacity.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}
	private void getPopupWindow( final Long userid, final String nickName, final String userKey, final int booleanFri) {
		if (null != this.popupWindow) {
			this.popupWindow.dismiss();
		} else {
			this.initPopuptWindow(userid,nickName,userKey, booleanFri);
		}
	}

	/**
	 * Maps the arg1 result of the delete-attention and add-friend calls to a toast: 1 success, 0
	 * failure, -1 invalid user identifier, 2 cannot follow yourself; any other value shows
	 * nothing.
	 */
	IceHandler addhandler = new IceHandler(context, dialog) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (GHF.AddAttention.valueOf(msg.what)) {
				case ADD_ATTENTION_SUCCESS:
					if (msg.arg1 == 1) {
						Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 0) {
						Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == -1) {
						Toast.makeText(context, "用户标识无效", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 2) {
						Toast.makeText(context, "不能关注自己", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Builds a focusable popup that fills the screen and wires its four options, each closing over
	 * this row's user id, nickname and key.
	 */
	protected void initPopuptWindow(final Long userid, final String nickName, final String userKey, int booleanFri) {

		View popupWindow_view = context.getLayoutInflater()
				.inflate(R.layout.activity_drivingcar_point_option, null, false);

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);

		popupWindow.setAnimationStyle(R.style.AnimationFade);// 设置动画
		backgroundAlpha(0.4f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		TextView tv_concerndel=(TextView) popupWindow_view.findViewById(R.id.tv_concerndel);
		TextView tv_addfriends=(TextView) popupWindow_view.findViewById(R.id.tv_addfriends);
		TextView tv_sendmessage=(TextView) popupWindow_view.findViewById(R.id.tv_sendmessage);
		TextView tv_del=(TextView) popupWindow_view.findViewById(R.id.tv_del);
		View viewa = (View) popupWindow_view.findViewById(R.id.viewa);
		// Users already marked as friends (booleanFri == 1) do not get the add-friend option or
		// the divider view above it.
		if (booleanFri == 1) {
			tv_addfriends.setVisibility(View.GONE);
			viewa.setVisibility(View.GONE);
		} else {
			tv_addfriends.setVisibility(View.VISIBLE);
			viewa.setVisibility(View.VISIBLE);
		}
		dialog=new IceLoadingDialog(context);
		tv_concerndel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					System.out.println("userKey" + userKey + "userid" + String.valueOf(userid) + "nickName" + nickName);
					// After the request is sent, the popup is dismissed and the field is cleared,
					// so the next row click builds a fresh popup for that row's user.
					DrivingCarService.instance().delAttention("正在添加好友,请稍候...",addhandler, GHF.AddAttention.ADD_ATTENTION_SUCCESS.v, userKey);
					popupWindow.dismiss();
					popupWindow = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		tv_addfriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					DrivingCarService.instance().addFriends("正在添加好友,请稍候...",addhandler, GHF.AddAttention.ADD_ATTENTION_SUCCESS.v, userKey);
					popupWindow.dismiss();
					popupWindow = null;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		// 发送消息
		tv_sendmessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("quvo.getUserid():::" + String.valueOf(userid));
				System.out.println("nickName:::" + nickName);
				Intent intent = new Intent(context, DrivingCarMessageChatActivity.class);
				Bundle bundle = new Bundle();
				// The chat activity receives the user id as the long "chatUid" (Long unboxed here)
				// and the nickname as "NickName".
				bundle.putLong("chatUid", userid);
				bundle.putString("NickName", nickName);
				intent.putExtras(bundle);
				context.startActivity(intent);
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close option checks for null and isShowing, and clears the field only when
				// it actually dismisses the popup.
				if (null != popupWindow && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
	}

	/**
	 * Stored as the row view's tag, so a recycled row reuses these lookups instead of calling
	 * findViewById again.
	 */
	private static class ViewHolder {
		private TextView tvConcernName;
		private ImageView ivConcernSex;
		private ImageView ivConcernKana;
		private TextView tvConcernBrief;
		private RelativeLayout concernLittlerl;
		private ImageView concernHead;
	}
}
