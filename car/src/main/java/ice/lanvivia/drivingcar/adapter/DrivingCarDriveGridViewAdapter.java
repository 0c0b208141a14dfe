/*
 * Supplies grid cells that all show the road book image of one RoadBookVo. A cell first tries the
 * cached file under the user's roadbook folder for that rbid. On a cache miss, ImageService
 * fetches the image, and the handler decodes the reply and puts it into the ImageView carried in
 * the reply. It then writes a PNG copy to the same cache path, so later getView calls find it
 * there. getCount is taken from the byte length of the last reply held in pathData.
 */
package ice.lanvivia.drivingcar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.ImageUtils;

import java.io.ByteArrayOutputStream;

public class DrivingCarDriveGridViewAdapter extends BaseAdapter{

	private Context context;
	IceHandler handler;
	ImagePath pathData;
	private String path;
	private ImageService iSer = ImageService.instance();
	private  RoadBookVo vo;
	
	public DrivingCarDriveGridViewAdapter(Context context,RoadBookVo vo){
		super();
		// A reply is an ImagePath bundling the image bytes, the source path, the target ImageView
		// and the rbid; the view is tagged with the path before it gets the bitmap.
		handler = new IceHandler(this.context){
			@Override
			public void handleMessage(Message msg) {
				switch (GHF.RoadBookManEnum.valueOf(msg.what)) {
				case QUERY_IMAGE_RESULT:	//查询图像数据	
					if(msg.arg1==1){
						byte[] data = null;
						pathData =(ImagePath)msg.obj;
						if(pathData!=null){
							data = pathData.getData();
							path = pathData.getPath();
						}
						if(data!=null && data.length>0){
							Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
							if(bitmap!=null && bitmap.getWidth()>0){
								pathData.getImage().setTag(path);
								pathData.getImage().setImageBitmap(bitmap);
								//  处理本地图片
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// Re-encodes the decoded bitmap as PNG; quality 100 does not
								// affect PNG output, which is lossless.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
								ImageUtils.instance().write(baos.toByteArray(), LanviVia.getUserId_2()+"/roadbook/", "lanvivia"+pathData.getRbid()+".jpg");	//--------图像存储到本地------
							}

						}
					}
					break;
				default:
					break;
				}
			}
		};
		this.context = context;
		this.vo      = vo;
	}

	@Override
	public int getCount() {
		// The count is the length of the last fetched byte array, not a number of images; for
		// example, a 2048-byte reply yields 2048 cells.
		return pathData.getData().length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_driving_drivegridview, null);
			convertView.setTag(holder);
			holder.drive_image = (ImageView)convertView.findViewById(R.id.drive_image);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		// Same cache path the handler writes: userId + "/roadbook/lanvivia" + rbid + ".jpg".
		Bitmap bitmap   = ImageUtils.instance().read(LanviVia.getUserId_2()+"/roadbook/lanvivia"+vo.getRbid()+".jpg");
		// A null bitmap or one with zero width counts as a cache miss.
		if(bitmap!=null && bitmap.getWidth()>0){
			holder.drive_image.setImageBitmap(bitmap);
		}else{
			// The target ImageView and rbid travel with the request, so the handler knows which
			// cell to fill and which file name to cache under.
			iSer.getImageThread("正在获取,请稍候...", handler, GHF.RoadBookManEnum.QUERY_IMAGE_RESULT.v, GU.getQueryRBImageUrl(vo.getRbid(), 1),holder.drive_image, vo.getRbid());
		}
		return convertView;
	}
	
	 public static class ViewHolder{
		 private ImageView drive_image;
	 }

}
