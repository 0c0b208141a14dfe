/*
 * Builds a banner ImageView from the view_banner layout and fills it with a bitmap when one is
 * given.
 */
package ice.lanvivia.myutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;

import ice.lanvivia.R;

public class ViewFactory {
	
	/**
     * 获取ImageView视图的同时显示bitmap
     * 
     * @param context
     * @param bitmap
     * @return
     */
    public static ImageView getImageView(Context context, Bitmap bitmap) {
            // The layout root must be an ImageView or the cast fails. It is inflated with no
            // parent, so the caller attaches it. A null bitmap leaves whatever image the layout
            // sets.
            ImageView imageView = (ImageView) LayoutInflater.from(context)
                            .inflate(R.layout.view_banner, null);
            if(bitmap!=null){
            	imageView.setImageBitmap(bitmap);
            }
            return imageView;
    }

}
