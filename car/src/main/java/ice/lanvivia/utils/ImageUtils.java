/*
 * Builds file paths under a "lanvivia" folder on external storage, and moves image and other byte
 * data between those files, memory and HTTP. The path getters are the shared convention: each
 * write method puts its file where a matching read method will later look for it. For example,
 * write(bytes, path, name) stores under the temp folder, and read(path + "/" + name) reads it
 * back. The write, writeHphoto and writeFile methods do nothing unless storage is mounted, and
 * they only print errors. The read methods return null when the file is absent, is not a regular
 * file, or fails to load.
 */
package ice.lanvivia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Environment;
import android.text.TextUtils;

import ice.lanvivia.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {
	private static ImageUtils ins;
	/**
	 * Computed once when the class loads. writeFile and readFile append their argument directly,
	 * so it must start with a separator: "/docs" gives "<root>/docs".
	 */
	public static String FILEBASEURL=Environment.getExternalStorageDirectory().getPath();
	/**
	 * Lazily creates one shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static ImageUtils instance(){
		if(ins==null) ins=new ImageUtils();
		return ins;
	}
	/**
	 * Ends with a separator, so callers append a folder name directly, giving
	 * "<root>/lanvivia/tempimg/".
	 */
	private String getBaseFolder() {
		return new StringBuffer(Environment.getExternalStorageDirectory()
				.getPath()).append(File.separator).append("lanvivia").append(File.separator)
				.toString();
	}

	public String getTempImgPath() {
		return new StringBuffer(getBaseFolder()).append("tempimg")
				.append(File.separator).toString();
	}
	public String getHeadImgPath(){
		return new StringBuffer(getBaseFolder()).append("head")
				.append(File.separator).toString();
	}
	
	/**
	 * For example, comboid 12 gives "<root>/lanvivia/combo/12.jpg".
	 */
	public String getComboImgPath(long comboid){
		return new StringBuffer(getBaseFolder()).append("combo")
				.append(File.separator).append(comboid).append(".jpg").toString();
	}
	public String getQRcodePath(String type,long araid){
		return getQRcodePath(type,String.valueOf(araid));
	}
	/**
	 * For example, type "car" and araid "7" give ".../lanvivia/qrcode/car/7.png".
	 */
	public String getQRcodePath(String type,String araid){
		return new StringBuffer(getBaseFolder()).append("qrcode")
				.append(File.separator).append(type).append(File.separator).append(araid)
				.append(".png").toString();
	
	}
	/**
	 * For example, type "voice", pk 5, time 100 and suffix ".amr" give
	 * ".../lanvivia/voice/5_100.amr". The suffix must carry its own dot.
	 */
	public String getUserFilePath(String type,long time,long pk,String suffix){
		return new StringBuffer(getBaseFolder()).append(type)
				.append(File.separator).append(pk).append("_").append(time).append(suffix).toString();
	
	}
	public String getSignAwardIconPath(int aid){
		return new StringBuffer(getBaseFolder()).append("signawardicon").append(File.separator)
				.append(aid).append(".png").toString();
	}
	

	
	/**
	 * Copies the raw resource "about" byte by byte to "<root>/girls.jpg", but only when that file
	 * does not already exist. If the file is already there, nothing is read or written.
	 */
	public void saveBitmap(String name, Bitmap bm,Context context) {
		
		String SD_PATH =Environment.getExternalStorageDirectory().getPath();
		 InputStream myInput = context.getResources().openRawResource(R.drawable.about);  
		File f = new File( SD_PATH+ "/girls.jpg");
		boolean bo=f.exists();
		
		try {
			if (!bo) {
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);	
				int len = myInput.read();  
		        while(len != -1){  
		            fo.write(len);  
		            len = myInput.read();  
		        }  
				fo.flush();			
				fo.close();
				
				myInput.close(); 
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the folder "<tempimg>/<path>" if needed, then overwrites the file "name" inside it.
	 * read and deleteFile take the same "path/name" relative to the temp folder.
	 */
	public void write(byte[] bs, String path,String name) {
			
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(getTempImgPath()+path);
				if (!file.exists()) {
					file.mkdirs();
				}

				FileOutputStream out = new FileOutputStream(new File(file
						.getPath() + "/" + name));
				out.write(bs);
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	/**
	 * Writes to an absolute path, creating its parent folders first. For example,
	 * "/sdcard/a/b.png" gives a parent of "/sdcard/a".
	 */
	public void write(byte[] bs, String filePath) {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				int idx=filePath.lastIndexOf("/");
				if(idx==-1){
					idx=filePath.lastIndexOf("//");
				}
				// Requires a "/" after the first character. A bare name, or one whose only slash
				// is at position 0, is silently not written.
				if(idx>0){
					File file = new File(filePath.substring(0, idx)); 
					if (!file.exists()) {
						file.mkdirs();
					}
					
					FileOutputStream out = new FileOutputStream(new File(filePath));
					out.write(bs);
					out.flush();
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The url is a path relative to the temp image folder, not a web address. It returns null if
	 * no regular file exists there or if decoding fails.
	 */
	public Bitmap read(String url) {
		try {
			String filePath=new StringBuilder(getTempImgPath()).append(url).toString();
			File file = new File(filePath);
			if (file.isFile()) {
				return BitmapFactory.decodeFile(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 读取声音文件输出字节数据
	 */
	public byte[] read2bts(String viocePath){
		try {
            File file = new File(viocePath);
            if (file.isFile()) {
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	            FileInputStream fis = new FileInputStream(file);  
	                 
	            byte[] buffer = new byte[512];  //每次读取的缓冲大小  
	            int len = 0;  
	            while ((len = fis.read(buffer)) > 0){  
	                baos.write(buffer, 0, len);  
	            }
	            baos.flush();  
	            baos.close();  
	            fis.close(); 
               return baos.toByteArray(); 
                   	
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return null;
	}
	/**
	 * PNG is lossless, so the quality value 100 has no effect. Output bytes can be larger than the
	 * source JPEG.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {  
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		  bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		  return baos.toByteArray();  
		}
	/**
	 * Returns null, not an exception, when the server answers with anything other than 200. The
	 * caller owns the returned stream and must close it.
	 */
	public static InputStream getImageViewInputStream(String path)
			throws IOException {
		InputStream inputStream = null;
		URL url = new URL(path);
		if (url != null) {
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			
			// Only the connect phase is limited to 3 seconds; reading has no timeout set here.
			httpURLConnection.setConnectTimeout(3000);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setDoInput(true);
			if (httpURLConnection.getResponseCode() == 200) {
				inputStream = httpURLConnection.getInputStream();
			}
		}
		return inputStream;
	}
	
	/**
	 * Stores into the head folder under the given name. readHead expects names of the form
	 * "<userid>.jpg" or "<userKey.hashCode()>.jpg".
	 */
	public void writeHphoto(byte[] bs, String name) {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(getHeadImgPath());
				if (!file.exists()) {
					file.mkdirs();
				}

				FileOutputStream out = new FileOutputStream(new File(file
						.getPath() + "/" + name));
				out.write(bs);
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap readHead(long userid) {
		try {
			String filePath=new StringBuffer(getHeadImgPath()).append(userid).append(".jpg").toString();
			File file = new File(filePath);
			if (file.isFile()) {
				return BitmapFactory.decodeFile(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The file name comes from the String hash code, which can be negative, for example
	 * "-123.jpg". Two different keys with equal hashes share one file.
	 */
	public Bitmap readHead(String userKey) {
		try {
			String filePath=new StringBuffer(getHeadImgPath()).append(userKey.hashCode()).append(".jpg").toString();
			File file = new File(filePath);
			if (file.isFile()) {
				return BitmapFactory.decodeFile(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public Bitmap readComboImg(long comboid) {
		try {
			String filePath=getComboImgPath(comboid);
			File file = new File(filePath);
			if (file.isFile()) {
				return BitmapFactory.decodeFile(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Unlike write, the folder is relative to the storage root, not the lanvivia folder. The path
	 * is built before the mount check.
	 */
	public void writeFile(byte[] bs, String path,String name) {
		try {
			String state=Environment.getExternalStorageState(); 
			String s=new StringBuffer(FILEBASEURL).append(path).toString(); 
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(s); 
				if (!file.exists()) {
					file.mkdirs();
				}

				FileOutputStream out = new FileOutputStream(new File(file
						.getPath() + "/" + name));
				out.write(bs);
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	
	public Bitmap readFile(String url) {
		try {
			String filePath=new StringBuffer(FILEBASEURL).append(url).toString();
			  File file = new File(filePath);
			if (file.isFile()) {
				return BitmapFactory.decodeFile(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 读取文件成位图
	 */
	public Bitmap readFile2Bitmap(String path) {
		try {
			
			File file = new File(path);
			if (file.isFile()) {
				return BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The file is resolved relative to the temp image folder, as in read. An empty or null
	 * filePath does nothing.
	 */
	public void deleteFile(byte[] bs, String filePath) {
		
		if (!TextUtils.isEmpty(filePath)) {
			File file=new File(getTempImgPath()+filePath);
			if(file.exists()) file.delete();
		}

	}
	/**
	 * 把字节数据转成图片
	 */
	public Bitmap bts2Bitmap(byte[] bts){
		return BitmapFactory.decodeByteArray(bts, 0, bts.length);
	}
	/**
	 * 实现位图的等比缩放
	 * 
	 * @param bitmap
	 *            位图
	 * @param point1
	 *            目标尺寸,宽大于高时取x作为新宽度,否则取y
	 * @return 返回缩放处理后的新位图
	 */
	public Bitmap zoom(Bitmap bitmap,Point point1) {
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 设置想要的大小
		
		float resetWidth=point1.y;
		if(width>height) resetWidth=point1.x;
		float resetHeight=height*resetWidth/width;
		
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(resetWidth/width, resetHeight/height);
		// 得到新的图片
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}
	public Bitmap zoom(Bitmap bitmap,int resetWidth,int resetHeight) {
		return zoom(bitmap, resetWidth, resetHeight, 0, 0);
	}
	/**
	 * Crops from (startX, startY) to the bottom-right corner, but the scale uses the full size.
	 * The output is therefore smaller than requested when either start is above 0. Example:
	 * 200x100 to 100x50 with startX 20 scales by 0.5 and gives 90x50.
	 */
	public Bitmap zoom(Bitmap bitmap,int resetWidth,int resetHeight,int startX,int startY) {
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		float x=resetWidth*1.f/width;
		float y=resetHeight*1.f/height;
		matrix.postScale(x,y);
		// 得到新的图片
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, startX, startY, bitmap.getWidth()-startX,
				bitmap.getHeight()-startY, matrix, true);
		return resizeBmp;
	}
}
