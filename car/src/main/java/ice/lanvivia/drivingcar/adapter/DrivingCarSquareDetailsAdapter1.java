/*
 * Binds road book records into list rows: each row shows a record's name, start time and image,
 * lists its comments and lets the user post a comment or reply. Images are read first from a
 * per-user local file cache and otherwise requested from ImageService, whose reply reaches the
 * IceHandler built in the constructor; that handler decodes the bytes, shows them and writes them
 * back to the cache. Comments posted from a row or a reply dialog go through DynamicService and
 * return through the same handler, which appends the new comment to the record's comment
 * container. getView stores that container on the record, so a record must be bound before a
 * comment can be appended to it.
 */
package ice.lanvivia.drivingcar.adapter;

import android.app.Activity;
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

public class DrivingCarSquareDetailsAdapter1 extends BaseAdapter {
	List<RoadBookRecordVo> vos;
	private Activity mContext;
	private LayoutInflater inflater;
	private IceLoadingDialog dialog;
	private RoadBookVo roadbookVo;
	private IceHandler handler;
	private String path;
	/**
	 * Holds the latest image reply; the handler reads its bytes, path, target view and id from it.
	 */
	ImagePath  pathData;
	/**
	 * Passed on to the record editor only when the current user owns the road book; other users
	 * always get type 2.
	 */
	private int type;
	/**
	 * Serializable copies of every record, built on the first row click and then reused, indexed
	 * by the same position as vos.
	 */
	private ArrayList<RoadBookRecordVosSeri> sVos;
	
	public DrivingCarSquareDetailsAdapter1(Activity mContext,
			List<RoadBookRecordVo> vos, RoadBookVo roadbookVo, int type) {
		this.vos = vos;
		this.mContext = mContext;
		this.roadbookVo = roadbookVo;
		inflater = LayoutInflater.from(mContext);
		dialog = new IceLoadingDialog(mContext);
		this.type = type;
		// Every asynchronous result for this adapter arrives here, keyed by msg.what; the loading
		// dialog is dismissed when an image result arrives.
		handler = new IceHandler(mContext,dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.RoadBookPreviewEnum.valueOf(msg.what)) {

				case GET_IMAGE_RESULT:
					DrivingCarSquareDetailsAdapter1.this.dialog.dismiss();
					// An arg1 of 1 marks a successful download; any other value leaves the image
					// view unchanged.
					if (msg.arg1 == 1) {
						byte[] data = null;
						pathData = (ImagePath) msg.obj;
						if (pathData != null){
							data = pathData.getData();
							path = pathData.getPath();
						}

						if (data != null && data.length > 0) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(
									data, 0, data.length);
							// Bytes that fail to decode or give a zero-width bitmap are neither
							// shown nor cached.
							if (bitmap != null && bitmap.getWidth() > 0) {
								// The target view is tagged with the image path before the bitmap
								// is set on it.
								pathData.getImage().setTag(path);
								pathData.getImage().setImageBitmap(bitmap);

								// The decoded bitmap is re-encoded and written under
								// userId/roadbook/lanvivia<id>.jpg. This is the pattern getView
								// reads first, so later binds can skip the network.
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.PNG, 100,baos);
								ImageUtils.instance().write(
										baos.toByteArray(),
										LanviVia.getUserId_2()
												+ "/roadbook/",
										"lanvivia" + pathData.getRbid() + ".jpg"); 
							}
						}
					}
					break;
				case ADD_COMMENT_RESULT:
					System.out.println("添加评论完成：" + msg.arg1);
					if (msg.arg1 == 1) {
						// 添加评论成功
						DrivingCarSquareDetailsAdapter1.this.notifyDataSetChanged();
						// The payload is a two-element array: the new comment first, then the
						// record it belongs to.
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
	
	
	public int getCount() {
		return vos.size();
	}

	public Object getItem(int position) {
		// Returns null for a missing list; otherwise the record at that position.
		return vos == null ? null : vos.get(position);
	}

	/**
	 * Positions double as ids, so ids are not stable if the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final RoadBookRecordVo vo = (RoadBookRecordVo) getItem(position);
		
		// A fresh row is inflated on every call and convertView is not reused, so each bind starts
		// with an empty comment container and re-adding the comments below does not repeat them.
		final ViewHolder holder = new ViewHolder();
		convertView =  inflater.inflate(
				R.layout.activity_drivingcar_square_qlace, null);

		holder.quaresquare = (ImageView) convertView.findViewById(R.id.quaresquare); 
		holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tvTheme = (TextView) convertView.findViewById(R.id.tv_theme);
		holder.tvStarttime = (TextView) convertView.findViewById(R.id.tv_starttime);
		holder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
		holder.et_content = (EditText) convertView.findViewById(R.id.et_content);
		LinearLayout llComment = (LinearLayout) convertView.findViewById(R.id.ll_comments);
		// Later calls to addComment, including those from the handler, append to this container
		// through the record.
		vo.setLlCommnets(llComment);
		holder.infor = (LinearLayout) convertView.findViewById(R.id.infor);
		
		// A null or empty comment list leaves the container empty.
		if (vo.getComments() != null && vo.getComments().size() > 0) {
			for (RouteBookCommentVo cVo : vo.getComments()) {
				addComment(inflater, cVo, vo);
			}
		}
		
		holder.infor.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The copies are made once for the whole list, not per click, so one row's click
				// prepares every position.
				if(sVos ==null){
					sVos=new ArrayList<RoadBookRecordVosSeri>();
					 for(RoadBookRecordVo vo:vos){
						 sVos.add(new RoadBookRecordVosSeri().clone(vo));
					 }
				}
				// The road book owner opens the editor for a result with request code 1 and the
				// adapter's type; anyone else opens it in type 2 without expecting a result.
				if (roadbookVo.getUserid() == LanviVia.getUserId_2()) {
					Intent intentinfor = new Intent(mContext,
							AddRoadRecordActivity.class);
					intentinfor.putExtra("roadBookRecord", (Serializable) sVos.get(position));
					intentinfor.putExtra("roadBookInfo", roadbookVo);
					intentinfor.putExtra("type", type);
					mContext.startActivityForResult(intentinfor, 1);
				} else {
					Intent intentinfor = new Intent(mContext,
							AddRoadRecordActivity.class);
					intentinfor.putExtra("roadBookRecord", (Serializable) sVos.get(position));
					intentinfor.putExtra("roadBookInfo", roadbookVo);
					intentinfor.putExtra("type", 2);
					mContext.startActivity(intentinfor);
				}
			}
		});
		
		// The stored time is a yyyyMMddHHmmss number and is shown as a full date with seconds.
		holder.tvStarttime.setText(IET.ins().format(
				String.valueOf(vo.getAddtime()), "yyyyMMddHHmmss",
				"yyyy年M月d日 HH:mm:ss"));
		holder.tvTime.setText(vo.getRname() == null ?"":vo.getRname());
		
		// 先读本地缓存的图片
		Bitmap  bitmap= ImageUtils.instance().read(LanviVia.getUserId_2()+"/roadbook/lanvivia"+vo.getRid()+".jpg");
		// A missing file or a zero-width bitmap counts as a cache miss; the download's result then
		// fills this same image view through GET_IMAGE_RESULT.
		if(bitmap!=null&&bitmap.getWidth()>0){
			holder.quaresquare.setImageBitmap(bitmap);
		}else{
			//网络获取图片
			ImageService.instance().getOneImageThread(null,handler,
					GHF.RoadBookPreviewEnum.GET_IMAGE_RESULT.v,
					GU.getOneQueryRBRImageUrl(vo.getRid(),
							2)  , holder.quaresquare,
					vo.getRid(), 2);
		
		}

		final EditText stretContent = holder.et_content;
		holder.btn_ok.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String stretContentStr = stretContent.getText().toString();
	        	// Empty text only shows a message; nothing is sent.
	        	if(!stretContentStr.isEmpty()){
	        		DynamicService.instance().addComment(null, handler, GHF.RoadBookPreviewEnum.ADD_COMMENT_RESULT.v
	        				,vo,stretContentStr,vo.getRid(), LanviVia.getUserVo().getGid(), -1L, -1L, LanviVia.getUserVo().getUname(), "",
	        				2);
	        		// The field is cleared right after sending, before the result comes back, so a
	        		// failed send loses the text.
	        		stretContent.setText("");
	        	}else{
	        		IceMsg.showMsg(mContext, "评论内容不能为空.");
	        	}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Inflates one comment item and appends it to the container that getView stored on vo2, then
	 * wires taps on the names and the comment text.
	 */
	private void addComment(final LayoutInflater inflater,final RouteBookCommentVo vo,final RoadBookRecordVo vo2) {

		View view = inflater.inflate(
				R.layout.layout_list_dynamic_comment_item, null);
		vo2.getLlCommnets().addView(view);

		final TextView tvReCommentUname = (TextView) view
				.findViewById(R.id.tv_re_comment_uname);
		TextView tvCommentUname = (TextView) view
				.findViewById(R.id.tv_comment_uname);
		TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		TextView tvCommentAnd = (TextView) view.findViewById(R.id.tv_comment_and);
		tvTime.setText(IET.ins().format(
				String.valueOf(vo.getAddtime()), "yyyyMMddHHmmss",
				"yyyy年MM月dd日 HH:mm"));
		tvComment.setText(vo.getComment());

		// A pid of -1 shows the comment without a reply target: the connector and the reply-to
		// name are hidden and only the author is shown.
		if (vo.getPid() == -1) {
			tvCommentAnd.setVisibility(View.GONE);
			tvReCommentUname.setVisibility(View.GONE);
			tvCommentUname.setText(vo.getCname());
		} else {
			tvReCommentUname.setText(vo.getRcname());
			tvCommentUname.setText(vo.getCname());
		}
		
		// Tapping the author opens that user's personal page by cid.
		tvCommentUname.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				System.out.println("vo.getRcid()4444444:::::"+vo.getCid());
				Intent intent = new Intent(mContext,DrivingCarPersonalActivity.class);
				intent.putExtra("userid", vo.getCid());			
				mContext.startActivity(intent);
				
			}
		});
		
		// Tapping the reply-to name opens the replied-to user by rcid.
		tvReCommentUname.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				System.out.println("vo.getRcid()33333:::::"+vo.getCid());
				Intent intent = new Intent(mContext,DrivingCarPersonalActivity.class);
				intent.putExtra("userid", vo.getRcid());			
				mContext.startActivity(intent);
				
			}
		});

		tvComment.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (tvReCommentUname.getText().toString() != null) {
					// A comment written by the current user, whose cid equals the user's gid,
					// cannot be replied to.
					long cid = vo.getCid();
					if (cid == LanviVia.getUserVo().getGid()) {
						IceMsg.showMsg(mContext, "不能回复自己.");
						return;
					}
				}
				final KingAlertDialog dialog = new KingAlertDialog(
						mContext);
				final View dialogView = inflater.inflate(
						R.layout.dialog_one_editview2, null);
				final EditText etComment = (EditText) dialogView
						.findViewById(R.id.et_text);
				// The hint shows the reply-to name from this comment item.
				etComment.setHint("回复 " + tvReCommentUname.getText().toString());

				dialog.init(true, "评论", dialogView, true,
						new KingAlertDialog.KingAlertOnclickListener(dialog) {

							public void onClick(View v) {
								String comment = etComment.getText().toString();
								// Only non-empty text runs the listener's own click handling and
								// sends the reply; empty text shows a message instead.
								if (!comment.isEmpty()) {
									super.onClick(v);
									// Unlike a top-level comment, which sends -1 for both ids and
									// an empty name, a reply sends this comment's cid, its id and
									// its author name as the target.
									DynamicService.instance().addComment(null,
											handler,
											GHF.RoadBookPreviewEnum.ADD_COMMENT_RESULT.v,
											vo2, comment, vo.getRid(),
											LanviVia.getUserVo().getGid(),
											vo.getCid(), vo.getId(),
											LanviVia.getUserVo().getUname(),
											vo.getCname(),2);
								} else {
									IceMsg.showMsg(mContext, "评论内容不能为空.");
								}

							}
						}, true);

				dialog.show();
			}
		});
	}
	/**
	 * Groups one row's views for a single bind; a new holder is created on every getView call.
	 */
	private class ViewHolder {
		ImageView quaresquare; 
		TextView tvTime, tvTheme,tvStarttime;
		Button  btn_ok;
		EditText et_content;
		LinearLayout llComment,infor;
		
	}
}
