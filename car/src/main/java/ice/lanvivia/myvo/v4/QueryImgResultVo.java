/*
 * Serializable result of an image lookup that bundles a Bitmap, a long key and the View it belongs
 * to, called room here. The one-argument constructor sets only the view, leaving the bitmap null
 * and the key 0 until the setters run.
 */
package ice.lanvivia.myvo.v4;

import android.graphics.Bitmap;
import android.view.View;

import java.io.Serializable;

/**
 * 完成图片查询的返回VO
 */
public class QueryImgResultVo implements Serializable {
    private static final long serialVersionUID = -5747930771944103730L;
    private View room;
    private Bitmap bitmap;
    private long key;

    public QueryImgResultVo() {
        super();
    }

    public QueryImgResultVo(View room) {
        this.room = room;
    }

    public View getRoom() {
        return room;
    }

    public void setRoom(View room) {
        this.room = room;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

}
