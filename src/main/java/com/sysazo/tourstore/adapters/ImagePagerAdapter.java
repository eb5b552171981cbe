/*
 * ViewPager adapter that shows one zoomable image per entry of a PhotoDetailInfo list, loaded
 * through Universal Image Loader with a spinner shown while loading. Local paths containing
 * "_300_300." are treated as thumbnails: the full image name is built by removing that marker and
 * is joined to the entry's download header. Other paths are loaded as file URIs. Pages are
 * inflated fresh in instantiateItem and removed in destroyItem, and no state is saved.
 */
package com.sysazo.tourstore.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.PhotoDetailInfo;
import com.sysazo.tourstore.views.TouchImageView;

import java.io.File;

public class ImagePagerAdapter extends PagerAdapter {

	private Context mCxt ;
	
	private PhotoDetailInfo detailInfo ;
	
	public ImagePagerAdapter(Context cxt,PhotoDetailInfo detailLists) {
		super() ;
		this.mCxt = cxt;
		this.detailInfo = detailLists ;
		
		// Images are cached on disk but not in memory, and decoded as RGB_565 at two bytes per
		// pixel against four for ARGB_8888; the same drawable stands in for an empty URI or a
		// failed load.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.edit_tour_store) 
		.showImageOnFail(R.drawable.edit_tour_store)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565) // default : ARGB_8888
		.displayer(new FadeInBitmapDisplayer(300)) // 加载动画
		.build();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return detailInfo.getDatalist().size();
	}

	DisplayImageOptions options;
	/**
	 * Overwritten on every instantiateItem, so it only holds the URI of the page built last.
	 */
	String bitmapPath;

	@Override
	public Object instantiateItem(ViewGroup view, int position) {

		View imageLayout = View.inflate(mCxt, R.layout.item_photo_detail_4_viewpager, null);
		TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.imageView1);
		final LinearLayout spinner = (LinearLayout) imageLayout.findViewById(R.id.ll_loading);

		bitmapPath = detailInfo.getDatalist().get(position).getLocalSavePath();

		String flagStr = "_300_300.";

		// E.g. "/sd/p/img_300_300.jpg" gives name "img.jpg", loaded from downloadHeadr + "/" +
		// "img.jpg"; replace removes every occurrence of the marker.
		if (bitmapPath.contains(flagStr)) {
			String newBitmapName = bitmapPath.substring(bitmapPath.lastIndexOf("/") + 1)
					.replace(flagStr, ".");

			
			bitmapPath = detailInfo.getDatalist().get(position).getDownloadHeadr() + File.separator + newBitmapName;
		} else {
			bitmapPath = "file://" + bitmapPath;
		}
		System.err.println("加载之前： " + bitmapPath);
		ImageLoader.getInstance().displayImage(bitmapPath, imageView, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
						String message = null;
						// Maps the listed failure types to a toast text; out of memory also clears
						// the loader's memory cache before the toast.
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
						Toast.makeText(mCxt, message, Toast.LENGTH_SHORT).show();
						
						spinner.setVisibility(View.GONE);
						
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});

		((ViewPager) view).addView(imageLayout, 0);
		// The inflated layout is the page key, which isViewFromObject matches against the view.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores its input, so pages are rebuilt from
		// detailInfo.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
