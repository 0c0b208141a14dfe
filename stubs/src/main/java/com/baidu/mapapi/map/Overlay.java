// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap (a marker or a line).
// It stays in its map's overlay list until remove() or BaiduMap.clear().
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	BaiduMap map;
	int zIndex;
	private Bundle extraInfo;

	public void remove() {
		BaiduMap m = map;
		if (m != null) {
			m.removeOverlay(this);
		}
	}

	/** True while the overlay is on a map. */
	public boolean isOnMap() {
		return map != null;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
