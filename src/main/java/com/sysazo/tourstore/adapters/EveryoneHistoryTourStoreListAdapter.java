/*
 * Binds each DiscoverItemInfo to one recycled row view. When a row view is first inflated, its
 * five child views are looked up once and kept in a ViewHolder set as the view's tag. Later binds
 * read the tag back instead of searching the view tree again. Every bind then overwrites all five
 * fields from the item at that position, so nothing from a previous item survives recycling.
 */
package com.sysazo.tourstore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.DiscoverItemInfo;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.TimeUtil;

import java.util.List;

/**
 * Discovery rows: the visitor's avatar and name, the store, the place and the visit time.
 */
public class EveryoneHistoryTourStoreListAdapter extends BaseAdapter {

	private Context mContext;
	private List<DiscoverItemInfo> list;

	public EveryoneHistoryTourStoreListAdapter(Context context, List<DiscoverItemInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse. Only then is the layout
		// inflated and the holder built, so every view this adapter inflates carries a ViewHolder
		// tag when it comes back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_everyone_history_tour_store, null);
			holder = new ViewHolder();
			holder.iv_user_pic = (ImageView) convertView.findViewById(R.id.iv_user_pic);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_execute_date = (TextView) convertView.findViewById(R.id.tv_execute_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiscoverItemInfo info = list.get(position);
		MyUtils.showUserMask(mContext, info.getUser_head(), holder.iv_user_pic, false);
		holder.tv_user_name.setText(info.getUser_name());
		holder.tv_store_name.setText(info.getStore_name());
		holder.tv_location.setText(info.getLocation());
		// A missing visit time clears the text rather than leaving a recycled row's old date in
		// place. Only a non-null value is formatted through TimeUtil.getXListTime.
		holder.tv_execute_date.setText(info.getExecute_date() == null ? "" : TimeUtil.getXListTime(info.getExecute_date()));
		return convertView;
	}

	/**
	 * A non-static inner class that caches the row's child views, so findViewById runs once per
	 * inflated row rather than on every bind.
	 */
	class ViewHolder {
		ImageView iv_user_pic;
		TextView tv_user_name, tv_store_name, tv_location, tv_execute_date;
	}
}
