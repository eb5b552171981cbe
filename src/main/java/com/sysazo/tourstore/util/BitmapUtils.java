/*
 * Static bitmap helpers: dip-to-pixel conversion, sampled RGB_565 decoding from bytes, a path or a
 * file stream, centre-cropped thumbnails, rounded corners drawn onto a new bitmap, and JPEG saving
 * under a byte limit. The three decoders share calculateInSampleSize: a bounds-only pass reads the
 * size, and a second pass decodes at the chosen power of two.
 */
package com.sysazo.tourstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 按目标宽高计算采样率（2的幂） */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// A zero or negative target leaves the image at full size.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// The sample doubles only while both halved sides stay at or above the target. For
		// 4000x3000 and a 1000x1000 target, the next halving gives 1000x750, so the result is 2
		// (2000x1500).
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromByteArray_565(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		// RGB_565 takes two bytes per pixel and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static Bitmap decodeSampledBitmapFromFile_565(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 以文件流解码，缩小到约屏宽三分之一（缩略图用），失败返回null */
	public static Bitmap decodeSampledBitmapFromFileStream(String path) {
		// If mWindowWidth is under 3, req is 0 and the image decodes at full size.
		int req = Constants.mWindowWidth / 3;
		FileInputStream fis = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			fis = new FileInputStream(path);
			BitmapFactory.decodeStream(fis, null, options);
			// The bounds pass consumed the stream, so it is closed and the file opened again for
			// the real decode.
			fis.close();
			options.inSampleSize = calculateInSampleSize(options, req, req);
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			fis = new FileInputStream(path);
			return BitmapFactory.decodeStream(fis, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			// A missing file gives null, as does a stream that cannot be decoded.
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 居中裁剪并缩放到 width x height */
	public static Bitmap extractThumbnail(Bitmap source, int width, int height) {
		// ThumbnailUtils scales the source and then crops the centre to exactly width x height.
		return ThumbnailUtils.extractThumbnail(source, width, height);
	}

	public static Bitmap getRoundedBitmap(Context context, Bitmap bitmap) {
		// The radius here scales with screen density; getRoundedCornerBitmap uses a fixed 12
		// pixels.
		return roundCorner(bitmap, dip2px(context, 6));
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		return roundCorner(bitmap, 12);
	}

	/** 生成一张新的圆角图片，原图不变 */
	private static Bitmap roundCorner(Bitmap bitmap, float radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Starts from a fully transparent canvas, so the corners outside the rounded rect stay
		// clear.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps source pixels only where the rounded rect was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 以JPEG保存，质量逐步降低直到不超过 maxSize 字节 */
	public static boolean saveBitmapToFile(Bitmap bitmap, String path, int maxSize) {
		if (bitmap == null) {
			return false;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops in steps of 10 (100, 90, ... 10) and stops at 10 even if the size is still
		// over maxSize; that last result is written anyway.
		while (baos.size() > maxSize && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				// The result of mkdirs is ignored; if the folder cannot be made, opening the
				// stream throws and false is returned.
				file.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(file);
			baos.writeTo(fos);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
