/*
 * Holds child views by string name, with one map per widget type, so views found once can be
 * fetched by name later. Each setter stores into its own map and the matching getter reads from
 * that map. The same name used in two maps refers to two separate entries. Setting the same name
 * twice in one map replaces the earlier view, and a getter returns null for a name that was never
 * set.
 */
package ice.lanvivia.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class IceBaseViewHolder {
	public IceBaseViewHolder() {
	}

	protected Map<String, TextView> tvMap = new HashMap<String, TextView>();
	protected Map<String, ImageView> ivMap = new HashMap<String, ImageView>();
	protected Map<String, LinearLayout> llMap = new HashMap<String, LinearLayout>();
	protected Map<String, EditText> etMap = new HashMap<String, EditText>();
	protected Map<String, View> vMap = new HashMap<String, View>();
	protected Map<String, Button> btnMap = new HashMap<String, Button>();

	public void setTv(String name, TextView tv) {
		tvMap.put(name, tv);
	}

	public void setIv(String name, ImageView iv) {
		ivMap.put(name, iv);
	}

	public void setLl(String name, LinearLayout ll) {
		llMap.put(name, ll);
	}

	public void setV(String name, View v) {
		vMap.put(name, v);
	}
	
	public void setEt(String name, EditText et) {
		etMap.put(name, et);
	}

	public void setBtn(String name, Button btn) {
		btnMap.put(name, btn);
	}

	public TextView getTv(String name) {
		return tvMap.get(name);
	}

	public ImageView getIv(String name) {
		return ivMap.get(name);
	}

	public LinearLayout getLl(String name) {
		return llMap.get(name);
	}
	
	public View getV(String name) {
		return vMap.get(name);
	}
	
	public Button getBtn(String name) {
		return btnMap.get(name);
	}
	
	public EditText getEt(String name) {
		return etMap.get(name);
	}

}
