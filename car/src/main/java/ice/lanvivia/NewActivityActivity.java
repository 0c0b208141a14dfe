/*
 * Shows a list of promotional activities fetched through LoginService in a single request.
 * onCreate sends GET_NEW_ACTIVITY, and the handler marks the adapter as loading and asks for the
 * list. On GET_NEW_ACTIVITY_RESULT it replaces the adapter data when arg1 is 1. Each row shows
 * either a drawable looked up by name or a fallback text, plus a sign-up count. When the item has
 * a url, the row also gets a click action that opens either a web page in URLActivity or an in-app
 * activity named by that url.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.NewActivityVo;
import ice.lanvivia.myvo.WebUrlVo;

import java.util.List;

//查看优惠活动
public class NewActivityActivity extends IceBaseActivity{
	private LayoutInflater inflater;
	private ListView lvList;
	private IceBaseAdapter<NewActivityVo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.layout_only_listview_nodrivider, "活动");
		super.init(this);
		handler.sendEmptyMessage(GHF.NewActivityEnum.GET_NEW_ACTIVITY.v);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.NewActivityEnum.valueOf(msg.what)) {
				case GET_NEW_ACTIVITY_RESULT:
					dialog.dismiss();
					// Only arg1 == 1 counts as success; on any other value the dialog is still
					// dismissed, but the adapter data is left as it was.
					if(msg.arg1 == 1){
						adapter.loadDataed();
						adapter.setData((List<NewActivityVo>) msg.obj);
					}
					break;
				case GET_NEW_ACTIVITY:
					adapter.loadingData();
					// setData in the result case replaces the whole list, so this screen has no
					// paging or load-more step.
					LoginService.instance().queryNewActivity("获取活动中,请稍候...", handler, GHF.NewActivityEnum.GET_NEW_ACTIVITY_RESULT.v, -1L);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		lvList = (ListView)findViewById(R.id.lv_list);
	}

	@Override
	protected void initListener() {
		adapter = new IceBaseAdapter<NewActivityVo>(){
			@Override
			public View getView(int position, View v, ViewGroup paret) {
				View rview = null;
				if(!adapter.isEmpty()){
					NewActivityVo vo = adapter.getItemVo(position);
					// A fresh row is inflated whenever the recycled view is missing or carries no
					// holder tag, such as the empty view.
					if(v == null || v.getTag() == null){
						rview = inflater.inflate(R.layout.layout_list_new_activity_item, null);
						
						IceBaseViewHolder holder = new IceBaseViewHolder();
						ImageView ivImg = (ImageView)rview.findViewById(R.id.iv_img);
						holder.setIv("img", ivImg);
						TextView tvTitle = (TextView)rview.findViewById(R.id.tv_title);
						holder.setTv("title", tvTitle);
						TextView tvNum = (TextView)rview.findViewById(R.id.tv_num);
						holder.setTv("num", tvNum);
						TextView tvInfo = (TextView)rview.findViewById(R.id.tv_info);
						holder.setTv("info", tvInfo);
						LinearLayout llRoom = (LinearLayout)rview.findViewById(R.id.ll_room);
						holder.setLl("room", llRoom);
						rview.setTag(holder);
					}else{
						rview = v;
					}
					
					IceBaseViewHolder holder = (IceBaseViewHolder)rview.getTag();
					ImageView ivImg = holder.getIv("img");
					TextView tvTitle = holder.getTv("title");
					TextView tvNum = holder.getTv("num");
					TextView tvInfo = holder.getTv("info");
					LinearLayout llRoom = holder.getLl("room");
					
					//图片按名称从R.drawable中查找,找不到时显示文字说明
					if(vo.getImgid() != null && vo.getImgid().length() > 0){
						Class<R.drawable> cls = R.drawable.class;
						try {
							// Reflection reads the static int of the R.drawable field whose name
							// equals imgid. A name with no such field throws, and the catch then
							// hides the image and shows the info text.
							int value = cls.getDeclaredField(vo.getImgid()).getInt(null);
							ivImg.setImageResource(value);
							ivImg.setVisibility(View.VISIBLE);
							tvInfo.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
							ivImg.setVisibility(View.GONE);
							tvInfo.setVisibility(View.VISIBLE);
							tvInfo.setText(vo.getInfo());
						}
					}else{
						ivImg.setVisibility(View.GONE);
						tvInfo.setVisibility(View.VISIBLE);
						tvInfo.setText(vo.getInfo());
					}
					tvTitle.setText(vo.getTitle());
					StringBuffer info = new StringBuffer();
					// A negative pnum leaves the count text empty, while 0 still shows "已报名人数：0人".
					if(vo.getPnum() >= 0)info.append("已报名人数：").append(vo.getPnum()).append("人");
					tvNum.setText(info.toString());
					
					
					// Only rows with a non-empty url are given a click action here.
					if(vo.getUrl() != null && vo.getUrl().length() > 0){
						WebUrlVo wuv = new WebUrlVo();
						wuv.setUrl(vo.getUrl());
						llRoom.setClickable(true);
						if(wuv.isWebView()){
							// The value is kept in the row's tag so that the listener reads the
							// item the row currently shows, not one captured when the listener was
							// created.
							llRoom.setTag(wuv);
							llRoom.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									WebUrlVo urlVo = (WebUrlVo) v.getTag();
									Intent intent = new Intent();
									intent.putExtra("webUrl", urlVo);
									intent.setClass(NewActivityActivity.this.$this, URLActivity.class);
									startActivity(intent);
								}
							});
						}else{
							//非网页地址时按类名打开应用内的页面
							llRoom.setTag(vo);
							llRoom.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										NewActivityVo vo = (NewActivityVo) v.getTag();
										if(vo != null){
											Intent intent = new Intent();
											intent.putExtra("newActivityInfo", vo);
											// The url is used as a class name inside this app's
											// package. A name that does not resolve makes
											// startActivity throw, and the catch prints the error
											// instead of letting it crash the app.
											intent.setClassName(NewActivityActivity.this.$this, vo.getUrl());
											startActivity(intent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									
								}
							});
						}
					}
				}else{
					rview = getEmptyView(inflater, "无任何活动");
				}
				return rview;
			}
		};
		// Puts the list into its loading state before the first request is sent from onCreate.
		adapter.loadingData();
		lvList.setAdapter(adapter);
	}
}
