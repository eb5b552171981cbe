/*
 * Shows a grid of image thumbnails decoded from file paths. The constructor fixes the list and a
 * thumbnail edge length in pixels. Each getView decodes the file at that position again,
 * downsampled toward that edge, with nothing cached between binds.
 */
package com.sysazo.tourstore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of PhotosView: photos is a List<String> of local image paths (null starts an empty
 * list).
 */
public class PhotoGVAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> photoList;
	private int thumbSize;

	@SuppressWarnings("unchecked")
	public PhotoGVAdapter(Context context, Object photos, boolean delete) {
		this.mContext = context;
		// photos is typed Object and cast without a check. A value that is not a List fails here
		// with ClassCastException, while a List holding non-String elements fails only later, in
		// getView.
		this.photoList = photos == null ? new ArrayList<String>() : (List<String>) photos;
		// 80 dp converted with BitmapUtils.dip2px; the same value bounds both the width and the
		// height of every decode.
		this.thumbSize = BitmapUtils.dip2px(context, 80);
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public Object getItem(int position) {
		return photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_gv_adapter, null);
		}
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		iv_photo.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile_565(photoList.get(position), thumbSize, thumbSize));
		return convertView;
	}
}
