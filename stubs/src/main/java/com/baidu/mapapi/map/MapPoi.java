// Stand-in for the Baidu map SDK's MapPoi: a labelled point of the base map that a tap can hit.
// The stand-in map draws no base map, so none is ever handed out; the type exists for the apps' listeners.
package com.baidu.mapapi.map;

public class MapPoi {
	MapPoi() {
	}
}
