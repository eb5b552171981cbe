/*
 * Lists place entries stored as maps with Object keys. Each bind reads a row's fields by string
 * key. Missing values become empty text through text(). The mark is toggled by comparing the map's
 * "sign" entry with an Integer zero.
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

import java.util.List;
import java.util.Map;

/**
 * POI rows of the caller's list: "title", "lr" (address), and a mark on the row whose "sign" is 0
 * (the selected place).
 */
public class LocationAdapet extends BaseAdapter {

	private Context mContext;
	private List<Map<Object, Object>> list;

	public LocationAdapet(Context context, List<Map<Object, Object>> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location_adapet, null);
		}
		Map<Object, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(text(map.get("title")));
		((TextView) convertView.findViewById(R.id.tv_address)).setText(text(map.get("lr")));
		ImageView iv_sign = (ImageView) convertView.findViewById(R.id.iv_sign);
		// equals on Integer.valueOf(0) matches only an Integer zero: a Long 0, a String "0" or a
		// missing key all hide the mark. INVISIBLE keeps the mark's space, so the row layout does
		// not shift.
		iv_sign.setVisibility(Integer.valueOf(0).equals(map.get("sign")) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Turns a map value into display text: null gives an empty string instead of the text "null",
	 * and anything else gives its toString() result.
	 */
	private String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
