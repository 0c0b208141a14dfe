// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker or location icon.
// Nothing is drawn here, so it keeps its source (the view or the drawable resource id) for readers.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final View view;
	private final int resourceId;

	BitmapDescriptor(View view, int resourceId) {
		this.view = view;
		this.resourceId = resourceId;
	}

	/** The view the icon was made from (fromView), or null. */
	public View getView() {
		return view;
	}

	/** The drawable resource the icon was made from (fromResource), or 0. */
	public int getResourceId() {
		return resourceId;
	}
}
