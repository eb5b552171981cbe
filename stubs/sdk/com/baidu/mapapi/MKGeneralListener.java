// Stand-in for the Baidu map SDK's MKGeneralListener: engine events (the stand-in engine sends none).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
