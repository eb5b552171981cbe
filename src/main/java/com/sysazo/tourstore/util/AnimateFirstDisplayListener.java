/*
 * Image-loader listener that plays a loading animation on each target view while its image loads,
 * and fades a loaded image in only the first time its URI is shown. The constructor builds the
 * DisplayImageOptions to use with this listener: placeholder images, memory and disk caching, EXIF
 * handling and rounded corners.
 */
package com.sysazo.tourstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sysazo.tourstore.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Records every URI already faded in; the code here only adds to it, so each URI fades in once
	 * for this listener's lifetime.
	 */
	final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	private DisplayImageOptions options;

	public DisplayImageOptions getOptions() {
		return options;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public AnimateFirstDisplayListener(Context context) {
		// The corner radius is 9dp, converted to pixels by BitmapUtils.dip2px for the given
		// context.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_image_onloading)
				.showImageForEmptyUri(R.drawable.icon_user_mark)
				.showImageOnFail(R.drawable.icon_user_mark).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(BitmapUtils.dip2px(context, 9.0F)))
				.build();
	}

	private Animation operatingAnim;

	public void setOperatingAnimation(Animation animation) {
		this.operatingAnim = animation;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Uses whatever animation was last passed to setOperatingAnimation.
		view.setAnimation(operatingAnim);
		view.startAnimation(operatingAnim);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Every end state clears the loading animation so it stops running on the view.
		view.clearAnimation();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		view.clearAnimation();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		view.clearAnimation();
		if (loadedImage != null) {
			// The target view must be an ImageView; FadeInBitmapDisplayer animates it over 300 ms.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 300);
				displayedImages.add(imageUri);
			}
		}
	}
}
