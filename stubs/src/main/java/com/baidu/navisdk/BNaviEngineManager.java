// Stand-in for the Baidu navigation SDK's engine manager: only its init listener is used by the apps.
package com.baidu.navisdk;

public class BNaviEngineManager {
	public interface NaviEngineInitListener {
		void engineInitStart();

		void engineInitSuccess();

		void engineInitFail();
	}
}
