package com.sysazo.tourstore.managers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.MyUtils;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the target file of the latest photo or recording so the caller can read it back in
 * onActivityResult. The request codes are Constants.code_request_photo, code_request_record and
 * code_request_album, and the result handling must use the same constants.
 */
public class MediaManager {
	private static MediaManager instance = null;

	private MediaManager() {
	}

	public static MediaManager getInstance() {
		if (instance == null) {
			instance = new MediaManager();
		}
		return instance;
	}

	public File photoFile = null;
	public File recordFile = null;

	public void handlePhotoFile(Activity ctx) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String saveDir = Constants.temp_photo_dir;
			File dir = new File(saveDir);
			if (!dir.exists()) {
				// mkdir creates only the last path level, so the parent directory must already
				// exist.
				dir.mkdir();
			}

			photoFile = new File(saveDir, MyUtils.generateFileName() + ".jpg");
			// Any file of the same name is removed, so the camera writes into a fresh, empty file.
			photoFile.delete();
			if (!photoFile.exists()) {
				try {
					photoFile.createNewFile();
				} catch (IOException e) {
					// If the file cannot be created, the camera is not launched and the user is
					// told; photoFile still points at the new name.
					Toast.makeText(ctx, "无法创建照片文件，请检查存储卡", Toast.LENGTH_LONG).show();
					return;
				}
			}

			MyUtils.originalFilePath = photoFile.getAbsolutePath();//记录本地拍照的文件路径
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			ctx.startActivityForResult(intent, Constants.code_request_photo);
		} else {
			Toast.makeText(ctx, "对不起,请安装SD卡", Toast.LENGTH_LONG).show();
		}
	}

	public void choosePicture(Activity ctx) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		ctx.startActivityForResult(intent, Constants.code_request_album);
	}

	public void handleRecordFile(Activity ctx, String belongToId) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String saveDir = Constants.recordDir;

			File dir = new File(saveDir);
			if (!dir.exists()) {
				dir.mkdir();
			}

			String flag = belongToId + "_client_";

			// Named like "<belongToId>_client_<millis>.amr". Only the name is fixed here: the file
			// is not created, and the intent carries no output path.
			recordFile = new File(saveDir, flag + System.currentTimeMillis()
					+ ".amr");

			Intent intent = new Intent(
					MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			ctx.startActivityForResult(intent, Constants.code_request_record);
		} else {
			Toast.makeText(ctx, "对不起,请安装SD卡", Toast.LENGTH_LONG).show();
		}
	}

}
