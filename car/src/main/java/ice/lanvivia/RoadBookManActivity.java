/*
 * Lists the user's road books page by page, with a cover image on each row, and opens the add or
 * update screens from the list. The first query sends an empty end time. Each result message
 * reaches the shared handler, which sorts the page, keeps the last start time in endTime as the
 * cursor for the next page, and feeds the adapter. Scrolling to the footer sends
 * QUERY_MY_ROADBOOK, which queries again from that cursor. Covers are read from a per-user local
 * cache first, otherwise fetched and then written back to that cache. Returning from a child
 * screen clears the list and reloads from the start.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.comparator.RoadBookVoComparator;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * lanviVia
 * 路书界面
 */   
public class RoadBookManActivity extends IceBaseActivity {
	private ImageService iSer = ImageService.instance();
	private List<RoadBookVo> vos;
	private IceHandler handler;
	private IceLoadingDialog dialog;
	private ListView lvRoadBook;
	private IceBaseAdapter rbAdapter;
	private View vFootView;
	private LayoutInflater inflater;

	private String endTime;// 加载更多时用来表示已经获得的最后一个路书的发布时间

	/**
	 * Page size; a first page shorter than this means there is nothing more to load, so the footer
	 * is dropped.
	 */
	private int num = 10;// 每次查询的路书数量
	/**
	 * Holds the path of the most recently fetched image and is overwritten on each image result.
	 */
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//标题栏管理器
		new IceTitleManager(this,R.layout.activity_roadbook_man,getResources().getString(R.string.rbm_man),
				R.string.rbm_add,new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Any road book with rbstate 0 counts as unfinished and blocks creating
						// another.
						if(vos!=null&&vos.size()>0){
							for (RoadBookVo vo:vos){
								if (vo.getRbstate()==0){
									IceMsg.showMsg(RoadBookManActivity.this,"您当前有未完成的路书.");	
									return;
								}
							}
						}
						Intent intent = new Intent();
						intent.setClass(RoadBookManActivity.this, AddRoadBookActivity.class);
						// Request code 1 is shared with the update screen, so returning from
						// either one triggers the reload in onActivityResult.
						startActivityForResult(intent, 1);
					}
				});
		inflater = LayoutInflater.from(this);
		super.init(this);
		
		rbAdapter = new IceBaseAdapter(){
			@Override
			public View getView(int position, View cView, ViewGroup parent) {
				View rbView;
				// When the adapter reports empty, a single placeholder row is shown instead of
				// reading from vos.
				if (!super.isEmpty()) {
					final RoadBookVo vo = vos.get(position);
					rbView = inflater.inflate(R.layout.layout_list_roadbook_item, null);
					TextView tvName = (TextView) rbView.findViewById(R.id.tv_rd_name);
					// Unfinished road books (rbstate 0) get a red title.
					if (vo.getRbstate()==0){
						tvName.setTextColor(Color.rgb(255, 0, 0));
					}
					
					TextView tvTime = (TextView) rbView.findViewById(R.id.tv_rd_time);
					TextView tvIntroduce = (TextView) rbView.findViewById(R.id.tv_rd_content);
					tvName.setText(vo.getRbname());
					// The start time is stored as a yyyyMMddHHmmss number and reformatted with
					// separators for display.
					tvTime.setText(IET.ins().format(vo.getStarttime()+"","yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
					tvIntroduce.setText(vo.getIntroduce());

					ImageView image = (ImageView) rbView.findViewById(R.id.iv_image);
					// The cached cover is looked up under the user's folder by road book id. A
					// missing or zero-width bitmap falls through to a network fetch, whose result
					// arrives as QUERY_IMAGE_RESULT.
					Bitmap bitmap = ImageUtils.instance().read(LanviVia.getUserId_2()+"/roadbook/lanvivia"+vo.getRbid()+".jpg");
					if (bitmap != null && bitmap.getWidth()>0){
						image.setImageBitmap(bitmap);
					} else {
						iSer.getImageThread("正在获取,请稍候...", handler,GHF.RoadBookManEnum.QUERY_IMAGE_RESULT.v,
								GU.getQueryRBImageUrl(vo.getRbid(), 1), image, vo.getRbid());
					}
					rbView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent();
							intent.putExtra("roadBookInfo", vo);
							intent.setClass(RoadBookManActivity.this, UpdateRoadBookActivity.class);
							startActivityForResult(intent, 1);
						}
					});
				} else {
					rbView = inflater.inflate(R.layout.layout_list_empty_item, null);
					TextView remindView = (TextView) rbView.findViewById(R.id.empty_data);
					remindView.setText("无任何路书数据");
				}
				return rbView;
			}
		};
		
		// 底部初始化查看更多按钮
		vFootView = inflater.inflate(R.layout.layout_list_empty_item, null);
		((TextView) vFootView.findViewById(R.id.empty_data)).setText("加载更多消息");
		lvRoadBook.addFooterView(vFootView);
		lvRoadBook.setAdapter(rbAdapter);
		// Added before setAdapter and then hidden; the first successful result makes it visible.
		vFootView.setVisibility(View.GONE);
		
		// 设置滚动监听事件事件
		lvRoadBook.setOnScrollListener(new IceOnScrollListener(rbAdapter,vFootView) {
			@Override
			protected void loadMore() {
				handler.sendEmptyMessage(GHF.RoadBookManEnum.QUERY_MY_ROADBOOK.v);
			}
		});

		dialog = new IceLoadingDialog(this);
		// Assigned after the adapter and scroll listener, which reach it through the field, but
		// before the first query below, so it is set by the time either of them runs.
		handler = new IceHandler(this,dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.RoadBookManEnum.valueOf(msg.what)) {
				case QUERY_MY_ROADBOOK:
					RoadBookService.instance().queryMyRoadBook("正在获取数据,请稍候...",
							handler, GHF.RoadBookManEnum.QUERY_MY_ROADBOOK_RESULT.v,
							num, endTime);
					break;
				case QUERY_MY_ROADBOOK_RESULT:
					dialog.dismiss();
					if (msg.arg1==1){
						// A null or empty list means this is the first page; otherwise the page is
						// appended. For example, with num 10 a first page of 7 removes the footer,
						// while a full page of 10 keeps it for the next loadMore.
						if (vos == null||vos.size()<=0){// 第一次查询
							vFootView.setVisibility(View.VISIBLE);
							vos = (List<RoadBookVo>) msg.obj;
							Collections.sort(vos, new RoadBookVoComparator());
							endTime = vos.get(vos.size() - 1).getStarttime()+"";// 获得第一次查看的路书最后一个的时间
							rbAdapter.setData(vos);// 设置数据
							if (vos.size() < num) {
								lvRoadBook.removeFooterView(vFootView);// 移除添加的尾部视图
							}
						}else{
							List<RoadBookVo> tmpVos = (List<RoadBookVo>) msg.obj;
							Collections.sort(tmpVos, new RoadBookVoComparator());
							endTime = tmpVos.get(tmpVos.size() - 1).getStarttime()+"";// 获得本次查看的路书最后一个的时间
							vos.addAll(tmpVos);
							rbAdapter.setData(vos);// 设置数据
						}
					}else{
						// A failed result keeps whatever is already listed and removes the footer,
						// so the load-more row is no longer shown.
						rbAdapter.notifyDataSetChanged();// 刷新数据
						lvRoadBook.removeFooterView(vFootView);// 移除添加的尾部视图
					}
					break;
				case QUERY_IMAGE_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						byte[] data = null;
						ImagePath pathData = (ImagePath) msg.obj;
						if (pathData != null) {
							data = pathData.getData();
							path = pathData.getPath();
						}
						// Only a non-empty payload that decodes to a bitmap with positive width is
						// shown and cached.
						if (data != null&&data.length>0) {
							// 将得到额字节序列转换成图像对象
							Bitmap bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
							if (bitmap != null && bitmap.getWidth()>0){
								// The view is tagged with the image path. The bitmap is then
								// re-encoded as PNG at quality 100 and written under the same
								// per-user file name that getView reads.
								pathData.getImage().setTag(path);
								pathData.getImage().setImageBitmap(bitmap);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.PNG, 100,baos);
								ImageUtils.instance().write(baos.toByteArray(), LanviVia.getUserId_2()+"/roadbook/","lanvivia"+pathData.getRbid() + ".jpg");
							}
						}
					}
					break;
				}
			}
		};
		// 从服务器查询自己的路书
		RoadBookService.instance().queryMyRoadBook("正在获取数据,请稍候...", handler,
				GHF.RoadBookManEnum.QUERY_MY_ROADBOOK_RESULT.v, num, "");
	}

	@Override
	protected void initUI() {
		lvRoadBook = (ListView) findViewById(R.id.lv_roadbook);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// 刷新数据
			vos = null;
			rbAdapter.setData(vos);
			RoadBookService.instance().queryMyRoadBook("正在获取数据,请稍候...", handler,
					GHF.RoadBookManEnum.QUERY_MY_ROADBOOK_RESULT.v, num, "");
			break;
		}
	}

}
