/*
 * Starts system activities to set an avatar. A dialog offers the camera or the gallery, and
 * startPhotoZoom then sends a chosen image Uri to the crop activity. The results come back to the
 * given activity's onActivityResult under CODE_CAMERA, CODE_GALLERY or CODE_CROP, and the caller
 * links the steps.
 */
package com.sysazo.tourstore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像：拍照（请求码1，照片存为 basic_dir/temp_faceImage.jpg）或相册（请求码0），再裁剪（请求码2，返回 "data" Bitmap）。
 */
public class UserpicUtil {

	public static final int CODE_GALLERY = 0;
	public static final int CODE_CAMERA = 1;
	public static final int CODE_CROP = 2;
	private static final String IMAGE_FILE_NAME = "temp_faceImage.jpg";

	public static boolean hasSdcard() {
		// True only when external storage is mounted read-write.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void showDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("设置头像")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the first item, "拍照".
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// Without mounted storage no EXTRA_OUTPUT is set, so no file is
							// written under basic_dir and the camera app returns its own result.
							if (hasSdcard()) {
								File dir = new File(Constants.basic_dir);
								// The directory is created before the camera is asked to write
								// into it.
								dir.mkdirs();
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, IMAGE_FILE_NAME)));
							}
							activity.startActivityForResult(intent, CODE_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							activity.startActivityForResult(intent, CODE_GALLERY);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 以 1:1 裁剪成 150x150，结果以 "data" 返回 */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// With return-data the cropped bitmap comes back in the result Intent's extras instead of
		// a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, CODE_CROP);
	}
}
