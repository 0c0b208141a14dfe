/*
 * Dialog for one point on the group-tour map, showing a passenger or dispatch point's name and
 * phone, the car code and the distance. Depending on whose point it is, it shows either a follow
 * panel or a finish-follow panel. The follow buttons post a message carrying the point to the
 * given handler, then close the dialog.
 */
package ice.lanvivia.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ice.lanvivia.GroupTourOnMapActivity;
import ice.lanvivia.R;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.TourViewVo;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

/**
 * 乘坐组弹出框
 */
public class MyTourGroupDialog extends Dialog {
	// 车组点
	private TourViewVo vo;
	// 所在的activity
	private Context context;

	/**
	 * Receives the FOLLOW and FINISH_FOLLOW messages; each message's obj is the point shown.
	 */
	private IceHandler handler;

	public MyTourGroupDialog(Context context, TourViewVo vo, IceHandler handler) {
		super(context, R.style.DialogTourTheme);
		this.context = context;
		this.vo = vo;
		this.handler = handler;
	}

	// 窗口显示的内容
	private Button btnClose;
	private Button btnFollow;
	private Button btnFinishFollow;
	private TextView tvName, tvTel, tvCarcode, tvMile;
	private LinearLayout llFollow, llFinishFollow;
	private TableRow trMile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mygroutour_info);
		// initUI must come first, because the other two steps use the views it finds after
		// setContentView.
		initUI();
		initContent();
		initListener();
	}

	/**
	 * 初始化内容值
	 */
	private void initContent() {
		// Passenger points take their name and phone from getTour, and dispatch points from
		// getAsk; the car code is shown for both.
		if (vo.isTour()) {// 乘客
			tvName.setText(vo.getTour().getName());
			tvTel.setText(vo.getTour().getTel());
		} else {// 派车点
			tvName.setText(vo.getAsk().getName());
			tvTel.setText(vo.getAsk().getTel());
		}
		tvCarcode.setText(vo.getCar().getCarcode());
		// For the user's own point the distance row is hidden. Otherwise a distance of zero or
		// less shows "--", and a positive one is formatted with 2 passed as the precision and a
		// kilometre suffix.
		if (vo.isUser()) {// 如果是自己就不显示公里数
			trMile.setVisibility(View.GONE);
		} else {
			if (vo.getMile() > 0) {
				tvMile.setText(StringFormatUtils.instance().format(Double.valueOf(vo.getMile()), 2) + "公里");
			} else {
				tvMile.setText("--");
			}
		}
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		//判断显示类型
		if (vo.isTour() && vo.isUser()) {//处理乘客
			// Both own-point branches cast the context to GroupTourOnMapActivity, so the dialog
			// must be created from that activity when vo.isUser() is true.
			GroupTourOnMapActivity activity = ((GroupTourOnMapActivity) context);
			//是否已跟随
			if (activity.isFollowed()) {//已跟随,显示结束结束跟随界面
				// For the user's own point, the finish-follow panel appears only while the
				// activity reports following. Points of others always show the follow panel.
				llFinishFollow.setVisibility(View.VISIBLE);
			}
		} else if (vo.isUser()) {//处理派车点
			//显示结束跟随界面
			GroupTourOnMapActivity activity = ((GroupTourOnMapActivity) context);
			//是否已跟随
			if (activity.isFollowed()) {//已跟随,显示结束结束跟随界面
				llFinishFollow.setVisibility(View.VISIBLE);
			}
		}else{
			//显示跟随界面
			llFollow.setVisibility(View.VISIBLE);
		}

		//事件监听
		btnFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message is obtained from the same handler it is sent to. The dialog closes
				// right after sending.
				Message msg = handler.obtainMessage(GHF.GroupTourOnMapEnum.FOLLOW.v);
				msg.obj = vo;
				handler.sendMessage(msg);
				dismiss();
			}
		});
		btnFinishFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the follow button, but with the FINISH_FOLLOW code.
				Message msg = handler.obtainMessage(GHF.GroupTourOnMapEnum.FINISH_FOLLOW.v);
				msg.obj = vo;
				handler.sendMessage(msg);
				dismiss();
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		tvName = (TextView) findViewById(R.id.tv_name);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		tvCarcode = (TextView) findViewById(R.id.tv_carcode);
		tvMile = (TextView) findViewById(R.id.tv_mile);
		btnClose = (Button) findViewById(R.id.btn_close);
		btnFollow = (Button) findViewById(R.id.btn_follow);
		btnFinishFollow = (Button) findViewById(R.id.tour_dialog_finish_follow);
		llFollow = (LinearLayout) findViewById(R.id.ll_follow);
		llFinishFollow = (LinearLayout) findViewById(R.id.ll_finish_follow);
		trMile = (TableRow) findViewById(R.id.tr_mile);
	}

}
