package ice.lanvivia.drivingcar.util;

import java.util.ArrayList;

/**
 * The pictures chosen on the photo screens, shared by the process: tempSelectBitmap holds them in
 * order, max counts how many of them the grid has shown so far.
 */
public class Bimp {

	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** Forgets every chosen picture. */
	public static void clear() {
		tempSelectBitmap.clear();
		max = 0;
	}
}
