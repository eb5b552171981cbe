/*
 * Binds each DonwloadResInfo to a grid cell by decoding its local file into a thumbnail. Each cell
 * gets a click that launches the detail screen with the whole list and the tapped index. Every
 * decoded bitmap is also appended to bitmaps, so the adapter holds them until releaseBitmaps
 * passes each one to MyUtils.releaseBitmaps and empties the list. The owner should call
 * releaseBitmaps once the grid is no longer shown.
 */
package com.sysazo.tourstore.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.PhotoDetailActivity;
import com.sysazo.tourstore.bean.DonwloadResInfo;
import com.sysazo.tourstore.bean.PhotoDetailInfo;
import com.sysazo.tourstore.util.BitmapUtils;
import com.sysazo.tourstore.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only photo grid of one option of a visit: thumbnails of the local files; a tap opens them
 * in PhotoDetailActivity. The thumbnails are kept until releaseBitmaps().
 */
public class ScanPhotoGVAdapter extends BaseAdapter {

	private Context mContext;
	private List<DonwloadResInfo> datalist;
	/**
	 * Holds every bitmap getView has decoded, in bind order; a cell rebound after scrolling adds
	 * another entry.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private int thumbSize;

	public ScanPhotoGVAdapter(Context context, List<DonwloadResInfo> datalist, String tourStoreId, String resOptionId) {
		this.mContext = context;
		this.datalist = datalist;
		this.thumbSize = BitmapUtils.dip2px(context, 80);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_gv_adapter, null);
		}
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile_565(datalist.get(position).getLocalSavePath(),
				thumbSize, thumbSize);
		bitmaps.add(bitmap);
		iv_photo.setImageBitmap(bitmap);
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PhotoDetailActivity.class);
				// PhotoDetailInfo carries the same datalist reference plus the tapped position. It
				// and DonwloadResInfo are Serializable, which lets them travel as an Intent extra.
				intent.putExtra("PhotoDetailInfo", new PhotoDetailInfo(position, datalist));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	public void releaseBitmaps() {
		for (Bitmap bitmap : bitmaps) {
			MyUtils.releaseBitmaps(bitmap);
		}
		// The list is cleared after the loop, so a later call does not hand the same bitmaps to
		// MyUtils again.
		bitmaps.clear();
	}
}
