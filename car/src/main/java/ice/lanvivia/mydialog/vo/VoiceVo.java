/*
 * Serializable value object pairing a recording's local file path with its recording duration,
 * filled through either constructor or the setters; it holds no logic beyond storing these two
 * fields.
 */
package ice.lanvivia.mydialog.vo;

import java.io.Serializable;

public class VoiceVo implements Serializable {

    private static final long serialVersionUID = -8763047588369286424L;
    /**录音本地文件路径*/
    private String path;
    /**录音时间*/
    private long timeLong;

    public VoiceVo(){

    }

    public VoiceVo(String path, long timeLong){
        this.path = path;
        this.timeLong = timeLong;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }


}
