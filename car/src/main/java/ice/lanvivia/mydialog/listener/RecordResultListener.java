package ice.lanvivia.mydialog.listener;

import android.view.View;

/**
 * Receives the outcome of a recording: the local file path and its duration.
 */
public interface RecordResultListener {

	/**
	 * 返回录音操作结果
	 * @param v	view
	 * @param filePath 录音文件本地路径
	 * @param timeLong 录音时间
	 */
	public void dialogForResult(View v, String filePath, long timeLong);
}
