/*
 * Lazily created single instance offering a rename that acts only on regular files. A missing path
 * or a directory returns false without trying, and otherwise the result of File.renameTo is
 * returned.
 */
package ice.lanvivia.utils;

import java.io.File;

public class FileUtil {

	private static FileUtil instance;

	public static FileUtil instance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}
	
	public boolean renameToNewFile(String source, String target){
		File f = new File(source);
		if(f.isFile()){
			return f.renameTo(new File(target));
		}
		return false;
	}
	
}
