/*
 * Shows a list of fans (QueryUserVo rows) with nickname, sex icon, a badge when isLanvivia() is
 * true, the user's dynamics text and a head image. The head image comes from ImageUtils.readHead;
 * when that returns null, DrivingCarService.queryUserHPhoto is asked and a
 * QUERY_USER_HPHOTO_RESULT message, handled by the handler field, sets the bitmap on the ImageView
 * captured when that handler was built. Tapping a row opens DrivingCarPersonalActivity, while
 * tapping its small area opens a full-screen PopupWindow of options that dims the activity window
 * until dismissed. The popupWindow field is shared state: it is built only while null, and each
 * option dismisses it and clears it. Add-friend and cancel-attention results arrive at addhandler,
 * which shows a toast for each result code.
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
import android.widget.AutoCompleteTextView;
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

public class DrivingCarFansAdapter extends IceBaseAdapter {
	/**
	 * Static, so every instance of this adapter sees the Activity passed to the most recently
	 * constructed one; the popup, intents, toasts and window dimming all use it.
	 */
	private static Activity context;
	private LayoutInflater inflater;
	private List<QueryUserVo> vos;
	private HorizontalListView myIconFans;
	private HorizontalListViewAdapter horizontalListAdapter;
	/**
	 * Replaced by a new IceHandler on every getView call; whichever instance is current when a
	 * head-photo query starts is the one handed to queryUserHPhoto.
	 */
	IceHandler handler;

	/**
	 * Non-null means a popup has been built and not yet cleared by one of its options;
	 * getPopupWindow uses this to choose between dismissing and building.
	 */
	private PopupWindow popupWindow;
	/**
	 * Created in initPopuptWindow and passed to each IceHandler constructor.
	 */
	private IceLoadingDialog dialog;
	private ImageUtils imageUtil = ImageUtils.instance();

	public DrivingCarFansAdapter(Activity context, List<QueryUserVo> vos) {
		this.context = context;
		setData(vos);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (!isEmpty()) {

			QueryUserVo vos = (QueryUserVo) getItem(position);

			ViewHolder holder = null;
			// Child views are looked up once per inflated row and kept in the tag, so recycled
			// rows skip the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.adapter_drivingcar_concern_item, null);

				myIconFans = (HorizontalListView) convertView
						.findViewById(R.id.myIconFans);

				holder.tvConcernName = (TextView) convertView
						.findViewById(R.id.tv_concern_name);
				holder.ivConcernSex = (ImageView) convertView
						.findViewById(R.id.iv_concern_sex);
				holder.ivConcernKana = (ImageView) convertView
						.findViewById(R.id.iv_concern_kana);

				holder.tvConcernBrief = (TextView) convertView
						.findViewById(R.id.tv_concern_brief);

				holder.concernLittlerl = (RelativeLayout) convertView
						.findViewById(R.id.concernLittlerl);

				holder.concernHead = (ImageView) convertView
						.findViewById(R.id.concernHead);

				// A new horizontal-list adapter is made only for freshly inflated rows and is
				// attached to myIconFans further down.
				horizontalListAdapter = new HorizontalListViewAdapter(context);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reset first so a recycled row does not keep the previous user's icon; it stays
			// hidden unless sex is 0 or 1.
			holder.ivConcernSex.setVisibility(View.GONE);

			// 添加滚动屏蔽外层
			myIconFans.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// Final copy so the anonymous handler built below can capture this row's image view.
			final ImageView concernHead = holder.concernHead;
			// Any exception while binding is printed, and fields not yet set keep the values of
			// the recycled row.
			try {
				
				// The locally stored head is used first; the network query runs only when readHead
				// returns null.
				Bitmap bmap = imageUtil.readHead(vos.getUserid());
				if (bmap != null) {
					holder.concernHead.setImageBitmap(bmap);
				} else {
					System.out.println("vos.get(position).getUserid()/////"
							+ vos.getUserid());
					// 查询用户头像
					DrivingCarService.instance().queryUserHPhoto(null, handler,
							GHF.FoundFriendEnum.QUERY_USER_HPHOTO_RESULT.v,
							vos.getUserid());

				}
				holder.tvConcernName.setText(vos.getNickName());
				// Sex 1 shows the female icon and 0 the male icon; any other value leaves the icon
				// hidden from the reset above.
				if (vos.getSex() == 1) {
					holder.ivConcernSex.setVisibility(View.VISIBLE);
					holder.ivConcernSex
							.setBackgroundResource(R.drawable.drive_female);
				} else if (vos.getSex() == 0) {
					holder.ivConcernSex.setVisibility(View.VISIBLE);
					holder.ivConcernSex
							.setBackgroundResource(R.drawable.drive_male);
				}

				if (vos.isLanvivia()) {
					holder.ivConcernKana.setVisibility(View.VISIBLE);

				} else {
					holder.ivConcernKana.setVisibility(View.GONE);
				}
				holder.tvConcernBrief.setText(vos.getDynamics());

			} catch (Exception e) {
				e.printStackTrace();
			}

			final View view = convertView;
			// Builds the popup for this row's user and anchors it under this row's concernLittle
			// view.
			holder.concernLittlerl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getPopupWindow(vos.getUserid(), vos.getNickName(),
							vos.getUserKey(), vos.getBooleanFri());
					popupWindow.showAsDropDown(
							view.findViewById(R.id.concernLittle), 0, 0);

				}

			});

			myIconFans.setAdapter(horizontalListAdapter);

			// Result code arg1 1 means obj is a byte array decoded with BitmapFactory; arg1 2
			// means obj is already a Bitmap; a null array or failed decode leaves the current
			// image in place.
			handler = new IceHandler(context, dialog) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					GHF.FoundFriendEnum val = GHF.FoundFriendEnum.valueOf(msg.what);

					switch (val) {
					case QUERY_USER_HPHOTO_RESULT:
						if (msg.arg1 == 1) {
							byte[] bts = (byte[]) msg.obj;
							if (bts != null) {

								Bitmap bitmap = BitmapFactory
										.decodeByteArray(bts, 0, bts.length);

								if (bitmap != null) {
									concernHead.setImageBitmap(bitmap);
								}
							}
						} else if (msg.arg1 == 2) {
							Bitmap bitmap = (Bitmap) msg.obj;
							if (bitmap != null) {
								concernHead.setImageBitmap(bitmap);
							}
						}
						break;
					default:
						break;
					}
				}
			};

			// Opens the personal page for this user, passing the user key under the "userkey"
			// extra; any failure is printed instead of thrown.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						Intent intent = new Intent(context,
								DrivingCarPersonalActivity.class);
						intent.putExtra("userkey", vos.getUserKey());
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		} else {

			// Shown in place of rows when the adapter is empty, telling the user there are no fans
			// yet and to complete the profile.
			convertView = getEmptyView(inflater, "亲，还没有粉丝哦！快去完善个人资料吧！");
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView tvConcernName;
		private ImageView ivConcernSex;
		private ImageView ivConcernKana;
		private TextView tvConcernBrief;
		private AutoCompleteTextView keyWord;
		private ImageView concernHead;

		private RelativeLayout concernLittlerl;
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Called with 0.4f when the popup is built and 1f from poponDismissListener, so the whole
		// activity window is dimmed while the popup is showing.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().setAttributes(lp);
	}

	/**
	 * 初始化PopUpwindow
	 */
	private void getPopupWindow(Long userid, String nickName, String userKey,
			int booleanFri) {

		// Acts as a toggle: a held popup is dismissed (its dismiss listener restores the window
		// alpha) and nothing new is built; only a null field leads to a new popup.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow(userid, nickName, userKey, booleanFri);
		}
	}

	/**
	 * 初始化popWindow
	 */
	@SuppressWarnings("deprecation")
	protected void initPopuptWindow(final Long userid, final String nickName,
			final String userKey, int booleanFri) {

		// 获取自定义布局文件的视图
		View popupWindow_view = context.getLayoutInflater().inflate(
				R.layout.activity_drivingcar_point_option, null, false);

		// 创建PopupWindow实例,宽度和高度均铺满
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// 设置背景昏暗
		backgroundAlpha(0.4f);
		// Restores full window opacity whenever the popup closes, whichever option closed it.
		popupWindow.setOnDismissListener(new poponDismissListener());

		TextView tvConcerndel = (TextView) popupWindow_view
				.findViewById(R.id.tv_concerndel);
		TextView tvAddfriends = (TextView) popupWindow_view
				.findViewById(R.id.tv_addfriends);
		TextView tvSendmessage = (TextView) popupWindow_view
				.findViewById(R.id.tv_sendmessage);
		TextView tvDel = (TextView) popupWindow_view.findViewById(R.id.tv_del);
		// 回隐tvConcerndel 在粉丝页面的时候
		tvConcerndel.setVisibility(View.GONE);
		// 分割线
		View viewa = (View) popupWindow_view.findViewById(R.id.viewa);

		// A fresh loading dialog is created for every popup build and stored in the shared field.
		dialog = new IceLoadingDialog(context);

		// When booleanFri is 1 the add-friend option and its divider are hidden; any other value
		// shows both.
		if (booleanFri == 1) {
			tvAddfriends.setVisibility(View.GONE);
			viewa.setVisibility(View.GONE);
		} else {
			tvAddfriends.setVisibility(View.VISIBLE);
			viewa.setVisibility(View.VISIBLE);
		}

		tvConcerndel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					System.out.println("userKey" + userKey + "userid" + userid
							+ "nickName" + nickName);

					// Both this and the add-friend call pass addhandler with ADD_ATTENTION_SUCCESS
					// as the message code, so their results share the same toast switch.
					DrivingCarService.instance().delAttention(
							"正在取消关注,请稍候...",
							addhandler,
							GHF.AddAttention.ADD_ATTENTION_SUCCESS.v,
							userKey);
					// Dismissed and then cleared, so the next tap on a row builds a fresh popup
					// for the tapped user instead of only dismissing.
					popupWindow.dismiss();
					popupWindow = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		tvAddfriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					/***
					 * 
					 * 添加好友接口
					 */
					DrivingCarService.instance().addFriends(
							"正在添加好友,请稍候...",
							addhandler,
							GHF.AddAttention.ADD_ATTENTION_SUCCESS.v,
							userKey);
					popupWindow.dismiss();
					popupWindow = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		tvSendmessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("quvo.getUserid():::" + userid);
				System.out.println("nickName:::" + nickName);

			  	Intent intent = new Intent(context,
						DrivingCarMessageChatActivity.class);
				Bundle bundle = new Bundle();
				// putLong unboxes userid, so a null userid throws NullPointerException here before
				// the chat screen starts.
				bundle.putLong("chatUid", userid);
				bundle.putString("NickName", nickName);
				intent.putExtras(bundle);
				context.startActivity(intent);
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		tvDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes only a popup that is still showing; the field is cleared so a later tap
				// builds a new one.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});

	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		// 在dismiss中恢复透明度
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Result code arg1 1 shows a success toast, 0 a failure toast, -1 an invalid-user-identifier
	 * toast and 2 a cannot-follow-yourself toast; any other value shows nothing.
	 */
	IceHandler addhandler = new IceHandler(context, dialog) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GHF.AddAttention val = GHF.AddAttention.valueOf(msg.what);
			switch (val) {
			case ADD_ATTENTION_SUCCESS:

				if (msg.arg1 == 1) {
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 0) {
					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == -1) {
					Toast.makeText(context, "用户标识无效", Toast.LENGTH_SHORT)
							.show();
				} else if (msg.arg1 == 2) {
					Toast.makeText(context, "不能关注自己", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
		}
	};

}
