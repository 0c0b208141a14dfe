/*
 * Shows road book records as rows, building each row's view once and storing it on its record, so
 * later getView calls return that same view and convertView is never reused. A row shows the
 * record's name and start time, a cover image and its comments. The cover is read from a per-user
 * local cache, or else requested in the background. Posting a comment or a reply goes through
 * DynamicService with the shared handler, whose ADD_COMMENT_RESULT case builds the new comment
 * view. Image downloads report to the same handler, which shows the bitmap in the ImageView
 * carried by the result and writes it back to the cache.
 */
package ice.lanvivia.drivingcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.DrivingCarPersonalActivity;
import ice.lanvivia.drivingcar.modle.RouteBookCommentVo;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DynamicService;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class DrivingCarSquareDetailsAdapter extends IceBaseAdapter {
	private Context mContext;
	private IceHandler handler;
	private LayoutInflater inflater;
	/**
	 * Loading dialog handed to the IceHandler and dismissed whenever an image result arrives,
	 * whether or not it succeeded.
	 */
	private IceLoadingDialog dialog;
	/**
	 * These fields hold the most recent image result only; each GET_IMAGE_RESULT message
	 * overwrites them, so they are not tied to any one row.
	 */
	ImagePath pathData;
	private String path;

	public DrivingCarSquareDetailsAdapter(Activity context,
			List<RoadBookRecordVo> vos) {
		super(vos);
		mContext = context;
		inflater = LayoutInflater.from(context);
		dialog = new IceLoadingDialog(context);
		handler = new IceHandler(context, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message codes are mapped back to RoadBookPreviewEnum, and the services are given
				// the enum's v value as the code, so both sides must use the same enum constants.
				switch (GHF.RoadBookPreviewEnum.valueOf(msg.what)) {
				case GET_IMAGE_RESULT:
					DrivingCarSquareDetailsAdapter.this.dialog.dismiss();
					// arg1 == 1 marks a successful request; any other value leaves the ImageView
					// as it was and writes nothing to the cache.
					if (msg.arg1 == 1) {
						byte[] data = null;
						pathData = (ImagePath) msg.obj;
						if (null != pathData) {
							data = pathData.getData();
							path = pathData.getPath();
						}
						Bitmap bitmap;
						// The image is shown only if the bytes exist, decode to a non-null bitmap
						// and have a width above zero, so an empty or undecodable response is
						// ignored.
						if (null != data && data.length > 0
								&& null != (bitmap = BitmapFactory
										.decodeByteArray(data, 0, data.length))
								&& bitmap.getWidth() > 0) {
							pathData.getImage().setTag(path);// 将path的值保存到imageView的Tag中
							pathData.getImage().setImageBitmap(bitmap);// 显示图片
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// The bytes written to the cache are the bitmap re-encoded as PNG at
							// full quality, whatever extension the file name carries.
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
							// This directory and the "lanvivia" + id + ".jpg" name must match the
							// read in getView, or the cached image is never found.
							ImageUtils.instance().write(
									baos.toByteArray(),
									LanviVia.getUserId_2()
											+ "/roadbook/", "lanvivia"
											+ pathData.getRbid() + ".jpg");
						}
					}
					break;
				case ADD_COMMENT_RESULT:
					System.out.println("添加评论完成：");
					if (msg.arg1 == 1) {
						// ADD_COMMENT_RESULT carries an Object[] holding the new comment at index
						// 0 and its road book record at index 1; any other shape fails the casts
						// here.
						final RouteBookCommentVo vo = (RouteBookCommentVo) (((Object[]) msg.obj)[0]);
						final RoadBookRecordVo vo2 = (RoadBookRecordVo) (((Object[]) msg.obj)[1]);
						addComment(inflater, vo, vo2);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RoadBookRecordVo vo = (RoadBookRecordVo) getItem(position);
		View view;
		// The view is cached on the record, so inflation, binding, the cache lookup and the click
		// listeners all run only the first time a record is shown.
		if (vo.getView() == null) {
			view = inflater.inflate(R.layout.activity_drivingcar_square_qlace,
					null);
			vo.setView(view);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.ll_comments);
			// Comments already on the record are bound through the same addComment used for newly
			// posted ones.
			if (null != vo.getComments() && vo.getComments().size() > 0) {// 判断是否有评论
				for (RouteBookCommentVo cVo : vo.getComments()) {
					addComment(inflater, cVo, vo);
				}

			}
			ImageView quaresquare = (ImageView) view
					.findViewById(R.id.quaresquare);
			final TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
			final TextView tvTheme = (TextView) view
					.findViewById(R.id.tv_theme);
			final TextView tvStarttime = (TextView) view
					.findViewById(R.id.tv_starttime);
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			final EditText et_content = (EditText) view
					.findViewById(R.id.et_content);

			tvTheme.setText(null == vo.getRname() ? "" : vo.getRname());
			// addtime is turned into a string and parsed as yyyyMMddHHmmss; here month and day are
			// not zero-padded, unlike the MM and dd used for comment times in addComment.
			tvStarttime.setText(IET.ins().format(
					String.valueOf(vo.getAddtime()), "yyyyMMddHHmmss",
					"yyyy年M月d日 HH:mm:ss"));
			tvTime.setText(null == vo.getRname() ? "" : vo.getRname());
			// The cache path is the user id, then "/roadbook/lanvivia", then the record's rid and
			// ".jpg"; a hit skips the network request entirely.
			Bitmap bitmap = ImageUtils.instance()
					.read(LanviVia.getUserId_2()
							+ "/roadbook/lanvivia" + vo.getRid() + ".jpg");
			if (null != bitmap && bitmap.getWidth() > 0) {
				quaresquare.setImageBitmap(bitmap);
			} else {
				// On a miss, the download reports back with GET_IMAGE_RESULT, and this row's
				// ImageView and rid are passed along so the result can be shown here and cached
				// under that id.
				ImageService.instance().getOneImageThread(
						"正在获取,请稍候...",
						handler,
						GHF.RoadBookPreviewEnum.GET_IMAGE_RESULT.v,
						GU.getOneQueryRBRImageUrl(vo.getRid(), 1),
						quaresquare, vo.getRid(), 2);
			}
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String stretContent = et_content.getText().toString();
					// Empty text shows a message and sends nothing; text made only of spaces still
					// counts as non-empty and is sent.
					if (!stretContent.isEmpty()) {
						// A top-level comment passes -1 for both reply ids and an empty reply-to
						// name.
						DynamicService.instance()
								.addComment(
										null,
										handler,
										GHF.RoadBookPreviewEnum.ADD_COMMENT_RESULT.v,
										vo, stretContent,
										vo.getRid(),
										LanviVia.getUserVo().getGid(), -1l, -1l,
										LanviVia.getUserVo().getUname(), "", 2);
						// The input is cleared as soon as the request starts, before any result
						// arrives.
						et_content.setText("");
					} else {
						IceMsg.showMsg(mContext, "评论内容不能为空.");
					}
				}
			});
		} else {
			view = vo.getView();
		}
		return view;

	}

	/**
	 * 添加评论
	 * */
	private void addComment(final LayoutInflater inflater,
			final RouteBookCommentVo vo2, final RoadBookRecordVo vo) {
		View view = inflater.inflate(
				R.layout.layout_list_dynamic_comment_item, null);
		final TextView tvReCommentUname = (TextView) view
				.findViewById(R.id.tv_re_comment_uname);
		final TextView tvCommentUname = (TextView) view
				.findViewById(R.id.tv_comment_uname);
		final TextView tvComment = (TextView) view
				.findViewById(R.id.tv_comment);
		final TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		final TextView tvCommentAnd = (TextView) view
				.findViewById(R.id.tv_comment_and);
		tvTime.setVisibility(View.VISIBLE);
		tvTime.setText(IET.ins().format(
				String.valueOf(vo2.getAddtime()), "yyyyMMddHHmmss",
				"yyyy年MM月dd日 HH:mm"));
		tvComment.setText("" + vo2.getComment());
		// pid -1 marks a plain comment: only the author name shows, in tvReCommentUname, with the
		// second name and joining text hidden; otherwise tvReCommentUname shows rcname and
		// tvCommentUname shows cname.
		if (vo2.getPid() == -1) {// 普通评论
			tvCommentUname.setVisibility(View.GONE);
			tvCommentAnd.setVisibility(View.GONE);
			tvReCommentUname.setText(vo2.getCname());
		} else {
			tvReCommentUname.setText(vo2.getRcname());
			tvCommentUname.setText(vo2.getCname());
		}
		// 点评论里面的人的名字跳转到这个人的个人中心
		tvCommentUname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("vo.getRcid()6666666:::::"
						+ vo2.getRcid());
				Intent intent = new Intent(mContext,
						DrivingCarPersonalActivity.class);
				// Both name listeners open DrivingCarPersonalActivity with the comment's rcid
				// under the "userid" key.
				intent.putExtra("userid", vo2.getRcid());
				mContext.startActivity(intent);
			}
		});
		tvReCommentUname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("vo.getRcid()555555:::::"
						+ vo2.getCid());
				Intent intent = new Intent(mContext,
						DrivingCarPersonalActivity.class);
				intent.putExtra("userid", vo2.getRcid());
				mContext.startActivity(intent);
			}
		});
		tvComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping a comment whose cid equals the current user's gid shows a message and
				// opens no reply dialog.
				if (null != tvReCommentUname.getText().toString()
						&& vo2.getCid() == LanviVia.getUserVo().getGid()) {
					IceMsg.showMsg(mContext, "不能回复自己.");
					return;
				}

				KingAlertDialog dialog = new KingAlertDialog(mContext);

				View dialogView = inflater.inflate(
						R.layout.dialog_one_editview2, null);
				final EditText etComment = (EditText) dialogView
						.findViewById(R.id.et_text);
				etComment.setHint("回复 " + tvReCommentUname.getText().toString());
				// A reply sends the comment's cid and id as the reply targets and its cname as the
				// reply-to name; an empty reply shows a message and never reaches super.onClick.
				dialog.init(true, "评论", dialogView, true,
						new KingAlertDialog.KingAlertOnclickListener(dialog) {
							@Override
							public void onClick(View v) {
								String comment = etComment.getText().toString();
								if (!comment.isEmpty()) {
									super.onClick(v);
									DynamicService.instance().addComment(null,
											handler,
											GHF.RoadBookPreviewEnum.ADD_COMMENT_RESULT.v,
											vo, comment,
											vo2.getRid(),
											LanviVia.getUserVo().getGid(),
											vo2.getCid(), vo2.getId(),
											LanviVia.getUserVo().getUname(),
											vo2.getCname(), 2);
								} else {
									IceMsg.showMsg(mContext, "评论内容不能为空.");
								}
							}
						}, true);
				dialog.show();
			}
		});
	}
}
