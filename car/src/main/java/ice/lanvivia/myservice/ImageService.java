package ice.lanvivia.myservice;

import android.os.Message;
import android.widget.ImageView;

import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myutil.VoiceUtils;
import ice.lanvivia.mydialog.vo.VoiceVo;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.SendUrl;

/**
 * 图片与语音下载: 每次调用开一个线程读取 url, 结果以 ImagePath(data、path=url、image、rbid) 发给 handler;
 * 读取失败时发 -1(关闭加载框)
 */
public class ImageService {
	private static ImageService ins;

	public static ImageService instance() {
		if (ins == null) {
			ins = new ImageService();
		}
		return ins;
	}

	/**
	 * 读取图片: arg1 为 1, obj 为 ImagePath(图片内容, url, 要显示的 image, id 存于 rbid)
	 */
	public void getImageThread(final String loadText, final IceHandler handler, final int what,
			final String url, final ImageView image, final long id) {
		readImage(loadText, handler, what, url, image, id, 1, 0);
	}

	/**
	 * 读取图片: arg1 为 1, arg2 为 index, obj 为 ImagePath(图片内容, url, 要显示的 image, id 存于 rbid)
	 */
	public void getImageThread(final String loadText, final IceHandler handler, final int what,
			final String url, final ImageView image, final long id, final int index) {
		readImage(loadText, handler, what, url, image, id, 1, index);
	}

	/**
	 * 读取一组图片中的第 index 张: arg1 为 index, obj 为 ImagePath(图片内容, url)
	 */
	public void getImageThread(final String loadText, final IceHandler handler, final int what,
			final String url, final int index) {
		readImage(loadText, handler, what, url, null, 0, index, 0);
	}

	/**
	 * 读取图片(无加载框): arg1 为 1, obj 为 ImagePath(图片内容, url, id 存于 rbid)
	 */
	public void getImageThread(final IceHandler handler, final int what, final String url, final long id) {
		readImage(null, handler, what, url, null, id, 1, 0);
	}

	/**
	 * 读取路书(记录)的一张图片: arg1 为 1, obj 为 ImagePath(图片内容, url, 要显示的 image, rbid)
	 */
	public void getOneImageThread(final String loadText, final IceHandler handler, final int what,
			final String url, final ImageView image, final long rbid, final int type) {
		readImage(loadText, handler, what, url, image, rbid, 1, 0);
	}

	private void readImage(final String loadText, final IceHandler handler, final int what,
			final String url, final ImageView image, final long id, final int arg1, final int arg2) {
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				byte[] data = new SendUrl().readImg(url);
				if (data != null) {
					ImagePath imagePath = new ImagePath();
					imagePath.setData(data);
					imagePath.setPath(url);
					imagePath.setImage(image);
					imagePath.setRbid(id);
					Message msg = handler.obtainMessage(what);
					msg.arg1 = arg1;
					msg.arg2 = arg2;
					msg.obj = imagePath;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 下载路书记录 rid 的语音到本地语音文件: arg1 为 1 时 obj 为 VoiceVo(文件路径), 失败时 arg1 为 0
	 */
	public void getVoiceThread(final String loadText, final IceHandler handler, final int what, final long rid) {
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				byte[] data = new SendUrl().readImg(GU.ApiProBaseAddr + "/res/voice?rid=" + rid);
				Message msg = handler.obtainMessage(what);
				msg.arg1 = 0;
				if (data != null && data.length > 0) {
					String path = VoiceUtils.instance().getVoiceFilePath(rid);
					ImageUtils.instance().write(data, path);
					VoiceVo vo = new VoiceVo();
					vo.setPath(path);
					msg.arg1 = 1;
					msg.obj = vo;
				}
				handler.sendMessage(msg);
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
}
