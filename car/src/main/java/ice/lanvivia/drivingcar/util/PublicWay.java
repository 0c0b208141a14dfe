/*
 * Process-wide static state: a mutable int num starting at 8 and one shared Activity list.
 */
package ice.lanvivia.drivingcar.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    public static int num = 8;
    public static List<Activity> activityList = new ArrayList<Activity>();
}
