/*
 * Binds road book records to rows that show a place name, an add time, a preview image, a comment
 * thread and a comment box. Preview images are first read from a per-user folder through
 * ImageUtils; on a miss ImageService fetches them, and the handler shows each result and writes it
 * back to that folder. Comments sent from a row's box or from a reply dialog go through
 * DynamicService, and on success the handler appends the returned comment to the comment container
 * that each record holds. Tapping a row's info area opens AddRoadRecordActivity with a
 * serializable copy of that record.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.AddRoadRecordActivity;
import ice.lanvivia.drivingcar.DrivingCarPersonalActivity;
import ice.lanvivia.drivingcar.modle.RouteBookCommentVo;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DynamicService;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookRecordVosSeri;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrivingCarMyDrivingDetailsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private IceHandler handler;
	private IceLoadingDialog dialog;
	private RoadBookVo roadbookVo;
	ImagePath pathData;
	private String path;
	/**
	 * Filled on the first info tap with one copy per record, in the order of vos, so a row
	 * position indexes it the same way as vos.
	 */
	private ArrayList<RoadBookRecordVosSeri> sVos;
	private int type;
	List<RoadBookRecordVo> vos;

	public DrivingCarMyDrivingDetailsAdapter(Activity context,
			List<RoadBookRecordVo> list, RoadBookVo roadbookVo) {
		this.vos = list;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.dialog = new IceLoadingDialog(context);
		this.roadbookVo = roadbookVo;
		handler = new IceHandler(mContext, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Maps msg.what back to the enum; the two cases match the codes passed to
				// ImageService and DynamicService in getView and addComment.
				switch (GHF.RoadBookPreviewEnum.valueOf(msg.what)) {
				// 获取图片
				case GET_IMAGE_RESULT:
					dialog.dismiss();
					// An arg1 of 1 marks a successful fetch; any other value leaves the ImageView
					// unchanged.
					if (msg.arg1 == 1) {
						byte[] data = null;
						pathData = ((ImagePath) msg.obj);
						if (pathData != null) {
							data = pathData.getData();
							path = pathData.getPath();
						}
						if (data != null && data.length > 0) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(data,
									0, data.length);
							// Decoding can return null for bad bytes, so the image is shown and
							// cached only when a bitmap with a width was produced.
							if (bitmap != null && bitmap.getWidth() > 0) {
								pathData.getImage().setTag(path);
								pathData.getImage().setImageBitmap(bitmap);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(
										Bitmap.CompressFormat.PNG, 100, baos);
								// The bitmap is re-encoded and written under the same
								// "<userId>/roadbook/lanvivia<id>.jpg" pattern that getView reads
								// from.
								ImageUtils.instance().write(baos.toByteArray(),
										LanviVia.getUserId_2() + "/roadbook/",
										"lanvivia" + pathData.getRbid() + ".jpg");
							}
						}
					}
					break;
				case ADD_COMMENT_RESULT:// 添加评论
					System.out.println("添加评论完成：");
					if (msg.arg1 == 1) {
						// The new comment is added to the container saved on the record that came
						// back, so it appears without waiting for the row to be rebuilt.
						notifyDataSetChanged();
						// msg.obj is expected to be an Object[] holding the new comment at index 0
						// and its record at index 1.
						RouteBookCommentVo vo = (RouteBookCommentVo) ((Object[]) msg.obj)[0];
						RoadBookRecordVo vo2 = (RoadBookRecordVo) ((Object[]) msg.obj)[1];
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
	public int getCount() {
		// Reads vos directly, so the list passed to the constructor must not be null.
		return vos.size();
	}

	@Override
	public Object getItem(int arg0) {
		if (vos == null) {
			return null;
		}
		return vos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RoadBookRecordVo vo = (RoadBookRecordVo) getItem(position);
		// A fresh row is inflated on every call and convertView is not reused, so each bind
		// rebuilds the comment views from vo.getComments().
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_drivingcar_square_qlace, null);
		holder.quaresquare = (ImageView) convertView
				.findViewById(R.id.quaresquare);
		holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tvTheme = (TextView) convertView.findViewById(R.id.tv_theme);
		holder.tvStarttime = (TextView) convertView
				.findViewById(R.id.tv_starttime);
		holder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
		holder.et_content = (EditText) convertView
				.findViewById(R.id.et_content);
		holder.llComment = (LinearLayout) convertView
				.findViewById(R.id.ll_comments);
		// Stores this row's comment container on the record; addComment and the handler append to
		// it, so this must run before the loop below.
		vos.get(position).setLlCommnets(holder.llComment);
		holder.infor = (LinearLayout) convertView.findViewById(R.id.infor);
		if (vo.getComments() != null && vo.getComments().size() > 0) {
			for (RouteBookCommentVo cVo : vo.getComments()) {
				addComment(inflater, cVo, vo);
			}
		}
		convertView.setTag(holder);
		holder.infor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (sVos == null) {
					sVos = new ArrayList<RoadBookRecordVosSeri>();
					for (RoadBookRecordVo vo : vos) {
						sVos.add(new RoadBookRecordVosSeri().clone(vo));
					}
				}
				// The type extra tells AddRoadRecordActivity whether the road book belongs to the
				// logged-in user (1) or to someone else (2).
				if (roadbookVo.getUserid() == (LanviVia.getUserId_2())) {
					Intent intentinfor = new Intent(mContext,
							AddRoadRecordActivity.class);
					intentinfor.putExtra("roadBookRecord",
							(Serializable) sVos.get(position));
					intentinfor.putExtra("roadBookInfo", roadbookVo);
					intentinfor.putExtra("type", 1);// 自己添加的地点
					mContext.startActivity(intentinfor);
				} else {
					Intent intentinfor = new Intent(mContext,
							AddRoadRecordActivity.class);
					intentinfor.putExtra("roadBookRecord",
							(Serializable) sVos.get(position));
					intentinfor.putExtra("roadBookInfo", roadbookVo);
					intentinfor.putExtra("type", 2);// 别人添加的地点
					mContext.startActivity(intentinfor);
				}
			}
		});
		// addtime is turned into a string in yyyyMMddHHmmss form and shown with a Chinese-style
		// date and seconds.
		holder.tvStarttime.setText(IET.ins().format(
				String.valueOf(vo.getAddtime()), "yyyyMMddHHmmss",
				"yyyy年M月d日 HH:mm:ss"));

		holder.tvTime.setText(vo.getRname() == null ? "" : vo.getRname());

		// Looks for a cached preview under the current user's roadbook folder, named from the
		// record's rid.
		Bitmap bitmap = ImageUtils.instance().read(
				LanviVia.getUserId_2() + "/roadbook/" + "lanvivia" + vo.getRid()
						+ ".jpg");
		if (bitmap != null && bitmap.getWidth() > 0) {
			holder.quaresquare.setImageBitmap(bitmap);
		} else {
			// On a cache miss the fetch is handed the ImageView and rid, and its result comes back
			// as GET_IMAGE_RESULT to fill that view.
			ImageService.instance().getOneImageThread(
					null,
					handler,
					GHF.RoadBookPreviewEnum.GET_IMAGE_RESULT.v,
					GU.getOneQueryRBRImageUrl(vo.getRid(), 2),
					holder.quaresquare, vo.getRid(),
					2);
		}

		// Captured as a final local so the click listener reads the box belonging to this row.
		final EditText stretContent = holder.et_content;
		holder.btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String stretContentStr = stretContent.getText().toString();
				// A top-level comment passes -1 for both the replied-to user and the reply id, and
				// an empty replied-to name.
				if (!stretContentStr.isEmpty()) {
					DynamicService.instance().addComment(
							null,
							handler,
							GHF.RoadBookPreviewEnum.ADD_COMMENT_RESULT.v,
							/** RoadBookRecordVo */
							vo,
							/** String */
							stretContentStr,
							/** 路线Id Long */
							vo.getRid(),
							/** 当前登录用户id */
							LanviVia.getUserVo().getGid(),
							/** 被回复人id long */
							-1L,
							/** 回复Id */
							-1L,
							/** 当前登录用户名字 String */
							LanviVia.getUserVo().getUname(),
							/** 被回复人名字 */
							"",
							2);
					
					// The box is cleared as soon as the request is sent, before any result
					// arrives.
					stretContent.setText("");
				} else
					IceMsg.showMsg(mContext, "评论内容不能为空.");
			}
		});
		return convertView;
	}

	/** 添加评论 */
	private void addComment(final LayoutInflater inflater, final RouteBookCommentVo vo,
			final RoadBookRecordVo vo2) {
		// The comment view is appended to the container saved on vo2, so vo2 must already have
		// been bound by getView.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_list_dynamic_comment_item, null);
		vo2.getLlCommnets().addView(view);
		final TextView tvReCommentUname = (TextView) view
				.findViewById(R.id.tv_re_comment_uname);
		final TextView tvCommentUname = (TextView) view
				.findViewById(R.id.tv_comment_uname);
		final TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		TextView tvCommentAnd = (TextView) view
				.findViewById(R.id.tv_comment_and);
		tvTime.setText(IET.ins().format(
				String.valueOf(vo.getAddtime()), "yyyyMMddHHmmss",
				"yyyy年MM月dd日 HH:mm"));
		tvComment.setText("" + vo.getComment());
		// A pid of -1 marks a plain comment, which hides the connector and the replied-to name;
		// otherwise both names are shown.
		if (vo.getPid() == -1) {
			tvCommentAnd.setVisibility(View.GONE);
			tvReCommentUname.setVisibility(View.GONE);
			tvCommentUname.setText(vo.getCname());
		} else {
			tvReCommentUname.setText(vo.getRcname());
			tvCommentUname.setText(vo.getCname());
		}
		// Tapping the commenter's name opens that user's personal page by cid, while the
		// replied-to name below opens it by rcid.
		tvCommentUname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("vo.getRcid()77777:::::" + vo.getCid());
				Intent intent = new Intent(mContext,
						DrivingCarPersonalActivity.class);
				intent.putExtra("userid", vo.getCid());
				mContext.startActivity(intent);
			}
		});
		tvReCommentUname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("vo.getRcid()88888:::::" + vo.getCid());
				Intent intent = new Intent(mContext,
						DrivingCarPersonalActivity.class);
				intent.putExtra("userid", vo.getRcid());
				mContext.startActivity(intent);
			}
		});

		tvComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否是自己的评论，是就返回
				if (tvReCommentUname.getText().toString() != null) {
					// Replying to one's own comment is blocked by comparing the comment's cid with
					// the logged-in user's gid.
					long cid = vo.getCid();
					if (cid == LanviVia.getUserVo().getGid()) {
						IceMsg.showMsg(mContext, "不能回复自己.");
						return;
					}
				}
				KingAlertDialog dialog = new KingAlertDialog(mContext);
				// 自定义布局通过LayoutInflater对象加载获取
				View dialogView = inflater.inflate(
						R.layout.dialog_one_editview2, null);
				final EditText etComment = (EditText) dialogView
						.findViewById(R.id.et_text);
				etComment.setHint("回复 " + tvReCommentUname.getText().toString());
				dialog.init(true, "评论", dialogView, true,
						new KingAlertDialog.KingAlertOnclickListener(dialog) {

							@Override
							public void onClick(View v) {
								String comment = etComment.getText()
										.toString();
								if (!comment.isEmpty()) {
									// The base listener's onClick runs only for non-empty text;
									// empty input skips it and shows a message instead.
									super.onClick(v);
									// A reply is posted against the same record, with this
									// comment's cid and cname as the replied-to user and its id as
									// the reply id.
									DynamicService
											.instance()
											.addComment(
													null,
													handler,
													GHF.RoadBookPreviewEnum.ADD_COMMENT_RESULT.v,
													/** RoadBookRecordVo */
													vo2,
													/** String */
													comment,
													/** 路线Id Long */
													vo.getRid(),
													/** 当前登录用户id */
													LanviVia.getUserVo().getGid(),
													/** 被回复人id long */
													vo.getCid(),
													/** 回复Id */
													vo.getId(),
													/** 当前登录用户名字 String */
													LanviVia.getUserVo().getUname(),
													/** 被回复人名字 */
													vo.getCname(),
													2);
								} else
									IceMsg.showMsg(mContext, "评论内容不能为空.");
							}
						}, true);
				dialog.show();
			}
		});

	}

	/**
	 * Filled on each getView call and set as the row's tag.
	 */
	private class ViewHolder {
		ImageView quaresquare;
		TextView tvTime;
		TextView tvTheme;
		TextView tvStarttime;
		Button btn_ok;
		EditText et_content;
		LinearLayout llComment;
		LinearLayout infor;
	}
}
