package ice.lanvivia.drivingcar.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * The resources the photo screens share; init is called by each screen that opens them.
 */
public class Res {

	private static Resources resources;

	public static void init(Context context) {
		resources = context.getApplicationContext().getResources();
	}
}
