/*
 * Loads a user file image by type, pk and suffix: it reads a local cache file first and, only if
 * that gives no bitmap, downloads the file and caches it. queryUserFile2BitMap does this on a new
 * thread and reports through an IceHandler message. queryUserFile2bitMap does the same work on the
 * calling thread and returns the bitmap or null.
 */
package ice.lanvivia.myservice.v5;

import android.graphics.Bitmap;
import android.os.Message;

import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.SendUrl;

/**
 * v5:userFile
 */
public class UserFileService {
	
	private static UserFileService instance;
	public static UserFileService instance(){
		if(instance == null){
			instance = new UserFileService();
		}
		return instance;
	}
	
	/**
	 * 异步查询用户文件图片，先读本地缓存，没有则下载
	 */
	public void queryUserFile2BitMap(final String loadText, final IceHandler handler, final int what,final String type,final long imgTime,final long pk,final String suffix,final QueryImgResultVo qiRes) {
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				
				// The cache path includes imgTime but the download URL does not, so a new imgTime
				// for the same pk misses the cache and fetches the file again.
				String _f_path = ImageUtils.instance().getUserFilePath(type, imgTime, pk, suffix);
				Bitmap bitmap = ImageUtils.instance().readFile2Bitmap(_f_path);
				
				if(bitmap ==null){
					byte[]  bts = new SendUrl().readImg(GU.getUserFileUrl(type,pk,suffix));
					// Any non-null byte array is written, even an empty one. If that file fails to
					// decode, arg1 stays 0.
					if(bts!=null){
						ImageUtils.instance().write(bts, _f_path);
						bitmap = ImageUtils.instance().readFile2Bitmap(_f_path);
					}
				}
				Message msg = handler.obtainMessage(what);
				
				msg.arg1 = 0;
				
				if(bitmap !=null){
					qiRes.setKey(pk);
					qiRes.setBitmap(bitmap);
					msg.arg1 = 1;
					msg.obj = qiRes;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * File and network I/O run on the caller's thread, so the call blocks until any download
	 * finishes.
	 */
	public Bitmap queryUserFile2bitMap(String type,long imgTime,long pk,String suffix){
		
		String _f_path = ImageUtils.instance().getUserFilePath(type, imgTime, pk, suffix);
		
		Bitmap bitmap = ImageUtils.instance().readFile2Bitmap(_f_path);
		
		if(bitmap ==null){
			byte[]  bts = new SendUrl().readImg(GU.getUserFileUrl(type,pk,suffix));
			if(bts!=null){
				ImageUtils.instance().write(bts, _f_path);
				bitmap = ImageUtils.instance().readFile2Bitmap(_f_path);
			}
		}	
		return bitmap;
	}

}
