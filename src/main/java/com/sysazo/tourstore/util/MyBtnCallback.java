/*
 * Callbacks from a photo option view, for a tap on the camera button and for the deletion of a
 * photo.
 */
package com.sysazo.tourstore.util;

public interface MyBtnCallback {

	/** 点击拍照按钮，参数为资源选项id */
	public void clickCallback(String resOptionId);

	/** 删除图片后回调 */
	public void deleteCallback();
}
