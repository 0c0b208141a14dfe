/*
 * Resolves a drawable id by reflection on R.drawable, using a field named carlogo_ followed by the
 * id, e.g. bid 12 reads carlogo_12. When no such field exists, the error is printed and splash144
 * is returned instead. A single instance is created lazily.
 */
package ice.lanvivia.utils;

import java.lang.reflect.Field;

import ice.lanvivia.R;

public class EncodeCarLogo {

	private static EncodeCarLogo instance;

	public static EncodeCarLogo getInstance() {
		if (instance == null) {
			instance = new EncodeCarLogo();
		}
		return instance;
	}

	public int getCarLogDrawableId(long bid) {
		try {
			Field f = R.drawable.class.getField("carlogo_" + bid);
			return f.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return R.drawable.splash144;
		}
	}
	
}
