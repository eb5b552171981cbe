/*
 * Shows a full-size avatar, loaded from the URL in the "maskUrl" extra, in a zoomable
 * TouchImageView through the image loader. A loading panel is visible while the image loads and
 * hidden when it finishes or fails; a failure also shows a short toast naming its type. An empty
 * or missing URL starts no load, and the back button just closes the screen.
 */
package com.sysazo.tourstore.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.views.TouchImageView;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 查看用户头像原图
 * 
 */
public class ProfileMaskDetailActivity extends RoboActivity {
	/**
	 * Set in onCreate so the failure listener can use it as the Toast's Context.
	 */
	private ProfileMaskDetailActivity instance;
	
	@InjectView(R.id.imageView1) TouchImageView imageView1;
	@InjectView(R.id.ll_loading)
	LinearLayout spinner;
	@InjectView(R.id.ib_back)
	ImageButton ib_back;

	
	DisplayImageOptions options;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.profile_mask_detail);
		
		instance = this;
		// 显示图片的配置
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.edit_tour_store).showImageOnFail(R.drawable.edit_tour_store)
				.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		
		String maskUrl = getIntent().getStringExtra("maskUrl");
		if (!StringUtil.isEmpty(maskUrl)) {
			ImageLoader.getInstance().displayImage(maskUrl, imageView1, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// 根据错误类型显示提示消息
					String message = null;
					// The message follows the failure type, and an out-of-memory failure also
					// clears the loader's memory cache before the toast.
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						ImageLoader.getInstance().clearMemoryCache();
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
					// The panel is hidden on failure as well as on success, so it never stays over
					// the placeholder.
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});
		}
		
	}
}
