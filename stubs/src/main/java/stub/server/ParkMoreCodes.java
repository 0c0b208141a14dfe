package stub.server;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the park server's version check (VersionService): the park app's published
 * versions are the rows of "park_versions" {versionCode, versionName, url} (the data file).
 */
public class ParkMoreCodes {

	private final Store store;

	public ParkMoreCodes(Store store) {
		this.store = store;
	}

	/** The newest version (highest versionCode) as an AppVersionVo, or no "z" when none is published. */
	public Object c008(Map<String, String> p) {
		JSONObject newest = null;
		for (JSONObject v : store.list("park_versions")) {
			if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
				newest = v;
			}
		}
		return newest;
	}
}
