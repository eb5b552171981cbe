// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in uses only the scan span:
// 1000 ms or more gives a fix every span while started, less gives one fix per start.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}
}
