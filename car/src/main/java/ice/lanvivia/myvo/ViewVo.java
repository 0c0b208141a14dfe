/*
 * Wraps one LinearLayout reference in a bean with a getter and setter, and nothing else.
 */
package ice.lanvivia.myvo;

import android.widget.LinearLayout;

import java.io.Serializable;

public class ViewVo implements Serializable {

	private static final long serialVersionUID = -697639406473690840L;
	private LinearLayout ll;

	public LinearLayout getLl() {
		return ll;
	}

	public void setLl(LinearLayout ll) {
		this.ll = ll;
	}
	
}
