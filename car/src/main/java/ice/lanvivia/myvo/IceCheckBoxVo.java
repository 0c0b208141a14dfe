/*
 * Pairs a checked flag with the ImageView that shows it and any payload object, so one value
 * carries the state, its view and its data.
 */
package ice.lanvivia.myvo;

import android.widget.ImageView;

import java.io.Serializable;

public class IceCheckBoxVo  implements Serializable {

	private static final long serialVersionUID = 3632771597191627304L;
	private boolean checked;
	private Object obj ;
	private ImageView iv ;
	
	/**
	 * No argument is checked, and setChecked later changes only the flag; it never touches the
	 * ImageView's appearance.
	 */
	public IceCheckBoxVo (boolean checked , ImageView iv , Object obj){
		this.checked = checked ;
		this.iv = iv ;
		this.obj = obj ;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public ImageView getIv() {
		return iv;
	}
	public void setIv(ImageView iv) {
		this.iv = iv;
	}
	public Object getObj() {
		return obj;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}
	
	
}
