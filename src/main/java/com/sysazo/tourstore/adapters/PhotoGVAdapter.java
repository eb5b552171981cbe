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
 * list); getPhotoList() is that live list, so a caller adds a path and calls
 * notifyDataSetChanged(). With delete true each cell has a button that takes its photo out of the
 * list.
 */
public class PhotoGVAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> photoList;
	public boolean delete;
	private int thumbSize;

	@SuppressWarnings("unchecked")
	public PhotoGVAdapter(Context context, Object photos, boolean delete) {
		this.mContext = context;
		this.photoList = photos == null ? new ArrayList<String>() : (List<String>) photos;
		this.delete = delete;
		this.thumbSize = BitmapUtils.dip2px(context, 80);
	}

	public List<String> getPhotoList() {
		return photoList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_gv_adapter, null);
		}
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		iv_photo.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile_565(photoList.get(position), thumbSize, thumbSize));
		ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
		iv_delete.setVisibility(delete ? View.VISIBLE : View.GONE);
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoList.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
