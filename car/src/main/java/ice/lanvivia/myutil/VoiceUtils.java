/*
 * Handles voice recordings stored as .amr files in a lanvivia/voice folder on external storage. It
 * builds their paths, reads a file into a byte array, and renames a file. getVoiceFilePath goes
 * through getTempVoiceFolderPath, so the folder is created before a path is handed out.
 */
package ice.lanvivia.myutil;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class VoiceUtils {
	
	private static VoiceUtils instance;
	public static VoiceUtils instance(){
		if(instance == null){
			instance = new VoiceUtils();
		}
		return instance;
	}
	//voice路径获取
	public String getTempVoiceFolderPath(){
		// The mkdirs call runs whenever the folder is missing, so every later path request finds
		// it in place if creation succeeded.
		StringBuffer sb1 = new StringBuffer(Environment.getExternalStorageDirectory().getPath()+"/lanvivia/voice/");
		File f = new File(sb1.toString());
		if (!f.exists()) {
			f.mkdirs();
		}
		return sb1.toString();
	}
	//voice 文件获取
	public String getVoiceFilePath(long id){
		// e.g. id 42 gives ".../lanvivia/voice/42.amr".
		return new StringBuffer(getTempVoiceFolderPath()).append(id).append(".amr").toString();
	}
	//读取文件转化为byte数组
	public byte[] read(String viocePath){
		try{
			File file = new File(viocePath);
			byte[] bts = null;
			// A missing path or one that is not a regular file returns null, as does any exception
			// while reading.
			if(file.isFile()){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				FileInputStream fis = new FileInputStream(file);
				byte[] buf = new byte[512];
				int i = 0;
				// Reads in 512-byte chunks until read returns 0 or -1.
				while ((i = fis.read(buf))>0){
					baos.write(buf, 0, i);
				}
				baos.flush();
				baos.close();
				fis.close();
				bts = baos.toByteArray();	
			}
			return bts;
			
		}catch (Exception e) {
          e.printStackTrace();
		}
		return null;
	}
	
	public void write(){
		
		
	}
	
	/**
	 * 文件重命名
	 * @param old_
	 * @param new_
	 */
	public boolean rename(String old_,String new_ ){
		File file = new File(old_);
		// Returns false without trying when the source is not a regular file. Otherwise the
		// renameTo result tells whether the move happened.
		if(file.isFile()){
			return file.renameTo(new File(new_));
	   }
		return false;
	}

}
