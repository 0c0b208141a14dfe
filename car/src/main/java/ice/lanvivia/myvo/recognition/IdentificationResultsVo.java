/*
 * Serializable holder for one recognition result: the int type says what kind of result it is, and
 * the message, a generic payload object, an image path, a success flag and a View travel with it.
 * Every field is set and read only through plain accessors.
 */
package ice.lanvivia.myvo.recognition;

import android.view.View;

import java.io.Serializable;

/**
 * 识别结果数据VO
 */
public class IdentificationResultsVo implements Serializable {
    private static final long serialVersionUID = 7443985492852068284L;
    private int type; //1小区图片 2成功信息 3单张成功信息 4图片分析结果
    private MessageVo msg;
    private Object obj;
    private String imagepath;
    /**
     * Starts false, so a result counts as failed until setResult(true) is called.
     */
    private boolean result = false;
    private View view;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MessageVo getMsg() {
        return msg;
    }

    public void setMsg(MessageVo msg) {
        this.msg = msg;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
