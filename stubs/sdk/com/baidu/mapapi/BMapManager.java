// Stand-in for the Baidu map SDK's BMapManager (the map engine): there is no engine to start here,
// so init and start only report success.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}
}
