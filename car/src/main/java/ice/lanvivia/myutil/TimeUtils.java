/*
 * Formats a millisecond duration as a zero-padded HH:MM:SS string through a lazily created shared
 * instance.
 */
package ice.lanvivia.myutil;

public class TimeUtils {
	
	private static TimeUtils instance;
	public static TimeUtils instance(){
		if(instance == null){
			instance = new TimeUtils();
		}
		return instance;
	}
	
	/**  
	 * 格式化时间   
	 * @param   time
	 * @return  
	 */
	public String format(long time) {
		int m4Hour = 3600000;// 一小时的毫秒数
		int _m_ = 60000;// 一分钟的毫秒数
		// Hours are not wrapped at 24, so 100 hours or more give a three-digit hour field.
		int h = (int)(time / m4Hour);
		StringBuffer sb = new StringBuffer();
		int n = 0;
		if(h == 0){
			sb.append("00:");
		}else{
			if(h < 10){
				sb.append("0");
			}
			sb.append(h).append(":");
		}
		time = time%m4Hour;
		n = (int)(time / _m_);
		if (n == 0){
			sb.append("00:");
		}else{
			if(n < 10){
				sb.append("0");
			}
			sb.append(n).append(":");
		}
		// For example, 3725000 ms gives h 1 and leaves 125000, then n 2 and s 5, so the result is
		// "01:02:05". Milliseconds below a whole second are dropped.
		int s = (int)((time % _m_) / 1000);
		if(s == 0){
			sb.append("00");
		}else{
			if(s < 10){
				sb.append("0");
			}
			sb.append(s);
		}
		return sb.toString();
	}

}
