/*
 * Feeds a list in which each row shows up to two road-book entries side by side, taken from
 * RouteBookVoRow items. getView inflates the row and calls initRoadBook once per side;
 * initRoadBook fills the texts, wires the delete and open-details clicks, and shows a cached cover
 * image or asks ImageService for one. Replies to the image fetch and the delete request return to
 * the single handler built in the constructor, which paints and caches fetched images and makes
 * the fragment reload after a delete.
 */
package ice.lanvivia.drivingcar.modle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IcebaseFragment;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.drivingcar.DrivingCarSquareDetailsActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.ImgVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FruitAdapter extends IceBaseAdapter {

	private ArrayList<ImgVo> imgList;
	private Activity context;
	private ImageUtils imageUtil = ImageUtils.instance();
	private boolean empty = true;
	private int type;
	/**
	 * Loading dialog handed to the handler; both handled reply codes dismiss it.
	 */
	private IceLoadingDialog dialog;
	private IceHandler handler;
	/**
	 * path and pathData are overwritten by every image reply, so they hold only the latest one and
	 * are shared by all rows.
	 */
	private String path;
	private IcebaseFragment mFragment;
	ImagePath pathData;

	public FruitAdapter(IcebaseFragment hotFragment,List<RouteBookVoRow> objects,final int type) {
		super();
		this.context= hotFragment.getActivity();
		this.type = type;
		this.mFragment = hotFragment;
		setData(objects);
		dialog = new IceLoadingDialog(context);
		handler = new IceHandler(context, dialog) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (GHF.RoadBookRecordsEnum.valueOf(msg.what)) {
				case GET_IMAGE_RESULT://获取图片
					FruitAdapter.this.dialog.dismiss();
					// arg1 of 1 is the only value acted on; any other value just leaves the dialog
					// dismissed.
					if (msg.arg1 == 1) {
							byte[] data = null;
							pathData = (ImagePath) msg.obj;
							if (pathData != null) {
								 data = pathData.getData();
								 path = pathData.getPath();
							}
							Bitmap bitmap = null;
							if (data != null && data.length > 0) {
								bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
								if (bitmap != null && bitmap.getWidth() > 0) {
									// The tag records which image path the ImageView now shows;
									// the bitmap is then re-encoded as PNG at quality 100 and
									// written to the local cache, so the next initRoadBook for
									// this rbid reads it instead of fetching again.
									pathData.getImage().setTag(path);
									pathData.getImage().setImageBitmap(bitmap);
									 //保存到本地
									 ByteArrayOutputStream baos = new ByteArrayOutputStream();  
								     bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
								     // This file name must match the one read in initRoadBook. For
								     // rbid 42 it is lanvivia42.jpg under <userId>/roadbook/.
								     ImageUtils.instance().write(baos.toByteArray(), LanviVia.getUserId_2()+"/roadbook/", "lanvivia"+pathData.getRbid()+".jpg"); 
								}
							}
					}
					break;
				case DEL_RECORD_RESULT:
					FruitAdapter.this.dialog.dismiss();
					// On success the fragment reloads its data; the entry was already removed from
					// the list when the request was sent.
					if (msg.arg1 == 1) {
						System.out.println("....type."+type);
						mFragment.freshData();
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	@Override
	public View getView(int position, View view, final ViewGroup parent) {
		View fruitView;
		if(!isEmpty()){//如果数据为空,不显示正常界面
			final RouteBookVoRow fruit = (RouteBookVoRow) getItem(position);
			// A fresh layout is inflated on every call, so the passed-in view is not used.
			fruitView = LayoutInflater.from(context).inflate(R.layout.fargment_newest, null);
			TextView text = (TextView) fruitView.findViewById(R.id.news_title);
			TextView tvRbname = (TextView) fruitView.findViewById(R.id.tv_rbname);
			ImageView news_pic = (ImageView) fruitView.findViewById(R.id.news_pic);
			ImageView news_deleect_pic = (ImageView) fruitView.findViewById(R.id.news_deleect_pic);
			TextView news_rice = (TextView) fruitView.findViewById(R.id.news_rice);
			TextView news_time = (TextView) fruitView.findViewById(R.id.news_time);
			LinearLayout llItemView = (LinearLayout)fruitView.findViewById(R.id.ll_left_item);
			 //填充数据(左边条目)
			initRoadBook(fruit.getItemLeft(),tvRbname,text,news_pic,news_deleect_pic,news_rice,news_time,llItemView);
			 //填充数据(右边条目)
			LinearLayout llItemView1 = (LinearLayout)fruitView.findViewById(R.id.ll_right_item);
			// Without a right entry the right half is made INVISIBLE rather than GONE, so it still
			// takes its space in the layout.
			if(fruit.getItemRight()!=null){
				TextView tvRbname1 = (TextView) fruitView.findViewById(R.id.tv_rbname1);
				TextView text1 = (TextView) fruitView.findViewById(R.id.news_title1);
				ImageView news_pic1 = (ImageView) fruitView.findViewById(R.id.news_pic1);
				ImageView news_deleect_pic1 = (ImageView) fruitView.findViewById(R.id.news_deleect_pic1);
				TextView news_rice1 = (TextView) fruitView.findViewById(R.id.news_rice1);
				TextView news_time1 = (TextView) fruitView.findViewById(R.id.news_time1);
				initRoadBook(fruit.getItemRight(),tvRbname1,text1,news_pic1,news_deleect_pic1,news_rice1,news_time1,llItemView1);
			}else{
				llItemView1.setVisibility(View.INVISIBLE);
			}
		}else{
			fruitView = getEmptyView(LayoutInflater.from(context),"暂无记录");
		}
		return fruitView;
	}

	/**
	 * Fills the given views for one road book and wires its click handlers; getView calls it for
	 * the left entry and, if present, the right. The address line joins the names for the from
	 * province and city and the to province and city with a hyphen. starttime is turned into a
	 * string and read as yyyyMMddHHmmss, so it must be a 14-digit value of that form; it is shown
	 * with unpadded month and day.
	 */
	private void initRoadBook(final RoadBookVo routeBookVo,TextView text,TextView tvRbname,ImageView news_pic,ImageView news_deleect_pic,
			TextView news_rice,TextView news_time,LinearLayout view){
		//路书名称
		tvRbname.setText(routeBookVo.getRbname());
		//路书地点信息
		text.setText(AddrUtil.getInstance().getAddrName(routeBookVo.getFromprovince(), routeBookVo.getFromcity())
				+"-"+AddrUtil.getInstance().getAddrName(routeBookVo.getToprovince(), routeBookVo.getTocity()));
		//出发时间
		news_time.setText(IET.ins().format(String.valueOf(routeBookVo.getStarttime()), "yyyyMMddHHmmss", "yyyy年M月d日 HH:mm:ss"));
		//删除条目
		news_deleect_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					KingAlertDialog kdialog = new KingAlertDialog(context);
					kdialog.init( "确定要删除选中的记录吗？",true,new KingAlertDialog.KingAlertOnclickListener(kdialog) {
										
										// On confirm, the delete is sent with DEL_RECORD_RESULT as
										// its reply code so the answer reaches the handler's
										// delete branch; the entry is removed from the fragment at
										// once, without waiting for that answer.
										public void onClick(View v) {
											super.onClick(v);
											//删除路书
											RoadBookService.instance().delRoadBook("删除记录中,请稍候...", FruitAdapter.this.handler,GHF.RoadBookRecordsEnum.DEL_RECORD_RESULT.v,
													routeBookVo.getRbid());
											//从v层删除路书
											System.out.println("type:::"+FruitAdapter.this.type);
											FruitAdapter.this.mFragment.removeItem(routeBookVo);
										}
									}, true).show();

				}
			});
		// The cover is first looked up in the local cache under the same path the handler writes;
		// a missing or zero-width bitmap falls through to a network fetch.
		Bitmap  bitmap = ImageUtils.instance().read(LanviVia.getUserId_2()+"/roadbook/lanvivia"+routeBookVo.getRbid()+".jpg");
		if(bitmap!=null && bitmap.getWidth()>0){
			news_pic.setImageBitmap(bitmap);
		}else{
			// The fetch is given the ImageView, the rbid and a URL built from the rbid and 1; its
			// reply, tagged GET_IMAGE_RESULT, is handled in the constructor's handler.
			ImageService.instance().getOneImageThread("正在获取,请稍候...", handler, GHF.RoadBookRecordsEnum.GET_IMAGE_RESULT.v,
					GU.getOneQueryRBRImageUrl(routeBookVo.getRbid(), 1),news_pic,routeBookVo.getRbid(),1);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the details screen with the RoadBookVo under "roadBookInfo" and a fixed
				// type of 2, independent of the adapter's own type field.
				Intent intent = new Intent(context,DrivingCarSquareDetailsActivity.class);
				intent.putExtra("roadBookInfo", routeBookVo);
				intent.putExtra("type", 2);
				context.startActivity(intent);
			}
		});
	}
	

}
